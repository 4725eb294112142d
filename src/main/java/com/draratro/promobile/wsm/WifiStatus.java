/*
 * Lists the Wi-Fi states: off, on but not connected, connected, or unknown.
 */
package com.draratro.promobile.wsm;

public enum WifiStatus {
	WiFi_OFF, WiFi_NotConnected, WiFi_Connected, Unknown
	
}
