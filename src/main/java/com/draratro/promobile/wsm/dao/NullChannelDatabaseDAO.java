/*
 * Supplies an IChannelDatabaseDAO whose queries find nothing. Entry lookups return a placeholder
 * entry and list queries return new empty lists. Code and index lookups return 0, while band-name
 * and location lookups return fixed placeholder strings.
 */
package com.draratro.promobile.wsm.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of an channelDatabaseDAO that does nothing, and is null!
 * 
 */
public class NullChannelDatabaseDAO implements IChannelDatabaseDAO {

	@Override
	public IChannelDatabaseEntry queryChannelPlanDatabase(int simukeCode,
			int bandBlockCode, int bandCode, int groupIndex, int channelIndex)
	{
		// Each call builds a fresh NullChannelDatabaseEntry, and that constructor logs an error,
		// so every channel lookup through this DAO adds an error line to the log.
		return new NullChannelDatabaseEntry();
	}

	@Override
	public List<IChannelDatabaseEntry> getChannelList(int simukeCode, int bandCode)
	{
		// A new list is made on every call, so a caller that adds to it does not affect any other
		// caller.
		return new ArrayList<IChannelDatabaseEntry>();
	}

	@Override
	public List<String> getAllBands(byte simukeCode)
	{
		return new ArrayList<String>();
	}

	@Override
	public List<String> getGroupsInBand(String bandName)
	{
		return new ArrayList<String>();
	}

	@Override
	public List<String> getGroupsInBand(byte bandCode)
	{
		return new ArrayList<String>();
	}

	@Override
	public byte getBandCode(String bandName)
	{
		return 0;
	}

	@Override
	public String getBandName(byte bandCode)
	{
		return "NO_BAND";
	}

	@Override
	public int getGroupIndex(String groupName, byte bandCode)
	{
		return 0;
	}

	@Override
	public String getLocationCode()
	{
		return "0";
	}
}
