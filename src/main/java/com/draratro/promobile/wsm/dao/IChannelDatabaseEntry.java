/*
 * Read-only view of one channel plan row: names, frequency and its five lookup codes.
 */
package com.draratro.promobile.wsm.dao;

public interface IChannelDatabaseEntry
{
    String getGroupName();
    String getChannelName();
    float getFrequency();
    int getBandCode();
    int getGroupIndex();
    int getChannelIndex();
    int getSimukeCode();
    int getBandBlockCode();
}
