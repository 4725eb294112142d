/*
 * Holds one receiver's display data. The constructor converts the status byte and the model byte
 * to text and keeps the address and version strings as given. It also starts an empty channel list
 * that callers fill through addChannelInfo. getChannelList returns that live list, so callers see
 * every channel added so far.
 */
package com.draratro.bprl.dwxcomms.data;

import java.util.ArrayList;
import java.util.List;

public class SystemEnvironmentReceiver
{
	/**
	 * This is only an initial capacity: the list can still grow past two, since addChannelInfo
	 * does not check the count.
	 */
	private static final int CHANNEL_NUM = 2;

	private String activeStatus;
	private String ipAddress;
	private String receiverType;
	private List<SystemEnvironmentChannel> channelList;

	private String version;

	public SystemEnvironmentReceiver(byte activeStatus, String ipAddress, byte receiverType, String version)
	{
		channelList = new ArrayList<SystemEnvironmentChannel>(CHANNEL_NUM);
		channelList.clear();

		// Only a byte of 1 reads Active; 0 or any other value reads NonActive.
		this.activeStatus = (activeStatus == 1) ? "Active" : "NonActive";
		this.ipAddress = ipAddress;
		this.receiverType = (new ChangeModelCodeToString()).toString(receiverType);
		this.version = version;
	}

	public String getActiveStatus()
	{
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus)
	{
		this.activeStatus = activeStatus;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public String getReceiverType()
	{
		return receiverType;
	}

	public String getReceiverVersion()
	{
		return version;
	}

	public void setReceiverType(String receiverModel)
	{
		this.receiverType = receiverModel;
	}

	public void addChannelInfo(SystemEnvironmentChannel channel)
	{
		channelList.add(channel);
	}

	public List<SystemEnvironmentChannel> getChannelList()
	{
		return channelList;
	}

	public static class ChangeModelCodeToString
	{
		/**
		 * Model codes 1 to 4 have names; 0, 5 and every other byte, negatives included, give
		 * UNKNOWN.
		 */
		private static final byte BYTE_DWR_R01D = 0x01;
		private static final byte BYTE_RMU_01 = 0x02;
		private static final byte BYTE_DWR_R02D = 0x03;
		private static final byte BYTE_DWR_R02DN = 0x04;

		private static final String STR_DWR_R01D = "DWR-R01D";
		private static final String STR_RMU_01 = "RMU-01";
		private static final String STR_DWR_R02D = "DWR-R02D";
		private static final String STR_DWR_R02DN = "DWR-R02DN";
		private static final String STR_UNKNOWN = "UNKNOWN";

		public String toString(byte modelCode)
		{
			String result;

			switch (modelCode)
			{
				case BYTE_DWR_R01D:
					result = STR_DWR_R01D;
					break;
				
				case	BYTE_RMU_01:
					result = STR_RMU_01;
					break;
				
				case	BYTE_DWR_R02D:
					result = STR_DWR_R02D;
					break;
				
				case	BYTE_DWR_R02DN:
					result = STR_DWR_R02DN;
					break;
				
				default:
					result = STR_UNKNOWN;
					break;
			}

			return result;
		}
	}
}
