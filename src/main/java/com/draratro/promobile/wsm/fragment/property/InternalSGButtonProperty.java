/*
 * Backs a button that shows and switches the internal signal generator between off and 1 kHz
 * through a selection dialog. setDisplayHashMap loads the labels, setSelectHashMap builds starred
 * dialog entries from them, and the listener from initialise sends the choice to the model. The
 * result decides whether the button is refreshed or a failure is reported. The text and enabled
 * state depend on sync and power, and a refresh is also triggered by changes in link quality or
 * remote setting.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.InternalSG;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

public class InternalSGButtonProperty extends AbstractButtonProperty
{

	public InternalSGButtonProperty(View view, Context cxt)
	{
		super(view, cxt);		
		mDialogTitle = mContext.getResources().getString(R.string.internal_sg);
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
				// Data that is not in the select map goes out as UNDEFINED.
				InternalSG mode = InternalSG.UNDEFINED;
				if( mSelectHashmap.containsKey(item.getData()))
				{
					mode = (InternalSG) item.getData();
				}
						
				// NORMAL refreshes the button text, NO_CHANGE is ignored, and any other result
				// code opens the failure dialog.
				int result = model.setInternalSG(mode);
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
		// A change in any of these five fields asks for a static refresh.
		return oldStatus.getInternalSG() != newStatus.getInternalSG() ||
			   oldStatus.getMetaSync() != newStatus.getMetaSync() ||
			   oldStatus.getCommonStatusPowerSWState() != newStatus.getCommonStatusPowerSWState() ||
			   oldStatus.getLinkQuality() != newStatus.getLinkQuality() ||
			   oldStatus.getRemoteSetting() != newStatus.getRemoteSetting();
	}

	@Override
	protected String getButtonText(DetailedDeviceModel model)
	{
		DetailedStatus status = model.getStatus();
		// Sync is checked before power here, the reverse of the input level button. Either failing
		// shows the no-data text.
		if(status.getMetaSync() != MetaSync.SYNC)
		{
			return NODATA_TEXT;
		}
		if(status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON)
		{
			return NODATA_TEXT;
		}
		if (!mDisplayHashmap.containsKey(status.getInternalSG()))
		{
			return NODATA_TEXT;
		}		 
		return mDisplayHashmap.get(status.getInternalSG());
	}

	@Override
	protected void setSelectHashMap()
	{
		mSelectHashmap.clear();
		// Both entries are always offered. Labels come from the display map, which must be filled
		// first.
		mSelectHashmap.put(InternalSG.OFF, getSelectString(InternalSG.OFF));
		mSelectHashmap.put(InternalSG.ON_1KHZ, getSelectString(InternalSG.ON_1KHZ));
	}
	
	private String getSelectString(InternalSG internalSG)
	{
		return mDisplayHashmap.get(internalSG) + setCurrentValue(internalSG);	 
	}
	
	private String setCurrentValue(InternalSG setting)
	{
		// The setting the device reports, read from the model field held by the base class, gets "
		// ＊" appended. For example, a device on ON_1KHZ stars the 1 kHz entry.
		return setting.equals(model.getStatus().getInternalSG()) ? " ＊" : "";
	}

	@Override
	protected void setDisplayHashMap()
	{
		// Index 0 labels OFF and index 1 labels ON_1KHZ, so the array needs two entries.
		String[] displayItems = mContext.getResources().getStringArray(R.array.internal_sg_array);
		mDisplayHashmap.clear();
		mDisplayHashmap.put(InternalSG.OFF, displayItems[0]);
		mDisplayHashmap.put(InternalSG.ON_1KHZ, displayItems[1]);		
	}

	@Override
	protected boolean getEnabled(DetailedDeviceModel model)
	{
		if (model.isReadOnly())
			return false;
		if(!model.isPaired())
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
