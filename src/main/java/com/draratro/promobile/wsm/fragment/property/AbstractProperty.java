package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.promobile.wsm.DetailedDeviceModel;

import org.apache.log4j.Logger;

/**
 * Abstract Property base class for Detailed Device
 */
public abstract class AbstractProperty implements IDetailedStatusProperty {
    /**
     * property view container.
     */
    protected View propertyView;
    /**
     * Set through setModel. Button subclasses read it when marking the current value, so it must
     * be set before their dialog opens.
     */
    protected DetailedDeviceModel model;
    protected String testID;
    protected final Logger logger = Logger.getLogger(AbstractProperty.class);

    /**
     * Constructor
     * @param propertyView property view container
     */
    public AbstractProperty(View propertyView) {
        this.propertyView = propertyView;
    }

    /**
     * To set the property id for test.
     * @param id the property id
     * @param mReceiverChannel the instance of ReceiverChannel
     */
    public void setIDForTest(int id, ReceiverChannel mReceiverChannel) {
        // Both arguments are ignored, and testID is always "not set".
        testID = "not set";
    }

    /**
     * To set the instance of DetailedDeviceModel.
     * @param model the instance of DetailedDeviceModel
     */
    public void setModel(DetailedDeviceModel model){
        this.model = model;
    }

    /**
     * Decide whether need to update layout.
     * @param newCopy current status.
     * @param previous last status.
     * @return true if need update layout.
     */
    @Override
    public boolean needsToUpdateStaticData(DetailedStatus newCopy, DetailedStatus previous) {
        // By default no change is reported; subclasses whose display depends on status override
        // this.
        return false;
    }

    /**
     * initialise the property.
     * @param model instance of DetailedDeviceModel
     */
    @Override
    public void initialise(DetailedDeviceModel model) {

    }

    /**
     * Update property views.
     * @param model instance of DetailedDeviceModel
     */
    @Override
    public void updateStatic(DetailedDeviceModel model) {}

    /**
     * Update property views with volatile change.
     * @param newStatus  Device Status
     */
    @Override
    public void updateVolatile(DetailedStatus newStatus) {
    }
}
