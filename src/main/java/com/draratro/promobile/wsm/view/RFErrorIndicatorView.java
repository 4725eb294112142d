/*
 * Chooses the indicator paint from the inherited error state, but only while the receiver has been
 * marked active here. Otherwise the background paint is returned.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class RFErrorIndicatorView extends ErrorIndicatorView {
    private boolean isReceiverActive;
    
    public RFErrorIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public RFErrorIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RFErrorIndicatorView(Context context) {
        super(context);
    }

    protected void initialise() {
        super.initialise();
        // The receiver starts inactive, so the indicator stays the background colour until
        // setReceiverActive(true) is called.
        this.isReceiverActive = false;
    }

    @Override
    public Paint getPaint() {
        Paint retVal = backgroundColor;
        // An inactive receiver, a power switch that is off or an encryption mismatch each give the
        // background paint whatever the error flags say. Inside the gate, error (red) outranks
        // warning (amber).
        if( isReceiverActive && isPowerSWOn() && !isEncryptionUnmatch() ) {
            if( isError() ) {
                retVal = red;
            }
            else if( isWarning() ) {
                retVal = amber;
            }
        }
        return retVal;
    }
    
    public void setReceiverActive(boolean isActive) {
        this.isReceiverActive = isActive;
    }
}
