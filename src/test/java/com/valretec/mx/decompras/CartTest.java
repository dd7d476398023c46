/*
 * Drives the cart and the wish list through the app's screens: each test starts the main activity,
 * waits for the promotions, taps rows, buttons and dialog buttons, and reads back the cart badge,
 * the drawer counts and the price texts. After every tap the helpers call idle(), so the dialog,
 * toast or fragment it causes is in place before the next assertion runs.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.widget.EditText;

@Config(qualifiers = "h1500dp")
public class CartTest extends AppTestBase {

	/**
	 * Returns only once "Mouse inalámbrico" shows in the promotions list, so later taps find their
	 * promotion rows already loaded.
	 */
	private MainActivity startWithPromotions() {
		MainActivity main = startMain();
		waitShowing(main, R.id.lstVwPromotions, "Mouse inalámbrico");
		return main;
	}

	/** Taps a button of the row showing this product. */
	private static void tap(MainActivity main, int list, String product, int button) {
		// Finds the row by the product text it shows and then the button inside that row, so one
		// helper serves the promotions, cart and wish list grids.
		rowWith(main.findViewById(list), product).findViewById(button).performClick();
		idle();
	}

	private static String dialogMessage() {
		// Reads whichever alert dialog was shown last, so it must come right after the action that
		// opens the expected dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Answers the latest dialog with its button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static void waitToast(final String text) {
		waitUntil(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String badge(MainActivity main) {
		// An empty cart hides the badge, and then this gives "" instead of the hidden view's text.
		return main.findViewById(R.id.txtBacthCount).isShown() ? text(main, R.id.txtBacthCount) : "";
	}

	private static String totals(MainActivity main) {
		// Joins subtotal, discount, shipping and total with single spaces, so one assertion checks
		// all four, e.g. "$ 3,248.00 $ 0.00 $ 0.00 $ 3,248.00".
		return text(main, R.id.txtShoppingCartSubTotal) + " " + text(main, R.id.txtShoppingCartDescuento) + " "
				+ text(main, R.id.txtShoppingCartCostoEnvio) + " " + text(main, R.id.txtShoppingCartTotal);
	}

	@Test
	public void addsToTheCartFromAPromotionAndFromDetailsOnce() {
		MainActivity main = startWithPromotions();
		assertEquals("", badge(main));
		// The cart icon on a promotion row adds at once, and after "Seguir comprando" the badge
		// and the drawer both count 1.
		tap(main, R.id.lstVwPromotions, "Celular Andino 5 pulgadas 16GB", R.id.imgViewAddCart);
		assertEquals("Tu producto ha sido agregado satisfactoriamente.", dialogMessage());
		answer(AlertDialog.BUTTON_NEGATIVE); // Seguir comprando
		assertEquals("1", badge(main));
		assertEquals("1", drawerCount(main, "Carrito"));

		tap(main, R.id.lstVwPromotions, "Televisión LED 32 pulgadas HD", R.id.rLContentItem);
		waitShowing(main, R.id.container, "SKU: 101");
		main.findViewById(R.id.btn_agregar_carrito).performClick();
		assertEquals("Tu producto ha sido agregado satisfactoriamente.", dialogMessage());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("2", badge(main));
		// A second add of the same product is refused with its own message and leaves both counts
		// at 2, so the cart holds each product once.
		main.findViewById(R.id.btn_agregar_carrito).performClick();
		assertEquals("Este producto ya se encuentra en tu carrito.", dialogMessage());
		assertEquals("2", badge(main));
		assertEquals("2", drawerCount(main, "Carrito"));

		// The positive answer on that refusal dialog still leads to the cart screen, which lists
		// both products.
		answer(AlertDialog.BUTTON_POSITIVE); // Ir al carrito
		waitShowing(main, R.id.pull_refresh_grid_carrito, "Celular Andino 5 pulgadas 16GB");
		assertEquals("Carrito", main.getTitle().toString());
		assertTrue(shownTexts(main.findViewById(R.id.pull_refresh_grid_carrito)).contains("Televisión LED 32 pulgadas HD"));
	}

	@Test
	public void theWishListAddsListsAndRemoves() {
		final MainActivity main = startWithPromotions();
		tap(main, R.id.lstVwPromotions, "Horno de microondas 1.1 pies", R.id.imgViewAddFav);
		waitToast("Lista de deseos. El producto se agregó satisfactoriamente.");
		tap(main, R.id.lstVwPromotions, "Horno de microondas 1.1 pies", R.id.imgViewAddFav);
		waitToast("Lista de deseos. Este producto ya se encuentra en tu lista");
		tap(main, R.id.lstVwPromotions, "Mouse inalámbrico", R.id.rLContentItem);
		waitShowing(main, R.id.container, "SKU: 114");
		main.findViewById(R.id.btn_agregar_favorito).performClick();
		waitToast("Lista de deseos. El producto se agregó satisfactoriamente.");
		assertEquals("2", drawerCount(main, "Lista de deseos"));
		// The wish list is counted apart from the cart, which stays at 0 although two products
		// were marked.
		assertEquals("0", drawerCount(main, "Carrito"));

		clickDrawer(main, "Lista de deseos");
		waitShowing(main, R.id.pull_refresh_grid_results, "Horno de microondas 1.1 pies\nprecio: $ 1,899.00");
		waitShowing(main, R.id.pull_refresh_grid_results, "Mouse inalámbrico\nprecio: $ 249.00");
		tap(main, R.id.pull_refresh_grid_results, "Horno de microondas 1.1 pies", R.id.img_erase_list_wish);
		assertEquals("¿Desea eliminar el artículo de su lista de deseos?", dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE);
		// The row goes only after the confirmation is answered, so this polls the grid until no
		// text contains "Horno".
		waitUntil("the removal", new Callable<Boolean>() {
			public Boolean call() {
				return !shownTexts(main.findViewById(R.id.pull_refresh_grid_results)).contains("Horno");
			}
		});
		assertEquals("Mouse inalámbrico\nprecio: $ 249.00\nEliminar\n", shownTexts(main.findViewById(R.id.pull_refresh_grid_results)));
		assertEquals("1", drawerCount(main, "Lista de deseos"));
	}

	@Test
	public void theCartPricesItsLinesAndFollowsQuantityAndRemoval() {
		MainActivity main = startWithPromotions();
		for (String product : new String[] { "Celular Andino 5 pulgadas 16GB", "Mouse inalámbrico" }) {
			tap(main, R.id.lstVwPromotions, product, R.id.imgViewAddCart);
			answer(AlertDialog.BUTTON_NEGATIVE);
		}
		main.findViewById(R.id.icon_Notification).performClick(); // the cart badge in the action bar
		waitShowing(main, R.id.pull_refresh_grid_carrito, "Mouse inalámbrico");
		assertEquals("Celular Andino 5 pulgadas 16GB\nPrecio: $ 2,999.00\n-\n1\n+\nTotal: $ 2,999.00\n",
				shownTexts(rowWith(main.findViewById(R.id.pull_refresh_grid_carrito), "Celular")));
		// Subtotal 2,999.00 + 249.00 = 3,248.00, with no discount and no shipping at this amount.
		assertEquals("$ 3,248.00 $ 0.00 $ 0.00 $ 3,248.00", totals(main));

		// Plus raises the mouse to 2, so its line becomes 2 × 249.00 = 498.00 and the subtotal
		// 2,999.00 + 498.00 = 3,497.00.
		tap(main, R.id.pull_refresh_grid_carrito, "Mouse inalámbrico", R.id.btnCarritoMore);
		waitShowing(main, R.id.pull_refresh_grid_carrito, "Total: $ 498.00");
		assertEquals("$ 3,497.00 $ 0.00 $ 0.00 $ 3,497.00", totals(main));

		tap(main, R.id.pull_refresh_grid_carrito, "Celular Andino 5 pulgadas 16GB", R.id.imgCarritoErase);
		assertEquals("¿Desea eliminar el artículo de su carrito?", dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE);
		// Without the phone the subtotal is 498.00, and with shipping the total is 498.00 + 99.00
		// = 597.00, the text awaited here.
		waitShowing(main, R.id.container, "$ 597.00");
		assertFalse(shownTexts(main.findViewById(R.id.pull_refresh_grid_carrito)).contains("Celular"));
		// under $ 1,000 the shipping is charged
		assertEquals("$ 498.00 $ 0.00 $ 99.00 $ 597.00", totals(main));
		assertEquals("1", badge(main));
		assertEquals("1", drawerCount(main, "Carrito"));
	}

	@Test
	public void aValidCouponDiscountsAndAnUnknownOneIsRefused() {
		MainActivity main = startWithPromotions();
		tap(main, R.id.lstVwPromotions, "Celular Andino 5 pulgadas 16GB", R.id.imgViewAddCart);
		answer(AlertDialog.BUTTON_POSITIVE);
		waitShowing(main, R.id.container, "$ 2,999.00");
		((EditText) main.findViewById(R.id.FontEditCupon)).setText("DESC10");
		main.findViewById(R.id.btnShoppingCartApply).performClick();
		waitToast("Cupón aplicado");
		// Waits on the total's leading digits only; the discount 299.90 is a tenth of 2,999.00,
		// leaving 2,999.00 − 299.90 = 2,699.10.
		waitShowing(main, R.id.container, "$ 2,699.");
		assertEquals("$ 2,999.00 $ 299.90 $ 0.00 $ 2,699.10", totals(main));
		// While a coupon is in force the apply button becomes the remove button; a second click
		// takes the discount off and restores "Aplicar".
		assertEquals("Quitar cupón", text(main, R.id.btnShoppingCartApply));

		main.findViewById(R.id.btnShoppingCartApply).performClick(); // Quitar cupón
		waitShowing(main, R.id.container, "Aplicar");
		assertEquals("$ 2,999.00 $ 0.00 $ 0.00 $ 2,999.00", totals(main));

		((EditText) main.findViewById(R.id.FontEditCupon)).setText("NOEXISTE");
		main.findViewById(R.id.btnShoppingCartApply).performClick();
		// An unknown code is refused by toast and changes neither the totals nor the button label.
		waitToast("Cupón no válido");
		waitShowing(main, R.id.container, "$ 2,999.00");
		assertEquals("$ 2,999.00 $ 0.00 $ 0.00 $ 2,999.00", totals(main));
		assertEquals("Aplicar", text(main, R.id.btnShoppingCartApply));
	}
}
