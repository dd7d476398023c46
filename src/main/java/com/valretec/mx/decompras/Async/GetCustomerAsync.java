/*
 * Looks up one customer by identifier through SoapGetCustomer in the background and returns a
 * Cliente, or null on failure. The reason for a failure is kept for the caller: type 2 with the
 * exception's message for an unresolved host, type 1 with a generic message otherwise.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.webservices.SoapGetCustomer;

import java.net.UnknownHostException;

import org.ksoap2.SoapFault;

public class GetCustomerAsync extends AsyncTask<String, Void, Cliente>{
	private String strError = "";
	private int typeError = 0;
	
	public String getStrError(){
		return strError;
	}

	public int getTypeError(){
		return typeError;
	}
	
	@Override
	protected Cliente doInBackground(String... _idCliente) {
		Cliente objClienteTemp = null;
		SoapGetCustomer objSoapGetCustomer;
		try {
			objSoapGetCustomer = new SoapGetCustomer();
			// Only the first argument is used as the customer id; any further arguments are
			// ignored.
			objClienteTemp = objSoapGetCustomer.performOperation(_idCliente[0]);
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

		return objClienteTemp;
	}
}
