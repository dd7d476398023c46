/*
 * Builds one Product, with an attached ProductDetails, from the product details reply. Fields are
 * split between the two objects: id, nombre, descripcion_corta, precio_lista, precio and
 * costo_envio go on Product, the rest on ProductDetails, including photo URLs and five boolean
 * flags. The result is null unless codigo_ws is 0 and respuesta is an object, and a JSON failure
 * partway through still returns the partly filled Product.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.model.ProductDetails;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @file ParserProductDetails.java
 * @objetivo Parser de la respuesta del WS de detalles de producto
 *
 */

public class ParserProductDetails  {

    /**
     * Static; XML, I/O and JSON exceptions are printed and the current prodDetail, null or partly
     * filled, is returned.
     */
    public static Product performOperation(String xmlJsonResponse) {

        JSONObject containerObject;

        Product prodDetail = null;

        try {
            String jsonString = ParserHelper.getXmlReturnString(xmlJsonResponse);

            if (!TextUtils.isEmpty(jsonString)) {

                containerObject = new JSONObject(jsonString);

                if (containerObject != null) {

                    // getInt throws if codigo_ws is missing or non-numeric, and the call then
                    // returns null.
                    if (containerObject.getInt("codigo_ws") == 0) {

                        JSONObject productoObject = containerObject.getJSONObject("respuesta");

                        if (productoObject != null) {
                            // Assigned before any field is read, so a later JSONException returns
                            // this object with only the fields read so far.
                            prodDetail = new Product();

                            prodDetail.setId(productoObject.optString("id", ""));
                            prodDetail.setNombre(productoObject.optString("nombre", ""));

                            ProductDetails details = new ProductDetails();
                            // Attached before it is filled, so the details read before a failure
                            // are still reachable from the returned Product.
                            prodDetail.setDetails(details);

                            details.setDescripcion(productoObject.optString("descripcion", ""));
                            prodDetail.setDescripcion_corta(productoObject.optString("descripcion_corta", ""));
                            prodDetail.setPrecio_lista(productoObject.optString("precio_lista", ""));
                            prodDetail.setPrecio(productoObject.optString("precio", ""));
                            details.setPrecio_costo(productoObject.optString("precio_costo", ""));
                            prodDetail.setCosto_envio(productoObject.optString("costo_envio", ""));
                            details.setCosto_envio2(productoObject.optString("costo_envio2", ""));
                            details.setStatus(productoObject.optString("estatus", ""));
                            details.setTienda(productoObject.optString("tienda", ""));
                            details.setEmbarque(productoObject.optString("embarque", ""));
                            details.setNumero_parte(productoObject.optString("numero_parte", ""));
                            details.setFabricante(productoObject.optString("fabricante", ""));
                            details.setModelo(productoObject.optString("modelo", ""));
                            details.setTelmex(productoObject.optString("telmex", ""));

                            // getJSONArray throws when fotos is missing or not an array, leaving
                            // the flags and the installment prices below unset.
                            JSONArray fotosArray = productoObject.getJSONArray("fotos");
                            if (fotosArray != null) {
                                for (int i = 0; i < fotosArray.length(); i++) {
                                    JSONObject foto_item = fotosArray.getJSONObject(i);
                                    if (foto_item != null) {
                                        // A photo object without url adds an empty string rather
                                        // than being skipped; a non-object element throws and
                                        // stops reading.
                                        details.addFoto(foto_item.optString("url", ""));
                                    }
                                }
                            }

                            // Each flag must be present and be a boolean or the string true or
                            // false in any case, as org.json coerces; anything else throws and
                            // skips every field after it.
                            details.setExcepcion(productoObject.getBoolean("excepcion"));
                            details.setCupon_aplica_descuento(productoObject.getBoolean("cupon_aplica_descuento"));
                            details.setFpago_aplica_descuento(productoObject.getBoolean("fpago_aplica_descuento"));
                            details.setFpago_aplica_costo_envio(productoObject.getBoolean("fpago_aplica_costo_envio"));
                            details.setFpago_aplica_interes(productoObject.getBoolean("fpago_aplica_interes"));
                            // precio_venta and the precio6 to precio36 installment values stay
                            // strings, empty when absent, like the recibo_telmex variants below.
                            details.setPrecio_venta(productoObject.optString("precio_venta", ""));
                            details.setPrecio6(productoObject.optString("precio6", ""));
                            details.setPrecio12(productoObject.optString("precio12", ""));
                            details.setPrecio12_telmex(productoObject.optString("precio12_telmex", ""));
                            details.setPrecio36(productoObject.optString("precio36", ""));
                            details.setPromocion(productoObject.optString("promocion", ""));
                            details.setPrecio12_recibo_telmex(productoObject.optString("precio12_recibo_telmex", ""));
                            details.setPrecio24_recibo_telmex(productoObject.optString("precio24_recibo_telmex", ""));
                            details.setPrecio36_recibo_telmex(productoObject.optString("precio36_recibo_telmex", ""));
                        }
                    }
                }
            }
        } catch (XmlPullParserException xppe) {
            xppe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (JSONException jsoe) {
            jsoe.printStackTrace();
        }

        // Null when the text was empty, codigo_ws was not 0, or respuesta could not be read as an
        // object.
        return prodDetail;
    }

}
