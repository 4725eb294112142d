package com.draratro.promobile.wsm.dao;

import org.apache.log4j.Logger;

/**
 * This class is a null IChannelDatabaseEntry implementation.
 * The channel database DAO methods return instances of this type when they cannot find a value.
 * 
 */
public class NullChannelDatabaseEntry implements IChannelDatabaseEntry {

	private final Logger logger = Logger.getLogger(NullChannelDatabaseEntry.class);

	/**
	 * Logs at error level on every construction, so each fallback entry shows up in the log.
	 */
	public NullChannelDatabaseEntry() {
			logger.error("DWXMobileDAO Created a NullChannelPlanDatabaseEntry()");
	}

	@Override
	public String getGroupName() {
		// Both names are "-" and every numeric getter returns zero, never null, so callers can
		// display an entry without null checks.
		return "-";
	}

	@Override
	public String getChannelName() {
		return "-";
	}

	@Override
	public int getGroupIndex() {
		return 0;
	}

	@Override
	public int getChannelIndex() {
		return 0;
	}

	@Override
	public int getBandBlockCode() {
		return 0;
	}

	@Override
	public int getBandCode() {
		return 0;
	}

	@Override
	public float getFrequency() {
		return 0;
	}

	@Override
	public int getSimukeCode() {
		return 0;
	}
}
