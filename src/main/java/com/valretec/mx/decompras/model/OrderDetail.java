/*
 * Holds the summary figures of one order (client ID, order number, date, subtotal, total,
 * discount, shipping cost, quantity) as strings with plain getters and setters. Each field starts
 * as "" and keeps whatever a setter passes, null included.
 */
package com.valretec.mx.decompras.model;

public class OrderDetail {
    private String idCliente = "";
    private String numeroPedido = "";//identificador del pedido
    private String fecha = "";
    /**
     * The name reads "sup" and is kept as is in getSupTotal and setSupTotal.
     */
    private String supTotal = "";//subtotal
    private String totalPedido = "";// total
    private String descuento = "";
    private String totalEnvio = "";//costo envio
    /**
     * Kept as text like the money fields, so any arithmetic must parse it first.
     */
    private String cantidad = "";

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public String getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getSupTotal() {
        return supTotal;
    }

    public void setSupTotal(String supTotal) {
        this.supTotal = supTotal;
    }

    public String getTotalPedido() {
        return totalPedido;
    }

    public void setTotalPedido(String totalPedido) {
        this.totalPedido = totalPedido;
    }

    public String getDescuento() {
        return descuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public String getTotalEnvio() {
        return totalEnvio;
    }

    public void setTotalEnvio(String totalEnvio) {
        this.totalEnvio = totalEnvio;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

}
