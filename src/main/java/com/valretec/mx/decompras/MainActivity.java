/*
 * Hosts the shop's single-screen UI: a content container swapped between fragments, a sliding side
 * menu, and an action bar with search and a cart badge. onCreate sizes layout values from the
 * screen into ApplicationData, installs the menu fragment, loads the start fragment, applies any
 * search intent and starts a version check. Navigation goes through loadFragmentContent, which
 * reuses a fragment already present under the same tag by popping back to it. Search intents that
 * arrive while running are only recorded in popBackStack and queryStr; onResumeFragments then
 * opens the results.
 */
package com.valretec.mx.decompras;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.comscore.analytics.comScore;
import com.facebook.AppEventsLogger;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.fragments.FragmentAcercaDe;
import com.valretec.mx.decompras.fragments.FragmentCarrito;
import com.valretec.mx.decompras.fragments.FragmentCategories;
import com.valretec.mx.decompras.fragments.FragmentDetails;
import com.valretec.mx.decompras.fragments.FragmentHome;
import com.valretec.mx.decompras.fragments.FragmentListAddres;
import com.valretec.mx.decompras.fragments.FragmentListWish;
import com.valretec.mx.decompras.fragments.FragmentMyOrders;
import com.valretec.mx.decompras.fragments.FragmentOrderDetails;
import com.valretec.mx.decompras.fragments.FragmentPromotions;
import com.valretec.mx.decompras.fragments.FragmentResults;
import com.valretec.mx.decompras.fragments.FragmentSlidingMenu;
import com.valretec.mx.decompras.fragments.FragmentTopSellers;
import com.valretec.mx.decompras.model.Carrito;
import com.valretec.mx.decompras.model.Order;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.updater.WVersionManager;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.utils.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Sliding-menu activity that every fragment and list row calls back into for navigation, cart and
 * wish-list actions; product views pass their id or model object through the view tag.
 */
public class MainActivity extends SlidingFragmentActivity {
	/**
	 * Both device constants are matched with endsWith against the device_type string resource in
	 * loadFragmentHome, so only the end of that resource matters.
	 */
	private static final String DIVICE_HANDSET = "Handset";
	private static final String DIVICE_TALBET = "Tablet";
	private FragmentSlidingMenu fragSlidingMn=null;
	
	private SlidingMenu.CanvasTransformer mTransformer=null;
	private SearchView searchView=null;
	
	/**
	 * Acts as the pending-search flag: set in onNewIntent and consumed, together with queryStr, in
	 * onResumeFragments.
	 */
	private boolean popBackStack=false;
	private String[] queryStr=null;
	
