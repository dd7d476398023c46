package com.valretec.mx.decompras.parsers;

import java.util.HashMap;

public class ParserRespuesta
{
	/**
	 * Regresa codigo_ws de la respuesta (leida por ParserRespuesta2), o -1 cuando no se puede leer o
	 * no trae un codigo numerico.
	 */
	public int parse( final String xmlJsonResponse )
	{
		final HashMap<String, String> hashRespose = new ParserRespuesta2().parse( xmlJsonResponse );
		
		try
		{
			return Integer.parseInt( hashRespose.get( "codigo_ws" ) );
		}
		catch( Exception e )
		{
			return -1;
		}
	}
}
