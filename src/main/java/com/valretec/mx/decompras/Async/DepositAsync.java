/*
 * Retrieves deposit data as a list of strings from SoapDeposit on a background thread. It has no
 * inputs and no constructor of its own. After completion the caller checks getTypeError: 0 means
 * success, 2 an unresolved host, and 1 a SOAP fault or other exception, with a null list in both
 * failure cases.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.webservices.SoapDeposit;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class DepositAsync extends AsyncTask<Void, Void, ArrayList<String>>{
	private String strError = "";
	private int typeError = 0;
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		ArrayList<String> depositData = null;
		
		// The object is created outside the try, so an exception thrown by this constructor is not
		// caught by the handlers below.
		SoapDeposit soap = new SoapDeposit();
		try {
			depositData = soap.performOperation();
		} catch (SoapFault e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		} catch (UnknownHostException e) {
			strError = e.getMessage();
			typeError = 2;	
		} catch(Exception e){
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		}		

		return depositData;
	}
}
