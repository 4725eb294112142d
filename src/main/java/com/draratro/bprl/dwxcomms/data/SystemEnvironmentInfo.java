/*
 * Collects receiver entries in insertion order; getReceiverList returns the live list itself, so
 * any change made through it alters this object.
 */
package com.draratro.bprl.dwxcomms.data;

import java.util.ArrayList;
import java.util.List;

public class SystemEnvironmentInfo
{
	private List<SystemEnvironmentReceiver> receiverList;

	public SystemEnvironmentInfo()
	{
		receiverList = new ArrayList<SystemEnvironmentReceiver>();
		receiverList.clear();
	}

	public void addReceiver(SystemEnvironmentReceiver sysReceiverInfo)
	{
		receiverList.add(sysReceiverInfo);
	}

	public List<SystemEnvironmentReceiver> getReceiverList()
	{
		return receiverList;
	}
}
