/*
 * Builds the home screen once: a ViewPager fed by HomeFragmentAdapter, with a title indicator
 * underneath. Later onCreateView calls return the same view after detaching it from its old
 * parent, so the pager and its adapter keep their state when the fragment's view is recreated.
 * onResume resets the activity title to the app name.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.HomeFragmentAdapter;
import com.viewpagerindicator.TitlePageIndicator;

public class FragmentHome extends Fragment 
{
	
	public static final String TAG_NAME = "FragmentHome1";
	
	private View					fragmentView	=	null;
	
	private ViewPager				mPager			= null;
	
	private HomeFragmentAdapter		mAdapter		= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// reuse the view already created, detaching it from its old parent
		if ( fragmentView != null )
		{
		    // A view can have only one parent, and adding it to the new container while it is
		    // still attached to the old one throws, so it is removed first.
		    ViewGroup parent = (ViewGroup) fragmentView.getParent();
		    if ( parent != null )
		        parent.removeView(fragmentView);
		}
		
		try {
			// The pager and indicator are set up only on first creation; reused views keep their
			// existing adapter.
			if ( fragmentView == null )
			{
				fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
				
				// The adapter uses the activity's fragment manager, not a child fragment manager.
				mAdapter		= new HomeFragmentAdapter(getActivity().getSupportFragmentManager(), getActivity());			
				mPager			=	(ViewPager) 	fragmentView.findViewById(R.id.pager);	
				mPager.setAdapter(mAdapter);
				
				/** Viewpager indicator	(Title)	**/
				TitlePageIndicator	mIndicator	=	(TitlePageIndicator)	fragmentView.findViewById(R.id.indicator);
				// The indicator is bound after the pager has its adapter, since it reads titles
				// and page count from the pager.
				mIndicator.setViewPager(mPager);
				mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
				mIndicator.setSelectedColor(getResources().getColor(R.color.color_blue_them));
				mIndicator.setBackgroundResource(android.R.color.transparent);
			}
		} catch (Exception	exc)	{
			Log.e(TAG_NAME, "onCreateView() Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
		}

		// Null if the first inflation failed; fragmentView stays null, so the next call tries
		// again.
		return fragmentView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		getActivity().setTitle(getActivity().getString(R.string.app_name));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
