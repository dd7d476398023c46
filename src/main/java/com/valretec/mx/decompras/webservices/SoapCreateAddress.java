/*
 * Creates a delivery address for a customer through the crearDireccion SOAP method.
 * addressParameters turns the Address given to the constructor into parameters. These are sent in
 * a SoapHelper body through HttpTimeoutHelper, and ParserRespuesta2 reads the text reply.
 * addressParameters is package-visible and reused by SoapModifyAddress, which adds the address id
 * in front, so both requests share these names.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Address;
import com.valretec.mx.decompras.parsers.ParserRespuesta2;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapCreateAddress {

	private final String METHOD_NAME = "crearDireccion";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Held until performOperation builds the request from it.
	 */
	private Address objAddress;
	
	public SoapCreateAddress(Address objAddress) {
		this.objAddress = objAddress;
	}
	
	/**
	 * Regresa el mapa de ParserRespuesta2 (codigo_ws y respuesta), o null si la respuesta no se
	 * pudo leer.
	 */
	public HashMap<String, String> performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = addressParameters(objAddress);
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		HashMap<String, String> hashRespose = new ParserRespuesta2().parse(strResponse);
		
		return hashRespose;
	}
	
	/**
	 * Los datos de la direccion como parametros, con los nombres de PaserAddresses; tambien los
	 * envia SoapModifyAddress.
	 */
	static ArrayList<NameValuePair> addressParameters(Address objAddress) {
		// Capacity 11 covers the ten fields added here plus the id that SoapModifyAddress inserts
		// at index 0.
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(11);
		// The owning customer id is read from the Address itself, not from the logged-in client,
		// so it has to be set on the object before sending.
		nameValuePair.add( new BasicNameValuePair("id_cliente",objAddress.getStrClienteID()) );
		nameValuePair.add( new BasicNameValuePair("nombre",objAddress.getStrNomCompleto()) );
		nameValuePair.add( new BasicNameValuePair("direccion",objAddress.getStrCalleNum()) );
		nameValuePair.add( new BasicNameValuePair("entre_calles",objAddress.getStrEntreCalles()) );
		nameValuePair.add( new BasicNameValuePair("colonia",objAddress.getStrColonia()) );
		nameValuePair.add( new BasicNameValuePair("cp",objAddress.getStrCP()) );
		nameValuePair.add( new BasicNameValuePair("ciudad",objAddress.getStrCiudad()) );
		nameValuePair.add( new BasicNameValuePair("estado",objAddress.getStrEstado()) );
		nameValuePair.add( new BasicNameValuePair("lada",objAddress.getStrLada()) );
		nameValuePair.add( new BasicNameValuePair("telefono",objAddress.getStrTelefono()) );
		return nameValuePair;
	}
}
