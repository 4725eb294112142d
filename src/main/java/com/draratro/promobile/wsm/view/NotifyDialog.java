/*
 * Shows a notification dialog with an icon, a message and up to three buttons, in the
 * dwxSelectDialog style with no title bar. Each constructor passes its labels to initializeDialog,
 * where a null label hides that button. Each button that is shown shares one click listener. That
 * listener forwards the click to the registered OnNotifyDialogListener, if there is one, and then
 * dismisses the dialog. The listener is read only at click time, so it can be set after
 * construction.
 */
package com.draratro.promobile.wsm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.promobile.wsm.R;

public class NotifyDialog extends Dialog {
    
    /**
     * Callbacks for the three buttons: only the method for the pressed button runs, and the dialog
     * is dismissed after it returns.
     */
    public interface OnNotifyDialogListener {
        abstract void onClickPositiveButton();
        abstract void onClickNeutralButton();
        abstract void onClickNegativeButton();
    }
    
    private OnNotifyDialogListener mListener;
    /**
     * One listener serves all buttons and tells them apart by view id. A click on any other view
     * only dismisses the dialog.
     */
    private View.OnClickListener mButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( mListener != null ) {
                if( v.getId() == R.id.notify_dialog_positive ) {
                    mListener.onClickPositiveButton();
                }
                else if( v.getId() == R.id.notify_dialog_neutral ) {
                    mListener.onClickNeutralButton();
                }
                else if( v.getId() == R.id.notify_dialog_negative ) {
                    mListener.onClickNegativeButton();
                }
            }
            // This runs with or without a listener, so any shown button always closes the dialog.
            dismiss();
        }
    };

    /**
     * Shows only the positive button, because neutral and negative get null labels.
     */
    public NotifyDialog(Context context, final int iconId, final String message,
            final String posBtnLabel) {
        super(context, R.style.dwxSelectDialog);
        initializeDialog(iconId, message, posBtnLabel, null, null);
    }
    
    /**
     * Shows the positive and negative buttons and hides the neutral one.
     */
    public NotifyDialog(Context context, final int iconId, final String message,
            final String posBtnLabel, final String negBtnLabel) {
        super(context, R.style.dwxSelectDialog);
        initializeDialog(iconId, message, posBtnLabel, null, negBtnLabel);
    }
    
    public NotifyDialog(Context context, final int iconId, final String message,
            final String posBtnLabel, final String neuBtnLabel, final String negBtnLabel) {
        super(context, R.style.dwxSelectDialog);
        initializeDialog(iconId, message, posBtnLabel, neuBtnLabel, negBtnLabel);
    }
    
    
    /**
     * The view for this dialog is populated here.
     * @param iconId The resource Id of the icon to show.
     * @param message The message to show to the user
     */
    private void initializeDialog(final int iconId, final String message,
            final String posBtnLabel, final String neuBtnLabel, final String negBtnLabel) {
        // The dialog starts with no listener, so until setOnNotifyDialogListener is called, clicks
        // only dismiss it.
        this.mListener = null;
        
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_notify_dialog);
        ImageView iconView = (ImageView) findViewById(R.id.notify_dialog_icon);
        // The icon is applied as the view's background resource, not as its image.
        iconView.setBackgroundResource(iconId);
        
        TextView textView = (TextView) findViewById(R.id.notify_dialog_message);
        textView.setText(message);
        
        Button posBtn = (Button) findViewById(R.id.notify_dialog_positive);
        // A null label sets the button to GONE, which also frees its space in the layout, and it
        // never gets the click listener.
        if( posBtnLabel != null) {
            posBtn.setText(posBtnLabel);
            posBtn.setOnClickListener(mButtonOnClickListener);
        }
        else {
            posBtn.setVisibility(View.GONE);
        }
        
        Button neuBtn = (Button) findViewById(R.id.notify_dialog_neutral);
        if( neuBtnLabel != null ) {
            neuBtn.setText(neuBtnLabel);
            neuBtn.setOnClickListener(mButtonOnClickListener);
        }
        else {
            neuBtn.setVisibility(View.GONE);
        }
        
        Button negBtn = (Button) findViewById(R.id.notify_dialog_negative);
        if( negBtnLabel != null ) {
            negBtn.setText(negBtnLabel);
            negBtn.setOnClickListener(mButtonOnClickListener);
        }
        else {
            negBtn.setVisibility(View.GONE);
        }
    }
    
    public void setOnNotifyDialogListener(OnNotifyDialogListener listener) {
        this.mListener = listener;
    }
}
