/*
 * Shows one order's amounts. Quantity, product name and price come from the Order given through
 * setObjOrder. Subtotal, shipping, discount and total come from an OrderDetail fetched by
 * GetOrderDetailAsync. setObjOrder must run before the view is created, since onCreateView
 * immediately fetches using the order's id. getOrderDetail stays public so a visible instance can
 * be pointed at another order without being recreated.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valretec.mx.decompras.Async.GetOrderDetailAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Order;
import com.valretec.mx.decompras.model.OrderDetail;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

public class FragmentOrderDetails extends Fragment {

	public final static String TAG_NAME = "FragmentOrderDetails1";

	private View fragView = null;

	private OrderDetail objOrderDetail = null;
	/**
	 * Read both when a fetch starts and again when its result arrives, so the header fields show
	 * whichever order is set at that moment.
	 */
	private Order objOrder = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			fragView = inflater.inflate(R.layout.fragment_order, container,	false);

			fragView.findViewById(R.id.imgTryAgain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// Refetches whichever order was set most recently, not necessarily the one
						// that failed.
						getOrderDetail(ApplicationData.clientData.getIdCliente(), objOrder.getIdPedido());
					} catch (Exception e) {
						Log.i(TAG_NAME, "onClick() Exception: "+ (e != null && e.getMessage() != null? e.getMessage() : ""+e));
					}
				}
			});

			getOrderDetail(ApplicationData.clientData.getIdCliente(), objOrder.getIdPedido());
		} catch (Exception e) {
			Log.e(TAG_NAME,	"onCreateView() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
			// Reached when, for example, objOrder was never set; the inflated view is still
			// returned but no fetch was started.
			Toast.makeText(getActivity(), "No se selecciono producto correctamente.", Toast.LENGTH_SHORT).show();
		}

		return fragView;
	}

	/**
	 * Needs fragView to exist, because onPreExecute hides the reload and details containers and
	 * shows the loader on it.
	 */
	public void getOrderDetail(String strIdCliente, String strIdOrder) {
		try {
			// The client id and order id travel as one String[] pair, the single varargs element
			// given to execute.
			new GetOrderDetailAsync() {
				@Override
				protected void onPreExecute() {
					fragView.findViewById(R.id.reload_container).setVisibility(View.GONE);
					fragView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
					fragView.findViewById(R.id.details_container).setVisibility(View.GONE);
				}

				@Override
				protected void onPostExecute(OrderDetail _objOrderDetail) {
					try {
						// Stored even when null, so a failed reload clears the previously held
						// detail.
						objOrderDetail = _objOrderDetail;

						if (objOrderDetail != null) {
							fragView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
							fragView.findViewById(R.id.details_container).setVisibility(View.VISIBLE);

							((TextView)fragView.findViewById(R.id.txtDetailOrderCuantity)).setText(objOrder.getCantidad());
							((TextView)fragView.findViewById(R.id.txtDetailOrderName)).setText(StringHelper.ut8ToAscii(objOrder.getProducto()));
							((TextView)fragView.findViewById(R.id.txtDetailOrderPrice)).setText("$"+objOrder.getPrecio());

							((TextView)fragView.findViewById(R.id.txtDetailOrderSubTotal)).setText("$"+objOrderDetail.getSupTotal());
							((TextView)fragView.findViewById(R.id.txtDetailOrderConstoEnvio)).setText("$"+objOrderDetail.getTotalEnvio());
							((TextView)fragView.findViewById(R.id.txtDetailOrderDescuento)).setText("$"+objOrderDetail.getDescuento());
							((TextView)fragView.findViewById(R.id.txtDetailOrderTotal)).setText("$"+objOrderDetail.getTotalPedido());
						}
						else{
							// Error code and message come from the task itself; unlike the order
							// list, code 0 is passed through unchanged and no refresh view is
							// given.
							Utils.showError(getTypeError(), getStrError(), fragView, getActivity(), null);
						}
					} catch (Exception e) {
						Log.e(TAG_NAME,	"onPostExecute Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
					}
				}
			}.execute(new String[][] {{ strIdCliente, strIdOrder }});
		} catch (Exception e) {
			Log.e(TAG_NAME,	"getOrderDetail() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
		}
	}

	public Order getObjOrder() {
		return objOrder;
	}

	public void setObjOrder(Order objOrder) {
		this.objOrder = objOrder;
	}
}
