/*
 * Checks that priceFormat prefixes "$ ", groups thousands with commas and always shows two
 * decimals, padding "1234567.5" to ".50".
 */
package com.valretec.mx.decompras.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHelperTest {

	@Test
	public void priceFormatGroupsThousandsAndKeepsCents() {
		assertEquals("$ 999.00", StringHelper.priceFormat("999"));
		assertEquals("$ 1,000.00", StringHelper.priceFormat("1000"));
		assertEquals("$ 4,999.99", StringHelper.priceFormat("4999.99"));
		assertEquals("$ 1,234,567.50", StringHelper.priceFormat("1234567.5"));
	}
}
