/*
 * Shows a cancelable dialog, with no window title, that lists text items supplied by the caller.
 * Tapping an item passes its SelectDialogItem to the registered listener and then closes the
 * dialog. Each item becomes a TextView styled by the dwxSelectDialogTextStyle attribute and tagged
 * with its item. This lets one shared click listener find out which item was tapped from the
 * view's tag. Callers build the dialog, set a title, items and optionally a listener, then show
 * it.
 */
package com.draratro.promobile.wsm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.promobile.wsm.R;

import java.util.List;

public class SelectDialog extends Dialog {
    public interface OnSelectDialogListener {
        void onClickItem(SelectDialogItem item);
    }

    public static class SelectDialogItem {
        private final String mText;
        private final Object mData;

        public SelectDialogItem(String text, Object data) {
            mText = text;
            mData = data;
        }

        public String getText() {
            return mText;
        }

        public Object getData() {
            return mData;
        }
    }

    private OnSelectDialogListener mListener;

    /**
     * One instance serves every row. The cast relies on addItem having set each row's tag to its
     * SelectDialogItem.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                SelectDialogItem item = (SelectDialogItem) v.getTag();
                mListener.onClickItem(item);
            }
            // Runs even when no listener is set, so a tap always closes the dialog.
            dismiss();
        }
    };

    public SelectDialog(Context context) {
        super(context, R.style.dwxSelectDialog);
        // The Android window rule requires this to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_select_dialog);
        setCancelable(true);
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.select_dialog_title);
        titleView.setText(title);
    }

    /**
     * Rows are appended to whatever the list view already holds, so a second call shows both lists
     * one after the other.
     */
    public void setItemList(List<SelectDialogItem> items) {
        LinearLayout parent = (LinearLayout) findViewById(R.id.select_dialog_item_list);
        for (SelectDialogItem item : items) {
            addItem(item, parent);
        }
    }

    public void setOnSelectDialogListener(OnSelectDialogListener listener) {
        mListener = listener;
    }

    private void addItem(SelectDialogItem item, LinearLayout parent) {
        TextView textView = new TextView(getContext(), null, R.attr.dwxSelectDialogTextStyle);
        textView.setText(item.getText());
        textView.setTag(item);
        textView.setOnClickListener(mOnItemClickListener);
        parent.addView(textView);
    }
}
