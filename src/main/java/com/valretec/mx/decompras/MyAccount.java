/*
 * Hosts the account screens in one activity and swaps fragments into R.id.container, or into the
 * lLContentManage and lLContentDetail panes when the inflated layout has them. On creation it
 * shows FragmentMyAccount if ApplicationData.clientData is set and FragmentLogin otherwise. The
 * register, user data, address list and editor, and password screens are loaded by class name
 * through loadFragmentContent, which first looks up the tag and pops back to an existing fragment
 * instead of adding a duplicate. The action-bar home button pops the back stack or finishes the
 * activity.
 */
package com.valretec.mx.decompras;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.comscore.analytics.comScore;
import com.facebook.AppEventsLogger;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.fragments.DialogFragmentAddres;
import com.valretec.mx.decompras.fragments.FragmentListAddres;
import com.valretec.mx.decompras.fragments.FragmentLogin;
import com.valretec.mx.decompras.fragments.FragmentModifyPassword;
import com.valretec.mx.decompras.fragments.FragmentMyAccount;
import com.valretec.mx.decompras.fragments.FragmentRegister;
import com.valretec.mx.decompras.fragments.FrgamentUserData;

public class MyAccount extends SherlockFragmentActivity{
	
	/**
	 * Target container for the main account fragment. It starts as R.id.container and switches to
	 * lLContentManage in onCreate when that view exists.
	 */
	private int idContainer1;
    public static final String SESION = "ONLY_GET_SESION";
	
