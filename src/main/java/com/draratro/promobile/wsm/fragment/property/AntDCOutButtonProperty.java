/*
 * Shows and changes the antenna DC output voltage through a button and a selection dialog. Labels
 * come from a three-entry string array keyed by off, 9 V and 12 V, and the select map built on
 * each tap marks the current setting. A chosen value goes to model.setAntDCOut, and the command
 * result decides whether the button is refreshed, left alone or followed by an error dialog.
 * Enabling is blocked in read-only mode and otherwise decided by the status's canSetAntDCOut.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.AntennaDCOutput;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

/**
 * Button Property for Antenna DC Output
 */
public class AntDCOutButtonProperty extends AbstractButtonProperty {
    /**
     * The base constructor runs setDisplayHashMap before this body, so labels exist before the
     * title is loaded.
     */
    public AntDCOutButtonProperty(View propertyView, Context context) {
        super(propertyView, context);
        this.mDialogTitle = this.mContext.getResources().getString(R.string.ant_dc_output);
    }

    @Override
    public void initialise(final DetailedDeviceModel model) {
        // ClickListener hands this listener to each new SelectDialog, which ties device commands
        // to dialog taps.
        this.mOnSelectDialogListener =
                new SelectDialog.OnSelectDialogListener() {

                    @Override
                    public void onClickItem(SelectDialog.SelectDialogItem selectedItem) {
                        logger.info("Detailed Device Select:"+ mDialogTitle + "-" + selectedItem.getData());
                        if (model.isReadOnly()) return;
                        // ANTENNA_DCOUT_UNDEFINED is sent if the tapped data is not among the
                        // offered keys.
                        AntennaDCOutput selected = AntennaDCOutput.ANTENNA_DCOUT_UNDEFINED;
                        if( mSelectHashmap.containsKey(selectedItem.getData())){
                            selected = (AntennaDCOutput) selectedItem.getData();
                        }
                        int ret = model.setAntDCOut(selected);
                        // Return codes other than normal and no-change all count as failure and
                        // open the notice dialog.
                        switch(ret){
                            // result success
                            case CommandResult.E_RET_NORMAL:
                                AntDCOutButtonProperty.this.updateStatic(model);
                                break;
                            // result cancel
                            case CommandResult.E_RET_NO_CHANGE:
                                break;
                            // result failed
                            default:
                                showDialogSettingCmdFailed();
                                break;
                        }
                    }

                };

        this.propertyView.setOnClickListener(new AbstractButtonProperty.ClickListener());
    }

    /**
     * Skip if not attributed or no update.
     * @param current  Current status
     * @param previous Last status
     * @return true if need update
     */
    @Override
    public boolean needsToUpdateStaticData(DetailedStatus current, DetailedStatus previous) {
        // A refresh is requested only when the DC output value differs between the two status
        // snapshots.
        return (previous.getAntDCOut() != current.getAntDCOut());
    }

    @Override
    protected String getButtonText(DetailedDeviceModel model) {
        String text = NODATA_TEXT;
        // Unmapped values, such as the undefined constant, keep the no-data text, and that
        // disables the button in updateStatic.
        if ( mDisplayHashmap.containsKey(model.getStatus().getAntDCOut())){
            text = this.mDisplayHashmap.get(model.getStatus().getAntDCOut());;
        }
        return text;
    }

    @Override
    protected void setSelectHashMap(){
        mSelectHashmap.clear();
        // For example, if the device is at 9 V the dialog lists ButtonTexts[0], then
        // ButtonTexts[1] with " ＊", then ButtonTexts[2].
        mSelectHashmap.put(AntennaDCOutput.ANTENNA_DCOUT_OFF, getSelectString(AntennaDCOutput.ANTENNA_DCOUT_OFF));
        mSelectHashmap.put(AntennaDCOutput.ANTENNA_DCOUT_9V, getSelectString(AntennaDCOutput.ANTENNA_DCOUT_9V));
        mSelectHashmap.put(AntennaDCOutput.ANTENNA_DCOUT_12V, getSelectString(AntennaDCOutput.ANTENNA_DCOUT_12V));
    }

    /**
     * Set the String using in SelectDialog
     * @param dcOutput AntennaDCOutput
     * @return dialog display string
     */
    private String getSelectString(AntennaDCOutput dcOutput){
        return mDisplayHashmap.get(dcOutput) + setCurrentValue(dcOutput);
    }

    /**
     * Set the current value mark.
     * @param dcOutput AntennaDCOutput
     * @return mark string
     */
    private String setCurrentValue(AntennaDCOutput dcOutput){
        // The current value is read from the model set through setModel, which must be set before
        // the dialog opens.
        if(dcOutput.equals(model.getStatus().getAntDCOut()))
            return currentMark;
        return "";
    }

    @Override
    protected void setDisplayHashMap() {
        // ant_dc_out_array must contain at least three labels, indexed 0 to 2 for off, 9 V and 12
        // V.
        String[] ButtonTexts = mContext.getResources().getStringArray(R.array.ant_dc_out_array);
        mDisplayHashmap.clear();
        mDisplayHashmap.put(AntennaDCOutput.ANTENNA_DCOUT_OFF, ButtonTexts[0]);
        mDisplayHashmap.put(AntennaDCOutput.ANTENNA_DCOUT_9V, ButtonTexts[1]);
        mDisplayHashmap.put(AntennaDCOutput.ANTENNA_DCOUT_12V, ButtonTexts[2]);
    }

    @Override
    protected boolean getEnabled(DetailedDeviceModel model){
        if (model.isReadOnly())  return false;
        // Outside read-only mode, the status alone decides whether the DC output can be changed.
        return model.getStatus().canSetAntDCOut();
    }

}
