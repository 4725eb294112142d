/*
 * Shows and changes a device's AF output setting through a button whose text and enabled state
 * follow the device status. The base class builds the display map in its constructor, initialise
 * installs the dialog listener and the tap handler, and each tap rebuilds the select map so the
 * current value carries a mark. A chosen item is sent through model.setAFOutput, and the result
 * decides whether to redraw the button, do nothing or show an error dialog. The text and the
 * enabled state both depend on the power switch being ON as well as on the AF output value.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

/**
 * ButtonProperty for AF Output
 */
public class AFOutputButtonProperty extends AbstractButtonProperty {

    /**
     * The super constructor already filled mDisplayHashmap by calling this class's
     * setDisplayHashMap, which needs only mContext, so only the dialog title is left to set here.
     */
    public AFOutputButtonProperty(View propertyView, Context context) {
        super(propertyView,context);
        this.mDialogTitle = this.mContext.getResources().getString(R.string.af_output);
    }
    @Override
    public void initialise(final DetailedDeviceModel model) {
        // This listener is the one that ClickListener passes to the SelectDialog, so it must be
        // assigned before the view can be tapped.
        this.mOnSelectDialogListener =
                new SelectDialog.OnSelectDialogListener() {

                    @Override
                    public void onClickItem(SelectDialog.SelectDialogItem selectedItem) {
                        if (model.isReadOnly()) return;
                        // UNDEFINED is sent when the tapped item's data is not a key that
                        // setSelectHashMap offered; otherwise the key itself is cast back to
                        // AFOutput.
                        AFOutput selected = AFOutput.UNDEFINED;
                        if( mSelectHashmap.containsKey(selectedItem.getData())){
                            selected = (AFOutput)selectedItem.getData();
                        }
                        int ret = model.setAFOutput(selected);
                        switch(ret){
                            // result success
                            case CommandResult.E_RET_NORMAL:
                                // After a successful command the button is refreshed at once
                                // rather than waiting for the next status comparison.
                                AFOutputButtonProperty.this.updateStatic(model);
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
        this.propertyView.setOnClickListener(new ClickListener());
    }

    /**
     * Skip if not attributed or no update.
     * @param current  Current status
     * @param previous Last status
     * @return true if need update
     */
    @Override
    public boolean needsToUpdateStaticData(DetailedStatus current, DetailedStatus previous) {
        // A change of power state forces a refresh because getButtonText and getEnabled both
        // return a different result when power is not ON, even if the AF output value stays the
        // same.
        if (previous.getCommonStatusPowerSWState() !=  current.getCommonStatusPowerSWState()){
            return true;
        }

        if (previous.getAFOutput() == current.getAFOutput()) return false;

        return true;
    }

    @Override
    protected String getButtonText(DetailedDeviceModel model) {
        String text = NODATA_TEXT;
        DetailedStatus status = model.getStatus();
        // With power not ON the button shows the no-data text, and updateStatic then disables it.
        if(status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON)
            return text;
        if( !this.mDisplayHashmap.containsKey(status.getAFOutput())) return text;
        text = this.mDisplayHashmap.get(status.getAFOutput());
        return text;
    }

    @Override
    protected void setSelectHashMap(){
        mSelectHashmap.clear();
        // NO_FUNCTION has display text but is never offered, so the dialog holds exactly two
        // items, in insertion order.
        mSelectHashmap.put(AFOutput.MUTING, getSelectString(AFOutput.MUTING));
        mSelectHashmap.put(AFOutput.UNMUTING, getSelectString(AFOutput.UNMUTING));
    }

    private String getSelectString(AFOutput setting){
        return mDisplayHashmap.get(setting) + setCurrentValue(setting);
    }

    /**
     * This reads the model stored through setModel, not the parameter of initialise, so that field
     * must be set before the dialog opens.
     */
    private String setCurrentValue(AFOutput current){
        if(current.equals(model.getStatus().getAFOutput()))
            return currentMark;
        return "";
    }

    @Override
    protected void setDisplayHashMap() {
        String[] AFOutputStrings = mContext.getResources().getStringArray(R.array.af_output_array);
        mDisplayHashmap.clear();
        // The string array must hold at least three entries; index 0 to 2 map to NO_FUNCTION,
        // MUTING and UNMUTING in that order.
        mDisplayHashmap.put(AFOutput.NO_FUNCTION, AFOutputStrings[0]);
        mDisplayHashmap.put(AFOutput.MUTING, AFOutputStrings[1]);
        mDisplayHashmap.put(AFOutput.UNMUTING, AFOutputStrings[2]);
    }

    @Override
    protected boolean getEnabled(DetailedDeviceModel model){
        if (model.isReadOnly()) return false;
        DetailedStatus status = model.getStatus();
        if(status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON )
            return false;
        AFOutput afoutput = status.getAFOutput();
        // NO_FUNCTION shows text but leaves the button disabled, since only the two selectable
        // values enable it.
        return  afoutput == AFOutput.MUTING || afoutput == AFOutput.UNMUTING;
    }

}
