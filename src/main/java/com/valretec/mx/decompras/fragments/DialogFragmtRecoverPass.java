/*
 * Shows a dialog that takes an email address, checks the form, and sends the trimmed address to
 * RecoverPassAsync. The task's onPreExecute hides any earlier message, disables the button and
 * shows the progress bar. Its onPostExecute passes the code, error type and error text to
 * showResult, which restores the button and then either closes the dialog or shows a message. The
 * anonymous task reads fragmentView and VTextMessage, which are set in onCreateView, so a request
 * can only start after the view has been built.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretec.mx.decompras.Async.RecoverPassAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.utils.Utils;

/**
 * Dialogo que pide el correo del cliente y solicita el envio de su contrasena.
 */
public class DialogFragmtRecoverPass extends DialogFragment {
	public static final String TAG_NAME = "DialogFragmentRecover";
	private View fragmentView = null;
	private EditText txtEmail = null;
	private TextView VTextMessage = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			fragmentView = inflater.inflate(R.layout.dialog_recover_pass, container, false);
			// getDialog() is only used when the fragment is shown as a dialog, so the title is
			// skipped when the fragment is embedded in a layout.
			if (getShowsDialog())
				getDialog().setTitle("Recuperar contrase\u00f1a");
			txtEmail = (EditText) fragmentView.findViewById(R.id.editTextRecoverEmail);
			VTextMessage = (TextView) fragmentView.findViewById(R.id.tViewRecoverMessage);
			fragmentView.findViewById(R.id.btnRecoverPass).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With initial set to true, the result is false if any EditText under
					// lLRecoverContent is empty or holds an invalid address in an email-type
					// field. Those fields get a setError message, and no request is sent.
					if (Utils.validateTxt((LinearLayout) fragmentView.findViewById(R.id.lLRecoverContent), getActivity(), true)) {
						Utils.closeKeyBoard(txtEmail, getActivity());
						recoverPass();
					}
				}
			});
		} catch (Exception e) {
			// Errors here are only logged, so if inflating fails the method returns the null
			// fragmentView.
			Log.e(TAG_NAME, "onCreateView() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
		}
		return fragmentView;
	}

	private void recoverPass() {
		new RecoverPassAsync() {

			@Override
			protected void onPreExecute() {
				VTextMessage.setVisibility(View.GONE);
				// The button stays disabled while the request runs, so the user cannot send a
				// second request. showResult enables it again.
				fragmentView.findViewById(R.id.btnRecoverPass).setEnabled(false);
				fragmentView.findViewById(R.id.progressRecoverPass).setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(Integer codigoWS) {
				// The task can finish after the dialog has been dismissed or detached, and
				// getActivity() would then be null. In that case the result is dropped.
				if (isAdded())
					showResult(codigoWS, getTypeError(), getStrError());
			}
		}.execute(txtEmail.getText().toString().trim());
	}

	/**
	 * 0: se envio la contrasena y se cierra el dialogo. Mayor a 0: el correo no esta registrado.
	 * Negativo: error de conexion o del servicio.
	 */
	private void showResult(int codigoWS, int codigoError, String strError) {
		try {
			fragmentView.findViewById(R.id.progressRecoverPass).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.btnRecoverPass).setEnabled(true);
			if (codigoWS == 0) {
				Toast.makeText(getActivity(), "Te enviamos tu contrase\u00f1a a tu correo electr\u00f3nico.", Toast.LENGTH_LONG).show();
				dismiss();
			} else {
				// A positive codigoWS means the address is not registered. For a negative one,
				// codigoError 2 shows the fixed no-connection text, and any other value shows
				// strError as received; for example, codigoWS -1 with codigoError 5 shows the
				// service's text.
				if (codigoWS > 0)
					VTextMessage.setText("El correo no est\u00e1 registrado.");
				else if (codigoError == 2)
					VTextMessage.setText("No hay conexi\u00f3n a internet, verifica tu conexi\u00f3n e int\u00e9ntalo de nuevo.");
				else
					VTextMessage.setText(strError);
				VTextMessage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e(TAG_NAME, "showResult() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
		}
	}
}
