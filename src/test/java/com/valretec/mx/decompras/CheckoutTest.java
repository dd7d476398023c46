/*
 * Walks the order flow from a cart holding one product: the login that "Colocar pedido" asks for
 * when logged out, choosing or adding an address, then paying by deposit, card or PayPal. Each
 * test chains the shared steps of CheckoutSteps in order (open the cart, log in, choose the
 * address, pick a payment), and the test server in the server field answers every request. The
 * later tests check that a confirmed order empties the stored cart even after going back or after
 * a retry, while a declined card leaves it.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StoreServer;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.utils.ManageStoredProduct;

/** Job 10: placing an order from the cart. */
public class CheckoutTest extends CheckoutSteps {

	@Test
	public void placingAnOrderLoggedOutAsksForTheSessionThenOffersTheAddresses() {
		MainActivity main = openCartWith("101");
		main.findViewById(R.id.btnShoppingCartColocar).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Logged out, placing the order starts the account screen with the session action, and no
		// client data exists yet.
		assertEquals(MyAccount.SESION, next.getAction());
		assertEquals(null, ApplicationData.clientData);

		logIn(next);
		chooseAddress(main);
		String shown = shownTexts(main.findViewById(R.id.container));
		assertTrue(shown, shown.contains("Dirección de envío") && shown.contains("Av. Patria 1200")
				&& shown.contains("Enviar a esta dirección"));
	}

	@Test
	public void aNewAddressIsCheckedSavedAndOffered() {
		final MainActivity main = loggedInCart("101");
		main.findViewById(R.id.btnShoppingCartColocar).performClick();
		waitShown(main, R.id.gridViewAddresses);
		shadowOf(main).clickMenuItem(2); // the list's "Agregar dirección" item
		idle();
		// The add-address form is a dialog fragment found by its tag; saving it empty marks the
		// postal code as required.
		final View form = dialog(main, "UPDATE_DIRECCION_fragment");
		form.findViewById(R.id.btnSaveAddress).performClick();
		assertEquals("Campo obligatorio", ((EditText) form.findViewById(R.id.editTextAddressCP)).getError().toString());

		// Field ids and their values are parallel arrays in the same order; once saved, the new
		// address shows in the address grid.
		int[] ids = {R.id.editTextAddressNombre, R.id.editTextAddressCalle, R.id.editTextAddressColonia, R.id.editTextAddressCP,
				R.id.editTextAddressCiudad, R.id.editTextAddressEstado, R.id.editTextAddressLada, R.id.editTextAddressTelefono};
		String[] values = {"Ana Pérez", "Calle Luna 7", "Centro", "44100", "Guadalajara", "Jalisco", "33", "87654321"};
		for (int i = 0; i < ids.length; i++)
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		form.findViewById(R.id.btnSaveAddress).performClick();
		waitShowing(main, R.id.gridViewAddresses, "Calle Luna 7");
	}

