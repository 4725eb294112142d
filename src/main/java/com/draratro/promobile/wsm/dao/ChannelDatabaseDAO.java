/*
 * Reads the channel plan SQLite file opened read-only in the constructor. A single-channel lookup
 * checks the in-memory cache first and queries only on a miss, caching just the rows it finds and
 * returning a NullChannelDatabaseEntry when there are none. The list queries go through
 * distinctSQLQuery, which returns an empty list when there are no rows or the query fails; the
 * single-value getters take its first element. closeDatabase releases the file, and queries need
 * it still open.
 */
package com.draratro.promobile.wsm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class implements the IChannelDatabaseDAO interface.  This interface is used to perform queries to the channel plan
 * database.  This class uses SQLiteDatabase operations and raw queries directly to the database.  Only SELECTS are performed
 * on the database.
 *
 */
public class ChannelDatabaseDAO implements IChannelDatabaseDAO
{
    private final Logger logger = Logger.getLogger(ChannelDatabaseDAO.class);
    private SQLiteDatabase db;
    /**
     * Per-DAO cache keyed by the requested codes, so repeated lookups of the same channel skip
     * SQL.
     */
    private ChannelEntryCache cache;
    
    // Column indices of the channel plan query
    private static final int GROUP_NAME_ID = 0;
    private static final int CHANNEL_INDEX_ID = 1;
    /**
     * These must be changed together with the column order of the SELECT below.
     */
    private static final int CHANNEL_NAME_ID = 2;
    private static final int FREQUENCY_ID = 3;

    public ChannelDatabaseDAO(String fullyQualifiedDatabaseFilePath)
    {
        logger.info("DWXMobileDAO Constructing DAO with database: " + fullyQualifiedDatabaseFilePath);
        db = SQLiteDatabase.openDatabase(fullyQualifiedDatabaseFilePath, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        cache = new ChannelEntryCache();
    }

    public void closeDatabase()
    {
        // The isOpen check makes a second close call harmless.
        if (db.isOpen())
        {
            logger.info("DWXMobileDAO Closing database");
            db.close();
        }
    }

    @Override
    public IChannelDatabaseEntry queryChannelPlanDatabase(int simukeCode, int bandBlockCode, int bandCode, int groupIndex, int channelIndex)
    {
        // check to see if we have the entry cached
        ChannelDatabaseEntry entry = cache.getEntry(simukeCode, bandBlockCode, bandCode, groupIndex, channelIndex);

        // if we have it, return it
        if (entry != null)
        {
            // Only rows that were found are cached, so a lookup with no match queries the database
            // again every time.
            return entry;
        }

        // a band block code of 255 is looked up with the simuke code instead
        int fixedBandBlockCode = bandBlockCode != 255 ? bandBlockCode : simukeCode;

        // Example: simuke code 12 with band block code 255 is queried with BAND_BLOCK_CODE 12.
        // Locale.US keeps the %d digits ASCII.
        String sql = String.format(Locale.US,
                "SELECT GROUP_NAME,CHANNEL_INDEX,CHANNEL_NAME,FREQUENCY FROM CHP_format WHERE SIMUKE_CODE=\"%d\" AND BAND_BLOCK_CODE=\"%d\" AND BAND_CODE=\"%d\" AND GROUP_INDEX=\"%d\" AND CHANNEL_INDEX=\"%d\";",
                simukeCode, fixedBandBlockCode, bandCode, groupIndex, channelIndex);
        logger.info("DWXMobileDAO queryChannelPlanDatabase() with query [" + sql + "]");

        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(sql, null);
            // Only the first matching row is used; further matches are ignored.
            if (cursor.moveToFirst())
            {	
            	// The entry keeps the requested band block code (255 stays 255), so its cache key
            	// matches the next identical request.
            	ChannelDatabaseEntry newEntry = new ChannelDatabaseEntry(cursor.getString(GROUP_NAME_ID), cursor.getString(CHANNEL_NAME_ID), 
                    cursor.getFloat(FREQUENCY_ID), simukeCode, bandBlockCode, bandCode, groupIndex, channelIndex);
            	cache.addEntry(newEntry);	
            	
                return newEntry;
            }
        }
        catch (Exception e)
        {
            // Query errors fall through to the NullChannelDatabaseEntry below, the same as no
            // match.
            logger.info("DWXMobileDAO Caught exception" + e.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                // Runs on every path, including the return from inside the try.
                cursor.close();
            }
        }

        logger.info("DWXMobileDAO Returning NullChannelPlanDatabaseEntry.");
        return new NullChannelDatabaseEntry();
    }

