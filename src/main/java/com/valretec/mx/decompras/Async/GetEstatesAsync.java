/*
 * Downloads the list of States from SoapEstados on a background thread, with no input. Every
 * outcome leaves through a single return: the list on success, or null with typeError set to 2 for
 * an unresolved host (strError then holds the exception message) or 1 for a SOAP fault or other
 * error.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.States;
import com.valretec.mx.decompras.webservices.SoapEstados;

import java.net.UnknownHostException;
import java.util.List;

import org.ksoap2.SoapFault;

public class GetEstatesAsync extends AsyncTask<Void, Void, List<States>>{
	private String strError = "";
	private int typeError = 0;
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected List<States> doInBackground(Void... params) {
		// Stays null unless performOperation completes normally.
		List<States> arrStates = null;
		
		SoapEstados soapEstatesObj;
		
		try {
			soapEstatesObj = new SoapEstados();
			arrStates =soapEstatesObj.performOperation();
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

		return arrStates;
	}
}
