/*
 * Fetches the Municipios for the value passed as the task's first argument. That value goes to the
 * SoapMunicipios constructor, not to performOperation. The result is a list on success; otherwise
 * it is null, and strError and typeError are set (2 for an unresolved host, 1 for anything else).
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Municipios;
import com.valretec.mx.decompras.webservices.SoapMunicipios;

import java.net.UnknownHostException;
import java.util.List;

import org.ksoap2.SoapFault;

public class GetMunicipalitiesAsync extends AsyncTask<String, Void, List<Municipios>>{
	private String strError = "";
	private int typeError = 0;
	
	public String getStrError(){
		return strError;
	}
	
	public int getTypeError(){
		return typeError;
	}

	@Override
	protected List<Municipios> doInBackground(String... params) {
		List<Municipios> arrMunicipios = null;
		SoapMunicipios soap;
		try {
			// An empty argument list throws ArrayIndexOutOfBoundsException here, which ends up as
			// a type 1 error.
			soap = new SoapMunicipios(params[0]);
			arrMunicipios = soap.performOperation();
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
		
		return arrMunicipios;
	}
}
