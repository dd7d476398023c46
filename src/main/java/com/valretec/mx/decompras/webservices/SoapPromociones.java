/*
 * Fetches promotions through the SOAP call named by METHOD_NAME, always with partner id "1", and
 * parses the reply with ParserPromociones. Callers see only two exception types: SoapFault and
 * UnknownHostException pass through unchanged, and any other failure is wrapped in a new
 * SoapFault.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.parsers.ParserPromociones;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapPromociones {

	private final String METHOD_NAME = "promociones";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * PromocionesAsync solo atrapa SoapFault y UnknownHostException, asi que cualquier otra falla
	 * se entrega como SoapFault.
	 */
	public ArrayList<Promocion> performOperation() throws SoapFault, UnknownHostException {
		
		try {
			SoapHelper soap = new SoapHelper();
			soap.setBodyMethodName(METHOD_NAME);
			
			ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(1);
			// The partner id is fixed; no constructor or field lets a caller change it.
			nameValuePair.add( new BasicNameValuePair("v_idPartner","1") );
			
			soap.setMethodParameters(nameValuePair);
			HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
			String strResponse = httpHelper.getStringResponse();
			
			ArrayList<Promocion> promociones = ParserPromociones.parse(strResponse);
			
			return promociones;
		} catch (SoapFault e) {
			throw e;
		} catch (UnknownHostException e) {
			throw e;
		} catch (Exception e) {
			// The message is used when there is one; otherwise the exception's toString, so a
			// message-less NullPointerException becomes a fault reading
			// java.lang.NullPointerException.
			throw new SoapFault(e.getMessage() != null ? e.getMessage() : "" + e);
		}
	}
}
