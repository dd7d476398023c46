/*
 * Reads the order detail reply into one OrderDetail and stores the parsed codigo_ws on the
 * instance for getCodigoWS. The code is stored before respuesta is read, and a Cliente-style rule
 * applies: the result is null unless codigo_ws is 0 and respuesta is an object, and every
 * exception is printed and swallowed. Values stay strings, empty when absent, amounts such as
 * subtotal, total, descuento and total_envio included.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.OrderDetail;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @file ParserOrderDetail.java
 * @objetivo Parser de la respuesta del WS de detalle de pedido
 *
 */
public class ParserOrderDetail {

    /**
     * Starts at -1 and changes only when codigo_ws parses, so a failed parse keeps the value from
     * an earlier call on this instance.
     */
    private int codigoWS = -1;
    public ParserOrderDetail() {

    }

    public OrderDetail parse(String xmlJsonResponse) {

        OrderDetail objOrderDetail = null;
        JSONObject containerObject;

        try {

            String jsonString = ParserHelper.getXmlReturnString(xmlJsonResponse);

            if(!TextUtils.isEmpty(jsonString)) {
                try {

                    containerObject = new JSONObject(jsonString);

                    if(containerObject == null)
                        return objOrderDetail;

                    // A missing key yields -1; a non-numeric value throws NumberFormatException,
                    // caught by the inner Exception handler.
                    setCodigoWS(Integer.parseInt(containerObject.optString("codigo_ws", "-1")));

                    // Fetched before the code check, so a respuesta that is not an object throws
                    // and the call returns null.
                    JSONObject orderDetail_objects = containerObject.getJSONObject("respuesta");

                    if(getCodigoWS() == 0 ) {
                        if(orderDetail_objects != null) {

                            objOrderDetail = new OrderDetail();
                            objOrderDetail.setIdCliente(orderDetail_objects.optString("Id", ""));
                            objOrderDetail.setNumeroPedido(orderDetail_objects.optString("Num_Pedido",""));
                            objOrderDetail.setFecha(orderDetail_objects.optString("Fecha",""));
                            // subtotal goes to setSupTotal; no amount here is converted to a
                            // number.
                            objOrderDetail.setSupTotal(orderDetail_objects.optString("subtotal",""));
                            objOrderDetail.setTotalPedido(orderDetail_objects.optString("total",""));
                            objOrderDetail.setDescuento(orderDetail_objects.optString("descuento",""));
                            objOrderDetail.setTotalEnvio(orderDetail_objects.optString("total_envio",""));
                            objOrderDetail.setCantidad(orderDetail_objects.optString("Cantidad", ""));

                        }
                    }


                } catch (JSONException jsoe) {
                    jsoe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (XmlPullParserException xpe) {
            xpe.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objOrderDetail;
    }

    /**
     * Valid only after parse; -1 means no code was read.
     */
    public int getCodigoWS() {
        return codigoWS;
    }

    private void setCodigoWS(int codigoWS) {
        this.codigoWS = codigoWS;
    }
}
