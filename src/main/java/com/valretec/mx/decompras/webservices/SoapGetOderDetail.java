/*
 * Fetches the detail of one order through the detallePedido SOAP method. The customer id and the
 * order id are sent together as id_cliente and id_pedido, and ParserOrderDetail builds the
 * OrderDetail from the text reply.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.OrderDetail;
import com.valretec.mx.decompras.parsers.ParserOrderDetail;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapGetOderDetail {

	private final String METHOD_NAME = "detallePedido";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	public OrderDetail performOperation(String idCliente, String idPedido) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add( new BasicNameValuePair("id_cliente",idCliente) );
		nameValuePair.add( new BasicNameValuePair("id_pedido",idPedido) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		// A new parser is made for each call, so no parser state carries over between requests,
		// and its result is returned unchanged.
		OrderDetail objOrderDetail = new ParserOrderDetail().parse(strResponse);
		
		return objOrderDetail;
	}
}
