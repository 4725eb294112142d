/*
 * Draws a fixed 126x32 px meter with two rows of eight segments, row "a" on top and row "b" below,
 * and lights segments according to each row's RSSI. The setters for rssiA, rssiB and diversitySel
 * store the value and call invalidate(), so onDraw always repaints from the current fields.
 * initialise creates the paints once, in every constructor. onDraw computes the segment sizes
 * once, from the view's size, and reuses them.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.draratro.bprl.dwxcomms.data.DiversitySel;
import com.draratro.promobile.wsm.R;

public class RFLevelMeterView extends View {
    private static final int DEFAULT_TEXT_SIZE = 16;
    /**
     * Row height, and also the end of the white gradient in initialise; row A spans y 0 to 14 and
     * row B spans y 18 to 32.
     */
    private int segmentHeight = DEFAULT_SEGMENT_HEIGHT;
    private static final int DEFAULT_SEGMENT_HEIGHT = 14;
    private Paint white;
    private Paint gray;
    private TextPaint textPaint;
    private int rssiA;
    private int rssiB;
    private DiversitySel diversitySel;
    private float textSize = DEFAULT_TEXT_SIZE;
    /**
     * -1 means "not yet computed". onDraw sets this and separateUnit on the first draw and
     * recomputes them only while they are negative.
     */
    private float widthUnit = -1.0f;
    private float separateUnit = -1.0f;

    public RFLevelMeterView(final Context context) {
        super(context);
        initialise();
    }

    public RFLevelMeterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    public RFLevelMeterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialise();
    }

    private void initialise() {
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextAlign(Paint.Align.LEFT);

        white = new Paint();
        // The gradient is set in canvas coordinates from y=0 to segmentHeight and uses CLAMP. Row
        // A gets the full gradient, while row B, which starts at y=18, is filled with the clamped
        // end colour.
        white.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, segmentHeight, Color.parseColor("#f7f7f7"), Color
                .parseColor("#b8b8b8"), Shader.TileMode.CLAMP));
        white.setDither(true);

        gray = new Paint();
        gray.setColor(Color.parseColor("#333333"));
        gray.setDither(true);
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        final int width = measureWidth(widthSpec);
        final int height = measureHeight(heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (widthUnit < 0.0f) {
            // With the fixed 126x32 size: widthUnit = 12.6*0.8 = 10.08,
            // separateUnit = 3.2*0.2 = 0.64, and the step per segment is 10.72.
            widthUnit = (getWidth() / 10f) * 0.8f;
            separateUnit = (getHeight() / 10f) * 0.2f;
        }
        canvas.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        // Only the selected branch's label is white. A null or UNDEFINED selection leaves both
        // labels gray.
        textPaint.setColor(getResources().getColor(diversitySel == DiversitySel.A_BRANCH ? R.color.white : R.color.gray));
        canvas.drawText("a", 0, 10, textPaint);
        textPaint.setColor(getResources().getColor(diversitySel == DiversitySel.B_BRANCH ? R.color.white : R.color.gray));
        canvas.drawText("b", 0, 30, textPaint);

        // Starting at i=1 leaves slot 0 for the labels. With a step of 10.72, segment 8 spans x
        // 85.76 to 95.84.
        for (int i = 1; i < 9; i++) {
            canvas.drawRect((separateUnit + widthUnit) * i, 0, ((separateUnit + widthUnit) * i) + widthUnit,
                    segmentHeight, i <= getLitSegments(DiversitySel.A_BRANCH) ? white : gray);
            // Row B is offset 4 px below row A, so its bottom edge lands on the fixed 32 px
            // height.
            canvas.drawRect((separateUnit + widthUnit) * i, segmentHeight + 4, (separateUnit + widthUnit) * i
                    + widthUnit, segmentHeight * 2 + 4, i <= getLitSegments(DiversitySel.B_BRANCH) ? white
                    : gray);
        }
    }

    /**
     * @param sel selected diversity branch
     * @return the number of digits to be shown as lighting segment
     */
    public int getLitSegments(final DiversitySel sel) {
        // Any selection other than A_BRANCH or B_BRANCH keeps 0 here and so lights no segments.
        int rssiValue = 0;
        if (sel == DiversitySel.A_BRANCH) {
            rssiValue = getRssiA();
        } else if (sel == DiversitySel.B_BRANCH) {
            rssiValue = getRssiB();
        }
        // Integer division buckets the value by tens: 47 gives 4, so 4 segments; 80 to 109 gives
        // 8; -9 to 9 gives 0. Values of 110 or more, or -10 or less, reach default and give 0.
        switch (rssiValue / 10) {
        case 8:
        case 9:
        case 10:
            return 8;
        case 7:
            return 7;
        case 6:
            return 6;
        case 5:
            return 5;
        case 4:
            return 4;
        case 3:
            return 3;
        case 2:
            return 2;
        case 1:
            return 1;
        case 0:
            return 0;
        default:
            return 0;
        }
    }

    public int getRssiA() {
        return rssiA;
    }

    /**
     * invalidate() schedules a redraw, so the new value shows on the next onDraw.
     */
    public void setRssiA(final int rssiA) {
        this.rssiA = rssiA;
        invalidate();
    }

    public int getRssiB() {
        return rssiB;
    }

    public void setRssiB(final int rssiB) {
        this.rssiB = rssiB;
        invalidate();
    }

    public void setDiversitySel(final DiversitySel diversitySel) {
        this.diversitySel = diversitySel;
        invalidate();
    }
    
    public DiversitySel getDiversitySel(){
        return(diversitySel);
    }

    /**
     * The view ignores the spec and always measures 32 px high; the label baselines (10, 30) and
     * the row spans depend on this height.
     */
    private int measureHeight(final int heightSpec) {
        return 32;
    }

    private int measureWidth(final int widthSpec) {
        return 126;
    }
}
