/*
 * Holds the paging state of a product listing: current page, how many are shown, total pages and
 * total products, plus a text flag and two optional string lists. The -1 defaults mean the numbers
 * have not been set yet, and the lists stay null until their setters run.
 */
package com.valretec.mx.decompras.model;

import java.util.ArrayList;

public class ProductDataPage {
    /**
     * Page numbers start at 1; the other counts use -1 as "not yet known", so a caller must test
     * for -1 before using them as counts, e.g. to size a loop.
     */
    private int pagina_actual = 1, cantidad_mostrada = -1, total_paginas = -1, total_productos = -1;
    private String dym;

    private ArrayList<String> arrayCategories, arrayPrices;

    /**
     * Repeats the field defaults and also sets dym to the text "false" instead of leaving it null.
     */
    public ProductDataPage() {
        pagina_actual = 1;
        cantidad_mostrada = -1;
        total_paginas = -1;
        total_productos = -1;
        // Kept as a string, so a caller compares it with "false" or "true" as text instead of
        // reading a boolean.
        dym = "false";
        // Both lists start null, not empty; a caller must check for null before iterating them.
        arrayCategories = null;
        arrayPrices = null;

    }

    public int getPagina_actual() {
        return pagina_actual;
    }

    public void setPagina_actual(int pagina_actual) {
        this.pagina_actual = pagina_actual;
    }

    public int getCantidad_mostrada() {
        return cantidad_mostrada;
    }

    public void setCantidad_mostrada(int cantidad_mostrada) {
        this.cantidad_mostrada = cantidad_mostrada;
    }

    public int getTotal_paginas() {
        return total_paginas;
    }

    public void setTotal_paginas(int total_paginas) {
        this.total_paginas = total_paginas;
    }

    public int getTotal_productos() {
        return total_productos;
    }

    public void setTotal_productos(int total_productos) {
        this.total_productos = total_productos;
    }

    public String getDym() {
        return dym;
    }

    public void setDym(String dym) {
        this.dym = dym;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList<String> getArrayCategories() {
        return arrayCategories;
    }

    public void setArrayCategories(ArrayList<String> arrayCategories) {
        this.arrayCategories = arrayCategories;
    }

    public ArrayList<String> getArrayPrices() {
        return arrayPrices;
    }

    public void setArrayPrices(ArrayList<String> arrayPrices) {
        this.arrayPrices = arrayPrices;
    }
}
