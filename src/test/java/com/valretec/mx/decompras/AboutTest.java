/*
 * Drives the About screen from the navigation drawer. It checks the version text, opens each of
 * the five info pages and returns with back, then checks that the suggestions entry starts an
 * e-mail chooser.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

import android.content.Intent;
import android.widget.ListView;

public class AboutTest extends AppTestBase {

	@Test
	public void theAboutEntriesOpenTheirPagesAndTheVersionShows() {
		MainActivity main = startMain();
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		// The position is looked up in the drawer's string array, so the test follows the drawer's
		// order; it is used as both position and id.
		int about = Arrays.asList(main.getResources().getStringArray(R.array.nav_drawer_items))
				.indexOf(main.getString(R.string.MenuSlidingAbout));
		drawer.performItemClick(null, about, about);
		waitShown(main, R.id.txtApplicationVersion);
		assertTrue(text(main, R.id.txtApplicationVersion).contains("1.0"));

		// Each pair is the option to tap and a view on the page that must then show.
		int[][] pages = { { R.id.txtOptionsAcercaQuienesSomos, R.id.quienes_somos_body1 },
				{ R.id.txtOptionsAcercaPrivacidad, R.id.privacidad_body1 },
				{ R.id.txtOptionsAcercaDevoluciones, R.id.devoluciones_body1 },
				{ R.id.txtOptionsAcercaGarantia, R.id.satisfaccion_body1 },
				{ R.id.txtOptionsAcercaReembolso, R.id.reembolso_body1 } };
		for (int[] page : pages) {
			main.findViewById(page[0]).performClick();
			waitShown(main, page[1]);
			main.onBackPressed();
			// Waiting for the version view again makes sure the About screen is back before the
			// next option is tapped.
			waitShown(main, R.id.txtApplicationVersion);
		}

		main.findViewById(R.id.txtOptionsAcercaSugerencias).performClick();
		// Robolectric records the started intent instead of launching it, so the chooser and its
		// wrapped send intent can be inspected.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
	}
}
