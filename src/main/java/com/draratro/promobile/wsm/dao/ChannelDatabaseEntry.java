/*
 * Holds one channel plan row: group and channel names, frequency, and the five codes it was
 * requested with. All fields are final and set once in the constructor. ChannelDatabaseDAO builds
 * these from query rows, and ChannelEntryCache builds its key from the five codes, so they must
 * match the lookup request for the cache to hit. equals is not overridden, so two entries with the
 * same values are different objects to the cache's containsValue check.
 */
package com.draratro.promobile.wsm.dao;

import java.util.Locale;

public class ChannelDatabaseEntry implements IChannelDatabaseEntry
{
    private final String groupName;
    private final String channelName;
    private final float frequency;
    private final int simukeCode, bandBlockCode;
    private final int bandCode, groupIndex, channelIndex;

    public ChannelDatabaseEntry(String groupName, String channelName, float frequency, int simukeCode, int bandBlockCode,
    							int bandCode, int groupIndex, int channelIndex)
    {
        this.groupName = groupName;
        this.channelName = channelName;
        this.frequency = frequency;
        this.simukeCode = simukeCode;
        this.bandBlockCode = bandBlockCode;
        this.bandCode = bandCode;
        this.groupIndex = groupIndex;
        this.channelIndex = channelIndex;
    }

    @Override
    public String toString()
    {
        // Locale.US formats the frequency with a dot and three decimals, for example 470.125.
        return String.format(Locale.US, "%s %s %.3f simukeCode: %d bandBlockCode: %d bandCode: %d groupIndex: %d channelIndex: %d",
                groupName, channelName, frequency, simukeCode, bandBlockCode, bandCode, groupIndex, channelIndex);
    }

    @Override
    public String getGroupName()
    {
        return groupName;
    }

    @Override
    public String getChannelName()
    {
        return channelName;
    }

    @Override
    public float getFrequency()
    {
        return frequency;
    }

	@Override
	public int getBandCode()
	{
		return bandCode;
	}

	@Override
	public int getGroupIndex()
	{
		return groupIndex;
	}

	@Override
	public int getChannelIndex()
	{
		return channelIndex;
	}

	@Override
	public int getSimukeCode()
	{
		return simukeCode;
	}
	
	@Override
	public int getBandBlockCode()
	{
		return bandBlockCode;
	}

}