	/**
	 * Stays null until onCreateOptionsMenu finds the badge view inside the cart action view.
	 */
	private TextView txtBatchCart=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The image loader is initialised before any fragment is created, so fragments can load
	    // images as soon as they attach.
	    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		
	    try
	    {
		    // Must run before the layout and fragments are created, because it fills the column
		    // sizes and image size in ApplicationData that they read.
		    loadConfiguration();
		    
		    setContentView(R.layout.activity_main);
		    
		    setBehindContentView(R.layout.menu_frame);
			// On a fresh start the menu fragment is created; after recreation the framework has
			// already restored it, so it is only looked up again to avoid adding a second copy.
			if (savedInstanceState == null) {
				FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
				fragSlidingMn = new FragmentSlidingMenu();
				t.replace(R.id.menu_frame, fragSlidingMn);
				t.commit();
			} else {
				fragSlidingMn = (FragmentSlidingMenu)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
			} 
			
			// Runs on every create, including recreation.
			loadFragmentHome();
			
			getOverflowMenu();
			
			mTransformer =  new SlidingMenu.CanvasTransformer() {
	            @Override
	            public void transformCanvas(Canvas canvas, float percentOpen) {
	                    // Maps the open fraction linearly onto a zoom of 0.75 to 1.0 around the
	                    // canvas centre: closed (0) draws at 0.75, half open (0.5) at 0.875, fully
	                    // open (1) at full size.
	                    float scale = (float) (percentOpen * 0.25 + 0.75);
	                    canvas.scale(scale, scale, canvas.getWidth() / 2,
	                                    canvas.getHeight() / 2);
	            }
	        };
	        

			getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
			getSlidingMenu().setFadeDegree(0.775f);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			getSlidingMenu().setBehindScrollScale(0);
			getSlidingMenu().setBehindCanvasTransformer(mTransformer);
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			Intent intent = getIntent();
			if(intent!=null)
			{
				// Handles a search or suggestion intent that launched the activity; searches that
				// arrive while it is running go through onNewIntent.
				handleIntent(intent);
			}
			WVersionManager versionManager = new WVersionManager(this);
			// The query string carries this app's package name, so the server can answer for this
			// specific app.
			versionManager.setVersionContentUrl(ApplicationData.URL_VERSION_BASE + "/api/market"+ "?app="+this.getPackageName());
			versionManager.checkVersion();
				
	    }
	    catch (Exception e) {
			// Any failure during setup ends up here, so the activity may keep running with only
			// part of the setup done.
			Log.e("MainActivity", "onCreate Exception: "+(e!=null&&e.getMessage()!=null?e.getMessage():""+e));
		}
	}
	
	
	/**
	 * Both the standard search action and the custom suggestion action open the results with the
	 * query as search text and empty category, price and order filters.
	 */
	private void handleIntent(Intent intent) 
	{
		if (Intent.ACTION_SEARCH.equals(intent.getAction()))
		{
			String query = intent.getStringExtra(SearchManager.QUERY);
			loadFragmentResults(getStrData(query,"","", ""));
			// Replaces the stored intent, so a later getIntent() no longer returns this search.
			setIntent(null);
		}
		 if (getString(R.string.stringSuggestIntentAction).equals(intent.getAction()))
		 {
			 String query = intent.getStringExtra(SearchManager.QUERY);
			 loadFragmentResults(getStrData(query,"","", ""));
			 setIntent(null);
		 }
	           
	}
	
	
    /**
     * Compares the version string from the server with the installed versionName as floats; for
     * example server "2.1" against local "2.0" gives 2.1 > 2.0 and shows the update prompt.
     */
    public void isUpdateNeeded(String serverVersion) {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Float serverVerName = 0.0f;
		Float localVerName = 0.0f;
        try {
        	serverVerName = Float.parseFloat(serverVersion);
        	// A parse failure on either string, or a missing package info, is absorbed by the
        	// empty catch below and no prompt is shown.
        	localVerName = Float.parseFloat(info.versionName);
        	if(serverVerName>localVerName) {
	        	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        	    @Override
	        	    public void onClick(DialogInterface dialog, int which) {
	        	        switch (which){
	        	        case DialogInterface.BUTTON_POSITIVE:
		        		    final String appPackageName = getPackageName();
		    		        try {
		    		            // Tries the Play Store app through the market scheme first and
		    		            // falls back to the store web page when no activity can handle
		    		            // that scheme.
		    		            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackageName)));
		    		        } catch (ActivityNotFoundException anfe) {
		    		        	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		    		        }
		    		        // Both buttons finish the activity.
		    		        finish();
	        	            break;
	        	        case DialogInterface.BUTTON_NEGATIVE:
	        	        	dialog.dismiss();
	        	        	finish();
	        	            break;
	        	        }
	        	    }
	        	};
	
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	builder.setMessage("Existe una nueva versión de decompras ¿Deseas actualizarla en este momento?").setPositiveButton("Si", dialogClickListener)
	        	    .setNegativeButton("Más tarde", dialogClickListener).show();
        	}
        }
        catch (Exception e) {
		}      
    }
    


	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		
		// Screen size is stored again on every focus change, so ApplicationData follows rotations
		// and size changes after onCreate.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		if(displaymetrics!=null)
		{
			ApplicationData.ACTUAL_SCREEN_HEIGHT = displaymetrics.heightPixels;
			ApplicationData.ACTUAL_SCREEN_WIDTH  = displaymetrics.widthPixels;
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean valueToRetur=true;
        // Returns true when the item is handled here; any other item is left to the superclass.
        switch (item.getItemId()) {
        case android.R.id.home:
        	toggle();
            // app icon in action bar clicked; toggle the sliding menu
            break;
            
        case R.id.iconShoppingCart:
        	// The same tag is used by every cart entry point, so an existing cart fragment is
        	// reused instead of stacked again.
        	loadFragmentContent(FragmentCarrito.class.getName(), null, "FragmentCarrito1", true);
        	break;
        	
        default:
        	valueToRetur = super.onOptionsItemSelected(item);
            break;
        }
        return valueToRetur;	
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
           (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // searchView is kept so collapseSearView can later clear and close it from the back key
        // and new-intent paths.
        searchView = (SearchView) menu.findItem(R.id.iconSearch).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        
        txtBatchCart = (TextView) menu.findItem(R.id.iconShoppingCart).getActionView().findViewById(R.id.txtBacthCount);
        // The badge starts from the number of entries in the stored cart map.
        this.refreshBatchCart(getNumCarrito()+"");
        
        // The cart item shows a custom action view, and clicks on that view do not reach
        // onOptionsItemSelected, so it gets its own listener that opens the cart.
        menu.findItem(R.id.iconShoppingCart).getActionView().findViewById(R.id.icon_Notification).setOnClickListener ( new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				loadFragmentContent(FragmentCarrito.class.getName(), null, "FragmentCarrito1", true);
			}
		});
        
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    protected void onNewIntent(Intent intent) 
	{
		// Only records the search here; the fragment change waits for onResumeFragments, when
		// fragment transactions can run.
		if (intent.getAction().equals(Intent.ACTION_SEARCH)) 
		{
		      // change the SearchView contents
			collapseSearView(false);
			
			// Set together with queryStr so onResumeFragments knows a pending search exists and
			// what to show.
			popBackStack=true;
			
		    queryStr = getStrData(intent.getStringExtra(SearchManager.QUERY), "", "", "");
		}
		if (intent.getAction().equals(getString(R.string.stringSuggestIntentAction)))
		{
			// change the SearchView contents
			collapseSearView(false);
			
			popBackStack=true;
			queryStr= getStrData(intent.getStringExtra(SearchManager.QUERY),"","", "");
		}
	}
	
	
	
	 /*
	    Launches the search UI in search mode through startSearch.
	 */
	@Override
    public boolean onSearchRequested() {
		// The arguments are no initial query, no selected text and no app search data, and the
		// final true asks for the global search UI.
		startSearch(null, false, null, true);
		return false;
    }
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean valueToRetur=true;
        // A repeated back event from a held key skips the custom handling below and goes straight
        // to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
        {
        	// The first back press only closes an expanded search view and consumes the event.
        	if (collapseSearView(false))
        	{
        		return valueToRetur;
        	}
        	
        	// After a finished purchase the flag is cleared; if the order-verification fragment is
        	// on screen, the activity restarts fresh instead of going back into the purchase flow.
        	if(ApplicationData.isFinishPurchase)
        	{
        		ApplicationData.isFinishPurchase=false;
        		Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("FragmentVerifyPO1");
        		if(fragment!=null && fragment.isVisible())
        		{
        			this.loadHome();
        			return valueToRetur;
        		}
        	}
        	else if(this.getSupportFragmentManager().getBackStackEntryCount() == 0)
    		{
    			new AlertDialog.Builder(this)
    			.setMessage("¿Esta seguro que desea salir de la aplicación?")
    			.setPositiveButton("Si", dialogClickListener)
    			.setNegativeButton("No", dialogClickListener)
    			.show();
    			
    			return valueToRetur;
    		}

        }
        
        valueToRetur = super.onKeyDown(keyCode, event);
        
         return valueToRetur;
      }
	

	/**
	 * Used by the exit confirmation: "Si" finishes the activity and "No" only lets the dialog
	 * close.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	            try 
        		{
		        	finish();
        		}
        		catch(Exception e)
        		{
        			Log.e("MainActivity", "onClickDelete() Exception: "+(e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
        		}
	            break;

	        case DialogInterface.BUTTON_NEGATIVE:
	            break;
	        }
	    }
	};
	
	@Override
    public void onResumeFragments() {
        super.onResumeFragments();

        //Do operations that are not safe before onResumeFragments() has finished.
        if(popBackStack)
        {
        	popBackStack=false;
        	loadFragmentResults(queryStr);
        }
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	    //activity resumed
	    comScore.onEnterForeground();
	    // Registers activation with the app events logger each time the activity comes to the
	    // foreground.
	    AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    //activity paused
	    comScore.onExitForeground();
	}
	
	
	/**
	 * Builds the four-slot query array used by the results fragment: index 0 search text (also the
	 * title), then category, price and order filters.
	 */
	private String[] getStrData(String strSerach,String strfilterCat, String strFilterPrecio, String strFilterOrder )
	{
		return new String[] {strSerach,strfilterCat,strFilterPrecio, strFilterOrder};
	}
	
	/**
	 * Shared click handler that dispatches on view id; the clicked view's tag carries the product
	 * id or the model object that the action needs.
	 */
	public void aux_click(View v)
	{
		try 
		{
			switch (v.getId()) 
			{
				case R.id.btn_agregar_carrito:
				case R.id.imgViewAddCart:
					
					// Starts at 2 so that a failed add shows the generic failure message;
					// ManageStoredProduct returns 0 for added and 1 for already present.
					int added=2;
					try {
						Carrito ovjCarrito = new Carrito();
						ovjCarrito.setId(v.getTag().toString());
						added = ManageStoredProduct.addToCart(v.getTag().toString(), this,ovjCarrito);
					} catch (ClassNotFoundException e) {
						Log.e("MainActivity", "btn_agregar_carrito() Exception: "+(e!=null && e.getMessage()!=null?e.getMessage():""+e));
					}
									
					showMessagePopup(added,true);
					
					break;
	
					
				case R.id.rLContentItem:
					loadFragmentDetails(v.getTag().toString());
					break;
					
				case R.id.btn_agregar_favorito:
				case R.id.imgViewAddFav:
					Product objProduct=null;
					int added2=2;
					try
					{	
						// A promotion tag is turned into a minimal Product holding only id, name
						// and the one price field, before it is stored in the wish list.
						if(v.getTag() instanceof Promocion)
						{
							Promocion objp = (Promocion)v.getTag();
							objProduct = new Product(); 
							objProduct.setId(objp.getId());
							objProduct.setNombre(objp.getNombre());
							objProduct.setPrecio(objp.getPrecio36_recibo_telmex());
						}
						else if(v.getTag() instanceof Product)
						{
							objProduct = (Product)v.getTag(); 
						}
						
						
						// A tag that is neither Promocion nor Product leaves objProduct null; the
						// exception lands in the outer catch and no message is shown.
						added2 = ManageStoredProduct.addToListWish(objProduct.getId().toString(), this,objProduct);
					} catch (ClassNotFoundException e) 
					{
						e.printStackTrace();
					}
				
					
					
					showMessagePopup(added2,false);
					break;
				
				case R.id.txt_category_click:
					// Category labels start a search whose text is the category string held in the
					// view tag.
					loadFragmentResults(getStrData(v.getTag().toString(),"","", ""));
					break;
			}
		}
		catch(Exception e)
		{
			Log.e("MainActivity", "aux_click Exception: "+(e!=null && e.getMessage()!=null?e.getMessage():""+e));
		}
	}	
	
	private void loadFragmentResults(String[] strData) 
	{
		try
		{
			// Only one results fragment is kept, under the tag FragmentResults1; a new search
			// updates it instead of stacking another.
			Fragment fragmentToFind = this.getSupportFragmentManager().findFragmentByTag("FragmentResults1");
			Bundle bundle;
			if(fragmentToFind!=null)
			{
				// The arguments bundle is changed in place, so the fragment reads the new query
				// when its view is rebuilt after the pop below.
				bundle = fragmentToFind.getArguments();
				if(bundle!=null)
				{
					bundle.remove("query_str");
					bundle.remove("TITLE_result");
					
					bundle.putStringArray("query_str", strData);
					bundle.putString("TITLE_result", strData[0]);
				}
				
				// A hidden results fragment is brought back by popping every entry above it, while
				// a visible one is refilled directly.
				if(!fragmentToFind.isVisible())
					this.getSupportFragmentManager().popBackStackImmediate("FragmentResults1", 0);
				else
				{
					((FragmentResults)fragmentToFind).fillContent(strData);
				}
			}
			else
			{
				bundle = new Bundle();
				bundle.putStringArray("query_str", strData);
				bundle.putString("TITLE_result", strData[0]);
				// This branch adds the results fragment with a back-stack entry of the same name
				// as its tag, which is what lets the popBackStackImmediate call above find it
				// later.
				loadFragmentContent(FragmentResults.class.getName(), bundle, "FragmentResults1", true);
			}	
		}
		catch(Exception e)
		{
			Log.e("MainActivity", "loadFragmentResults Exception: "+(e!=null && e.getMessage()!=null?e.getMessage():""+e));
		}
	}

	/**
	 * Chooses the start screen from the device_type resource: promotions on handsets, the home
	 * fragment on tablets. The start screen has no back-stack entry, so back from it reaches the
	 * exit confirmation.
	 */
	public void loadFragmentHome() throws Exception {
		// Check that the activity is using the layout version with
		// the container view
		if (findViewById(R.id.container) != null) 
		{
			if(getString(R.string.device_type).endsWith(DIVICE_HANDSET))
			{
				loadFragmentContent(FragmentPromotions.class.getName(),null,"FragmentPromotions1",false);
			}
			else if(getString(R.string.device_type).endsWith(DIVICE_TALBET))
			{
				loadFragmentContent(FragmentHome.class.getName(),null,"FragmentHome1",false);
			}
		}
	}
	
	private void getOverflowMenu() throws Exception {

	    try 
	    {
	    	//Se agrega esta sección para que el overFlow Menu se grafique sobre el layout
	        ViewConfiguration config = ViewConfiguration.get(this);
	        // Forces the framework's private "has permanent menu key" flag to false through
	        // reflection, so the overflow menu is drawn in the action bar even on devices with a
	        // hardware menu key.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } 
	    catch (Exception e) {
	        // Every exception is caught here, so callers never receive one from this method
	        // despite its throws clause.
	        e.printStackTrace();
	    }
	    
	 }
	
	
	/**
	 * Matches the menu title at the given position by suffix against the menu string resources; an
	 * out-of-range position is caught and logged.
	 */
	public void showViewContainer(int position,String[] navMenuTitles) {
		
		try {
			if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingHome))) 
			{
				// Popping with a null name and the inclusive flag clears the whole back stack,
				// which leaves the start fragment loaded in onCreate.
				this.getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				setTitle(getString(R.string.app_name));
			} 
			else if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingCarrito))) 
			{
				loadFragmentContent(FragmentCarrito.class.getName(), null, "FragmentCarrito1", true);
			} 
			else if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingCategories))) 
			{
				loadFragmentContent(FragmentCategories.class.getName(), null, "fragmentCategories", true);
			}
			else if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingTopSellers))) 
			{
				loadFragmentContent(FragmentTopSellers.class.getName(), null, "FragmentTopSeller1", true);
            }
			else if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingAbout))) 
			{
				loadFragmentContent(FragmentAcercaDe.class.getName(), null, "FragmentAcercaDe1", true);
            }
			else if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingMyOrders))) 
			{
				// Orders need a signed-in client; without clientData the account screen opens with
				// the session action.
				if (ApplicationData.clientData != null) 
				{
					loadFragmentContent(FragmentMyOrders.class.getName(), null,"fragmentMyOrders12", true);
				} 
				else 
				{
					Intent intent = new Intent(this, MyAccount.class);
					intent.setAction(MyAccount.SESION);
					startActivity(intent);
				}
            }
			else if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingWishList))) 
			{
				loadFragmentContent(FragmentListWish.class.getName(), null, "FragmentListWish1", true);
            }
			else if (navMenuTitles[position].endsWith(getString(R.string.MenuSlidingMyAccount))) 
			{
				startActivity(new Intent(this, MyAccount.class));
            }
			
		}
		catch (Exception e) {
			Log.e("MainActivity", "showViewContainer() Exception: "+(e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
		}
	}
	
	public void loadMyAddrees()
	{
		try
		{
			if( ApplicationData.clientData!=null)
			{	
				Bundle args = new Bundle();
				// Tells the address list it is opened as part of the payment process.
				args.putSerializable("Operaion_type_key", ApplicationData.OperationType.PayProcess);
				
				loadFragmentContent(FragmentListAddres.class.getName(),args, "FragmentListAddress1", true);
				
			}
			else
			{
				Intent intent = new Intent(this, MyAccount.class);
				intent.setAction(MyAccount.SESION);
				this.startActivity(intent);
			}
		}
		catch(Exception e)
		{
			Log.e("MainActivity", "loadMyAddrees() Exception: "+(e!=null && e.getMessage()!=null?e.getMessage():""+e));
		}
	}
	
	/**
	 * Checks for a fragment with this tag and, if one exists, pops the back stack to the entry of
	 * the same name (flag 0 keeps that entry). The pop is queued, not immediate, and it only finds
	 * entries that were added with the tag as their name.
	 */
	public boolean isFragmentInsideFragmentManager(String strTag)
	{
		boolean fragInside=false;
		Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(strTag);
		if(fragment!=null)
		{
			this.getSupportFragmentManager().popBackStack(strTag, 0);
			fragInside=true;
		}
		
		return fragInside;
	}
	
	public void loadFragmentContent(String strClasname,Bundle bundle, String tagFragment, boolean addBackStack) {
		try 
		{
			// Reuses an existing fragment instead of creating a duplicate; when one is found,
			// nothing else is done here.
			if(!this.isFragmentInsideFragmentManager(tagFragment))
			{
				// Created by reflection from the class name, so every fragment loaded here needs a
				// public no-argument constructor.
				Fragment fragmentToLoad = (Fragment)Class.forName(strClasname).newInstance();
				
				if (bundle != null) {
					fragmentToLoad.setArguments(bundle);
				}
				
				FragmentManager fragMngr = this.getSupportFragmentManager();
				
				// Add the fragment and commit the transaction
				FragmentTransaction trans= fragMngr.beginTransaction();
				trans.replace(R.id.container, fragmentToLoad, tagFragment);
				// The back-stack entry is named after the tag, so isFragmentInsideFragmentManager
				// can later pop back to it.
				if (addBackStack)
					trans.addToBackStack(tagFragment);
								
				trans.commit();
			}
			
			
		}
		catch(Exception e)
		{
			Log.e("MainActivity", "loadFragmentContent() Exception: "+(e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
		}
		
		
	}

	/**
	 * Unlike loadFragmentContent, this does not look for an existing fragment, so each product
	 * opened pushes a new details entry.
	 */
	public void loadFragmentDetails(String strIdProduct) 
	{
		try 
		{
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			
			FragmentDetails fragmet = new FragmentDetails();

			Bundle args = new Bundle();
			args.putString(FragmentDetails.ID_STR, strIdProduct);
			fragmet.setArguments(args);

			trans.replace(R.id.container, fragmet,"FragmentPRODUCT_DETAILS");
			trans.addToBackStack("FragmentPRODUCT_DETAILS");
			trans.commit();
			
		} catch (Exception e) {
			Log.e("MainActivity",
					"loadFragmentDetails() Exception: " + (e != null
							&& e.getMessage() != null ? e.getMessage() : ""
							+ e));
		}

	}
	 
	
	private void loadConfiguration() throws Exception
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); 
		
		
		// Splits devices by pixel width: for example 1280 gives columns of 213 px (tablet), 800
		// gives 200 px, and 480 gives 240 px (phone). 1200 itself is not above 1200, so it falls
		// into the /4 branch.
		if(displaymetrics.widthPixels>1200)
		{
			ApplicationData.COLUMN_WIDTH = displaymetrics.widthPixels/6;
			ApplicationData.isTablet=true;
			ApplicationData.deviceType = ApplicationData.DevicesTypes.Tablet;
		}
		else if(displaymetrics.widthPixels>=600)
		{
			ApplicationData.COLUMN_WIDTH = displaymetrics.widthPixels/4;
			ApplicationData.deviceType = ApplicationData.DevicesTypes.MiniTable;
		}
		else
		{
			ApplicationData.COLUMN_WIDTH = displaymetrics.widthPixels/2;
			ApplicationData.deviceType = ApplicationData.DevicesTypes.Phone;
		}
		
		
		// Picks the image size string that is requested for product pictures, from screen density
		// and device type; a density not listed here leaves img_size unchanged.
		switch(getResources().getDisplayMetrics().densityDpi) {
		  case DisplayMetrics.DENSITY_LOW://120
			ApplicationData.img_size = "135x200";
		    break;
		  case DisplayMetrics.DENSITY_MEDIUM:// 160
			if(ApplicationData.deviceType == ApplicationData.DevicesTypes.Tablet || ApplicationData.deviceType == ApplicationData.DevicesTypes.MiniTable)
				ApplicationData.img_size = "450x300";
			else
				ApplicationData.img_size = "200x280";
		    break;
		  case DisplayMetrics.DENSITY_HIGH: // 240
			if(ApplicationData.deviceType == ApplicationData.DevicesTypes.Tablet || ApplicationData.deviceType == ApplicationData.DevicesTypes.MiniTable)
				ApplicationData.img_size = "640x480";
			else
				ApplicationData.img_size = "450x300";
		    break;
		  case DisplayMetrics.DENSITY_XHIGH://320
			  if(ApplicationData.deviceType == ApplicationData.DevicesTypes.Tablet || ApplicationData.deviceType == ApplicationData.DevicesTypes.MiniTable)
					ApplicationData.img_size = "800x600";
				else
					ApplicationData.img_size = "640x480";
		    break;
		  case DisplayMetrics.DENSITY_XXHIGH:// 480
			ApplicationData.img_size = "800x600";
		    break;
		}
		
		// Integer division gives the column count: 1280/213 = 6, 800/200 = 4 and 480/240 = 2.
		ApplicationData.NUM_COLUMNS = displaymetrics.widthPixels/ApplicationData.COLUMN_WIDTH;
		int COLUMN_HEIGHT_VALUE=220;
		// Converts the fixed row height of 220 dp to pixels for this screen's density.
		ApplicationData.COLUMN_HEIGHT=(int) Utils.convertDpToPixel(COLUMN_HEIGHT_VALUE, this);
	}
	
	/**
	 * Returns whether the search view was expanded before the call. When called with false it
	 * always clears the query and collapses the view; only a true argument on a collapsed view
	 * expands it.
	 */
	private boolean collapseSearView(boolean showSearchView)
	{
		boolean isExpanded=false;
		
		if(searchView!=null)
		{
			if(searchView.isIconified())
				isExpanded=false;
			else
				isExpanded=true;
			
			if(!isExpanded && showSearchView)
				searchView.setIconified(false);
			else
			{
				searchView.setQuery("", false);
				searchView.onActionViewCollapsed();
			}
			
		}
		
		return isExpanded;
	}
	
	public void loadFragmentOrderDetails(Order objOrder)
	{
		try 
		{
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			
			FragmentOrderDetails fragmet = new FragmentOrderDetails();
			// The order is passed by setter rather than through arguments, so it is not in the
			// fragment's arguments bundle.
			fragmet.setObjOrder(objOrder);
			
			trans.replace(R.id.container, fragmet,"FragmentPRODUCT_DETAILS");
			trans.addToBackStack("FragmentOrderDetails1");
			trans.commit();
			
		} catch (Exception e) {
			Log.e("MainActivity",
					"loadFragmentOrderDetails() Exception: " + (e != null
							&& e.getMessage() != null ? e.getMessage() : ""
							+ e));
		}
	}
	
	private void showMessagePopup(int added, boolean isCart)
	{

		String strMsg;
		/*0
		 * Add product
		 * 1
		 * Already in bacht
		 * other
		 * Unknon error*/
		
		if(added==0)
			strMsg = isCart?"Tu producto ha sido agregado satisfactoriamente.":"Lista de deseos. El producto se agregó satisfactoriamente.";
		else if(added==1)
			strMsg = isCart?"Este producto ya se encuentra en tu carrito.":"Lista de deseos. Este producto ya se encuentra en tu lista";
		else
			strMsg = "No fue posible agregar este producto.";
		
		
		// Cart results get a dialog that offers a jump to the cart; wish-list results only get a
		// short toast.
		if(isCart)
		{
			new AlertDialog.Builder(this)
			.setMessage(strMsg)
			.setTitle("Carrito")
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton("Ir al carrito", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) 
	            {
	            	loadFragmentContent(FragmentCarrito.class.getName(), null, "FragmentCarrito1", true);
	            }
			})
			.setNegativeButton("Seguir comprando", null)
			.show();
		}
		else
		{
			Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
		}
		
	}

	public FragmentSlidingMenu getFragmentSlindingMenu() {
		
		return fragSlidingMn;
	}
	
	/**
	 * Restarts the activity instead of navigating, so the new instance begins with an empty back
	 * stack and the start fragment.
	 */
	public void loadHome()
	{
	    finish();
	    Intent i = new Intent(this, MainActivity.class);
	    startActivity(i);
	}
	
	
	/**
	 * Hides the badge for "0" or an empty string and shows the count otherwise; until
	 * onCreateOptionsMenu has set txtBatchCart, the call fails and the exception is ignored.
	 */
	public void refreshBatchCart(String strNum)
	{
		try 
		{
			if(!strNum.equals("0") && !strNum.equals(""))
			{
				txtBatchCart.setVisibility(View.VISIBLE);
				txtBatchCart.setText(strNum);
			}
			else
				txtBatchCart.setVisibility(View.GONE);
		}catch(Exception e)
		{
			
		}
	}
	/**
	 * Counts the distinct entries in the stored cart map, giving 0 when no map is stored.
	 */
	private int getNumCarrito()
	{
		int numCarrito=0;
		HashMap<String, Carrito> carritoElementsMap = ManageStoredProduct.getMap(this);
		if(carritoElementsMap!=null)
			numCarrito = carritoElementsMap.size();
		
		
		return numCarrito;
	}
	
}
