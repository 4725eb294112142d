/*
 * Drives the low-cut filter button on the device detail screen. The label comes from the model's
 * status, the dialog items come from the model's LCF table, and a chosen frequency is sent with
 * model.setLowCutFilterFrequency. initialise installs the dialog listener and the click handler.
 * setSelectHashMap and setCurrentValue read the inherited model field, so that field must be set
 * before the dialog is built. After a successful set command, updateStatic redraws the button, and
 * needsToUpdateStaticData lists the status changes that also call for a redraw.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

import java.util.List;

/**
 * LCFボタンのプロパティ定義.
 */
public class LCFButtonProperty extends AbstractButtonProperty {

    /**
     * Label used in place of a frequency when the LCF value is 0; it is read from resources once,
     * in the constructor.
     */
    private final String LCF_OFF;

    public LCFButtonProperty(View view, Context context) {
        super(view, context);

        final Resources r = mContext.getResources();

        mDialogTitle = r.getString(R.string.lcf);
        LCF_OFF = r.getString(R.string.lcf_off);
    }

    @Override
    public void initialise(final DetailedDeviceModel model) {

        /* 選択ダイアログのリスナ */
        mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener() {
            // ボタンをクリックした場合のダイアログリスナ
            public void onClickItem(SelectDialog.SelectDialogItem item) {
                // Each click is logged before the read-only check, so clicks that are then ignored
                // still show up in the log.
                logger.info("Detailed Device Select:" + mDialogTitle + "-"
                        + item.getData());
                if (model.isReadOnly()) {
                    return;
                }
                // Only item data that is a key of the current selection map is accepted; anything
                // else leaves selected null, and the click is dropped without sending a command.
                Integer selected = null;
                if (mSelectHashmap.containsKey(item.getData())) {
                    selected = (Integer) item.getData();
                }
                if (selected == null) {
                    return;
                }

                // LCF設定
                int ret = model.setLowCutFilterFrequency(selected);
                // E_RET_NORMAL means the device took the value, so the label is redrawn.
                // E_RET_NO_CHANGE needs no redraw. Any other code shows the setting-failed dialog.
                switch (ret) {
                case CommandResult.E_RET_NORMAL:
                    // ステータスを再描画する
                    updateStatic(model);
                    break;
                case CommandResult.E_RET_NO_CHANGE:
                    break;
                default:
                    showDialogSettingCmdFailed();
                }
            }
        };

        propertyView.setOnClickListener(new ClickListener());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setSelectHashMap() {
        // Each entry of the model's LCF table becomes one dialog item keyed by its integer value.
        // For a table [0, 80] with status LCF 80, key 0 maps to the off label and key 80 maps to
        // "80 Hz ＊".
        final List<Integer> table;
        table = model.getLcfTable();

        // Cleared first so that values from an earlier, larger table do not linger.
        mSelectHashmap.clear();
        for (Integer value : table) {
            final String str = ((value != 0) ? value + " Hz" : LCF_OFF)
                    + setCurrentValue(value);
            mSelectHashmap.put(value, str);
        }
    }

    /**
     * 選択項目IN受信機のステータスの一致するかどうか判定して、一致する場合に"＊"を付ける.
     * @param lcf セレクトダイアログに表示する項目
     * @return 項目に付ける文字列
     */
    private String setCurrentValue(int lcf) {
        final DetailedStatus status = model.getStatus();

        // Reads the live status on each call, so the " ＊" marker reflects the status at the moment
        // the map is rebuilt.
        return (lcf == status.getLCF()) ? " ＊" : "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDisplayHashMap() {
        // The label is formatted directly in getButtonText, so this property keeps no display
        // entries.
        mDisplayHashmap.clear();
    }

    @Override
    public boolean needsToUpdateStaticData(DetailedStatus newStatus,
            DetailedStatus oldStatus) {
        // LCF, sync and power-switch changes alter the label or enabled state; link-quality and
        // remote-setting changes also trigger a redraw.
        return (oldStatus.getLCF() != newStatus.getLCF())
                || (oldStatus.getMetaSync() != newStatus.getMetaSync())
                || (oldStatus.getCommonStatusPowerSWState() != newStatus
                        .getCommonStatusPowerSWState())
                || (oldStatus.getLinkQuality() != newStatus.getLinkQuality())
                || (oldStatus.getRemoteSetting() != newStatus
                        .getRemoteSetting());
    }

    @Override
    protected String getButtonText(DetailedDeviceModel model) {
        final DetailedStatus status = model.getStatus();

        // The LCF value is shown only with sync and power ON; in every other case the label falls
        // back to NODATA_TEXT.
        if (status.getMetaSync() != MetaSync.SYNC) {
            return NODATA_TEXT;
        }

        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return NODATA_TEXT;
        }

        final int lcf = status.getLCF();

        return (lcf != 0) ? lcf + " Hz" : LCF_OFF;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean getEnabled(DetailedDeviceModel model) {
        // The button is enabled only when the model is writable, paired, in sync and powered on;
        // the first check that fails returns false.
        if (model.isReadOnly()) {
            return false;
        }

        if (!model.isPaired()) {
            return false;
        }

        final DetailedStatus status = model.getStatus();

        if (status.getMetaSync() != MetaSync.SYNC) {
            return false;
        }

        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return false;
        }

        return true;
    }
}
