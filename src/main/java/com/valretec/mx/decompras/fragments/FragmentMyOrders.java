/*
 * Lists the current client's orders in a pull-to-refresh grid and opens the details of whichever
 * order is picked. fillContent fetches the orders with GetOrdersAsync for the id in
 * ApplicationData.clientData. It runs once when the view is built, again on a pull from the top,
 * and again from the retry image. A non-empty result replaces allOrders and rebuilds the adapter;
 * otherwise an error is shown. Picking an order, or a 1.5 s delayed pick of the first order when
 * the layout has a detail pane, goes through toShowDetials. That method either drives an embedded
 * FragmentOrderDetails or asks MainActivity to show the details on their own.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretec.mx.decompras.Async.GetOrdersAsync;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.AdapterOrders;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Order;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

public class FragmentMyOrders extends Fragment {

	public final static String TAG_NAME = "fragmentMyOrders12";

	private static final String TITLE_FRAGMENT = "Mis Pedidos";

	private View fragmentView = null;
	private View viewLoading = null;
	private View viewContent = null;

	private PullToRefreshGridView gridview_orders;

	/**
	 * Stays null until the first non-empty load and is then swapped whole; an empty or failed load
	 * keeps the previous list.
	 */
	private ArrayList<Order> allOrders = null;

	private ImageLoader imageLoader = null;

	/**
	 * Embedded detail fragment for the two-pane layout; null means none has been created yet or
	 * the last one was dropped because it was not visible.
	 */
	private FragmentOrderDetails fragmetDetails = null;
	
	private AdapterView.OnItemClickListener lisenerListView = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Taps before any successful load are ignored, and position indexes allOrders
				// directly, so the adapter must be built from this same list.
				if(allOrders != null && allOrders.size() > 0)
					toShowDetials(allOrders.get(position));
			} catch (Exception e) {
				Log.e(TAG_NAME,"onItemClick() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
			}
		}
	};

	/**
	 * Reads allOrders when it runs, not when it is posted, so a list replaced during the 1.5 s
	 * delay shows the new first order.
	 */
	private Runnable rnnblLoadDetail = new Runnable() {
		@Override
		public void run() {
			toShowDetials(allOrders.get(0));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			imageLoader = ImageLoader.getInstance();

			fragmentView = inflater.inflate(R.layout.fragment_results, container, false);

			viewLoading = fragmentView.findViewById(R.id.products_loading_container);
			viewContent = fragmentView.findViewById(R.id.lLContentGeneral);

			gridview_orders = (PullToRefreshGridView) fragmentView.findViewById(R.id.pull_refresh_grid_results);
			// Only pulling down from the top of the grid triggers onRefresh.
			gridview_orders.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

			gridview_orders.setOnItemClickListener(lisenerListView);

			gridview_orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView) {
					fillContent();
				}
			});

			fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						fillContent();
					} catch (Exception e) {
						Log.i(TAG_NAME, "onClick() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
					}
				}
			});

			// Runs last so that fragmentView, the loading views and the grid are already assigned
			// when onPreExecute uses them.
			fillContent();
		} catch (Exception e) {
			Log.e(TAG_NAME,"onCreateView() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
		}

		// If inflate itself threw, fragmentView is still null here and null is returned.
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// ImageLoader.getInstance() is a shared singleton, so this clears the disk and memory
			// caches for the whole app, not just this grid.
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
		} catch (Exception e) {
			Log.e(TAG_NAME,"onDestroy() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Set on every resume so the title comes back after returning from a full-screen
			// details view.
			getActivity().setTitle(TITLE_FRAGMENT);
		} catch (Exception e) {
			Log.e(TAG_NAME,"onResume() Exception: "+(e != null && e.getMessage() != null? e.getMessage() : ""+e));
		}
	}

	public void fillContent() {

		new GetOrdersAsync() {
			@Override
			protected void onPreExecute() {
				// A pull-to-refresh shows its own indicator, so the reload container and full
				// loading view are only toggled for the first load and retries.
				if (!gridview_orders.isRefreshing()) {
					fragmentView.findViewById(R.id.reload_container).setVisibility(View.GONE);
					toShowLoading(true);
				}
			}

			@Override
			protected void onPostExecute(ArrayList<Order> _arrOrders) {
				try {
					// Results that arrive while the fragment is being removed are dropped.
					if(!isRemoving()){
						if (_arrOrders != null && _arrOrders.size() > 0) {
							gridview_orders.onRefreshComplete();

							allOrders = _arrOrders;

							AdapterOrders adpater = new AdapterOrders(getActivity(), allOrders, imageLoader);
							gridview_orders.setAdapter(adpater);

							if (!gridview_orders.isRefreshing())
								toShowLoading(false);

							// Two-pane layout: show the first order's details automatically
							if(fragmentView.findViewById(R.id.lLContentFragmentDetail) != null)
								new Handler().postDelayed(rnnblLoadDetail, 1500);
						} else {
							// An error code of 0 with no orders means the request succeeded but
							// returned nothing. Code 0 and an empty list, for example, become code
							// 5 with the "no orders yet" message.
							int codigoError = getTypeError();
							String strError = getStrError();
							if (codigoError == 0) {
								codigoError = 5;
								strError = "No se ha realizado ning\u00fan pedido.";
							}

							Utils.showError(codigoError, strError, fragmentView, getActivity(),	gridview_orders);
						}
					}
				} catch (Exception e) {
					Log.e(TAG_NAME,"onPostExecute() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
				}
			}
		}.execute(ApplicationData.clientData.getIdCliente());
	}

	/**
	 * Three cases. In two-pane mode with no detail fragment, one is created. In two-pane mode with
	 * a detail fragment that is not visible, the old one is destroyed and nulled, and the
	 * recursive call then takes the creation path, so it recurses at most once. In two-pane mode
	 * with a visible fragment, that fragment is reused and refetches. Without a detail pane,
	 * MainActivity loads the details.
	 */
	private void toShowDetials(Order objOrder){
		try {
			if(fragmentView.findViewById(R.id.lLContentFragmentDetail) != null){
				if(fragmetDetails != null){
					if(!fragmetDetails.isVisible()){
						fragmetDetails.onDestroy();
						fragmetDetails = null;
						toShowDetials(objOrder);
					}
					else {
						fragmetDetails.setObjOrder(objOrder);
						fragmetDetails.getOrderDetail(ApplicationData.clientData.getIdCliente(), objOrder.getIdPedido());
					}
				}
				else {
					// setObjOrder must come before commit because the new fragment reads its order
					// in onCreateView.
					FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
					fragmetDetails = new FragmentOrderDetails();
					fragmetDetails.setObjOrder(objOrder);
					t.replace(R.id.lLContentFragmentDetail, fragmetDetails);
					t.commit();
				}
			}
			else {
				((MainActivity)getActivity()).loadFragmentOrderDetails(objOrder);
			}
		} catch (Exception e) {
			Log.e(TAG_NAME,"toShowDetials() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
		}
	}

	/**
	 * Keeps the loading and content containers exclusive: true shows only the loader, false shows
	 * only the content.
	 */
	private void toShowLoading(boolean toShow) {
		try {
			viewLoading.setVisibility(toShow ? View.VISIBLE : View.GONE);
			viewContent.setVisibility(!toShow ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			Log.e(TAG_NAME,"toShowLoading() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
		}
	}

}
