package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ParserPurchase
{
	/**
	 * When codigo_ws is 0 the list holds normalizado, total_venta and num in that order; otherwise
	 * it holds only the "desicion" text, or "respuesta" itself when that is not an object. The
	 * size, 3 or 1, shows which case applied, and errors give an empty list.
	 */
	public ArrayList<String> parse( final String xmlJsonResponse )
	{
		final ArrayList<String> pedidoData = new ArrayList<String>();
		
		try
		{
			final String jsonString = ParserHelper.getXmlReturnString( xmlJsonResponse );

			if ( ! TextUtils.isEmpty( jsonString ) ) 
			{
				JSONObject jsonObject = null;
				
				try
				{
					jsonObject = new JSONObject( jsonString );
					
					final int codigo_ws = jsonObject.optInt( "codigo_ws", -1 );
					
					if ( jsonObject != null ) 
					{
						if ( codigo_ws != 0 )
						{
							final JSONObject respuestaContainer = jsonObject.optJSONObject( "respuesta" );
							
							pedidoData.add( respuestaContainer != null ? respuestaContainer.optString( "desicion", "" ) : jsonObject.optString( "respuesta", "" ) );
						}
						else
						{
							final JSONObject respuestaContainer = jsonObject.getJSONObject( "respuesta" );
							
							if ( respuestaContainer != null )
							{
								// Keep this order. Index 0 is normalizado, 1 is total_venta and 2
								// is num, and missing fields read as "0".
								pedidoData.add( respuestaContainer.optString( "normalizado", "0" ) );
								pedidoData.add( respuestaContainer.optString( "total_venta", "0" ) );
								pedidoData.add( respuestaContainer.optString( "num", "0" ) );
							}
						}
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
		
		return pedidoData;
	}
}
