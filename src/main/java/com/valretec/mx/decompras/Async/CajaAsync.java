/*
 * Submits a checkout through SoapCaja on a background thread, using the card and payment value
 * given to the constructor, and returns the list of order strings the service produces. On failure
 * the list is null, and strError/typeError record the reason: 2 for an unresolved host, 1 for
 * anything else.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Card;
import com.valretec.mx.decompras.webservices.SoapCaja;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class CajaAsync  extends AsyncTask<Void, Void, ArrayList<String>>{
	/**
	 * Starts null and is assigned only when performOperation returns normally, so a failed call
	 * returns null.
	 */
	private ArrayList<String> pedidoInfo = null;
	private Card objCard = null;
	private int intPayMent = 0;
	private String strError = "";
	private int typeError = 0;
	
	/**
	 * Both values are stored as given and sent to the service in doInBackground; the card is not
	 * checked for null here.
	 */
	public CajaAsync(Card _objCard, int _intPayMent){
		objCard = _objCard;
		intPayMent = _intPayMent;
	}
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		SoapCaja soap = new SoapCaja();
		try {
			pedidoInfo = soap.performOperation(objCard, intPayMent);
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

		return pedidoInfo;
	}
}
