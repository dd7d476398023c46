/*
 * Loads the category list from SoapCategories in the background and takes no input. Success leaves
 * typeError at 0 and returns the list. A SOAP fault or other exception sets type 1 with a generic
 * message, and an unresolved host sets type 2 with the exception's own message; both return null.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Category;
import com.valretec.mx.decompras.webservices.SoapCategories;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class CategoriesAsync extends AsyncTask<Void, Void, ArrayList<Category>>{
	private String strError = "";
	private int typeError = 0;
	
	public CategoriesAsync(){
	}
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected ArrayList<Category> doInBackground(Void... params) {
		ArrayList<Category> allCategories = null;
		SoapCategories objSoapCategories;
		
		try {
			// Because the SOAP object is built inside the try, an exception from its constructor
			// is also reported through strError instead of ending the task.
			objSoapCategories = new SoapCategories();
			allCategories = objSoapCategories.performOperation();
		} catch (SoapFault e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		} catch (UnknownHostException e) {
			strError = e.getMessage();
			typeError = 2;
		} catch (Exception e) {
			strError = "Ocurrió un error desconocido, inténtelo más tarde";
			typeError = 1;
		}
		
		return allCategories;
	}

}
