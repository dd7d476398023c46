/*
 * Feeds each response parser a SOAP envelope built by envelope(), then checks the values it
 * extracts. These cover the service code, a client, the cart with its totals and error, a search
 * page with paging and filters, and a purchase outcome. The JSON is XML-escaped as the server
 * sends it, and the product name with angle brackets shows that it reads back restored.
 * ParserListarCarrito and ExtendedCarrito hold their results in static state, read after each
 * parse.
 */
package com.valretec.mx.decompras.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.model.ProductDataPage;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/** A response as the server sends it: the JSON, XML-escaped, inside <return>. */
	private static String envelope(String json) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:ns1=\"http://api.deals.example/v2/soap/\"><SOAP-ENV:Body><ns1:mResponse><return>"
				+ json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				+ "</return></ns1:mResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	@Test
	public void respuestaGivesTheCodeOrMinusOne() {
		assertEquals(2, new ParserRespuesta().parse(envelope("{\"codigo_ws\":2,\"respuesta\":\"El correo ya está registrado\"}")));
		// Without codigo_ws the result falls back to -1.
		assertEquals(-1, new ParserRespuesta().parse(envelope("{\"respuesta\":\"OK\"}")));
	}

	@Test
	public void clienteKeepsTheCodeOfARejectedLogin() {
		ParserCliente parser = new ParserCliente();
		// A rejected login gives no client, yet the parser keeps the service code for
		// getCodigoWS().
		assertNull(parser.parse(envelope("{\"codigo_ws\":1,\"respuesta\":\"Usuario o contraseña incorrectos\"}")));
		assertEquals(1, parser.getCodigoWS());
	}

	@Test
	public void listarCarritoReadsTheCartThenTheStatusOfAnError() {
		ArrayList<ExtendedCarrito> items = ParserListarCarrito.parse(envelope("{\"codigo_ws\":0,\"respuesta\":{\"status\":\"\","
				+ "\"subtotal\":\"800.00\",\"descuento\":\"0.00\",\"costo_envio\":\"99.00\",\"total\":\"899.00\","
				+ "\"productos\":[{\"id\":\"5\",\"nombre\":\"Audífonos <BT>\",\"cantidad\":\"2\",\"precio_unitario\":\"400.00\",\"total\":\"800.00\"}]}}"));
		assertEquals(1, items.size());
		assertEquals("Audífonos <BT>", items.get(0).getNombre());
		// The total is the response's own 899.00 (800.00 subtotal plus 99.00 shipping), not the
		// 800.00 line total.
		assertEquals(899.0, ExtendedCarrito.getTotalCompra(), 0.001);
		assertEquals(0, ParserListarCarrito.getCodigoError());

		// An error response gives null and leaves its code and status text in the static error
		// fields.
		assertNull(ParserListarCarrito.parse(envelope("{\"codigo_ws\":1,\"respuesta\":{\"status\":\"Cupón no válido\"}}")));
		assertEquals(1, ParserListarCarrito.getCodigoError());
		assertEquals("Cupón no válido", ParserListarCarrito.getStrError());
	}

	@Test
	public void searchFillsThePagingAndTheProducts() {
		ProductDataPage page = new ProductDataPage();
		ArrayList<Product> products = new ParserSearchProducts().parse(envelope("{\"resultados\":{\"dym\":\"false\",\"pagina_actual\":2,"
				+ "\"paginacion\":\"3\",\"prdTotales\":14,\"prdXPagina\":6,\"filtros\":{\"categorias\":[\"Audio\"],\"rango-precio\":[\"0-1000\"]},"
				+ "\"productos\":[{\"id\":\"5\",\"nombre\":\"Bocina\",\"precio\":450,\"seller\":\"Tienda Sur\"}]}}"), page);
		assertEquals(2, page.getPagina_actual());
		// The string "3" is read as the page count, and each filter list keeps its single entry.
		assertEquals(3, page.getTotal_paginas());
		assertEquals(14, page.getTotal_productos());
		assertEquals(6, page.getCantidad_mostrada());
		assertEquals("[Audio]", page.getArrayCategories().toString());
		assertEquals("[0-1000]", page.getArrayPrices().toString());
		assertEquals(1, products.size());
		// The numeric price 450 comes back as the string "450", and seller becomes the store.
		assertEquals("450", products.get(0).getPrecio());
		assertEquals("Tienda Sur", products.get(0).getTienda());
	}

	@Test
	public void purchaseGivesTheOrderOrTheDecision() {
		// A purchase gives the order number, sale total and num in that order, while a decline
		// gives only the decision text.
		assertEquals("[DC-000001, 10097.00, abc]", new ParserPurchase().parse(envelope("{\"codigo_ws\":0,\"respuesta\":"
				+ "{\"normalizado\":\"DC-000001\",\"total_venta\":\"10097.00\",\"num\":\"abc\"}}")).toString());
		assertEquals("[Pago rechazado]", new ParserPurchase().parse(envelope("{\"codigo_ws\":1,\"respuesta\":{\"desicion\":\"Pago rechazado\"}}")).toString());
	}
}
