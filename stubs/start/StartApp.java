/*
 * The start (mvn -Pstart test): the host's part only. It starts the stand-in store server, points the
 * app's settings at it, launches the app in Robolectric as the launcher does (SplashActivity, its 3 s
 * delay, then MainActivity), waits for the home screen's promotions, prints what the screen shows
 * and saves a screenshot to target/start-screen.png. It asserts nothing.
 */
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StoreServer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.SplashActivity;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Promocion;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StoreServer server = StoreServer.start();
		try {
			ApplicationData.URL_WS = server.url();
			ApplicationData.URL_VERSION_BASE = server.baseUrl();
			ApplicationData.URL_IMG_BASE = server.baseUrl();

			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			Intent next = shadowOf(splash).getNextStartedActivity();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

			ListAdapter promotions = null;
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.lstVwPromotions);
				if (list != null) {
					ListView listView = list.getRefreshableView();
					if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
						promotions = listView.getAdapter();
						break;
					}
				}
				Thread.sleep(50);
			}
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			System.out.println("Screen: " + main.getTitle());
			for (int i = 0; promotions != null && i < promotions.getCount(); i++) {
				Object item = promotions.getItem(i);
				if (item instanceof Promocion) {
					Promocion promo = (Promocion) item;
					System.out.println("  " + promo.getNombre() + "  $" + promo.getPrecio36_recibo_telmex());
				}
			}

			View root = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
