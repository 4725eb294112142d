/*
 * Lets the user view and edit the receiver name through two views, an EditText for input and a
 * read-only TextView, with only one of them visible at a time. initialise attaches input filters
 * and an editor-action listener. The listener sends the typed name to the model; if the command
 * fails, it restores the shown name and raises an error dialog. updateStatic copies the status
 * name into both views and picks which one is visible. deviceNameFilter is public and static, and
 * the transmitter name field applies it too.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.view.NotifyDialog;

/**
 * Receiver Name Property
 *
 */
public class ReceiverNameProperty extends AbstractProperty {

    /**
     * Holds the name while editing is not allowed. Its text is also the fallback restored after a
     * failed send and the baseline that updateStatic compares against.
     */
    private final TextView readonlyTextView;

    /**
     * Receiver(Slave) Name Filter
     */
    public static InputFilter deviceNameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            String allowCharsAll = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#&$@+-=_()[] ";

            // Every inserted character is checked against the allowed set, which has upper-case
            // letters, digits, some symbols and space but no lower-case letters. One disallowed
            // character rejects the whole insertion by returning an empty string; for example,
            // pasting "AB%" inserts nothing. Returning null accepts the text unchanged. Deletions
            // have end equal to start, so they always pass.
            if (end > start) {
                for (int i = start; i < end; i++) {
                    if (!allowCharsAll.contains(String.valueOf(source.charAt(i)))) {
                        return "";
                    }
                }
            }
            return null;
        }
    };

    /**
     * Constructor
     * @param editTextProperty EditText for entering the receiver name
     * @param textViewProperty TextView which displays receiver name
     */
    public ReceiverNameProperty (View editTextProperty,
            View textViewProperty) {
        super(editTextProperty);
        this.readonlyTextView = (TextView)textViewProperty;
        editTextProperty.setVisibility(View.INVISIBLE);
        this.readonlyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the input filters and sends the entered receiver name to the device.
     */
    @Override
    public void initialise (final DetailedDeviceModel model) {

        // Filters run in array order, so AllCaps turns typed lower-case letters into capitals
        // before deviceNameFilter checks them. LengthFilter caps the name at 16 characters.
        InputFilter[] filterArry = new InputFilter[3];
        filterArry[0] = new InputFilter.AllCaps();
        filterArry[1] = new InputFilter.LengthFilter(16);
        filterArry[2] = deviceNameFilter;

        ((EditText)propertyView).setFilters(filterArry);
        ((EditText)propertyView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                String name = ((EditText)propertyView).getText().toString();
                logger.info("Detailed Device Input Receiver Name-" + name);
                InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();

                // Any editor action sends the name, after the keyboard is hidden and focus is
                // dropped. E_RET_NO_CHANGE counts as success, so only other result codes reset the
                // field and show the dialog. Returning true consumes the action.
                int rc = model.setReceiverName(name);
                
                if (rc != CommandResult.E_RET_NORMAL && rc != CommandResult.E_RET_NO_CHANGE) {
                    //Modify to the original value on failure
                    ((EditText)propertyView).setText(readonlyTextView.getText());

                    //Show fail dialog 
                    Context context = v.getContext();
                    Resources resources = context.getResources();
                    new NotifyDialog(
                            context,
                            R.drawable.icon_message_error,
                            resources.getString(R.string.setting_cmd_failed),
                            resources.getString(R.string.common_ok)
                            ).show();
                }
                return true;
            };
        });
        
    }

    /**
     * Display the receiver name and switch between the editable and the read-only view.
     * @param model model
     */
    @Override
    public void updateStatic (DetailedDeviceModel model) {

        String text = model.getStatus().getReceiverName();

        // The views are rewritten only when the name differs from what is shown. A status update
        // carrying the same name therefore does not overwrite text the user is typing.
        if (!text.equals(readonlyTextView.getText())) {
            ((EditText)propertyView).setText(text);
            readonlyTextView.setText(text);
        }

        if (model.isReadOnly() || !model.isReceiverActive()) {
            propertyView.setVisibility(View.INVISIBLE);
            readonlyTextView.setVisibility(View.VISIBLE);
        } else {
            propertyView.setVisibility(View.VISIBLE);
            readonlyTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean needsToUpdateStaticData (DetailedStatus curStatus, DetailedStatus oldStatus) {
        return (curStatus.isReceiverActive() != oldStatus.isReceiverActive() ||
                !curStatus.getReceiverName().equals(oldStatus.getReceiverName()) ||
                !curStatus.getRemoteSetting().equals(oldStatus.getRemoteSetting()) ||
                !curStatus.getPowerSaveStatus().equals(oldStatus.getPowerSaveStatus()));
    }
}
