/*
 * Drives a button that shows and sets the sync source: auto, external or internal.
 * setDisplayHashMap maps each source to a label from sync_source_array, in that index order.
 * setSelectHashMap builds the dialog choices from those labels, with a marker on the current
 * source. The dialog listener sends the chosen source to the model, then redraws on success or
 * shows the failure dialog on error. The button is enabled only when the model is writable and the
 * status reports that the source can be set.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

/**
 * Class for SyncSource Buttons
 *
 */
public class SyncSourceButtonProperty extends AbstractButtonProperty {

	public SyncSourceButtonProperty(View view, Context context) {
		super(view, context);
		mDialogTitle = mContext.getResources().getString(R.string.sync_source);
	}

	@Override
	public void initialise(final DetailedDeviceModel model) {
		mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener() {
			@Override
			public void onClickItem(SelectDialog.SelectDialogItem item) {
				logger.info("Detailed Device Select:" + mDialogTitle + "-" + item.getData());
				if (model.isReadOnly()) {
					return;
				}

				// An item not in the select map falls back to SYNC_SOURCE_UNDEFINED, which is
				// still passed to setSyncSource. E_RET_NO_CHANGE leaves the button untouched.
				SyncSource inputValue = SyncSource.SYNC_SOURCE_UNDEFINED;

				if (mSelectHashmap.containsKey(item.getData())) {
					inputValue = (SyncSource)item.getData();
				}

				int rc = model.setSyncSource(inputValue);
				if (rc == CommandResult.E_RET_NORMAL) {
					updateStatic(model);
				} else if (rc != CommandResult.E_RET_NO_CHANGE) {
					showDialogSettingCmdFailed();
				}
			}
		};
		propertyView.setOnClickListener(new ClickListener());
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus curStatus, DetailedStatus oldStatus) {
		return (curStatus.getSyncSource() != oldStatus.getSyncSource());
	}

	@Override
	protected String getButtonText(DetailedDeviceModel model) {
		String text = NODATA_TEXT;
		// A source without a display label, such as the undefined value, shows NODATA_TEXT.
		if (mDisplayHashmap.containsKey(model.getStatus().getSyncSource())) {
			text = mDisplayHashmap.get(model.getStatus().getSyncSource());
		}

		return text;
	}

	@Override
	protected void setSelectHashMap() {
		mSelectHashmap.clear();
		mSelectHashmap.put(SyncSource.SYNC_SOURCE_AUTO,
				getSelectString(SyncSource.SYNC_SOURCE_AUTO));
		mSelectHashmap.put(SyncSource.SYNC_SOURCE_EXTERNAL,
				getSelectString(SyncSource.SYNC_SOURCE_EXTERNAL));
		mSelectHashmap.put(SyncSource.SYNC_SOURCE_INTERNAL,
				getSelectString(SyncSource.SYNC_SOURCE_INTERNAL));
	}

	/**
	 * It returns the string of sync sources that may be made.
	 * @param syncSource Sync Source
	 * @return returns the string of sync sources that may be made.
	 */
	private String getSelectString(SyncSource syncSource) {
		// The label is read from the display map, so setDisplayHashMap must have filled it first.
		// If the map has no entry, the label begins with "null".
		String ret = mDisplayHashmap.get(syncSource);
		ret += setCurrentValue(syncSource);

		return ret;
	}

	/**
	 * It returns the string helping to identify highlighted that the item is if Sync Sources are currently using.
	 * @param syncSource Sync Source to be judged
	 * @return	Returns setting string.
	 */
	private String setCurrentValue(SyncSource syncSource) {
		String ret = "";
		// A full-width asterisk is added when this source matches the one the device currently
		// reports.
		if (syncSource.equals(model.getStatus().getSyncSource())) {
			ret += " \uff0a";
		}
		return ret;
	}

	@Override
	protected void setDisplayHashMap() {
		String[] arraySyncSource =
				mContext.getResources().getStringArray(R.array.sync_source_array);

		mDisplayHashmap.clear();
		mDisplayHashmap.put(SyncSource.SYNC_SOURCE_AUTO, arraySyncSource[0]);
		mDisplayHashmap.put(SyncSource.SYNC_SOURCE_EXTERNAL, arraySyncSource[1]);
		mDisplayHashmap.put(SyncSource.SYNC_SOURCE_INTERNAL, arraySyncSource[2]);
	}

	@Override
	protected boolean getEnabled(final DetailedDeviceModel model) {
		boolean enabled = true;

		if (model.isReadOnly()) {
			enabled = false;
			return enabled;
		}

		DetailedStatus status = model.getStatus();
		if (!status.canSetSyncSource()) {
			enabled = false;
			return enabled;
		}

		return enabled;
	}
}
