/*
 * A background thread that every 300 ms posts a Wi-Fi check onto the given Handler, so the view
 * changes run on the Handler's thread. Each check reads the Wi-Fi status, the connected SSID and
 * the number of active receivers, and returns early when all three match the stored values. On a
 * change it stores the new values, then updates the title, SSID and search views. When Wi-Fi is
 * off and no receivers are active, it also shows an error dialog. update is synchronized, so
 * direct calls and posted ones don't interleave while reading and writing the stored state.
 */
package com.draratro.promobile.wsm.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.promobile.wsm.MonitorViewModel;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.WifiStatus;
import com.draratro.promobile.wsm.view.NotifyDialog;

import org.apache.log4j.Logger;

public class MonitorWifiManager extends Thread {

	private final Logger logger = Logger.getLogger( MonitorWifiManager.class );

	private final WifiManager wifiManager;

	/** memory for WifiManager Status. */
	private WifiStatus wifiStatus;

	/** The Monitor Title. */
	private final TextView monitorTitle;

	/** The SSID in Monitor Title. */
	private final TextView monitorTitleSsid;

	/** The Search AccessPoint Layout. */
	private final FrameLayout layoutView;

	/** The Search AccessPoint View. */
	private final TextView noAccessPointView;

	/** The Search Progress bar. */
	private final LinearLayout searchingProgressbar;

	/** The SSID View. */
	private final TextView ssidView;

	/** Default SSID. */
	private final String ssidDefault;

	/** SSID. */
	private String ssid;

	/** number of active Receivers. */
	private int activeReceiverNum;

	/** The context. */
	private final Context mContext;

	private final MonitorViewModel viewModel;

	private final Handler handler;

	private NotifyDialog notifyDialogForWifiOff;


	/**
	 * Check WifiManager Status.
	 * @param context : MonitorActivity Context.
	 * @param titleSsid : The SSID in Monitor Title.
	 * @param noAccessPointView : The Search AccessPoint View.
	 * @param searchingProgressbar : The Search Progress bar.
	 */
	public MonitorWifiManager(Context context, TextView monitorTitle, TextView titleSsid, FrameLayout layoutView,
			TextView noAccessPointView, LinearLayout searchingProgressbar, TextView ssidView,
			MonitorViewModel viewModel, Handler handler){
		mContext = context;

		this.layoutView = layoutView;
		this.monitorTitle = monitorTitle;
		monitorTitleSsid = titleSsid;
		this.noAccessPointView = noAccessPointView;
		this.searchingProgressbar = searchingProgressbar;
		this.ssidView = ssidView;

		ssidDefault = "";
		ssid = ssidDefault;

		wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService( Context.WIFI_SERVICE );

		// Unknown is never returned by NetworkHelper.getWifiStatus, so the first check always
		// counts as a change and sets up the views.
		wifiStatus = WifiStatus.Unknown;
		activeReceiverNum = 0;

		this.viewModel = viewModel;
		this.handler = handler;
	}

	@Override
	public void run() {

		// The loop ends only through an exception, for example an interrupt during sleep. Any open
		// Wi-Fi-off dialog is then dismissed.
		try {
			while( true ) {
				handler.post( updateWifiInfoRunner );
				sleep( 300 );
			}
		} catch( Exception e ) {
			logger.error( e.getMessage() );

			// Dialog Close.
			dismissDialogForWifiOff();

		}
	}

	/**
	 * The same Runnable is posted each cycle, and each run reads the current receiver count from
	 * the view model.
	 */
	private final Runnable updateWifiInfoRunner = new Runnable()
	{
		@Override
		public void run() {
			update();
		}
	};

	public void update() {
		update(viewModel.getActiveReceiverList().size());
	}

