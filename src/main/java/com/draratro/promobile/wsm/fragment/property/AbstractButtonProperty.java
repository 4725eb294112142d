package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;
import com.draratro.promobile.wsm.view.NotifyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Base class of Button Property  for Detailed Device
 * For the button view component.
 */

public abstract class AbstractButtonProperty extends AbstractProperty {
    protected SelectDialog.OnSelectDialogListener mOnSelectDialogListener = null;
    protected Context mContext;
    /**
     * Both maps are LinkedHashMaps, so dialog items appear in the order the subclass puts them.
     */
    protected HashMap< Object, String> mDisplayHashmap;
    protected HashMap< Object, String> mSelectHashmap;
    protected String mDialogTitle;
    /**
     * This mark is appended to the dialog label of the value the device currently reports, so
     * "label" becomes "label ＊".
     */
    protected static final String currentMark = " ＊";
    protected final String NODATA_TEXT ;
    protected String mButtonText;

    /**
     * Constructor
     * @param propertyView View
     * @param context Context
     */
    public AbstractButtonProperty(View propertyView,Context context) {
        super(propertyView);
        // The order matters: mContext must be set before setDisplayHashMap, which subclasses use
        // to load string arrays. That override runs before the subclass constructor body and
        // before mSelectHashmap and NODATA_TEXT exist, so it may touch neither.
        this.mContext = context;
        mDisplayHashmap = new LinkedHashMap<>();
        setDisplayHashMap();
        mSelectHashmap = new LinkedHashMap<>();
        mSelectHashmap.clear();
        NODATA_TEXT = mContext.getResources().getString(R.string.no_data);
        mButtonText = NODATA_TEXT;
    }

    /**
     * Update the button text.
     * @param model Model
     */
    @Override
    public void updateStatic(DetailedDeviceModel model){
        TextView btn = ((TextView)  this.propertyView);
        mButtonText = getButtonText(model);
        btn.setText(mButtonText);
        // The no-data text always disables the button, whatever getEnabled would return.
        if(mButtonText.equals(this.NODATA_TEXT))
            btn.setEnabled(false);
        else
            btn.setEnabled(getEnabled(model));
    }

    /**
     * The common class for the click listener of the Button.
     * Show the SelectDialog. There are selection items of setSelectHashMap().
     * When the select item action to do to Device, use a OnSelectDialogListener that is passed from each of objects
     */
    public class ClickListener implements View.OnClickListener
    {
        public void onClick(View v) {
            AbstractButtonProperty.this.logger.info("Detailed Device Selector Tap "+ AbstractButtonProperty.this.mDialogTitle);
            SelectDialog dialog = new SelectDialog(AbstractButtonProperty.this.mContext);
            List<SelectDialog.SelectDialogItem> selectDialogItemList = new ArrayList<SelectDialog.SelectDialogItem>();
            // The select map is rebuilt on every tap, so the current-value mark follows the latest
            // status.
            setSelectHashMap();
            Object[] objects = mSelectHashmap.keySet().toArray();
            for(int i = 0; i < objects.length; i++){
                // Each item carries its map key as data, and the select listeners look that key up
                // in mSelectHashmap again.
                SelectDialog.SelectDialogItem item = new SelectDialog.SelectDialogItem(mSelectHashmap.get(objects[i]), objects[i]);
                selectDialogItemList.add(item);
            }
            dialog.setTitle(mDialogTitle);
            dialog.setItemList(selectDialogItemList);
            dialog.setOnSelectDialogListener(mOnSelectDialogListener);
            dialog.show();
        };
    }

    /**
     * Show error dialog when send command to device is failed.
     */
    protected void showDialogSettingCmdFailed(){
        Resources res = mContext.getResources();
        NotifyDialog dlg = new NotifyDialog(mContext,
                R.drawable.icon_message_error,
                res.getString(R.string.setting_cmd_failed),
                res.getString(R.string.common_ok));
        dlg.show();
    }

    /**
     *  Get the button text string
     * @param model Model
     * @return Button text string
     */
    protected abstract String getButtonText(DetailedDeviceModel model);

    /**
     * Decide whether need to update layout.
     * @param current current status.
     * @param previous last status.
     * @return true if need update layout.
     */
    @Override
    public abstract boolean needsToUpdateStaticData(DetailedStatus current, DetailedStatus previous);

    /**
     * The list of selectString that becomes the element using in SelectDialog
     */
    protected abstract void setSelectHashMap();

    /**
     * The list of buttonString that becomes the element using in SelectDialog and ButtonText.
     */
    protected abstract void setDisplayHashMap();

    /**
     * Decide whether the button enabled or not.
     * @param model Model
     * @return Enabled or not
     */
    protected abstract boolean getEnabled(DetailedDeviceModel model);

    /**
     * Button properties change only through updateStatic; volatile updates are ignored.
     */
    @Override
    public void updateVolatile(DetailedStatus status) {

    }
}
