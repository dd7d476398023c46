/*
 * Runs a product search through SoapBuscarProducto off the main thread. It passes four strings
 * plus an optional ProductDataPage that the caller sets beforehand with the chainable setter.
 * Failures are not thrown: the list comes back null, and strError/typeError describe the problem,
 * with 2 for an unresolved host and 1 otherwise. Only a SOAP fault is also written to the log.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;
import android.util.Log;

import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.model.ProductDataPage;
import com.valretec.mx.decompras.webservices.SoapBuscarProducto;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class AsyncSearchProduct extends AsyncTask<String[], Void, ArrayList<Product>>{
	/**
	 * Null unless setProductDataPage is called before the task runs; it is passed as is to the
	 * SOAP call.
	 */
	private ProductDataPage productDataPage;
	private String strError = "";
	private int typeError = 0;
	
	public AsyncSearchProduct(){
		productDataPage = null;
	}
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected ArrayList<Product> doInBackground(String[]... parametros) {
		SoapBuscarProducto objSoapBuscarProducto = new SoapBuscarProducto();
		ArrayList<Product> allProducts = null;
		
		try {
			// Reads exactly four entries from the first array argument. A shorter array throws
			// ArrayIndexOutOfBoundsException, which the last catch reports as type 1.
			allProducts = objSoapBuscarProducto.performOperation(parametros[0][0], parametros[0][1], parametros[0][2], parametros[0][3], productDataPage);
		} catch (SoapFault e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
			
			Log.e("AsyncSearchProduct", "doInBackground Exception: " + (e != null && e.getMessage() != null ?  e.getMessage() : ""+e));
		} catch (UnknownHostException e) {
			strError = e.getMessage();
			typeError = 2;
		} catch (Exception e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		}
		
		return allProducts;
	}
	
	
	public ProductDataPage getProductDataPage() {
		return productDataPage;
	}

	/**
	 * Returns this so calls can be chained, e.g. new
	 * AsyncSearchProduct().setProductDataPage(page).execute(params).
	 */
	public AsyncSearchProduct setProductDataPage(ProductDataPage productDataPage) {
		this.productDataPage = productDataPage;
		return this;
	}


}
