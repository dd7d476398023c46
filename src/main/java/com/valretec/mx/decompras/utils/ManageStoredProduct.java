/*
 * Keeps the shopping cart and the wish list as serialized HashMaps keyed by product id, both in
 * one private SharedPreferences file. Each modifying method loads the stored string (a serialized
 * empty map when the key is absent), deserializes it with ObjectSerializer, changes the map and
 * writes it back with commit. Cart changes then push the new count to MainActivity's badge and
 * sliding menu; wish-list changes update only the sliding menu. Helpers convert the maps to lists
 * and back.
 */
package com.valretec.mx.decompras.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.model.Carrito;
import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.model.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ManageStoredProduct {
	
	/**
	 * Exceptions are only printed, so a failed deserialization returns null and callers must check
	 * for it.
	 */
	public static HashMap<String, Carrito> getMap(Context context){
		HashMap<String, Carrito> carritoProducts = null;
		SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);
		try {
			final String strData = prefs.getString("CARRITO_DECOMPRAS_ADSA", ObjectSerializer.serialize(new HashMap<String, Carrito>()));
			carritoProducts = (HashMap<String, Carrito>) ObjectSerializer.deserialize(strData);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return carritoProducts;
	}
	
	public static HashMap<String, Product> getListWish(Context context){
		HashMap<String, Product> listWish = null;
		SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);
		try {
			final String strData = prefs.getString("LIST_WISH_KEY_ADSA", ObjectSerializer.serialize(new HashMap<String, Product>()));
			listWish = (HashMap<String, Product>) ObjectSerializer.deserialize(strData);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listWish;
	}
	
	/**
	 * The list follows HashMap iteration order, not insertion order; an empty map gives an empty
	 * list and a null map throws NullPointerException.
	 */
	public static ArrayList<Product> lisWishMapToArrayList(HashMap<String, Product> listWish){
		ArrayList<Product> arrListWish= new ArrayList<Product>();
		if(!listWish.isEmpty()){
			for(String key : listWish.keySet()){
				arrListWish.add(listWish.get(key));
			}
			return arrListWish;
		} else {
			return arrListWish;
		}
	}
	
	/**
	 * Same conversion as for the wish list, in HashMap iteration order.
	 */
	public static ArrayList<Carrito> carritoMapToArrayList(HashMap<String, Carrito> carritoMap){
		ArrayList<Carrito> carritoList = new ArrayList<Carrito>();
		if(!carritoMap.isEmpty()){
			for(String key : carritoMap.keySet()){
				carritoList.add(carritoMap.get(key));
			}
			return carritoList;
		} else {
			return carritoList;
		}
	}
	
	/**
	 * Removes only when an entry exists under the id and its own getId equals that id; otherwise
	 * nothing is written or refreshed.
	 */
	public static void removeFromCart(String id, MainActivity context) throws ClassNotFoundException {
		HashMap<String, Carrito> carritoMap = null;
		SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    try {
	        String strData = prefs.getString("CARRITO_DECOMPRAS_ADSA", ObjectSerializer.serialize(new HashMap<String, Carrito>()));
	        carritoMap = (HashMap<String, Carrito>) ObjectSerializer.deserialize(strData);
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    if(carritoMap != null )
		{
	        Carrito checkExists = carritoMap.get(id);
	        // Existe
	        if(checkExists!= null && checkExists.getId().equals(id)){
	    	    carritoMap.remove(id);
	    	    try {
	    	    	editor.putString("CARRITO_DECOMPRAS_ADSA", ObjectSerializer.serialize(carritoMap));
	    	    	
	    	    	// These refreshes run only if serialization succeeded; if it throws, commit
	    	    	// still runs but with no new value, so storage keeps the old cart.
	    	    	context.refreshBatchCart(String.valueOf(carritoMap.size()));
	    	    	context.getFragmentSlindingMenu().refreshNumCarrito(carritoMap.size());
	    	    } catch (IOException e) {
	    	    	e.printStackTrace();
	    	    }
	    	    editor.commit();
	        } 
		} 
	}
	
	//Función que guarda datos de un producto en MAP global
	public static int addToCart(String id, MainActivity context, Carrito productoCarrito) throws ClassNotFoundException {
		// Return codes are 0 when added, 1 when the id is already in the cart (nothing changes),
		// and 2 when the map cannot be loaded or serialized.
		int result = 0;
		HashMap<String, Carrito> carritoMap = null;
		SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();	    
	    try {
	        String strData = prefs.getString("CARRITO_DECOMPRAS_ADSA", ObjectSerializer.serialize(new HashMap<String, Carrito>()));
	        carritoMap = (HashMap<String, Carrito>) ObjectSerializer.deserialize(strData);
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    if(carritoMap != null )
		{
	        Carrito checkExists = carritoMap.get(id);
	        // Existe
	        if(checkExists!= null && checkExists.getId().equals(id)){
	        	return 1;
	        } else {
	    		// The key is the id argument, which the existence check above compares with the
	    		// stored object's getId.
	    		carritoMap.put(id, productoCarrito);
	    	    try {
	    	    	editor.putString("CARRITO_DECOMPRAS_ADSA", ObjectSerializer.serialize(carritoMap));
	    	    } catch (IOException e) {
	    	    	e.printStackTrace();
	    	    	return 2;
	    	    }
	    	    // The commit runs before the UI refresh, so the displayed count matches what was
	    	    // stored.
	    	    editor.commit();
	    	    context.refreshBatchCart( String.valueOf(carritoMap.size()));
	    	    context.getFragmentSlindingMenu().refreshNumCarrito(carritoMap.size());
	        }
		} else {
			//fallo
			return 2;
		}
		return result;
	}
	
	/**
	 * Overwrites the whole stored cart with the given elements; through arrayListToHash, duplicate
	 * ids keep only the last element.
	 */
	public static void storeCartMap(ArrayList<Carrito> carritoElements, Context context){
		SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    try {
	    	editor.putString("CARRITO_DECOMPRAS_ADSA", ObjectSerializer.serialize(arrayListToHash(carritoElements)));
	    	editor.commit();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}
	
	public static HashMap<String, Carrito> arrayListToHash(ArrayList<Carrito> elementos){
		HashMap<String, Carrito> hash = new HashMap<String, Carrito>();
		// A later element with the same id replaces an earlier one, e.g. [A(id "5"), B(id "5")]
		// gives {"5": B}.
		for(Carrito elemento : elementos){
			hash.put(elemento.getId(), elemento);
		}
		return hash;
	}
	
	/**
	 * Only id and cantidad are copied into each plain Carrito; every other ExtendedCarrito field
	 * is dropped.
	 */
	public static ArrayList<Carrito> extendedToNormal(ArrayList<ExtendedCarrito> extendedArray){
		ArrayList<Carrito> normalArray = new ArrayList<Carrito>();
		for(ExtendedCarrito xCarrito : extendedArray){
			Carrito normal = new Carrito();
			normal.setId(xCarrito.getId());
			normal.setCantidad(xCarrito.getCantidad());
			normalArray.add(normal);
		}
		return normalArray;
	}
	
	/**
	 * Uses the same 0/1/2 return codes as addToCart, but only the sliding-menu wish-list count is
	 * refreshed.
	 */
	public static int addToListWish(String id, MainActivity context, Product productoListWish) throws ClassNotFoundException {
		int result = 0;
		HashMap<String, Product> listWish = null;
		SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();	    
	    try {
	        String strData = prefs.getString("LIST_WISH_KEY_ADSA", ObjectSerializer.serialize(new HashMap<String, Product>()));
	        listWish = (HashMap<String, Product>) ObjectSerializer.deserialize(strData);
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    if(listWish != null )
		{
	        Product checkExists = listWish.get(id);
	        // Existe
	        if(checkExists!= null && checkExists.getId().equals(id)){
	        	return 1;
	        } else {
	        	listWish.put(id, productoListWish);
	    	    try {
	    	    	editor.putString("LIST_WISH_KEY_ADSA", ObjectSerializer.serialize(listWish));
	    	    } catch (IOException e) {
	    	    	e.printStackTrace();
	    	    	return 2;
	    	    }
	    	    editor.commit();
	    	    context.getFragmentSlindingMenu().refreshNumListWish(listWish.size());
	        }
		} else {
			//fallo
			return 2;
		}
		return result;
	}
	
	/**
	 * Mirrors removeFromCart for the wish list: it removes only a matching entry and writes
	 * nothing otherwise.
	 */
	public static void removeFromListWish(String id, MainActivity context) throws ClassNotFoundException {
		HashMap<String, Product> listWishMap = null;
		SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    try {
	        String strData = prefs.getString("LIST_WISH_KEY_ADSA", ObjectSerializer.serialize(new HashMap<String, Product>()));
	        listWishMap = (HashMap<String, Product>) ObjectSerializer.deserialize(strData);
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    if(listWishMap != null )
		{
	        Product checkExists = listWishMap.get(id);
	        // Existe
	        if(checkExists!= null && checkExists.getId().equals(id)){
	    	    listWishMap.remove(id);
	    	    try {
	    	    	editor.putString("LIST_WISH_KEY_ADSA", ObjectSerializer.serialize(listWishMap));
	    	    	// The count is refreshed before commit and is skipped when serialization
	    	    	// throws.
	    	    	context.getFragmentSlindingMenu().refreshNumListWish(listWishMap.size());
	    	    } catch (IOException e) {
	    	    	e.printStackTrace();
	    	    }
	    	    editor.commit();
	        } 
		} 
	}
}