	public synchronized void update( int numberOfActiveReceivers )
	{
		String ssid = ssidDefault;
		WifiStatus newWifiStatus = WifiStatus.WiFi_OFF;

		if( wifiManager != null ) {
			boolean isWifiEnabled = wifiManager.isWifiEnabled();

			if( isWifiEnabled ) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// When Wi-Fi is on but no connection info is available, the check is skipped and
				// the stored state stays as it was.
				if( wifiInfo == null) {
					return;
				}
				if( wifiInfo.getSupplicantState().equals( SupplicantState.COMPLETED ) ) {
					// Android may wrap the SSID in double quotes, and those are removed before
					// comparing and displaying it.
					ssid = wifiInfo.getSSID().replace( "\"", "" );
				}
			}

			newWifiStatus = NetworkHelper.getWifiStatus( wifiManager );
			// The SSID compared here is the stored one, which is set only while connected.
			// Reconnecting to the same network after a drop therefore still counts as a change.
			if( newWifiStatus.equals( wifiStatus ) && activeReceiverNum == numberOfActiveReceivers && ssid.equals( this.ssid ) ) {
				return;
			}

			// These values are stored before the action methods run, because those methods branch
			// on activeReceiverNum.
			wifiStatus = newWifiStatus;
			activeReceiverNum = numberOfActiveReceivers;

			switch( newWifiStatus ) {

			case WiFi_OFF:
				actionWifiOff();
				this.ssid = ssidDefault;
				break;

			case WiFi_Connected:
				actionWifiConnected(ssid);
				this.ssid = ssid;
				break;

			case WiFi_NotConnected:
				actionWifiNotConnected();
				this.ssid = ssidDefault;
				break;

			// Unknown reaches this branch only in theory, and it makes no view change.
			default:
				break;
			}
		}
	}



	/**
	 * Views change only while no receivers are active, which is when the search layout is in use.
	 * Otherwise the receiver list is left on screen.
	 */
	private void actionWifiNotConnected() {

		// if monitor list is displayed
		if( this.activeReceiverNum == 0 ) {

			logger.info( "Wi-Fi Disconnected." );

			// change monitor view
			this.monitorTitle.setVisibility( View.INVISIBLE );
			this.monitorTitleSsid.setVisibility( View.INVISIBLE );
			this.layoutView.setVisibility( View.VISIBLE );
			this.noAccessPointView.setVisibility( View.VISIBLE );
			this.searchingProgressbar.setVisibility( View.INVISIBLE );

			final Resources resources = mContext.getResources();
			this.noAccessPointView.setText( resources.getString( R.string.wifi_not_connected ) );
		}
	}


	/**
	 * The title and SSID are always shown. The search layout shows the SSID and progress bar only
	 * when there are no receivers, and is hidden when there are.
	 */
	private void actionWifiConnected( String connectedSSID ) {
		logger.info( "Wi-Fi Connected ssid:" + connectedSSID );

		this.monitorTitle.setVisibility( View.VISIBLE );
		this.monitorTitleSsid.setVisibility( View.VISIBLE );
		this.monitorTitleSsid.setText( connectedSSID );

		// if monitor list is displayed
		if( this.activeReceiverNum == 0 ) {

			this.layoutView.setVisibility( View.VISIBLE );
			this.noAccessPointView.setVisibility( View.INVISIBLE );
			this.searchingProgressbar.setVisibility( View.VISIBLE );
			this.ssidView.setText( connectedSSID );
		} else {
			this.layoutView.setVisibility( View.INVISIBLE );

		}
	}


	/**
	 * Wi-Fi Off時処理.
	 */
	private void actionWifiOff() {

		// if monitor list is displayed
		if( this.activeReceiverNum == 0 ) {

			logger.info( "Wi-Fi Off." );

			// change monitor view
			this.monitorTitle.setVisibility( View.INVISIBLE );
			this.monitorTitleSsid.setVisibility( View.INVISIBLE );
			this.layoutView.setVisibility( View.VISIBLE );
			this.noAccessPointView.setVisibility( View.VISIBLE );
			this.searchingProgressbar.setVisibility( View.INVISIBLE );

			final Resources resources = mContext.getResources();
			this.noAccessPointView.setText( resources.getString( R.string.wifi_off ) );

			// dismiss dialog
			dismissDialogForWifiOff();

			// Any earlier Wi-Fi-off dialog has just been dismissed, so only one dialog is tracked
			// at a time. The message is two strings joined by a newline.
			String message = new String();
			message += resources.getString( R.string.wifi_off_message_1 );
			message += "\n";
			message += resources.getString( R.string.wifi_off_message_2 );

			final NotifyDialog notifyDialog
				= new NotifyDialog( this.mContext, R.drawable.icon_message_error, message, resources.getString( R.string.common_ok ) );
			// The field holds the dialog only from when it is shown until it is dismissed, so
			// dismissDialogForWifiOff acts only on a dialog that is on screen.
			notifyDialog.setOnShowListener( new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow( DialogInterface dialog )
				{
					notifyDialogForWifiOff = notifyDialog;
				}
			} );
			notifyDialog.setOnDismissListener( new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss( DialogInterface dialog ) {
					notifyDialogForWifiOff = null;
				}
			} );
			notifyDialog.show();
		}
	}
	/**
	 * The field is read once into a local variable, because dismiss triggers the listener that
	 * sets the field back to null.
	 */
	public void dismissDialogForWifiOff() {
		NotifyDialog dialog = notifyDialogForWifiOff;
		if( dialog != null ) {
			dialog.dismiss();
		}
	}
}
