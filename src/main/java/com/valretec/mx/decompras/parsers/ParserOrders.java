/*
 * Turns the orders query reply into a list of Order, one per object in the respuesta array, in
 * reply order. It does not look at codigo_ws: a reply whose respuesta is not an array yields an
 * empty list. The result is never null, and on a failure midway it holds the orders parsed before
 * the failure, with every exception printed.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.Order;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @file ParserOrders.java
 * @objetivo Parser de la respuesta del WS de consulta de pedidos
 *
 */
public class ParserOrders  {

    public ParserOrders() {

    }

    public ArrayList<Order> parse(String xmlJsonResponse) {

        JSONObject containerObject;
        // Created up front so every exit returns a list, empty when nothing parsed.
        ArrayList<Order> allOrders = new ArrayList<>();


        try {

            String jsonString = ParserHelper.getXmlReturnString(xmlJsonResponse);

            if(!TextUtils.isEmpty(jsonString)) {
                try {

                    containerObject = new JSONObject(jsonString);

                    if(containerObject != null) {

                        // getJSONArray throws when respuesta is missing or is not an array, and
                        // the caught exception leaves the list empty.
                        JSONArray resultsArray = containerObject.getJSONArray("respuesta");

                        if(resultsArray != null) {
                            for(int j = 0; j < resultsArray.length(); j++) {

                                // A non-object element throws and ends the loop, keeping earlier
                                // orders: for elements order, 5, order the result has one order.
                                JSONObject orders_objects = resultsArray.getJSONObject(j);
                                if(orders_objects != null) {

                                    Order objOrder = new Order();
                                    // Keys are case-sensitive with mixed styles, such as
                                    // pedidoColocado next to Estatus and IdPedido; each absent key
                                    // becomes an empty string.
                                    objOrder.setPedidoColocado(orders_objects.optString("pedidoColocado", ""));
                                    objOrder.setNumeroPedido(orders_objects.optString("numeroPedido",""));
                                    objOrder.setEstatus(orders_objects.optString("Estatus",""));
                                    objOrder.setProducto(orders_objects.optString("Producto", ""));
                                    objOrder.setTotalPedido(orders_objects.optString("totalPedido",""));
                                    objOrder.setFoto(orders_objects.optString("foto",""));
                                    objOrder.setIdPedido(orders_objects.optString("IdPedido",""));
                                    objOrder.setPrecio(orders_objects.optString("Precio",""));
                                    objOrder.setCantidad(orders_objects.optString("Cantidad", ""));

                                    allOrders.add(objOrder);
                                }
                            }
                        }

                    }


                } catch (JSONException jsoe) {
                    jsoe.printStackTrace();
                } catch (Exception  e) {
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

        return allOrders;
    }
}
