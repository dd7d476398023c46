/*
 * Saves changes to a customer profile through the modificarCliente SOAP method. It resends the
 * full set of fields from clienteParameters with the customer id added, and ParserRespuesta turns
 * the reply into a numeric code.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.parsers.ParserRespuesta;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapModifyCliente {

	private final String METHOD_NAME = "modificarCliente";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Regresa codigo_ws: 0 correcto, 9 codigo postal invalido, -1 respuesta ilegible.
	 */
	public int performOperation(Cliente objCliente) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = SoapCrearCliente.clienteParameters(objCliente);
		// The id goes first, ahead of the 21 shared fields, under the key Id with a capital I; the
		// 22-entry capacity already allows for it.
		nameValuePair.add(0, new BasicNameValuePair("Id",objCliente.getIdCliente()) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		int codigoWS = new ParserRespuesta().parse(strResponse);
		
		return codigoWS;
	}
}
