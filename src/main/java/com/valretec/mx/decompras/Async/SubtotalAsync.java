/*
 * Turns the cart in carritoElementsMap into a JSON object of product id to quantity and publishes
 * it as ApplicationData.carritoJson. It then asks SoapListarCarrito for the cart lines and also
 * stores them in ApplicationData.arrayProducts. carritoElementsMap must be set before execute. The
 * service's own error code and text come back through getCodigoError and getStrError2, while
 * transport failures use strError and typeError.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Carrito;
import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.webservices.SoapListarCarrito;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;

public class SubtotalAsync extends AsyncTask<Void, Void, ArrayList<ExtendedCarrito>> {

    private ArrayList<ExtendedCarrito> retrievedCarritoList = null;
    /**
     * Public input, converted to a list by ManageStoredProduct before the JSON is built.
     */
    public HashMap<String, Carrito> carritoElementsMap = null;
    /**
     * Stays -1 when the request is skipped or throws before the service result is read.
     */
    private int codigoError = -1;
    private String strError2 = "";

    private String strError = "";
    private int typeError = 0;

    public String getStrError() {
        return strError;
    }

    public int getTypeError() {
        return typeError;
    }

    public int getCodigoError() {
        return codigoError;
    }

    public String getStrError2() {
        return strError2;
    }

    @Override
    protected ArrayList<ExtendedCarrito> doInBackground(Void... params) {
        ArrayList<ExtendedCarrito> list = null;
        ArrayList<Carrito> carritoList = ManageStoredProduct.carritoMapToArrayList(carritoElementsMap);
        JSONObject jsonCarrito = new JSONObject();
        try {
            for (Carrito carrito : carritoList) {
                // Items with id "10" and quantity 2 and id "15" and quantity 1 give
                // {"10":2,"15":1}; a repeated id keeps the last quantity because put replaces the
                // earlier value.
                jsonCarrito.put(carrito.getId(), carrito.getCantidad());
            }
            ApplicationData.carritoJson = jsonCarrito;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty cart skips the request and returns null with no error fields set.
        if (carritoList.size() > 0) {
            SoapListarCarrito listarSoap = new SoapListarCarrito();
            try {
                retrievedCarritoList = listarSoap.performOperation(jsonCarrito);
                codigoError = listarSoap.getCodigoError();
                strError2 = listarSoap.getStrError();
                ApplicationData.arrayProducts = retrievedCarritoList;
                list = retrievedCarritoList;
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
        }
        return list;
    }
}
