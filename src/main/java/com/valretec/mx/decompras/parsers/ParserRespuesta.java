package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ParserRespuesta
{
	/**
	 * Regresa codigo_ws de la respuesta, o -1 cuando no hay texto JSON, no se puede leer o no trae
	 * un codigo numerico.
	 */
	public int parse( final String xmlJsonResponse )
	{
		int codigoWS = -1;
		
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
						codigoWS = jsonObject.optInt( "codigo_ws", -1 );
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
		
		return codigoWS;
	}
}