	public MyAccount(){
		idContainer1 = R.id.container;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_my_account);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Fragments are loaded only when the inflated layout has a container; lLContentManage,
			// when present, takes precedence as the target.
			if(findViewById(R.id.container) != null){
				idContainer1 = R.id.container;
				
				if(findViewById(R.id.lLContentManage) != null){
					idContainer1 = R.id.lLContentManage;
				}
				
				loadMyAccountFragment();
			}
		}catch(Exception e){
			Log.e("MyAccount", "validateLoginBack() Exception: " + (e != null && e.getMessage() != null ?  e.getMessage() : ""+e));
		}
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
        	// Entries exist only for transactions added with addToBackStack, such as the register
        	// or detail screens; with none left, home closes the activity.
        	int numEntry = getSupportFragmentManager().getBackStackEntryCount();
        	
        	if(numEntry > 0){
        		getSupportFragmentManager().popBackStack();
        	}else{
        		finish();
        	}
            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
	}
	
	@Override
    public void onResume()
    {
    	super.onResume();
    	
    	// Paired with onExitForeground in onPause, so comScore counts only the time this activity
    	// is in the foreground.
    	comScore.onEnterForeground();
    	AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
    }
    
    @Override
    public void onPause()
    {
        super.onPause(); // Always call the superclass method first
        comScore.onExitForeground();
    }
	
	/**
	 * Shows the account or login screen depending on whether clientData is set. When the two-pane
	 * lLContentManage layout is used, a leftover login fragment is removed first. The account
	 * fragment goes into a different container, so without this the login form would stay in
	 * R.id.container beside it.
	 */
	public void loadMyAccountFragment() throws Exception{

		FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
		
		Fragment fragmentToFind = getSupportFragmentManager().findFragmentByTag("FragmentLogin1");
		
        if(idContainer1 == R.id.lLContentManage && fragmentToFind != null){
        	trasaction.remove(fragmentToFind).commit();
        }

		if(ApplicationData.clientData != null){
    		getSupportFragmentManager().beginTransaction().replace(idContainer1, new FragmentMyAccount(), "fragmentMyAccount").commit();
    		
    		if(findViewById(R.id.lLContentDetail) != null){
    			// When a detail pane exists, the user data fragment is loaded next to the account
    			// fragment without a back-stack entry.
    			loadFragmentUserData(false);
    		}
        }else{
        	// Login always goes into R.id.container, whatever idContainer1 holds, under the tag
        	// FragmentLogin1 that the removal above looks for.
        	getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentLogin(), "FragmentLogin1").commit(); 
        }
	}

	/**
	 * Replaces the main container with the registration form and records a back-stack entry named
	 * FragmentRegister, so home or back returns to the previous screen.
	 */
	public void loadRegisterFragment(){
		try{
			FragmentManager frgManager = getSupportFragmentManager();
			FragmentTransaction frgTrasaction = frgManager.beginTransaction();
			
			FragmentRegister frgObj = new FragmentRegister();
			frgTrasaction.replace(R.id.container, frgObj, "FragmentRegister");
			frgTrasaction.addToBackStack("FragmentRegister"); 
	        frgTrasaction.commit();
		}catch(Exception e){
			Log.e("MyAccount", "loadRegisterFragment() Exception: " + (e != null && e.getMessage() != null ?  e.getMessage() : ""+e));
		}
	}

	public void loadFragmentUserData(boolean addToBackStack) throws Exception{
		loadFragmentContent(FrgamentUserData.class.getName(), null, "fragmentUserData", addToBackStack);
	}
	
	/**
	 * Instantiates a fragment from its class name by reflection and attaches the arguments if any.
	 * It replaces lLContentDetail when the layout has that pane and R.id.container otherwise. If a
	 * fragment with the same tag already exists, nothing is created, because
	 * isFragmentInsideFragmentManager pops back to it instead. The class must be a support
	 * Fragment with a public no-argument constructor; otherwise reflection or the cast fails and
	 * the error is only logged.
	 */
	public void loadFragmentContent(String strClasname, Bundle bundle, String tagFragment, boolean backstack){
		try{
				
			if(isFragmentInsideFragmentManager(tagFragment) == false){
				Fragment fragmentToLoad = (Fragment) Class.forName(strClasname).newInstance();
				
				if(bundle != null){
					fragmentToLoad.setArguments(bundle);
				}
				
				FragmentManager fragMngr = getSupportFragmentManager();
				FragmentTransaction trans = fragMngr.beginTransaction();
				trans.replace((findViewById(R.id.lLContentDetail) == null) ? R.id.container : R.id.lLContentDetail, fragmentToLoad, tagFragment);
				
				if(backstack == true){
					// The entry is named with the same tag, which lets
					// isFragmentInsideFragmentManager later pop back to it by that name.
					trans.addToBackStack(tagFragment);
				}
				
				trans.commit();
			}
		}catch(Exception e){
			Log.e("MyAccount", "loadFragmentContent() Exception: " + (e != null && e.getMessage() != null ?  e.getMessage() : ""+e));
		}
	}
	
    public void loadDireccionesFragment(ApplicationData.OperationType opType){
    	// When an address list already exists, this check pops back to it, and the new opType is
    	// not applied to it.
    	if(isFragmentInsideFragmentManager("FragmentListAddress1") == false){
    		Bundle bundle = new Bundle();
    		bundle.putSerializable("Operaion_type_key", opType);
    		
    		loadFragmentContent(FragmentListAddres.class.getName(), bundle, "FragmentListAddress1", true);
    	}
    }
    
    public void loadAddDireccionesFragment(){
    	// Goes through loadFragmentContent, so it is placed into the content pane by a replace
    	// transaction with a back-stack entry.
    	loadFragmentContent(DialogFragmentAddres.class.getName(), null, "UPDATE_DIRECCION_fragment", true);
    }
    
    // If a fragment with the tag exists, pops the back stack to it and returns true
    public boolean isFragmentInsideFragmentManager(String strTag){
    	boolean banIsFragmentInsideFragmentManager = true;
    	
    	Fragment fragmentToFind = getSupportFragmentManager().findFragmentByTag(strTag);
    	
    	if(fragmentToFind != null){

    		// In two-pane layouts the user data fragment is added without a back-stack entry of
    		// its own (see loadMyAccountFragment), so the whole stack is cleared instead of
    		// popping to its name.
    		if(findViewById(R.id.lLContentDetail) != null && "fragmentUserData".equals(strTag)){
    			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    		}else{
    			// Flag 0 keeps the named entry itself, so its fragment ends up on top. If no entry
    			// has that name, nothing is popped.
    			getSupportFragmentManager().popBackStack(strTag, 0);
    		}
    	}else{
    		banIsFragmentInsideFragmentManager = false;
    	}
    	
    	return banIsFragmentInsideFragmentManager;
    }
    
    public void loadModifyPassword(){
		// The tag comes from FragmentModifyPassword.TAG_NAME, so the duplicate check matches
		// whatever that constant holds.
		loadFragmentContent(FragmentModifyPassword.class.getName(), null, FragmentModifyPassword.TAG_NAME, true);
    }
}
