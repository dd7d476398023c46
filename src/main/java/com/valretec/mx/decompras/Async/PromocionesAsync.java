/*
 * Loads the promotions list through SoapPromociones in the background. It returns null if the call
 * fails and leaves the cause in strError and typeError.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.webservices.SoapPromociones;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;

public class PromocionesAsync extends AsyncTask<Void, Void, ArrayList<Promocion>> {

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
        SoapPromociones soap = new SoapPromociones();
        // Only SoapFault (typeError 1) and UnknownHostException (typeError 2, with the host
        // message kept) are caught here; any other exception thrown by performOperation is not
        // handled in this method.
        try {
            allPromociones = soap.performOperation();
        } catch (SoapFault e) {
            strError = "Hubo un problema con la informacion";
            typeError = 1;
        } catch (UnknownHostException e) {
            strError = e.getMessage();
            typeError = 2;
        }
        return allPromociones;
    }
}
