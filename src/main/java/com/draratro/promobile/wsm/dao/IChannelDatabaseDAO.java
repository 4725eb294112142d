package com.draratro.promobile.wsm.dao;

import java.util.List;

/**
 * IChannelDatabaseDAO is the interface which contains all query methods necessary to interface with the
 * channel plan database.
 *
 * This interface is no longer just for channel plan database.
 * TODO: change name of this class.
 */
public interface IChannelDatabaseDAO
{
    /**
     * Queries the database for allocation and channel data.
     * @param simukeCode    Simuke code of current model
     * @param bandBlockCode Band block code of current model
     * @param bandCode      Band code of selected band
     * @param groupIndex    Group index of selected group
     * @param channelIndex  Channel index of selected channel
     * @return  valid IChannelDatabaseEntry with query result, or a null entry
     *          if no entry is found.
     */
    IChannelDatabaseEntry queryChannelPlanDatabase(int simukeCode, int bandBlockCode, int bandCode, int groupIndex, int channelIndex);

    /**
     * Gets the channel list for the current model.
     * @param simukeCode    Simuke code of current model
     * @param bandCode      Band code of selected band
     * @return  List of IChannelDatabaseEntries or an empty list if no results are found.
     */
    List<IChannelDatabaseEntry> getChannelList(int simukeCode, int bandCode);

    /**
     * Get the bands for the current transmitter.
     * @param simukeCode Simuke code of current model
     * @return  List of band names or an empty list if no results are found in the database.
     */
    List<String> getAllBands(byte simukeCode);

    /**
     * Get the groups within the queried band.
     * @param bandName  Name of the band to search
     * @return  List of group names or an empty list if no results are found in the database.
     */
    List<String> getGroupsInBand(String bandName);

    /**
     * Query for all groups in a band using its band code.
     * @param bandCode
     * @return  List of group names or an empty list if no results are found in the database.
     */
    List<String> getGroupsInBand(byte bandCode);

    /**
     * Query for a band code using a band name.
     * @param bandName
     * @return  The byte version of band code.
     */
    byte getBandCode(String bandName);

    /**
     * Query for group index.
     * @param groupName
     * @param bandCode
     */
    int getGroupIndex(String groupName, byte bandCode);

    /**
     * Query for the band name using the band code.
     * @param bandCode
     * @return  The specific band name specified by the band code.
     */
    String getBandName(byte bandCode);

	/**
	 * Gets the locationcode in the database.
	 * @return the location code.
	 */
	String getLocationCode();
}
