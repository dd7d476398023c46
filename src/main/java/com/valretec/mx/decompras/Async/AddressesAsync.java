/*
 * Fetches a customer's address list through SoapGetAddreses on a background thread. Failures are
 * not thrown; they become a message and a numeric category that the caller reads through the
 * getters. The result is null whenever an exception occurs. typeError stays 0 on success, becomes
 * 2 for an unresolved host (with the message taken from the exception) and 1 for a SOAP fault or
 * any other error.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Address;
import com.valretec.mx.decompras.webservices.SoapGetAddreses;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class AddressesAsync extends AsyncTask<String, Void, ArrayList<Address>>{
	private String strError = "";
	private int typeError = 0;
	
	public AddressesAsync(){
	}
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected ArrayList<Address> doInBackground(String... _idCliente) {
		ArrayList<Address> arrAddresses = null;
		SoapGetAddreses objSoapGetAddreses;
		try {
			objSoapGetAddreses = new SoapGetAddreses();
			// Only the first vararg is read. A call with no arguments throws
			// ArrayIndexOutOfBoundsException, which the generic catch reports as type 1.
			arrAddresses = objSoapGetAddreses.performOperation(_idCliente[0]);
		} catch (SoapFault e) {
			strError = "Hubo un problema al mostrar la información, inténtelo más tarde";
			typeError = 1;
		} catch (UnknownHostException e) {
			strError = e.getMessage();
			typeError = 2;
		} catch (Exception e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		}

		return arrAddresses;
	}

}
