/*
 * Checks how MainActivity handles the back key. Back leaves a pushed screen without a dialog. At
 * the root it asks to exit: No keeps the app and Yes finishes it. After a finished purchase, back
 * finishes the activity, starts a fresh MainActivity and clears isFinishPurchase. The checkout
 * steps come from CheckoutSteps.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.valretec.mx.decompras.applicationdata.ApplicationData;

/** Job 19: the back key. */
public class BackTest extends CheckoutSteps {

	@Test
	public void backLeavesAScreenAndAtTheRootAsksToExit() {
		MainActivity main = startMain();
		clickDrawer(main, "Carrito");
		waitShown(main, R.id.reload_container);
		// Back from Carrito pops its fragment, leaving an empty back stack and no dialog.
		back(main);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

		back(main);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Esta seguro que desea salir de la aplicación?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button keeps the activity running.
		assertFalse(main.isFinishing());
		back(main);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void afterAFinishedPurchaseBackGoesHome() {
		MainActivity main = loggedInCart("101");
		placeDepositOrder(main);
		back(main);
		assertTrue(main.isFinishing());
		// The next started activity is a new MainActivity, so the user lands on the home screen.
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ApplicationData.isFinishPurchase);
	}

	/** A press and release of the back key. */
	private static void back(MainActivity main) {
		// Both key-down and key-up are sent, as a real press would.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
