/*
 * Shows whether the internal or the external sync source is in use, by swapping between two icons.
 * The external icon blinks through a reversing alpha animation unless the status is LOCK and
 * playback is not forced. setSyncSource first resolves the source to one of two display codes and
 * then updates visibility, image and animation, changing each only when needed. The animation
 * object is built once in the constructor and reused.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.bprl.dwxcomms.data.SyncSourceStatus;
import com.draratro.promobile.wsm.R;

import org.apache.log4j.Logger;

/**
 * シンクソースを表示するためのコンポーネントです。 テンプレートではアニメーションするので、変更時にアニメーションを更新します。
 */
public class SyncSourceIndicatorView extends ImageView {
    private final Logger logger = Logger.getLogger(SyncSourceIndicatorView.class);

    private AlphaAnimation animation;

    private final int DISPLAY_INT = 1;
    private final int DISPLAY_EXT = 2;

    public SyncSourceIndicatorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeAnimation();
        editModeDisplay();
    }

    public SyncSourceIndicatorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializeAnimation();
        editModeDisplay();
    }

    public SyncSourceIndicatorView(final Context context) {
        super(context);
        initializeAnimation();
        editModeDisplay();
    }

    private void initializeAnimation() {
        // Fades from opaque to transparent over 500 ms and then plays in reverse, repeating
        // forever, so one full blink lasts 1 s.
        animation = new AlphaAnimation(1.0f, 0);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * The background is always black. In a layout editor preview, the internal icon is shown so
     * the view is visible.
     */
    private void editModeDisplay() {
        setBackgroundColor(getResources().getColor(R.color.black));
        if (isInEditMode()) {
            setImageDrawable(getResources().getDrawable(R.drawable.sync_source_int));
        }
    }

    /**
     * シンクソースの変更時の設定です。intであればアニメーションを終了し、extであればアニメーションを開始します。 シンクソースがautoの場合、シンクソースステータス情報を参照し、intであれば内部同期を、extであれば外部同期を表示します
     * 
     * @param syncSource
     * @param syncSourceStatus
     * @param forcePlayAnimation
     */
    public void setSyncSource(final SyncSource syncSource, final SyncSourceStatus syncSourceStatus,
            final boolean forcePlayAnimation) {
        int displaySyncSource;
        switch (syncSource) {
        case SYNC_SOURCE_AUTO:
            // For AUTO, only LOCK shows external; any other status shows internal.
            if (syncSourceStatus.equals(SyncSourceStatus.LOCK)) {
                displaySyncSource = DISPLAY_EXT;
            } else {
                displaySyncSource = DISPLAY_INT;
            }
            break;
        case SYNC_SOURCE_EXTERNAL:
            displaySyncSource = DISPLAY_EXT;
            break;

        case SYNC_SOURCE_INTERNAL:
            displaySyncSource = DISPLAY_INT;
            break;
        default:
            // An unexpected source is logged and displayed as internal.
            logger.error("illegal process syncSource:" + syncSource);
            displaySyncSource = DISPLAY_INT;
        }
        if (displaySyncSource == DISPLAY_EXT) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }

            // The icon is reset only when a freshly loaded drawable does not equal the current
            // one.
            if (!getResources().getDrawable(R.drawable.sync_source_ext).equals(getDrawable())) {
                setImageDrawable(getResources().getDrawable(R.drawable.sync_source_ext));
            }
            // External blinks while unlocked, or whenever forcePlayAnimation is true. The
            // getAnimation() check keeps a running blink from being restarted on every call.
            if (forcePlayAnimation || !syncSourceStatus.equals(SyncSourceStatus.LOCK)) {
                if (getAnimation() == null) {
                    startAnimation(animation);
                }
            } else {
                clearAnimation();
            }
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (!getResources().getDrawable(R.drawable.sync_source_int).equals(getDrawable())) {
                setImageDrawable(getResources().getDrawable(R.drawable.sync_source_int));
            }
            // The internal icon is always shown steady.
            clearAnimation();
        }
    }
}
