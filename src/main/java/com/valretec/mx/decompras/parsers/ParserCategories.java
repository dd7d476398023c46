/*
 * Builds the category list from the categories web-service reply and, as a side effect, rebuilds
 * the shared ApplicationData.childParentMap, mapping every padre value seen to "Y". The map is
 * replaced before the empty check, so even a reply that yields no categories clears earlier marks.
 * The return value separates cases: null for empty extracted text or any failure, otherwise a list
 * in reply order.
 */
package com.valretec.mx.decompras.parsers;

import android.text.TextUtils;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Category;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @file ParserCategories.java
 * @objetivo Parser de la respuesta del WS de categorias
 *
 */

public class ParserCategories {

    /**
     * Static, so every call writes the same ApplicationData.childParentMap.
     */
    public static ArrayList<Category> parse(String xmlJsonResponse) {

        JSONObject containerObject;
        ArrayList<Category> categories_list = null;

        try {

            String jsonString = ParserHelper.getXmlReturnString(xmlJsonResponse);

            // Marca las categorias que son padre de alguna otra
            ApplicationData.childParentMap  = new HashMap<String, String>();

            // Empty text returns null, not an empty list.
            if (TextUtils.isEmpty(jsonString))
                return categories_list;

            categories_list = new ArrayList<Category>();

            try {
                containerObject = new JSONObject(jsonString);

                if (containerObject != null) {

                    JSONArray resultsArray = containerObject.getJSONArray("respuesta");

                    if (resultsArray != null) {
                        for (int j = 0; j < resultsArray.length(); j++) {

                            JSONObject categories_objects = resultsArray
                                    .getJSONObject(j);
                            if (categories_objects != null) {
                                // Each Category takes id_cat, padre and nombre, with empty strings
                                // for absent keys.
                                categories_list.add(new Category(
                                        categories_objects.optString("id_cat",
                                                ""),
                                        categories_objects.optString("padre",
                                                ""),
                                        categories_objects.optString("nombre",
                                                "")));

                                // The parent id is the key, so repeated parents just overwrite
                                // "Y", and entries with no padre add the empty-string key.
                                ApplicationData.childParentMap.put(categories_objects.optString("padre", ""), "Y");


                            }
                        }
                    }
                }

            } catch (JSONException jsoe) {
                // A JSON failure drops the entries already listed and returns null, while
                // childParentMap keeps the marks added before the failure.
                return null;
            } catch (Exception e) {
                return null;
            }

        } catch (XmlPullParserException xpe) {
            xpe.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categories_list;
    }

}
