/*
 * Lists the client's addresses in a grid, with behaviour chosen by the OperationType passed in the
 * arguments. onCreateView reads that type and calls initializesControls, which wires the views and
 * listeners and then calls showAddresses; that method loads the addresses with AddressesAsync for
 * ApplicationData.clientData and switches the content, loading and reload containers. In Modify
 * mode a tap opens DialogFragmentAddres to edit the address; in any other mode the address goes to
 * ApplicationData.addressToSend and FragmentPaymentOptions opens. In PayProcess mode an add menu
 * item opens the dialog empty, and a successful dialog result either refreshes the grid or reloads
 * the list.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valretec.mx.decompras.Async.AddressesAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.AddressesAdapter;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.applicationdata.ApplicationData.OperationType;
import com.valretec.mx.decompras.model.Address;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

public class FragmentListAddres extends SherlockFragment 
{
	
	public static final String TAG_NAME = "FragmentListAddress1";
	public static final String TITLE_FRAGMENT =	"Mi Direcciones";
	/**
	 * Argument key for the serialized OperationType; the value is used as it stands.
	 */
	public static final String KEY_OPER_TYPE = "Operaion_type_key";
	
	private		View addressesDisplayView	=	null;
	private		GridView		gridviewAddresses		=	null;
	/**
	 * Set only by a non-empty load; grid taps index into it by position, matching the adapter
	 * built from the same list.
	 */
	private	ArrayList<Address> allAddresses = null;
	private View			LLContent	=	null;
	private View			LLLoadin	=	null;
	private View			LLReload	=	null;
	
	private final int MENU_ADD = 2;
	/**
	 * Stays null without arguments; null is neither Modify nor PayProcess, so taps then take the
	 * payment-selection branch.
	 */
	private OperationType operationType = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		try 
		{
			addressesDisplayView	=	inflater.inflate(R.layout.fragment_list_addres, container, false);
			if(getArguments() != null) 
			{
				// Read before initializesControls, because that method sets the title and starts
				// the load depending on this value.
				operationType = (OperationType)getArguments().getSerializable(KEY_OPER_TYPE);
			}
			initializesControls();
			// Only the payment flow gets the add-address menu item.
			if (operationType == OperationType.PayProcess)
				setHasOptionsMenu(true);
			
		} catch (Exception exc) 
		{
			Log.e(TAG_NAME, "onCreateView() Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
		}

		return addressesDisplayView;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		getActivity().setTitle(TITLE_FRAGMENT);
	}

	 @Override
	 public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater inflater) 
	 {
		 // The item is in group 0 at order 1, and is always shown in the action bar with its text.
		 menu.add(0, MENU_ADD, 1, R.string.action_add_adress).setIcon(R.drawable.agregar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	     super.onCreateOptionsMenu(menu, inflater);
	 }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// MENU_ADD opens an empty dialog for a new address; other items keep their own action.
    	if (item.getItemId() != MENU_ADD)
    		return super.onOptionsItemSelected(item);
    	showDialogAdress(null);
    	return true;
    }
	
	 public void showAddresses()
	 {
		 try
		 {
			 // Content is hidden and loading shown; the reload container is left as it was until
			 // the result arrives.
			 LLContent.setVisibility(View.GONE);
			 LLLoadin.setVisibility(View.VISIBLE);
			 new AddressesAsync()
			 {
					@Override
				protected void onPostExecute(ArrayList<Address> _arrAddresses) 
					{
						try
						{
							// A null result and an empty list both go to the error branch, and
							// allAddresses keeps whatever the previous successful load stored.
							if( _arrAddresses != null && _arrAddresses.size()>0)
							{
								 allAddresses = _arrAddresses;
								 AddressesAdapter adapterAddres =  new AddressesAdapter(getActivity(),_arrAddresses,operationType ==  OperationType.PayProcess);
	                             gridviewAddresses.setAdapter(adapterAddres);
	                             LLContent.setVisibility(View.VISIBLE);
	                             LLLoadin.setVisibility(View.GONE);
	                             LLReload.setVisibility(View.GONE);
							} 
							else
							{
								int codigoError	=	getTypeError();
								String	strError	=	getStrError();
																	
								// Error code 0 means the call reported no error but returned no
								// addresses; the message is shown through Utils.showError with
								// code 10, and the retry image and third reload message are hidden
								// because retrying would give the same result.
								if ( codigoError == 0 )
								{
									strError	= "No hay direcciones registradas en esta cuenta.";
									Utils.showError(10, strError, addressesDisplayView, getActivity(), null);
									addressesDisplayView.findViewById(R.id.imgTryAgain).setVisibility(View.GONE);
									addressesDisplayView.findViewById(R.id.txtMsjReload3).setVisibility(View.GONE);
								}
								else
									Utils.showError(codigoError, strError, addressesDisplayView, getActivity(), null);
							}
							
						}
						catch ( Exception exc )
						{
							Log.e(TAG_NAME, "callBackSetAddresr() Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
						}
					}
              }.execute(ApplicationData.clientData.getIdCliente());
				
		 }
		 catch (Exception exc) 
		 {
			 Log.e("FragmentListAddres", "showAddresses() Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
		 }
		 
	 }
	 
	 /**
	  * Initializes the Layout controls
	  * @throws Exception
	  */
	 private void	initializesControls()	throws	Exception
	 {
		 LLContent = addressesDisplayView.findViewById(R.id.LineLaContent);
		 LLLoadin =  addressesDisplayView.findViewById(R.id.products_loading_container);
		 LLReload = addressesDisplayView.findViewById(R.id.reload_container);
		 if (operationType == OperationType.PayProcess)
		 {
			 TextView TxtV_Title  = (TextView)addressesDisplayView.findViewById(R.id.TxtV_Title);
			 // Only the payment flow changes the title, to the shipping-address heading.
			 TxtV_Title.setText("Direcci\u00f3n de env\u00edo");
		 }
		 gridviewAddresses =  (GridView)addressesDisplayView.findViewById(R.id.gridViewAddresses);
		 gridviewAddresses.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		 {
			   @Override
	           public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			   {
				    if ( operationType == OperationType.Modify )
					    showDialogAdress(allAddresses.get(position));
				    else
				    { //Seleccion de la direccion
				    	// The chosen address is stored globally before the payment options dialog
				    	// opens.
				    	ApplicationData.addressToSend = allAddresses.get(position);
				    	new FragmentPaymentOptions().show(getActivity().getSupportFragmentManager(), "FragmentPaymentOptions1");
				    }
			   }
		 });
		 // Listener on Click del boton de Reintentar
		 addressesDisplayView.findViewById(R.id.imgTryAgain).setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				try
				{
					showAddresses();
				}
				catch ( Exception exc )
				{
					Log.i(FragmentListAddres.TAG_NAME, "onClick() Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
				}
			}
		});
		 // Loading starts at the end, after the grid and retry listeners exist, so a result or a
		 // retry tap always finds them wired.
		 showAddresses();
	 }
	 
    private void showDialogAdress(Address	objadd)
     {	    	 
	    		
    			// The anonymous subclass adds to the dialog's result callback; the super call
    			// keeps the dialog's own handling first.
    			DialogFragmentAddres	addressFragment	=	new DialogFragmentAddres()
    			{																					
    				@Override																	
    				public	void	backStatusOperation(int	codigoWS,	int	codigoError,	String	Error,	String	strMsjError)
    				{																				
    					super.backStatusOperation(codigoWS,	codigoError,	Error,	strMsjError);
    																								
    					// Only codigoWS 0 triggers a refresh; any other code gets just the base
    					// handling.
    					if	( codigoWS == 0 )
    					{																			
    						try																		
    						{																		
    							// Modify only redraws the current adapter without a new request
    							// and does not dismiss here; other modes reload the whole list and
    							// close the dialog.
    							if ( operationType == OperationType.Modify )
    							{
    								 ((AddressesAdapter)gridviewAddresses.getAdapter()).notifyDataSetChanged();
    							}
    							else
    							{
		 						     showAddresses();
		 						     dismiss();
    							}
    						}																		
    						catch	(Exception	exc)													
    						{			
    							Log.e("UPDATE_DIRECCION_fragment",															
    											"backStatusOperation() Exception: "	+	(exc	!=	null	&&	exc.getMessage()	!=	null
    											?	exc.getMessage()	:	""	+	exc));																
    						}																		
    					}																			
    				}																				
    			};
    			// An existing address is passed under KEY_ADDRESS; without it the dialog gets no
    			// arguments, which is the new-address case.
    			if (objadd != null)
    			{
	    			Bundle bundle = new Bundle();
	    			bundle.putParcelable(DialogFragmentAddres.KEY_ADDRESS, objadd);
	    			
	    			addressFragment.setArguments(bundle);
    			}

                addressFragment.show(getActivity().getSupportFragmentManager(), "UPDATE_DIRECCION_fragment");
     }
}
