/*
 * Loads the top-seller promotions into a pull-to-refresh list and reloads them from three places:
 * view creation, a pull gesture and a tap on the try-again image. Each load runs a TopSellersAsync
 * whose overridden callbacks switch between the loading container, the list and the error view of
 * the shared fragmentView. A non-empty result replaces the stored promotions and the adapter, and
 * onDestroy clears that adapter's image caches.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.mx.decompras.Async.TopSellersAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.AdapterPomotions;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

public class FragmentTopSellers extends Fragment {
	public static final String TAG_NAME = "FragmentTopSeller1";
	
	//Vista del fragment
	private View fragmentView = null;
	
	//Lista de promociones
	private PullToRefreshListView listView = null;
	/**
	 * Overwritten with each task result, including null or empty ones, before the emptiness check.
	 */
	private ArrayList<Promocion> allPromociones = null;
	/**
	 * Rebuilt on every successful load, so onDestroy only clears the image caches of the latest
	 * adapter.
	 */
	private AdapterPomotions adapter = null;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		
		try {
			fragmentView = inflater.inflate(R.layout.fragment_top_seller, container, false);
			
			listView = (PullToRefreshListView) fragmentView.findViewById(R.id.lstVwTopSeller);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					try {
						getTopSellers();
					} catch (Exception ex) {
						Log.i(TAG_NAME, "onRefresh Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
					}
					
				}
			});
			
			fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						getTopSellers();
					} catch (Exception ex) {
						Log.i(TAG_NAME, "onClick() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
					}
				}
			});
			
			// The first load runs here; the listeners registered above only cover later reloads.
			getTopSellers();
			
		} catch (Exception ex) {
			Log.i(TAG_NAME, "onCreateView() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
		}
		
		return fragmentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The title is set only on phones.
		if (!ApplicationData.isTablet)
			getActivity().setTitle(getActivity().getString(R.string.MenuSlidingTopSellers));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//Limpiamos la cache de la libreria
		try {
			// Stays null if no load has yet returned a non-empty list, in which case there is no
			// image loader to clear.
			if (adapter != null) {
				adapter.getImageLoader().clearDiscCache();
				adapter.getImageLoader().clearMemoryCache();
			}
		} catch (Exception ex) {
			Log.i(TAG_NAME, "onCreateView() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
		}
	}
	
	/**
	 * Obtenemos todos los top sellers
	 * @throws Exception 
	 */
	private void getTopSellers() throws Exception {			
		new TopSellersAsync() {
			@Override
			protected void onPreExecute() {
				try {
					// A load started by the pull gesture already shows the list's own refresh
					// indicator, so the list stays visible and the loading container is not shown.
					if (!listView.isRefreshing()) {
						fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
						fragmentView.findViewById(R.id.reload_container).setVisibility(View.GONE);					
						listView.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					Log.i(TAG_NAME, "onPreExecute() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
				}
			};
			
			@Override
			protected void onPostExecute(ArrayList<Promocion> _allPromociones) {
				try {
					allPromociones = _allPromociones;
					// A null or empty result, or a missing view, goes to the error branch, which
					// passes the task's error type and message to Utils.showError.
					if (fragmentView != null && allPromociones != null && allPromociones.size() > 0) {				
						
						listView.onRefreshComplete();
						
						fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						
						// A new adapter is created on each success rather than refreshing the old
						// one.
						adapter = new AdapterPomotions(getActivity(), allPromociones);
						listView.setAdapter(adapter);
					} else
						Utils.showError(getTypeError(), getStrError(), fragmentView, getActivity(), listView);
				} catch (Exception ex) {
					Log.i(TAG_NAME, "onPostExecute() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
				}
			}
		}.execute();
	}
}