	@Test
	public void aDepositOrderIsVerifiedCompletedAndEmptiesTheCart() {
		final MainActivity main = loggedInCart("101");
		chooseAddress(main).findViewById(R.id.txtOptionsPayDeposito).performClick();
		String review = shownTexts(waitShown(main, R.id.button_purchase).getRootView());
		assertTrue(review, review.contains("Televisión LED 32 pulgadas HD") && review.contains("Av. Patria 1200")
				&& review.contains("Depósito bancario"));

		main.findViewById(R.id.button_purchase).performClick();
		// The order number and the deposit data arrive with the same answer, so the wait needs
		// both; the amount 4,999.00 is the television's price with no shipping added.
		waitUntil("the order and the deposit data", new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.fin_compra_pedido).equals("DC-000001") && text(main, R.id.deposit_4).length() > 0;
			}
		});
		assertEquals("Cuenta: 0123456789", text(main, R.id.deposit_3));
		assertEquals("Monto: $ 4,999.00", text(main, R.id.deposito_monto));
		assertCartEmpty(main);
	}

	@Test
	public void anOrderConfirmedAfterTheShopperWentBackStillEmptiesTheCart() {
		MainActivity main = loggedInCart("101");
		chooseAddress(main).findViewById(R.id.txtOptionsPayDeposito).performClick();
		waitShown(main, R.id.button_purchase).performClick();
		// Goes back while the order request is still out; waitForTasks lets it finish, and it must
		// still empty the cart and set the finished-purchase flag.
		main.onBackPressed(); // before the answer arrives
		waitForTasks();
		assertCartEmpty(main);
		assertTrue(ApplicationData.isFinishPurchase);
	}

	@Test
	public void aLostConnectionOffersARetryThatPlacesTheOrder() throws Exception {
		final MainActivity main = loggedInCart("101");
		chooseAddress(main).findViewById(R.id.txtOptionsPayDeposito).performClick();
		waitShown(main, R.id.button_purchase);
		// Keeps the port so the restarted server answers at the base URL the app already uses;
		// with the server stopped the purchase fails and the retry icon shows.
		int port = new URL(server.baseUrl()).getPort();
		server.stop();
		main.findViewById(R.id.button_purchase).performClick();
		// The retry icon is taken from the verification fragment before the wait, so the same view
		// is polled and then clicked.
		final View retry = main.getSupportFragmentManager().findFragmentByTag("FragmentVerifyPO1").getView().findViewById(R.id.imgTryAgain);
		waitUntil("the retry", new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});

		server = StoreServer.start(port);
		retry.performClick();
		waitUntil("the order", new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.fin_compra_pedido).equals("DC-000001") && text(main, R.id.deposit_1).length() > 0;
			}
		});
		assertCartEmpty(main);
	}

	@Test
	public void aCardIsCheckedVerifiedAndItsDeclineShown() {
		final MainActivity main = loggedInCart("101");
		View options = chooseAddress(main);
		options.findViewById(R.id.txtOptionsPayVisaMaster).performClick();
		options.findViewById(R.id.buttonSave).performClick();
		// Saving the card form empty flags the third number group and shows the failure text.
		assertEquals("Campo obligatorio", ((EditText) options.findViewById(R.id.editTextNumCard3)).getError().toString());
		assertTrue(options.findViewById(R.id.tViewFailure).isShown());

		int[] ids = {R.id.editTextNombreTarjeta, R.id.editTextNumCard1, R.id.editTextNumCard2, R.id.editTextNumCard3,
				R.id.editTextNumCard4, R.id.editTextSecurityCode};
		String[] values = {"ANA PEREZ", "4111", "1111", "1111", "1111", "123"};
		for (int i = 0; i < ids.length; i++)
			((EditText) options.findViewById(ids[i])).setText(values[i]);
		options.findViewById(R.id.buttonSave).performClick();
		waitShown(main, R.id.button_purchase);
		// The four groups join into one number: "4111" + "1111" + "1111" + "1111" gives
		// 4111111111111111; the deposit block stays hidden for a card.
		assertEquals("4111111111111111", text(main, R.id.card_number));
		assertEquals(View.GONE, main.findViewById(R.id.fin_compra_container_deposito).getVisibility());

		main.findViewById(R.id.button_purchase).performClick();
		waitUntil("the declined payment", new Callable<Boolean>() {
			public Boolean call() {
				return "Pago rechazado".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the decline toast the flipper is still on its first child and the cart keeps its
		// single product.
		assertEquals(0, ((ViewAnimator) main.findViewById(R.id.viewFlipperComplePurcharse)).getDisplayedChild());
		assertEquals(1, ManageStoredProduct.getMap(main).size());
	}

	@Test
	public void payPalOpensTheOrdersPageAndItsReturnLinkGoesHome() throws Exception {
		final MainActivity main = loggedInCart("101");
		View options = chooseAddress(main);
		options.findViewById(R.id.txtOptionsPayPal).performClick();
		final WebView web = (WebView) options.findViewById(R.id.webViewPayPal);
		waitUntil("the PayPal page", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		// The payment page loads in a web view inside the options dialog, with the order token the
		// server last issued at the end of its URL.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pedido=" + server.lastOrderToken()));
		assertEquals(View.VISIBLE, web.getVisibility());

		// The return link uses the app's own scheme; the client intercepts it, finishes this
		// activity, starts a new main activity and clears the cart.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "decompraspaypal://?pagina=inicio"));
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertCartEmpty(main);
	}
}
