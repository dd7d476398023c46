/*
 * Checks the cart and wish-list helpers of ManageStoredProduct against a started MainActivity.
 * Each test adds entries by id and checks that a second add with an id already stored returns 1
 * and leaves the first entry untouched. It then removes entries and reads the stored map back
 * through the application context. Two small builders create Carrito and Product values with only
 * the fields the assertions read.
 */
package com.valretec.mx.decompras.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import com.valretec.mx.decompras.AppTestBase;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.model.Carrito;
import com.valretec.mx.decompras.model.Product;

/** add/remove take the MainActivity (they refresh its badges), so these start it against the stand-in. */
public class ManageStoredProductTest extends AppTestBase {

	@Test
	public void theCartAddsRefusesADuplicateAndRemoves() throws Exception {
		MainActivity main = startMain();
		assertEquals(0, ManageStoredProduct.addToCart("101", main, carrito("101", "2")));
		assertEquals(0, ManageStoredProduct.addToCart("102", main, carrito("102", "1")));
		// Id 101 is added again with quantity 5. The expected 1, and the later read of "2", show
		// the duplicate is refused rather than merged or overwritten.
		assertEquals(1, ManageStoredProduct.addToCart("101", main, carrito("101", "5")));
		assertEquals("2", ManageStoredProduct.getMap(RuntimeEnvironment.getApplication()).get("101").getCantidad());
		// The badge counts distinct cart entries (101 and 102), not units, which would give 2 + 1
		// = 3.
		assertEquals("2", ((TextView) main.findViewById(R.id.txtBacthCount)).getText().toString());

		ManageStoredProduct.removeFromCart("101", main);
		// Removing an id that was never added must not throw and must leave 102 in place.
		ManageStoredProduct.removeFromCart("999", main);
		assertEquals("[102]", ManageStoredProduct.getMap(RuntimeEnvironment.getApplication()).keySet().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.txtBacthCount)).getText().toString());
	}

	@Test
	public void theWishListAddsRefusesADuplicateAndRemoves() throws Exception {
		MainActivity main = startMain();
		assertEquals(0, ManageStoredProduct.addToListWish("201", main, product("201", "Primero")));
		// The duplicate carries a different name, and the later read of "Primero" proves the first
		// product was kept.
		assertEquals(1, ManageStoredProduct.addToListWish("201", main, product("201", "Otro")));
		assertEquals(0, ManageStoredProduct.addToListWish("202", main, product("202", "Segundo")));
		assertEquals("Primero", ManageStoredProduct.getListWish(RuntimeEnvironment.getApplication()).get("201").getNombre());

		ManageStoredProduct.removeFromListWish("201", main);
		assertEquals("[202]", ManageStoredProduct.getListWish(RuntimeEnvironment.getApplication()).keySet().toString());
	}

	/**
	 * Only id and cantidad are set, since those are the only fields the assertions read back.
	 */
	private static Carrito carrito(String id, String cantidad) {
		Carrito c = new Carrito();
		c.setId(id);
		c.setCantidad(cantidad);
		return c;
	}

	private static Product product(String id, String nombre) {
		Product p = new Product();
		p.setId(id);
		p.setNombre(nombre);
		return p;
	}
}
