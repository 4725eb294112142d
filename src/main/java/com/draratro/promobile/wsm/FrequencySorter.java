/*
 * Orders simple statuses by the frequency of their channel database entries, lowest first. For
 * each status it picks the channel database for the destination derived from its simuke code. It
 * then looks up the entry by band block, band, channel group and channel setting, while inactive
 * receivers get a NullChannelDatabaseEntry instead. Each frequency is paired with its status, the
 * pairs are sorted, and a new list of the statuses is returned.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.promobile.wsm.dao.ChannelDatabaseDAOFactory;
import com.draratro.promobile.wsm.dao.IChannelDatabaseDAO;
import com.draratro.promobile.wsm.dao.IChannelDatabaseEntry;
import com.draratro.promobile.wsm.dao.NullChannelDatabaseEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FrequencySorter implements ISimpleStatusSorter {
	
	/**
	 * Collections.sort is stable, so statuses with equal frequencies keep their input order. For
	 * example, entries at 566.0 and 470.5 come out as 470.5, then 566.0.
	 */
	private static Comparator<SimpleStatusFrequencyPair> frequency = new Comparator<SimpleStatusFrequencyPair>() {
		@Override
		public int compare(SimpleStatusFrequencyPair lhs,SimpleStatusFrequencyPair rhs) {
			return Float.compare(lhs.getFrequency(),rhs.getFrequency());
		}
	};
	
	
	private ChannelDatabaseDAOFactory daoFactory;
	private DWXModel dwxModel;

	public FrequencySorter(ChannelDatabaseDAOFactory daoFactory, DWXModel dwxModel) {
		this.daoFactory = daoFactory;
		this.dwxModel = dwxModel;
	}

	/**
	 * Keeps each looked-up frequency next to its status, so the lookup runs once per status rather
	 * than once per comparison.
	 */
	private static class SimpleStatusFrequencyPair
	{
		private final SimpleStatus simpleStatus;
		private final float frequency;
		
		public SimpleStatusFrequencyPair(SimpleStatus status,Float freq) {
			this.simpleStatus = status;
			this.frequency = freq;
		}

		public SimpleStatus getSimpleStatus() {
			return this.simpleStatus;
		}
		
		public float getFrequency() {
			return this.frequency;
		}
	}

	@Override
	public List<SimpleStatus> sort(List<SimpleStatus> statuses) {
		List<SimpleStatusFrequencyPair> pairs = new ArrayList<SimpleStatusFrequencyPair>();
		for (SimpleStatus status:statuses) {
			// The database is fetched for inactive receivers too, though only active ones query
			// it.
			IChannelDatabaseDAO dao = daoFactory.getDatabase(dwxModel.getDestinationCodeFromSimukeCode(status.getSimukeCode()));
			IChannelDatabaseEntry entry;
			
			if (status.isReceiverActive()) {
				entry = dao.queryChannelPlanDatabase(status.getSimukeCode(),status.getBandBlockCode(), status.getBandCode(), status.getChannelGroupIndex(), status.getChannelSettingIndex());
			} else {
				entry = new NullChannelDatabaseEntry();
			}
			
			pairs.add(new SimpleStatusFrequencyPair(status,entry.getFrequency()));
		}
		
		Collections.sort(pairs, frequency);
		
		List<SimpleStatus> output = new ArrayList<SimpleStatus>();
		for (SimpleStatusFrequencyPair pair:pairs) {
			output.add(pair.getSimpleStatus());
		}
		
		return output;
	}

	@Override
	public int getSorterId() {
		// The id that getSelectedSortItem reports for this sorter.
		return 1;
	}
}
