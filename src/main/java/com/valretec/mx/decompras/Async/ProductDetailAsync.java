/*
 * Fetches one product's details off the UI thread through SoapDetalleProducto, using the first id
 * passed to execute. When the call fails the result is null, and strError and typeError tell the
 * caller why: 2 means the host could not be resolved, and 1 means any other failure.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.webservices.SoapDetalleProducto;

import java.net.UnknownHostException;

import org.ksoap2.SoapFault;

public class ProductDetailAsync extends AsyncTask<String, Void, Product> {

    private String strError = "";
    private int typeError = 0;

    public String getStrError() {
        return strError;
    }

    public int getTypeError() {
        return typeError;
    }

    @Override
    protected Product doInBackground(String... ids) {
        // Stays null whenever an exception is caught, so callers must check for null before using
        // it.
        Product details = null;
        SoapDetalleProducto detalle = new SoapDetalleProducto();
        try {
            details = detalle.performOperation(ids[0]);
        } catch (SoapFault fault) {
            strError = "Ocurrió un error desconocido, inténtelo más tarde";
            typeError = 1;
        } catch (UnknownHostException e) {
            strError = e.getMessage();
            typeError = 2;
        } catch (Exception e) {
            strError = "Ocurrió un error desconocido, inténtelo más tarde";
            typeError = 1;
        }
        return details;
    }

}
