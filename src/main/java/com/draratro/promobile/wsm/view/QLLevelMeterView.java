/*
 * Draws a scrolling line graph of the latest QL values on a gray background. addQLLevelValue turns
 * each value into a y pixel and pushes it to the front of a list capped at 11 entries. It then
 * rebuilds the segment array and redraws. Between values, updateQLLevelMeter shifts every segment
 * left by a small step. The graph's size is read from the view when the first value is added, so
 * values should arrive only after layout.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.draratro.promobile.wsm.R;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class QLLevelMeterView extends View{

    private final Logger logger = Logger.getLogger(QLLevelMeterView.class);
    /**
     * Stays -1 until the first addQLLevelValue call copies the view's current size.
     */
    private int graphWidth = -1;
	private int graphHeight = -1;
    /**
     * Holds one y value per entry, giving one segment of 4 floats each in points.
     */
    private final int MAX_DATA = 11;
    
    private float[] points = null;
	private LinkedList<Integer> dataPoints;
	private float widthUnit;
	private float widthSmallUnit;
	private float heightUnit;

	private Paint gray;
	private Paint white;

	public QLLevelMeterView(Context context) {
		super(context);
		this.initialise();
	}

	public QLLevelMeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initFromAttributes(attrs);
		this.initialise();
	}

	public QLLevelMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initFromAttributes(attrs);
		this.initialise();
	}

	private void initFromAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QLLevelMeterView);
		a.recycle();
	}
	
	private void initialise() {
		gray = new Paint(Paint.ANTI_ALIAS_FLAG);
		gray.setColor(getResources().getColor(R.color.backgroundColor));
		
		white = new Paint(Paint.ANTI_ALIAS_FLAG);
		white.setColor(getResources().getColor(R.color.white));
		white.setAntiAlias(true);
		white.setStrokeWidth(2.0f);
		white.setStrokeCap(Paint.Cap.ROUND);
		
        dataPoints = new LinkedList<Integer>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
	}

    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        else {
            result = graphWidth + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        else {
            result = graphHeight + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
	
    public void addQLLevelValue(int dataPt) {
    	// Sizing happens once, so a later resize keeps the old units. For example, a width of 180
    	// gives widthUnit 20 and widthSmallUnit about 2.22, so nine shifts move a segment by one
    	// unit. heightUnit splits the height into 14 steps.
    	if(graphWidth < 0) {
    		graphWidth = getWidth();
    		graphHeight = getHeight();
    		widthUnit = (float) graphWidth / (MAX_DATA-2);
    		widthSmallUnit = widthUnit / (MAX_DATA-2);
    		heightUnit = (float) graphHeight / 14.0f;
    	}
        // The newest value goes to index 0, which is drawn at the right edge.
        dataPoints.addFirst(getYCoord(dataPt));
        
        // Drops the oldest value once there are more than 11.
        if (MAX_DATA < dataPoints.size()) {
            dataPoints.removeLast();
        }
        calculatePoints();
        invalidate();
    }
    
    public void updateQLLevelMeter() {
        // points stays null until the first value arrives, so shifting does nothing before then.
        if (this.points != null) {
            for (int i = 0; i < MAX_DATA; i++) {
                this.points[i * 4] -= this.widthSmallUnit;
                this.points[i * 4 + 2] -= this.widthSmallUnit;
            }
            invalidate();
        }
    }
    
    /**
	 * QL (db) to Y COORD calculation
	 * @param x QLLevel
	 * @return Y Coordinate Position
	 */
	public int getYCoord(int x) {
		// Values below 3540 keep step 14, the bottom. From there the value maps to a step between
		// 14 and 0: for example, 3540 gives 14, 4040 gives 12.4985, truncated to 12, 4540 gives
		// 11, 4940 gives 8, 5039 gives 2, and 5040 or more gives 0. The step is then scaled by
		// heightUnit.
		int y = 14;
		if (5040 <= x) {
			y = 0;
		} else if (5039 == x) {
			y = 2;
		} else if ((4940 <= x) && (x <= 5038)) {
			y = (int)(14 - (6 + (x - 4940) * 0.040816326f));
		} else if ((4540 <= x) && (x <= 4939)) {
			y = (int)(14 - (3 + (x - 4540) * 0.007518797f));
		} else if ((3540 <= x) && (x <= 4539)) {
			y = (int)(14 - (x - 3540) * 0.003003003f);
		}
		return (int)(y * heightUnit);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The gray rectangle clears the whole view before the lines are drawn on it.
		canvas.drawRect(0, 0, getRight(), getBottom(), gray);
		
		if(this.points != null) {
			// Draw the line graph representation
			canvas.drawLines(this.points, white);
		}
	}
	
    /**
     * Calculate the position of each individual points
     * @return array with x1, y1, x2, y2, ...
     */
    private float[] calculatePoints() {
        if(this.points == null) {
            this.points = new float[4*MAX_DATA];
        }
        // Segment i runs from x = graphWidth - (i-1)*widthUnit to graphWidth - i*widthUnit. With a
        // width of 180, segment 0 spans 200 to 180, one unit beyond the right edge, until shifts
        // bring it into view. The pre-increment on the fourth value advances the loop, and any
        // missing point sits at graphHeight.
        for (int j = 0, i = 0; i < MAX_DATA; ) {
        	this.points[j] = graphWidth - (i-1) * widthUnit;
            this.points[j + 1] = (i < dataPoints.size()) ? dataPoints.get(i) : graphHeight;
            this.points[j + 2] = graphWidth - i * widthUnit;
            this.points[j + 3] = (++i < dataPoints.size()) ? dataPoints.get(i) : graphHeight;
            j += 4;
        }
        return this.points;
    }
}
