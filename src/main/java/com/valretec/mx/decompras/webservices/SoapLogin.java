/*
 * Logs a customer in through the login SOAP method by sending the email and password, then reads
 * the reply with ParserCliente. Besides returning the Cliente, it copies the parser's codigo_ws
 * into this object's field, so the caller reads getCodigoWS on the same instance after
 * performOperation.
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

public class SoapLogin {

	private final String METHOD_NAME = "login";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Stays -1 until performOperation runs; each call overwrites it with the parser's code for the
	 * latest reply.
	 */
	private int codigoWS = -1;
	
	/**
	 * Regresa el cliente cuando codigo_ws es 0, o null. El codigo queda en getCodigoWS().
	 */
	public Cliente performOperation(String user, String password) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add( new BasicNameValuePair("email",user) );
		nameValuePair.add( new BasicNameValuePair("password",password) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ParserCliente parser = new ParserCliente();
		Cliente objCliente = parser.parse(strResponse);
		setCodigoWS(parser.getCodigoWS());
		
		return objCliente;
	}

	public int getCodigoWS() {
		return codigoWS;
	}

	/**
	 * Private, so the code can change only through performOperation.
	 */
	private void setCodigoWS(int codigoWS) {
		this.codigoWS = codigoWS;
	}
}
