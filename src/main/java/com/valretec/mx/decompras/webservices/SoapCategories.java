package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Category;
import com.valretec.mx.decompras.parsers.ParserCategories;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapFault;

public class SoapCategories {

	private final String METHOD_NAME = "categorias";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Regresa null cuando la respuesta esta vacia o no se puede leer (ParserCategories).
	 */
	public ArrayList<Category> performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		// Este metodo no lleva parametros
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(0);
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<Category> categories = ParserCategories.parse(strResponse);
		
		return categories;
	}
}
