/*
 * Shows one wireless device as an icon tile: it inflates the device_icon layout, then keeps a
 * transmitter image, receiver and transmitter names, pairing and muting icons, and four indicator
 * bars, each bar drawn as an upper and an under view with gradient backgrounds. Every setter
 * compares its input with the last value it drew, kept in fields, and repaints only on a change.
 * resizeContainer sets the tile height and decides which parts fit. When parts are hidden it also
 * resets the matching cached values, so the next setter call after the tile grows redraws them.
 * setIndicatorStatus stores the power-save status that setTransmitterType later compares against.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.TransmitterType;
import com.draratro.promobile.wsm.PairedStatus;
import com.draratro.promobile.wsm.R;

public class DeviceIconView extends LinearLayout {

  private LinearLayout iconContainer;
  private RelativeLayout iconRelativeContainer;
  public final ImageView iconImage;
  /**
   * Last drawn transmitter state. setTransmitterType compares against these three fields and
   * returns early when all of them match.
   */
  private boolean mTransmitterActive;
  public final TextView mTransmitterName;
  private final TextView mReceiverName;
  private TransmitterType mTransmitterType;
  private PowerSaveStatus mPowerSaveStatus;
  private final ImageView pairingIcon;
  /**
   * Last pairing status drawn. Compared by reference in setPairingIcon.
   */
  private PairedStatus pairedStatus;
  /**
   * False when the container is shorter than the pairing drawable. setPairingIcon then keeps the
   * icon hidden.
   */
  private boolean pairingIconVisible;
  private final ImageView mutingIcon;
  private AFOutput afOutput;
  private boolean mutingIconVisible;
  private final View indicatorRFBackUpper;
  private final View indicatorRFBackUnder;
  private final View indicatorQLBackUpper;
  private final View indicatorQLBackUnder;
  private final View indicatorPKBackUpper;
  private final View indicatorPKBackUnder;
  private final View indicatorBTBackUpper;
  private final View indicatorBTBackUnder;
  /**
   * Last inputs to setIndicatorStatus. The per-indicator flags are stored masked by the active
   * flag, so they read false after any inactive call.
   */
  private boolean indicatorActiveStatus;
  private boolean indicatorRfOverStatus;
  private boolean indicatorRfUnderStatus;
  private boolean indicatorQLStatus;
  private boolean indicatorPKStatus;
  private boolean indicatorBTStatus;

  /**
   * Static, so all tiles share one measured height. Zero means it has not been measured yet.
   */
  private static float pairingIconHeight;
  private static float mutingIconHeight;
  /**
   * True means the container is at or below its minimum height, which hides the transmitter image.
   * It starts true, so the image stays hidden until resizeContainer gives a larger height.
   */
  private boolean minHeightFlag;

  public DeviceIconView(Context context) {
    super(context);
    LayoutInflater inflater = LayoutInflater.from(context);

    setOrientation(LinearLayout.VERTICAL);
    // Inflated without a parent. It is attached to this layout later by addView.
    iconContainer = (LinearLayout) inflater.inflate(R.layout.device_icon, null);
    iconRelativeContainer = (RelativeLayout) iconContainer.findViewById(R.id.iconRelativeLayout);
    iconImage = (ImageView) iconContainer.findViewById(R.id.transmitterIcon);
    mTransmitterActive = false;
    mTransmitterName = (TextView) iconContainer.findViewById(R.id.transmitterName);
    mReceiverName = (TextView) iconContainer.findViewById(R.id.receiverName);
    mTransmitterType = TransmitterType.UNKNOWN;
    mPowerSaveStatus = PowerSaveStatus.UNDEFINED;
    pairingIcon = (ImageView) iconContainer.findViewById(R.id.paringIcon);
    pairedStatus = PairedStatus.PAIRED_OFF;
    pairingIconVisible = true;
    mutingIcon = (ImageView) iconContainer.findViewById(R.id.mutingIcon);
    afOutput = AFOutput.UNDEFINED;
    mutingIconVisible = true;
    indicatorRFBackUpper = iconContainer
        .findViewById(R.id.device_icon_indicator_rf_upper);
    indicatorRFBackUnder = iconContainer
        .findViewById(R.id.device_icon_indicator_rf_under);
    indicatorQLBackUpper = iconContainer
        .findViewById(R.id.device_icon_indicator_ql_upper);
    indicatorQLBackUnder = iconContainer
        .findViewById(R.id.device_icon_indicator_ql_under);
    indicatorPKBackUpper = iconContainer
        .findViewById(R.id.device_icon_indicator_pk_upper);
    indicatorPKBackUnder = iconContainer
        .findViewById(R.id.device_icon_indicator_pk_under);
    indicatorBTBackUpper = iconContainer
        .findViewById(R.id.device_icon_indicator_bt_upper);
    indicatorBTBackUnder = iconContainer
        .findViewById(R.id.device_icon_indicator_bt_under);
    // Every bar starts white, which matches indicatorActiveStatus being false. The first active
    // call in setIndicatorStatus then repaints them gray.
    setIndicatorWhite(indicatorRFBackUpper, indicatorRFBackUnder);
    setIndicatorWhite(indicatorQLBackUpper, indicatorQLBackUnder);
    setIndicatorWhite(indicatorPKBackUpper, indicatorPKBackUnder);
    setIndicatorWhite(indicatorBTBackUpper, indicatorBTBackUnder);
    indicatorActiveStatus = false;
    indicatorRfOverStatus = false;
    indicatorRfUnderStatus = false;
    indicatorQLStatus = false;
    indicatorPKStatus = false;
    indicatorBTStatus = false;

    minHeightFlag = true;

    addView(iconContainer);

    iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.device_none));

    // Measured lazily from whichever context builds the first tile, and reused afterwards.
    if (pairingIconHeight == 0) {
      pairingIconHeight = getImageDrawableHeight(context, R.drawable.pairing_on);
    }
    if (mutingIconHeight == 0) {
      mutingIconHeight = getImageDrawableHeight(context, R.drawable.muting);
    }
  }

  public void resizeContainer(final int height, final int minimumHeight) {
    ViewGroup.LayoutParams params = iconRelativeContainer.getLayoutParams();
    params.height = height;
    iconRelativeContainer.setLayoutParams(params);

    // For example, height 80 with minimum 60 clears the flag, while height 60 sets it, because
    // equal counts as minimum.
    if (height > minimumHeight) {
      minHeightFlag = false;
    } else {
      minHeightFlag = true;
      // Resetting the cached type makes the next setTransmitterType call after a grow miss the
      // cache, so the image is redrawn.
      mTransmitterType = TransmitterType.UNKNOWN;
    }

    // For example, a pairing drawable with intrinsic height 24 and a container height of 20 gives
    // false, so the icon is hidden.
    pairingIconVisible = pairingIconHeight <= height;
    if (!pairingIconVisible) {
      // UNDEFINE differs from the statuses callers pass, so the next setPairingIcon call after the
      // tile grows repaints the icon.
      pairedStatus = PairedStatus.UNDEFINE;
    }
    mutingIconVisible = mutingIconHeight <= height;
    if (!mutingIconVisible) {
      afOutput = AFOutput.UNDEFINED;
    }
  }

  public void setTransmitterType(final Context context, final boolean isActive,
      final TransmitterType transmitterType, final PowerSaveStatus powerSaveStatus) {
    // Returns before the cache is written, so a later call at full height still compares against
    // the older state.
    if (minHeightFlag) {
      iconImage.setVisibility(View.INVISIBLE);
      return;
    }
    iconImage.setVisibility(View.VISIBLE);
    // mPowerSaveStatus is written only by setIndicatorStatus, so this check uses the status from
    // the last indicator update.
    if (transmitterType.equals(mTransmitterType) && (mTransmitterActive == isActive)
        && (mPowerSaveStatus.equals(powerSaveStatus))) {
      return;
    }

    mTransmitterType = transmitterType;
    mTransmitterActive = isActive;

    Resources resources = context.getResources();
    // An active transmitter picks its image by model family, and any model not listed gets the
    // unknown image. An inactive one shows sleep or none.
    if (mTransmitterActive) {
      if (mTransmitterType.equals(TransmitterType.DWM_01)
          || mTransmitterType.equals(TransmitterType.DWM_02)
          || mTransmitterType.equals(TransmitterType.DWM_02N)) {
        // For a mic
        iconImage.setImageDrawable(resources.getDrawable(R.drawable.device_mic));
      } else if (mTransmitterType.equals(TransmitterType.DWM_03N)) {
        // For a mic
        iconImage.setImageDrawable(resources.getDrawable(R.drawable.device_mic_dwm03n));
      } else if (mTransmitterType.equals(TransmitterType.DWT_B01)
          || mTransmitterType.equals(TransmitterType.DWT_B01E)
          || mTransmitterType.equals(TransmitterType.DWT_B01N)) {
        // For a bodypack
        iconImage.setImageDrawable(resources.getDrawable(R.drawable.device_bodypack));
      } else if (mTransmitterType.equals(TransmitterType.DWT_P01)
                 || mTransmitterType.equals(TransmitterType.DWT_P01E)){
        // For a type P transmitter
        iconImage.setImageDrawable(resources.getDrawable(R.drawable.device_type_p));
      } else {
        // Device is active, but type is not identified.
        iconImage.setImageDrawable(resources.getDrawable(R.drawable.device_unknown));
      }
    } else {
      if (powerSaveStatus.equals(PowerSaveStatus.SLEEP)) {
        // Sleep status
        iconImage.setImageDrawable(resources.getDrawable(R.drawable.device_sleep));
      } else {
        // Draw NONE icon
        iconImage.setImageDrawable(resources.getDrawable(R.drawable.device_none));
      }
    }
  }

  public void setReceiverName(final String receiverName) {
    // Skips setText when the shown text already equals the new name.
    if (mReceiverName.getText().equals(receiverName) == false) {
      mReceiverName.setText(receiverName);
    }
  }

  public void setTransmitterName(final String transmitterName) {
    if (mTransmitterName.getText().equals(transmitterName) == false) {
      mTransmitterName.setText(transmitterName);
    }
  }

  /**
   * Only the visibility argument is applied, and only to the transmitter image.
   */
  public void setChildVisibility(final int visibility, final int top, final int bottom) {
    iconImage.setVisibility(visibility);
  }

  public void setPairingIcon(final Context context,
                             final PairedStatus pairingStatus) {
    // While the icon does not fit, it stays hidden and pairedStatus is left unchanged.
    if (pairingIconVisible) {
      Resources resources = context.getResources();
      if (pairedStatus != pairingStatus) {
        if (pairingStatus.equals(PairedStatus.PAIRED_ESTABLISH)) {
          pairingIcon.setImageDrawable(resources.getDrawable(R.drawable.pairing_on));
          pairingIcon.setVisibility(View.VISIBLE);
        } else if (pairingStatus.equals(PairedStatus.PAIRED_LOST)
            || pairingStatus.equals(PairedStatus.PAIRING_NOW)) {
          pairingIcon.setImageDrawable(resources.getDrawable(R.drawable.pairing_off));
          pairingIcon.setVisibility(View.VISIBLE);
        } else {
          // Any status other than established, lost or pairing-now hides the icon.
          pairingIcon.setVisibility(View.INVISIBLE);
        }
        pairedStatus = pairingStatus;
      }
    } else {
      // Runs on every call while the icon does not fit, hiding it even if the status is unchanged.
      pairingIcon.setVisibility(View.INVISIBLE);
    }
  }

  public void setMutingIcon(final Context context,
                            final AFOutput muteStatus) {
    if (mutingIconVisible) {
      if (afOutput != muteStatus) {
        Resources resources = context.getResources();
        // Only MUTING shows the icon. Every other output hides it.
        if (muteStatus.equals(AFOutput.MUTING)) {
          mutingIcon.setImageDrawable(resources.getDrawable(R.drawable.muting));
          mutingIcon.setVisibility(View.VISIBLE);
        } else {
          mutingIcon.setVisibility(View.INVISIBLE);
        }
        afOutput = muteStatus;
      }
    } else {
      mutingIcon.setVisibility(View.INVISIBLE);
    }
  }

  public void setIndicatorStatus(final Context context,
                                 final boolean activeStatus,
                                 final boolean rfOverStatus, final boolean rfUnderStatus,
                                 final boolean qlStatus, final boolean pkStatus,
                                 final boolean btStatus,
                                 final PowerSaveStatus powerSaveStatus) {
    if (activeStatus) {
      // On the switch from inactive to active, all four bars first go to the gray baseline. The
      // checks below then add colors, and they compare against flags that were stored false while
      // inactive, so any true input is painted.
      if (indicatorActiveStatus == false) {
        setIndicatorGray(indicatorRFBackUpper, indicatorRFBackUnder);
        setIndicatorGray(indicatorQLBackUpper, indicatorQLBackUnder);
        setIndicatorGray(indicatorPKBackUpper, indicatorPKBackUnder);
        setIndicatorGray(indicatorBTBackUpper, indicatorBTBackUnder);
      }
      // Over-range takes priority. With both rfOver and rfUnder true the bar goes orange, and only
      // rfOver is cached.
      if (indicatorRfOverStatus != rfOverStatus
          || rfUnderStatus != indicatorRfUnderStatus) {
        if (rfOverStatus) {
          setIndicatorOrange(indicatorRFBackUpper, indicatorRFBackUnder);
        } else if (rfUnderStatus) {
          setIndicatorRed(indicatorRFBackUpper, indicatorRFBackUnder);
        } else {
          setIndicatorGray(indicatorRFBackUpper, indicatorRFBackUnder);
        }
      }
      // QL is red when its flag is set and gray otherwise, and is repainted only when the flag
      // changes.
      if (qlStatus != indicatorQLStatus) {
        if (qlStatus) {
          setIndicatorRed(indicatorQLBackUpper, indicatorQLBackUnder);
        } else {
          setIndicatorGray(indicatorQLBackUpper, indicatorQLBackUnder);
        }
      }
      // In SLEEP, PK and BT go white once on entering it or on turning active over the gray
      // baseline. Leaving SLEEP forces a repaint even if the flag is unchanged.
      if (powerSaveStatus.equals(PowerSaveStatus.SLEEP)) {
        if (!powerSaveStatus.equals(mPowerSaveStatus) || !indicatorActiveStatus) {
          setIndicatorWhite(indicatorPKBackUpper, indicatorPKBackUnder);
        }
      } else if (pkStatus != indicatorPKStatus
          || !powerSaveStatus.equals(mPowerSaveStatus)) {
        if (pkStatus) {
          setIndicatorRed(indicatorPKBackUpper, indicatorPKBackUnder);
        } else {
          setIndicatorGray(indicatorPKBackUpper, indicatorPKBackUnder);
        }
      }
      if (powerSaveStatus.equals(PowerSaveStatus.SLEEP)) {
        if (!powerSaveStatus.equals(mPowerSaveStatus) || !indicatorActiveStatus) {
          setIndicatorWhite(indicatorBTBackUpper, indicatorBTBackUnder);
        }
      } else if (btStatus != indicatorBTStatus
          || !powerSaveStatus.equals(mPowerSaveStatus)) {
        if (btStatus) {
          setIndicatorRed(indicatorBTBackUpper, indicatorBTBackUnder);
        } else {
          setIndicatorGray(indicatorBTBackUpper, indicatorBTBackUnder);
        }
      }
    } else if (indicatorActiveStatus) {
      setIndicatorWhite(indicatorRFBackUpper, indicatorRFBackUnder);
      setIndicatorWhite(indicatorQLBackUpper, indicatorQLBackUnder);
      setIndicatorWhite(indicatorPKBackUpper, indicatorPKBackUnder);
      setIndicatorWhite(indicatorBTBackUpper, indicatorBTBackUnder);
    }
    indicatorActiveStatus = activeStatus;
    indicatorRfOverStatus = activeStatus && rfOverStatus;
    // rfUnder is cached only when rfOver is false, matching the paint priority above, so a later
    // change between over and under is detected.
    indicatorRfUnderStatus = activeStatus && !rfOverStatus && rfUnderStatus;
    indicatorQLStatus = activeStatus && qlStatus;
    indicatorPKStatus = activeStatus && pkStatus;
    indicatorBTStatus = activeStatus && btStatus;
    // Saved even when inactive, so the SLEEP comparisons above and in setTransmitterType see the
    // latest status.
    mPowerSaveStatus = powerSaveStatus;
  }

  /**
   * Gray, orange and red each use separate upper and under gradients. White uses one drawable for
   * both views.
   */
  private void setIndicatorGray(final View upper, final View under) {
    upper.setBackgroundResource(R.drawable.gradient_gray_upper);
    under.setBackgroundResource(R.drawable.gradient_gray_under);
  }

  private void setIndicatorOrange(final View upper, final View under) {
    upper.setBackgroundResource(R.drawable.gradient_orange_upper);
    under.setBackgroundResource(R.drawable.gradient_orange_under);
  }

  private void setIndicatorRed(final View upper, final View under) {
    upper.setBackgroundResource(R.drawable.gradient_red_upper);
    under.setBackgroundResource(R.drawable.gradient_red_under);
  }

  private void setIndicatorWhite(final View upper, final View under) {
    upper.setBackgroundResource(R.drawable.gradient_white);
    under.setBackgroundResource(R.drawable.gradient_white);
  }

  /**
   * Returns the drawable's intrinsic pixel height, widened to float for the comparisons in
   * resizeContainer.
   */
  private static float getImageDrawableHeight(final Context context, final int image) {
    return context.getResources().getDrawable(image).getIntrinsicHeight();
  }
}
