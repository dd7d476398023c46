/*
 * Reads the client data web-service reply into one Cliente and records the reply's codigo_ws on
 * the instance, so callers can read it through getCodigoWS after parse returns. The code is stored
 * before respuesta is read, so it reflects the reply even when no Cliente is built. A Cliente is
 * returned only when codigo_ws is 0 and respuesta is an object; every other outcome returns null,
 * with exceptions printed.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.model.Cliente;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @file ParserCliente.java
 * @objetivo Parser de la respuesta del WS de datos del cliente
 *
 */
public class ParserCliente {

    /**
     * Starts at -1 and changes only when codigo_ws parses, so after a failed parse it keeps the
     * value from an earlier call on the same instance.
     */
    private int codigoWS = -1;

    public ParserCliente() {

    }

    public Cliente parse(String xmlJsonResponse) {


        Cliente objCliente = null;
        JSONObject containerObject;

        try {

            String jsonString = ParserHelper.getXmlReturnString(xmlJsonResponse);

            if(!TextUtils.isEmpty(jsonString)) {
                try {

                    containerObject = new JSONObject(jsonString);
                    if(containerObject == null)
                        return objCliente;

                    // A missing key gives -1; a non-numeric value throws NumberFormatException,
                    // caught by the inner Exception handler, leaving codigoWS unchanged.
                    setCodigoWS(Integer.parseInt(containerObject.optString("codigo_ws", "-1")));

                    // Read before the code is checked, so if respuesta is a plain string rather
                    // than an object this throws and the call returns null, with codigoWS already
                    // set.
                    JSONObject cliente_objects = containerObject.getJSONObject("respuesta");

                    if (getCodigoWS() == 0) {
                        if (cliente_objects != null) {

                            objCliente = new Cliente();
                            // Keys are case-sensitive and mixed in style, for example Nombre and
                            // Apellido_Paterno next to referido_por and sexo; each absent key
                            // becomes an empty string, not null.
                            objCliente.setNombreCliente(cliente_objects.optString("Nombre", ""));
                            objCliente.setaPaterno(cliente_objects.optString("Apellido_Paterno", ""));
                            objCliente.setaMaterno(cliente_objects.optString("Apellido_Materno", ""));
                            objCliente.setEmail(cliente_objects.optString("Email", ""));
                            objCliente.setIdCliente(cliente_objects.optString("Id", ""));
                            objCliente.setReferidoPor(cliente_objects.optString("referido_por", ""));
                            objCliente.setSexo(cliente_objects.optString("sexo",""));
                            objCliente.setFechaNac(cliente_objects.optString("fecha_nacimiento",""));
                            objCliente.setPassword(cliente_objects.optString("Password",""));
                            objCliente.setDireccion(cliente_objects.optString("direccion",""));
                            objCliente.setPais(cliente_objects.optString("pais",""));
                            objCliente.setEstado(cliente_objects.optString("estado",""));
                            objCliente.setMunicipio(cliente_objects.optString("municipio", ""));
                            objCliente.setEntreCalles(cliente_objects.optString("entre_calles",""));
                            objCliente.setColonia(cliente_objects.optString("colonia",""));
                            objCliente.setCiudad(cliente_objects.optString("ciudad",""));
                            objCliente.setCp(cliente_objects.optString("cp",""));
                            objCliente.setTelefono(cliente_objects.optString("telefono",""));
                            objCliente.setCelular(cliente_objects.optString("celular", ""));
                            // es_telcel and es_telmex are kept as raw strings; nothing converts
                            // them to booleans here.
                            objCliente.setTelcel(cliente_objects.optString("es_telcel", ""));
                            objCliente.setTelmex(cliente_objects.optString("es_telmex", ""));
                            objCliente.setMunicipioId(cliente_objects.optString("municipio_id", ""));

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

        return objCliente;
    }

    /**
     * Meaningful only after parse; -1 means no code has been read by this instance.
     */
    public int getCodigoWS() {
        return codigoWS;
    }

    private void setCodigoWS(int codigoWS) {
        this.codigoWS = codigoWS;
    }
}
