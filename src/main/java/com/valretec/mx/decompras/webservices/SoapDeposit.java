package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.parsers.ParserHelper;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.SoapFault;

public class SoapDeposit {

	private final String METHOD_NAME = "deposito";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Regresa los renglones de los datos para deposito bancario (se muestran 4), o una lista
	 * vacia si la respuesta no se puede leer.
	 */
	public ArrayList<String> performOperation() throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		// Este metodo no lleva parametros
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(0);
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<String> depositData = parse(strResponse);
		
		return depositData;
	}
	
	private ArrayList<String> parse( final String xmlJsonResponse )
	{
		final ArrayList<String> depositData = new ArrayList<String>();
		final JSONArray results_array = ParserHelper.getRespuestaArray( xmlJsonResponse );
		
		try
		{
			for( int j = 0 ; j < results_array.length() ; j++ )
			{
				depositData.add( results_array.getString( j ) );
			}
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
		
		return depositData;
	}
}
