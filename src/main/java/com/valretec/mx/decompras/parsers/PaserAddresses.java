/*
 * Turns an address-list reply into Address objects, one for each object in the "respuesta" array
 * of the JSON text obtained through ParserHelper.getXmlReturnString. Unlike the promotion parsers
 * it does not check codigo_ws, so the array is read whatever the code. Failures are printed, and
 * the list is returned as far as it was filled.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.Address;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PaserAddresses
{
	public ArrayList<Address> parse( final String xmlJsonResponse )
	{
		final ArrayList<Address> allAddresses = new ArrayList<Address>();
		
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
						// If "respuesta" is missing or is not an array, for example an error
						// message string, getJSONArray throws and an empty list is returned.
						results_array = jsonObject.getJSONArray( "respuesta" );
						
						if ( results_array != null )
						{
							for( int j = 0 ; j < results_array.length() ; j++ )
							{
								final JSONObject addresses_objects = results_array.getJSONObject( j );
								
								if ( addresses_objects != null )
								{
									Address objAddress = new Address();
									
									// Each key missing from an address object sets its field to an
									// empty string, so partial addresses still appear in the list
									// with blanks.
									objAddress.setStrAddressID( addresses_objects.optString( "id", "" ) );
									objAddress.setStrNomCompleto( addresses_objects.optString( "nombre", "" ) );
									objAddress.setStrCalleNum( addresses_objects.optString( "direccion", "" ) );
									objAddress.setStrEntreCalles( addresses_objects.optString( "entre_calles", "" ) );
									objAddress.setStrColonia( addresses_objects.optString( "colonia", "" ) );
									objAddress.setStrCP( addresses_objects.optString( "cp", "" ) );
									objAddress.setStrCiudad( addresses_objects.optString( "ciudad", "" ) );
									objAddress.setStrEstado( addresses_objects.optString( "estado", "" ) );
									objAddress.setStrLada( addresses_objects.optString( "lada", "" ) );
									objAddress.setStrTelefono( addresses_objects.optString( "telefono", "" ) );
									
									allAddresses.add( objAddress );
								}
							}

							return allAddresses;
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
		
		// Reached on any failure; addresses parsed before a malformed element, such as a
		// non-object entry, are kept.
		return allAddresses;
	}
}
