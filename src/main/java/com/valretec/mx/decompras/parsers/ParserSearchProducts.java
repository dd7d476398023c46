/*
 * Parses a product-search reply into a list of Product entries while filling the caller's
 * ProductDataPage with paging data and optional filters. Everything is read from the "resultados"
 * object of the JSON text from ParserHelper.getXmlReturnString: first the paging counts, then
 * "filtros", then the "productos" array. The page object is updated as a side effect, so it can
 * hold new paging values even when the returned list is empty because a later step failed.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.model.ProductDataPage;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ParserSearchProducts
{
	public ArrayList<Product> parse( final String xmlJsonResponse, ProductDataPage productDataPage )
	{
		final ArrayList<Product> products_list = new ArrayList<Product>();
		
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
						// A missing "resultados" throws JSONException, caught below, giving an
						// empty list with productDataPage unchanged.
						jsonObject = jsonObject.getJSONObject( "resultados" );
						
						productDataPage.setDym( jsonObject.optString( "dym", "false" ) );
						// Each count is read as text and then parsed, so 3 and "3" both work; a
						// value like "3.5" throws NumberFormatException, caught by the outer
						// handler, leaving the list empty and the fields set before it already
						// changed.
						productDataPage.setPagina_actual( Integer.parseInt( jsonObject.optString( "pagina_actual", "1" ) ) );
						productDataPage.setTotal_paginas( Integer.parseInt( jsonObject.optString( "paginacion", "1" ) ) );
						productDataPage.setTotal_productos( Integer.parseInt( jsonObject.optString( "prdTotales", "1" ) ) );
						productDataPage.setCantidad_mostrada( Integer.parseInt( jsonObject.optString( "prdXPagina", "1" ) ) );
						
						// Filters are optional; failures while reading them are ignored
						try
						{
							// A missing "filtros" throws here and skips both filter lists, leaving
							// any lists already in productDataPage untouched.
							JSONObject objFilters = jsonObject.getJSONObject( "filtros" );
							
							if ( objFilters != null )
							{
								try
								{
									JSONArray categoArray = objFilters.getJSONArray( "categorias" );

									// An empty array leaves the page's previous category list in
									// place rather than clearing it.
									if ( ( categoArray != null ) && ( categoArray.length() > 0 ) )
									{
										ArrayList<String> arrayCat = new ArrayList<String>();

										for( int i = 0 ; i < categoArray.length() ; i++ )
										{
											arrayCat.add( categoArray.getString( i ) );
										}

										productDataPage.setArrayCategories( arrayCat );
									}
								}
								catch( Exception e )
								{
								}

								// Prices sit in their own try, so a bad "categorias" array does
								// not stop "rango-precio" from being read.
								try
								{
									JSONArray pricesArray = objFilters.getJSONArray( "rango-precio" );

									if ( ( pricesArray != null ) && ( pricesArray.length() > 0 ) )
									{
										ArrayList<String> arrayPrices = new ArrayList<String>();

										for( int i = 0 ; i < pricesArray.length() ; i++ )
										{
											arrayPrices.add( pricesArray.getString( i ) );
										}

										productDataPage.setArrayPrices( arrayPrices );
									}
								}
								catch( Exception e )
								{
								}
							}
						}
						catch( Exception e )
						{
						}
						
						results_array = jsonObject.getJSONArray( "productos" );
						
						if ( results_array != null )
						{
							for( int j = 0 ; j < results_array.length() ; j++ )
							{
								final JSONObject products_objects = results_array.getJSONObject( j );
								
								if ( products_objects != null )
								{
									Product objProduct = new Product();
									
									objProduct.setId( products_objects.optString( "id", "" ) );
									objProduct.setNombre( products_objects.optString( "nombre", "" ) );
									// The price keeps its raw text, unlike the promotion parsers,
									// and a missing one gives an empty string; "seller" fills the
									// store field.
									objProduct.setPrecio( products_objects.optString( "precio", "" ) );
									objProduct.setTienda( products_objects.optString( "seller", "" ) );
									
									products_list.add( objProduct );
								}
							}

							return products_list;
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
		
		return products_list;
	}
}
