/*
 * Sorts simple statuses by transmitter name and returns a sorted copy. An inactive transmitter is
 * compared as a run of 'z' characters, so such entries usually land after named ones.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.SimpleStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlphabeticalSorter implements ISimpleStatusSorter {

	static final String NO_ACTOVE_NAME = "zzzzzzzzzzzzzzzzz";
	private static Comparator<SimpleStatus> alphabetical = new Comparator<SimpleStatus>() {
		public int compare(SimpleStatus lhs, SimpleStatus rhs) {
			String lhs_name;
			String rhs_name;
			if ( lhs.isTransmitterActive() ) {
				lhs_name = lhs.getTransmitterName();
			} else {
				lhs_name = NO_ACTOVE_NAME;
			}
			if ( rhs.isTransmitterActive() ) {
				rhs_name = rhs.getTransmitterName();
			} else {
				rhs_name = NO_ACTOVE_NAME;
			}
			// String compareTo is case-sensitive, so "Zed" sorts before "amp".
			return lhs_name.compareTo(rhs_name);
		}
	};

	public List<SimpleStatus> sort(List<SimpleStatus> simpleStatusList) {
		// Copying leaves the caller's list in its original order.
		List<SimpleStatus> locStatusList = new ArrayList<SimpleStatus>(simpleStatusList);
		Collections.sort(locStatusList, alphabetical);
		return locStatusList;
	}

	public int getSorterId() {
		return 0;
	}
}
