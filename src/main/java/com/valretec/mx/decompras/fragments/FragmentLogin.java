/*
 * Login form that validates email and password, sends them to LoginAsync and routes the result. A
 * single click listener dispatches on view id. The login button validates before logging in, the
 * retry image logs in without validation, and the two links open registration or the
 * password-recovery dialog. Taps on the background containers close the keyboard.
 * validateLoginBack handles three outcomes: a returned client is stored in ApplicationData and the
 * user moves on; a positive service code shows the failure text; anything else goes to
 * Utils.showError. The register and account navigation cast the host activity to MyAccount.
 */
package com.valretec.mx.decompras.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretec.mx.decompras.Async.LoginAsync;
import com.valretec.mx.decompras.MyAccount;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.utils.Utils;

public class FragmentLogin extends Fragment {
	public static final String TAG_NAME = "FragmentLogin1";
	private View fragmentView = null;
	private EditText txtEmail = null;
	private EditText txtPassword = null;
	private TextView VTextChangePassword = null;
	private TextView VTextRegisterInSite = null;
	private TextView VTextFailureLogin = null;
	private Button btnlogin = null;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRegister:
				if (validateData()) {
					loginDecompras();
				}

				break;
			case R.id.tViewRegisterInSite:
				((MyAccount) getActivity()).loadRegisterFragment();
				break;
			case R.id.tViewChangePassword:
				DialogFragmtRecoverPass objfragmentDialogo = new DialogFragmtRecoverPass();
				objfragmentDialogo.show(getActivity()
						.getSupportFragmentManager(), "DialogFragmentRecover");
				break;
			// Retry skips validateData and resends whatever the two fields hold now.
			case R.id.imgTryAgain:
				loginDecompras();

				break;
			// Taps on either background container call Utils.closeKeyBoard with txtEmail.
			case R.id.frameLayoutLogin:
			case R.id.lLContent:
				Utils.closeKeyBoard(txtEmail, getActivity());
				break;
			default:
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		try {
			fragmentView = inflater.inflate(R.layout.fragment_login, container,
					false);
			initializesControls();
		} catch (Exception e) {
			Log.e(TAG_NAME,
					"onCreateView Exception: "
							+ (e != null && null != e.getMessage() ? e
									.getMessage() : "" + e));
		}

		return fragmentView;
	}

	private void initializesControls() throws Exception {
		txtEmail = (EditText) fragmentView
				.findViewById(R.id.txtUserDataEmail);
		txtPassword = (EditText) fragmentView
				.findViewById(R.id.txtUserDataPassword);
		VTextChangePassword = (TextView) fragmentView
				.findViewById(R.id.tViewChangePassword);
		VTextRegisterInSite = (TextView) fragmentView
				.findViewById(R.id.tViewRegisterInSite);
		VTextFailureLogin = (TextView) fragmentView
				.findViewById(R.id.tViewFailureLogin);
		VTextFailureLogin.setFadingEdgeLength(0);

		btnlogin = (Button) fragmentView.findViewById(R.id.btnRegister);
		btnlogin.setOnClickListener(listener);
		VTextRegisterInSite.setOnClickListener(listener);
		VTextChangePassword.setOnClickListener(listener);
		fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(
				listener);
		fragmentView.findViewById(R.id.frameLayoutLogin).setOnClickListener(
				listener);
		fragmentView.findViewById(R.id.lLContent).setOnClickListener(
				listener);

	}

	/**
	 * Called from LoginAsync's onPostExecute. A non-null client means success and is checked
	 * before the two codes.
	 */
	public void validateLoginBack(Cliente objClienteTempCliente,
			int codigoWS, int codigoError, String Error) {
		try {

			if (null != objClienteTempCliente) {
				
				ApplicationData.clientData = objClienteTempCliente;
				VTextFailureLogin.setVisibility(View.INVISIBLE);
				// When the activity was started with the MyAccount.SESION action it finishes after
				// login; otherwise MyAccount shows the account fragment.
				Intent intent = getActivity().getIntent();
				if (intent != null && intent.getAction() != null
						&& intent.getAction().equals(MyAccount.SESION)) {
					getActivity().finish();
				} else {
					((MyAccount) getActivity()).loadMyAccountFragment();
				}

			} else if (codigoWS > 0) {

				// A positive codigoWS with no client hides the loading view, brings the form back
				// and fades in the failure text. Zero or a negative code goes to Utils.showError
				// with the task's error type and message.
				fragmentView.findViewById(R.id.products_loading_container)
						.setVisibility(View.GONE);
				fragmentView.findViewById(R.id.sLLContent).setVisibility(
						View.VISIBLE);
				VTextFailureLogin.setVisibility(View.VISIBLE);
				VTextFailureLogin.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in_error));
			} else {

				Utils.showError(codigoError, Error, fragmentView,
						getActivity(), null);
			}
		} catch (Exception e) {
			Log.e(TAG_NAME,
					"validateLoginBack Exception: "
							+ (e != null && null != e.getMessage() ? e
									.getMessage() : "" + e));
		}
	}

	/**
	 * Passes the lLContent container to Utils.validateTxt with a starting value of true. Any
	 * exception counts as invalid and shows a toast.
	 */
	private boolean validateData() {
		boolean isdataRight = true;
		try {
			LinearLayout LLRoot = (LinearLayout) fragmentView
					.findViewById(R.id.lLContent);
			isdataRight = Utils.validateTxt(LLRoot, getActivity(),
					isdataRight);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error al validar Campos",
					Toast.LENGTH_LONG).show();
			isdataRight = false;
		}
		return isdataRight;
	}

	private void loginDecompras() {
		// LoginAsync receives one string: the email and the password joined by '|'.
		String argCredentials = txtEmail.getText().toString() + "|"
				+ txtPassword.getText().toString();
		new LoginAsync() {

			@Override
			protected void onPreExecute() {
				// Hides the form and the retry container while the request runs; the positive-code
				// branch of validateLoginBack restores the form.
				fragmentView.findViewById(R.id.products_loading_container)
						.setVisibility(View.VISIBLE);
				fragmentView.findViewById(R.id.sLLContent).setVisibility(
						View.GONE);
				fragmentView.findViewById(R.id.reload_container).setVisibility(
						View.GONE);
			}

			@Override
			protected void onPostExecute(Cliente objClienteTemp) {
				// The result is ignored when the fragment is no longer visible, so a request that
				// finishes after leaving the screen changes nothing.
				if (isVisible()) {
					validateLoginBack(objClienteTemp, getCodigoWS(),
							getTypeError(), getStrError());
				}
			}

		}.execute(argCredentials);
	}

}
