/*
 * Shows a pull-to-refresh list of promotions loaded by a PromocionesAsync task. getPromotion
 * starts a load in three places: when the view is created, when the retry image is tapped, and
 * when the list is pulled. onPreExecute and onPostExecute switch the loading container, the retry
 * container and the list by working on the shared fragmentView and listView fields. A load that
 * returns a non-empty result builds a new AdapterPomotions, and onDestroy later clears that
 * adapter's image loader caches.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.mx.decompras.Async.PromocionesAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.AdapterPomotions;
import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

public class FragmentPromotions extends SherlockFragment {
    
    public static final String TAG_NAME = "FragmentPromotions1";
    
    private              View                      fragmentView = null;
    private PullToRefreshListView                  listView     = null;
    /**
     * Replaced by every finished load; it holds whatever the task returned, which can be null or
     * empty.
     */
    private ArrayList < Promocion >                allPromociones = null;
    /**
     * Stays null until the first load that returns items, then is rebuilt on each later one;
     * onDestroy uses it only when non-null.
     */
    private AdapterPomotions                       adapter      = null;
    
    public
    @Override
    View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try{
            // Every later findViewById depends on this view; if inflation throws, the catch logs
            // it and the method returns null.
            this.fragmentView = inflater.inflate(R.layout.fragment_promotions, container, false);
            
            this.fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View arg0) {
                    try {
                        getPromotion();
                    } catch (Exception e) {
                        Log.i(TAG_NAME, "onClick() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
                    }
                }
            });
            
            listView = (PullToRefreshListView) fragmentView.findViewById(R.id.lstVwPromotions);
            // A pull gesture reloads the data; listView.isRefreshing() is then true, so
            // onPreExecute leaves the list on screen.
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener < ListView >() {
                @Override
                public void onRefresh (PullToRefreshBase < ListView > refreshView) {
                    try{
                        getPromotion();
                    } catch (Exception e) {
                        Log.i(TAG_NAME, "onRefresh() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
                    }
                }
            });
    
            // The first load must come after listView is assigned, because onPreExecute reads
            // listView.isRefreshing().
            getPromotion();
        }catch (Exception e) {
            Log.i(TAG_NAME, "onCreateView "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
        return this.fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if(this.adapter != null ){
                // This runs only if some load succeeded, since only onPostExecute creates the
                // adapter.
                this.adapter.getImageLoader().clearDiscCache();
                this.adapter.getImageLoader().clearMemoryCache();
            }
        }catch (Exception e) {
            Log.i(TAG_NAME, "onCreateView() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public  void onResume (){
        super.onResume();
    }
 
    private void getPromotion () throws Exception {
        new PromocionesAsync () {
            @Override
            protected void onPreExecute () {
                try {
                    // During a pull refresh the list keeps its own indicator; in every other case
                    // the full-screen loading container replaces both the list and the retry
                    // container.
                    if (listView.isRefreshing() == false) {
                        fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
                        fragmentView.findViewById(R.id.reload_container).setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.i(TAG_NAME, "onPreExecute() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
                }
            }
    
            @Override
            protected void onPostExecute (ArrayList < Promocion > _allPromociones) {
                try {
                    allPromociones = _allPromociones;
                    // An empty result counts the same as null. For example, zero promotions goes
                    // to Utils.showError, not to an empty list.
                    if (fragmentView != null && allPromociones != null && allPromociones.size() > 0) {
                        // This ends any pull indicator before the list is shown again.
                        listView.onRefreshComplete();
                        fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        adapter = new AdapterPomotions(getActivity(),allPromociones);
                        listView.setAdapter(adapter);
                    } else {
                        // The error type and text come from the task object itself, and the
                        // fragment's view and list are handed over for the helper to update.
                        Utils.showError(getTypeError(), getStrError(), fragmentView, getActivity(), listView);
                    }
                } catch (Exception e) {
                    Log.i(TAG_NAME, "onPostExecute() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
                }
            }
        }.execute();
    }
}
