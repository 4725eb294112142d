package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.draratro.promobile.wsm.R;

/**
 * Spinner that replaces its entries with a single no-data message and disables itself while in the
 * no-data state.
 */
public class NoDataSpinner extends Spinner {
	private boolean noData = false;
	private String noDataMessage = "NO DATA";
	
	ArrayAdapter<String> noDataAdapter;
	private ArrayAdapter<CharSequence> dataAdapter;
	private CharSequence[] entries;
	private int dropDownResource = R.layout.spinner_drop_down;
	private String testId;
	
    public NoDataSpinner(Context context) {
        // Every constructor wraps the context in the device default theme.
        super(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault));
        noDataMessage = context.getResources().getString(R.string.no_data);
        setup();
    }
    
	public NoDataSpinner(Context context, AttributeSet attrs) {
	    super(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault), attrs);
	    noDataMessage = context.getResources().getString(R.string.no_data);
	    interceptAttributes(attrs);
	    setup();
	}

	public NoDataSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault), attrs, defStyle);
		interceptAttributes(attrs);
		noDataMessage = context.getResources().getString(R.string.no_data);
	    setup();
	}
	
	private void interceptAttributes(AttributeSet attrs) {
		final TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.NoDataSpinner);
		// With the one-argument constructor this is never read and entries stay null, and setup
		// starts with an empty list.
		entries = typedArray.getTextArray(R.styleable.NoDataSpinner_android_entries);
		typedArray.recycle();
	}
	
	@Override
	public void setSelection(int position, boolean animate) {
		// Selection changes are ignored while the no-data message is shown, so the message stays
		// selected.
		if (noData) return;
		super.setSelection(position, animate);
	}
	
	@Override
	public void setSelection(int position) {
		if (noData) return;
		super.setSelection(position);
	}
	/**
	 * Sets the test id for test automation
	 * @param id string identifier
	 */
	public void setIdForTest(String id) {
		testId = id;
	}
	
	/**
	 * The identifier for test automation
	 * @return the test id, or an empty string if none is set
	 */
	public String getIdForTest() {
		return testId == null ? "" : testId;
	}
	
	private void setup() {
		String[] items  = {noDataMessage};
        noDataAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_item, items);
        dataAdapter = new ArrayAdapter<CharSequence>(getContext(),
                R.layout.spinner_item, entries == null ? new CharSequence[0] : entries);
        dataAdapter.setDropDownViewResource(dropDownResource);
		// The spinner starts in the data state (noData false).
		setAdapter(dataAdapter);
    }
    
	/**
	 * Sets the no data state and enables/disables this spinner
	 * @param noData true to show the no data message and disable the spinner
	 */
    public void setNoData(boolean noData) {
    	// Returns early on an unchanged state, so the adapter is not reset and the selection is
    	// kept.
    	if(this.noData == noData) return;
    	this.noData = noData;
    	setAdapter(this.noData ? noDataAdapter : dataAdapter);
    	setEnabled(!this.noData);
    }
    /**
     * @return the state of the no data flag
     */
    public boolean isNoData() {
    	return noData;
    }
    
    /**
     * @return the user visible string value
     */
    public String toString() {
    	return (String) getSelectedItem();
    }
    
    /**
     * Sets the message shown when there is no data
     * @param message the message text
     */
    public void setNoDataMessage(String message) {
		noDataMessage = message;
        // Only the no-data adapter is rebuilt. If the no-data state is already showing, the old
        // message stays until setNoData switches the state away and back.
        String[] items  = {noDataMessage};
        noDataAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_item, items);
	}
    public void setDataAdapter(ArrayAdapter<CharSequence> adapter) {
    	dataAdapter = adapter;
    	dataAdapter.setDropDownViewResource(dropDownResource);
    	// Setting the flag to true first makes setNoData(false) always install the new adapter and
    	// enable the spinner, even if it was already in the data state.
    	noData = true;
    	setNoData(false);
    }
}
