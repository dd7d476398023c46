package com.valretec.mx.decompras.updater;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.valretec.mx.decompras.MainActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Consulta la version mas reciente de la aplicacion y se la pasa a MainActivity.isUpdateNeeded.
 */
public class WVersionManager {
	private static final String TAG_NAME = "WVersionManager";
	private Activity activity = null;
	private String versionContentUrl = null;

	public WVersionManager(Activity _activity) {
		activity = _activity;
	}

	public void setVersionContentUrl(String url) {
		versionContentUrl = url;
	}

	/**
	 * Descarga el contenido en segundo plano; en el hilo principal llama a isUpdateNeeded con el
	 * valor de "version". Si algo falla solo se registra en el log.
	 */
	public void checkVersion() {
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... urls) {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(urls[0]).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					StringBuilder content = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null)
						content.append(line);
					reader.close();
					return new JSONObject(content.toString()).optString("version", null);
				} catch (Exception e) {
					Log.e(TAG_NAME, "checkVersion() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
				} finally {
					if (connection != null)
						connection.disconnect();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String version) {
				try {
					if (version != null && !activity.isFinishing())
						((MainActivity) activity).isUpdateNeeded(version);
				} catch (Exception e) {
					Log.e(TAG_NAME, "onPostExecute() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
				}
			}
		}.execute(versionContentUrl);
	}
}
