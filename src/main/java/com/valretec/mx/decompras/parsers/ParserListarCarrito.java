/*
 * Parses the cart-listing reply into a list of ExtendedCarrito lines, writes cart totals into
 * ExtendedCarrito's static setters, and stores a status code and message in this class's static
 * fields. All of that state is static, so each call overwrites what the previous one left, and
 * callers read getCodigoError and getStrError after parse. The returned list is non-null only for
 * codigo_ws 0 with a respuesta holding a productos array.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.ExtendedCarrito;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @file ParserListarCarrito.java
 * @objetivo Parser de la respuesta del WS del carrito
 *
 */
public class ParserListarCarrito {


    /**
     * Set only when a reply with codigo_ws 0 or 1 is read and never reset per call, so any other
     * code, or a failure before this assignment, leaves the previous call's value.
     */
    private static int codigoError = -1;
    /**
     * Holds the respuesta status text from either branch; it keeps its old value when status
     * cannot be read.
     */
    private static String strError = "";

    public ParserListarCarrito() {

    }

    /**
     * Códigos de error:
     * -1) Valor inicial, sin respuesta procesada
     * 0) Sin error
     * 1) Error reportado por el WS en "status"
     */
    public static ArrayList<ExtendedCarrito> parse(String xmlJsonResponse) {

        JSONObject containerObject;
        JSONArray productosArray;
        ArrayList<ExtendedCarrito> carritoElements = null;

        try {
            String jsonString = ParserHelper.getXmlReturnString(xmlJsonResponse);

            if (!TextUtils.isEmpty(jsonString)) {

                // JSON errors are not caught in an inner block: they reach the outer JSONException
                // handler, and a NumberFormatException from the Double.parseDouble calls below is
                // not caught here, so it reaches the caller.
                containerObject = new JSONObject(jsonString);

                if (containerObject != null) {

                    // getInt throws if codigo_ws is missing or non-numeric, ending the call with
                    // null and codigoError unchanged.
                    if (containerObject.getInt("codigo_ws") == 0) {
                        codigoError = 0;
                        strError = "";

                        JSONObject respuestaObject = containerObject.getJSONObject("respuesta");
                        // status is read in the success branch too, so strError can hold text
                        // while codigoError is 0.
                        strError = respuestaObject.optString("status", "");

                        if (respuestaObject != null) {

                            // Values are parsed from their string form, and "0" is the default
                            // when absent; a present non-numeric value throws for subtotal,
                            // costo_envio and total but falls back to 0 for descuento.
                            ExtendedCarrito.setSubTotal(Double.parseDouble(respuestaObject.optString("subtotal", "0")));
                            try {
                                ExtendedCarrito.setDescuento(Double.parseDouble(respuestaObject.optString("descuento", "0")));
                            } catch (Exception e) {
                                ExtendedCarrito.setDescuento(0d);
                            }
                            ExtendedCarrito.setPrecioEnvio(Double.parseDouble(respuestaObject.optString("costo_envio", "0")));
                            ExtendedCarrito.setTotalCompra(Double.parseDouble(respuestaObject.optString("total", "0")));

                            // The static totals are already stored when a missing productos
                            // throws, so they change while the returned list stays null.
                            productosArray = respuestaObject.getJSONArray("productos");

                            carritoElements = new ArrayList<ExtendedCarrito>();

                            for (int i = 0; i < productosArray.length(); i++) {
                                JSONObject productoItem = productosArray.getJSONObject(i);
                                ExtendedCarrito productCarrito = new ExtendedCarrito();

                                productCarrito.setNombre(productoItem.optString("nombre", "n.d."));
                                productCarrito.setId(productoItem.optString("id", "n.d."));
                                productCarrito.setCantidad(productoItem.optString("cantidad", "n.d."));
                                productCarrito.setPrecio(productoItem.optString("precio_unitario", "n.d."));
                                productCarrito.setTotal(productoItem.optString("total", "n.d."));

                                carritoElements.add(productCarrito);
                            }
                        }

                    } else if(containerObject.getInt("codigo_ws") == 1) {
                        codigoError = 1;
                        JSONObject respuestaObject = containerObject.getJSONObject("respuesta");
                        strError = respuestaObject.getString("status");
                    }

                }
            }
        } catch (XmlPullParserException xppe) {
            xppe.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (JSONException jsoe) {
            jsoe.printStackTrace();
        }

        return carritoElements;
    }

    public static int getCodigoError() {
        return codigoError;
    }


    public static String getStrError() {
        return strError;
    }

}
