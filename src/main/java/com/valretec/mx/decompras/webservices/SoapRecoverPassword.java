/*
 * Requests a password recovery for an email address from the SOAP service and returns the numeric
 * result code from the reply. performOperation builds the body with SoapHelper, sends it through
 * HttpTimeoutHelper, then hands the reply string to ParserRespuesta.
 */
package com.valretec.mx.decompras.webservices;

import android.util.Log;

import com.valretec.mx.decompras.parsers.ParserRespuesta;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapRecoverPassword {

	/**
	 * Serves as both the body method name and the suffix of SOAP_ACTION, so changing it changes
	 * both.
	 */
	private final String METHOD_NAME = "recuperarContrasena";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	public int performOperation(String email) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add( new BasicNameValuePair("email",email) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		int codigoWS = new ParserRespuesta().parse(strResponse);
		
		// The reply is logged only after parsing returns; if parse throws, nothing is logged.
		Log.i("SoapRecoverPassword", "response: " + strResponse);
		
		return codigoWS;
	}
	
	public void cancelRequest() {
		
	}
}
