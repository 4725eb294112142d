/*
 * Shows the live status and controls for one receiver channel on one connection, built around a
 * DetailedDeviceModel. onCreateView inflates the layout and wraps each widget in a property object
 * collected in propertyList. onActivityCreated builds the model over that list, registers a
 * listener and hands the model to every property. onResume starts background updating and onPause
 * stops it. Model notifications are re-posted through a Handler, so the volatile and static
 * runnables walk propertyList on the handler's thread and push model data into each widget.
 * setConnectionID and setReceiverChannel must be called before onActivityCreated, because the
 * model is built from them there.
 */
package com.draratro.promobile.wsm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.promobile.wsm.DWXModelFactory;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.DetailedDeviceModelListener;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.adapter.FragmentListPagerAdapter;
import com.draratro.promobile.wsm.dao.ChannelDatabaseDAOFactory;
import com.draratro.promobile.wsm.fragment.property.AFOutputButtonProperty;
import com.draratro.promobile.wsm.fragment.property.AFPeakProperty;
import com.draratro.promobile.wsm.fragment.property.AbstractProperty;
import com.draratro.promobile.wsm.fragment.property.AntAttAButtonProperty;
import com.draratro.promobile.wsm.fragment.property.AntAttBButtonProperty;
import com.draratro.promobile.wsm.fragment.property.AntDCOutButtonProperty;
import com.draratro.promobile.wsm.fragment.property.AudioLevelProperty;
import com.draratro.promobile.wsm.fragment.property.BALOutputButtonProperty;
import com.draratro.promobile.wsm.fragment.property.BatteryLevelProperty;
import com.draratro.promobile.wsm.fragment.property.ChannelGroupNameProperty;
import com.draratro.promobile.wsm.fragment.property.CodecModeUnmatchProperty;
import com.draratro.promobile.wsm.fragment.property.DelayAdjustButtonProperty;
import com.draratro.promobile.wsm.fragment.property.EncryptionKeyProperty;
import com.draratro.promobile.wsm.fragment.property.FrequencyProperty;
import com.draratro.promobile.wsm.fragment.property.IDetailedStatusProperty;
import com.draratro.promobile.wsm.fragment.property.InputLevelButtonProperty;
import com.draratro.promobile.wsm.fragment.property.InternalSGButtonProperty;
import com.draratro.promobile.wsm.fragment.property.LCFButtonProperty;
import com.draratro.promobile.wsm.fragment.property.LinkQualityProperty;
import com.draratro.promobile.wsm.fragment.property.MutingIndicatorProperty;
import com.draratro.promobile.wsm.fragment.property.PhantomPowerButtonProperty;
import com.draratro.promobile.wsm.fragment.property.PowerSWLockButtonProperty;
import com.draratro.promobile.wsm.fragment.property.PowerSaveButtonProperty;
import com.draratro.promobile.wsm.fragment.property.QLLevelProperty;
import com.draratro.promobile.wsm.fragment.property.QLLowProperty;
import com.draratro.promobile.wsm.fragment.property.RFIndicatorProperty;
import com.draratro.promobile.wsm.fragment.property.RFLevelProperty;
import com.draratro.promobile.wsm.fragment.property.RFPowerButtonProperty;
import com.draratro.promobile.wsm.fragment.property.ReceiverNameProperty;
import com.draratro.promobile.wsm.fragment.property.SyncSourceButtonProperty;
import com.draratro.promobile.wsm.fragment.property.SyncSourceIndicatorProperty;
import com.draratro.promobile.wsm.fragment.property.TransmissionPowerIndicatorProperty;
import com.draratro.promobile.wsm.fragment.property.TransmitterNameProperty;
import com.draratro.promobile.wsm.fragment.property.TxAttButtonProperty;
import com.draratro.promobile.wsm.fragment.property.ViewBlinkerProperty;
import com.draratro.promobile.wsm.view.DetailedDeviceScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This fragment displays the "Detailed Device" page; data for a selected connection.
 * 
 */
public class DetailedDeviceFragment extends Fragment {
	/** View containing all the other widgets that make up this fragment */ 
	private DetailedDeviceScrollView m_scrollView;

	private final Logger logger = Logger.getLogger(DetailedDeviceFragment.class);

	/** For posting messages into the main UI thread */
	private Handler handler = new Handler();

	/**
	 * Only exists once onActivityCreated has run, and onResume, onPause and both runnables rely on
	 * that. toString checks for null because it may be called earlier.
	 */
	private DetailedDeviceModel detailedDeviceModel;

	/**
	 * Handed to the model, written into every log line, and passed to each property through
	 * setIDForTest in onResume.
	 */
	private ReceiverChannel receiverChannel;
	
	/**
	 * Used in the same three places as receiverChannel: building the model, logging and
	 * setIDForTest.
	 */
	private int connectionID;
	
