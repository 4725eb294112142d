/*
 * Backs a button that shows and sets the device's analog output level, offering MIC and LINE in a
 * selection dialog. setDisplayHashMap fills the labels from a string array, setSelectHashMap
 * builds the dialog entries from those labels, and the listener created in initialise sends the
 * picked level to the model. A successful command refreshes the button, and a failed one raises an
 * error dialog.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.AnalogOutputLevel;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

public class BALOutputButtonProperty extends AbstractButtonProperty
{

	public BALOutputButtonProperty(View view, Context cxt)
	{
		super(view, cxt);
		mDialogTitle = mContext.getResources().getString(R.string._bal_output_level);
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
				// Data that is not a key of the select map is sent as UNDEFINED instead of being
				// cast.
				AnalogOutputLevel level = AnalogOutputLevel.UNDEFINED;
				if( mSelectHashmap.containsKey(item.getData()))
				{
					level = (AnalogOutputLevel) item.getData();
				}
						
				// NORMAL refreshes the button text through updateStatic, NO_CHANGE stays silent,
				// and any other result code opens the failure dialog.
				int result = model.setAnalogOutput(level);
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
		// Only a change of output level asks for a static refresh.
		return oldStatus.getAnalogOutputLevel() != newStatus.getAnalogOutputLevel();
	}

	@Override
	protected String getButtonText(DetailedDeviceModel model)
	{
		String result = NODATA_TEXT;
		if (mDisplayHashmap.containsKey(model.getStatus().getAnalogOutputLevel()))
		{
			result = mDisplayHashmap.get(model.getStatus().getAnalogOutputLevel());
		}

		return result;
	}

	@Override
	protected void setSelectHashMap()
	{
		// Reads the display map, so setDisplayHashMap must have run first; otherwise each entry
		// starts with the text null.
		mSelectHashmap.clear();
		mSelectHashmap.put(AnalogOutputLevel.MIC, getSelectString(AnalogOutputLevel.MIC));
		mSelectHashmap.put(AnalogOutputLevel.LINE, getSelectString(AnalogOutputLevel.LINE));
	}
	
	private String getSelectString(AnalogOutputLevel level)
	{
		return mDisplayHashmap.get(level) + setCurrentValue(level);	 
	}
	
	private String setCurrentValue(AnalogOutputLevel level)
	{
		// The level the device is on gets a trailing star: when the status reports LINE, the LINE
		// entry reads as its label plus " ＊". The status comes from the model field held by the
		// base class.
		return level.equals(model.getStatus().getAnalogOutputLevel()) ? " ＊" : "";
	}	

	@Override
	protected void setDisplayHashMap()
	{
		// The array needs at least two entries: index 0 labels MIC and index 1 labels LINE.
		String[] displayItems = mContext.getResources().getStringArray(R.array.mic_line_array);
		mDisplayHashmap.clear();
		mDisplayHashmap.put(AnalogOutputLevel.MIC, displayItems[0]);
		mDisplayHashmap.put(AnalogOutputLevel.LINE, displayItems[1]);		
	}

	@Override
	protected boolean getEnabled(DetailedDeviceModel model)
	{
		if (model.isReadOnly())
			return false;
		// A writable model is still disabled when the status says the output level can't be set.
		return model.getStatus().canSetAnalogOutputLevel();
	}

}
