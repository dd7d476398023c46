/*
 * Holds one order row as nine strings (placement, number, status, product, total, photo, ID,
 * price, quantity) with a getter and setter for each.
 */
package com.valretec.mx.decompras.model;

public class Order {

    /**
     * Each field starts as "", so a getter returns "" and not null unless a setter stored null;
     * prices and quantities stay text and are not parsed or checked here.
     */
    private String pedidoColocado="", numeroPedido="", Estatus="",Producto="";
    private String totalPedido="",foto="",idPedido="",precio="",cantidad="";

    public String getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }



    public String getPedidoColocado() {
        return pedidoColocado;
    }

    public void setPedidoColocado(String pedidoColocado) {
        this.pedidoColocado = pedidoColocado;
    }

    public String getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String estatus) {
        Estatus = estatus;
    }

    public String getProducto() {
        return Producto;
    }

    public void setProducto(String producto) {
        Producto = producto;
    }




    public String getTotalPedido() {
        return totalPedido;
    }

    public void setTotalPedido(String totalPedido) {
        this.totalPedido = totalPedido;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
}
