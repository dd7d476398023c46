package com.valretec.mx.decompras.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.NavDrawerListAdapter;
import com.valretec.mx.decompras.model.Carrito;
import com.valretec.mx.decompras.model.NavDrawerItem;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.utils.ManageStoredProduct;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drawer menu fragment. Each title in nav_drawer_items is paired with the icon at the same index
 * in nav_drawer_icons. The cart and wish list entries also show a count.
 */
public class FragmentSlidingMenu extends Fragment implements AdapterView.OnItemClickListener {
	///////////////////////////////////////////////////////
	//*************************************************
	//
	// ✪✪✪✪✪✪✪✪✪ TAG ✪✪✪✪✪✪✪✪✪✪✪✪✪✪✪
	public static final String TAG_NAME = "fragmentSlidingMenum";	
	//*************************************************	
	///////////////////////////////////////////////////////	
	
	//Views
	private View viewContent = null;
	
	//Datos para el menu
	private String[] navMenuTitles = null;
	private TypedArray navMenuIcons = null;
	private ListView mDrawerList = null;
	private ArrayList<NavDrawerItem> navDrawerItems = null;
	private NavDrawerListAdapter adapter = null;
	private NavDrawerItem itemSlidingMenuCart = null;
	private NavDrawerItem itemSlidingMenuListWish = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	try {	    	
	    	// Inflate the layout for this fragment
			viewContent = inflater.inflate(R.layout.fragment_sliding_menu, container, false);		
			mDrawerList = (ListView) viewContent.findViewById(R.id.list_slidermenu);
			// Icons are read by the same index as the titles. getResourceId returns -1 when no
			// resource is found at that index.
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
			
			navDrawerItems = new ArrayList<NavDrawerItem>();			
			int numListWish = getNumListWish();			
			int numCarrito = getNumCarrito();
			
			//Ciclo que agrega cada uno de los elementos al menu
			for (int i = 0; i < navMenuTitles.length; i++) {
				
				String menuTitle = navMenuTitles[i];
				
				// Entries are recognised by comparing their text with the string resources. If no
				// title matches, the field stays null and the matching refresh method logs an
				// exception instead of updating.
				if (menuTitle.equals(getString(R.string.MenuSlidingCarrito))) {
					//Agregamos el numero en el item del carrito
					itemSlidingMenuCart = new NavDrawerItem(menuTitle, navMenuIcons.getResourceId(i, -1),  true, numCarrito+"");
					navDrawerItems.add(itemSlidingMenuCart);
				} else if (menuTitle.equals(getString(R.string.MenuSlidingWishList))) {
					//Agregamos el numero en el item de la lista de deseos
					itemSlidingMenuListWish = new NavDrawerItem(menuTitle, navMenuIcons.getResourceId(i, -1), true, numListWish+"");
					navDrawerItems.add(itemSlidingMenuListWish);
				} else
					navDrawerItems.add(new NavDrawerItem(menuTitle, navMenuIcons.getResourceId(i, -1)));
			}	
		
			// Recycle the typed array
			navMenuIcons.recycle();
			
			mDrawerList.setOnItemClickListener(this);
			// setting the nav drawer list adapter
			adapter = new NavDrawerListAdapter(getActivity(), navDrawerItems);
			mDrawerList.setAdapter(adapter);    	 
			
    	} catch (Exception ex) {
			// Failures are only logged. The returned view is null if inflation itself failed.
			Log.e(TAG_NAME, "onCreateView() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
		}
    
	    return viewContent;
    }
    
    /**
     * Recargamos el numero del carrito del sliding menu
     */
    public void refreshNumCarrito(int num) {
    	// Until onCreateView has run, the item and adapter are null. A call before then is caught
    	// and logged, so nothing changes.
    	try {
    		itemSlidingMenuCart.setCount(num+"");
    		adapter.notifyDataSetChanged();
    	} catch (Exception ex) {
			Log.e(TAG_NAME, "refreshNumCarrito() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
		}
    }
    
    /**
     * Recargamos el numero de list wish del sliding menu
     */
    public void refreshNumListWish(int num) {
    	try {
    		itemSlidingMenuListWish.setCount(num+"");
    		adapter.notifyDataSetChanged();
    	} catch (Exception ex) {
			Log.e(TAG_NAME, "refreshNumListWish() Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
		}
    }
    
    /**
     * Obtenemos el numero de elementos dentro del carrito
     */
    private int getNumCarrito() {
		// A null map counts as 0. The count is the number of keys, so one entry with several units
		// counts as 1.
		HashMap<String, Carrito> carritoElementsMap = ManageStoredProduct.getMap(getActivity());
		int numCarrito = 0;
		if (carritoElementsMap != null)
			numCarrito = carritoElementsMap.size();
		
		return numCarrito;
	}
    
    /**
     * Obtenemos el numero de elementos en la list wish
     */
    private int getNumListWish() {
		// A null map counts as 0.
		HashMap<String, Product> productsElementsMap = ManageStoredProduct.getListWish(getActivity());
		int numLisWish = 0;
		if (productsElementsMap != null)
			numLisWish = productsElementsMap.size();
		
		return numLisWish;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Click en el menu del sidebar
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// display view for selected nav drawer item
	    displayView(position);
	}
	
	/**
	 * Diamos comportamiento al menu de acuerdo a la opcion seleccionada
	 * @param position
	 */
	private void displayView(int position) {
		// The host must be MainActivity. Otherwise the cast fails, the error is logged and the
		// drawer is not toggled.
		try {
			((MainActivity) getActivity()).showViewContainer(position, navMenuTitles);
		    ((MainActivity) getActivity()).getSlidingMenu().toggle();	// update selected item and title, then close the drawer		    
		} catch (Exception ex) {
			Log.e(TAG_NAME, "displayView Exception: "+(ex != null && ex.getMessage() != null ? ex.getMessage() : ""+ex));
		}
	}
}
