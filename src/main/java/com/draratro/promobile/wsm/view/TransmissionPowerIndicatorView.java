/*
 * Shows one of four transmitter power icons chosen from an RFPowerStatus, and keeps the last value
 * it was given. No image is set until setTransmissionPower is called, except in a layout editor
 * preview, which shows the medium icon.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.promobile.wsm.R;

public class TransmissionPowerIndicatorView extends ImageView {
    /**
     * Starts as UNDEFINED, but the matching icon is set only when setTransmissionPower runs.
     */
    private RFPowerStatus transmissionPower = RFPowerStatus.UNDEFINED;

    public TransmissionPowerIndicatorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        displayForEditMode();
    }

    public TransmissionPowerIndicatorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        displayForEditMode();
    }

    public TransmissionPowerIndicatorView(final Context context) {
        super(context);
        displayForEditMode();
    }

    private void displayForEditMode() {
        if (isInEditMode()) {
            setImageDrawable(getResources().getDrawable(R.drawable.transmitter_power_medium));
        }
    }

    /**
     * @return the transmissionPower
     */
    public RFPowerStatus getTransmissionPower() {
        return transmissionPower;
    }

    /**
     * @param transmissionPower the transmissionPower to set
     */
    public void setTransmissionPower(final RFPowerStatus transmissionPower) {
        this.transmissionPower = transmissionPower;
        // The field is stored before the switch. A constant with no case of its own keeps the
        // previous icon while the getter already returns the new value.
        switch (transmissionPower) {
        case LOW:
            setImageDrawable(getResources().getDrawable(R.drawable.transmitter_power_low));
            break;
        case MID:
            setImageDrawable(getResources().getDrawable(R.drawable.transmitter_power_medium));
            break;
        case HIGH:
            setImageDrawable(getResources().getDrawable(R.drawable.transmitter_power_high));
            break;
        case UNDEFINED:
            setImageDrawable(getResources().getDrawable(R.drawable.transmitter_power_undefined));
            break;
        default:
            break;
        }
    }
}
