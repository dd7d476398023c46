/*
 * Fetches the top-selling promotions from the SOAP service as a list of Promocion objects.
 * performOperation sends a request with a fixed partner id through HttpTimeoutHelper and passes
 * the reply string to the static ParserTopSellers.parse.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.parsers.ParserTopSellers;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapTopSellers {

	private final String METHOD_NAME = "LosMasVendidos";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	public ArrayList<Promocion> performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(1);
		// The partner id is hard-coded as the string "1", so every call asks for the same
		// partner's list.
		nameValuePair.add( new BasicNameValuePair("v_idPartner","1") );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<Promocion> promociones = ParserTopSellers.parse (strResponse);
		
		return promociones;
	}
}
