/*
 * Asks the server to recover a password for the email given as the first execute argument, through
 * SoapRecoverPassword, and returns the service's integer code.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.webservices.SoapRecoverPassword;

import java.net.UnknownHostException;

import org.ksoap2.SoapFault;

public class RecoverPassAsync extends AsyncTask<String, Void, Integer>{

    private String strError = "";
    private int typeError = 0;

    public String getStrError() {
        return strError;
    }

    public int getTypeError() {
        return typeError;
    }

    @Override
    protected Integer doInBackground(String... argEmail) {
        // Returned unchanged as -1 when any exception is caught; typeError then reads 2 for an
        // unresolved host and 1 otherwise.
        Integer codigoWS = -1;
        try{
            SoapRecoverPassword  soap = new SoapRecoverPassword();
            codigoWS = soap.performOperation(argEmail[0]);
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
