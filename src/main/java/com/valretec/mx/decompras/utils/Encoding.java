/*
 * Builds an HTTP Basic authorization header from a fixed credential string, and encrypts text with
 * AES under a 16-byte key, returning the ciphertext as Base64.
 */
package com.valretec.mx.decompras.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.Normalizer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Encoding {

	public static String getAuthorizarion(){
		Base64 b64 = new Base64();
        // NFD splits accented letters into a base letter plus combining marks, and the regex then
        // drops every non-ASCII char, so "é" becomes "e".
        String credentials  = Normalizer.normalize("USERNAME:PASSWORD", Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]",""); 
        return "Basic " + new String(b64.encode(credentials.getBytes()));
	}
	
	@SuppressLint("TrulyRandom")
	public static String getAESandB64(String key, String text) {
		String encryptedText = "";
		try {
			byte[] keyData	= key.getBytes("UTF-8");
			// AES key is padded with 1s or truncated to 16 bytes
			byte[] keyData16= new byte[16];
			Arrays.fill(keyData16, (byte)1);
			System.arraycopy(keyData, 0, keyData16, 0, Math.min(keyData.length, 16));
			// The text is encoded with the platform default charset, while the key uses UTF-8.
			byte[] textData = text.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(keyData16, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(textData);
			Base64 b64 = new Base64();
			encryptedText = new String(b64.encode(encrypted));
			Log.i("getAESandB64", encryptedText);
		} catch (Exception e){
			e.printStackTrace();
		}
		// Any failure is only printed, so the caller gets an empty string.
		return encryptedText;
	}
}
