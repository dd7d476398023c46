/*
 * Reads the JSON text taken from the response by ParserHelper.getXmlReturnString and copies its
 * codigo_ws and respuesta values into a map as strings.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ParserRespuesta2
{
	public HashMap<String, String> parse( final String xmlJsonResponse )
	{
		// Stays null when the text is empty or fails to parse, so callers must check for null
		// before reading the map.
		HashMap<String, String> hashRespose = null;
		
		try
		{
			final String jsonString = ParserHelper.getXmlReturnString( xmlJsonResponse );
			
			if ( ! TextUtils.isEmpty( jsonString ) ) 
			{
				JSONObject jsonObject = null;
				
				try
				{
					jsonObject = new JSONObject( jsonString );
					
					if ( jsonObject != null ) 
					{
						hashRespose = new HashMap<String, String>();
						
						// Values are kept as text: a numeric code 0 becomes "0", a missing one
						// "-1", and an object respuesta is stored as its JSON text.
						hashRespose.put( "codigo_ws", jsonObject.optString( "codigo_ws", "-1" ) );
						hashRespose.put( "respuesta", jsonObject.optString( "respuesta", "" ) );
					}
				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		catch( XmlPullParserException e )
		{
			e.printStackTrace();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return hashRespose;
	}
}
