/*
 * Chooses the indicator paint from the inherited error state plus two flags held here: whether the
 * receiver is active and whether its metadata is in sync.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class QLErrorIndicatorView extends ErrorIndicatorView {
    private boolean isReceiverActive;
    private boolean isMetaSync;
    
    public QLErrorIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public QLErrorIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public QLErrorIndicatorView(Context context) {
        super(context);
    }
    
    protected void initialise() {
        super.initialise();
        // Both flags start false, so the paint stays the background colour until
        // setReceiverActive(true) is called.
        this.isReceiverActive = false;
        this.isMetaSync = false;
    }
    
    @Override
    public Paint getPaint() {
        Paint retVal = backgroundColor;
        if( isReceiverActive && isPowerSWOn() && !isEncryptionUnmatch() ) {
            // Inside the gate, a lost sync counts as an error and gives red even without an error
            // flag. Red also outranks amber.
            if( isError() || !isMetaSync) {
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
    
    public void setMetaSync(boolean isSync) {
        this.isMetaSync = isSync;
    }
}
