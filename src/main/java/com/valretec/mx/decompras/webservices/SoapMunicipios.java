/*
 * Fetches the municipalities of one state through the SOAP call named by METHOD_NAME and turns the
 * reply into Municipios objects. The state id is fixed when the object is built, and
 * performOperation sends it as the call's only parameter. The text reply goes to parse, which
 * reads an array from it through ParserHelper and builds one Municipios per element, in array
 * order.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Municipios;
import com.valretec.mx.decompras.parsers.ParserHelper;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;

public class SoapMunicipios {

	/**
	 * Used twice: as the SOAP body method name and as the suffix of SOAP_ACTION, so changing it
	 * changes both.
	 */
	private final String METHOD_NAME = "municipios";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Set once by the constructor, so an instance always asks for the same state.
	 */
	private String idEstado;
	
	public SoapMunicipios(String idEstado) {
		this.idEstado = idEstado;
	}
	
	/**
	 * Regresa los municipios del estado en el orden de la respuesta, o una lista vacia si no se
	 * puede leer.
	 */
	public ArrayList<Municipios> performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(1);
		// The state id is sent under the key id_estado; the list is sized for this one entry.
		nameValuePair.add( new BasicNameValuePair("id_estado",idEstado) );
		
		soap.setMethodParameters(nameValuePair);
		// The call is sent with SOAP_ACTION, and the reply comes back as a string for parse.
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<Municipios> allMunicipios = parse(strResponse);
		
		return allMunicipios;
	}
	
	private ArrayList<Municipios> parse( final String xmlJsonResponse )
	{
		final ArrayList<Municipios> allMunicipios = new ArrayList<Municipios>();
		final JSONArray results_array = ParserHelper.getRespuestaArray( xmlJsonResponse );
		
		try
		{
			// Entries keep the array's order, so index j of the reply becomes index j of the list.
			for( int j = 0 ; j < results_array.length() ; j++ )
			{
				final JSONObject municipio_object = results_array.getJSONObject( j );
				
				// With optString, a missing id or nombre becomes an empty string rather than an
				// error.
				allMunicipios.add( new Municipios( municipio_object.optString( "id", "" ),
												   municipio_object.optString( "nombre", "" ) ) );
			}
		}
		catch( JSONException e )
		{
			// The list keeps what was built before the failure: if element 2 of 4 is not an
			// object, entries 0 and 1 are returned.
			e.printStackTrace();
		}
		
		return allMunicipios;
	}
}
