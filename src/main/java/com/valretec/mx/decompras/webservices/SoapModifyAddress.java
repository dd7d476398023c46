package com.valretec.mx.decompras.webservices;

import android.text.TextUtils;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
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
	 * Regresa codigo_ws: 0 correcto, -1 respuesta ilegible. Sin id de cliente en la direccion se
	 * usa el del cliente en sesion.
	 */
	public int performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		String idCliente = objAddress.getStrClienteID();
		if (TextUtils.isEmpty(idCliente))
			idCliente = ApplicationData.clientData.getIdCliente();
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(11);
		nameValuePair.add( new BasicNameValuePair("id",objAddress.getStrAddressID()) );
		nameValuePair.add( new BasicNameValuePair("id_cliente",idCliente) );
		nameValuePair.add( new BasicNameValuePair("nombre",objAddress.getStrNomCompleto()) );
		nameValuePair.add( new BasicNameValuePair("direccion",objAddress.getStrCalleNum()) );
		nameValuePair.add( new BasicNameValuePair("entre_calles",objAddress.getStrEntreCalles()) );
		nameValuePair.add( new BasicNameValuePair("colonia",objAddress.getStrColonia()) );
		nameValuePair.add( new BasicNameValuePair("cp",objAddress.getStrCP()) );
		nameValuePair.add( new BasicNameValuePair("ciudad",objAddress.getStrCiudad()) );
		nameValuePair.add( new BasicNameValuePair("estado",objAddress.getStrEstado()) );
		nameValuePair.add( new BasicNameValuePair("lada",objAddress.getStrLada()) );
		nameValuePair.add( new BasicNameValuePair("telefono",objAddress.getStrTelefono()) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		int codigoWS = new ParserRespuesta().parse(strResponse);
		
		return codigoWS;
	}
}
