/*
 * Builds the monitor grid, one DeviceIconView tile per entry of the active receiver list. That
 * list holds indexes into the model's simple status list, not statuses, so each tile is found by
 * two lookups: position to index, then index to SimpleStatus. The list starts empty and stays
 * empty until updateActiveList is called, so the grid shows nothing before that. The tile height
 * comes from the saved grid height setting and can be replaced through newItemDimensions; both it
 * and minHeight are applied on every getView.
 */
package com.draratro.promobile.wsm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.StatusDecoder;
import com.draratro.promobile.wsm.MonitorViewModel;
import com.draratro.promobile.wsm.NullSimpleStatus;
import com.draratro.promobile.wsm.util.DWXSettingManager;
import com.draratro.promobile.wsm.util.LogUtility;
import com.draratro.promobile.wsm.view.DeviceIconView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ScalableGridViewAdapter extends BaseAdapter
{
    private final Logger logger = Logger.getLogger(ScalableGridViewAdapter.class);
    private static final String tag = "MonitorScalableGridAdapter";

    private MonitorViewModel model;
    /**
     * Indexes into model.getSimpleStatusList(), in grid order; replaced wholesale by
     * updateActiveList.
     */
    private List<Integer> activeReceiverList;
    private final Context context;

    private int gridItemHeight, minHeight;

    public ScalableGridViewAdapter(Context context, MonitorViewModel model) {
        minHeight = 0;
        this.context = context;
        this.model = model;
        gridItemHeight = DWXSettingManager.getMonitorViewSettingGridHeight();

        activeReceiverList = new ArrayList<>();
        activeReceiverList.clear();
    }

    /**
     * Storing the height alone changes nothing on screen; notifyDataSetChanged makes the grid
     * rebind, so every visible tile is resized in getView.
     */
    public void newItemDimensions(int gridWidth, int gridItemHeight)
    {
        this.gridItemHeight = gridItemHeight;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    /**
     * The model must rebuild its list before it is fetched, or the old one is returned. The grid
     * is not told of the change, so callers call notifyDataSetChanged afterwards to redraw.
     */
    public void updateActiveList () {
        model.updateActiveReceiverList();
        activeReceiverList = model.getActiveReceiverList();
    }

    public List<Integer> getActiveReceiverList() {
        return activeReceiverList;
    }

    @Override
    public int getCount() {
        // If the model handed back a null list, the exception is logged and the grid shows no
        // tiles.
        try {
            return activeReceiverList.size();
        } catch (Exception e) {
            LogUtility.outputStackTrace(logger, e);
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Example: with an active list of [0, 3, 5], position 2 reads status list index 5. An
        // out-of-range index at either step, or a null list, is logged and gives a
        // NullSimpleStatus(0, 1), so getView always has something to draw.
        try {
            int simpleStatusListIndex = activeReceiverList.get(position);
            return model.getSimpleStatusList().get(simpleStatusListIndex);
        } catch (Exception e) {
        	LogUtility.outputStackTrace(logger, e);
            
            return new NullSimpleStatus(0, 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DeviceIconView deviceIconView;
        // Android passes back a tile that has scrolled away; it is reused and every field is set
        // again below, so no value from its old position survives.
        if (convertView == null)
        {
            deviceIconView = new DeviceIconView(context);
        }
        else
        {
            deviceIconView = (DeviceIconView) convertView;
        }

        SimpleStatus status = (SimpleStatus) getItem(position);
        
        deviceIconView.resizeContainer(gridItemHeight, minHeight);
        // A tile that isn't in sync shows an inactive indicator and a blank transmitter name,
        // whatever the status reports.
        boolean isSync = status.getMetaSync() == MetaSync.SYNC;

        deviceIconView.setTransmitterType(
                context,
                isSync,
                StatusDecoder.decodeTransmitterType(status.getTransmitterType()),
                status.getPowerSaveStatus()
        );

        deviceIconView.setPairingIcon(context, model.getPairedStatus(status.getLinkQuality(), status.getRemoteSetting()));
        deviceIconView.setMutingIcon(context, status.getAFOutput());
        deviceIconView.setIndicatorStatus(
        		context,
                status.isReceiverActive() && isSync,
                status.isRfOver(),
                status.isRfLow(),
                status.isQlLow(),
                status.isAudioPeak(),
                status.isBatteryLow(),
                status.getPowerSaveStatus());

        deviceIconView.setTransmitterName(isSync ? status.getTransmitterName() : "");
        deviceIconView.setReceiverName(status.getReceiverName());

        return deviceIconView;
    }

    /**
     * Takes effect the next time each tile is bound in getView.
     */
    public void setMinHeight(int suppliedHeight) {
        minHeight = suppliedHeight;
    }

}
