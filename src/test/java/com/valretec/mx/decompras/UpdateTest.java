/*
 * Starts the main activity twice against the test server: no update dialog with its default
 * version, and a dialog once the server reports 1.1.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

public class UpdateTest extends AppTestBase {

	@Test
	public void onlyANewerVersionOnTheServerAsksToUpdate() {
		startMain();
		// Lets every startup request finish before checking that no dialog opened.
		waitForTasks();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.setNewestVersion("1.1");
		startMain();
		waitUntil("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("nueva versión"));
	}
}
