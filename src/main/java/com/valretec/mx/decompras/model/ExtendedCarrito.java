/*
 * Adds a product name, a unit price and a line total (as strings) to a cart line. It also keeps
 * the purchase totals (subtotal, discount, shipping and grand total) as static doubles shared by
 * every instance. Java serialization does not write static fields, so restoring stored lines does
 * not bring the totals back; they must be set again.
 */
package com.valretec.mx.decompras.model;

/**
 * Renglon del carrito con precios, tal como lo regresa el WS. Los totales de la compra son
 * estaticos y describen el ultimo carrito procesado.
 */
public class ExtendedCarrito extends Carrito {

	/**
	 * The subclass has its own serialVersionUID, which governs the stored form of its extra
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each total is set on its own, and no setter recomputes totalCompra from the others.
	 */
	private static double subTotal = 0d;
	private static double descuento = 0d;
	private static double precioEnvio = 0d;
	private static double totalCompra = 0d;

	private String nombre = "";
	private String precio = "";
	private String total = "";

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPrecio() {
		return precio;
	}

	public void setPrecio(String precio) {
		this.precio = precio;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public static double getSubTotal() {
		return subTotal;
	}

	public static void setSubTotal(double subTotal) {
		ExtendedCarrito.subTotal = subTotal;
	}

	public static double getDescuento() {
		return descuento;
	}

	public static void setDescuento(double descuento) {
		ExtendedCarrito.descuento = descuento;
	}

	public static double getPrecioEnvio() {
		return precioEnvio;
	}

	public static void setPrecioEnvio(double precioEnvio) {
		ExtendedCarrito.precioEnvio = precioEnvio;
	}

	public static double getTotalCompra() {
		return totalCompra;
	}

	public static void setTotalCompra(double totalCompra) {
		ExtendedCarrito.totalCompra = totalCompra;
	}
}
