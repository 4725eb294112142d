/*
 * Draws a bold centered label on a filled rectangle whose fill reflects error state: red for an
 * error, amber for a warning, otherwise the plain background color. The red or amber fill applies
 * only while the view is active, the encryption matches and the power switch is on. The label text
 * and size come from XML attributes or from defaults. Measurement sizes the view to the text plus
 * padding, and records the text ascent that onDraw uses to center the label vertically. The
 * setters only store flags, so callers must call excuteInvalidate for a change to appear.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.draratro.promobile.wsm.R;

public class ErrorIndicatorView extends View {
  protected Paint textPaint;
  protected Paint red;
  protected Paint amber;
  protected Paint green;
  protected Paint backgroundColor;
  protected String text = DEFAULT_TEXT;
  protected float textSize = DEFAULT_TEXT_SIZE;
  protected static final String DEFAULT_TEXT = "error_text";
  protected static final int DEFAULT_TEXT_SIZE = 16;
  /**
   * Negative font ascent. It is written by measureHeight and read by onDraw, so onDraw relies on a
   * measure pass having run first.
   */
  protected int ascent;

  protected boolean active, error, warning;
  protected boolean encryptionUnmatch;
  /**
   * Not set in initialise, so it stays false and getPaint returns the background until
   * setPowerSWOn(true) is called.
   */
  protected boolean powerSWOn;

  public ErrorIndicatorView(Context context) {
    super(context);
    initialise();
  }

  public ErrorIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes must be read before initialise, because initialise copies textSize into
    // textPaint.
    initFromAttributes(attrs);
    initialise();
  }

  public ErrorIndicatorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initFromAttributes(attrs);
    initialise();
  }

  protected void initFromAttributes(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ErrorIndicatorView);
    // The fallback 16 is used directly as a pixel size, not converted from dp.
    textSize = a.getDimensionPixelSize(R.styleable.ErrorIndicatorView_text_size, DEFAULT_TEXT_SIZE);
    text = a.getString(R.styleable.ErrorIndicatorView_text);
    if (text == null) text = DEFAULT_TEXT;
    a.recycle();
  }

  protected void initialise() {
    textPaint = new Paint();

    textPaint.setAntiAlias(true);
    textPaint.setTextSize(textSize);
    textPaint.setColor(getResources().getColor(R.color.white));
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);

    green = new Paint();
    // Each gradient spans the first 32 px vertically. CLAMP repeats the end color below that on
    // taller views.
    green.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 32.0f, Color.parseColor("#009426"), Color.parseColor("#00d115"),
        Shader.TileMode.CLAMP));
    red = new Paint();
    red.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 32.0f, Color.parseColor("#ff5c5e"), Color.parseColor("#ca0022"),
        Shader.TileMode.CLAMP));
    amber = new Paint();
    amber.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 32.0f, Color.parseColor("#ffc149"), Color.parseColor("#f19f00"),
        Shader.TileMode.CLAMP));

    backgroundColor = new Paint();
    backgroundColor.setColor(getResources().getColor(R.color.backgroundColor));

    setPadding(3, 3, 3, 3);

    active = false;
    error = false;
    warning = false;
    encryptionUnmatch = false;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
  }

  protected int measureWidth(int measureSpec) {
    int result;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);

    // For example, a text width of 60 plus padding 3 + 3 gives 66. Under AT_MOST 50 the result
    // becomes 50, and EXACTLY uses the given size unchanged.
    if (mode == MeasureSpec.EXACTLY) {
      result = size;
    } else {
      result = (int) textPaint.measureText(text) + getPaddingLeft() + getPaddingRight();
      if (mode == MeasureSpec.AT_MOST) {
        result = Math.min(result, size);
      }
    }

    return result;
  }

  protected int measureHeight(int measureSpec) {
    int result;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    ascent = (int) textPaint.ascent();

    if (mode == MeasureSpec.EXACTLY) {
      result = size;
    } else {
      // Text height is the ascent's magnitude plus the descent. For example, ascent -12 and
      // descent 4 with padding 3 + 3 give 22.
      result = (int) (-ascent + textPaint.descent()) + getPaddingTop() + getPaddingBottom();
      if (mode == MeasureSpec.AT_MOST) {
        result = Math.min(result, size);
      }
    }

    return result;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(0, 0, getWidth(), getHeight(), getPaint());
    // Puts the baseline at center + (|ascent| - descent) / 2. For height 40, ascent -12 and
    // descent 4, that is 20 + 6 - 2 = 24, which centers the glyph box.
    canvas.drawText(text, getWidth()/2, getHeight()/2 - ascent/2 - textPaint.descent()/2, textPaint);
  }

  public Paint getPaint(){
    Paint color =  backgroundColor;
    // Error takes precedence over warning. With neither flag set, or when any gate fails, the
    // background paint is returned.
    if(active && !isEncryptionUnmatch() && isPowerSWOn()) {
      if(isError()) {
        color = red;
      } else if(isWarning()) {
        color = amber;
      }
    }
    return color;
  }

  public boolean isWarning() {
    return warning;
  }

  public void setWarning(final boolean warning) {
    this.warning = warning;
  }

  public boolean isError() {
    return error;
  }

  public void setError(final boolean error) {
    this.error = error;
  }

  public void setActive(boolean isActive) {
    active = isActive;
  }

  public void setEncryptionUnmatch(final boolean unmatch) {
    encryptionUnmatch = unmatch;
  }

  public boolean isEncryptionUnmatch() {
    return encryptionUnmatch;
  }

  public void setPowerSWOn(final boolean isPowerSWOn) {
    powerSWOn = isPowerSWOn;
  }

  public boolean isPowerSWOn() {
    return powerSWOn;
  }

  /**
   * Needed after the setters, because none of them triggers a redraw on its own.
   */
  public void excuteInvalidate() {
    invalidate();
  }
}
