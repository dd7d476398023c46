/*
 * Takes a SoapHelper and the SOAPAction header value, and getStringResponse makes one blocking
 * POST with the envelope as a UTF-8 body. Because the call blocks, it must run off the main
 * thread. The response body is read from the error stream when the HTTP status is an error. The
 * body is checked for a Fault before the status is checked, and the connection is closed on every
 * path.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.utils.Encoding;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Envia el sobre SOAP por HTTP POST a ApplicationData.URL_WS con tiempos limite de conexion y de
 * lectura, y regresa el sobre de respuesta completo. Un Fault en la respuesta se lanza como
 * SoapFault; UnknownHostException llega tal cual al llamador.
 */
public class HttpTimeoutHelper {

	/**
	 * Both timeouts are in milliseconds: 15 s to connect, and 30 s for each read. The read timeout
	 * is a limit per read, not for the whole response.
	 */
	private static final int CONNECTION_TIMEOUT = 15000;
	private static final int SOCKET_TIMEOUT = 30000;

	private SoapHelper soap;
	private String soapAction;

	public HttpTimeoutHelper(SoapHelper soap, String soapAction) {
		this.soap = soap;
		this.soapAction = soapAction;
	}

	public String getStringResponse() throws SoapFault, IOException {
		// The body is encoded before connecting so that its exact byte length is known for
		// fixed-length streaming.
		byte[] requestBody = soap.getEnvelope().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(ApplicationData.URL_WS).openConnection();
		try {
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(SOCKET_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Authorization", Encoding.getAuthorizarion());
			// Fixed-length mode sends a Content-Length header and streams the body without
			// buffering it. The length must equal the number of bytes written, or the write fails.
			connection.setFixedLengthStreamingMode(requestBody.length);

			OutputStream out = connection.getOutputStream();
			out.write(requestBody);
			out.close();

			int statusCode = connection.getResponseCode();
			// For a status of 400 or above, getInputStream would throw, so the error stream is
			// read instead. If that stream is null, the response is treated as "".
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String response = in != null ? readStream(in) : "";

			// The Fault is checked before the status because the server's message is more useful
			// than a bare code. For example, HTTP 500 with a faultstring "X" throws
			// SoapFault("X"), while HTTP 500 with a body that is not XML throws IOException("HTTP
			// 500").
			String faultString = getFaultString(response);
			if (faultString != null)
				throw new SoapFault(faultString);
			if (statusCode != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + statusCode);

			return response;
		} finally {
			// disconnect runs even when one of the exceptions above is thrown.
			connection.disconnect();
		}
	}

	/**
	 * Copies the stream in chunks of 4096 bytes until read returns -1, then decodes everything as
	 * UTF-8 at once, so a multibyte character split across two chunks still decodes correctly. The
	 * stream is closed even if reading fails.
	 */
	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Regresa el faultstring cuando la respuesta trae un elemento Fault ("" si no trae texto), o
	 * null cuando no es un Fault.
	 */
	private static String getFaultString(String response) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(response));
			boolean inFault = false;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Removing the prefix makes soap:Fault, S:Fault and Fault all match. A name
					// with no colon gives an indexOf of -1, and substring(0) then keeps the whole
					// name.
					name = name.substring(name.indexOf(':') + 1);
					if (name.equals("Fault")) {
						inFault = true;
					} else if (inFault && name.equals("faultstring")) {
						// nextText throws XmlPullParserException if faultstring contains child
						// elements, and the catch below turns that into null.
						return parser.nextText();
					}
				}
				eventType = parser.next();
			}
			// A Fault with no faultstring returns "", so a SoapFault is still thrown, with an
			// empty message.
			return inFault ? "" : null;
		} catch (XmlPullParserException e) {
			// A response that cannot be parsed as XML counts as not being a fault, which leaves
			// the status check to decide the outcome.
			return null;
		} catch (IOException e) {
			return null;
		}
	}
}
