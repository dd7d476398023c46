/*
 * Creates or updates a Cliente off the UI thread, depending on whether it already has an ID, and
 * returns the web service's integer code. The create path keeps the server's reply text for
 * getStrMjsError, and errors land in strError and typeError.
 */
package com.valretec.mx.decompras.Async;

import android.os.AsyncTask;

import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.utils.Utils;
import com.valretec.mx.decompras.webservices.SoapCrearCliente;
import com.valretec.mx.decompras.webservices.SoapModifyCliente;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.ksoap2.SoapFault;

public class SaveCustomerAsync extends AsyncTask<Cliente,Void,Integer> {

    private String strError = "";
    private int typeError = 0;
    private String strMjsError = "";

    public String getStrError() {
        return strError;
    }

    public int getTypeError() {
        return typeError;
    }

    @Override
    protected Integer doInBackground(Cliente... objCliente) {
        Integer codigoWS = -1;
        try{
            // An empty ID means a new customer: SoapCrearCliente returns a map whose "codigo_ws"
            // entry is parsed as the result. An existing ID goes through SoapModifyCliente, which
            // returns the code directly.
            if(Utils.isStrEmpty(objCliente[0].getIdCliente())) {
                SoapCrearCliente soap = new SoapCrearCliente(objCliente[0]);
                HashMap<String, String> hashRespose = soap.performOperation();
                // If "codigo_ws" is absent or not a number, parseInt throws and the method returns
                // -1 with typeError 1.
                codigoWS = Integer.parseInt(hashRespose.get("codigo_ws"));
                strMjsError = hashRespose.get("respuesta");
            }else{
                SoapModifyCliente soap = new SoapModifyCliente();
                codigoWS = soap.performOperation(objCliente[0]);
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

    public String getStrMjsError() {
        return strMjsError;
    }
}
