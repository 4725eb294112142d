/*
 * Backs a button that shows and toggles delay adjust between off and on through a selection
 * dialog. Labels come from a string array, the dialog entries mark the current setting, and the
 * listener from initialise sends the choice to the model. Depending on the result, it then
 * refreshes the button or reports a failure.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.DelayAdjust;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

public class DelayAdjustButtonProperty extends AbstractButtonProperty
{
	public DelayAdjustButtonProperty(View view, Context cxt)
	{
		super(view, cxt);
		mDialogTitle = mContext.getResources().getString(R.string.delay_adjust);
	}

	@Override
	public void initialise(final DetailedDeviceModel model)
	{
		mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener()
		{

			@Override
			public void onClickItem(SelectDialog.SelectDialogItem item)
			{
				logger.info("Detailed Device Select:" + mDialogTitle + "-" + item.getData());
				if(model.isReadOnly())
					return;
				// Data outside the select map is sent as DELAY_ADJUST_UNDEFINED.
				DelayAdjust mode = DelayAdjust.DELAY_ADJUST_UNDEFINED;
				if( mSelectHashmap.containsKey(item.getData()))
				{
					mode = (DelayAdjust) item.getData();
				}
						
				// NORMAL refreshes the button text, NO_CHANGE is ignored, and every other result
				// code shows the failure dialog.
				int result = model.setDelayAdjust(mode);
				switch (result)
				{
					case CommandResult.E_RET_NORMAL :
						updateStatic(model);
						break;
					case CommandResult.E_RET_NO_CHANGE :
						// command not available, nothing to report
						break;
					default :
						showDialogSettingCmdFailed();
						break;
				}
			}
		};
		propertyView.setOnClickListener(new ClickListener());
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus newStatus, DetailedStatus oldStatus)
	{
		// Only a change of the delay adjust value asks for a static refresh.
		return oldStatus.getDelayAdjust() != newStatus.getDelayAdjust();
	}

	@Override
	protected String getButtonText(DetailedDeviceModel model)
	{
		// A status value missing from the display map, such as the undefined one, shows the
		// no-data text.
		String result = NODATA_TEXT;
		if (mDisplayHashmap.containsKey(model.getStatus().getDelayAdjust()))
		{
			result = mDisplayHashmap.get(model.getStatus().getDelayAdjust());
		}
		return result;
	}

	@Override
	protected void setSelectHashMap()
	{
		// Relies on setDisplayHashMap having filled the labels, since getSelectString reads them.
		mSelectHashmap.clear();
		mSelectHashmap.put(DelayAdjust.DELAY_ADJUST_OFF, getSelectString(DelayAdjust.DELAY_ADJUST_OFF));
		mSelectHashmap.put(DelayAdjust.DELAY_ADJUST_ON, getSelectString(DelayAdjust.DELAY_ADJUST_ON));
	}
	
	private String getSelectString(DelayAdjust delay)
	{
		return mDisplayHashmap.get(delay) + setCurrentValue(delay);	 
	}
	
	private String setCurrentValue(DelayAdjust delay)
	{
		// Marks the current setting with " ＊". If the device reports DELAY_ADJUST_ON, the on entry
		// gets the star and the off entry doesn't.
		return delay.equals(model.getStatus().getDelayAdjust()) ? " ＊" : "";
	}

	@Override
	protected void setDisplayHashMap()
	{
		// Index 0 is the off label and index 1 the on label, so the array needs two entries.
		String[] displayItems = mContext.getResources().getStringArray(R.array.delay_adjust_array);
		mDisplayHashmap.clear();
		mDisplayHashmap.put(DelayAdjust.DELAY_ADJUST_OFF, displayItems[0]);
		mDisplayHashmap.put(DelayAdjust.DELAY_ADJUST_ON, displayItems[1]);		
	}

	@Override
	protected boolean getEnabled(DetailedDeviceModel model)
	{
		// Unlike the other buttons, only the read-only flag decides this.
		return !model.isReadOnly();
	}
}
