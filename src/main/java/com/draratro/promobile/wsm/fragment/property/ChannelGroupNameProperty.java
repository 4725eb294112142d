/*
 * Shows the channel group name of a receiver in a text view. While the receiver is active, the
 * name is fetched from the channel database by a lookup task keyed on the destination, band and
 * channel codes. Otherwise the view shows a placeholder.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.asynctask.ChannelPlanLookupTask;
import com.draratro.promobile.wsm.dao.ChannelDatabaseDAOFactory;

public class ChannelGroupNameProperty extends AbstractProperty
{
	
	/**
	 * Passed to each lookup task so it can open the channel database.
	 */
	private ChannelDatabaseDAOFactory daoFactory;
	
	private final static String receiverNonActive = "- / -";
	
	public ChannelGroupNameProperty(View view, ChannelDatabaseDAOFactory daoFactory)
	{
		super(view);	
		this.daoFactory = daoFactory;
	}
	
	@Override
	public void updateStatic(DetailedDeviceModel model)
	{
		if(model.isReceiverActive())
		{
			// The view goes in the group-name slot and null in the frequency slot, so the task
			// writes only the name. The task, not this method, fills in the text.
			new ChannelPlanLookupTask(daoFactory, model.getDestinationCode(), model.getSimukeCode(), model.getStatus().getBandBlockCode(), model.getStatus().getBandCode(), model.getStatus().getChannelGroupIndex(), model.getStatus().getChannelSettingIndex(), (TextView) propertyView, null).execute();
		}
		else
		{
			((TextView) propertyView).setText(receiverNonActive);
		}
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus newStatus, DetailedStatus oldStatus)
	{
		// Any of the six lookup inputs, including the receiver's active flag, changing means the
		// shown name may be stale, so a new lookup is started.
		return (oldStatus.isReceiverActive() != newStatus.isReceiverActive()) || 
				(oldStatus.getBandBlockCode() != newStatus.getBandBlockCode()) ||
				(oldStatus.getBandCode() != newStatus.getBandCode()) ||
				(oldStatus.getChannelGroupIndex() != newStatus.getChannelGroupIndex()) ||
				(oldStatus.getChannelSettingIndex() != newStatus.getChannelSettingIndex()) ||
				(oldStatus.getSimukeCode() != newStatus.getSimukeCode());
	}

}
