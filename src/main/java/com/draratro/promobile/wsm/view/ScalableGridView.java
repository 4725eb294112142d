package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.GridView;

import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.ScalableGridViewLimits;
import com.draratro.promobile.wsm.adapter.ScalableGridViewAdapter;
import com.draratro.promobile.wsm.util.DimensionHelper;

/**
 * A GridView whose item size changes with a pinch gesture, clamped by ScalableGridViewLimits.
 */
public class ScalableGridView extends GridView implements View.OnTouchListener,
        ScaleGestureDetector.OnScaleGestureListener {
    private ScaleGestureDetector scaleGestureDetector;
    private ScalableGridViewAdapter adapter;
    private int itemHeight;
    private int itemWidth;
    private ScalableGridViewLimits limits;
    private int itemMinHeight;

    public ScalableGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    public ScalableGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * This constructor reads no attributes, so limits stays null. setScalableGridViewLimits must
     * be called before any resize or pinch.
     */
    public ScalableGridView(final Context context) {
        super(context);
        initialise(context);
    }

    /**
     * Init GridView from the ScalableGridView XML attributes: the item size limits, the minimum item height and the
     * column width.
     * 
     * @param context
     * @param attrs
     */
    private void initFromAttributes(final Context context, final AttributeSet attrs) {
        // --- Retrieve paramaters defined in the ScalableGridView XML definition:
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScalableGridView);
        // Set scale limits:
        int maxItemWidth = a.getDimensionPixelSize(R.styleable.ScalableGridView_maxItemWidth, 0); // Maximu item width scaling limit
        // An attribute that is absent reads as 0.
        int maxItemHeight = a.getDimensionPixelSize(R.styleable.ScalableGridView_maxItemHeight, 0); // Maximum item height scaling limit
        itemMinHeight = a.getDimensionPixelSize(R.styleable.ScalableGridView_minItemHeight, 0);
        int minItemWidth = a.getDimensionPixelSize(R.styleable.ScalableGridView_minItemWidth, 0); // Minimum item width scaling limit
        // Argument order is min width, max width, min height, max height.
        limits = new ScalableGridViewLimits(minItemWidth, maxItemWidth, itemMinHeight, maxItemHeight);
        // Set the column default size
        setColumnWidth(a.getDimensionPixelSize(R.styleable.ScalableGridView_itemColumnWidth, 0));
        // Recycle only after the last read from the array.
        a.recycle();
        // As previously: Detect scaling gestures and vertical spacing as default
        initialise(context);
    }

    /**
     * Set components and views up
     * 
     * @param context
     */
    private void initialise(final Context context) {
        // Detect scaling gestures
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        // Set touch event for grid view
        setOnTouchListener(this);
        setScrollingCacheEnabled(false);
        setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        setNumColumns(GridView.AUTO_FIT);
        // defining a default separation non user modifiable of 2 dp
        final int spacing = DimensionHelper.dipToPix(2.0, context.getResources().getDisplayMetrics());
        setVerticalSpacing(spacing);
        setHorizontalSpacing(spacing);
        setGravity(Gravity.CENTER);
    }

    /**
     * Pushes the current item size to the adapter. Before any updateItemSize call that size is
     * 0x0.
     */
    public void setAdapter(final ScalableGridViewAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // Set item size and min height
        this.adapter.setMinHeight(itemMinHeight);
        this.adapter.newItemDimensions(itemWidth, itemHeight);
    }

    // ----------------------------------------------------------------------------------------------------------//
    // GETTERS/SETTERS //
    // ----------------------------------------------------------------------------------------------------------//

    /**
     * @return item height
     */
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * @return item width
     */
    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * @param height to set to the items
     */
    public void setItemHeight(final int height) {
        // The stored height is always the clamped value, never the raw request.
        this.itemHeight = limits.limitItemHeight(height);
    }

    /**
     * @param width to set to the items
     */
    public void setItemWidth(final int width) {
        this.itemWidth = limits.limitItemWidth(width);
    }

    /**
     * Defines the size limits for the scaling grid view
     * 
     * @param scalableGridViewLimits affected limits
     */
    public void setScalableGridViewLimits(final ScalableGridViewLimits scalableGridViewLimits) {
        this.limits = scalableGridViewLimits;
    }

    // ---------------------------------------------------------------------------------------------------------- //
    // LISTENERS //
    // ---------------------------------------------------------------------------------------------------------- //

    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent) When a touch event
     * occurs, let the gesture detector handle the event so that the scaling works properly
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returning false lets the GridView still handle scrolling and item touches after the
        // detector has seen the event.
        scaleGestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Change the sizes of the items in the GridView. This will also notify the Adapter so that the GridView is updated.
     * 
     * @param width wanted item width
     * @param height wanted item height
     */
    public void updateItemSize(final int width, final int height) {
        setItemWidth(width);
        setItemHeight(height);
        // Requires setAdapter to have been called first, otherwise adapter is null.
        adapter.newItemDimensions(itemWidth, itemHeight);
    }

    /*
     * (non-Javadoc)
     * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScale
     * (android.view.ScaleGestureDetector) When the scale gesture is performed, set the new size for the items
     */
    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // The height is offset by maxItemHeight before scaling, so the change is (height + max) *
        // (factor - 1). For example, height 100, max 300 and factor 1.1 give 400*1.1-300 = 140.
        float wantedHeight = ((float) itemHeight + limits.getMaxItemHeight()) * detector.getScaleFactor()
                - limits.getMaxItemHeight();
        // The width passed is four times the height from before this step (400 for height 100),
        // then clamped by setItemWidth.
        updateItemSize(4 * itemHeight, (int) wantedHeight);
        return true;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Returning true is required for onScale to receive the gesture.
        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
    }
}
