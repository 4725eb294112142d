/*
 * Orders a list of simple statuses and reports a numeric id.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.SimpleStatus;

import java.util.List;

public interface ISimpleStatusSorter {

	public List<SimpleStatus> sort(List<SimpleStatus> list);

	public int getSorterId();
		

}
