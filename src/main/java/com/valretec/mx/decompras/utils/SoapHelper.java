/*
 * Stores a method name and a list of name/value pairs, and getEnvelope builds the request body
 * from them as a string. Both should be set before getEnvelope is called, because the envelope
 * reflects whatever values are set at that moment.
 */
package com.valretec.mx.decompras.utils;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.NameValuePair;

/**
 * Arma el sobre SOAP 1.1 de una llamada: nombre del metodo y sus parametros como elementos
 * hijos, con los valores escapados para XML.
 */
public class SoapHelper {

	private static final String NAMESPACE = "http://api.deals.example/v2/soap/";

	private String bodyMethodName = "";
	/**
	 * setMethodParameters keeps a reference to the caller's list rather than a copy, so later
	 * changes to that list appear in the next envelope.
	 */
	private ArrayList<NameValuePair> methodParameters = new ArrayList<NameValuePair>();

	public SoapHelper() {
	}

	public void setBodyMethodName(String bodyMethodName) {
		this.bodyMethodName = bodyMethodName;
	}

	public void setMethodParameters(ArrayList<NameValuePair> methodParameters) {
		this.methodParameters = methodParameters;
	}

	public String getEnvelope() {
		StringBuilder envelope = new StringBuilder();
		envelope.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"")
				.append(NAMESPACE).append("\"><soapenv:Body><ns:").append(bodyMethodName).append(">");
		// A null list produces a method element with no children.
		if (methodParameters != null) {
			for (NameValuePair param : methodParameters) {
				// Values are XML-escaped, and a null value becomes an empty element. For example,
				// the name email with the value a&b gives <email>a&amp;b</email>. Names are
				// written as given.
				envelope.append("<").append(param.getName()).append(">")
						.append(param.getValue() == null ? "" : StringEscapeUtils.escapeXml(param.getValue()))
						.append("</").append(param.getName()).append(">");
			}
		}
		envelope.append("</ns:").append(bodyMethodName).append("></soapenv:Body></soapenv:Envelope>");
		return envelope.toString();
	}
}
