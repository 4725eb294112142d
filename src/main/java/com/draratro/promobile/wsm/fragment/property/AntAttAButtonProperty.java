/*
 * Shows and changes antenna attenuator A through a button and a selection dialog. The base
 * constructor fills the display map from a three-entry string array, and initialise installs both
 * the dialog listener and the tap handler. On each tap the select map is rebuilt with a mark on
 * the current value. The chosen attenuator is sent by model.setAntAttA, and the command result
 * decides between a refresh, no action and an error dialog. Whether the button is enabled comes
 * from the read-only flag and the status's canSetAntAttA.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.AntennaAttenuator;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

/**
 * Button Property for Antenna ATT A
 */
public class AntAttAButtonProperty extends AbstractButtonProperty {

    /**
     * Constructor
     * @param propertyView View
     * @param context Context
     */
    public AntAttAButtonProperty(View propertyView, Context context) {
        // The super constructor calls this class's setDisplayHashMap while mDialogTitle is still
        // unset, which works because that method uses only mContext.
        super(propertyView, context);
        this.mDialogTitle = this.mContext.getResources().getString(R.string.ant_att_a);
    }

    @Override
    public void initialise(final DetailedDeviceModel model) {
        this.mOnSelectDialogListener =
                new SelectDialog.OnSelectDialogListener() {

                    @Override
                    public void onClickItem(SelectDialog.SelectDialogItem selectedItem) {
                        // The select is logged before the read-only check, so taps are recorded
                        // even when no command is sent.
                        logger.info("Detailed Device Select:"+ mDialogTitle + "-" + selectedItem.getData());
                        if (model.isReadOnly()) return;
                        // Any tapped data that is not one of the three offered keys is sent as
                        // ANTENNA_ATT_UNDEFINED.
                        AntennaAttenuator selected = AntennaAttenuator.ANTENNA_ATT_UNDEFINED;
                        if( mSelectHashmap.containsKey(selectedItem.getData())){
                            selected = (AntennaAttenuator) selectedItem.getData();
                        }
                        int ret = model.setAntAttA(selected);
                        // Only E_RET_NORMAL redraws the button; E_RET_NO_CHANGE leaves it as it
                        // is, and any other code opens the failure dialog.
                        switch(ret){
                            // result success
                            case CommandResult.E_RET_NORMAL:
                                AntAttAButtonProperty.this.updateStatic(model);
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
        // Enum constants are compared by identity, so a refresh happens only when the A attenuator
        // value itself changes.
        return (previous.getAntAttA() != current.getAntAttA());
    }

    @Override
    protected String getButtonText(DetailedDeviceModel model) {
        String text = NODATA_TEXT;
        // A value outside the three mapped steps, such as ANTENNA_ATT_UNDEFINED, leaves the
        // no-data text, which makes updateStatic disable the button.
        if ( mDisplayHashmap.containsKey(model.getStatus().getAntAttA())){
            text = this.mDisplayHashmap.get(model.getStatus().getAntAttA());;
        }
        return text;
    }

    @Override
    protected void setSelectHashMap(){
        mSelectHashmap.clear();
        // Insertion order fixes the dialog order. For example, with the current value at 5 dB the
        // items read ButtonTexts[0], ButtonTexts[1] plus " ＊", and ButtonTexts[2].
        mSelectHashmap.put(AntennaAttenuator.ANTENNA_ATT_0_DB, getSelectString(AntennaAttenuator.ANTENNA_ATT_0_DB));
        mSelectHashmap.put(AntennaAttenuator.ANTENNA_ATT_5_DB, getSelectString(AntennaAttenuator.ANTENNA_ATT_5_DB));
        mSelectHashmap.put(AntennaAttenuator.ANTENNA_ATT_10_DB, getSelectString(AntennaAttenuator.ANTENNA_ATT_10_DB));
    }

    /**
     * Set the String using in SelectDialog
     * @param attenuator AntennaAttenuator
     * @return dialog display string
     */
    private String getSelectString(AntennaAttenuator attenuator){
        return mDisplayHashmap.get(attenuator) + setCurrentValue(attenuator);
    }

    /**
     * Set the current value mark.
     * @param attenuator AntennaAttenuator
     * @return mark string
     */
    private String setCurrentValue(AntennaAttenuator attenuator){
        // The comparison uses the model held through setModel, so that field has to be set before
        // the first tap.
        if(attenuator.equals(model.getStatus().getAntAttA()))
            return currentMark;
        return "";
    }

    @Override
    protected void setDisplayHashMap() {
        // The ant_att_array resource needs at least three entries, mapped by index to 0, 5 and 10
        // dB.
        String[] ButtonTexts = mContext.getResources().getStringArray(R.array.ant_att_array);
        mDisplayHashmap.clear();
        mDisplayHashmap.put(AntennaAttenuator.ANTENNA_ATT_0_DB,  ButtonTexts[0]);
        mDisplayHashmap.put(AntennaAttenuator.ANTENNA_ATT_5_DB,  ButtonTexts[1]);
        mDisplayHashmap.put(AntennaAttenuator.ANTENNA_ATT_10_DB, ButtonTexts[2]);
    }

    @Override
    protected boolean getEnabled(DetailedDeviceModel model){
        if (model.isReadOnly()) return false;
        // The status decides whether attenuator A can be set at all.
        return model.getStatus().canSetAntAttA();
    }
}
