package com.draratro.promobile.wsm.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Map that stores channel entries.  This map is keyed by a string that contains the simuke code, band block code, band code,
 * group index and channel index, concatenated by a separator.  
 *
 */
public class ChannelEntryCache
{
	/**
	 * The separator keeps the fields apart. For example, codes 1,23 and 12,3 give "1$#23" and
	 * "12$#3" instead of both giving "123".
	 */
	private static final String separator = "$#";
	
	private Map<String, ChannelDatabaseEntry> cache;
	
	public ChannelEntryCache()
	{
		cache = new HashMap<String, ChannelDatabaseEntry>();
	}
	
	public void addEntry(ChannelDatabaseEntry entry)
	{
		// containsValue scans every entry, and ChannelDatabaseEntry does not override equals, so
		// this only skips the same object. A different entry with an existing key replaces the old
		// one.
		if(!cache.containsValue(entry))
		{
			cache.put(makeKey(entry), entry);
		}
	}
	
	public boolean contains(int simukeCode, int bandBlockCode, int bandCode, int groupIndex, int channelIndex)
	{
		return cache.containsKey(makeKey(simukeCode, bandBlockCode, bandCode, groupIndex, channelIndex));
	}
	
	public ChannelDatabaseEntry getEntry(int simukeCode, int bandBlockCode, int bandCode, int groupIndex, int channelIndex)
	{
		return cache.get(makeKey(simukeCode, bandBlockCode, bandCode, groupIndex, channelIndex));
	}
	
	private String makeKey(ChannelDatabaseEntry entry)
	{
		return makeKey(entry.getSimukeCode(), entry.getBandBlockCode(), entry.getBandCode(), entry.getGroupIndex(), entry.getChannelIndex());
	}
	
	private String makeKey(int simukeCode, int bandBlockCode, int bandCode, int groupIndex, int channelIndex)
	{
		return simukeCode + separator + bandBlockCode + separator + bandCode + separator + groupIndex + separator + channelIndex;
	}
	
}
