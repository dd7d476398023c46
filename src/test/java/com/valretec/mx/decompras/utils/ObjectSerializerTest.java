/*
 * Serializes a one-entry HashMap of Carrito through ObjectSerializer and back, checking that the
 * entry's fields survive and that an empty input yields null.
 */
package com.valretec.mx.decompras.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

import com.valretec.mx.decompras.model.Carrito;

public class ObjectSerializerTest {

	@Test
	public void aCartMapSurvivesTheRoundTrip() throws Exception {
		HashMap<String, Carrito> map = new HashMap<String, Carrito>();
		Carrito c = new Carrito();
		c.setId("7");
		c.setCantidad("3");
		map.put("7", c);

		@SuppressWarnings("unchecked")
		HashMap<String, Carrito> back = (HashMap<String, Carrito>) ObjectSerializer.deserialize(ObjectSerializer.serialize(map));
		assertEquals(1, back.size());
		assertEquals("7", back.get("7").getId());
		assertEquals("3", back.get("7").getCantidad());
		assertNull(ObjectSerializer.deserialize(""));
	}
}
