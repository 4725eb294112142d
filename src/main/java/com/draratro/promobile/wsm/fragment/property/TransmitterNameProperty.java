package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.view.NotifyDialog;

/**
 * TransmitterNameProperty
 *
 */
public class TransmitterNameProperty extends AbstractProperty {

    /**
     * Transmitter Name which is displayed while no valid transmitter name is available.
     */
    public static final String EMPTY_TRANSMITTER_NAME = "";

    private final TextView readonlyTextView;
    private final TextView screenTitleTextView;

    /**
     * This stays false until the first updateStatic, which forces that call to write the text even
     * when it matches what is already shown.
     */
    private boolean updateFlag;

    /**
     * Constructor.
     * @param editTextProperty edit Text Property Resource
     * @param textViewProperty Text View Property Resource
     * @param screenTitleProperty Title Property Resoure(Transmitter Name)
     * @param context Context
     */
    public TransmitterNameProperty (View editTextProperty,
            View textViewProperty, View screenTitleProperty, Context context) {
        super(editTextProperty);
        this.readonlyTextView = (TextView)textViewProperty;
        this.screenTitleTextView = (TextView)screenTitleProperty;
        editTextProperty.setVisibility(View.INVISIBLE);
        this.readonlyTextView.setVisibility(View.VISIBLE);
        this.updateFlag = false;
    }

    /**
     * Sets up the input filters and sends the entered transmitter name to the device.
     */
    @Override
    public void initialise (final DetailedDeviceModel model) {

        InputFilter[] filterArry = new InputFilter[3];
        filterArry[0] = new InputFilter.AllCaps();
        filterArry[1] = new InputFilter.LengthFilter(16);
        // Transmitter names follow the receiver name rules: upper case, at most 16 characters, and
        // the same allowed set.
        filterArry[2] = ReceiverNameProperty.deviceNameFilter;

        ((EditText)propertyView).setFilters(filterArry);
        ((EditText)propertyView)
            .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                        KeyEvent event) {

                    String name = ((EditText)propertyView).getText().toString();
                    logger.info("Detailed Device Input Transmitter Name-" + name);
                    InputMethodManager im = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    im
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();

                    int rc = model.setTransmitterName(name);
                    // A result of 6 shows nothing. Any other non-zero result restores the last
                    // shown name and shows the failure dialog.
                    if (rc != CommandResult.E_RET_NORMAL && rc != CommandResult.E_RET_NO_CHANGE) {
                        // Modify to the original value on failure
                        ((EditText)propertyView).setText(
                                readonlyTextView.getText());

                        // Show fail dialog
                        Context context = v.getContext();
                        Resources resources = context.getResources();
                        new NotifyDialog(
                                        context,
                                        R.drawable.icon_message_error,
                                        resources
                                                .getString(R.string.setting_cmd_failed),
                                        resources.getString(R.string.common_ok))
                                .show();
                    }
                    return true;
                };
            });

    }

    /**
     * Display the Transmitter Name of DetailedDeviceInformation.
     * Acquire Transmitter Name of DetailedDeviceModel and toggle the display of readOnlyTextView depending on device state.
     * @param model model
     */
    @Override
    public void updateStatic (DetailedDeviceModel model) {

        String text = model.getStatus().getTransmitterName();

        // Hide the name while the transmitter is not active, not synced or not powered on
        if (!model.isReceiverActive() ||
                model.getStatus().getMetaSync() != MetaSync.SYNC ||
                model.getStatus().getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            // The empty name is written to both views and to the screen title, so no stale name
            // remains while it is hidden.
            text = EMPTY_TRANSMITTER_NAME;
        }

        // Apart from a changed name, the first call always writes, so the edit field and the
        // read-only view start out matching.
        if (!text.equals(readonlyTextView.getText()) || updateFlag == false) {
            ((EditText)propertyView).setText(text);
            readonlyTextView.setText(text);
        }

        // Check whether to show the Transmitter Name or Text Edit
        if (!model.isPaired() || model.isReadOnly() ||
                model.getStatus().getMetaSync() != MetaSync.SYNC ||
                model.getStatus().getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            // Editing needs the device to be paired, writable, synced and powered on. The name
            // blanking above tests isReceiverActive, not isPaired.
            propertyView.setVisibility(View.INVISIBLE);
            readonlyTextView.setVisibility(View.VISIBLE);
        } else {
            propertyView.setVisibility(View.VISIBLE);
            readonlyTextView.setVisibility(View.INVISIBLE);
        }

        // Update the screen title
        screenTitleTextView.setText(text);
        updateFlag = true;
    }

    /**
     * Judge update or not because of major changes in Transmitter Name which is compare between current state and old state.
     * @param curStatus Current State 
     * @param oldStatus Old state
     * @return updated or not
     */
    @Override
    public boolean needsToUpdateStaticData (DetailedStatus curStatus, DetailedStatus oldStatus) {
        // Every getter except isReceiverActive is compared with equals, so none may return null.
        // Link quality and remote setting are included even though updateStatic does not read
        // them.
        return (curStatus.isReceiverActive() != oldStatus.isReceiverActive() ||
                !curStatus.getLinkQuality().equals(oldStatus.getLinkQuality()) ||
                !curStatus.getRemoteSetting().equals(oldStatus.getRemoteSetting()) ||
                !curStatus.getTransmitterName().equals(oldStatus.getTransmitterName()) ||
                !curStatus.getMetaSync().equals(oldStatus.getMetaSync()) ||
                !curStatus.getCommonStatusPowerSWState().equals(oldStatus.getCommonStatusPowerSWState()));
    }
}
