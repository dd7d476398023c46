/*
 * Shows the stored wish list in a pull-to-refresh grid and opens product details from it.
 * onCreateView wires the refresh gesture and the retry image to getListWish, which reads the
 * stored map on a worker thread, turns it into a list and hands it to AdapterListWish, or shows an
 * error when nothing is stored. allProducts keeps the last non-empty load and is read by the
 * grid's animation listener. When the layout holds lLContentFragmentDetail, details open inside
 * this screen; otherwise toShowDetials asks MainActivity to load them.
 */
package com.valretec.mx.decompras.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.AdapterListWish;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentListWish extends Fragment {

	public static final String TAG_NAME = "FragmentListWish1";
	private static final String TITLE_FRAGMENT = "Lista de deseos";

	private View fragmentView = null;
	private ImageLoader imageLoader = null;
	private PullToRefreshGridView gridview_products = null;
	/**
	 * Replaced on every load from the worker thread in doInBackground; null until the first load
	 * has run.
	 */
	public HashMap<String, Product> productsElementsMap = null;
	private View viewLoading = null, viewContent = null;
	/**
	 * Set only when a load returns at least one product, so an empty load leaves the previous list
	 * in place.
	 */
	private List<Product> allProducts = null;
	/**
	 * Detail fragment placed in lLContentFragmentDetail; toShowDetials reuses it while it is
	 * visible and rebuilds it otherwise.
	 */
	private FragmentDetails fragmetDetails = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		try {
			imageLoader = ImageLoader.getInstance();

			fragmentView = inflater.inflate(R.layout.fragment_results,
					container, false);

			viewLoading = fragmentView
					.findViewById(R.id.products_loading_container);
			viewContent = fragmentView.findViewById(R.id.lLContentGeneral);
			gridview_products = (PullToRefreshGridView) fragmentView
					.findViewById(R.id.pull_refresh_grid_results);
			// Only a pull from the start edge triggers a refresh, and each pull reruns the whole
			// load.
			gridview_products.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			gridview_products
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<GridView> refreshView) {
							getListWish();
						}

					});

			fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								getListWish();
							} catch (Exception e) {
								Log.i(TAG_NAME, "onClick() Exception: "
										+ (e != null && null != e.getMessage() ? e
												.getMessage() : "" + e));
							}
						}
					});

			// First load; its onPostExecute runs on the main thread after onCreateView has
			// returned.
			getListWish();

			// The detail container is present only in some layouts; there the first product opens
			// automatically once the grid's layout animation ends.
			if (fragmentView.findViewById(R.id.lLContentFragmentDetail) != null) {
				gridview_products.getLayoutAnimation().getAnimation()
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Skips the automatic open when no load has produced products yet.
								if (null != allProducts
										&& allProducts.size() > 0) {

									toShowDetials(allProducts.get(0).getId());
								}
							}
						});
			}
		} catch (Exception e) {
			Log.e(TAG_NAME, "onCreateView() Exception: "
					+ (e != null && null != e.getMessage() ? e.getMessage()
							: "" + e));
		}
		return fragmentView;
	}

	public void getListWish() {
		new AsyncTask<Void, Void, ArrayList<Product>>() {

			@Override
			protected void onPreExecute() {
				// A pull gesture shows its own spinner, so the loading view and the retry
				// container are switched only for loads started from code or the retry image.
				if (!gridview_products.isRefreshing()) {
					fragmentView.findViewById(R.id.reload_container)
							.setVisibility(View.GONE);
					toShowLoading(true);
				}
			}

			@Override
			protected ArrayList<Product> doInBackground(Void... params) {
				ArrayList<Product> arrayProduct = null;
				productsElementsMap = ManageStoredProduct
						.getListWish(getActivity());
				// A null or empty map makes the task return null, which onPostExecute treats the
				// same as an empty list.
				if (null != productsElementsMap && productsElementsMap.size() > 0) {
					arrayProduct = ManageStoredProduct
							.lisWishMapToArrayList(productsElementsMap);
				}
				return arrayProduct;
			}

			@Override
			protected void onPostExecute(ArrayList<Product> arrayProduct) {
				try {
					// Mirrors onPreExecute: the loading view is hidden here only in the case where
					// it was shown.
					if (!gridview_products.isRefreshing()) {
						toShowLoading(false);
					}
					// With, for example, 3 stored products the refresh ends, allProducts is
					// replaced and a new adapter is set; with 0 the grid keeps its old adapter and
					// Utils.showError gets code 5 and the grid.
					if (null != arrayProduct && arrayProduct.size() > 0) {
						gridview_products.onRefreshComplete();
						allProducts = arrayProduct;
						toShowLoading(false);
						AdapterListWish adpater = new AdapterListWish(
								FragmentListWish.this, allProducts, imageLoader);
						gridview_products.setAdapter(adpater);
					} else {
						Utils.showError(
								5,
								"No hay elmentos agregados a tu lista de deseos.",
								fragmentView, getActivity(), gridview_products);
					}
				} catch (Exception e) {
					Log.e(TAG_NAME,
							"onPostExecute() Exception: "
									+ (e != null && null != e.getMessage() ? e
											.getMessage() : "" + e));
				}
			}

		}.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// ImageLoader.getInstance returns a shared instance, so clearing its disc and memory
			// caches here affects every screen that uses it.
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
		} catch (Exception e) {
			Log.e(TAG_NAME, "onDestroy() Exception: "
					+ (e != null && null != e.getMessage() ? e.getMessage()
							: "" + e));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			getActivity().setTitle(TITLE_FRAGMENT);
		} catch (Exception e) {
			Log.e(TAG_NAME, "onResume() Exception: "
					+ (e != null && null != e.getMessage() ? e.getMessage()
							: "" + e));
		}
	}

	private void toShowLoading(boolean toShow) {
		try {

			// Exactly one of the loading view and the content view is visible after this call.
			viewLoading.setVisibility(toShow ? View.VISIBLE : View.GONE);
			viewContent.setVisibility(!toShow ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			Log.e(TAG_NAME, "toShowLoading() Exception: "
					+ (e != null && null != e.getMessage() ? e.getMessage()
							: "" + e));
		}
	}

	/**
	 * Without a detail container in the layout, the id is passed to
	 * MainActivity.loadFragmentDetails. With one, a visible detail fragment reloads with the new
	 * id.
	 */
	public void toShowDetials(String strIdProduct) {
		try {
			if (fragmentView.findViewById(R.id.lLContentFragmentDetail) != null) {
				if (null != fragmetDetails) {
					// A detail fragment that is not visible is destroyed and dropped, and the
					// recursive call then takes the create branch.
					if (!fragmetDetails.isVisible()) {
						fragmetDetails.onDestroy();
						fragmetDetails = null;
						toShowDetials(strIdProduct);

					} else {
						fragmetDetails.getDetailsProduct(strIdProduct);
					}

				} else {
					FragmentTransaction t = getActivity()
							.getSupportFragmentManager().beginTransaction();
					fragmetDetails = new FragmentDetails();
					Bundle args = new Bundle();
					// The new fragment receives the id in its arguments under
					// FragmentDetails.ID_STR.
					args.putString(FragmentDetails.ID_STR, strIdProduct);
					fragmetDetails.setArguments(args);

					t.replace(R.id.lLContentFragmentDetail, fragmetDetails);
					t.commit();
				}
			} else {
				((MainActivity) getActivity())
						.loadFragmentDetails(strIdProduct);

			}
		} catch (Exception e) {
			Log.e(TAG_NAME, "toShowDetials() Exception: "
					+ (e != null && null != e.getMessage() ? e.getMessage()
							: "" + e));
		}
	}
}
