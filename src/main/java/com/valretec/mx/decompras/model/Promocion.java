package com.valretec.mx.decompras.model;

/**
 * Promocion o producto mas vendido. El precio que llega en el constructor es el que regresa
 * getPrecio36_recibo_telmex().
 */
public class Promocion {

	private String id = "";
	private String nombre = "";
	private String foto = "";
	private String precio36_recibo_telmex = "";

	public Promocion(String id, String nombre, String foto, String precio) {
		this.id = id;
		this.nombre = nombre;
		this.foto = foto;
		this.precio36_recibo_telmex = precio;
	}

	public String getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getFoto() {
		return foto;
	}

	public String getPrecio36_recibo_telmex() {
		return precio36_recibo_telmex;
	}
}
