/*
 * Holds an immutable pair of state ID and name, both set once by the constructor, which stores
 * them unchanged.
 */
package com.valretec.mx.decompras.model;

public class States {
    private String idEstate = "", nameState = "";

    public States(String _idEstate, String _nameState) {
        idEstate = _idEstate;
        nameState = _nameState;
    }

    public String getIdEstate() {
        return idEstate;
    }

    public String getNameState() {
        return nameState;
    }
}
