/*
 * Shows the frequency of a receiver in a text view. While the receiver is active, the value is
 * looked up from the channel database by a task keyed on the destination, band and channel codes.
 * Otherwise the view shows a zero-frequency placeholder.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.asynctask.ChannelPlanLookupTask;
import com.draratro.promobile.wsm.dao.ChannelDatabaseDAOFactory;

public class FrequencyProperty extends AbstractProperty
{
	
	/**
	 * Handed to each lookup task to reach the channel database.
	 */
	private ChannelDatabaseDAOFactory daoFactory;
	private final static String receiverNonActive = "0.000 MHz";
	
	public FrequencyProperty(View view, ChannelDatabaseDAOFactory daoFactory)
	{
		super(view);
		this.daoFactory = daoFactory;
	}
	
	@Override
	public void updateStatic(DetailedDeviceModel model)
	{
		if(model.isReceiverActive())
		{
			// Null goes in the group-name slot and the view in the frequency slot, so the task
			// writes only the frequency.
			new ChannelPlanLookupTask(daoFactory, model.getDestinationCode(), model.getSimukeCode(), model.getStatus().getBandBlockCode(), model.getStatus().getBandCode(), model.getStatus().getChannelGroupIndex(), model.getStatus().getChannelSettingIndex(), null, (TextView) propertyView).execute();
		}
		else
		{
			((TextView) propertyView).setText(receiverNonActive);
		}
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus newStatus, DetailedStatus oldStatus)
	{
		// A change to any of the six lookup inputs, including the receiver's active flag, starts a
		// new lookup.
		return (oldStatus.isReceiverActive() != newStatus.isReceiverActive()) || 
				(oldStatus.getBandBlockCode() != newStatus.getBandBlockCode()) ||
				(oldStatus.getBandCode() != newStatus.getBandCode()) ||
				(oldStatus.getChannelGroupIndex() != newStatus.getChannelGroupIndex()) ||
				(oldStatus.getChannelSettingIndex() != newStatus.getChannelSettingIndex()) ||
				(oldStatus.getSimukeCode() != newStatus.getSimukeCode());
	}

}
