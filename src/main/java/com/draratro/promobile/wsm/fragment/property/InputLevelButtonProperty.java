/*
 * Backs a button that shows and sets a transmitter's input level through a selection dialog. Which
 * levels are offered depends on a bitmask the model reports, and the current level is starred. The
 * listener from initialise sends the choice to the model, then either refreshes the button or
 * reports a failure. The button text and enabled state also depend on sync and power state, so
 * changes to those fields trigger a refresh as well.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

public class InputLevelButtonProperty extends AbstractButtonProperty
{
	/**
	 * Bits of the model's input level table. A set bit means the matching level may be offered.
	 * The AES3 bit is 0x10, leaving bit 0x08 unused here.
	 */
	private final static int bitMic = 1;
	private final static int bitLine = 2;
	private final static int bitLine_minus20db = 4;
	private final static int bitAES3 = 0x10;
	
	public InputLevelButtonProperty(View view, Context cxt)
	{
		super(view, cxt);
		mDialogTitle = mContext.getResources().getString(R.string.input_level);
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
				// Data outside the select map is sent as UNDEFINED.
				InputLevelStatus inputLevel = InputLevelStatus.UNDEFINED;
				if( mSelectHashmap.containsKey(item.getData()))
				{
					inputLevel = (InputLevelStatus) item.getData();
				}
						
				// NORMAL refreshes the button text, NO_CHANGE is ignored, and every other result
				// code shows the failure dialog.
				int result = model.setInputLevel(inputLevel);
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
		// Transmitter type, sync and power state are compared too, because they change what the
		// button shows.
		return oldStatus.getInputLevelStatus() != newStatus.getInputLevelStatus() || 
			   oldStatus.getTransmitterType() != newStatus.getTransmitterType() ||
			   oldStatus.getMetaSync() != newStatus.getMetaSync() ||
			   oldStatus.getCommonStatusPowerSWState() != newStatus.getCommonStatusPowerSWState();
	}

	@Override
	protected String getButtonText(DetailedDeviceModel model)
	{
		DetailedStatus status = model.getStatus();
		// Power is checked before sync, and either failing shows the no-data text before the level
		// is read.
		if(status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON)
		{
			return NODATA_TEXT;
		}
		if(status.getMetaSync() != MetaSync.SYNC)
		{
			return NODATA_TEXT;
		}
		if (!mDisplayHashmap.containsKey(status.getInputLevelStatus()))
		{
			return NODATA_TEXT;
		}		 
		return mDisplayHashmap.get(status.getInputLevelStatus());
	}

	@Override
	protected void setSelectHashMap()
	{
		mSelectHashmap.clear();
		// For a table of 0x13, the checks add MIC (bit 1), LINE_PLUS_4_DBU (bit 2) and AES3 (bit
		// 0x10), and skip LINE_MINUS_20_DBU because 0x13 & 4 is 0. A table of 0 leaves the dialog
		// empty.
		int inputLevelTable = model.getInputLevelTable();
		if((inputLevelTable & bitMic) != 0)
		{
			mSelectHashmap.put(InputLevelStatus.MIC, getSelectString(InputLevelStatus.MIC));
		}
		if((inputLevelTable & bitLine) != 0)
		{
			mSelectHashmap.put(InputLevelStatus.LINE_PLUS_4_DBU, getSelectString(InputLevelStatus.LINE_PLUS_4_DBU));
		}
		if((inputLevelTable & bitLine_minus20db) != 0)
		{
			mSelectHashmap.put(InputLevelStatus.LINE_MINUS_20_DBU, getSelectString(InputLevelStatus.LINE_MINUS_20_DBU));
		}
		if((inputLevelTable & bitAES3) != 0)
		{
			mSelectHashmap.put(InputLevelStatus.AES3, getSelectString(InputLevelStatus.AES3));
		}
	}
	
	private String getSelectString(InputLevelStatus level)
	{
		// Needs setDisplayHashMap to have run first; otherwise the entry starts with the text
		// null.
		return mDisplayHashmap.get(level) + setCurrentValue(level);	 
	}
	
	private String setCurrentValue(InputLevelStatus level)
	{
		// The current level, read from the model field held by the base class, gets " ＊" appended.
		return level.equals(model.getStatus().getInputLevelStatus()) ? " ＊" : "";
	}

	@Override
	protected void setDisplayHashMap()
	{
		mDisplayHashmap.clear();
		// The array needs four entries, in the order MIC, +4 dBu line, −20 dBu line, AES3.
		String[] displayItems = mContext.getResources().getStringArray(R.array.input_level_array);
		mDisplayHashmap.put(InputLevelStatus.MIC, displayItems[0]);
		mDisplayHashmap.put(InputLevelStatus.LINE_PLUS_4_DBU, displayItems[1]);
		mDisplayHashmap.put(InputLevelStatus.LINE_MINUS_20_DBU, displayItems[2]);
		mDisplayHashmap.put(InputLevelStatus.AES3, displayItems[3]);
	}

	@Override
	protected boolean getEnabled(DetailedDeviceModel model)
	{
		// The button is disabled for a read-only model, an unpaired device, a Mic transmitter, a
		// device that is not synced, or a device that is not powered on. The checks run in that
		// order.
		if (model.isReadOnly())
			return false;
		if(!model.isPaired())
			return false;
		// if the transmitter is Mic, the command is not allowed
		if(model.isMic())
			return false;
		DetailedStatus status = model.getStatus();
		if(status.getMetaSync() != MetaSync.SYNC)
		{
			return false;
		}
		if(status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON)
		{
			return false;
		}
		return true;
	}
}
