/*
 * Password-change form that validates three fields, sends the current and new password to
 * ModifyPaswordAsync and reacts to the returned code. The accept button and the retry image share
 * one listener, so a retry validates again before resending. backAsync pops the back stack with a
 * toast on code 0. On a positive code it restores the form and fades in the failure text. Negative
 * codes are handed to Utils.showError.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretec.mx.decompras.Async.ModifyPaswordAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.utils.Utils;

public class FragmentModifyPassword extends Fragment {

	public static String TAG_NAME = "_FragmentModifyPassword";
	private View modifyPassDisplayView = null;
	private EditText txtConccurrentPass = null;

	private EditText txtNewPass = null;
	private EditText txtConfirmNewPass = null;
	private TextView VTextFailureModify = null;
	private Button btnAceptar = null;

	private View.OnClickListener listenerBtnModifyPass = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Only valid input swaps the form and retry container for the loading view and
				// starts the request.
				if (validateData()) {
					modifyPassDisplayView
							.findViewById(R.id.products_loading_container)
							.setVisibility(View.VISIBLE);
					modifyPassDisplayView.findViewById(R.id.LineLaContent)
							.setVisibility(View.GONE);
					modifyPassDisplayView.findViewById(R.id.reload_container)
							.setVisibility(View.GONE);
					// Only the current and new password are sent, joined by '|'; the confirmation
					// field is checked only by validateData.
					new ModifyPaswordAsync() {
						@Override
						protected void onPostExecute(Integer codigoWS) {
							// There is no visibility check here, so backAsync runs whenever the
							// task finishes.
							backAsync(codigoWS, getTypeError(), getStrError());
						}
					}.execute(txtConccurrentPass.getText().toString()
							+ "|" + txtNewPass.getText().toString());
				}
			} catch (Exception e) {
				Log.e(TAG_NAME,
						"onClickLisener() Exception: "
								+ (e != null && null != e.getMessage() ? e
										.getMessage() : "" + e));
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			modifyPassDisplayView = inflater.inflate(
					R.layout.change_password, container, false);
			initializesControls();
		} catch (Exception e) {
			Log.e(TAG_NAME,
					"onCreateView Exception: "
							+ (e != null && null != e.getMessage() ? e
									.getMessage() : "" + e));
		}

		return modifyPassDisplayView;
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(
				this.getActivity().getString(
						R.string.actionTxtMyAccountChangePassword));
	}

	private void initializesControls() throws Exception {
		txtConccurrentPass = (EditText) modifyPassDisplayView
				.findViewById(R.id.ETextConcurrentPass);
		txtNewPass = (EditText) modifyPassDisplayView
				.findViewById(R.id.ETextNewPass);
		txtConfirmNewPass = (EditText) modifyPassDisplayView
				.findViewById(R.id.ETextConfirmNewPass);
		VTextFailureModify = (TextView) modifyPassDisplayView
				.findViewById(R.id.tViewFailureChangePass);
		VTextFailureModify.setFadingEdgeLength(0);
		btnAceptar = (Button) modifyPassDisplayView
				.findViewById(R.id.btnChangePass);
		btnAceptar.setOnClickListener(listenerBtnModifyPass);
		modifyPassDisplayView.findViewById(R.id.imgTryAgain).setOnClickListener(listenerBtnModifyPass);

	}

	public void backAsync(int codigoWs, int codigoError, String Error) {
		try {
			// Code 0 means success: the fragment leaves through popBackStack and a toast confirms.
			if (codigoWs == 0) {
				getFragmentManager().popBackStack();
				Toast.makeText(getActivity(), "Operacion exitosa ",
						Toast.LENGTH_LONG).show();
			} else if (codigoWs > 0) {

				// Same recovery as the login form: the loading view is hidden, the form returns
				// and the failure text fades in.
				modifyPassDisplayView
						.findViewById(R.id.products_loading_container)
						.setVisibility(View.GONE);
				modifyPassDisplayView.findViewById(R.id.LineLaContent)
						.setVisibility(View.VISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in_error);

				VTextFailureModify.setVisibility(View.VISIBLE);
				VTextFailureModify.startAnimation(myFadeInAnimation);

			} else {
				Utils.showError(codigoError, Error, modifyPassDisplayView,
						getActivity(), null);
			}
		} catch (Exception e) {
			Log.e(TAG_NAME,
					"backAsync() Exception: "
							+ (e != null && null != e.getMessage() ? e
									.getMessage() : "" + e));
		}
	}

	/**
	 * Starts from Utils.validateTxt's result for the LineLaContent fields and also requires the
	 * confirmation to equal the new password. For example, 'abc1' against 'abc2' sets the nomatch
	 * error on the confirmation field and returns false even when validateTxt passed. Exceptions
	 * also count as invalid.
	 */
	private boolean validateData() throws Exception {

		boolean isdataRight = true;
		try {

			LinearLayout LLRoot = (LinearLayout) modifyPassDisplayView
					.findViewById(R.id.LineLaContent);
			isdataRight = Utils.validateTxt(LLRoot, getActivity(),
					isdataRight);
			if (!txtConfirmNewPass.getText().toString()
					.equals(txtNewPass.getText().toString())) {
				txtConfirmNewPass
						.setError(getString(R.string.error_password_nomatch));
				isdataRight = false;
			}

		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error al validar Campos",
					Toast.LENGTH_LONG).show();

			isdataRight = false;
		}
		return isdataRight;
	}

}