	/**
	 * Returned by toString until the model's status reports a transmitter name.
	 */
	private String initialtransmitterName;

	/**
	 * Optional; when present, every static refresh ends by notifying it.
	 */
	private FragmentListPagerAdapter pagerAdapter;

	/** This list of IDetailedStatusProperty controls 
	 *  Logically it's List<IDetailedStatusProperty> propertyList 
	 *  But I need it to be castable to a list of child classes*/
	List<AbstractProperty> propertyList;

	/**
	 * Takes no arguments; the connection, channel, pager adapter and initial title are supplied
	 * afterwards through the setters.
	 */
	public DetailedDeviceFragment()
	{
	}
	
	public void setConnectionID(int connectionID)
	{
		this.connectionID = connectionID;
	}
	
	public void setReceiverChannel(ReceiverChannel receiverChannel)
	{
		this.receiverChannel = receiverChannel;
	}
	
	public void setPagerAdapter(FragmentListPagerAdapter pagerAdapter)
	{
		this.pagerAdapter = pagerAdapter;
	}
	
	/**
	 * Returns the live transmitter name when the model, its status and the name are all non-null.
	 * Otherwise it returns the initial title, which is null if setInitialPageTitle was never
	 * called.
	 */
	public String toString() {
		if (detailedDeviceModel != null && detailedDeviceModel.getStatus() != null && detailedDeviceModel.getStatus().getTransmitterName() != null) {
			return detailedDeviceModel.getStatus().getTransmitterName();
		}
		return initialtransmitterName;
	}
	
	/**
	 * Runs after onCreateView, so propertyList is already filled. The model receives that same
	 * list instance. Then every property is first initialised with the model and afterwards given
	 * it through setModel, in that order.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		logger.info("Detailed Device[connection:"+connectionID+" channel:"+receiverChannel+"] opened.");

		// a model to display
		detailedDeviceModel = new DetailedDeviceModel(DWXModelFactory.getModel(getActivity()), connectionID, receiverChannel, propertyList);

		// The callbacks only post runnables to the handler, so views are touched on the handler's
		// thread whatever thread the model calls from.
		detailedDeviceModel.addModelListener(new DetailedDeviceModelListener(){
			/**
			 * For receipt of volatile update information
			 */
			@Override
			public void modelChanged(DetailedDeviceModel detailedDeviceModel) {
				handler.post(updateVolatileData);
			}
			
