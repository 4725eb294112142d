/*
 * Shows one device's link-quality icon, chosen from three inputs: the link quality level, the
 * remote setting and the power switch state. setLinkQuality stores the three inputs, and only when
 * one of them has changed does it call setCorrectDrawable to pick the icon and then redraw. In the
 * layout editor the view shows the level-3 icon, since no data reaches it there.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.LinkQuality;
import com.draratro.bprl.dwxcomms.data.RemoteSetting;
import com.draratro.promobile.wsm.R;

public class LinkQualityMeterView extends ImageView {

	/**
	 * These starting values are the baseline for the change check, so a first setLinkQuality call
	 * with exactly these values returns early and sets no drawable or visibility.
	 */
	private LinkQuality linkQualityLevel = LinkQuality.LINK_QUALITY_LINK_LOST;
	private RemoteSetting remoteSetting = RemoteSetting.OFF;
	private CommonStatusPowerSWState commonStatusPowerSWState = CommonStatusPowerSWState.ON;
	
	public LinkQualityMeterView(Context context) {
		super(context);
		displayForEditMode();
	}

	public LinkQualityMeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		displayForEditMode();
	}

	public LinkQualityMeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		displayForEditMode();
	}

	/**
	 * Runs only in the layout editor, so a running app shows nothing until a real update arrives.
	 */
	private void displayForEditMode() {
		if(isInEditMode()) {
			setImageDrawable(getResources().getDrawable(R.drawable.link_quality_3_white));
		}
	}
	
	public void setLinkQuality(LinkQuality linkQuality, RemoteSetting remoteSetting, CommonStatusPowerSWState commonStatusPowerSWState) {
		// When all three inputs match the stored ones, the call skips the drawable lookup and the
		// redraw.
		if( linkQualityLevel.equals(linkQuality) && this.remoteSetting.equals(remoteSetting) && this.commonStatusPowerSWState.equals(commonStatusPowerSWState)) {
			return;
		}
		linkQualityLevel = linkQuality;
		this.remoteSetting = remoteSetting;
		this.commonStatusPowerSWState = commonStatusPowerSWState;
		setCorrectDrawable();
		invalidate();
	}
	
	/**
	 * The return type is Object, so callers must cast to LinkQuality.
	 */
	public Object getLinkQuality() {
		return linkQualityLevel;
	}

	/**
	 * Visibility and icon follow from the remote setting first and the level last. For example, ON
	 * with the power switch ON and LINK_QUALITY_LEVEL_2 gives link_quality_2_white, while PAIRING
	 * gives the lost icon whatever the level.
	 */
	public void setCorrectDrawable() {
		switch(remoteSetting) {
		// This branch is written first but still only catches settings other than PAIRING and ON.
		// INVISIBLE hides the icon but keeps its space in the layout.
		default:
			setVisibility(INVISIBLE);
			break;
		case PAIRING:
			setVisibility(VISIBLE);
			setImageDrawable(getResources().getDrawable(R.drawable.link_quality_lost));
			break;
		case ON:
			setVisibility(VISIBLE);
			
			// A power switch in any state other than ON shows the lost icon whatever the reported
			// level.
			if( commonStatusPowerSWState != CommonStatusPowerSWState.ON) {
				setImageDrawable(getResources().getDrawable(R.drawable.link_quality_lost));
				return;
			}
			
			switch(linkQualityLevel) {
			case LINK_QUALITY_LINK_LOST:
				setImageDrawable(getResources().getDrawable(R.drawable.link_quality_lost));
				break;
			case LINK_QUALITY_LEVEL_0:
				setImageDrawable(getResources().getDrawable(R.drawable.link_quality_0_white));
				break;
			case LINK_QUALITY_LEVEL_1:
				setImageDrawable(getResources().getDrawable(R.drawable.link_quality_1_white));
				break;
			case LINK_QUALITY_LEVEL_2:
				setImageDrawable(getResources().getDrawable(R.drawable.link_quality_2_white));
				break;
			case LINK_QUALITY_LEVEL_3:
				setImageDrawable(getResources().getDrawable(R.drawable.link_quality_3_white));
				break;
			// Any level without its own case falls back to the lost icon.
			default:
				setImageDrawable(getResources().getDrawable(R.drawable.link_quality_lost));
				break;
			}
			break;
		}
	}
}
