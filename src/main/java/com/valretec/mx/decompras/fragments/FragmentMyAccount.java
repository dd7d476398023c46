/*
 * Account summary for the logged-in client, with links to edit personal data and addresses, add an
 * address, change the password, and log out. initializesControls fills the email and full name
 * from ApplicationData.clientData and attaches one listener to the five clickable views. With no
 * client it pops the back stack instead. The listener forwards each choice to the MyAccount
 * activity, and logout clears clientData before finishing the activity.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valretec.mx.decompras.MyAccount;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.applicationdata.ApplicationData;

public class FragmentMyAccount extends Fragment {

	public static final String TAG_NAME = "fragmentMyAccount";
	private View fragmentView = null;
	private TextView TV_Email = null;
	private TextView TV_User = null;
	private TextView TV_ModifyPersonalData = null;
	private TextView TV_ModifyAdress = null;
	private TextView TV_ChangePassword = null;
	private TextView TV_AddAddress = null;
	private Button btnLoginOut = null;

	/**
	 * Casts getActivity() to MyAccount for navigation; any exception is logged and swallowed so a
	 * failed click leaves the screen as it was.
	 */
	private android.view.View.OnClickListener listenerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.TV_ModifyPersonalData:

					((MyAccount) getActivity()).loadFragmentUserData(true);
					break;
				case R.id.TV_ModifyMyAdress:
					((MyAccount) getActivity())
							.loadDireccionesFragment(ApplicationData.OperationType.Modify);
					break;
				case R.id.TV_NewAddress:
					((MyAccount) getActivity()).loadAddDireccionesFragment();
					break;
				case R.id.TV_ModifyMyPassword:
					((MyAccount) getActivity()).loadModifyPassword();
					break;
				case R.id.btnLoginOut:
					// With clientData cleared, any FragmentMyAccount created afterwards pops
					// itself until a login stores a client again.
					ApplicationData.clientData = null;
					getActivity().finish();
					break;
				default:
					break;
				}
				fragmentView.requestLayout();
			} catch (Exception e) {
				Log.e(TAG_NAME,
						"listener onClick()\t Exception: "
								+ (e != null && null != e.getMessage() ? e
										.getMessage() : "" + e));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		try {
			fragmentView = inflater.inflate(R.layout.fragment_mi_cuenta,
					container, false);
			initializesControls();
		} catch (Exception e) {
			Log.e(TAG_NAME,
					"onCreateView() Exception: "
							+ (e != null && null != e.getMessage() ? e
									.getMessage() : "" + e));
		}

		return fragmentView;
	}

	private void initializesControls() throws Exception {
		// A null client means nobody is logged in: no view is bound and the fragment removes
		// itself from the back stack.
		if (null != ApplicationData.clientData) {
			TV_Email = (TextView) fragmentView.findViewById(R.id.TV_MyEmail);
			TV_User = (TextView) fragmentView.findViewById(R.id.TV_MyUser);
			TV_ModifyPersonalData = (TextView) fragmentView
					.findViewById(R.id.TV_ModifyPersonalData);
			TV_ModifyAdress = (TextView) fragmentView
					.findViewById(R.id.TV_ModifyMyAdress);
			TV_ChangePassword = (TextView) fragmentView
					.findViewById(R.id.TV_ModifyMyPassword);
			TV_AddAddress = (TextView) fragmentView
					.findViewById(R.id.TV_NewAddress);
			btnLoginOut = (Button) fragmentView.findViewById(R.id.btnLoginOut);

			TV_Email.setText(ApplicationData.clientData.getEmail());
			// The full name joins getNombreCliente, getaPaterno and getaMaterno with single
			// spaces.
			TV_User.setText(ApplicationData.clientData.getNombreCliente()
					+ " " + ApplicationData.clientData.getaPaterno()
					+ " " + ApplicationData.clientData.getaMaterno());

			btnLoginOut.setOnClickListener(listenerClick);
			TV_ModifyPersonalData.setOnClickListener(listenerClick);
			TV_ChangePassword.setOnClickListener(listenerClick);
			TV_ModifyAdress.setOnClickListener(listenerClick);
			TV_AddAddress.setOnClickListener(listenerClick);

		} else {
			getFragmentManager().popBackStack();
		}
	}

}
