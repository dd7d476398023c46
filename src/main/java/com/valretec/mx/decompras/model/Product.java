/*
 * Holds a product's list fields as strings, plus an optional ProductDetails that stays null until
 * setDetails is called. Three static counters hold paging numbers shared by every Product and
 * every caller, not per object. It is Serializable, so a Product can be passed whole, details
 * included, since ProductDetails is Serializable too.
 */
package com.valretec.mx.decompras.model;

import java.io.Serializable;

public class Product implements Serializable {
    /**
     * Fixed version ID; changing the serialized fields without changing it can break reading an
     * object serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    private String id, nombre, descripcion_corta, precio_lista, precio, costo_envio, fabricante, tienda, id_cat;
    private ProductDetails details;

    /**
     * Static, so one value is shared across all instances and threads; setting it from one screen
     * changes what every later getter returns, and nothing here synchronizes access.
     */
    private static int concurrentPage = 0, totalPage = 0, totalProducts = 0;

    /**
     * Sets each text field to "" and details to null, so getDetails must be null-checked before
     * use.
     */
    public Product() {
        id = "";
        nombre = "";
        descripcion_corta = "";
        precio_lista = "";
        precio = "";
        costo_envio = "";
        fabricante = "";
        tienda = "";
        id_cat = "";
        details = null;
    }

    /**
     * Blanks each field first, then runs each argument through its setter; the setters do not
     * check, so a null argument is stored as null. Details stay null here.
     */
    public Product(String id, String nombre, String descripcion_corta, String precio_lista, String precio, String costo_envio, String fabricante, String tienda, String id_cat) {
        this.id = "";
        this.nombre = "";
        this.descripcion_corta = "";
        this.precio_lista = "";
        this.precio = "";
        this.costo_envio = "";
        this.fabricante = "";
        this.tienda = "";
        this.id_cat = "";
        this.details = null;

        setId(id);
        setNombre(nombre);
        setDescripcion_corta(descripcion_corta);
        setPrecio_lista(precio_lista);
        setPrecio(precio);
        setCosto_envio(costo_envio);
        setFabricante(fabricante);
        setTienda(tienda);
        setId_cat(id_cat);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion_corta() {
        return descripcion_corta;
    }

    public void setDescripcion_corta(String descripcion_corta) {
        this.descripcion_corta = descripcion_corta;
    }

    public String getPrecio_lista() {
        return precio_lista;
    }

    public void setPrecio_lista(String precio_lista)
    {
        this.precio_lista = precio_lista;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getCosto_envio() {
        return costo_envio;
    }

    public void setCosto_envio(String costo_envio) {
        this.costo_envio = costo_envio;
    }

    public String getFabricante() {
        return fabricante;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public String getTienda() {
        return tienda;
    }

    public void setTienda(String tienda) {
        this.tienda = tienda;
    }

    public String getId_cat() {
        return id_cat;
    }

    public void setId_cat(String id_cat) {
        this.id_cat = id_cat;
    }

    public static int getConcurrentPage() {
        return concurrentPage;
    }

    public static void setConcurrentPage(int concurrentPage) {
        Product.concurrentPage = concurrentPage;
    }

    public ProductDetails getDetails() {
        return details;
    }

    /**
     * Replaces any earlier details object; passing null drops it.
     */
    public void setDetails(ProductDetails details) {
        this.details = details;
    }

    public static int getTotalPage() {
        return totalPage;
    }

    public static void setTotalPage(int totalPage) {
        Product.totalPage = totalPage;
    }

    public static int getTotalProducts() {
        return totalProducts;
    }

    public static void setTotalProducts(int totalProducts) {
        Product.totalProducts = totalProducts;
    }
}
