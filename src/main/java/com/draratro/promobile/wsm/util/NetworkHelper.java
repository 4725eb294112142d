/*
 * Static network helpers. They find the first non-loopback IPv4 address on any interface, work out
 * the subnet broadcast address from Wi-Fi DHCP info, and classify the Wi-Fi state as off,
 * connected or not connected. Failures are logged or printed and give null.
 */
package com.draratro.promobile.wsm.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.draratro.promobile.wsm.WifiStatus;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Helper class for network tasks.
 *
 */
public class NetworkHelper {

	private final static Logger logger = Logger.getLogger( NetworkHelper.class );


	/**
	 * Returns the first match in interface and address enumeration order, so with several IPv4
	 * interfaces the choice depends on that order. Returns null when there is no match or on a
	 * SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			if( networkInterfaces == null ) {
				return null;
			}
			while( networkInterfaces.hasMoreElements() ) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();

				logger.info( "NetworkHelper Found a network interface" );
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

				while( inetAddresses.hasMoreElements() ) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if( !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address ) {
						String ip = inetAddress.getHostAddress();
						logger.info( "NetworkHelper Returning IP: " + ip );
						return ip;
					}
				}

			}
		} catch( SocketException e ) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getBroadcastAddress( Context context ) {
		// A null context and a model name of "sdk" are both treated as the emulator. A missing
		// WifiManager or missing DHCP info gives null.
		if (context == null) {
			return getBroadcastAddressForEmulator();
		}
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
			if(wifi == null) {
				return null;
			}
			DhcpInfo dhcp = wifi.getDhcpInfo();

			if(dhcp == null) {
				return null;
			}

			logger.info( "NetworkHelper Build Model is: " +  Build.MODEL );
			if( Build.MODEL.equals( "sdk" ) ) {
				return getBroadcastAddressForEmulator();
			}

			// Four bytes always give an IPv4 address. getByAddress can throw UnknownHostException,
			// which the IOException catch covers.
			String ip = InetAddress.getByAddress( getBroadCastAddress( dhcp.ipAddress, dhcp.netmask ) ).getHostAddress();
			logger.info( "NetworkHelper Returning Broadcast IP: " + ip );
			return ip;

		} catch( IOException e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Wi-Fi that is disabled, or a null manager, gives WiFi_OFF. So does enabled Wi-Fi with no
	 * connection info, since the default is kept. Otherwise a COMPLETED supplicant state means
	 * WiFi_Connected and any other state means WiFi_NotConnected.
	 */
	public static WifiStatus getWifiStatus( WifiManager wifiManager ) {
		WifiStatus wifiStatus = WifiStatus.WiFi_OFF;

		if( wifiManager != null && wifiManager.isWifiEnabled() ) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if( wifiInfo != null ) {
				wifiStatus = wifiInfo.getSupplicantState().equals( SupplicantState.COMPLETED )
						? WifiStatus.WiFi_Connected : WifiStatus.WiFi_NotConnected;
			}
		}

		return wifiStatus;
	}


	private static String getBroadcastAddressForEmulator() {
		logger
				.warn( "NetworkHelper App seems to be running on an emulator.\nUsing broadcast address: 192.168.1.255\n Note: please ensure emulator uses -dns-server 192.168.1.1 (the router address)" );
		return "192.168.1.255";
	}


	private static byte[] getBroadCastAddress( int ip, int netmask ) {

		byte[] ret = new byte[4];

		int broadcast = (ip & netmask) | ~netmask;

		// k = 0 takes the lowest byte as the first octet, matching the byte order in which
		// DhcpInfo stores addresses in an int.
		for( int k = 0; k < ret.length; k++ ) {
			ret[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		}

		return ret;
	}
}
