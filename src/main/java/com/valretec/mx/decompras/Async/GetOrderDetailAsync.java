/*
 * Retrieves a single OrderDetail through SoapGetOderDetail on a background thread, using two
 * strings from the first array argument. A null result means failure. strError and typeError then
 * give the reason: type 2 with the exception message for an unresolved host, type 1 with a generic
 * message for any other exception.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.OrderDetail;
import com.valretec.mx.decompras.webservices.SoapGetOderDetail;

import java.net.UnknownHostException;

import org.ksoap2.SoapFault;

public class GetOrderDetailAsync extends AsyncTask<String[], Void, OrderDetail>{
	private String strError = "";
	private int typeError = 0;
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected OrderDetail doInBackground(String[]... _arrParams) {
		OrderDetail objOrderDetail = null;
		SoapGetOderDetail objSoap;
		try {
            objSoap = new SoapGetOderDetail();
            // Needs an array of at least two strings, e.g. execute(new String[]{a, b}); only the
            // first two are read, and a shorter array ends as a type 1 error.
            objOrderDetail = objSoap.performOperation(_arrParams[0][0], _arrParams[0][1]);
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
		
		return objOrderDetail;
	}

}
