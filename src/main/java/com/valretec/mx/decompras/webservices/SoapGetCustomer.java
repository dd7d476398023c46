/*
 * Fetches one customer's profile by id through the obtenerCliente SOAP method, sending id_cliente
 * through SoapHelper and HttpTimeoutHelper and building the Cliente with ParserCliente.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.parsers.ParserCliente;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapGetCustomer {

	private final String METHOD_NAME = "obtenerCliente";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	public Cliente performOperation(String idCliente) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair.add( new BasicNameValuePair("id_cliente",idCliente) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		// SoapLogin reads its reply with the same parser but also keeps the parser's codigo_ws.
		// Here that code is dropped, so the caller sees only the Cliente the parser returns.
		Cliente objCliente = new ParserCliente().parse(strResponse);
		
		return objCliente;
	}
}
