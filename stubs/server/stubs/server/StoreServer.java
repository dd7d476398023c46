/*
 * Stand-in for the store's SOAP server (test code only, not the real server). It listens on
 * 127.0.0.1, reads the SOAP 1.1 envelopes that the app's Soap* clients send to /ws/soap, answers each
 * method from the in-memory Store seeded with store.json, serves the version content at
 * GET /api/market and the product photos at GET /?tp=p&id=ID&t=WIDTHxHEIGHT. It reaches no outside
 * address.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StoreServer {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\" xmlns:ns1=\"http://api.deals.example/v2/soap/\">"
			+ "<SOAP-ENV:Body>";
	private static final String ENVELOPE_END = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

	private final HttpServer http;
	private final Store store;

	private StoreServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** Loads store.json, binds 127.0.0.1 on a free port and starts. */
	public static StoreServer start() throws IOException {
		return start(0);
	}

	/** As start(), on the given port (0 = a free one). */
	public static StoreServer start(int port) throws IOException {
		Store store;
		try {
			store = new Store(new JSONObject(readData()));
		} catch (org.json.JSONException e) {
			throw new IOException("store.json: " + e.getMessage(), e);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StoreServer server = new StoreServer(http, store);
		http.createContext("/ws/soap", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handleSoap(exchange);
			}
		});
		http.createContext("/api/market", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handleVersion(exchange);
			}
		});
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handlePhoto(exchange);
			}
		});
		store.setPhotoBase(server.baseUrl());
		http.start();
		return server;
	}

	/** The SOAP endpoint, e.g. "http://localhost:PORT/ws/soap". */
	public String url() {
		return baseUrl() + "/ws/soap";
	}

	/** "http://localhost:PORT", the base of the version-content and image URLs. */
	public String baseUrl() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** false (default): a card charge is declined; true: it is paid and the order made. */
	public void setApproveCards(boolean approve) {
		store.setApproveCards(approve);
	}

	/** Changes the newest version name served at /api/market (the code stays as in store.json). */
	public void setNewestVersion(String name) {
		store.setNewestVersion(name);
	}

	/** The token of the newest order (the one the PayPal page is opened for), for a test's own check. */
	public String lastOrderToken() {
		return store.lastOrderToken();
	}

	private static String readData() throws IOException {
		InputStream in = StoreServer.class.getResourceAsStream("/store.json");
		if (in == null)
			in = new FileInputStream(new File("stubs/data/store.json"));
		try {
			return new String(readAll(in), UTF8);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private void handleSoap(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain; charset=utf-8", "Use POST");
				return;
			}
			byte[] body = readAll(exchange.getRequestBody());
			String method = null;
			Map<String, String> params = new LinkedHashMap<String, String>();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new java.io.ByteArrayInputStream(body));
				Element call = firstChildElement(bodyElement(doc));
				if (call != null) {
					method = localName(call);
					NodeList children = call.getChildNodes();
					for (int i = 0; i < children.getLength(); i++) {
						Node child = children.item(i);
						if (child.getNodeType() == Node.ELEMENT_NODE)
							params.put(localName(child), child.getTextContent());
					}
				}
			} catch (Exception e) {
				sendFault(exchange, "Sobre SOAP inválido: " + e.getMessage());
				return;
			}
			if (method == null) {
				sendFault(exchange, "Sobre SOAP sin método");
				return;
			}
			String json;
			try {
				json = store.call(method, params).toString();
			} catch (Store.Fault f) {
				sendFault(exchange, f.getMessage());
				return;
			}
			send(exchange, 200, "text/xml; charset=utf-8", ENVELOPE_START + "<ns1:" + method + "Response><return>"
					+ escape(json) + "</return></ns1:" + method + "Response>" + ENVELOPE_END);
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8", ENVELOPE_START + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode>"
					+ "<faultstring>" + escape(String.valueOf(e)) + "</faultstring></SOAP-ENV:Fault>" + ENVELOPE_END);
		}
	}

	private void handleVersion(HttpExchange exchange) throws IOException {
		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain; charset=utf-8", "Use GET");
				return;
			}
			send(exchange, 200, "application/json; charset=utf-8", store.versionContent().toString());
		} catch (org.json.JSONException e) {
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
		}
	}

	/** A product photo (Store.photo): t=WIDTHxHEIGHT, 200x280 when missing or bad; n, the photo's number. */
	private void handlePhoto(HttpExchange exchange) throws IOException {
		if (!"GET".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "text/plain; charset=utf-8", "Use GET");
			return;
		}
		Map<String, String> query = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		Matcher size = Pattern.compile("([1-9]\\d{0,3})x([1-9]\\d{0,3})").matcher(String.valueOf(query.get("t")));
		boolean sized = size.matches();
		String n = String.valueOf(query.get("n"));
		byte[] png = store.photo(query.get("id"), n.matches("[1-9]") ? Integer.parseInt(n) : 1,
				sized ? Integer.parseInt(size.group(1)) : 200, sized ? Integer.parseInt(size.group(2)) : 280);
		if (png == null)
			send(exchange, 404, "text/plain; charset=utf-8", "Producto no encontrado");
		else
			send(exchange, 200, "image/png", png);
	}

	private static Element bodyElement(Document doc) {
		NodeList list = doc.getElementsByTagNameNS(SOAP_ENV, "Body");
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	private static Element firstChildElement(Element parent) {
		if (parent == null)
			return null;
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
				return (Element) children.item(i);
		}
		return null;
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private void sendFault(HttpExchange exchange, String message) throws IOException {
		send(exchange, 500, "text/xml; charset=utf-8", ENVELOPE_START + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode>"
				+ "<faultstring>" + escape(message) + "</faultstring></SOAP-ENV:Fault>" + ENVELOPE_END);
	}

	private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		send(exchange, status, contentType, text.getBytes(UTF8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
