/*
 * Retrieves the top-selling products as Promocion objects through SoapTopSellers in the background
 * and returns null on failure.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.webservices.SoapTopSellers;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class TopSellersAsync extends AsyncTask<Void, Void, ArrayList<Promocion>> {

    /**
     * Read after the task ends: 2 means the server host could not be resolved and strError carries
     * that exception's message; 1 covers a SOAP fault or any other exception and comes with a
     * fixed message; 0 means no error.
     */
    private String strError = "";
    private int typeError = 0;

    public String getStrError() {
        return strError;
    }

    public int getTypeError() {
        return typeError;
    }

    @Override
    protected ArrayList<Promocion> doInBackground(Void... params) {
        ArrayList<Promocion> allPromociones = null;
        SoapTopSellers soap = new SoapTopSellers();
        try {
            allPromociones = soap.performOperation();
        } catch (SoapFault e) {
            strError = "Ocurrió un error desconocido, inténtelo más tarde";
            typeError = 1;
        } catch (UnknownHostException e) {
            strError = e.getMessage();
            typeError = 2;
        }catch (Exception e){
            strError = "Ocurrió un error desconocido, inténtelo más tarde";
            typeError = 1;
        }
        return allPromociones;
    }

}