    @Override
    public List<IChannelDatabaseEntry> getChannelList(int simukeCode, int bandBlockCode)
    {
        logger.info("DWXMobileDAO called getChannelList");
        // Always returns an empty list without querying.
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllBands(byte simukeCode)
    {
        String query = "SELECT DISTINCT BAND_NAME FROM CHP_format WHERE SIMUKE_CODE = \"" + simukeCode + "\" ORDER BY BAND_CODE;";
        return distinctSQLQuery(query);
    }

    @Override
    public List<String> getGroupsInBand(String bandName)
    {
        // The band name is bound to the placeholder rather than written into the SQL text.
        String query = "SELECT DISTINCT GROUP_NAME FROM CHP_format WHERE BAND_NAME = ? ORDER BY GROUP_INDEX;";
        return distinctSQLQuery(query, bandName);
    }

    @Override
    public List<String> getGroupsInBand(byte bandCode)
    {
        String query = "SELECT DISTINCT GROUP_NAME FROM CHP_format WHERE BAND_CODE = \"" + bandCode + "\" ORDER BY GROUP_INDEX;";
        return distinctSQLQuery(query);
    }

    @Override
    public byte getBandCode(String bandName)
    {
        String query = "SELECT DISTINCT BAND_CODE FROM CHP_format WHERE BAND_NAME = ?;";
        List<String> result = distinctSQLQuery(query, bandName);

        // An empty result makes get(0) throw IndexOutOfBoundsException, and a value outside
        // -128..127 makes parseByte throw NumberFormatException.
        return Byte.parseByte(result.get(0));
    }

    @Override
    public int getGroupIndex(String groupName, byte bandCode)
    {
        // The group name is bound to the placeholder while the band code is written into the SQL
        // text.
        String query = "SELECT DISTINCT GROUP_INDEX FROM CHP_format WHERE GROUP_NAME = ? AND BAND_CODE = \"" + bandCode + "\";";
        List<String> result = distinctSQLQuery(query, groupName);

        return Integer.parseInt(result.get(0));
    }

    @Override
    public String getBandName(byte bandCode)
    {
        String query = "SELECT DISTINCT BAND_NAME FROM CHP_format WHERE BAND_CODE = \"" + bandCode + "\";";
        List<String> result = distinctSQLQuery(query);

        // Throws IndexOutOfBoundsException when no row has this band code.
        return result.get(0);
    }

    /**
     *
     * @param sqlQuery       Built SQL Query to be sent to the database
     * @param selectionArgs  Values bound to the placeholders of the query
     * @return          List containing each unique result.  If only one result expected, simply call method and query
     *                   List.get(0).
     */
    private List<String> distinctSQLQuery(String sqlQuery, String... selectionArgs)
    {
        logger.info("DWXMobileDAO distincSQLQuery: [" + sqlQuery + "]");

        List<String> ret = new ArrayList<>();

        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(sqlQuery, selectionArgs);
            // Rows are added in the order the query returns them, so the ORDER BY clauses of the
            // callers decide the order.
            if (cursor.moveToFirst()) {
                // Get initial result
                ret.add(cursor.getString(0));

                // Get any further results
                while (cursor.moveToNext())
                {
                    ret.add(cursor.getString(0));
                }
            }
            logger.info("DWXMobileDAO Completed Try block successfully");
        }
        catch (Exception e)
        {
            // A failure partway through the rows leaves the ones already read in the returned
            // list.
            logger.info("DWXMobileDAO Caught exception: " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return ret;
    }

	@Override
	public String getLocationCode()
	{
		// Only the first location code is returned, even when several are found.
		String query = "SELECT DISTINCT LOCATION_CODE FROM CHP_format;";
		return distinctSQLQuery(query).get(0);
	}
}
