/*
 * Drives the power-switch lock button. The label shows UNLOCK or LOCK using strings from
 * power_sw_lock_array, the dialog offers the same two states, and a pick is sent with
 * model.setPowerSWLock. setSelectHashMap builds its items from mDisplayHashmap, so
 * setDisplayHashMap must run first or the item text begins with "null". A successful command calls
 * updateStatic, and needsToUpdateStaticData lists the status fields whose change calls for a
 * redraw.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.PowerSWLock;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

public class PowerSWLockButtonProperty extends AbstractButtonProperty {

    public PowerSWLockButtonProperty(View view, Context context) {
        super(view, context);
        mDialogTitle = mContext.getResources().getString(R.string.power_sw_lock);
    }

    @Override
    public void initialise(final DetailedDeviceModel model) {

        /* 選択ダイアログのリスナ */
        mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener() {

            // ボタンをクリックした場合のダイアログリスナ
            public void onClickItem(SelectDialog.SelectDialogItem item) {
                // Logged before the read-only check, so ignored clicks are recorded too.
                logger.info("Detailed Device Select:" + mDialogTitle + "-"
                        + item.getData());

                // 読み取り専用の場合は送信しない
                if (model.isReadOnly()) {
                    return;
                }

                // 選択肢以外の値をクリックされたらUNDEFINEDを送信する
                PowerSWLock selected = PowerSWLock.UNDEFINED;
                
                // Item data outside the selection map is sent as PowerSWLock.UNDEFINED.
                if (mSelectHashmap.containsKey(item.getData())) {
                    selected = (PowerSWLock) item.getData();
                }

                // 電源スイッチロック設定
                final int ret = model.setPowerSWLock(selected);
                // E_RET_NORMAL redraws the button, E_RET_NO_CHANGE does nothing, and any other
                // result shows the setting-failed dialog.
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

    @Override
    public boolean needsToUpdateStaticData(DetailedStatus newStatus,
            DetailedStatus oldStatus) {
        // Lock state, sync and power switch shape the label and enabled state; link-quality and
        // remote-setting changes also trigger a redraw.
        return (oldStatus.getPowerSWLock() != newStatus.getPowerSWLock())
                || (oldStatus.getMetaSync() != newStatus.getMetaSync())
                || (oldStatus.getCommonStatusPowerSWState() != newStatus
                        .getCommonStatusPowerSWState())
                || (oldStatus.getLinkQuality() != newStatus.getLinkQuality())
                || (oldStatus.getRemoteSetting() != newStatus.getRemoteSetting());
    }

    @Override
    protected String getButtonText(DetailedDeviceModel model) {
        final DetailedStatus status = model.getStatus();

        // The lock state is shown only with sync and power ON; otherwise the label is NODATA_TEXT.
        if (status.getMetaSync() != MetaSync.SYNC) {
            return NODATA_TEXT;
        }

        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return NODATA_TEXT;
        }
        
        // A lock state with no display entry, such as UNDEFINED, falls back to NODATA_TEXT.
        if (!mDisplayHashmap.containsKey(status.getPowerSWLock())) {
            return NODATA_TEXT;
        }
        
        return mDisplayHashmap.get(status.getPowerSWLock());
    }

    @Override
    protected void setSelectHashMap() {
        mSelectHashmap.clear();
        mSelectHashmap.put(PowerSWLock.UNLOCK, getSelectString(PowerSWLock.UNLOCK));
        mSelectHashmap.put(PowerSWLock.LOCK, getSelectString(PowerSWLock.LOCK));
    }

    /**
     * Builds an item from the display label plus the current-state marker. With status LOCK,
     * UNLOCK gets its plain label and LOCK gets its label plus " ＊".
     */
    private String getSelectString(final PowerSWLock status) {
        return mDisplayHashmap.get(status) + setCurrentValue(status);
    }

    /**
     * 選択項目IN受信機のステータスの一致するかどうか判定して、一致する場合に"＊"を付けます。
     * @param status セレクトダイアログに表示する項目
     * @return 項目に付ける文字列
     */
    private String setCurrentValue(PowerSWLock status) {
        final DetailedStatus nowStatus = model.getStatus();

        // equals is called on the UNLOCK or LOCK constant, so a null current lock state just gives
        // no marker.
        return (status.equals(nowStatus.getPowerSWLock())) ? " ＊" : "";
    }

    @Override
    protected void setDisplayHashMap() {
        final Resources resource = mContext.getResources();
        final String[] powerSWLockDisplayString = resource
                .getStringArray(R.array.power_sw_lock_array);

        mDisplayHashmap.clear();
        // Index 0 is unlock and index 1 is lock. The resource array needs at least two entries, or
        // this throws ArrayIndexOutOfBoundsException.
        mDisplayHashmap.put(PowerSWLock.UNLOCK, powerSWLockDisplayString[0]);
        mDisplayHashmap.put(PowerSWLock.LOCK, powerSWLockDisplayString[1]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean getEnabled(DetailedDeviceModel model) {
        // Enabled only when the model is writable, paired, in sync and powered on; the first
        // failing check returns false.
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
