/*
 * A cart line made of a product id and a quantity, both kept as text. A new line starts with an
 * empty id and a quantity of "1".
 */
package com.valretec.mx.decompras.model;

import java.io.Serializable;

/**
 * Renglon del carrito guardado en SharedPreferences (via ObjectSerializer).
 */
public class Carrito implements Serializable {

	/**
	 * A fixed serialVersionUID keeps lines that were already stored readable after compatible
	 * class changes. Changing it makes those stored lines fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String cantidad = "1";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCantidad() {
		return cantidad;
	}

	public void setCantidad(String cantidad) {
		this.cantidad = cantidad;
	}
}
