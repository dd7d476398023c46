/*
 * Registers a new customer through the crearCliente SOAP method. The Cliente given to the
 * constructor is kept until performOperation runs. performOperation turns it into parameters with
 * clienteParameters, sends them in a SoapHelper body through HttpTimeoutHelper, and hands the text
 * reply to ParserRespuesta2. clienteParameters is package-visible and shared with
 * SoapModifyCliente, so its keys and their order define the request of both methods.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.parsers.ParserRespuesta2;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapCrearCliente {

	private final String METHOD_NAME = "crearCliente";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Set only by the constructor and read when performOperation runs, so any change made to the
	 * object in between is what gets sent.
	 */
	private Cliente objCliente;
	
	public SoapCrearCliente(Cliente objCliente) {
		this.objCliente = objCliente;
	}
	
	/**
	 * Regresa el mapa de ParserRespuesta2 (codigo_ws y respuesta), o null si la respuesta no se
	 * pudo leer.
	 */
	public HashMap<String, String> performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = clienteParameters(objCliente);
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		HashMap<String, String> hashRespose = new ParserRespuesta2().parse(strResponse);
		
		return hashRespose;
	}
	
	/**
	 * Los datos del cliente como parametros, con los nombres de ParserCliente; tambien los envia
	 * SoapModifyCliente.
	 */
	static ArrayList<NameValuePair> clienteParameters(Cliente objCliente) {
		// Capacity 22 is one more than the 21 fields added here, which leaves room for the Id that
		// SoapModifyCliente inserts at index 0 without growing the list.
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(22);
		// The keys mix capitalised and lower-case spellings and are sent exactly as written, so
		// changing one alters the request of both crearCliente and modificarCliente.
		nameValuePair.add( new BasicNameValuePair("Nombre",objCliente.getNombreCliente()) );
		nameValuePair.add( new BasicNameValuePair("Apellido_Paterno",objCliente.getaPaterno()) );
		nameValuePair.add( new BasicNameValuePair("Apellido_Materno",objCliente.getaMaterno()) );
		nameValuePair.add( new BasicNameValuePair("Email",objCliente.getEmail()) );
		nameValuePair.add( new BasicNameValuePair("Password",objCliente.getPassword()) );
		nameValuePair.add( new BasicNameValuePair("sexo",objCliente.getSexo()) );
		nameValuePair.add( new BasicNameValuePair("fecha_nacimiento",objCliente.getFechaNac()) );
		nameValuePair.add( new BasicNameValuePair("pais",objCliente.getPais()) );
		nameValuePair.add( new BasicNameValuePair("estado",objCliente.getEstado()) );
		nameValuePair.add( new BasicNameValuePair("municipio",objCliente.getMunicipio()) );
		nameValuePair.add( new BasicNameValuePair("municipio_id",objCliente.getMunicipioId()) );
		nameValuePair.add( new BasicNameValuePair("direccion",objCliente.getDireccion()) );
		nameValuePair.add( new BasicNameValuePair("entre_calles",objCliente.getEntreCalles()) );
		nameValuePair.add( new BasicNameValuePair("colonia",objCliente.getColonia()) );
		nameValuePair.add( new BasicNameValuePair("ciudad",objCliente.getCiudad()) );
		nameValuePair.add( new BasicNameValuePair("cp",objCliente.getCp()) );
		nameValuePair.add( new BasicNameValuePair("telefono",objCliente.getTelefono()) );
		nameValuePair.add( new BasicNameValuePair("celular",objCliente.getCelular()) );
		nameValuePair.add( new BasicNameValuePair("es_telmex",objCliente.getTelmex()) );
		nameValuePair.add( new BasicNameValuePair("es_telcel",objCliente.getTelcel()) );
		nameValuePair.add( new BasicNameValuePair("referido_por",objCliente.getReferidoPor()) );
		return nameValuePair;
	}
}
