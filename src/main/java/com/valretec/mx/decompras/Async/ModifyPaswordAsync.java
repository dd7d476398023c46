/*
 * Changes the signed-in client's password on a background thread. It splits one pipe-delimited
 * argument into two credential parts and passes them to SoapModifyPassword, together with the
 * email held in ApplicationData.clientData. The service's integer code is returned, and failures
 * are recorded in strError and typeError for the caller to read after the task ends.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.webservices.SoapModifyPassword;

import java.net.UnknownHostException;

import org.ksoap2.SoapFault;

public class ModifyPaswordAsync extends AsyncTask<String, Void, Integer>{

    private String strError = "";
    private int typeError = 0;

    public String getStrError() {
        return strError;
    }

    public int getTypeError() {
        return typeError;
    }

    @Override
    protected Integer doInBackground(String... params) {
        Integer codigoWS = -1;
        try{
            // Expects params[0] shaped like "first|second", so "a|b" yields parts "a" and "b".
            // With fewer than two parts no request is sent and -1 is returned.
            String[] arrCredenciles = params[0].split("\\|");
            if(params!=null && arrCredenciles.length>=2){
                SoapModifyPassword  soap = new SoapModifyPassword(ApplicationData.clientData.getEmail(), arrCredenciles[0], arrCredenciles[1]);
                codigoWS = soap.performOperation();
            }
        }catch (SoapFault e){
            strError = "Ocurrió un error desconocido, inténtelo más tarde";
            typeError = 1;
        }catch (UnknownHostException e){
            strError = e.getMessage();
            typeError = 2;
        }catch (Exception e){
            strError = "Ocurrió un error desconocido, inténtelo más tarde";
            typeError = 1;
        }
        return codigoWS;
    }
}
