/*
 * Calls isUpdateNeeded directly: a version equal to or older than the app's opens nothing, and a
 * newer one opens the update dialog.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

/** The manifest's versionName is "1.0". */
public class MainActivityUpdateTest extends AppTestBase {

	@Test
	public void onlyANewerServerVersionAsksToUpdate() {
		MainActivity main = startMain();
		// Clears the dialogs recorded during startup, so the null check sees only what the two
		// calls opened.
		ShadowAlertDialog.reset();
		main.isUpdateNeeded("1.0");
		main.isUpdateNeeded("0.9");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		main.isUpdateNeeded("1.1");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Existe una nueva versión de decompras ¿Deseas actualizarla en este momento?",
				shadowOf(dialog).getMessage().toString());
	}
}
