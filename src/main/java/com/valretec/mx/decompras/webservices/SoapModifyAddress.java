/*
 * Updates a saved address through the modificarDireccion SOAP method. It sends the same fields as
 * address creation plus the address id, and returns the numeric code that ParserRespuesta reads
 * from the reply.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Address;
import com.valretec.mx.decompras.parsers.ParserRespuesta;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapModifyAddress {

	private final String METHOD_NAME = "modificarDireccion";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	private Address objAddress;
	
	public SoapModifyAddress(Address objAddress) {
		this.objAddress = objAddress;
	}
	
	/**
	 * Regresa codigo_ws: 0 correcto, -1 respuesta ilegible.
	 */
	public int performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = SoapCreateAddress.addressParameters(objAddress);
		// Inserting at index 0 puts id ahead of the shared fields, and the list was sized for
		// eleven entries, so this does not grow it. The key is lower-case id, unlike the Id used
		// by SoapModifyCliente.
		nameValuePair.add(0, new BasicNameValuePair("id",objAddress.getStrAddressID()) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		int codigoWS = new ParserRespuesta().parse(strResponse);
		
		return codigoWS;
	}
}
