package com.valretec.mx.decompras.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.valretec.mx.decompras.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Metodos de apoyo para las pantallas: mensajes de error, validacion de campos, teclado e imagenes.
 */
public class Utils {
	private static final String TAG_NAME = "Utils";

	/**
	 * Uris que ya se mostraron con la animacion de entrada, para no repetirla al reciclar vistas.
	 */
	private static final List<String> displayedImages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Oculta el contenedor de carga y muestra el de reintentar con el mensaje correspondiente.
	 * @param typeError 2 sin conexion; cualquier otro valor muestra msg (o un texto generico si viene vacio).
	 * @param msg Mensaje a mostrar.
	 * @param root Vista raiz que contiene products_loading_container y reload_container.
	 * @param act Actividad que muestra la pantalla.
	 * @param pull Lista con pull to refresh que se debe detener, puede ser null.
	 */
	public static void showError(int typeError, String msg, View root, Activity act, PullToRefreshBase<?> pull) {
		try {
			if (pull != null)
				pull.onRefreshComplete();

			String strMsg = msg;
			if (typeError == 2)
				strMsg = "No hay conexión a internet, verifica tu conexión e inténtalo de nuevo.";
			else if (isStrEmpty(msg))
				strMsg = "Ocurrió un error desconocido, inténtelo más tarde";

			View loading = root.findViewById(R.id.products_loading_container);
			if (loading != null)
				loading.setVisibility(View.GONE);
			View reload = root.findViewById(R.id.reload_container);
			if (reload != null)
				reload.setVisibility(View.VISIBLE);
			TextView txtMsj = (TextView) root.findViewById(R.id.txtMsjReload1);
			if (txtMsj != null)
				txtMsj.setText(strMsg);
			View hint = root.findViewById(R.id.txtMsjReload3);
			if (hint != null)
				hint.setVisibility(View.VISIBLE);
			View tryAgain = root.findViewById(R.id.imgTryAgain);
			if (tryAgain != null)
				tryAgain.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e(TAG_NAME, "showError() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
		}
	}

	/**
	 * Recorre los EditText dentro de root (tambien los anidados) y marca con setError los vacios y los
	 * correos invalidos; a los correctos les quita el error.
	 * @return initial && todos los campos son validos.
	 */
	public static boolean validateTxt(LinearLayout root, Activity act, boolean initial) {
		return validateGroup(root, initial);
	}

	private static boolean validateGroup(ViewGroup group, boolean isValid) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				EditText txt = (EditText) child;
				String strValue = txt.getText().toString().trim();
				if (strValue.length() == 0) {
					txt.setError("Campo obligatorio");
					isValid = false;
				} else if ((txt.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
						&& !Patterns.EMAIL_ADDRESS.matcher(strValue).matches()) {
					txt.setError("Correo electrónico inválido");
					isValid = false;
				} else {
					txt.setError(null);
				}
			} else if (child instanceof ViewGroup) {
				isValid = validateGroup((ViewGroup) child, isValid);
			}
		}
		return isValid;
	}

	/**
	 * Compara dos cadenas; false si alguna es null.
	 */
	public static boolean isMatchStr(String str1, String str2) {
		return str1 != null && str2 != null && str1.equals(str2);
	}

	/**
	 * true para null y "".
	 */
	public static boolean isStrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Convierte a entero; regresa 0 si no se puede.
	 */
	public static int tryCastInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static void closeKeyBoard(EditText txt, Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
		} catch (Exception e) {
			Log.e(TAG_NAME, "closeKeyBoard() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
		}
	}

	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}

	/**
	 * Listener que hace aparecer la imagen con un desvanecido la primera vez que se muestra.
	 */
	public static ImageLoadingListener getDisplayImg() {
		return new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null && view instanceof ImageView && !displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(view, 500);
					displayedImages.add(imageUri);
				}
			}
		};
	}
}