			/**
			 * For receipt of static update information
			 */
			@Override
			public void staticDataChanged(DetailedDeviceModel detailedDeviceModel) {
				handler.post(updateStaticData);
			}
		});

		// initialise the properties
		for(IDetailedStatusProperty prop : propertyList)
			prop.initialise(detailedDeviceModel);
		
		// give each property the model
		for(AbstractProperty prop : propertyList)
			prop.setModel(detailedDeviceModel);
	}
	
	/**
	 * Before starting the model, tags every property with the connection and channel and queues a
	 * full static refresh.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		logger.info("Detailed Device[connection:"+connectionID+" channel:"+receiverChannel+"] start.");
		
		for(AbstractProperty prop : propertyList)
			prop.setIDForTest(connectionID, receiverChannel);
		
		// Queued on the handler rather than run inline, so it executes on the handler's thread
		// like the model-triggered refreshes.
		handler.post(updateStaticData);

		detailedDeviceModel.startBackgroundUpdating();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		logger.info("Detailed Device[connection:"+connectionID+" channel:"+receiverChannel+"] stop.");
		// Pairs with startBackgroundUpdating in onResume, so the model only polls while the
		// fragment is resumed.
		detailedDeviceModel.stopBackgroundUpdating();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new list on every call, so properties built for an earlier view are dropped. The model
		// keeps whichever list it was given in onActivityCreated.
		propertyList = new ArrayList<AbstractProperty>();

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.detailed_device, container, false);

		// The channel database path is the app's private files directory. The channel-group and
		// frequency properties share this one factory.
		String databasePath = getActivity().getFilesDir().getAbsolutePath();
		ChannelDatabaseDAOFactory channelDatabaseDaoFactory = new ChannelDatabaseDAOFactory(databasePath);
		
		// Kept so the scroll view can be given the two name EditTexts further down.
		m_scrollView = (DetailedDeviceScrollView)view.findViewById(R.id.properties_scrollview);

		// The order of additions is the order in which the loops in this class initialise and
		// update the properties.
		propertyList.add(new ChannelGroupNameProperty(view.findViewById(R.id.channel_group_text), channelDatabaseDaoFactory));
		propertyList.add(new FrequencyProperty(view.findViewById(R.id.frequency_text), channelDatabaseDaoFactory));
		propertyList.add(new TransmissionPowerIndicatorProperty(view.findViewById(R.id.transmissionPowerIndicatorView1)));
		propertyList.add(new SyncSourceIndicatorProperty(view.findViewById(R.id.syncSourceIndicatorView)));
		propertyList.add(new BatteryLevelProperty(view.findViewById(R.id.batteryIndicatorView1)));

		propertyList.add(new AFPeakProperty(view.findViewById(R.id.af_peak_indicator)));
		
		// Held in a local because the same view is also passed to ViewBlinkerProperty below.
		View audioLevelMeterView = view.findViewById(R.id.audio_level_meter);
		
		// Takes the meter container followed by 32 segment views, in the order of their numbered
		// ids.
		propertyList.add(new AudioLevelProperty(audioLevelMeterView ,
										view.findViewById(R.id.audio_level_meter_01),
										view.findViewById(R.id.audio_level_meter_02),
										view.findViewById(R.id.audio_level_meter_03),
										view.findViewById(R.id.audio_level_meter_04),
										view.findViewById(R.id.audio_level_meter_05),
										view.findViewById(R.id.audio_level_meter_06),
										view.findViewById(R.id.audio_level_meter_07),
										view.findViewById(R.id.audio_level_meter_08),
										view.findViewById(R.id.audio_level_meter_09),
										view.findViewById(R.id.audio_level_meter_10),
										view.findViewById(R.id.audio_level_meter_11),
										view.findViewById(R.id.audio_level_meter_12),
										view.findViewById(R.id.audio_level_meter_13),
										view.findViewById(R.id.audio_level_meter_14),
										view.findViewById(R.id.audio_level_meter_15),
										view.findViewById(R.id.audio_level_meter_16),
										view.findViewById(R.id.audio_level_meter_17),
										view.findViewById(R.id.audio_level_meter_18),
										view.findViewById(R.id.audio_level_meter_19),
										view.findViewById(R.id.audio_level_meter_20),
										view.findViewById(R.id.audio_level_meter_21),
										view.findViewById(R.id.audio_level_meter_22),
										view.findViewById(R.id.audio_level_meter_23),
										view.findViewById(R.id.audio_level_meter_24),
										view.findViewById(R.id.audio_level_meter_25),
										view.findViewById(R.id.audio_level_meter_26),
										view.findViewById(R.id.audio_level_meter_27),
										view.findViewById(R.id.audio_level_meter_28),
										view.findViewById(R.id.audio_level_meter_29),
										view.findViewById(R.id.audio_level_meter_30),
										view.findViewById(R.id.audio_level_meter_31),
										view.findViewById(R.id.audio_level_meter_32)
										));
		
		propertyList.add(new QLLowProperty(view.findViewById(R.id.ql_low_indicator)));
		propertyList.add(new QLLevelProperty(view.findViewById(R.id.ql_level_meter)));
		propertyList.add(new LinkQualityProperty(view.findViewById(R.id.linkQualityMeterView)));
				
		// Takes the antenna A container and its 8 segments, then the antenna B container and its 8
		// segments.
		propertyList.add(new RFLevelProperty(view.findViewById(R.id.rf_level_att_a),
				view.findViewById(R.id.rf_level_att_a_1),
				view.findViewById(R.id.rf_level_att_a_2),
				view.findViewById(R.id.rf_level_att_a_3),
				view.findViewById(R.id.rf_level_att_a_4),
				view.findViewById(R.id.rf_level_att_a_5),
				view.findViewById(R.id.rf_level_att_a_6),
				view.findViewById(R.id.rf_level_att_a_7),
				view.findViewById(R.id.rf_level_att_a_8),
				view.findViewById(R.id.rf_level_att_b),
				view.findViewById(R.id.rf_level_att_b_1),
				view.findViewById(R.id.rf_level_att_b_2),
				view.findViewById(R.id.rf_level_att_b_3),
				view.findViewById(R.id.rf_level_att_b_4),
				view.findViewById(R.id.rf_level_att_b_5),
				view.findViewById(R.id.rf_level_att_b_6),
				view.findViewById(R.id.rf_level_att_b_7),
				view.findViewById(R.id.rf_level_att_b_8)
			));	
		
		propertyList.add(new RFIndicatorProperty(view.findViewById(R.id.rf_indicator)));

		// The encryption, codec-mismatch and muting views are held in locals so they can also be
		// given to ViewBlinkerProperty.
		View encryptionKeyImage = view.findViewById(R.id.encryption_key_image);
		propertyList.add(new EncryptionKeyProperty(encryptionKeyImage));
		
		View codecModeUnmatch = view.findViewById(R.id.codec_mode_unmatch);
		propertyList.add(new CodecModeUnmatchProperty(codecModeUnmatch));
		
		View mutingIndicator = view.findViewById(R.id.muting);
		propertyList.add(new MutingIndicatorProperty(mutingIndicator));
		
		View audioLevelMeterBlock = view.findViewById(R.id.audio_level_meter_block);
		// Gets the audio meter block plus the meter, encryption, codec-mismatch and muting views,
		// so each of those views is shared by two property objects.
		propertyList.add(new ViewBlinkerProperty(audioLevelMeterBlock, audioLevelMeterView, encryptionKeyImage, codecModeUnmatch, mutingIndicator));
		
		// Gets the editable and read-only transmitter-name views, the screen title view and the
		// activity.
		propertyList.add(new TransmitterNameProperty(view.findViewById(R.id.transmitter_name_edit),
				view.findViewById(R.id.transmitter_name_readonly),
				view.findViewById(R.id.screenTitle),
				getActivity()));
		
		// The same EditText is handed both to the scroll view and to TransmitterNameProperty.
		m_scrollView.setTransmitterNameView((EditText)view.findViewById(R.id.transmitter_name_edit));
		

		// Each button property from here on receives its view and the hosting activity.
		propertyList.add(new PowerSaveButtonProperty(view.findViewById(R.id.power_save_button), getActivity()));
		propertyList.add(new RFPowerButtonProperty(view.findViewById(R.id.rf_power_button), getActivity()));
		propertyList.add(new InputLevelButtonProperty(view.findViewById(R.id.input_level_button), getActivity()));
		
		propertyList.add(new TxAttButtonProperty(view.findViewById(R.id.tx_att_button), getActivity()));
		propertyList.add(new LCFButtonProperty(view.findViewById(R.id.lcf_button), getActivity()));
		propertyList.add(new PhantomPowerButtonProperty(view.findViewById(R.id.phantom_power_button), getActivity()));
		propertyList.add(new InternalSGButtonProperty(view.findViewById(R.id.internal_sg_button), getActivity()));
		
		// Unlike the transmitter-name property, this one gets only its editable and read-only
		// views, not the activity.
		propertyList.add(new ReceiverNameProperty(view.findViewById(R.id.receiver_name_edit),
				view.findViewById(R.id.receiver_name_readonly)));
		
		// Same pairing as for the transmitter name: the scroll view and ReceiverNameProperty share
		// this EditText.
		m_scrollView.setReceiverNameView((EditText)view.findViewById(R.id.receiver_name_edit));
				
		propertyList.add(new BALOutputButtonProperty(view.findViewById(R.id.bal_output_level_button), getActivity()));
		propertyList.add(new AntAttAButtonProperty(view.findViewById(R.id.ant_att_a_button), getActivity()));
		propertyList.add(new AntAttBButtonProperty(view.findViewById(R.id.ant_att_b_button), getActivity()));
		propertyList.add(new AntDCOutButtonProperty(view.findViewById(R.id.ant_dc_out_button), getActivity()));
		propertyList.add(new SyncSourceButtonProperty(view.findViewById(R.id.sync_source_button), getActivity()));
		propertyList.add(new DelayAdjustButtonProperty(view.findViewById(R.id.delay_adjust_button), getActivity()));
		propertyList.add(new AFOutputButtonProperty(view.findViewById(R.id.af_output_button), getActivity()));
		propertyList.add(new PowerSWLockButtonProperty(view.findViewById(R.id.power_sw_lock_button), getActivity()));

		return view;
	}

	/**
	 * Runnable that calls updateVolatile(DetailedDeviceStatus) on each property.
	 * Accessing the UI components is only ok on the UI thread, hence this is posted to the handler.
	 */
	private Runnable updateVolatileData = new Runnable() {
		/** Method to be run on the UI thread */
		public void run() {
			// tell each property to update itself
			for(IDetailedStatusProperty prop : propertyList)
				prop.updateVolatile(detailedDeviceModel.getStatus());
		}
	};

	/**
	 * Runnable that calls updateStatic(DetailedDeviceModel) on each property and refreshes the pager titles.
	 * Accessing the UI components is only ok on the UI thread, hence this is posted to the handler.
	 */
	private Runnable updateStaticData = new Runnable() {
		/** Method to be run on the UI thread */
		public void run() {
			// tell each property to update itself
			for(IDetailedStatusProperty prop : propertyList)
				prop.updateStatic(detailedDeviceModel);
			
			// Skipped when no adapter was set; otherwise the adapter is notified only after every
			// property has been refreshed.
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Sets the value toString falls back on until the model's status has a transmitter name.
	 */
	public void setInitialPageTitle(String title) {
		initialtransmitterName = title;
	}
	
	@Override
	public void onDestroy() {
		logger.info("Detailed Device[connection:"+connectionID+" channel:"+receiverChannel+"] closed.");
		super.onDestroy();
	}
}
