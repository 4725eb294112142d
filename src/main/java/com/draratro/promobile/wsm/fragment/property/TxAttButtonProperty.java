/*
 * Drives a button for the transmitter attenuation setting. The choices are generated from the
 * model's minimum, maximum and step values, and the display map is left empty because the button
 * text is built directly. Attenuation applies only when the input level status is MIC; otherwise
 * the button shows the line label and stays disabled. The dialog listener sends the chosen value
 * to the model, then redraws on success or shows the failure dialog on error.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.TxAttInfo;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

/**
 * Class for Tx Att Buttons.
 *
 */
public class TxAttButtonProperty extends AbstractButtonProperty {

    /** Bit Magnification of Att Step Value representing */
    private static final int stepMagnificationBit = 0b10000000;

    /**
     * The unit label is appended to values, and the line label is shown in place of a value when
     * the input is not MIC. Both are read once from resources in the constructor.
     */
    private final String unit;
    private final String line;

    public TxAttButtonProperty (View view, Context context) {
        super(view, context);
        Resources resources = mContext.getResources();
        mDialogTitle = resources.getString(R.string.att);
        unit = resources.getString(R.string.tx_array_db);
        line = resources.getString(R.string.tx_array_line);
    }

    @Override
    public void initialise (final DetailedDeviceModel model) {
        mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener() {
            @Override
            public void onClickItem(SelectDialog.SelectDialogItem item) {
                logger.info("Detailed Device Select:" + mDialogTitle + "-" + item.getData());
                if (model.isReadOnly()) {
                    return;
                }

                // Stays null for an item outside the select map, and in that case nothing is sent.
                Integer inputValue = null;

                if (mSelectHashmap.containsKey(item.getData())) {
                    inputValue = (Integer)item.getData();
                }

                if (inputValue != null) {
                    int rc = model.setTxAttDB(inputValue);
                    if (rc == CommandResult.E_RET_NORMAL) {
                        updateStatic(model);
                    } else if (rc != CommandResult.E_RET_NO_CHANGE) {
                        showDialogSettingCmdFailed();
                    }
                }
            }
        };
        propertyView.setOnClickListener(new ClickListener());
    }

    @Override
    public boolean needsToUpdateStaticData (DetailedStatus curStatus, DetailedStatus oldStatus) {
        return (curStatus.getATTStatus() != oldStatus.getATTStatus() ||
                curStatus.getInputLevelStatus() != oldStatus.getInputLevelStatus() ||
                curStatus.getMetaSync() != oldStatus.getMetaSync() ||
                curStatus.getCommonStatusPowerSWState() != oldStatus.getCommonStatusPowerSWState() ||
                curStatus.getLinkQuality() != oldStatus.getLinkQuality() ||
                curStatus.getRemoteSetting() != oldStatus.getRemoteSetting()
                );
    }

    @Override
    protected String getButtonText (DetailedDeviceModel model) {
        String text = NODATA_TEXT;
        DetailedStatus status = model.getStatus();

        if (status.getMetaSync() != MetaSync.SYNC) {
            return text;
        }

        if(status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return text;
        }

        // With MIC input, the text is the current attenuation followed by a space and the unit
        // label. Any other input shows the line label instead of a number.
        if(isInputLevelStatusMic()) {
            text = status.getATTStatus() + " " + unit;
        } else {
            text = line;
        }
        return text;
    }

    @Override
    protected void setSelectHashMap () {
        TxAttInfo txAttInfo = model.getTxAttInfo();
        int step = txAttInfo.getStep();
        // When bit 0x80 is set, it is cleared, the rest is divided by ten, and any result below 2
        // is raised to 1. For example, 0x94 (148) becomes 20 and then 2, while 0x8F becomes 15 and
        // then 1. Without the bit, the step is used as it is.
        if((step & stepMagnificationBit) != 0) {
            step &= ~stepMagnificationBit;
            step = step / 10;
            if(step < 2) {
                step = 1;
            }
        }
        int max = txAttInfo.getMax();
        int min = txAttInfo.getMin();

        mSelectHashmap.clear();
        //Select data step
        if (step != 0) {
            for (int i = min; i <= max; i += step) {
                String selectString = i + " " + unit + setCurrentValue(i);
                mSelectHashmap.put(i, selectString);
            }
        }
    }

    /**
     * It returns the string helping to identify highlighted that the item is if item is currently output.
     * @param status current output Tx Att.
     * @return Returns setting string.
     */
    private String setCurrentValue (int status) {
        String ret = "";
        if(status == model.getStatus().getATTStatus()) {
            ret += " \uff0a";
        }

        return ret;
    }

    @Override
    protected boolean getEnabled(final DetailedDeviceModel model) {
        boolean enabled = true;

        // The checks run in order, and the first one that fails disables the button: not paired,
        // read-only, input not MIC, meta-sync lost, power switch not on.
        if (!model.isPaired()) {
            enabled = false;
            return enabled;
        }

        if (model.isReadOnly()) {
            enabled = false;
            return enabled;
        }

        if (!isInputLevelStatusMic()) {
            enabled = false;
            return enabled;
        }

        DetailedStatus status = model.getStatus();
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

    @Override
    protected void setDisplayHashMap() {
        mDisplayHashmap.clear();
    }

    private boolean isInputLevelStatusMic () {
        return (model.getStatus().getInputLevelStatus().equals(InputLevelStatus.MIC));
    }
}
