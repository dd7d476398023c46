package com.valretec.mx.decompras.parsers;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserHelper
{
	/**
	 * Regresa el texto del primer elemento "return" del sobre SOAP (sin importar el prefijo), o ""
	 * si no hay ninguno.
	 */
	public static String getXmlReturnString( final String xmlResponse ) throws XmlPullParserException, IOException
	{
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware( true );
		
		final XmlPullParser parser = factory.newPullParser();
		parser.setInput( new StringReader( xmlResponse ) );
		
		int eventType = parser.getEventType();
		
		while ( eventType != XmlPullParser.END_DOCUMENT )
		{
			if ( eventType == XmlPullParser.START_TAG && "return".equals( localName( parser.getName() ) ) )
			{
				final StringBuilder text = new StringBuilder();
				
				eventType = parser.next();
				
				while ( eventType == XmlPullParser.TEXT )
				{
					text.append( parser.getText() );
					eventType = parser.next();
				}
				
				return text.toString();
			}
			
			eventType = parser.next();
		}
		
		return "";
	}
	
	/**
	 * El arreglo "respuesta" del JSON del sobre, o uno vacio si no se puede leer (SoapEstados,
	 * SoapMunicipios y SoapDeposit no tienen parser propio).
	 */
	public static JSONArray getRespuestaArray( final String xmlResponse )
	{
		try
		{
			return new JSONObject( getXmlReturnString( xmlResponse ) ).getJSONArray( "respuesta" );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return new JSONArray();
		}
	}
	
	private static String localName( final String name )
	{
		return name.substring( name.indexOf( ':' ) + 1 );
	}
}
