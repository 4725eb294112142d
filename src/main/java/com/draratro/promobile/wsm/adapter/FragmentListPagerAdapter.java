package com.draratro.promobile.wsm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.promobile.wsm.DWXModel;
import com.draratro.promobile.wsm.fragment.DetailedDeviceFragment;
import com.draratro.promobile.wsm.util.LogUtility;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * The FragmentListPagerAdapter is used to implement the pager functionality in the GUI that is used to switch between
 * different detail fragments.  The pager scrolls left and right across the different detailed views.  One page is
 * created for each entry of the active list, and each created fragment is handed this adapter.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter
{
	private final Logger logger = Logger.getLogger(FragmentListPagerAdapter.class);
	
	List<Fragment> fragments;
	private final List<Integer> activeList;
	private final DWXModel dwxModel;

	public FragmentListPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments, DWXModel model,
									TextView textView, List<Integer> activeList)
	{
		super(supportFragmentManager);
		this.fragments = fragments;
		this.dwxModel = model;
		this.activeList = activeList;
	}

	public void addPage(Fragment fragment)
	{
		fragments.add(fragment);
	}

	/**
	 * Builds a new detail fragment for each page. The position indexes activeList, and its value
	 * indexes the model's simple status list. A failed lookup is logged, and the fragment is
	 * returned without connection data.
	 */
	@Override
	public Fragment getItem(int position)
	{
		DetailedDeviceFragment frag = new DetailedDeviceFragment();
		
		try {
			int simpleStatusIndex = activeList.get(position).intValue();
			frag.setConnectionID(dwxModel.getSimpleStatusList().get(simpleStatusIndex).getConnectionIndex());
			frag.setInitialPageTitle(dwxModel.getSimpleStatusList().get(simpleStatusIndex).getTransmitterName());
			frag.setReceiverChannel(dwxModel.getSimpleStatusList().get(simpleStatusIndex).getChannelNumber());
		} catch (Exception e) {
			LogUtility.outputStackTrace(logger, e);
		}
		finally {
			// Runs even when the lookup throws, so every returned fragment holds this adapter.
			frag.setPagerAdapter(this);
		}

		return frag;
	}

	@Override
	public int getCount()
	{
		// The page count follows activeList, not the fragments list that addPage fills.
		return activeList.size();
	}
}
