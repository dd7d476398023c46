/*
 * Turns a promotions reply into a list of Promocion items. When the JSON text from
 * ParserHelper.getXmlReturnString has codigo_ws 0, each object in its "respuesta" array yields one
 * Promocion with id, name, an image URL built from the id, and the price. Errors are printed and
 * swallowed, so callers always get a list.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Promocion;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ParserPromociones
{
	public static ArrayList<Promocion> parse( final String xmlJsonResponse )
	{
		final ArrayList<Promocion> promociones_list = new ArrayList<Promocion>();
		
		try
		{
			final String jsonString = ParserHelper.getXmlReturnString( xmlJsonResponse );

			if ( ! TextUtils.isEmpty( jsonString ) ) 
			{
				JSONObject jsonObject = null;
				JSONArray  results_array = null;

				try
				{
					jsonObject = new JSONObject( jsonString );

					if ( jsonObject != null ) 
					{
						// A missing or non-numeric codigo_ws becomes -1, so only an explicit 0
						// leads to reading results; any other code returns the empty list.
						final int codigo_ws = jsonObject.optInt( "codigo_ws", -1 );

						if ( codigo_ws == 0 )
						{
							results_array = jsonObject.getJSONArray( "respuesta" );
							
							if ( results_array != null )
							{
								for( int j = 0 ; j < results_array.length() ; j++ )
								{
									final JSONObject promocion_object = results_array.getJSONObject( j );
									
									if ( promocion_object != null )
									{
										// For id "42" the URL is URL_IMG_BASE followed by
										// "/?tp=p&id=42&t=" and the img_size value.
										final String urlImgSource = String.format(ApplicationData.URL_IMG_BASE + "/?tp=p&id=%s&t=%s", promocion_object.optString( "id", "" ), ApplicationData.img_size );
										
										// The price is stored as the text of a double: precio 199
										// becomes "199.0", and a missing or unparsable precio
										// becomes "0.0".
										promociones_list.add( new Promocion( promocion_object.optString( "id", "" ),
								        								     promocion_object.optString( "nombre", "" ),
								        								     urlImgSource,
								        								     "" + promocion_object.optDouble( "precio", 0D ) ) );
									}
								}

								return promociones_list;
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
		
		// Reached on any failure; if an element such as a non-object entry throws mid-loop, the
		// items added before it are still returned.
		return promociones_list;
	}
}
