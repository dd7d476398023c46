/*
 * Signs a user in through SoapLogin on a background thread. It takes a single "user|password"
 * string, splits it and returns the Cliente built by the service. Besides strError and typeError
 * it keeps the service's result code in codigoWS, which stays -1 if the service is never called or
 * throws before the code is read.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.webservices.SoapLogin;

import java.net.UnknownHostException;

import org.ksoap2.SoapFault;

public class LoginAsync extends AsyncTask<String, Void, Cliente>{
	private String strError = "";
	private int typeError = 0;
	/**
	 * Keeps -1 until a login call returns normally and its code is copied in.
	 */
	private int codigoWS = -1;
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected Cliente doInBackground(String... _arrCredenciales) {
		Cliente objClienteTemp = null;
		SoapLogin objSoapLogin;
		
		try {
			// Credentials come as "user|password"
			String[] arrCredenciles = _arrCredenciales[0].split("\\|");
			
			// A string without "|" gives one element, so the service is skipped and null is
			// returned with typeError still 0: "ana" gives ["ana"], and "ana|" also gives ["ana"]
			// because split drops trailing empty strings. Parts after the second are ignored:
			// "a|b|c" sends a and b.
			if(_arrCredenciales != null && arrCredenciles.length >= 2){
				objSoapLogin = new SoapLogin();
				objClienteTemp = objSoapLogin.performOperation(arrCredenciles[0], arrCredenciles[1]);
				// Reached only when performOperation returns normally, so codigoWS always comes
				// from a completed call.
				setCodigoWS(objSoapLogin.getCodigoWS());
			}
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

	public int getCodigoWS() {
		return codigoWS;
	}

	private void setCodigoWS(int codigoWS) {
		this.codigoWS = codigoWS;
	}
	
	
}
