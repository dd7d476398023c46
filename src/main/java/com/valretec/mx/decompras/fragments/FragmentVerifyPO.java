/*
 * Shows the order confirmation screen and places the order. onCreateView reads the payment type
 * and optional card from the arguments. fillData then copies the cart from
 * ApplicationData.arrayProducts, the ExtendedCarrito totals and ApplicationData.addressToSend into
 * the layout, hiding either the card fields or the deposit panel. The purchase and try-again
 * buttons both call completePurchase, which starts CajaAsync and, for a bank deposit without a
 * card, DepositAsync as well; their callbacks fill result fields and switch the ViewAnimator. On
 * success the stored cart is emptied and ApplicationData.isFinishPurchase is set.
 */
package com.valretec.mx.decompras.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.valretec.mx.decompras.Async.CajaAsync;
import com.valretec.mx.decompras.Async.DepositAsync;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.animation.AnimationFactory;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Card;
import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.utils.StringHelper;

import java.util.ArrayList;

public class FragmentVerifyPO extends Fragment {

	/**
	 * Tag for every Log.e call in this class.
	 */
	public final static String TAG_NAME = "FragmentVerifyPO1";

	/**
	 * Argument keys read in onCreateView: the payment type string and a Parcelable Card.
	 */
	public final static String PAYMENT_TYPE = "bundle_payment_type";
	public final static String PAYMENT_CARD = "bundle_obj_card";

	/**
	 * Payment type values. TYPE_DEPOSIT is compared ignoring case, and only together with a null
	 * card does it start the deposit fetch and show the deposit amount.
	 */
	public final static String TYPE_DEPOSIT = "deposito";
	public final static String TYPE_CREDIT_DEBIT = "credito_debito";

	private View fragmentView = null;

	/**
	 * Null selects the bank-deposit display in fillData and sends 0 as the second CajaAsync
	 * argument; a card sends 1.
	 */
	private Card objCard = null;
	/**
	 * Stays empty when no arguments were passed; otherwise holds the PAYMENT_TYPE value.
	 */
	private String strPaymentType = "";

	/**
	 * Holds the confirmation panels; completePurchase chooses which child is shown by index.
	 */
	private ViewAnimator viewAnimator = null;

