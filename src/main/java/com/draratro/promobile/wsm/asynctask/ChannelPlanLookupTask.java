/*
 * Looks up one channel plan entry off the UI thread and shows its group/channel names and
 * frequency in two TextViews. doInBackground fills the frequency and groupChannel fields and
 * onPostExecute reads them on the UI thread, so the lookup is done before either view is touched.
 * setCurrentFrequency and setCurrentGroup give the text already on screen; called before execute,
 * they let onPostExecute skip a setText that would change nothing.
 */
package com.draratro.promobile.wsm.asynctask;

import android.os.AsyncTask;
import android.widget.TextView;

import com.draratro.promobile.wsm.DestinationCode;
import com.draratro.promobile.wsm.dao.ChannelDatabaseDAOFactory;
import com.draratro.promobile.wsm.dao.IChannelDatabaseEntry;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ChannelPlanLookupTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Held weakly so a pending task does not keep the views alive; a view collected before the
     * result arrives is skipped.
     */
    private final WeakReference<TextView> groupAndChannelView;
    private final WeakReference<TextView> frequencyView;
    private DestinationCode destinationCode;
    private ChannelDatabaseDAOFactory daoFactory;

    private String groupChannel, currentGroup;
    /**
     * currentFrequency starts as "" and currentGroup as null, so without the setters both views
     * are always written.
     */
    private String frequency, currentFrequency = "";
    private final int simukeCode, bandBlockCode;
    private final int bandCode, groupIndex, channelIndex;

    public ChannelPlanLookupTask(ChannelDatabaseDAOFactory daoFactory, DestinationCode destinationCode,
    							 int simukeCode, int bandBlockCode, int bandCode, int groupIndex, int channelIndex, 
    							 TextView groupAndChannelView, TextView frequencyView)
    {
        this.daoFactory = daoFactory;
        this.destinationCode = destinationCode;
        this.simukeCode = simukeCode;
        this.bandBlockCode = bandBlockCode;
        this.bandCode = bandCode;
        this.groupIndex = groupIndex;
        this.channelIndex = channelIndex;

        this.groupAndChannelView = new WeakReference<>(groupAndChannelView);
        this.frequencyView = new WeakReference<>(frequencyView);
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // Simply gets the channel plan database entry from the DAO.  Returns a NullChannelDatabaseEntry when no channel plan is
        // returned
        IChannelDatabaseEntry dbEntry = daoFactory.getDatabase(destinationCode).queryChannelPlanDatabase(
                simukeCode, bandBlockCode, bandCode, groupIndex, channelIndex);

        // Both DAOs return a NullChannelDatabaseEntry instead of null, and that entry takes
        // the first branch.
        if (dbEntry != null) {
            // Locale.US keeps the decimal point a dot; for example 470.125 gives "470.125 MHz".
            frequency = String.format(Locale.US, "%.3f MHz", dbEntry.getFrequency());
            groupChannel = String.format("%s / %s", dbEntry.getGroupName(), dbEntry.getChannelName());
        }
        else
        {
            frequency = "0.000 MHz";
            groupChannel = "- / -";
        }
        return null;
    }

    /**
     * Updates each view that is still alive, but only when its text differs from the current value.
     */
    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        TextView tempText = groupAndChannelView.get();
        if (tempText != null)
        {
            // groupChannel is never null here, since doInBackground sets it on both branches.
            if (!groupChannel.equals(currentGroup)){
                tempText.setText(groupChannel);
            }
        }

        tempText = frequencyView.get();
        if (tempText != null)
        {
            if (!frequency.equals(currentFrequency)) {
                tempText.setText(frequency);
            }
        }
    }

    public void setCurrentFrequency(CharSequence frequency) {
        // The argument must be a String instance, as the cast accepts no other CharSequence.
        this.currentFrequency = (String) frequency;
    }

    public void setCurrentGroup(CharSequence group) {
        this.currentGroup = (String) group;
    }

}
