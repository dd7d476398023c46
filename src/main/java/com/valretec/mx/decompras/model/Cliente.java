/*
 * A plain holder for the customer's data: 22 string fields, each with a getter and a setter, and
 * no validation or logic. The setters accept any value, including null, so a getter can return
 * null even though every field starts as "".
 */
package com.valretec.mx.decompras.model;

/**
 * Datos del cliente en sesion. Todos los campos empiezan en ""; un cliente nuevo no tiene id.
 */
public class Cliente {

	/**
	 * Nothing in this class checks or generates the id; it is only stored as given.
	 */
	private String idCliente = "";
	private String nombreCliente = "";
	private String aPaterno = "";
	private String aMaterno = "";
	private String email = "";
	private String password = "";
	private String sexo = "";
	/**
	 * The date is kept as free text, and no format is enforced here.
	 */
	private String fechaNac = "";
	private String referidoPor = "";
	private String pais = "";
	private String estado = "";
	private String municipio = "";
	/**
	 * The municipio name and its id are stored separately, and the setters do not keep them in
	 * step, so callers must set both.
	 */
	private String municipioId = "";
	private String direccion = "";
	private String entreCalles = "";
	private String colonia = "";
	private String ciudad = "";
	/**
	 * The postal code is a string, so leading zeros are kept.
	 */
	private String cp = "";
	private String telefono = "";
	private String celular = "";
	private String telmex = "";
	private String telcel = "";

	public String getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(String idCliente) {
		this.idCliente = idCliente;
	}

	public String getNombreCliente() {
		return nombreCliente;
	}

	public void setNombreCliente(String nombreCliente) {
		this.nombreCliente = nombreCliente;
	}

	/**
	 * The accessor keeps the field's lowercase second letter (getaPaterno, not getAPaterno); any
	 * lookup by property name must use it as written. The same applies to getaMaterno.
	 */
	public String getaPaterno() {
		return aPaterno;
	}

	public void setaPaterno(String aPaterno) {
		this.aPaterno = aPaterno;
	}

	public String getaMaterno() {
		return aMaterno;
	}

	public void setaMaterno(String aMaterno) {
		this.aMaterno = aMaterno;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getFechaNac() {
		return fechaNac;
	}

	public void setFechaNac(String fechaNac) {
		this.fechaNac = fechaNac;
	}

	public String getReferidoPor() {
		return referidoPor;
	}

	public void setReferidoPor(String referidoPor) {
		this.referidoPor = referidoPor;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getMunicipioId() {
		return municipioId;
	}

	public void setMunicipioId(String municipioId) {
		this.municipioId = municipioId;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getEntreCalles() {
		return entreCalles;
	}

	public void setEntreCalles(String entreCalles) {
		this.entreCalles = entreCalles;
	}

	public String getColonia() {
		return colonia;
	}

	public void setColonia(String colonia) {
		this.colonia = colonia;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getTelmex() {
		return telmex;
	}

	public void setTelmex(String telmex) {
		this.telmex = telmex;
	}

	public String getTelcel() {
		return telcel;
	}

	public void setTelcel(String telcel) {
		this.telcel = telcel;
	}
}
