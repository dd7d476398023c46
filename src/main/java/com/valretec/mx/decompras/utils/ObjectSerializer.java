package com.valretec.mx.decompras.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Convierte un objeto Serializable a texto (bytes de serializacion de Java en hexadecimal) para
 * guardarlo en SharedPreferences, y de regreso.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		ObjectOutputStream objOut = new ObjectOutputStream(bytesOut);
		objOut.writeObject(obj);
		objOut.close();
		return encodeBytes(bytesOut.toByteArray());
	}

	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0)
			return null;
		ObjectInputStream objIn = new ObjectInputStream(new ByteArrayInputStream(decodeBytes(str)));
		try {
			return objIn.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException("Clase no encontrada: " + e.getMessage());
		} finally {
			objIn.close();
		}
	}

	private static String encodeBytes(byte[] bytes) {
		StringBuilder strBuf = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			strBuf.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			strBuf.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return strBuf.toString();
	}

	private static byte[] decodeBytes(String str) throws IOException {
		if (str.length() % 2 != 0)
			throw new IOException("Texto serializado invalido");
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(str.charAt(i * 2), 16);
			int low = Character.digit(str.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0)
				throw new IOException("Texto serializado invalido");
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
