/*
 * Stand-in for the store's SOAP server (test code only, not the real server): the in-memory data
 * and the work behind each SOAP method that the app calls, and the product photos. Seeded from
 * store.json (stubs/data); StoreServer carries the requests and answers over HTTP.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a shop's catalogue, customers, addresses and orders in memory, filled by the constructor
 * from one JSON object, and answers SOAP-style method calls against them. call matches a method
 * name to a handler and reads each parameter through Params, so a missing one raises Fault; most
 * handlers return {codigo_ws, respuesta}, with 0 meaning success. Prices are kept as whole cents
 * and printed by money. caja prices a cart as listarCarrito does and appends an order, which
 * obtenerPedidos, detallePedido and lastOrderToken then read; lastOrderToken needs at least one
 * order. The non-private instance methods are synchronized, so concurrent requests run one at a
 * time.
 */
class Store {

	/** A SOAP Fault: unknown method, missing or bad parameter. */
	static class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fault(String message) {
			super(message);
		}
	}

	/** Keys of a customer as the app reads them (protocol CLIENT). */
	static final String[] CLIENT_KEYS = {"Id", "Nombre", "Apellido_Paterno", "Apellido_Materno", "Email", "Password",
			"referido_por", "sexo", "fecha_nacimiento", "direccion", "pais", "estado", "municipio", "municipio_id",
			"entre_calles", "colonia", "ciudad", "cp", "telefono", "celular", "es_telcel", "es_telmex"};

	/** Fields of crearCliente and modificarCliente (besides Id). */
	static final String[] CLIENT_PARAMS = {"Nombre", "Apellido_Paterno", "Apellido_Materno", "Email", "Password", "sexo",
			"fecha_nacimiento", "pais", "estado", "municipio", "municipio_id", "direccion", "entre_calles", "colonia",
			"ciudad", "cp", "telefono", "celular", "es_telmex", "es_telcel", "referido_por"};

	static final String[] ADDRESS_KEYS = {"nombre", "direccion", "entre_calles", "colonia", "cp", "ciudad", "estado",
			"lada", "telefono"};

	static final int PER_PAGE = 6;
	static final long[] PRICE_BOUNDS = {0, 1000, 5000, 10000, 20000, 50000};
	static final long SHIPPING_CENTS = 9900;
	static final long FREE_SHIPPING_FROM_CENTS = 100000;

	static class Category {
		String id, parent, name;
	}

	static class Product {
		String id, name, category, seller, manufacturer, model, partNumber, shortDescription, description;
		long priceCents, listPriceCents;
		int photos;
	}

	static class State {
		String id, name;
		List<String[]> municipalities = new ArrayList<String[]>();
	}

	static class Line {
		Product product;
		int quantity;
		long totalCents;
	}

	static class Priced {
		List<Line> lines = new ArrayList<Line>();
		long subtotal, discount, shipping, total;
	}

	static class Order {
		String id, number, clientId, addressId, date, status, token;
		Priced priced;
	}

	private String newestVersion;
	private int newestVersionCode;
	private String cardKey;
	private String photoBase = "";
	private boolean approveCards = false;
	private final List<String> deposit = new ArrayList<String>();
	private final List<Category> categories = new ArrayList<Category>();
	private final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private final List<String> promotions = new ArrayList<String>();
	private final List<String> topSellers = new ArrayList<String>();
	private final Map<String, Integer> coupons = new LinkedHashMap<String, Integer>();
	private final List<State> states = new ArrayList<State>();
	/** Customers by Id: each maps the CLIENT keys to strings. */
	private final Map<String, Map<String, String>> customers = new LinkedHashMap<String, Map<String, String>>();
	/** Addresses by id: each maps the address keys plus "id" and "id_cliente". */
	private final Map<String, Map<String, String>> addresses = new LinkedHashMap<String, Map<String, String>>();
	private final List<Order> orders = new ArrayList<Order>();
	private int nextCustomerId = 1;
	private int nextAddressId = 1;

	Store(JSONObject data) throws JSONException {
		newestVersion = data.getString("newest_version");
		newestVersionCode = data.optInt("newest_version_code", 1);
		cardKey = data.getString("card_key");
		JSONArray dep = data.getJSONArray("deposit");
		for (int i = 0; i < dep.length(); i++)
			deposit.add(dep.getString(i));
		JSONArray cats = data.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			Category cat = new Category();
			cat.id = c.getString("id");
			cat.parent = c.optString("parent", "0");
			cat.name = c.getString("name");
			categories.add(cat);
		}
		JSONArray prods = data.getJSONArray("products");
		for (int i = 0; i < prods.length(); i++) {
			JSONObject p = prods.getJSONObject(i);
			Product prod = new Product();
			prod.id = p.getString("id");
			prod.name = p.getString("name");
			prod.priceCents = Math.round(p.getDouble("price") * 100);
			prod.listPriceCents = Math.round(p.optDouble("list_price", p.getDouble("price")) * 100);
			prod.category = p.getString("category");
			prod.seller = p.optString("seller", "");
			prod.manufacturer = p.optString("manufacturer", "");
			prod.model = p.optString("model", "");
			prod.partNumber = p.optString("part_number", "");
			prod.shortDescription = p.optString("short_description", "");
			prod.description = p.optString("description", "");
			prod.photos = p.optInt("photos", 1);
			products.put(prod.id, prod);
		}
		JSONArray promo = data.getJSONArray("promotions");
		for (int i = 0; i < promo.length(); i++)
			promotions.add(promo.getString(i));
		JSONArray top = data.getJSONArray("top_sellers");
		for (int i = 0; i < top.length(); i++)
			topSellers.add(top.getString(i));
		JSONObject coup = data.getJSONObject("coupons");
		Iterator<?> it = coup.keys();
		while (it.hasNext()) {
			String code = (String) it.next();
			coupons.put(code.toUpperCase(Locale.ROOT), Integer.valueOf(coup.getInt(code)));
		}
		JSONArray sts = data.getJSONArray("states");
		for (int i = 0; i < sts.length(); i++) {
			JSONObject s = sts.getJSONObject(i);
			State st = new State();
			st.id = String.valueOf(i + 1);
			st.name = s.getString("name");
			JSONArray mun = s.getJSONArray("municipalities");
			for (int j = 0; j < mun.length(); j++)
				st.municipalities.add(new String[]{mun.getJSONObject(j).getString("id"), mun.getJSONObject(j).getString("name")});
			states.add(st);
		}
		JSONArray custs = data.optJSONArray("customers");
		for (int i = 0; custs != null && i < custs.length(); i++) {
			JSONObject c = custs.getJSONObject(i);
			Map<String, String> cust = new LinkedHashMap<String, String>();
			for (String key : CLIENT_KEYS)
				cust.put(key, c.optString(key, ""));
			customers.put(cust.get("Id"), cust);
			nextCustomerId = Math.max(nextCustomerId, Integer.parseInt(cust.get("Id")) + 1);
			JSONArray adds = c.optJSONArray("addresses");
			for (int j = 0; adds != null && j < adds.length(); j++) {
				JSONObject a = adds.getJSONObject(j);
				Map<String, String> addr = new LinkedHashMap<String, String>();
				addr.put("id", a.getString("id"));
				for (String key : ADDRESS_KEYS)
					addr.put(key, a.optString(key, ""));
				addr.put("id_cliente", cust.get("Id"));
				addresses.put(addr.get("id"), addr);
				nextAddressId = Math.max(nextAddressId, Integer.parseInt(addr.get("id")) + 1);
			}
		}
	}

	synchronized String lastOrderToken() {
		return orders.get(orders.size() - 1).token;
	}

	/** The base URL of the stand-in's own image service, which the photo URLs point at. */
	synchronized void setPhotoBase(String base) {
		photoBase = base;
	}

	synchronized void setApproveCards(boolean approve) {
		approveCards = approve;
	}

	synchronized void setNewestVersion(String name) {
		newestVersion = name;
	}

	synchronized JSONObject versionContent() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("status", 200);
		o.put("version", newestVersion);
		o.put("code", newestVersionCode);
		o.put("dialog", false);
		return o;
	}

	/** Runs one SOAP method with its parameters (local name -> text) and gives the JSON for <return>. */
	synchronized JSONObject call(String method, Map<String, String> params) throws JSONException {
		Params p = new Params(params);
		if ("login".equals(method))
			return login(p.req("email"), p.req("password"));
		if ("obtenerCliente".equals(method))
			return obtenerCliente(p.req("id_cliente"));
		if ("crearCliente".equals(method))
			return crearCliente(p);
		if ("modificarCliente".equals(method))
			return modificarCliente(p);
		if ("modificarContrasena".equals(method))
			return modificarContrasena(p.req("email"), p.req("password_actual"), p.req("password_nuevo"));
		if ("recuperarContrasena".equals(method))
			return recuperarContrasena(p.req("email"));
		if ("obtenerDirecciones".equals(method))
			return obtenerDirecciones(p.req("id_cliente"));
		if ("crearDireccion".equals(method))
			return crearDireccion(p);
		if ("modificarDireccion".equals(method))
			return modificarDireccion(p);
		if ("categorias".equals(method))
			return categorias();
		if ("promociones".equals(method)) {
			p.req("v_idPartner");
			return productList("respuesta", "id", promotions);
		}
		if ("LosMasVendidos".equals(method)) {
			p.req("v_idPartner");
			return productList("masVendidos", "id_producto", topSellers);
		}
		if ("buscarProducto".equals(method))
			return buscarProducto(p.req("busqueda"), p.req("categoria"), p.req("precio"), p.req("orden"), p.req("pagina"));
		if ("detalleProducto".equals(method))
			return detalleProducto(p.req("id_producto"));
		if ("listarCarrito".equals(method))
			return listarCarrito(p.req("carrito"), p.req("cupon"));
		if ("caja".equals(method))
			return caja(p);
		if ("deposito".equals(method))
			return ok(new JSONArray(deposit));
		if ("obtenerPedidos".equals(method))
			return obtenerPedidos(p.req("id_cliente"));
		if ("detallePedido".equals(method))
			return detallePedido(p.req("id_cliente"), p.req("id_pedido"));
		if ("estados".equals(method))
			return estados();
		if ("municipios".equals(method))
			return municipios(p.req("id_estado"));
		throw new Fault("Método desconocido: " + method);
	}

	// ---------------------------------------------------------------- customers

	private JSONObject login(String email, String password) throws JSONException {
		Map<String, String> cust = customerByEmail(email);
		if (cust == null || !cust.get("Password").equals(password))
			return answer(1, "Usuario o contraseña incorrectos");
		return ok(clientJson(cust));
	}

	private JSONObject obtenerCliente(String id) throws JSONException {
		Map<String, String> cust = customers.get(id);
		if (cust == null)
			return answer(1, "Cliente no encontrado");
		return ok(clientJson(cust));
	}

	private JSONObject crearCliente(Params p) throws JSONException {
		Map<String, String> cust = new LinkedHashMap<String, String>();
		for (String key : CLIENT_KEYS)
			cust.put(key, "");
		for (String key : CLIENT_PARAMS)
			cust.put(key, p.req(key));
		if (customerByEmail(cust.get("Email")) != null)
			return answer(2, "El correo ya está registrado");
		cust.put("Id", String.valueOf(nextCustomerId++));
		customers.put(cust.get("Id"), cust);
		return answer(0, "Registro exitoso");
	}

	private JSONObject modificarCliente(Params p) throws JSONException {
		Map<String, String> cust = customers.get(p.req("Id"));
		Map<String, String> changed = new LinkedHashMap<String, String>();
		for (String key : CLIENT_PARAMS)
			changed.put(key, p.req(key));
		if (cust == null)
			return answer(1, "Cliente no encontrado");
		if (!changed.get("cp").matches("[0-9]{5}"))
			return answer(9, "CP inválido");
		// An empty password leaves the stored one as it is
		if (changed.get("Password").length() == 0)
			changed.remove("Password");
		cust.putAll(changed);
		return answer(0, "OK");
	}

	private JSONObject modificarContrasena(String email, String current, String newPassword) throws JSONException {
		Map<String, String> cust = customerByEmail(email);
		if (cust == null || !cust.get("Password").equals(current))
			return answer(1, "Contraseña actual incorrecta");
		cust.put("Password", newPassword);
		return answer(0, "OK");
	}

	private JSONObject recuperarContrasena(String email) throws JSONException {
		if (customerByEmail(email) == null)
			return answer(1, "Correo no registrado");
		return answer(0, "Se envió tu contraseña");
	}

	private Map<String, String> customerByEmail(String email) {
		for (Map<String, String> cust : customers.values()) {
			if (cust.get("Email").trim().equalsIgnoreCase(email.trim()))
				return cust;
		}
		return null;
	}

	private JSONObject clientJson(Map<String, String> cust) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : CLIENT_KEYS)
			o.put(key, cust.get(key));
		return o;
	}

	// ---------------------------------------------------------------- addresses

	private JSONObject obtenerDirecciones(String clientId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map<String, String> addr : addresses.values()) {
			if (addr.get("id_cliente").equals(clientId))
				list.put(addressJson(addr));
		}
		return answer(customers.containsKey(clientId) ? 0 : 1, list);
	}

	private JSONObject crearDireccion(Params p) throws JSONException {
		String clientId = p.req("id_cliente");
		Map<String, String> addr = new LinkedHashMap<String, String>();
		addr.put("id", "");
		for (String key : ADDRESS_KEYS)
			addr.put(key, p.req(key));
		if (!customers.containsKey(clientId))
			return answer(1, "Cliente no encontrado");
		addr.put("id", String.valueOf(nextAddressId++));
		addr.put("id_cliente", clientId);
		addresses.put(addr.get("id"), addr);
		return answer(0, "Dirección guardada");
	}

	private JSONObject modificarDireccion(Params p) throws JSONException {
		Map<String, String> addr = addresses.get(p.req("id"));
		String clientId = p.req("id_cliente");
		Map<String, String> changed = new LinkedHashMap<String, String>();
		for (String key : ADDRESS_KEYS)
			changed.put(key, p.req(key));
		if (addr == null || !addr.get("id_cliente").equals(clientId))
			return answer(1, "Dirección no encontrada");
		addr.putAll(changed);
		return answer(0, "OK");
	}

	private JSONObject addressJson(Map<String, String> addr) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", addr.get("id"));
		for (String key : ADDRESS_KEYS)
			o.put(key, addr.get(key));
		return o;
	}

	// ---------------------------------------------------------------- catalogue

	private JSONObject categorias() throws JSONException {
		JSONArray list = new JSONArray();
		for (Category cat : categories) {
			JSONObject o = new JSONObject();
			o.put("id_cat", cat.id);
			o.put("padre", cat.parent);
			o.put("nombre", cat.name);
			list.put(o);
		}
		return ok(list);
	}

	private JSONObject productList(String listKey, String idKey, List<String> ids) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : ids) {
			Product prod = products.get(id);
			if (prod == null)
				continue;
			JSONObject o = new JSONObject();
			o.put(idKey, prod.id);
			o.put("nombre", prod.name);
			o.put("precio", prod.priceCents / 100.0);
			list.put(o);
		}
		JSONObject res = new JSONObject();
		res.put("codigo_ws", 0);
		res.put(listKey, list);
		return res;
	}

	private JSONObject buscarProducto(String text, String category, String price, String order, String page) throws JSONException {
		long min = -1, max = -1;
		if (price.length() > 0) {
			String[] parts = price.split("-");
			try {
				min = Math.round(Double.parseDouble(parts[0].trim()) * 100);
				max = Math.round(Double.parseDouble(parts[1].trim()) * 100);
			} catch (RuntimeException e) {
				throw new Fault("Parámetro precio inválido: " + price);
			}
		}
		if (!Arrays.asList("", "na", "nd", "pa", "pd").contains(order))
			throw new Fault("Parámetro orden inválido: " + order);
		int pageNumber;
		try {
			pageNumber = Integer.parseInt(page.trim());
		} catch (NumberFormatException e) {
			throw new Fault("Parámetro pagina inválido: " + page);
		}
		if (pageNumber < 1)
			throw new Fault("Parámetro pagina inválido: " + page);

		List<String> tokens = tokens(text);
		String wantedCategory = fold(category).trim();
		List<Product> matches = new ArrayList<Product>();
		for (Product prod : products.values()) {
			// the text matches the product's name, or names its category (a category tap searches by name)
			if (!containsAll(fold(prod.name), tokens) && !inCategory(prod, fold(text).trim()))
				continue;
			if (wantedCategory.length() > 0 && !inCategory(prod, wantedCategory))
				continue;
			if (min >= 0 && (prod.priceCents < min || prod.priceCents >= max))
				continue;
			matches.add(prod);
		}
		if (matches.isEmpty()) {
			// "Did you mean": answers with the results for the nearest catalogue words
			String dym = didYouMean(tokens);
			if (!"false".equals(dym)) {
				JSONObject suggested = buscarProducto(dym, category, price, order, page);
				suggested.getJSONObject("resultados").put("dym", dym);
				return suggested;
			}
		}
		sort(matches, order);

		JSONArray cats = new JSONArray();
		List<String> seenCats = new ArrayList<String>();
		JSONArray ranges = new JSONArray();
		for (int b = 0; b + 1 < PRICE_BOUNDS.length; b++) {
			for (Product prod : matches) {
				if (prod.priceCents >= PRICE_BOUNDS[b] * 100 && prod.priceCents < PRICE_BOUNDS[b + 1] * 100) {
					ranges.put(PRICE_BOUNDS[b] + "-" + PRICE_BOUNDS[b + 1]);
					break;
				}
			}
		}
		for (Product prod : matches) {
			String name = categoryById(prod.category).name;
			if (!seenCats.contains(name)) {
				seenCats.add(name);
				cats.put(name);
			}
		}
		JSONArray found = new JSONArray();
		for (int i = (pageNumber - 1) * PER_PAGE; i < matches.size() && i < pageNumber * PER_PAGE; i++) {
			Product prod = matches.get(i);
			JSONObject o = new JSONObject();
			o.put("id", prod.id);
			o.put("nombre", prod.name);
			o.put("precio", money(prod.priceCents));
			o.put("seller", prod.seller);
			found.put(o);
		}
		JSONObject filters = new JSONObject();
		filters.put("categorias", cats);
		filters.put("rango-precio", ranges);
		JSONObject res = new JSONObject();
		res.put("dym", "false");
		res.put("pagina_actual", pageNumber);
		res.put("paginacion", (matches.size() + PER_PAGE - 1) / PER_PAGE);
		res.put("prdTotales", matches.size());
		res.put("prdXPagina", PER_PAGE);
		res.put("filtros", filters);
		res.put("productos", found);
		JSONObject wrap = new JSONObject();
		wrap.put("resultados", res);
		return wrap;
	}

	private boolean inCategory(Product prod, String foldedName) {
		Category cat = categoryById(prod.category);
		while (cat != null) {
			if (fold(cat.name).equals(foldedName))
				return true;
			cat = categoryById(cat.parent);
		}
		return false;
	}

	private Category categoryById(String id) {
		for (Category cat : categories) {
			if (cat.id.equals(id))
				return cat;
		}
		return null;
	}

	private static void sort(List<Product> list, final String order) {
		// a stable sort keeps catalogue order among equal keys ("" keeps it entirely)
		if (order.length() == 0)
			return;
		Collections.sort(list, new Comparator<Product>() {
			public int compare(Product a, Product b) {
				return Store.compare(a, b, order);
			}
		});
	}

	private static int compare(Product a, Product b, String order) {
		if ("na".equals(order))
			return fold(a.name).compareTo(fold(b.name));
		if ("nd".equals(order))
			return fold(b.name).compareTo(fold(a.name));
		if ("pa".equals(order))
			return a.priceCents < b.priceCents ? -1 : (a.priceCents == b.priceCents ? 0 : 1);
		return a.priceCents > b.priceCents ? -1 : (a.priceCents == b.priceCents ? 0 : 1);
	}

	/**
	 * The query with each word that appears in no product name replaced by the nearest word of the
	 * catalogue names (edit distance); "false" when every word is found (other filters excluded the
	 * products) or when some word has no near enough catalogue word.
	 */
	private String didYouMean(List<String> tokens) {
		if (tokens.isEmpty())
			return "false";
		Map<String, String> words = new LinkedHashMap<String, String>();
		for (Product prod : products.values()) {
			for (String w : prod.name.toLowerCase(new Locale("es")).split("[^\\p{L}\\p{N}]+")) {
				String f = fold(w);
				if (f.length() >= 3 && !words.containsKey(f))
					words.put(f, w);
			}
		}
		StringBuilder suggestion = new StringBuilder();
		boolean changed = false;
		for (String token : tokens) {
			boolean found = false;
			for (Product prod : products.values()) {
				if (fold(prod.name).contains(token)) {
					found = true;
					break;
				}
			}
			String word = token;
			if (!found) {
				int best = Integer.MAX_VALUE;
				String bestWord = null;
				for (Map.Entry<String, String> e : words.entrySet()) {
					int d = StringUtils.getLevenshteinDistance(token, e.getKey());
					if (d < best) {
						best = d;
						bestWord = e.getValue();
					}
				}
				if (bestWord == null || best > Math.max(2, token.length() / 3) || best >= token.length())
					return "false";
				word = bestWord;
				changed = true;
			}
			if (suggestion.length() > 0)
				suggestion.append(' ');
			suggestion.append(word);
		}
		return changed ? suggestion.toString() : "false";
	}

	private JSONObject detalleProducto(String id) throws JSONException {
		Product prod = products.get(id.trim());
		if (prod == null)
			return answer(1, "Producto no encontrado");
		long shipping = prod.priceCents < FREE_SHIPPING_FROM_CENTS ? SHIPPING_CENTS : 0;
		JSONObject o = new JSONObject();
		o.put("id", prod.id);
		o.put("nombre", prod.name);
		o.put("descripcion", prod.description);
		o.put("descripcion_corta", prod.shortDescription);
		o.put("precio_lista", money(prod.listPriceCents));
		o.put("precio", money(prod.priceCents));
		o.put("precio_costo", money(prod.priceCents * 80 / 100));
		o.put("costo_envio", money(shipping));
		o.put("costo_envio2", money(shipping));
		o.put("estatus", "Disponible");
		o.put("tienda", prod.seller);
		o.put("embarque", prod.seller);
		o.put("numero_parte", prod.partNumber);
		o.put("fabricante", prod.manufacturer);
		o.put("modelo", prod.model);
		o.put("telmex", "0");
		JSONArray fotos = new JSONArray();
		for (int i = 1; i <= prod.photos; i++) {
			JSONObject f = new JSONObject();
			f.put("url", photoUrl(prod, i));
			fotos.put(f);
		}
		o.put("fotos", fotos);
		o.put("excepcion", false);
		o.put("cupon_aplica_descuento", true);
		o.put("fpago_aplica_descuento", false);
		o.put("fpago_aplica_costo_envio", false);
		o.put("fpago_aplica_interes", false);
		o.put("precio_venta", money(prod.priceCents));
		o.put("precio6", money(prod.priceCents / 6));
		o.put("precio12", money(prod.priceCents / 12));
		o.put("precio12_telmex", money(prod.priceCents / 12));
		o.put("precio36", money(prod.priceCents / 36));
		o.put("promocion", promotions.contains(prod.id) ? "1" : "0");
		o.put("precio12_recibo_telmex", money(prod.priceCents / 12));
		o.put("precio24_recibo_telmex", money(prod.priceCents / 24));
		o.put("precio36_recibo_telmex", money(prod.priceCents / 36));
		return ok(o);
	}

	/** Photo n of a product, on the stand-in's own image service (see photo). */
	private String photoUrl(Product prod, int n) {
		return photoBase + "/?tp=p&id=" + prod.id + "&t=640x480&n=" + n;
	}

	/**
	 * Photo n of a product: a PNG of width x height in one colour, its hue from the id and its
	 * shade from n, so products and the photos of one product differ. null for an unknown id.
	 */
	synchronized byte[] photo(String id, int n, int width, int height) throws IOException {
		if (id == null || !products.containsKey(id))
			return null;
		double hue = Math.abs(id.hashCode()) * 0.618034 % 1;
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, Color.HSBtoRGB((float) hue, 0.6f, 0.95f - 0.2f * ((n - 1) % 4)));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	// ---------------------------------------------------------------- cart and purchase

	/** Prices a cart {"productId":"quantity"}; null when the coupon is unknown. */
	private Priced price(String cart, String coupon) {
		JSONObject items;
		try {
			items = new JSONObject(cart.trim().length() == 0 ? "{}" : cart);
		} catch (JSONException e) {
			throw new Fault("Parámetro carrito inválido");
		}
		int percent = 0;
		if (coupon.trim().length() > 0) {
			Integer p = coupons.get(coupon.trim().toUpperCase(Locale.ROOT));
			if (p == null)
				return null;
			percent = p.intValue();
		}
		Priced priced = new Priced();
		// Lines follow catalogue order, whatever the order of the cart's keys
		for (Product prod : products.values()) {
			if (!items.has(prod.id))
				continue;
			int quantity;
			try {
				quantity = Integer.parseInt(items.optString(prod.id, "").trim());
			} catch (NumberFormatException e) {
				throw new Fault("Cantidad inválida para el producto " + prod.id);
			}
			if (quantity < 1)
				continue;
			Line line = new Line();
			line.product = prod;
			line.quantity = quantity;
			line.totalCents = prod.priceCents * quantity;
			priced.lines.add(line);
			priced.subtotal += line.totalCents;
		}
		priced.discount = Math.round(priced.subtotal * percent / 100.0);
		priced.shipping = priced.lines.isEmpty() || priced.subtotal >= FREE_SHIPPING_FROM_CENTS ? 0 : SHIPPING_CENTS;
		priced.total = priced.subtotal - priced.discount + priced.shipping;
		return priced;
	}

	private JSONObject listarCarrito(String cart, String coupon) throws JSONException {
		Priced priced = price(cart, coupon);
		if (priced == null) {
			JSONObject status = new JSONObject();
			status.put("status", "Cupón no válido");
			return answer(1, status);
		}
		JSONArray lines = new JSONArray();
		for (Line line : priced.lines) {
			JSONObject o = new JSONObject();
			o.put("id", line.product.id);
			o.put("nombre", line.product.name);
			o.put("cantidad", String.valueOf(line.quantity));
			o.put("precio_unitario", money(line.product.priceCents));
			o.put("total", money(line.totalCents));
			lines.put(o);
		}
		JSONObject o = new JSONObject();
		o.put("status", coupon.trim().length() > 0 ? "Cupón aplicado" : "");
		o.put("subtotal", money(priced.subtotal));
		o.put("descuento", money(priced.discount));
		o.put("costo_envio", money(priced.shipping));
		o.put("total", money(priced.total));
		o.put("productos", lines);
		return ok(o);
	}

	private JSONObject caja(Params p) throws JSONException {
		String clientId = p.req("id_cliente");
		String addressId = p.req("id_direccion");
		String cart = p.req("carrito");
		String coupon = p.req("cupon");
		String type = p.req("tipo_pago").trim();
		if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type))
			throw new Fault("Parámetro tipo_pago inválido: " + type);
		String[] card = null;
		if ("1".equals(type)) {
			String[] names = {"nombre_tarjeta", "numero", "mes", "anio", "cvv"};
			card = new String[names.length];
			for (int i = 0; i < names.length; i++)
				card[i] = p.req(names[i]);
		}
		if (!customers.containsKey(clientId))
			return declined("Cliente no encontrado");
		Map<String, String> addr = addresses.get(addressId);
		if (addr == null || !addr.get("id_cliente").equals(clientId))
			return declined("Dirección no encontrada");
		Priced priced = price(cart, coupon);
		if (priced == null)
			return declined("Cupón no válido");
		if (priced.lines.isEmpty())
			return declined("El carrito está vacío");
		String status = "Pendiente de pago";
		if (card != null) {
			String[] plain = new String[card.length];
			for (int i = 0; i < card.length; i++) {
				plain[i] = decrypt(card[i]);
				if (plain[i] == null)
					return declined("Datos de tarjeta no válidos");
			}
			if (!plain[1].matches("[0-9]{13,19}") || !plain[4].matches("[0-9]{3,4}"))
				return declined("Datos de tarjeta no válidos");
			if (!approveCards)
				return declined("Pago rechazado");
			status = "Pagado";
		}
		Order order = new Order();
		order.id = String.valueOf(orders.size() + 1);
		order.number = String.format(Locale.US, "DC-%06d", Integer.valueOf(orders.size() + 1));
		order.clientId = clientId;
		order.addressId = addressId;
		order.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		order.status = status;
		order.token = UUID.randomUUID().toString().replace("-", "");
		order.priced = priced;
		orders.add(order);
		JSONObject o = new JSONObject();
		o.put("normalizado", order.number);
		o.put("total_venta", money(priced.total));
		o.put("num", order.token);
		return ok(o);
	}

	private JSONObject declined(String message) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("desicion", message);
		return answer(1, o);
	}

	/** Reverses Encoding.getAESandB64(card_key, text); null when the field does not decrypt. */
	private String decrypt(String field) {
		try {
			byte[] keyData = cardKey.getBytes("UTF-8");
			byte[] keyData16 = new byte[16];
			Arrays.fill(keyData16, (byte) 1);
			System.arraycopy(keyData, 0, keyData16, 0, Math.min(keyData.length, 16));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyData16, "AES"));
			byte[] plain = cipher.doFinal(java.util.Base64.getDecoder().decode(field.trim()));
			return new String(plain, Charset.forName("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- orders

	private JSONObject obtenerPedidos(String clientId) throws JSONException {
		JSONArray list = new JSONArray();
		// Newest order first; one row per product line of each order
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order order = orders.get(i);
			if (!order.clientId.equals(clientId))
				continue;
			for (Line line : order.priced.lines) {
				JSONObject o = new JSONObject();
				o.put("IdPedido", order.id);
				o.put("numeroPedido", order.number);
				o.put("pedidoColocado", order.date);
				o.put("Estatus", order.status);
				o.put("Producto", line.product.name);
				o.put("totalPedido", money(order.priced.total));
				o.put("foto", photoUrl(line.product, 1));
				o.put("Precio", money(line.product.priceCents));
				o.put("Cantidad", String.valueOf(line.quantity));
				list.put(o);
			}
		}
		return answer(customers.containsKey(clientId) ? 0 : 1, list);
	}

	private JSONObject detallePedido(String clientId, String orderId) throws JSONException {
		for (Order order : orders) {
			if (!order.id.equals(orderId) || !order.clientId.equals(clientId))
				continue;
			int units = 0;
			for (Line line : order.priced.lines)
				units += line.quantity;
			JSONObject o = new JSONObject();
			o.put("Id", order.clientId);
			o.put("Num_Pedido", order.number);
			o.put("Fecha", order.date);
			o.put("subtotal", money(order.priced.subtotal));
			o.put("total", money(order.priced.total));
			o.put("descuento", money(order.priced.discount));
			o.put("total_envio", money(order.priced.shipping));
			o.put("Cantidad", String.valueOf(units));
			return ok(o);
		}
		return answer(1, "Pedido no encontrado");
	}

	// ---------------------------------------------------------------- places

	private JSONObject estados() throws JSONException {
		JSONArray list = new JSONArray();
		for (State st : states) {
			JSONObject o = new JSONObject();
			o.put("id", st.id);
			o.put("nombre", st.name);
			list.put(o);
		}
		return ok(list);
	}

	private JSONObject municipios(String stateId) throws JSONException {
		JSONArray list = new JSONArray();
		for (State st : states) {
			if (!st.id.equals(stateId.trim()))
				continue;
			for (String[] m : st.municipalities) {
				JSONObject o = new JSONObject();
				o.put("id", m[0]);
				o.put("nombre", m[1]);
				list.put(o);
			}
			return ok(list);
		}
		return answer(1, list);
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject ok(Object respuesta) throws JSONException {
		return answer(0, respuesta);
	}

	private static JSONObject answer(int code, Object respuesta) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("codigo_ws", code);
		o.put("respuesta", respuesta);
		return o;
	}

	private static String money(long cents) {
		return String.format(Locale.US, "%d.%02d", Long.valueOf(cents / 100), Long.valueOf(cents % 100));
	}

	/** Lower case without accents, for case- and accent-insensitive matching. */
	static String fold(String s) {
		String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
		return n.toLowerCase(Locale.ROOT);
	}

	private static List<String> tokens(String text) {
		List<String> list = new ArrayList<String>();
		for (String t : fold(text).split("[^\\p{L}\\p{N}.]+")) {
			t = t.replaceAll("^\\.+|\\.+$", "");
			if (t.length() > 0)
				list.add(t);
		}
		return list;
	}

	private static boolean containsAll(String foldedName, List<String> tokens) {
		for (String t : tokens) {
			if (!foldedName.contains(t))
				return false;
		}
		return true;
	}

	/** Parameters of one call; a missing one is a Fault. */
	private static class Params {
		private final Map<String, String> values;

		Params(Map<String, String> values) {
			this.values = values;
		}

		String req(String name) {
			String v = values.get(name);
			if (v == null)
				throw new Fault("Falta el parámetro " + name);
			return v;
		}
	}
}
