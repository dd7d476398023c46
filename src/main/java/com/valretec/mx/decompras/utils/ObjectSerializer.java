/*
 * serialize writes the object with ObjectOutputStream into a memory buffer and Base64-encodes the
 * bytes as UTF-8 text. deserialize decodes that text and reads the object back. Any failure
 * reaches the caller as an IOException.
 */
package com.valretec.mx.decompras.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;

/**
 * Convierte un objeto Serializable a texto (bytes de serializacion de Java en Base64) para
 * guardarlo en SharedPreferences, y de regreso.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		ObjectOutputStream objOut = new ObjectOutputStream(bytesOut);
		objOut.writeObject(obj);
		// Closing flushes the buffered bytes of the object stream into bytesOut; reading the
		// buffer before that could give incomplete data.
		objOut.close();
		return new String(new Base64().encode(bytesOut.toByteArray()), "UTF-8");
	}

	public static Object deserialize(String str) throws IOException {
		// Null or empty text returns null instead of throwing, so a missing stored value reads as
		// no object.
		if (str == null || str.length() == 0)
			return null;
		ObjectInputStream objIn = new ObjectInputStream(new ByteArrayInputStream(new Base64().decode(str.getBytes("UTF-8"))));
		try {
			return objIn.readObject();
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is wrapped so that callers only have to handle IOException.
			throw new IOException("Clase no encontrada: " + e.getMessage());
		} finally {
			objIn.close();
		}
	}
}
