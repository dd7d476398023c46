/*
 * Places a deposit order for product 102 through the shared checkout steps, then opens "Mis
 * pedidos" to find it listed as pending payment and reads its amounts on the details screen.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 16: my orders and an order's details. */
public class OrdersTest extends CheckoutSteps {

	@Test
	public void anOrderPlacedNowIsListedAndItsDetailsShow() {
		MainActivity main = loggedInCart("102");
		placeDepositOrder(main);

		clickDrawer(main, "Mis pedidos");
		waitShowing(main, R.id.pull_refresh_grid_results, "#Pedido:  DC-000001");
		String row = shownTexts(rowWith(main.findViewById(R.id.pull_refresh_grid_results), "DC-000001"));
		assertTrue(row, row.contains("Pantalla LED 50 pulgadas Full HD") && row.contains("Estado: Pendiente de pago"));

		clickRow(main.findViewById(R.id.pull_refresh_grid_results), "DC-000001");
		waitShown(main, R.id.details_container);
		assertEquals("Pantalla LED 50 pulgadas Full HD", text(main, R.id.txtDetailOrderName));
		// The details write amounts as "$9999.00", with no space or thousands separator, and
		// shipping is 0.00 at this price, so the total equals the subtotal.
		assertEquals("$9999.00", text(main, R.id.txtDetailOrderSubTotal));
		assertEquals("$0.00", text(main, R.id.txtDetailOrderConstoEnvio));
		assertEquals("$9999.00", text(main, R.id.txtDetailOrderTotal));
	}
}
