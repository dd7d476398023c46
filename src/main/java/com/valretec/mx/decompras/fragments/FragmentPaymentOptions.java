/*
 * Shows a dialog where the user picks how to pay: card entry, deposit, or a web checkout shown in
 * a WebView inside a ViewAnimator. The card and deposit choices put the payment type in a Bundle,
 * hand it to MainActivity.loadFragmentContent for FragmentVerifyPO, and then close the dialog. The
 * card path first validates the form and stores the built Card in ApplicationData.cardToSend. The
 * web path runs a CajaAsync task, loads the checkout page using the third string of its result,
 * and watches for two fixed custom-scheme addresses that end the flow. The back key, the return
 * button and failures flip the animator back to child 0, and onResume configures the WebView that
 * onCreateView looked up.
 */
package com.valretec.mx.decompras.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.valretec.mx.decompras.Async.CajaAsync;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.animation.AnimationFactory;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Card;
import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FragmentPaymentOptions extends DialogFragment {
	public static final String TAG_NAME = "FragmentPaymentOptions1";
	private View fragView = null;
	/**
	 * Child 0 is the starting page, and every back, cancel and failure path returns to it.
	 */
	private ViewAnimator viewAnimator = null;
	private EditText txtNameCard = null;
	private EditText txtNumCard1 = null;
	private EditText txtNumCard2 = null;
	private EditText txtNumCard3 = null;
	private EditText txtNumCard4 = null;
	private EditText txtSecurityCode = null;
	private DatePicker DPDateValid = null;
	private TextView VTextError = null;
	/**
	 * Created on the first valid save and reused after that. loadVerifyPo attaches it to the
	 * bundle whenever it is non-null, so it is also sent after a deposit choice.
	 */
	private Card objCard = null;
	private WebView webVPayPal = null;	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dlg = super.onCreateDialog(savedInstanceState);
	    dlg.setCanceledOnTouchOutside(true);
	    dlg.getWindow().setGravity(Gravity.CENTER);
	    dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // On a back key-down, any child other than 0 blanks and hides the WebView and flips back
	    // to child 0, while child 0 dismisses the dialog. Only that down event returns true; other
	    // keys and actions fall through to the default handling.
	    dlg.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isBackPress = false;
	            if ((keyCode ==  KeyEvent.KEYCODE_BACK)) {
	                if (event.getAction() == KeyEvent.ACTION_DOWN) {	                    
	                	if (viewAnimator != null && viewAnimator.getDisplayedChild() != 0) { 
	                		// Loading about:blank drops the current page before the WebView is
	                		// hidden.
	                		webVPayPal.loadUrl("about:blank");
	                	    webVPayPal.setVisibility(View.GONE);
	                    	AnimationFactory.flipTransition(viewAnimator,
	    							AnimationFactory.FlipDirection.LEFT_RIGHT, 0);
	                	}
	                	else dismiss();
	                	isBackPress = true;
	                }
	            }
				return isBackPress;
			}
		});
	    
		return dlg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		try {
			fragView = inflater.inflate(R.layout.fragment_options_payment,
					container, false);			
			initializesControls();
		} catch (Exception e) {
			// If inflation or wiring fails, the error is only logged, and the returned view may be
			// null or have only some listeners set.
			Log.e(TAG_NAME,"onCreateView() Exception: " + ((e != null && e.getMessage() != null) ? e.getMessage() : ("" + e)));
		}
		return fragView;
	}

	private void initializesControls() throws Exception {
		txtNameCard = (EditText) fragView
				.findViewById(R.id.editTextNombreTarjeta);
		txtNumCard1 = (EditText) fragView.findViewById(R.id.editTextNumCard1);
		txtNumCard2 = (EditText) fragView.findViewById(R.id.editTextNumCard2);
		txtNumCard3 = (EditText) fragView.findViewById(R.id.editTextNumCard3);
		txtNumCard4 = (EditText) fragView.findViewById(R.id.editTextNumCard4);

		// All four number boxes share keyWatcher, which moves focus between them as groups fill or
		// empty.
		txtNumCard1.addTextChangedListener(keyWatcher);
		txtNumCard2.addTextChangedListener(keyWatcher);
		txtNumCard3.addTextChangedListener(keyWatcher);
		txtNumCard4.addTextChangedListener(keyWatcher);

		txtSecurityCode = (EditText) fragView
				.findViewById(R.id.editTextSecurityCode);
		VTextError = (TextView) fragView.findViewById(R.id.tViewFailure);
		DPDateValid = (DatePicker) fragView
				.findViewById(R.id.datePickFechaExperiracion);
		// Hides the day part of the date picker. The saved expiry uses only getMonth and getYear.
		findAndHideField(DPDateValid, "mDayPicker");
		fragView.findViewById(R.id.buttonSave).setOnClickListener(
				listenerBtn);
		fragView.findViewById(R.id.imgViewVisaMaster).setOnClickListener(
				listenerBtn);
		fragView.findViewById(R.id.imgViewDeposito).setOnClickListener(
				listenerBtn);
		fragView.findViewById(R.id.txtOptionsPayVisaMaster)
				.setOnClickListener(listenerBtn);
		fragView.findViewById(R.id.txtOptionsPayDeposito).setOnClickListener(
				listenerBtn);
		fragView.findViewById(R.id.btn_image_return).setOnClickListener(
				listenerBtn);
		fragView.findViewById(R.id.imgViewPayPal).setOnClickListener(
				listenerBtn);
		fragView.findViewById(R.id.txtOptionsPayPal).setOnClickListener(
				listenerBtn);		
		webVPayPal = (WebView) fragView.findViewById(R.id.webViewPayPal);
		viewAnimator = (ViewAnimator) fragView
				.findViewById(R.id.viewFlipperOptionsPayment);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onResume() {		
		super.onResume();		
		try {		
			// JavaScript stays on because the checkout page relies on it and on MyWebChromeClient
			// for its alerts and confirms.
			webVPayPal.getSettings().setJavaScriptEnabled(true);
			webVPayPal.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webVPayPal.getSettings().setLoadWithOverviewMode(false);
			webVPayPal.getSettings().setSupportZoom(false);
			webVPayPal.clearCache(true);
			webVPayPal.getSettings().setUseWideViewPort(true);
			webVPayPal.setWebChromeClient( new MyWebChromeClient());
	
	        
			webVPayPal.setWebViewClient(new WebViewClient(){
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The cache is cleared again on every navigation.
					webVPayPal.clearCache(true);
					// The first fixed address clears the cart and then calls loadHome. The second
					// blanks, hides and flips back to child 0. Both return true, so the WebView
					// never tries to load these addresses itself.
					if(url.equals("decompraspaypal://?pagina=inicio")){
						webVPayPal.loadUrl("about:blank");
						clearCarrito();
						((MainActivity)getActivity()).loadHome();
						return true;
					}else if(url.equals("decompraspaypal://?pagina=cancel")){
						webVPayPal.loadUrl("about:blank");
	                	webVPayPal.setVisibility(View.GONE);
	                	AnimationFactory.flipTransition(viewAnimator,AnimationFactory.FlipDirection.LEFT_RIGHT, 0);
	                	return true;
					}
					else{
						// Any other address flips to child 3 and returns false, so the WebView
						// loads it normally.
						AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 3);						
					}
					return false;
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		           // Load errors are only shown as a toast; the animator and the WebView stay
		           // where they are.
		           Toast.makeText(getActivity(), description, Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onReceivedSslError(WebView view,  SslErrorHandler handler, SslError error) {		            
					// Any certificate error cancels the load instead of proceeding.
					handler.cancel();
				}
			});
		} catch (Exception e) {

		}

	}
	/**
	 * Maps page JavaScript dialogs onto the app: alerts become toasts and confirms become native
	 * dialogs.
	 */
	class MyWebChromeClient extends WebChromeClient {
		   @Override
		   public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		    {		      
		        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG ).show();
		        // After the toast, the default alert handling still runs and decides the result.
		        return super.onJsAlert(view, url , message, result);
		    }

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(getActivity())
				.setTitle("DeCompras")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// OK, Cancel and cancelling the dialog each answer the JsResult once, so
						// the page is never left waiting.
						result.confirm();
					}
				})
				.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						result.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog)
					{
						result.cancel();
					}
				})
				.create()
				.show();
				// Returning true tells the WebView that the confirm is handled here and must wait
				// for the JsResult.
				return true;
			};
	}
	/**
	 * Runs a CajaAsync built with null and 2, and onPreExecute flips to child 2 while it works. A
	 * result of exactly three strings, with the fragment still visible, shows the WebView and
	 * loads the checkout page with the third string as the pedido value. Anything else shows a
	 * toast and flips back to child 0.
	 */
	protected void completePurchase() {
		try {
				new CajaAsync(null, 2) {
					@Override
					protected void onPreExecute() { 		 
			        	AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 2);
					};

					@Override
					protected void onPostExecute(ArrayList<String> pedidoInfo) {
						try{
							if(isVisible() && pedidoInfo != null && pedidoInfo.size() == 3){							
								webVPayPal.setVisibility(View.VISIBLE);
								String strPedidoEncripter = pedidoInfo.get(2);
								webVPayPal.loadUrl("https://api.shop.example/v2/paypal/PaypalReview.php?pedido=" + strPedidoEncripter);												
							}else{
								// A getTypeError of 0 gives the purchase-failed message, and any
								// other value gives the unidentified-error message.
								if(getTypeError() == 0){
									 Toast.makeText(getActivity(), "No se pudo realizarla compra.", Toast.LENGTH_LONG).show();									 
								}else{	
									Toast.makeText(getActivity(), "Error no identificado.", Toast.LENGTH_LONG).show();									
								}
								AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 0);	
							}
						} catch (Exception e) {
							// An exception here also flips back, so the user is not left on child
							// 2.
							AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 0);	
							Log.e(TAG_NAME,"onPostExecute() Exception: " + ((e != null && e.getMessage() != null) ? e.getMessage() : ("" + e)));
						}
					};
				}.execute();

		} catch (Exception e) {
			Log.e(TAG_NAME,"onClick() Exception: " + ((e != null && e.getMessage() != null) ? e.getMessage() : ("" + e)));
		}
	}

	/**
	 * Dispatches by view id; the image and the text of each option lead to the same action.
	 */
	private View.OnClickListener listenerBtn = new View.OnClickListener() {
		public void onClick(View myView) {
			try {
				switch (myView.getId()) {
				case R.id.btn_image_return:
					AnimationFactory.flipTransition(viewAnimator,
							AnimationFactory.FlipDirection.LEFT_RIGHT, 0);
					break;
				case R.id.imgViewPayPal:
				case R.id.txtOptionsPayPal:
					completePurchase();
					break;
				case R.id.imgViewDeposito:
				case R.id.txtOptionsPayDeposito:
					loadVerifyPo(FragmentVerifyPO.TYPE_DEPOSIT);
					break;
				case R.id.txtOptionsPayVisaMaster:
				case R.id.imgViewVisaMaster:
						AnimationFactory.flipTransition(viewAnimator,
								AnimationFactory.FlipDirection.LEFT_RIGHT);
					break;
				case R.id.buttonSave:
					if (validateData()) {
						if (objCard == null)
							objCard = new Card();

						objCard.setNameOfCard(txtNameCard.getText().toString());

						// DatePicker months are zero-based, so 1 is added and a single digit is
						// zero-padded. January gives 0, then "1", then "01"; October gives 9, then
						// "10", unchanged.
						String strMonthTemp = (DPDateValid.getMonth() + 1) + "";
						objCard.setMonth((strMonthTemp.length() == 1 ? "0"+ strMonthTemp : strMonthTemp));
						objCard.setYear(DPDateValid.getYear() + "");
						// The four groups are joined with no separator. Their lengths are not
						// checked here, only whatever validateData enforces.
						objCard.setNumber(txtNumCard1.getText().toString()
										+ txtNumCard2.getText().toString()
										+ txtNumCard3.getText().toString()
										+ txtNumCard4.getText().toString());
						objCard.setSecurityCode(txtSecurityCode.getText().toString());
						// The card is kept both globally and in objCard, and loadVerifyPo puts
						// objCard into the bundle.
						ApplicationData.cardToSend = objCard;
						loadVerifyPo(FragmentVerifyPO.TYPE_CREDIT_DEBIT);
					} else {
						// On invalid input, the error text fades in and the dialog stays on the
						// form.
						Animation myFadeInAnimation = AnimationUtils
								.loadAnimation(getActivity(),
										R.anim.fade_in_error);
						VTextError.setVisibility(View.VISIBLE);
						VTextError.startAnimation(myFadeInAnimation);
					}
					break;
				} // fin del case
			} catch (Exception e) {
				Log.e(TAG_NAME,"onClick() Exception: " + ((e != null && e.getMessage() != null) ? e.getMessage() : ("" + e)));
			}
		}
	};

	/**
	 * Passes the payment type, plus the card if one was built, to FragmentVerifyPO under tag
	 * FragmentVerifyPO1, then dismisses this dialog.
	 */
	private void loadVerifyPo(String paymentCase) throws Exception {
		Bundle paymentBundle = new Bundle();
		paymentBundle.putString(FragmentVerifyPO.PAYMENT_TYPE, paymentCase);
		if (objCard != null)
			paymentBundle.putParcelable(FragmentVerifyPO.PAYMENT_CARD, objCard);		
        ((MainActivity)getActivity()).loadFragmentContent(FragmentVerifyPO.class.getName(), paymentBundle, "FragmentVerifyPO1", true);	
        dismiss();
}
	/**
	 * Delegates to Utils.validateTxt over the LineLaContent layout, starting from true. Any
	 * exception counts as invalid.
	 */
	private boolean validateData() {
		boolean isdataRight = true;
		try {
			LinearLayout LLRoot = (LinearLayout) fragView.findViewById(R.id.LineLaContent);
			isdataRight = Utils.validateTxt(LLRoot, getActivity(),isdataRight);		
		} catch (Exception e) {
			isdataRight = false;
		}
		return isdataRight;
	}

	/**
	 * Reads a private DatePicker field by reflection, trying the given name first and mDaySpinner
	 * if that field does not exist. If neither works, the failure only prints a stack trace and
	 * the day stays visible.
	 */
	private void findAndHideField(DatePicker datepicker, String name) {
		try {
			Field dayPickerField = null;
			try {
				dayPickerField = DatePicker.class.getDeclaredField(name);
			} catch (Exception e) {
				dayPickerField = DatePicker.class.getDeclaredField("mDaySpinner");
			}
			dayPickerField.setAccessible(true);
			View dayPicker = (View) dayPickerField.get(datepicker);
			dayPicker.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Only afterTextChanged acts. With the focused box found, four characters move focus forward
	 * and zero move it back. For example, the fourth digit in box 2 focuses box 3, and deleting
	 * box 3's last digit focuses box 2. Box 1 has no previous box and box 4 no next, so focus
	 * stays put there.
	 */
	private TextWatcher keyWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			EditText txtPrevious = null;
			EditText txtNext = null;

			if (txtNumCard1.isFocused())
				txtNext = txtNumCard2;
			else if (txtNumCard2.isFocused()) {
				txtPrevious = txtNumCard1;
				txtNext = txtNumCard3;
			} else if (txtNumCard3.isFocused()) {
				txtPrevious = txtNumCard2;
				txtNext = txtNumCard4;
			} else if (txtNumCard4.isFocused()) {
				txtPrevious = txtNumCard3;
			}

			if (txtNext != null && s.length() == 4)
				txtNext.requestFocus();
			else if (txtPrevious != null && s.length() == 0)
				txtPrevious.requestFocus();

		}
	};	

	/**
	 * Removes each product in ApplicationData.arrayProducts from the stored cart, then sets the
	 * list to null, even when it was already empty or null. An exception during removal is logged
	 * and skips the reset.
	 */
	private void clearCarrito() {
		try {
			ArrayList<ExtendedCarrito> carritoElements = ApplicationData.arrayProducts;			
			if(carritoElements != null && carritoElements.size() > 0){
				for (ExtendedCarrito carrito : carritoElements)
					ManageStoredProduct.removeFromCart(carrito.getId(), ((MainActivity)getActivity()));	
			}
			ApplicationData.arrayProducts = null;
		} catch (Exception e) {			
			Log.e(TAG_NAME, "clearCarrito() Exception: " + ((e != null && e.getMessage() != null) ? e.getMessage() : ("" + e)));
		}
	}	    
}
