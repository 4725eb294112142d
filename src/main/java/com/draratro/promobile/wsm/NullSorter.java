/*
 * Restores device order: by connection index, and within one connection CHANNEL1 first. Sorts the
 * given list in place and returns that same list.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NullSorter implements ISimpleStatusSorter {
	private static Comparator<SimpleStatus> noSort = new Comparator<SimpleStatus>() {
		@Override
		public int compare(SimpleStatus arg0, SimpleStatus arg1) {
			if (arg0.getConnectionIndex() > arg1.getConnectionIndex()) {
				return 1;
			} else if (arg0.getConnectionIndex() < arg1.getConnectionIndex()) {
				return -1;
			} else { // same connectionId
				// For two entries on the same connection, the one on CHANNEL1 sorts first.
				if (arg0.getChannelNumber().equals(ReceiverChannel.CHANNEL1)) {
					return -1;
				} else {
					return 1;
				}
			}
		}
	};
	
	@Override
	public List<SimpleStatus> sort(List<SimpleStatus> statuses) {
		Collections.sort(statuses,noSort);
		return statuses;
	}

	@Override
	public int getSorterId() {
		// The id that getSelectedSortItem reports for this sorter.
		return 2;
	}
}
