package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.parsers.ParserListarCarrito;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.ksoap2.SoapFault;

public class SoapListarCarrito {

	private final String METHOD_NAME = "listarCarrito";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	private int codigoError = -1;
	private String strError = "";
	
	/**
	 * Envia el carrito (id de producto -> cantidad) con el cupon actual. Regresa los renglones con
	 * precio, o null; el codigo y el texto del WS quedan en getCodigoError() y getStrError().
	 */
	public ArrayList<ExtendedCarrito> performOperation(JSONObject carrito) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add( new BasicNameValuePair("carrito",carrito.toString()) );
		nameValuePair.add( new BasicNameValuePair("cupon",ApplicationData.cupon_id) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<ExtendedCarrito> carritoElements = ParserListarCarrito.parse(strResponse);
		codigoError = ParserListarCarrito.getCodigoError();
		strError = ParserListarCarrito.getStrError();
		
		return carritoElements;
	}

	public int getCodigoError() {
		return codigoError;
	}

	public String getStrError() {
		return strError;
	}
}
