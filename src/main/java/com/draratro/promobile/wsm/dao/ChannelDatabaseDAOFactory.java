package com.draratro.promobile.wsm.dao;

import com.draratro.promobile.wsm.DestinationCode;

import org.apache.log4j.Logger;

/**
 * Given the destination code, the appropriate DAO should be retrieved from this factory.  Each DAO is created once
 * and shared afterwards.  This method should be invoked in a try block as SQLite exceptions could be thrown here.
 *
 */
public class ChannelDatabaseDAOFactory
{
    private final Logger logger = Logger.getLogger(ChannelDatabaseDAOFactory.class);

    /**
     * One static lock guards all four shared DAOs, so each is opened at most once per process,
     * even across factory instances. The synchronized getDatabase only locks a single instance.
     */
    private static final Object lock_Location = new Object();

    private static ChannelDatabaseDAO europeDAO;
    private static ChannelDatabaseDAO japanDAO;
    private static ChannelDatabaseDAO americaDAO;
    private static ChannelDatabaseDAO chinaDAO;

    /**
     * Used only when a DAO is first created. A later factory with another directory gets the
     * existing DAO.
     */
    private String databaseDirectory;

    public ChannelDatabaseDAOFactory(String databaseDir)
    {
        databaseDirectory = databaseDir;
    }

    /**
     * Given the destinationCode, this method will return the appropriate DAO available on the device.
     * If no DAO can be matched to the destinationCode, a NullChannelDatabaseDAO is returned.
     *
     * @param destinationCode the enum DestinationCode
     *
     * @return a valid IChannelDatabaseDAO object
     */
    public synchronized IChannelDatabaseDAO getDatabase(DestinationCode destinationCode)
    {
        if (DestinationCode.J.equals(destinationCode))
        {
            return getJapanDB(databaseDirectory);
        }
        else if (DestinationCode.U.equals(destinationCode))
        {
            return getAmericaDB(databaseDirectory);
        }
        else if (DestinationCode.CE.equals(destinationCode))
        {
            return getEuropeDB(databaseDirectory);
        }
        else if (DestinationCode.CN.equals(destinationCode))
        {
            return getChinaDB(databaseDirectory);
        }

        // Unknown codes reach here, and so does null, because equals(null) is false for every
        // constant.
        logger.error("DWXMobileDAO getDatabase for destinationCode: " + destinationCode);
        return getNullDAO();
    }

    private static IChannelDatabaseDAO getEuropeDB(String databaseDir)
    {
        synchronized (lock_Location)
        {
            if (europeDAO == null)
            {
                // This file name matches the one copied out of the assets at application start.
                europeDAO = new ChannelDatabaseDAO(databaseDir + "/DWL_CE_150723A.sqlite");
            }
            return europeDAO;
        }
    }

    private static IChannelDatabaseDAO getJapanDB(String databaseDir)
    {
        synchronized (lock_Location)
        {
            if (japanDAO == null)
            {
                japanDAO = new ChannelDatabaseDAO(databaseDir + "/DWL_J_140807A.sqlite");
            }
            return japanDAO;
        }
    }

    private static IChannelDatabaseDAO getAmericaDB(String databaseDir)
    {
        synchronized (lock_Location)
        {
            if (americaDAO == null)
            {
                americaDAO = new ChannelDatabaseDAO(databaseDir + "/DWL_U_150723A.sqlite");
            }
            return americaDAO;
        }
    }

    private static IChannelDatabaseDAO getChinaDB(String databaseDir)
    {
        synchronized (lock_Location)
        {
            if (chinaDAO == null)
            {
                chinaDAO = new ChannelDatabaseDAO(databaseDir + "/DWL_CN_131223A.sqlite");
            }
            return chinaDAO;
        }
    }

    /**
     * @return a NullChannelDatabaseDAO object
     */
    private static IChannelDatabaseDAO getNullDAO()
    {
        // A new null DAO is created on every call, unlike the cached region DAOs.
        return new NullChannelDatabaseDAO();
    }
}
