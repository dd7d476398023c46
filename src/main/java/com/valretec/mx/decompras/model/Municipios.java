/*
 * Holds an immutable pair of municipality ID and name; it has getters and no setters.
 */
package com.valretec.mx.decompras.model;

public class Municipios {

    private String idMunicipio = "", nameMunicipio = "";

    /**
     * Stores both arguments unchanged, null included, replacing the "" defaults.
     */
    public Municipios(String _idMunicipio, String _nameMunicipio) {
        idMunicipio = _idMunicipio;
        nameMunicipio = _nameMunicipio;
    }

    public String getIdMunicipio() {
        return idMunicipio;
    }

    public String getNameMunicipio() { return nameMunicipio; }
}