	/**
	 * Shared by three buttons. Purchase and try-again both run the whole order again with the same
	 * card and payment type. Exceptions are logged and dropped.
	 */
	private View.OnClickListener listenerBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch(v.getId()){
				case R.id.button_purchase:
				case R.id.imgTryAgain:
					completePurchase();
					break;
				case R.id.button_back_to_shop2:
					((MainActivity) getActivity()).loadHome();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Logs the exception message, or the exception's string form when it has no
				// message.
				Log.e(TAG_NAME, "onClick() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		try {
			// attachToRoot is false because the returned view is attached by the framework, not
			// here.
			fragmentView = inflater.inflate(R.layout.fragment_confirmar_pedido, container, false);

			// Arguments are read before fillData, which branches on objCard, and before any click
			// can reach completePurchase.
			Bundle bundle = getArguments();
			if (bundle!=null){
				strPaymentType = bundle.getString(PAYMENT_TYPE);
				objCard = (Card) bundle.getParcelable(PAYMENT_CARD);
			}
			viewAnimator = (ViewAnimator) fragmentView.findViewById(R.id.viewFlipperComplePurcharse);
			
			fragmentView.findViewById(R.id.button_purchase).setOnClickListener(listenerBtn);
			fragmentView.findViewById(R.id.button_back_to_shop2).setOnClickListener(listenerBtn);
			fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(listenerBtn);

			// Runs last so that the card and payment type are already set.
			fillData();
		} catch (Exception e) {
			// If inflation failed, fragmentView stays null and null is returned.
			Log.e(TAG_NAME, "onCreateView() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
		}
		return fragmentView;
	}

	@Override    
	public void onResume() {
		super.onResume();

		// Set on each resume, so the title comes back when the user returns to this screen.
		getActivity().setTitle("Colocar Pedido");
	}

	private void fillData(){
		try {
			ArrayList<ExtendedCarrito> arrayProducts = ApplicationData.arrayProducts;

			// A non-empty cart fills rows, the static ExtendedCarrito totals (each turned into a
			// String with +"" before priceFormat) and the shipping address. An empty cart shows
			// the error dialog instead.
			if (arrayProducts.size()>0){
				LayoutInflater inflater = getActivity().getLayoutInflater();
				for (ExtendedCarrito carrito:arrayProducts){
					// One row per cart item, appended in list order.
					View product_row = inflater.inflate(R.layout.item_verify_carrito_product, null);

					((TextView)product_row.findViewById(R.id.verify_product_name)).setText( StringHelper.ut8ToAscii( carrito.getNombre() ) );
					((TextView)product_row.findViewById(R.id.verify_product_unit_price)).setText( StringHelper.priceFormat( carrito.getPrecio() ) );
					((TextView)product_row.findViewById(R.id.verify_product_total)).setText( StringHelper.priceFormat( carrito.getTotal() ) );
					((TextView)product_row.findViewById(R.id.veriy_product_quantity)).setText( carrito.getCantidad() );

					// The container is looked up again for each row; all rows go into the same
					// LinearLayout.
					LinearLayout linear_container = (LinearLayout) fragmentView.findViewById(R.id.carrito_products_include);
					linear_container.addView(product_row);
				}
				((TextView)fragmentView.findViewById(R.id.verify_subtotal)).setText( StringHelper.priceFormat( ExtendedCarrito.getSubTotal()+"" ) );
				((TextView)fragmentView.findViewById(R.id.verify_costo_envio)).setText( StringHelper.priceFormat( ExtendedCarrito.getPrecioEnvio()+"" ) );
				((TextView)fragmentView.findViewById(R.id.verify_descuento)).setText( StringHelper.priceFormat( ExtendedCarrito.getDescuento()+"" ) );
				((TextView)fragmentView.findViewById(R.id.verify_total)).setText( StringHelper.priceFormat( ExtendedCarrito.getTotalCompra()+"" ) );
				((TextView)fragmentView.findViewById(R.id.verify_total)).setTypeface(null, Typeface.BOLD);

				((TextView)fragmentView.findViewById(R.id.adress_str_nom_completo)).setText( ApplicationData.addressToSend.getStrNomCompleto() );
				((TextView)fragmentView.findViewById(R.id.address_str_calle_num)).setText( ApplicationData.addressToSend.getStrCalleNum() );
				((TextView)fragmentView.findViewById(R.id.address_str_colonia)).setText( ApplicationData.addressToSend.getStrColonia() );
				((TextView)fragmentView.findViewById(R.id.address_str_cp)).setText( ApplicationData.addressToSend.getStrCP() );
				((TextView)fragmentView.findViewById(R.id.address_str_ciudad)).setText( ApplicationData.addressToSend.getStrCiudad() );
				((TextView)fragmentView.findViewById(R.id.address_str_estado)).setText( ApplicationData.addressToSend.getStrEstado() );
				((TextView)fragmentView.findViewById(R.id.address_str_telefono)).setText( ApplicationData.addressToSend.getStrTelefono() );

				// Without a card, the payment text is fixed to bank deposit and all eight card
				// labels and values are hidden. With a card, the deposit panel is hidden instead.
				if (objCard==null){
					((TextView)fragmentView.findViewById(R.id.detail_forma_pago)).setText( "Depósito bancario" );

					fragmentView.findViewById(R.id.card_tipe_nombre).setVisibility(View.GONE);
					fragmentView.findViewById(R.id.card_name_of_card).setVisibility(View.GONE);
					fragmentView.findViewById(R.id.card_number).setVisibility(View.GONE);
					fragmentView.findViewById(R.id.card_expira).setVisibility(View.GONE);

					fragmentView.findViewById(R.id.card_label_tipo).setVisibility(View.GONE);
					fragmentView.findViewById(R.id.card_label_nombre).setVisibility(View.GONE);
					fragmentView.findViewById(R.id.card_label_numero).setVisibility(View.GONE);
					fragmentView.findViewById(R.id.card_label_expira).setVisibility(View.GONE);
				}else{
					((TextView)fragmentView.findViewById(R.id.card_tipe_nombre)).setText( StringHelper.ut8ToAscii( objCard.getNameOfCard() ) );
					((TextView)fragmentView.findViewById(R.id.card_name_of_card)).setText( StringHelper.ut8ToAscii( objCard.getNameOfCard() ) );
					((TextView)fragmentView.findViewById(R.id.card_number)).setText( objCard.getNumber() );
					((TextView)fragmentView.findViewById(R.id.card_expira)).setText(objCard.getMonth() + "/" + objCard.getYear());

					fragmentView.findViewById(R.id.fin_compra_container_deposito).setVisibility(View.GONE);
				}

			}else{
				// The dialog's OK button sends the user home.
				showErrorDialog("No hay productos agregados al carrito.");
			}
		} catch (Exception e) {
			Log.e(TAG_NAME, "onClick() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
		}
	}
	
	/**
	 * 
	 * Show a error dialog to alert user
	 * 
	 * @param message error text to show
	 */
	public void showErrorDialog(String message){
		// The message is appended after a fixed prompt line. Pressing OK closes the dialog and
		// loads home through MainActivity, so the fragment must still be attached to its activity.
		new AlertDialog.Builder(getActivity())
		.setTitle("De Compras")
		.setMessage("Por favor revise sus datos e intente nuevamente: \n"+message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((MainActivity) getActivity()).loadHome();
			}
		}).show();
	}

