/*
 * Holds process-wide mutable state in public static fields read and written across screens:
 * service and image base URLs, the logged-in customer, the cart and checkout choices, the category
 * tree, and screen and grid measures. Nothing synchronizes access, and every value lasts only as
 * long as the process.
 */
package com.valretec.mx.decompras.applicationdata;

import com.valretec.mx.decompras.model.Address;
import com.valretec.mx.decompras.model.Card;
import com.valretec.mx.decompras.model.Category;
import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.model.ExtendedCarrito;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Estado global de la aplicacion (solo miembros estaticos).
 */
public class ApplicationData {

	public enum OperationType { PayProcess, Modify }

	public enum DevicesTypes { Tablet, MiniTable, Phone }

	// Configuracion: los asignan el arranque y las pruebas
	public static String URL_WS = "http://localhost:8089/ws/soap";
	public static String URL_VERSION_BASE = "https://androidquery.appspot.com";
	public static String URL_IMG_BASE = "http://imgs.shop.example";
	public static String KEY_CARD = "dc-card-key-2014";

	public static final String PREFS_CATEGORIES_NUMBER = "PREFS_CATEGORIES_NUMBER";

	// Sesion (null = sin sesion)
	public static Cliente clientData = null;

	// Carrito y compra
	public static JSONObject carritoJson = null;
	public static ArrayList<ExtendedCarrito> arrayProducts = null;
	/**
	 * Starts as an empty string rather than null.
	 */
	public static String cupon_id = "";
	public static Address addressToSend = null;
	public static Card cardToSend = null;
	/**
	 * A plain flag, false until some screen sets it.
	 */
	public static boolean isFinishPurchase = false;

	// Categorias
	public static HashMap<String, String> childParentMap = new HashMap<String, String>();
	public static ArrayList<Category> allCategories = null;

	// Pantalla
	public static String img_size = "200x280";
	public static boolean isTablet = false;
	/**
	 * These screen and grid measures start at zero and stay zero until something assigns them.
	 */
	public static int ACTUAL_SCREEN_HEIGHT = 0;
	public static int ACTUAL_SCREEN_WIDTH = 0;
	public static int COLUMN_WIDTH = 0;
	public static int NUM_COLUMNS = 0;
	public static int COLUMN_HEIGHT = 0;
	public static DevicesTypes deviceType = DevicesTypes.Phone;
}
