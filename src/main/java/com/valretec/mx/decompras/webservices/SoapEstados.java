/*
 * Loads the list of states through the estados SOAP method, which takes no parameters, and
 * converts the reply locally. ParserHelper.getRespuestaArray extracts the response array from the
 * text, and each element becomes a States built from its id and nombre.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.States;
import com.valretec.mx.decompras.parsers.ParserHelper;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;

public class SoapEstados {

	private final String METHOD_NAME = "estados";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Regresa los estados en el orden de la respuesta, o una lista vacia si no se puede leer.
	 */
	public ArrayList<States> performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		// Este metodo no lleva parametros
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(0);
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<States> allStates = parse(strResponse);
		
		return allStates;
	}
	
	private ArrayList<States> parse( final String xmlJsonResponse )
	{
		final ArrayList<States> allStates = new ArrayList<States>();
		final JSONArray results_array = ParserHelper.getRespuestaArray( xmlJsonResponse );
		
		try
		{
			for( int j = 0 ; j < results_array.length() ; j++ )
			{
				final JSONObject state_object = results_array.getJSONObject( j );
				
				// A missing id or nombre becomes an empty string rather than an error, so a
				// partial entry still yields a States.
				allStates.add( new States( state_object.optString( "id", "" ),
										   state_object.optString( "nombre", "" ) ) );
			}
		}
		catch( JSONException e )
		{
			// An element that is not a JSON object ends the loop here. States already added are
			// kept, so the caller can get a shortened list with no error raised.
			e.printStackTrace();
		}
		
		return allStates;
	}
}
