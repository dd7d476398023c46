/*
 * Changes a customer's password through the modificarContrasena SOAP method. The constructor fixes
 * the email and the current and new passwords, so one instance sends the same request each time
 * performOperation is called. ParserRespuesta reads the reply into a numeric code.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.parsers.ParserRespuesta;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapModifyPassword {

	private final String METHOD_NAME = "modificarContrasena";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Sent exactly as given: nothing here checks for null or empty values, or for a new password
	 * equal to the current one.
	 */
	private String email;
	private String currentPass;
	private String newPass;
	
	public SoapModifyPassword(String email, String currentPass, String newPass) {
		this.email = email;
		this.currentPass = currentPass;
		this.newPass = newPass;
	}
	
	/**
	 * Regresa codigo_ws: 0 correcto, mayor a 0 rechazado por el WS, -1 respuesta ilegible.
	 */
	public int performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(3);
		nameValuePair.add( new BasicNameValuePair("email",email) );
		nameValuePair.add( new BasicNameValuePair("password_actual",currentPass) );
		nameValuePair.add( new BasicNameValuePair("password_nuevo",newPass) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		int codigoWS = new ParserRespuesta().parse(strResponse);
		
		return codigoWS;
	}
}
