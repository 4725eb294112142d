/*
 * Wraps another item-selected listener and forwards onItemSelected only when the position differs
 * from the last one recorded; onNothingSelected is always forwarded.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;
import android.widget.AdapterView;

/**
 * 選択位置が変わらない場合の項目選択通知を抑止するリスナ.
 */
public class OnItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {
    private AdapterView.OnItemSelectedListener listener;
    private int lastPosition;
    
    /**
     * コンストラクタ.
     * @param l リスナ実装が格納されたオブジェクト
     */
    public OnItemSelectedListenerWrapper(AdapterView.OnItemSelectedListener l) {
        listener = l;
        // Starting at 0 means an initial callback for position 0 is not forwarded to the wrapped
        // listener.
        lastPosition = 0;
    }
    
    // CHECKSTYLE IGNORE FOR NEXT 1 LINE
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (lastPosition != position) {
            listener.onItemSelected(parent, view, position, id);
        }

        // Recorded after every call, forwarded or not, so a repeated position is always swallowed.
        lastPosition = position;
    }

    // CHECKSTYLE IGNORE FOR NEXT 1 LINE
    public void onNothingSelected(AdapterView<?> parent) {
        listener.onNothingSelected(parent);
    }
    
    /**
     * 完了選択位置を設定する.
     * @param pos 完了選択位置
     */
    public void setLastPosition(int pos) {
        lastPosition = pos;
    }
}
