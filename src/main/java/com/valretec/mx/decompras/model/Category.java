/*
 * Holds a category as three strings: its own ID, its parent's ID and its display name, all set
 * through the constructor or the setters.
 */
package com.valretec.mx.decompras.model;

public class Category {
    private String idCategoria, idCategoriaPadre, nombreCategoria;

    /**
     * Blanks each field first, then passes each argument through its setter, which stores it
     * without checks, so a null argument still ends up stored as null.
     */
    public Category(String id_Cat, String id_CatPadre, String nombreCat) {
        this.idCategoria = "";
        this.idCategoriaPadre = "";
        this.nombreCategoria = "";

        setIdCategoria(id_Cat);
        setIdCategoriaPadre(id_CatPadre);
        setNombreCategoria(nombreCat);
    }

    public String getIdCategoria() {
        return idCategoria;
    }

    public String getIdCategoriaPadre() {
        return idCategoriaPadre;
    }

    public String getNombreCategoria() {
        return nombreCategoria;
    }

    public void setIdCategoria(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    public void setIdCategoriaPadre(String idCategoriaPadre) {
        this.idCategoriaPadre = idCategoriaPadre;
    }

    public void setNombreCategoria(String nombreCategoria) {
        this.nombreCategoria = nombreCategoria;
    }
}
