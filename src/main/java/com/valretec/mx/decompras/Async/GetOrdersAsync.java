/*
 * Loads a customer's order list from SoapGetOrders in the background, taking the identifier from
 * the first string argument. The caller gets the list, or null if any exception was raised. In
 * that case getTypeError returns 2 for an unresolved host or 1 for a SOAP fault or other error,
 * and getStrError returns the matching message.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Order;
import com.valretec.mx.decompras.webservices.SoapGetOrders;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class GetOrdersAsync extends AsyncTask<String, Void, ArrayList<Order>>{
	private String strError = "";
	private int typeError = 0;
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected ArrayList<Order> doInBackground(String... _idCliente) {
		ArrayList<Order> _arrOrders = null;
		SoapGetOrders objSoapGetOrders;
		
		try {
			objSoapGetOrders = new SoapGetOrders();
			// Arguments beyond the first are ignored.
			_arrOrders = objSoapGetOrders.performOperation(_idCliente[0]);
		} catch (SoapFault e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		} catch (UnknownHostException e) {
			strError = e.getMessage();
			typeError = 2;
		} catch (Exception e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		}
		
		return _arrOrders;
	}

}
