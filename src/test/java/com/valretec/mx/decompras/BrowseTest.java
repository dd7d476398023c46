/*
 * Walks the main browsing screens through the navigation drawer, checking the texts that the local
 * test server's data produces. It covers drawer titles and targets, the top sellers order and
 * prices, categories and the search by one of them, and a product's details with its photos.
 * Checks read shown texts under a view, so only rows that are laid out count.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;

/**
 * A 1500dp-tall screen lets the lists lay out more rows, so their texts can be read.
 */
@Config(qualifiers = "h1500dp")
public class BrowseTest extends AppTestBase {

	@Test
	public void drawerEntriesOpenTheirScreens() {
		MainActivity main = startMain();
		// Each pair is a drawer title and a text that its screen must show in the container.
		String[][] entries = { { "Categorías", "Electrónica" }, { "Más vendidos", "Pantalla LED 50 pulgadas Full HD" },
				{ "Carrito", "Aún no tienes productos en tu Carrito." }, { "Lista de deseos", "No hay elmentos agregados" },
				{ "Acerca de", "Quiénes somos" }, { "Inicio", "Televisión LED 32 pulgadas HD" } };
		for (String[] entry : entries) {
			clickDrawer(main, entry[0]);
			waitShowing(main, R.id.container, entry[1]);
			// Inicio restores the app name as the title; every other entry uses its own title.
			assertEquals(entry[0].equals("Inicio") ? main.getString(R.string.app_name) : entry[0], main.getTitle().toString());
		}
		// Every tap closes the drawer again.
		assertFalse(main.findViewById(R.id.list_slidermenu).isShown());

		clickDrawer(main, "Mis pedidos");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyAccount.class.getName(), next.getComponent().getClassName());
		// Mis pedidos asks MyAccount only for a session; Mi cuenta starts it with no action.
		assertEquals("ONLY_GET_SESION", next.getAction());
		clickDrawer(main, "Mi cuenta");
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyAccount.class.getName(), next.getComponent().getClassName());
		assertEquals(null, next.getAction());
	}

	@Test
	public void topSellersListTheBestSellingProductsWithTheirPrices() {
		MainActivity main = startMain();
		clickDrawer(main, "Más vendidos");
		waitShowing(main, R.id.lstVwTopSeller, "Laptop 14 pulgadas 8GB RAM");
		String shown = shownTexts(main.findViewById(R.id.lstVwTopSeller));
		String[] names = { "Pantalla LED 50 pulgadas Full HD", "Teléfono inteligente Nova 6 pulgadas 64GB", "Refrigerador 14 pies cúbicos",
				"Laptop 14 pulgadas 8GB RAM", "Funda para celular de silicón" };
		for (int i = 1; i < names.length; i++)
			assertTrue(shown, shown.indexOf(names[i - 1]) < shown.indexOf(names[i]));
		// The price line comes right after the name, formatted with a thousands separator and two
		// decimals.
		assertTrue(shown, shown.contains("Pantalla LED 50 pulgadas Full HD\nPrecio: $ 9,999.00"));
		assertTrue(shown, shown.contains("Funda para celular de silicón\nPrecio: $ 199.00"));
	}

	@Test
	public void aCategoryListsItsRootsAndTappingOneSearchesByIt() throws Exception {
		MainActivity main = startMain();
		clickDrawer(main, "Categorías");
		waitShowing(main, R.id.listViewCategories, "Cómputo");
		String shown = shownTexts(main.findViewById(R.id.listViewCategories));
		// Only root categories are listed, in order; the subcategory Televisores is not shown.
		assertTrue(shown, shown.contains("Electrónica\nHogar\nCómputo"));
		assertFalse(shown, shown.contains("Televisores"));
		// every category name becomes a search suggestion
		assertEquals(1, savedSuggestions(main, "Televisores"));

		// The tap goes to the row's txt_category_click view, which searches by that category and
		// titles the screen with it.
		rowWith(main.findViewById(R.id.listViewCategories), "Hogar").findViewById(R.id.txt_category_click).performClick();
		waitShowing(main, R.id.pull_refresh_grid_results, "Refrigerador 14 pies cúbicos");
		assertEquals("Hogar", main.getTitle().toString());
		assertEquals("Su búsqueda: Hogar. Total de resultados: 5", text(main, R.id.txtDidYouMean));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void productDetailsShowNamePriceSkuAndPhotos() throws Exception {
		MainActivity main = startMain();
		waitShowing(main, R.id.lstVwPromotions, "Televisión LED 32 pulgadas HD");
		rowWith(main.findViewById(R.id.lstVwPromotions), "Televisión LED 32 pulgadas HD").findViewById(R.id.rLContentItem).performClick();
		waitShown(main, R.id.details_container);
		assertEquals("Televisión LED 32 pulgadas HD", text(main, R.id.txtOrderName));
		assertEquals("$ 4,999.00", text(main, R.id.txtProductPrice));
		assertEquals("SKU: 101", text(main, R.id.txtProductSku));
		// the whole page, '#' in its style included, reaches the web view as data
		String page = shadowOf((WebView) main.findViewById(R.id.webViewProductInfo)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("#416AC7") && page.contains("Televisión LED de 32 pulgadas con resolución HD."));
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		String first = (String) gallery.getAdapter().getItem(0);
		// Photo URLs are built on the server's base URL, and the two differ.
		assertTrue(first, first.startsWith(server.baseUrl()));
		assertFalse(first.equals(gallery.getAdapter().getItem(1)));
		waitShowsPhoto(gallery.getChildAt(0), first);
		// The first photo must show both in the gallery's first item and in the large switcher.
		waitShowsPhoto(main.findViewById(R.id.switcher), first);
	}
}
