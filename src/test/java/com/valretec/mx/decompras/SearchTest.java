/*
 * Exercises product search as the main activity receives it. A search intent starts the activity,
 * and later queries arrive as new intents on that same instance. The tests then filter, sort and
 * page the results through the action bar menu and the pull-to-refresh grid. search() must run
 * first in each test, since searchAgain() drives the controller that search() keeps. The query
 * "pulgadas" matches seven products on the test server, six of them on the first page.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.app.SearchManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

@Config(qualifiers = "h2000dp") // the first page of results fits on the screen
public class SearchTest extends AppTestBase {

	/**
	 * Set by search() and reused by searchAgain() to pause the same activity, deliver a new intent
	 * to it and resume it.
	 */
	private ActivityController<MainActivity> controller;

	/** Starts the app with a search typed in the search box (ACTION_SEARCH) and waits for its results. */
	private MainActivity search(String query, String shown) {
		controller = Robolectric.buildActivity(MainActivity.class, searchIntent(Intent.ACTION_SEARCH, query)).setup();
		waitShowing(controller.get(), R.id.container, shown);
		return controller.get();
	}

	private static Intent searchIntent(String action, String query) {
		return new Intent(action).putExtra(SearchManager.QUERY, query);
	}

	/** A search sent to the running (single top) activity: paused, new intent, resumed, as Android does. */
	private void searchAgain(String action, String query) {
		controller.pause().newIntent(searchIntent(action, query)).resume();
		idle();
	}

	/** Drags the grid up from its bottom and releases it, as a user pulls for more. */
	private static void pullUp(View grid) {
		long t = SystemClock.uptimeMillis();
		// Starts 5 px above the grid's bottom at its middle, then moves up 40 px every 10 ms for
		// ten steps. It releases 400 px higher after 110 ms, a drag the end-pull refresh reacts
		// to.
		float x = grid.getWidth() / 2f, y = grid.getHeight() - 5;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	private static String results(MainActivity main) {
		return shownTexts(main.findViewById(R.id.pull_refresh_grid_results));
	}

	/** The action bar's options menu, whose items a user taps. */
	private static Menu menu(View v) {
		// Searches the view tree depth first and returns the menu of the first ActionMenuView
		// found, or null when the tree holds none.
		if (v instanceof ActionMenuView)
			return ((ActionMenuView) v).getMenu();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Menu m = menu(((ViewGroup) v).getChildAt(i));
			if (m != null)
				return m;
		}
		return null;
	}

	private static void tapMenu(MainActivity main, int id) {
		// Performs the item by its numeric id as a tap would; menu() must find the action bar
		// menu, as its result is used directly.
		menu(main.getWindow().getDecorView()).performIdentifierAction(id, 0);
		idle();
	}

	@Test
	public void searchesFromTheSearchBoxAndFromASuggestionAndSavesTheQuery() {
		MainActivity main = search("pulgadas", "Su búsqueda: Pulgadas. Total de resultados: 7");
		// The typed "pulgadas" is shown capitalised as "Pulgadas", in the title and in the saved
		// suggestion alike.
		assertEquals("Pulgadas", main.getTitle().toString());
		waitShowing(main, R.id.pull_refresh_grid_results, "Televisión LED 32 pulgadas HD\nPrecio: $ 4,999.00");
		assertEquals(1, savedSuggestions(main, "Pulgadas"));

		// a suggestion tapped while a product is open brings the results screen back with the new query
		clickRow(main.findViewById(R.id.pull_refresh_grid_results), "Pantalla LED 50 pulgadas Full HD");
		waitShowing(main, R.id.container, "SKU: 102");
		// The suggestion arrives with the app's suggestion action while a product's details are
		// open, and it replaces both the screen and the results.
		searchAgain(main.getString(R.string.stringSuggestIntentAction), "laptop");
		waitShowing(main, R.id.container, "Su búsqueda: Laptop. Total de resultados: 2");
		assertEquals("Laptop", main.getTitle().toString());
		assertTrue(results(main).contains("Laptop 15.6 pulgadas 16GB RAM"));
		assertFalse(results(main).contains("Televisión"));
		assertEquals(1, savedSuggestions(main, "Laptop"));
	}

	@Test
	public void filtersByCategoryAndByPrice() {
		MainActivity main = search("pulgadas", "Laptop 14 pulgadas 8GB RAM");
		// Menu ids 3 and 4 open the category and price lists in listViewSortOrder; picking an
		// entry narrows the results and hides the list.
		tapMenu(main, 3); // Filtrar > Categoría
		assertTrue(main.findViewById(R.id.listViewSortOrder).isShown());
		assertEquals("Televisores\nCelulares\nLaptops\n", shownTexts(main.findViewById(R.id.listViewSortOrder)));
		clickRow(main.findViewById(R.id.listViewSortOrder), "Celulares");
		waitShowing(main, R.id.container, "Total de resultados: 2");
		assertEquals("Celular Andino 5 pulgadas 16GB\nPrecio: $ 2,999.00\nTeléfono inteligente Nova 6 pulgadas 64GB\nPrecio: $ 6,499.00\n",
				results(main));
		assertFalse(main.findViewById(R.id.listViewSortOrder).isShown());
		assertTrue(menu(main.getWindow().getDecorView()).findItem(4).isVisible());

		// Id 2 drops the filter and brings back all seven results before the price filter is
		// tried.
		tapMenu(main, 2); // Sin filtro
		waitShowing(main, R.id.container, "Total de resultados: 7");
		tapMenu(main, 4); // Filtrar > Precio
		assertEquals("1000-5000\n5000-10000\n10000-20000\n20000-50000\n", shownTexts(main.findViewById(R.id.listViewSortOrder)));
		clickRow(main.findViewById(R.id.listViewSortOrder), "5000-10000");
		waitShowing(main, R.id.container, "Total de resultados: 2");
		assertEquals("Pantalla LED 50 pulgadas Full HD\nPrecio: $ 9,999.00\nTeléfono inteligente Nova 6 pulgadas 64GB\nPrecio: $ 6,499.00\n",
				results(main));
	}

	@Test
	public void sortsByEachOrder() {
		MainActivity main = search("pulgadas", "Laptop 14 pulgadas 8GB RAM");
		// Ordenar: A-Z, Z-A, price up, price down, relevance (catalogue order); each with its first product
		int[] ids = { 6, 7, 8, 9, 11 };
		String[] first = { "Celular Andino 5 pulgadas 16GB", "Televisión LED 32 pulgadas HD\nPrecio: $ 4,999.00\nTeléfono",
				"Celular Andino 5 pulgadas 16GB", "Smart TV 65 pulgadas 4K", "Televisión LED 32 pulgadas HD\nPrecio: $ 4,999.00\nPantalla" };
		for (int i = 0; i < ids.length; i++) {
			tapMenu(main, ids[i]);
			waitShowing(main, R.id.pull_refresh_grid_results, first[i]);
			assertTrue(results(main), results(main).startsWith(first[i]));
		}
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilTheLast() {
		MainActivity main = search("pulgadas", "Laptop 14 pulgadas 8GB RAM");
		PullToRefreshGridView grid = (PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid_results);
		// The first page holds 6 of the 7 results. After the pull, the last result is appended,
		// the refresh ends and pulling is disabled, as no page remains.
		assertEquals(6, grid.getRefreshableView().getAdapter().getCount());
		assertEquals(Mode.PULL_FROM_END, grid.getMode());
		pullUp(grid);
		waitShowing(main, R.id.pull_refresh_grid_results, "Laptop 15.6 pulgadas 16GB RAM");
		assertEquals(7, grid.getRefreshableView().getAdapter().getCount());
		assertTrue(results(main), results(main).startsWith("Televisión LED 32 pulgadas HD"));
		assertFalse(grid.isRefreshing());
		assertEquals(Mode.DISABLED, grid.getMode());
	}

	@Test
	public void aMisspeltSearchShowsTheSuggestedWordsResultsAndAnUnknownOneShowsNone() {
		// The misspelt query is answered with the suggested word, and only that corrected word is
		// saved as a suggestion, not the typed one.
		MainActivity main = search("televison", "Tal vez quisiste decir: televisión. Total de resultados: 1");
		assertEquals("Televisión LED 32 pulgadas HD\nPrecio: $ 4,999.00\n", results(main));
		assertEquals(1, savedSuggestions(main, "Televisión"));
		assertEquals(0, savedSuggestions(main, "Televison"));

		searchAgain(Intent.ACTION_SEARCH, "xyzxyz");
		// A query without results shows its message without the retry icon and saves no
		// suggestion.
		waitShowing(main, R.id.container, "No se obtuvieron resultados con: \u201dXyzxyz\u201d");
		assertFalse(main.findViewById(R.id.imgTryAgain).isShown());
		assertEquals(0, savedSuggestions(main, "Xyzxyz"));
	}
}
