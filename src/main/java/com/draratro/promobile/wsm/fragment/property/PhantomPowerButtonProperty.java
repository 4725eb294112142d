/*
 * Drives the 48V phantom-power button: it labels the current phantom status, offers OFF and ON in
 * a dialog and sends the choice with model.setPhantomStatus. Labels come from phantom_power_array,
 * where index 0 is no function, 1 is off and 2 is on. Bit 0x02 of the model's phantom table
 * decides whether 48V is available; without it the label is the no-function text and the button is
 * disabled. getEnabled also compares mButtonText with mNoFunction, which only setDisplayHashMap
 * fills.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.PhantomStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.dialog.SelectDialog;

import java.util.LinkedHashMap;

/**
 * 48Vボタンのプロパティ定義.
 */
public class PhantomPowerButtonProperty extends AbstractButtonProperty {

    /** 48V設定可/不可ビット. */
    private static final int ON_48V_BIT = 0x02;

    /** 「機能なし」の表示文字列. */
    private String mNoFunction;

    /**
     * コンストラクタ.
     * @param view View
     * @param context Context
     */
    public PhantomPowerButtonProperty(View view, Context context) {
        super(view, context);
        mDialogTitle = mContext.getResources().getString(R.string._48v);
    }

    @Override
    public void initialise(final DetailedDeviceModel model) {

        // 選択ダイアログのリスナを設定する
        mOnSelectDialogListener = new SelectDialog.OnSelectDialogListener() {
            public void onClickItem(SelectDialog.SelectDialogItem item) {
                // 読み取り専用の場合は送信しない
                if (model.isReadOnly()) {
                    return;
                }

                // 選択肢以外の値をクリックされたらUNDEFINEDを送信する
                PhantomStatus selected = PhantomStatus.UNDEFINED;
                
                // Item data that is not a selection key is sent as PhantomStatus.UNDEFINED instead
                // of being dropped.
                if (mSelectHashmap.containsKey(item.getData())) {
                    selected = (PhantomStatus) item.getData();
                }

                final int ret = model.setPhantomStatus(selected);
                // E_RET_NORMAL redraws the button, E_RET_NO_CHANGE does nothing, and every other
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
        // Phantom status, sync and power switch feed the label; link-quality and remote-setting
        // changes also trigger a redraw.
        return (oldStatus.getPhantomStatus() != newStatus.getPhantomStatus())
                || (oldStatus.getMetaSync() != newStatus.getMetaSync())
                || (oldStatus.getCommonStatusPowerSWState() != newStatus
                        .getCommonStatusPowerSWState())
                || (oldStatus.getLinkQuality() != newStatus.getLinkQuality())
                || (oldStatus.getRemoteSetting() != newStatus.getRemoteSetting());
    }

    @Override
    protected String getButtonText(DetailedDeviceModel model) {
        final DetailedStatus status = model.getStatus();

        // Without sync or with power not ON, the label is NODATA_TEXT whatever the table says.
        if (status.getMetaSync() != MetaSync.SYNC) {
            return NODATA_TEXT;
        }

        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return NODATA_TEXT;
        }

        // Masks the phantom table with 0x02. A table of 0x03 keeps the bit and falls through to
        // the status lookup, while 0x01 gives 0 and returns the no-function label.
        if ((model.getPhantomTable() & ON_48V_BIT) == 0) {
            return mDisplayHashmap.get(PhantomStatus.NO_FUNCTION);
        }
        
        // Any status without a display entry, such as UNDEFINED, shows NODATA_TEXT.
        if (!mDisplayHashmap.containsKey(status.getPhantomStatus())) {
            return NODATA_TEXT;
        }
        
        return mDisplayHashmap.get(status.getPhantomStatus());
    }

    @Override
    protected void setSelectHashMap() {
        final Resources resource = mContext.getResources();
        final String[] phantomSelectString = resource
                .getStringArray(R.array.phantom_power_array);

        // A new LinkedHashMap keeps insertion order, so OFF is listed before ON in the dialog.
        mSelectHashmap = new LinkedHashMap<>();
        mSelectHashmap.clear();
        // Index 0 (no function) is left out, so only OFF and ON are selectable; whichever matches
        // the current status gets " ＊".
        mSelectHashmap.put(PhantomStatus.OFF, phantomSelectString[1]
                + setCurrentValue(PhantomStatus.OFF));
        mSelectHashmap.put(PhantomStatus.ON, phantomSelectString[2]
                + setCurrentValue(PhantomStatus.ON));
    }

    /**
     * 選択項目IN受信機のステータスの一致するかどうか判定して、一致する場合に"＊"を付けます。
     * @param status セレクトダイアログに表示する項目のステータス
     * @return 項目に付ける文字列
     */
    private String setCurrentValue(final PhantomStatus status) {
        final DetailedStatus nowStatus = model.getStatus();

        // equals is called on the OFF or ON constant passed in, so the comparison works even if
        // the current phantom status is null.
        return status.equals(nowStatus.getPhantomStatus()) ? " ＊" : "";
    }

    @Override
    protected void setDisplayHashMap() {
        final Resources resource = mContext.getResources();
        final String[] phantomDisplayString = resource
                .getStringArray(R.array.phantom_power_array);

        mDisplayHashmap.clear();
        mDisplayHashmap.put(PhantomStatus.NO_FUNCTION, phantomDisplayString[0]);
        // Cached for getEnabled, which compares the button text against it.
        mNoFunction = phantomDisplayString[0];
        mDisplayHashmap.put(PhantomStatus.OFF, phantomDisplayString[1]);
        mDisplayHashmap.put(PhantomStatus.ON, phantomDisplayString[2]);
    }
    
    @Override
    protected boolean getEnabled(DetailedDeviceModel model) {
        // Checks run in order: writable, power ON, paired, 48V bit set, then button text not equal
        // to the no-function label. The first failure returns false.
        if (model.isReadOnly()) {
            return false;
        }

        final DetailedStatus status = model.getStatus();
        
        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            return false;
        }

        if (!model.isPaired()) {
            return false;
        }
        
        // 機能なしの場合は無効
        if ((model.getPhantomTable() & ON_48V_BIT) == 0) {
            return false;
        }

        
        // Compares the inherited mButtonText with the no-function label cached in
        // setDisplayHashMap; when they match, the button stays disabled.
        if (mButtonText.equals(mNoFunction)) {
            return false;
        }
                
        return true;
    }
}
