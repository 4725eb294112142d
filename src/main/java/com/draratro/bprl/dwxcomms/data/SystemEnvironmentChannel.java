/*
 * Holds one channel's display strings rather than its raw bytes. The constructor turns a
 * transmitter type byte and a remote version byte into text through the two nested converters.
 * Afterwards the transmitter type can be replaced either with a ready string or by converting a
 * new byte. The version string has no setter, so it is fixed once constructed.
 */
package com.draratro.bprl.dwxcomms.data;

public class SystemEnvironmentChannel
{
	private String transmitterType;
	private String rmVersion;

	public SystemEnvironmentChannel(byte transmitterType, byte rmVersion)
	{
		this.transmitterType = (new ChangeTransmitterTypeToString()).toString(transmitterType);
		this.rmVersion = (new ChangeRmVersionToString()).toString(rmVersion);
	}

	public String getTransmitterType()
	{
		return transmitterType;
	}

	public String getRmVersion()
	{
		return rmVersion;
	}

	public void setTransmitterType(String transmitterType)
	{
		this.transmitterType = transmitterType;
	}

	/**
	 * Runs the same byte lookup as the constructor, so 0x7F stores NO CONNECTED and any byte
	 * outside the table stores UNKNOWN.
	 */
	public void setTransmitterType(byte txTypeCode)
	{
		transmitterType = (new ChangeTransmitterTypeToString()).toString(txTypeCode);
	}

	/**
	 * Maps a transmitter type byte to a model name; codes 1 to 9 match those decodeTransmitterType
	 * accepts, while 0x7F has its own text here.
	 */
	public static class ChangeTransmitterTypeToString
	{
		private static final byte BYTE_DWT_B01 = 0x01;
		private static final byte BYTE_DWT_P01 = 0x02;
		private static final byte BYTE_DWT_B01E = 0x03;
		private static final byte BYTE_DWT_P01E = 0x04;
		private static final byte BYTE_DWM_01 = 0x05;
		private static final byte BYTE_DWM_02 = 0x06;
		private static final byte BYTE_DWT_B01N = 0x07;
		private static final byte BYTE_DWM_02N = 0x08;
		private static final byte BYTE_DWM_03N = 0x09;
		/**
		 * 0x7F is the only code outside 1 to 9 with its own label; 0 and every other byte fall
		 * through to UNKNOWN.
		 */
		private static final byte BYTE_NO_CONNECTED = 0x7F;

		private static final String STR_DWT_B01 = "DWT-B01";
		private static final String STR_DWT_P01 = "DWT-P01";
		private static final String STR_DWT_B01E = "DWT-B01E";
		private static final String STR_DWT_P01E = "DWT-P01E";
		private static final String STR_DWM_01 = "DWM-01";
		private static final String STR_DWM_02 = "DWM-02";
		private static final String STR_DWT_B01N = "DWT-B01N";
		private static final String STR_DWM_02N = "DWM-02N";
		private static final String STR_DWM_03N = "DWM-03N";
		private static final String STR_NO_CONNECTED = "NO CONNECTED";
		private static final String STR_UNKNOWN = "UNKNOWN";

		/**
		 * A new converter is created on each call, but it holds no state, so repeated calls with
		 * the same byte always give the same string.
		 */
		public String toString(byte txTypeCode)
		{
			String result;
			
			switch (txTypeCode)
			{
				case BYTE_DWT_B01:
					result = STR_DWT_B01;
					break;
				
				case	BYTE_DWT_P01:
					result = STR_DWT_P01;
					break;
				
				case	BYTE_DWT_B01E:
					result = STR_DWT_B01E;
					break;
				
				case	BYTE_DWT_P01E:
					result = STR_DWT_P01E;
					break;
				
				case	BYTE_DWM_01:
					result = STR_DWM_01;
					break;
				
				case	BYTE_DWM_02:
					result = STR_DWM_02;
					break;
				
				case	BYTE_DWT_B01N:
					result = STR_DWT_B01N;
					break;
				
				case	BYTE_DWM_02N:
					result = STR_DWM_02N;
					break;
				
				case	BYTE_DWM_03N:
					result = STR_DWM_03N;
					break;
				
				case	BYTE_NO_CONNECTED:
					result = STR_NO_CONNECTED;
					break;
				
				default:
					result = STR_UNKNOWN;
					break;
			}
			
			return result;
		}
	}

	/**
	 * Turns the remote version byte into one of two fixed messages.
	 */
	public static class ChangeRmVersionToString
	{
		final static private byte BYTE_WS30_AVALAIBLE = 1;

		final static private String STR_WS30_AVALAIBLE = "W/S Ver3.0 Available";
		final static private String STR_WS30_NO_AVALAIBLE = "W/S Ver3.0 Not Available";

		public String toString(byte rmVersion)
		{
			String rmVersionStr;
			// Only a byte of exactly 1 counts as available; 0, 2 or any other value gives the
			// not-available text.
			if (rmVersion == BYTE_WS30_AVALAIBLE)
			{
				rmVersionStr = STR_WS30_AVALAIBLE;
			}
			else
			{
				rmVersionStr = STR_WS30_NO_AVALAIBLE;
			}
			return rmVersionStr;
		}
	}
}
