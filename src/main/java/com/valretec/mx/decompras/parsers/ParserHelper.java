package com.valretec.mx.decompras.parsers;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParserHelper
{
	/**
	 * Regresa el texto del primer elemento "return" del sobre SOAP (sin importar el prefijo), o ""
	 * si no hay ninguno.
	 */
	public static String getXmlReturnString( final String xmlResponse ) throws XmlPullParserException, IOException
	{
		final XmlPullParser parser = Xml.newPullParser();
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
	
	private static String localName( final String name )
	{
		if ( name == null )
			return "";
		
		return name.substring( name.indexOf( ':' ) + 1 );
	}
}
