/*
 * Turns the checkout web-service reply into a map holding either an error text, or string totals
 * plus a product list. The reply goes through ParserHelper.getXmlReturnString, the extracted text
 * is read as JSON, and codigo_ws decides which of the two shapes is filled. Every exception is
 * printed and swallowed, so callers always get a map, possibly empty or only partly filled, and
 * must check its keys instead of catching errors.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.ExtendedCarrito;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @file ParserCaja.java
 * @objetivo Parser de la respuesta del WS de caja
 *
 */
public class ParserCaja {

    public ParserCaja(){}

    /**
     * The map's keys are either error alone, or costo_envio, descuento, subtotal_venta and
     * total_venta as strings plus product_list as an ArrayList of ExtendedCarrito; values are
     * typed Object, so callers cast them.
     */
    public HashMap<String, Object> parse(String xmlJsonResponse) {

        HashMap<String, Object> infoCajaMap = new HashMap<>();
        JSONObject containerObject;

        try {

            // This call can throw XmlPullParserException or IOException, which the outer handlers
            // catch; empty text skips JSON parsing and returns an empty map.
            String jsonString = ParserHelper.getXmlReturnString(xmlJsonResponse);


            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    containerObject = new JSONObject(jsonString);
                    // A missing or non-numeric codigo_ws becomes -1, which takes the error branch.
                    int codigo_ws = containerObject.optInt("codigo_ws", -1);

                    if (containerObject != null) {

                        if(codigo_ws != 0) {
                            infoCajaMap.put("error", containerObject.optString("respuesta", ""));
                        } else {
                            // getJSONObject throws when respuesta is missing or not an object; the
                            // JSONException is caught below and the map stays empty.
                            JSONObject respuestaContainer = containerObject.getJSONObject("respuesta");
                            if(respuestaContainer != null) {
                                // Totals are kept as strings with "0" when absent, so no number
                                // parsing happens here.
                                infoCajaMap.put("costo_envio", respuestaContainer.optString("costo_envio", "0"));
                                infoCajaMap.put("descuento", respuestaContainer.optString("descuento", "0"));
                                infoCajaMap.put("subtotal_venta", respuestaContainer.optString("subtotal_venta", "0"));
                                infoCajaMap.put("total_venta", respuestaContainer.optString("total_venta", "0"));

                                // If productos is missing, the exception comes after the four
                                // totals were stored, so the map ends with totals but no
                                // product_list.
                                JSONArray arrayProductos = respuestaContainer.getJSONArray("productos");
                                ArrayList<ExtendedCarrito> productsList = new ArrayList<>();

                                for(int j = 0; j < arrayProductos.length(); j++) {
                                    JSONObject aProduct = arrayProductos.getJSONObject(j);
                                    ExtendedCarrito aExtendedCarrito = new ExtendedCarrito();
                                    // Absent product fields become "n.d.", numeric ones such as
                                    // cantidad and precio_unitario included, so consumers cannot
                                    // parse them as numbers without checking.
                                    aExtendedCarrito.setNombre(aProduct.optString("nombre", "n.d."));
                                    aExtendedCarrito.setId(aProduct.optString("id", "n.d."));
                                    aExtendedCarrito.setCantidad(aProduct.optString("cantidad", "n.d."));
                                    aExtendedCarrito.setPrecio(aProduct.optString("precio_unitario", "n.d."));
                                    aExtendedCarrito.setTotal(aProduct.optString("total", "n.d."));

                                    if(aProduct != null) {
                                        productsList.add(aExtendedCarrito);
                                    }
                                }
                                // The list is stored only after every element parsed; one
                                // non-object element throws and drops the whole list.
                                infoCajaMap.put("product_list", productsList);

                            }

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

        return infoCajaMap;
    }

}
