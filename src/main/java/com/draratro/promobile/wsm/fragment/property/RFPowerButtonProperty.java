/*
 * Drives a button that shows and changes the RF power level. It fills in the
 * AbstractButtonProperty hooks. setDisplayHashMap maps each RFPowerStatus to a plain label, and
 * setSelectHashMap builds the dialog choices from the model's power table. getButtonText and
 * getEnabled decide what the button shows and whether it responds, and needsToUpdateStaticData
 * decides when to redraw. initialise installs the select-dialog listener, which sends the chosen
 * level to the model.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.view.View;

import java.util.List;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

/**
 * Class for Rf Power buttons
 *
 */
public class RFPowerButtonProperty extends AbstractButtonProperty {

	/** Bit to flag the RF power is Low */
    private static final short RF_POWER_LOW_BIT = 0b00010000_00000000;
	/** Bit to flag the RF power is Middle */
    private static final short RF_POWER_MID_BIT = 0b00100000_00000000;
	/** Bit to flag the RF power is High */
    private static final short RF_POWER_HIGH_BIT = 0b01000000_00000000;

    public RFPowerButtonProperty (View view, Context context) {
        super(view, context);
        mDialogTitle = mContext.getResources().getString(R.string.rf_power);
    }

    @Override
    public void initialise (final DetailedDeviceModel model) {
        // Read-only models ignore the choice. An item not in the select map falls back to
        // UNDEFINED, which is still passed to setRFPower. E_RET_NORMAL redraws the button,
        // E_RET_NO_CHANGE leaves it as it is, and any other result shows the failure dialog.
        mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener() {
            @Override
            public void onClickItem(SelectDialog.SelectDialogItem item) {
                logger.info("Detailed Device Select:" + mDialogTitle + "-" + item.getData());
                if (model.isReadOnly()) {
                    return;
                }

                RFPowerStatus inputValue = RFPowerStatus.UNDEFINED;

                if (mSelectHashmap.containsKey(item.getData())) {
                    inputValue = (RFPowerStatus)item.getData();
                }

                int rc = model.setRFPower(inputValue);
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
    public boolean needsToUpdateStaticData (DetailedStatus curStatus, DetailedStatus oldStatus) {
        // Redraw when any of the four fields that gate or form the button text changes.
        return (curStatus.getRfPowerStatus() != oldStatus.getRfPowerStatus() ||
                curStatus.getRfPowerValue() != oldStatus.getRfPowerValue() ||
                curStatus.getMetaSync() != oldStatus.getMetaSync() ||
                curStatus.getCommonStatusPowerSWState() != oldStatus.getCommonStatusPowerSWState());
    }

    @Override
    protected String getButtonText (DetailedDeviceModel model) {
        // The button shows NODATA_TEXT unless the device is powered on, meta-synced and reports a
        // level that has a label. Otherwise it shows that label plus the power figure, for example
        // the LOW label followed by " (25mW)".
        String text = NODATA_TEXT;
        DetailedStatus status = model.getStatus();

        if(status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return text;
        }
        if(status.getMetaSync() != MetaSync.SYNC) {
            return text;
        }
        if (!mDisplayHashmap.containsKey(status.getRfPowerStatus())) {
            return text;
        }

        text = mDisplayHashmap.get(status.getRfPowerStatus()) + getRfPowerValueString(status.getRfPowerValue());
        return text;
    }

    @Override
    protected void setSelectHashMap () {
        // The list is cleared and rebuilt from each entry of the model's power table. The level
        // bits are tested LOW, MID, HIGH in that order, so an entry with several level bits counts
        // only as the first one, and an entry with none of them is skipped. Example: 0x1019 has
        // the LOW bit set and low six bits equal to 25, which gives the LOW label, " (25mW)" and
        // the marker if LOW is current. The string array must list low, mid and high at indices 0
        // to 2.
        mSelectHashmap.clear();
        String[] array_rf_power = mContext.getResources().getStringArray(R.array.rf_power_array);
        List<Short> rfPowerTable = model.getRfPowerTable();
        for (Short rfPowerValue : rfPowerTable) {
            if((rfPowerValue & RF_POWER_LOW_BIT) != 0) {
                mSelectHashmap.put(RFPowerStatus.LOW, array_rf_power[0] + getRfPowerValueString(rfPowerValue) + setCurrentValue(RFPowerStatus.LOW));
            } else if((rfPowerValue & RF_POWER_MID_BIT) != 0) {
                mSelectHashmap.put(RFPowerStatus.MID, array_rf_power[1] + getRfPowerValueString(rfPowerValue) + setCurrentValue(RFPowerStatus.MID));
            } else if((rfPowerValue & RF_POWER_HIGH_BIT) != 0){
                mSelectHashmap.put(RFPowerStatus.HIGH, array_rf_power[2] + getRfPowerValueString(rfPowerValue) + setCurrentValue(RFPowerStatus.HIGH));
            }
        }
    }

    /**
     * It returns String which displays current value of RF power of output formats.
     * @param rfPowerValue current value of RF power.
     * @return Returns String which displays current value of RF power.
     */
    private String getRfPowerValueString (int rfPowerValue ) {
        // Only the low six bits are kept, so the figure ranges from 0 to 63. For example, 0x4032
        // gives 50 and returns " (50mW)".
        int milliwatts = rfPowerValue & 0b00111111;
        return " (" + milliwatts + "mW)";
    }

    /**
     * It returns the string helping to identify highlighted that the item is if item is currently output.
     * @param status current output of RF power.
     * @return Returns setting string.
     */
    private String setCurrentValue (RFPowerStatus status) {
        String ret = "";
        // A full-width asterisk is appended when this level is the one the device currently
        // reports, which marks the active choice in the dialog.
        if(status.equals(model.getStatus().getRfPowerStatus())) {
            ret += " \uff0a";
        }
        return ret;
    }

    @Override
    protected void setDisplayHashMap() {
        String[] array_rf_power = mContext.getResources().getStringArray(R.array.rf_power_array);
        mDisplayHashmap.clear();
        mDisplayHashmap.put(RFPowerStatus.LOW, array_rf_power[0]);
        mDisplayHashmap.put(RFPowerStatus.MID, array_rf_power[1]);
        mDisplayHashmap.put(RFPowerStatus.HIGH, array_rf_power[2]);
    }

    @Override
    protected boolean getEnabled(final DetailedDeviceModel model) {
        // The checks run in order, and the first one that fails disables the button: read-only
        // model, RF power not writable, meta-sync lost, power switch not on.
        boolean enabled = true;

        if (model.isReadOnly()) {
            enabled = false;
            return enabled;
        }

        DetailedStatus status = model.getStatus();
        if (!status.isRFPowerWritable()) {
            enabled = false;
            return enabled;
        }
        if(status.getMetaSync() != MetaSync.SYNC) {
            enabled = false;
            return enabled;
        }
        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            enabled = false;
            return enabled;
        }

        return enabled;
    }
}
