package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.utils.ManageStoredProduct;

/** The shopper's steps that the checkout, orders and back tests share. */
public abstract class CheckoutSteps extends AppTestBase {

	/** Opens the product's details (as its row does), taps "Agregar al carrito" and "Ir al carrito" in the dialog. */
	protected MainActivity openCartWith(String productId) {
		final MainActivity main = startMain();
		main.loadFragmentDetails(productId);
		waitShown(main, R.id.btn_agregar_carrito).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitShown(main, R.id.btnShoppingCartColocar);
		return main;
	}

	/** The cart with the product, logged in through the login that "Colocar pedido" asks for. */
	protected MainActivity loggedInCart(String productId) {
		MainActivity main = openCartWith(productId);
		main.findViewById(R.id.btnShoppingCartColocar).performClick();
		logIn(shadowOf(main).getNextStartedActivity());
		return main;
	}

	/** Logs in on MyAccount's screen, started by the app with this intent; it then closes. */
	protected static void logIn(Intent accountIntent) {
		assertEquals(MyAccount.class.getName(), accountIntent.getComponent().getClassName());
		final MyAccount account = Robolectric.buildActivity(MyAccount.class, accountIntent).setup().get();
		((EditText) waitShown(account, R.id.txtUserDataEmail)).setText("ana@correo.example");
		((EditText) account.findViewById(R.id.txtUserDataPassword)).setText("secreto1");
		account.findViewById(R.id.btnRegister).performClick();
		waitUntil("the login", new Callable<Boolean>() {
			public Boolean call() {
				return account.isFinishing();
			}
		});
		assertEquals("1", ApplicationData.clientData.getIdCliente());
	}

	/** Logged in with the cart open: "Colocar pedido", then the seeded address; returns the payment options. */
	protected static View chooseAddress(final MainActivity main) {
		main.findViewById(R.id.btnShoppingCartColocar).performClick();
		waitShowing(main, R.id.gridViewAddresses, "Av. Patria 1200");
		clickRow(main.findViewById(R.id.gridViewAddresses), "Av. Patria 1200");
		return dialog(main, "FragmentPaymentOptions1");
	}

	/** The window of the dialog fragment with this tag, once it shows. */
	protected static View dialog(final MainActivity main, final String tag) {
		waitUntil(tag, new Callable<Boolean>() {
			public Boolean call() {
				DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
				return f != null && f.getDialog() != null && f.getDialog().isShowing();
			}
		});
		return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
	}

	/** Logged in with the cart open: pays by deposit and confirms; returns when the order number shows. */
	protected static void placeDepositOrder(final MainActivity main) {
		chooseAddress(main).findViewById(R.id.txtOptionsPayDeposito).performClick();
		waitShown(main, R.id.button_purchase).performClick();
		waitShown(main, R.id.fin_compra_pedido);
	}

	protected static void assertCartEmpty(MainActivity main) {
		assertEquals(0, ManageStoredProduct.getMap(main).size());
	}
}
