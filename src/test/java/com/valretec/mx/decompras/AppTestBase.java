package com.valretec.mx.decompras;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StoreServer;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.utils.RecentSuggestionsProvider;

/**
 * Runs each test against a fresh stand-in store server on a localhost port, with the app's
 * settings pointed at it and its static session state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StoreServer server;

	@Before
	public void startServer() throws Exception {
		server = StoreServer.start();
		ApplicationData.URL_WS = server.url();
		ApplicationData.URL_VERSION_BASE = server.baseUrl();
		ApplicationData.URL_IMG_BASE = server.baseUrl();
		ApplicationData.clientData = null;
		ApplicationData.cupon_id = "";
		ApplicationData.arrayProducts = null;
		ApplicationData.addressToSend = null;
		ApplicationData.isFinishPurchase = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Runs the main looper's due work and lets the app's background tasks finish. */
	protected static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** Idles the main looper until the condition holds, for up to 20 s; fails otherwise. */
	protected static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				// not there yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	/** Waits until the app's background tasks have finished (AsyncTask runs them one at a time). */
	protected static void waitForTasks() {
		final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		waitUntil("the app's tasks", new Callable<Boolean>() {
			public Boolean call() {
				return last.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}

	/** Waits until the view with this id is shown (in the activity's window). */
	protected static View waitShown(final Activity activity, final int id) {
		waitUntil(activity.getResources().getResourceEntryName(id), new Callable<Boolean>() {
			public Boolean call() {
				View v = activity.findViewById(id);
				return v != null && v.isShown();
			}
		});
		return activity.findViewById(id);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** All the texts shown under a view, joined by new lines. */
	protected static String shownTexts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Waits until the view with this id shows the text (anywhere under it). */
	protected static void waitShowing(final Activity activity, final int id, final String text) {
		try {
			waitUntil("\"" + text + "\"", new Callable<Boolean>() {
				public Boolean call() {
					return shownTexts(activity.findViewById(id)).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " in:\n" + shownTexts(activity.findViewById(id)));
		}
	}

	/**
	 * Waits until an image view under root (or root itself) shows the photo that the stand-in serves
	 * at this URL, told by its one colour. A test that calls it runs in native graphics mode, which
	 * decodes real pixels. All the views are looked at because Robolectric's ViewAnimator shadow
	 * tracks the shown child apart from the one that ImageSwitcher fills.
	 */
	protected static void waitShowsPhoto(final View root, String url) throws IOException {
		final int colour = ImageIO.read(new URL(url)).getRGB(0, 0);
		waitUntil("the photo " + url, new Callable<Boolean>() {
			public Boolean call() {
				return showsColour(root, colour);
			}
		});
	}

	private static boolean showsColour(View v, int colour) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
			if (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == colour)
				return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showsColour(((ViewGroup) v).getChildAt(i), colour))
				return true;
		}
		return false;
	}

	/** The shown row (child) of a list or grid whose texts hold this text. */
	protected static View rowWith(View list, String text) {
		if (list instanceof PullToRefreshBase)
			list = ((PullToRefreshBase<?>) list).getRefreshableView();
		ViewGroup g = (ViewGroup) list;
		for (int i = 0; i < g.getChildCount(); i++) {
			if (shownTexts(g.getChildAt(i)).contains(text))
				return g.getChildAt(i);
		}
		throw new AssertionError("No row with " + text + " in " + shownTexts(list));
	}

	/** Taps the shown row of a list or grid whose texts hold this text. */
	protected static void clickRow(View list, String text) {
		View row = rowWith(list, text);
		AdapterView<?> view = (AdapterView<?>) row.getParent();
		int position = view.getPositionForView(row);
		view.performItemClick(row, position, view.getItemIdAtPosition(position));
		idle();
	}

	/** Opens the drawer as the action bar's home button does, and taps the entry with this title. */
	protected static void clickDrawer(MainActivity main, String title) {
		if (!main.findViewById(R.id.list_slidermenu).isShown())
			main.toggle();
		idle();
		clickRow(main.findViewById(R.id.list_slidermenu), title);
	}

	/** The recent search suggestions saved with exactly this text. */
	protected static int savedSuggestions(Activity activity, String query) {
		Cursor c = activity.getContentResolver().query(Uri.parse("content://" + RecentSuggestionsProvider.AUTHORITY + "/suggestions"),
				null, "query = ?", new String[] { query }, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** The counter the drawer shows beside the entry with this title (the drawer is opened and closed). */
	protected static String drawerCount(MainActivity main, String title) {
		main.toggle();
		idle();
		String count = ((TextView) rowWith(main.findViewById(R.id.list_slidermenu), title).findViewById(R.id.txtNavDrawerCounter)).getText().toString();
		main.toggle();
		idle();
		return count;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
