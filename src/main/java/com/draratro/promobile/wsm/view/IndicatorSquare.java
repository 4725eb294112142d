package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.util.DimensionHelper;

/**
 * Class describing a square indication point of a signal state.
 */
public class IndicatorSquare extends TextView {
  /**
   * Raw pixels, not scaled for density.
   */
  private static final int DEFAULT_SIZE_PX = 20;
  private static final int PADDING_DIP = 2;
  /**
   * Describes the main signal states of the indicator.
   */
  public enum State {
    /**
     * Good state.
     */
    GOOD,
    /**
     * Error state.
     */
    ERROR,
    /**
     * Warning state.
     */
    WARNING,
    /**
     * Disabled state.
     */
    DISABLED
  }
  private State state;

  /**
   * Constructor.
   *
   * @param context
   *          context that accedes this view
   */
  public IndicatorSquare(Context context) {
    this(context, DEFAULT_SIZE_PX, null);
  }

  /**
   * Constructor.
   *
   * @param context
   *          context that accedes this view
   * @param size
   *          square size in px
   */
  public IndicatorSquare(Context context, int size) {
    this(context, size, null);
  }

  /**
   * Constructor.
   *
   * @param context
   *          context that accedes this view
   * @param size
   *          square size in px
   * @param text
   *          text in the square
   */
  public IndicatorSquare(Context context, int size, String text) {
    super(context);
    setText(text);
    // Size is in px for both sides, but the 1.0 weight lets a parent LinearLayout stretch it along
    // its orientation, so it may not stay square.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size, 1.0f);
    int padding = DimensionHelper.dipToPix(PADDING_DIP, context.getResources().getDisplayMetrics());
    // PADDING_DIP is applied as an outer margin on every side, not as padding.
    params.setMargins(padding, padding, padding, padding);

    setLayoutParams(params);
    setGravity(Gravity.CENTER);
    setBackgroundResource(R.drawable.green_gradient);
    // Matches the green background set above, as setState(GOOD) would.
    state = State.GOOD;

    // Fixed 10 sp, regardless of square size.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    setTextColor(getResources().getColor(R.color.white));
    setShadowLayer(2.0f, 1.0f, 1.0f, getResources().getColor(R.color.black));
  }

  /**
   * Set color of square in according with signal quality.
   *
   * @param state
   *          signal quality
   */
  public void setState(State state) {
    this.state = state;
    // A null state throws NullPointerException here, after it has already been stored. DISABLED
    // falls to the gray default.
    switch (this.state) {
    case GOOD:
      setBackgroundResource(R.drawable.green_gradient);
      break;
    case ERROR:
      setBackgroundResource(R.drawable.red_gradient);
      break;
    case WARNING:
      setBackgroundResource(R.drawable.amber_gradient);
      break;
    default:
      setBackgroundResource(R.drawable.gray_gradient);
      break;
    }
  }

  /**
   * Get signal quality of square.
   *
   * @return signal quality of square
   */
  public State getState() {
    return state;
  }
}
