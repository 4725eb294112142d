/*
 * Drives the power-save button. The label shows ACTIVE or SLEEP using strings from
 * power_save_array, the dialog offers those two states, and the choice is sent with
 * model.setPowerSaveStatus. Neither the label nor the enabled state checks sync; both require the
 * power switch to be ON, and getEnabled also requires a writable, paired model. setSelectHashMap
 * reuses the display strings, so setDisplayHashMap has to run before it. A successful command
 * calls updateStatic to redraw.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

/**
 * 省電力ボタンのプロパティ定義.
 */
public class PowerSaveButtonProperty extends AbstractButtonProperty {

    /**
     * コンストラクタ.
     * @param view View
     * @param context Context
     */
    public PowerSaveButtonProperty(View view, Context context) {
        super(view, context);

        mDialogTitle = mContext.getResources().getString(R.string.power_save);
    }

    @Override
    public void initialise(final DetailedDeviceModel model) {
        // 選択ダイアログのリスナを設定する
        mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener() {

            public void onClickItem(SelectDialog.SelectDialogItem item) {
                // Logged before the read-only check, so ignored clicks are still recorded.
                logger.info("Detailed Device Select:" + mDialogTitle + "-"
                        + item.getData());

                // 読み取り専用の場合は送信しない
                if (model.isReadOnly()) {
                    return;
                }

                // 選択肢以外の値をクリックされたらUNDEFINEDを送信する
                PowerSaveStatus selected = PowerSaveStatus.UNDEFINED;
                
                // Item data that is not a selection key is sent as PowerSaveStatus.UNDEFINED.
                if (mSelectHashmap.containsKey(item.getData())) {
                    selected = (PowerSaveStatus) item.getData();
                }

                final int ret = model.setPowerSaveStatus(selected);
                // E_RET_NORMAL redraws the button, E_RET_NO_CHANGE does nothing, and other results
                // show the setting-failed dialog.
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
        // Early-return chain equal to an OR of four comparisons: power switch, power-save status,
        // link quality and remote setting. A sync change alone does not trigger a redraw.
        if (oldStatus.getCommonStatusPowerSWState() != newStatus
                .getCommonStatusPowerSWState()) {
            return true;
        } else if (oldStatus.getPowerSaveStatus() != newStatus
                .getPowerSaveStatus()) {
            return true;
        } else if (oldStatus.getLinkQuality() != newStatus.getLinkQuality()) {
            return true;
        } else if (oldStatus.getRemoteSetting() != newStatus.getRemoteSetting()) {
            return true;
        }

        return false;
    }

    @Override
    public String getButtonText(DetailedDeviceModel model) {
        final DetailedStatus status = model.getStatus();

        // With power not ON, the label is NODATA_TEXT whatever the power-save status is.
        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return NODATA_TEXT;
        }
        // 表示用の文字列がテーブルにない場合
        if (!mDisplayHashmap.containsKey(status.getPowerSaveStatus())) {
            return NODATA_TEXT;
        }

        // UNDEFINED and any other status outside ACTIVE and SLEEP never reach this line, because
        // the containsKey check above catches them.
        return mDisplayHashmap.get(status.getPowerSaveStatus());
    }

    @Override
    public void setSelectHashMap() {
        
        // Each item is a display label plus the marker. With status SLEEP, ACTIVE keeps its plain
        // label and SLEEP gets " ＊" appended.
        mSelectHashmap.clear();
        mSelectHashmap.put(PowerSaveStatus.ACTIVE, mDisplayHashmap
                .get(PowerSaveStatus.ACTIVE)
                + setCurrentValue(PowerSaveStatus.ACTIVE));
        mSelectHashmap.put(PowerSaveStatus.SLEEP, mDisplayHashmap
                .get(PowerSaveStatus.SLEEP)
                + setCurrentValue(PowerSaveStatus.SLEEP));
    }

    /**
     * 選択項目IN受信機のステータスの一致するかどうか判定して、一致する場合に"＊"を付けます。
     * @param status セレクトダイアログに表示する項目
     * @return 項目に付ける文字列
     */
    private String setCurrentValue(PowerSaveStatus status) {
        final DetailedStatus nowStatus = model.getStatus();
        // equals is called on the ACTIVE or SLEEP constant, so a null current status yields no
        // marker and no exception.
        return (status.equals(nowStatus.getPowerSaveStatus())) ? " ＊" : "";
    }

    @Override
    protected void setDisplayHashMap() {
        final Resources resource = mContext.getResources();
        final String[] powerSaveDisplayString = resource
                .getStringArray(R.array.power_save_array);
        
        mDisplayHashmap.clear();
        // Index 0 is active and index 1 is sleep; a resource array shorter than two entries throws
        // ArrayIndexOutOfBoundsException.
        mDisplayHashmap.put(PowerSaveStatus.ACTIVE, powerSaveDisplayString[0]);
        mDisplayHashmap.put(PowerSaveStatus.SLEEP, powerSaveDisplayString[1]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean getEnabled(DetailedDeviceModel model) {
        // Enabled only when the model is writable, paired and powered on; the first failing check
        // returns false.
        if (model.isReadOnly()) {
            return false;
        }

        if (!model.isPaired()) {
            return false;
        }

        final DetailedStatus status = model.getStatus();

        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return false;
        }

        return true;
    }
}
