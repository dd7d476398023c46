/*
 * Holds the full details of one product: nineteen text fields for description, cost, status, part
 * and model data and several price variants, five boolean flags for discounts, payment options,
 * interest and an exception case, and a list of photo URLs. The constructor puts every text field
 * at "", every flag at false and the photo list at an empty list, so no getter returns null on a
 * fresh object. Photos are only added one by one through addFoto; there is no setter that replaces
 * the list. It is Serializable so it can travel inside a serialized Product.
 */
package com.valretec.mx.decompras.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetails implements Serializable {
    /**
     * Fixed version ID; changing the serialized fields without changing it can make objects
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All prices are kept as text exactly as given, with no parsing or range checks, so a caller
     * must convert them before any arithmetic.
     */
    private String
        descripcion, precio_costo, costo_envio2, status, tienda, embarque,
        numero_parte, fabricante, modelo, telmex, precio_venta, precio6,
        precio12, precio12_telmex, precio36, promocion,
            precio12_recibo_telmex, precio24_recibo_telmex, precio36_recibo_telmex;


    /**
     * Each flag is false unless its setter is called; the class itself never reads them to change
     * any price.
     */
    private boolean excepcion, cupon_aplica_descuento, fpago_aplica_descuento, fpago_aplica_costo_envio, fpago_aplica_interes;

    /**
     * Created empty in the constructor and never reassigned, so addFoto always has a list to add
     * to.
     */
    private ArrayList<String> fotos;

    /**
     * Sets each field explicitly, so the object is ready to use without further calls; the three
     * recibo prices and the photo list also start empty rather than null.
     */
    public ProductDetails() {
        descripcion = "";
        precio_costo = "";
        costo_envio2 = "";
        status = "";
        tienda = "";
        embarque = "";
        numero_parte = "";
        fabricante = "";
        modelo = "";
        telmex = "";

        excepcion = false;
        cupon_aplica_descuento = false;
        fpago_aplica_descuento = false;
        fpago_aplica_costo_envio = false;
        fpago_aplica_interes = false;

        precio_venta = "";
        precio6 = "";
        precio12 = "";
        precio12_telmex = "";
        precio36 = "";
        promocion = "";

        precio12_recibo_telmex = "";
        precio24_recibo_telmex = "";
        precio36_recibo_telmex = "";

        fotos = new ArrayList<String>();
    }

    /**
     * Appends in call order and keeps duplicates and null; e.g. adding "a", "b", "a" gives a list
     * of three with "a" at indexes 0 and 2.
     */
    public void addFoto(String url) {
        fotos.add(url);
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getPrecio_costo() {
        return precio_costo;
    }

    public void setPrecio_costo(String precio_costo) {
        this.precio_costo = precio_costo;
    }

    public String getCosto_envio2() {
        return costo_envio2;
    }

    public void setCosto_envio2(String costo_envio2) {
        this.costo_envio2 = costo_envio2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTienda() {
        return tienda;
    }

    public void setTienda(String tienda) {
        this.tienda = tienda;
    }

    public String getEmbarque() {
        return embarque;
    }

    public void setEmbarque(String embarque) {
        this.embarque = embarque;
    }

    public String getNumero_parte() {
        return numero_parte;
    }

    public void setNumero_parte(String numero_parte) {
        this.numero_parte = numero_parte;
    }

    public String getFabricante() {
        return fabricante;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getTelmex() {
        return telmex;
    }

    public void setTelmex(String telmex) {
        this.telmex = telmex;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that adds or removes items changes
     * this object's photos too.
     */
    public ArrayList<String> getFotos() {
        return fotos;
    }

    public boolean isExcepcion() {
        return excepcion;
    }

    public void setExcepcion(boolean excepcion) {
        this.excepcion = excepcion;
    }

    public boolean isCupon_aplica_descuento() {
        return cupon_aplica_descuento;
    }

    public void setCupon_aplica_descuento(boolean cupon_aplica_descuento) {
        this.cupon_aplica_descuento = cupon_aplica_descuento;
    }

    public boolean isFpago_aplica_descuento() {
        return fpago_aplica_descuento;
    }

    public void setFpago_aplica_descuento(boolean fpago_aplica_descuento) {
        this.fpago_aplica_descuento = fpago_aplica_descuento;
    }

    public boolean isFpago_aplica_costo_envio() {
        return fpago_aplica_costo_envio;
    }

    public void setFpago_aplica_costo_envio(boolean fpago_aplica_costo_envio) {
        this.fpago_aplica_costo_envio = fpago_aplica_costo_envio;
    }

    public boolean isFpago_aplica_interes() {
        return fpago_aplica_interes;
    }

    public void setFpago_aplica_interes(boolean fpago_aplica_interes) {
        this.fpago_aplica_interes = fpago_aplica_interes;
    }

    public String getPrecio_venta() {
        return precio_venta;
    }

    public void setPrecio_venta(String precio_venta) {
        this.precio_venta = precio_venta;
    }

    public String getPrecio6() {
        return precio6;
    }

    public void setPrecio6(String precio6) {
        this.precio6 = precio6;
    }

    public String getPrecio12() {
        return precio12;
    }

    public void setPrecio12(String precio12) {
        this.precio12 = precio12;
    }

    public String getPrecio12_telmex() {
        return precio12_telmex;
    }

    public void setPrecio12_telmex(String precio12_telmex) {
        this.precio12_telmex = precio12_telmex;
    }

    public String getPrecio36() {
        return precio36;
    }

    public void setPrecio36(String precio36) {
        this.precio36 = precio36;
    }

    public String getPromocion() {
        return promocion;
    }

    public void setPromocion(String promocion) {
        this.promocion = promocion;
    }

    public String getPrecio12_recibo_telmex() {
        return precio12_recibo_telmex;
    }

    public void setPrecio12_recibo_telmex(String precio12_recibo_telmex) {
        this.precio12_recibo_telmex = precio12_recibo_telmex;
    }

    public String getPrecio24_recibo_telmex() {
        return precio24_recibo_telmex;
    }

    public void setPrecio24_recibo_telmex(String precio24_recibo_telmex) {
        this.precio24_recibo_telmex = precio24_recibo_telmex;
    }

    public String getPrecio36_recibo_telmex() {
        return precio36_recibo_telmex;
    }

    public void setPrecio36_recibo_telmex(String precio36_recibo_telmex) {
        this.precio36_recibo_telmex = precio36_recibo_telmex;
    }
}
