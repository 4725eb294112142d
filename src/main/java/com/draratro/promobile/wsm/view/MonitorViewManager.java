package com.draratro.promobile.wsm.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.draratro.promobile.wsm.MonitorViewModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.activity.DetailedDeviceActivity;
import com.draratro.promobile.wsm.adapter.ScalableGridViewAdapter;

import java.util.ArrayList;

/**
 * Connects the receiver grid and the two warning bars in the window to the view model.
 */
public class MonitorViewManager {
    
    private static final int GRIDVIEW_INITIAL_ITEM_HEIGHT_PX = 82;
	private static final int GRIDVIEW_INITIAL_ITEM_WIDTH_PX = 152;
	private static final int FADE_OUT_DURATION_MS = 1000;
	public ScalableGridView gridView;
	public WarningBar topWarningBar;
	public WarningBar bottomWarningBar;
	/** First visible cell to scroll back to once the grid holds it; -1 for none. */
	public int restorePosition = -1;
	private MonitorViewModel monitorViewModel;
	private ScalableGridViewAdapter adapter;
	
	public MonitorViewManager(Window window, MonitorViewModel monitorViewModel) {
	    gridView = (ScalableGridView) window.findViewById(R.id.gridView);
	    topWarningBar = (WarningBar) window.findViewById(R.id.warning_bar_top);
	    bottomWarningBar = (WarningBar) window.findViewById(R.id.warning_bar_bottom);
	    this.monitorViewModel = monitorViewModel;
	    adapter = new ScalableGridViewAdapter(window.getContext(), monitorViewModel);
	}
	
	public void initialiseViews() {
		// Starting cell size in pixels, 152 by 82.
		gridView.setItemHeight(GRIDVIEW_INITIAL_ITEM_HEIGHT_PX);
		gridView.setItemWidth(GRIDVIEW_INITIAL_ITEM_WIDTH_PX);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Background updating is stopped before the detail screen opens.
				if (monitorViewModel.isThreadAlive()) {
				    monitorViewModel.stopBackgroundUpdating();
				}
				Intent intent = new Intent(view.getContext(), DetailedDeviceActivity.class);
				intent.putExtra(DetailedDeviceActivity.CURRENT_PAGE, position);
				// Sends a copy of the active list as it was at the click, so the clicked position
				// indexes into that same list.
				intent.putExtra(DetailedDeviceActivity.ACTIVE_LIST, new ArrayList<>(adapter.getActiveReceiverList()));
				view.getContext().startActivity(intent);
			}
		});
		
		// Each warning bar gets its own fade from opaque to transparent over 1000 ms, since
		// turnOff sets the fade's listener to its own bar.
		Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(FADE_OUT_DURATION_MS);
        topWarningBar.setFadeOutAnimation(anim);
        anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(FADE_OUT_DURATION_MS);
        bottomWarningBar.setFadeOutAnimation(anim);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the grid holds the saved first cell, it goes back there, or as far down as it goes.
                if (restorePosition >= 0 && restorePosition < totalItemCount) {
                    gridView.setSelection(restorePosition);
                    restorePosition = -1;
                }
                updateWarningBars();
            }
        });
	}

	/**
	 * Each warning bar is on while a receiver with an error lies beyond the visible cells on its
	 * side. Run from the scroll listener, which the grid also calls after each layout, so a
	 * refreshed list is checked against the cells it lays out.
	 */
	private void updateWarningBars() {
		if (monitorViewModel.isErrorAbove(gridView.getFirstVisiblePosition())) {
			topWarningBar.turnOn();
		} else {
			topWarningBar.turnOff();
		}
		// Zero sizes pass the first check of isErrorBelow; the cells after the last visible one
		// are checked up to the number of active receivers.
		if (monitorViewModel.isErrorBelow(gridView.getLastVisiblePosition(), 0,
				monitorViewModel.getActiveReceiverList().size(), 0, 0, 1)) {
			bottomWarningBar.turnOn();
		} else {
			bottomWarningBar.turnOff();
		}
	}

	@SuppressLint("NewApi")
    public void update() {
        // Data has changed (newly seen / gone), update active list
        adapter.updateActiveList();
        // Runs after the active list is rebuilt, so the grid redraws from the new list.
        adapter.notifyDataSetChanged();
	}

	public ScalableGridView getGridView() {
		return gridView;
	}

}
