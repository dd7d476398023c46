/*
 * Checks the app's start: the splash activity hands over to the main activity, which lists the
 * promotions with photos from the test server. On a screen at least 600dp wide, the home screen is
 * a three-page pager instead.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.valretec.mx.decompras.model.Promocion;

public class StartTest extends AppTestBase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashOpensTheMainScreenWithThePromotions() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing starts within 2,900 ms of main looper time, but the main activity does once 100
		// ms more pass, so the splash delay lies between 2,900 and 3,000 ms.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Builds the main activity from the very intent the splash started.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitShown(main, R.id.lstVwPromotions);
		waitUntil("the promotions", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return shownTexts(main.findViewById(R.id.lstVwPromotions)).contains("Televisión LED 32 pulgadas HD");
			}
		});
		assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
		View row = rowWith(main.findViewById(R.id.lstVwPromotions), "Televisión LED 32 pulgadas HD");
		ListView promotions = (ListView) row.getParent();
		// Reads the promotion behind the row through the list's position for that row; its photo
		// URL must point at the test server, and the row must then show it.
		String photo = ((Promocion) promotions.getItemAtPosition(promotions.getPositionForView(row))).getFoto();
		assertTrue(photo, photo.startsWith(server.baseUrl()));
		waitShowsPhoto(row.findViewById(R.id.promociones_photo_sample), photo);
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void aTabletOpensTheHomePager() {
		final MainActivity main = startMain();
		ViewPager pager = (ViewPager) waitShown(main, R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		waitUntil("the promotions page", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return shownTexts(main.findViewById(R.id.pager)).contains("Televisión LED 32 pulgadas HD");
			}
		});
	}
}
