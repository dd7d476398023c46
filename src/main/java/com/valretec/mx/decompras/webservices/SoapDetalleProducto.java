/*
 * Fetches one product's details by sending the id as the only id_producto parameter of the
 * detalleProducto SOAP method through SoapHelper and HttpTimeoutHelper, then building the Product
 * from the text reply.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.parsers.ParserProductDetails;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapDetalleProducto {

	private final String METHOD_NAME = "detalleProducto";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	public Product performOperation(String idProducto) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair.add( new BasicNameValuePair("id_producto",idProducto) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		// The parser is called statically, unlike the instance parsers in most sibling classes,
		// and its result is returned without any check here.
		Product details = ParserProductDetails.performOperation(strResponse);
		
		return details;
	}
}
