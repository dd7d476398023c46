/*
 * Stand-in for ksoap2-android's SoapFault (ksoap2 is served by no registry we reach; the app uses only
 * this class): a checked exception for a SOAP Fault reply, carrying the fault string as its message.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public SoapFault() {
		super();
	}

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
