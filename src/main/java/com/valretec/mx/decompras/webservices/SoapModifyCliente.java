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
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(22);
		nameValuePair.add( new BasicNameValuePair("Id",objCliente.getIdCliente()) );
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
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		int codigoWS = new ParserRespuesta().parse(strResponse);
		
		return codigoWS;
	}
}
