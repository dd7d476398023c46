/*
 * Formats price strings for display and unescapes HTML entities in text.
 */
package com.valretec.mx.decompras.utils;

import org.apache.commons.lang.StringEscapeUtils;

public class StringHelper {
	
	/**
	 * For example, "1234567.5" gives cents "50" and "$ 1,234,567.50". Cents are cut, not rounded
	 * ("3.456" gives "45"), and only the last two thousand groups get commas.
	 */
	public static String priceFormat(String price){
		int dotPos = price.indexOf('.');
		String cents = "00";
		if(dotPos > 0){
			cents = (price.substring(dotPos+1)+"00").substring(0,2);
			price = price.substring(0,dotPos);
		}
		String res = price;
		if(price.length()> 3){
			res = price.substring(0, price.length()-3)+","+price.substring(price.length()-3, price.length()) ;
			if(price.length()> 6){
				res = price.substring(0, price.length()-6)+","+price.substring(price.length()-6, price.length()-3)+","+price.substring(price.length()-3, price.length()) ;
			}
		}
		return "$ "+res+"."+cents;
	}
	
	public static String ut8ToAscii(String encoded){
		// The literal "null", in any case, becomes "n.d.".
		return encoded.equalsIgnoreCase("null")? "n.d." :StringEscapeUtils.unescapeHtml(encoded);
	}
	
	
}