	/**
	 * Removes each cart item from storage by id using the passed activity, then sets
	 * ApplicationData.arrayProducts to null. A null or empty list skips straight to that reset. If
	 * a removal throws, the remaining items stay and the list is not reset.
	 */
	private void clearCarrito(MainActivity mainActivity){
		try {
			ArrayList<ExtendedCarrito> arrayProductos = ApplicationData.arrayProducts;
			if (arrayProductos!=null && arrayProductos.size()>0){
				for(ExtendedCarrito carrito : arrayProductos){
					ManageStoredProduct.removeFromCart(carrito.getId(), mainActivity);
				}
			}
			ApplicationData.arrayProducts = null;
		} catch (Exception e) {
			Log.e(TAG_NAME, "clearCarrito() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
		}
	}

	/**
	 * Starts the order request; the callbacks decide how each result changes the screen. Failures
	 * while starting the tasks are only logged.
	 */
	protected void completePurchase() {
		try {
			// Kept for the cart, which is emptied even if the fragment was closed meanwhile.
			final MainActivity mainActivity = (MainActivity) getActivity();
			// Bank deposit without card: fetch the deposit details
			
			if (objCard==null && strPaymentType.equalsIgnoreCase(TYPE_DEPOSIT)){
				// Runs alongside CajaAsync, not before it, so the deposit fields may be filled
				// before or after the order result arrives.
				new DepositAsync(){
					@Override
					protected void onPostExecute(ArrayList<String> arrayResult) {
						try {
							// Needs at least four entries, shown in order in deposit_1 to
							// deposit_4. Extra entries are ignored, and fewer show a toast.
							if (arrayResult != null && arrayResult.size()>=4) {	
								((TextView)fragmentView.findViewById(R.id.deposit_1)).setText( arrayResult.get(0) );
								((TextView)fragmentView.findViewById(R.id.deposit_2)).setText( arrayResult.get(1) );
								((TextView)fragmentView.findViewById(R.id.deposit_3)).setText( arrayResult.get(2) );
								((TextView)fragmentView.findViewById(R.id.deposit_4)).setText( arrayResult.get(3) );
							}else{
								Toast.makeText(getActivity(), "No se pudo obtener la información de depósito.", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Log.e(TAG_NAME, "onPostExecute() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
						}
					}
				}.execute();
			}

			// The second argument is 1 when paying with a card and 0 otherwise.
			new CajaAsync(objCard, objCard!=null ? 1 : 0){
				@Override
				protected void onPreExecute() {
					// Child index 1 is shown while the request runs. Results switch to 2 on
					// success, 0 for error type 0 or an exception, and 3 for any other error type.
					AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 1);
				}
				@Override
				protected void onPostExecute(ArrayList<String> arrayResult) {
					try {
						// Success needs at least two entries: index 0 is the order number, and
						// index 1 is the amount shown only for deposits. A success is kept even
						// when the fragment is no longer shown.
						if (arrayResult!=null && arrayResult.size()>=2){
							// For a result of ["1234", "500"], the order field shows 1234 in bold.
							// For a deposit, the amount field shows Monto: followed by
							// priceFormat("500").
							AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 2);

							((TextView)fragmentView.findViewById(R.id.fin_compra_pedido)).setText(arrayResult.get(0));
							((TextView)fragmentView.findViewById(R.id.fin_compra_pedido)).setTypeface(null, Typeface.BOLD);
							
							// Set only on success; a failed result leaves it unchanged.
							ApplicationData.isFinishPurchase = true;
							
							clearCarrito(mainActivity);
							
							if (objCard==null && strPaymentType.equalsIgnoreCase(TYPE_DEPOSIT)){
								((TextView)fragmentView.findViewById(R.id.deposito_monto)).setText( "Monto: " + StringHelper.priceFormat(arrayResult.get(1)) );
							}
						}else{
							// The error type comes from the CajaAsync instance. Type 0 shows the
							// first result entry as a toast and returns to the form at child 0.
							int iTipoError = this.getTypeError();
							if (iTipoError==0){
								Toast.makeText(getActivity(),arrayResult.get(0), Toast.LENGTH_LONG).show();

								AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 0);
							}else{
								AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 3);
							}
						}
					} catch (Exception e) {
						// Any exception while handling the result returns to child 0 and is
						// logged.
						AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 0);
						Log.e(TAG_NAME, "onPostExecute() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
					}
				}
			}.execute();
		} catch (Exception e) {
			Log.e(TAG_NAME, "onClick() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : ""+e));
		}

	}
}
