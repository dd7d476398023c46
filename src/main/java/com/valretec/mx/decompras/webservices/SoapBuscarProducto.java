/*
 * Runs a product search through the buscarProducto SOAP method. The four search values and the
 * page number go as named parameters into a SoapHelper body, which is sent through
 * HttpTimeoutHelper under this method's SOAP action. ParserSearchProducts then reads the text
 * reply. The ProductDataPage is both input and output: its current page chooses what to fetch, and
 * the parser writes the reply's paging and filter data back into it, so a caller paging through
 * results should reuse one object.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.model.ProductDataPage;
import com.valretec.mx.decompras.parsers.ParserSearchProducts;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapBuscarProducto {

	/**
	 * Also the body method name; SOAP_ACTION is built from it, so renaming it changes both.
	 */
	private final String METHOD_NAME = "buscarProducto";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Pide la pagina productDataPage.getPagina_actual() y llena productDataPage con los datos de
	 * paginacion y filtros de la respuesta. Sin productDataPage se pide la pagina 1.
	 */
	public ArrayList<Product> performOperation(String busqueda, String categoria, String precio, String orden, ProductDataPage productDataPage) throws SoapFault, Exception, UnknownHostException {
		
		// A page created here stays local, so a caller that passed null gets the products but none
		// of the paging data the parser fills in.
		if (productDataPage == null)
			productDataPage = new ProductDataPage();
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(5);
		nameValuePair.add( new BasicNameValuePair("busqueda",busqueda) );
		nameValuePair.add( new BasicNameValuePair("categoria",categoria) );
		nameValuePair.add( new BasicNameValuePair("precio",precio) );
		nameValuePair.add( new BasicNameValuePair("orden",orden) );
		nameValuePair.add( new BasicNameValuePair("pagina","" + productDataPage.getPagina_actual()) );
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<Product> products = new ParserSearchProducts().parse(strResponse, productDataPage);
		
		return products;
	}
}
