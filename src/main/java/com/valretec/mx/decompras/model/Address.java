/*
 * Holds an address as eleven strings (names, street data, postal code, city, state, phone parts
 * and two IDs), each with a getter and setter. It declares Parcelable, but writeToParcel writes
 * nothing, so the values do not travel through a Parcel.
 */
package com.valretec.mx.decompras.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {

    /**
     * Each field starts as "", so a new Address returns "" rather than null from any getter until
     * a setter stores something else.
     */
    private String strNomCompleto = "", strCalleNum = "", strEntreCalles = "", strColonia = "",
            strCP = "", strCiudad = "", strEstado = "", strLada = "", strTelefono = "",
            strClienteID = "",strAddressID="";

    public String getStrNomCompleto() {
        return strNomCompleto;
    }

    public void setStrNomCompleto(String strNomCompleto) {
        this.strNomCompleto = strNomCompleto;
    }

    public String getStrCalleNum() {
        return strCalleNum;
    }

    public void setStrCalleNum(String strCalleNum) {
        this.strCalleNum = strCalleNum;
    }

    public String getStrEntreCalles() {
        return strEntreCalles;
    }

    public void setStrEntreCalles(String strEntreCalles) {
        this.strEntreCalles = strEntreCalles;
    }

    public String getStrColonia() {
        return strColonia;
    }

    /**
     * Treats both a real null and the literal text "null" as missing and stores "" instead, so
     * getStrColonia never returns null; e.g. "null" gives "" and "Centro" is kept. The other
     * setters store their argument unchanged, null included.
     */
    public void setStrColonia(String strColonia) {
        if(strColonia != null && !strColonia.equals("null"))
            this.strColonia = strColonia;
        else
            this.strColonia = "";
    }

    public String getStrCP() {
        return strCP;
    }

    public void setStrCP(String strCP) {
        this.strCP = strCP;
    }

    public String getStrCiudad() {
        return strCiudad;
    }

    public void setStrCiudad(String strCiudad) {
        this.strCiudad = strCiudad;
    }

    public String getStrEstado() {
        return strEstado;
    }

    public void setStrEstado(String strEstado) {
        this.strEstado = strEstado;
    }

    public String getStrLada() {
        return strLada;
    }

    public void setStrLada(String strLada) {
        this.strLada = strLada;
    }

    public String getStrTelefono() {
        return strTelefono;
    }

    public void setStrTelefono(String strTelefono) {
        this.strTelefono = strTelefono;
    }

    public String getStrClienteID() {
        return strClienteID;
    }

    public void setStrClienteID(String strClienteID) {
        this.strClienteID = strClienteID;
    }


    /**
     * Returns 0, meaning the parcelled form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public String getStrAddressID() {
        return strAddressID;
    }

    public void setStrAddressID(String strAddressID) {
        this.strAddressID = strAddressID;
    }
}
