/*
 * Builds a list of Promocion items from a best-sellers reply. When the JSON text from
 * ParserHelper.getXmlReturnString has codigo_ws 0, each object in its "masVendidos" array yields
 * one Promocion carrying id_producto, name, an image URL and the price. Errors are printed, and
 * the list built so far is returned.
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

public class ParserTopSellers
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
						// Only an explicit code 0 is accepted; a missing or non-numeric codigo_ws
						// becomes -1 and yields an empty list.
						final int codigo_ws = jsonObject.optInt( "codigo_ws", -1 );

						if ( codigo_ws == 0 )
						{
							results_array = jsonObject.getJSONArray( "masVendidos" );
							
							if ( results_array != null )
							{
								for( int j = 0 ; j < results_array.length() ; j++ )
								{
									final JSONObject promocion_object = results_array.getJSONObject( j );
									
									if ( promocion_object != null )
									{
										// The id comes from "id_producto", not "id": id_producto
										// "7" gives URL_IMG_BASE plus "/?tp=p&id=7&t=" and the
										// img_size value.
										final String urlImgSource = String.format(ApplicationData.URL_IMG_BASE + "/?tp=p&id=%s&t=%s", promocion_object.optString( "id_producto", "" ), ApplicationData.img_size );
										
										// The price becomes the text of a double, so 150 is stored
										// as "150.0" and a missing price as "0.0".
										promociones_list.add( new Promocion( promocion_object.optString( "id_producto", "" ),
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
		
		return promociones_list;
	}
}
