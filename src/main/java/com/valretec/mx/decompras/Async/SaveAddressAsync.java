/*
 * Saves an Address on a background thread and returns the service code: it creates the address
 * when it has no ID and modifies it otherwise. The create path also stores the server's reply
 * text, readable through getStrMsjError, while failures set strError and typeError.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Address;
import com.valretec.mx.decompras.utils.Utils;
import com.valretec.mx.decompras.webservices.SoapCreateAddress;
import com.valretec.mx.decompras.webservices.SoapModifyAddress;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.ksoap2.SoapFault;

public class SaveAddressAsync extends AsyncTask<Address, Void, Integer>{

    private String strError = "";
    private int typeError = 0;
    /**
     * Filled only by the create path; the modify path leaves it unchanged.
     */
    private String strMsjError = "";

    public String getStrError() {
        return strError;
    }

    public int getTypeError() {
        return typeError;
    }

    @Override
    protected Integer doInBackground(Address... objAddress) {
        Integer codigoWS = -1;
        try {
            // An empty address ID selects creation: an address without an ID goes to
            // SoapCreateAddress, and one with an ID goes to SoapModifyAddress.
            if (Utils.isStrEmpty(objAddress[0].getStrAddressID())) {
                SoapCreateAddress soap = new SoapCreateAddress(objAddress[0]);
                HashMap<String, String> hashRespose = soap.performOperation();
                // A missing or non-numeric "codigo_ws" entry makes parseInt throw, which the
                // generic catch turns into typeError 1 with -1 returned.
                codigoWS = Integer.parseInt(hashRespose.get("codigo_ws"));
                setStrMsjError(hashRespose.get("respuesta"));
            } else {
                SoapModifyAddress soap = new SoapModifyAddress(objAddress[0]);
                codigoWS = soap.performOperation();
            }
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
        return codigoWS;
    }

    public String getStrMsjError() {
        return strMsjError;
    }

    public void setStrMsjError(String strMsjError) {
        this.strMsjError = strMsjError;
    }
}
