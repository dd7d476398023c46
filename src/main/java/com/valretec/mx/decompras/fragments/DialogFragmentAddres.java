/*
 * Edits one customer address in a form that works either as a dialog or as an embedded fragment,
 * and getShowsDialog decides the title, closing and navigation at each step. Save validates the
 * required groups, snapshots the trimmed inputs into addressToSave and hands them to
 * SaveAddressAsync, which shows a loading container while the service runs. The retry image
 * resends that same snapshot. The async result reaches backStatusOperation only while the fragment
 * is still added, and the received address is changed only after a successful save.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretec.mx.decompras.Async.SaveAddressAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Address;
import com.valretec.mx.decompras.utils.Utils;

/**
 * Formulario para crear una direccion o, si recibe el argumento "objAddress", modificar esa misma
 * direccion. Se muestra como dialogo (FragmentListAddres) o dentro de un contenedor (MyAccount).
 * El resultado del guardado llega a backStatusOperation, que las subclases pueden extender.
 */
public class DialogFragmentAddres extends DialogFragment {
	public static final String TAG_NAME = "UPDATE_DIRECCION_fragment";
	/**
	 * Argument key under which the caller puts the Parcelable address to modify.
	 */
	public static final String KEY_ADDRESS = "objAddress";
	private View fragmentView = null;
	/**
	 * Holds the address from the arguments, or null when creating. It is updated in place only
	 * after a successful modify.
	 */
	private Address objAddress = null;
	/**
	 * Last snapshot sent to the service, kept so the retry button can resend it.
	 */
	private Address addressToSave = null;
	private EditText txtNombre = null;
	private EditText txtCalle = null;
	private EditText txtEntreCalles = null;
	private EditText txtColonia = null;
	private EditText txtCP = null;
	private EditText txtCiudad = null;
	private EditText txtEstado = null;
	private EditText txtLada = null;
	private EditText txtTelefono = null;
	private TextView VTextFailure = null;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSaveAddress:
				if (validateData()) {
					addressToSave = readForm();
					saveAddress();
				}
				break;
			case R.id.imgTryAgain:
				// Retry skips validation and form reading and resends addressToSave, so edits
				// typed after the failed attempt are not sent.
				saveAddress();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			fragmentView = inflater.inflate(R.layout.dialog_address, container, false);
			// With no arguments, or no value under the key, objAddress stays null and the form is
			// in create mode.
			if (getArguments() != null)
				objAddress = (Address) getArguments().getParcelable(KEY_ADDRESS);
			initializesControls();
			// getDialog is non-null only when shown as a dialog, hence the check before setting
			// its title.
			if (getShowsDialog())
				getDialog().setTitle(objAddress != null ? "Modificar direcci\u00f3n" : "Nueva direcci\u00f3n");
		} catch (Exception e) {
			Log.e(TAG_NAME, "onCreateView() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
		}
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When embedded, the activity title is set instead, with the new-address text.
		if (!getShowsDialog())
			getActivity().setTitle("Nueva direcci\u00f3n");
	}

	private void initializesControls() throws Exception {
		txtNombre = (EditText) fragmentView.findViewById(R.id.editTextAddressNombre);
		txtCalle = (EditText) fragmentView.findViewById(R.id.editTextAddressCalle);
		txtEntreCalles = (EditText) fragmentView.findViewById(R.id.editTextAddressEntreCalles);
		txtColonia = (EditText) fragmentView.findViewById(R.id.editTextAddressColonia);
		txtCP = (EditText) fragmentView.findViewById(R.id.editTextAddressCP);
		txtCiudad = (EditText) fragmentView.findViewById(R.id.editTextAddressCiudad);
		txtEstado = (EditText) fragmentView.findViewById(R.id.editTextAddressEstado);
		txtLada = (EditText) fragmentView.findViewById(R.id.editTextAddressLada);
		txtTelefono = (EditText) fragmentView.findViewById(R.id.editTextAddressTelefono);
		VTextFailure = (TextView) fragmentView.findViewById(R.id.tViewFailureAddress);
		fragmentView.findViewById(R.id.btnSaveAddress).setOnClickListener(listener);
		fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(listener);

		// Modify mode prefills the visible fields from the received address. Its ids are not
		// shown.
		if (objAddress != null) {
			txtNombre.setText(objAddress.getStrNomCompleto());
			txtCalle.setText(objAddress.getStrCalleNum());
			txtEntreCalles.setText(objAddress.getStrEntreCalles());
			txtColonia.setText(objAddress.getStrColonia());
			txtCP.setText(objAddress.getStrCP());
			txtCiudad.setText(objAddress.getStrCiudad());
			txtEstado.setText(objAddress.getStrEstado());
			txtLada.setText(objAddress.getStrLada());
			txtTelefono.setText(objAddress.getStrTelefono());
		}
	}

	/**
	 * "Entre calles" es opcional; los demas campos son obligatorios.
	 */
	private boolean validateData() {
		boolean isdataRight = true;
		try {
			// The previous result goes into each call and is replaced by its return, chaining the
			// two required-field groups into one verdict.
			isdataRight = Utils.validateTxt((LinearLayout) fragmentView.findViewById(R.id.lLAddressRequired1), getActivity(), isdataRight);
			isdataRight = Utils.validateTxt((LinearLayout) fragmentView.findViewById(R.id.lLAddressRequired2), getActivity(), isdataRight);
		} catch (Exception e) {
			// A failure while validating is reported with a toast and blocks the save.
			Toast.makeText(getActivity(), "Error al validar Campos", Toast.LENGTH_LONG).show();
			isdataRight = false;
		}
		return isdataRight;
	}

	/**
	 * Arma la direccion a enviar. Al modificar lleva el id de la direccion original, que solo se
	 * actualiza cuando el servicio confirma el cambio.
	 */
	private Address readForm() {
		Address address = new Address();
		address.setStrNomCompleto(txtNombre.getText().toString().trim());
		address.setStrCalleNum(txtCalle.getText().toString().trim());
		address.setStrEntreCalles(txtEntreCalles.getText().toString().trim());
		address.setStrColonia(txtColonia.getText().toString().trim());
		address.setStrCP(txtCP.getText().toString().trim());
		address.setStrCiudad(txtCiudad.getText().toString().trim());
		address.setStrEstado(txtEstado.getText().toString().trim());
		address.setStrLada(txtLada.getText().toString().trim());
		address.setStrTelefono(txtTelefono.getText().toString().trim());
		// Requires a logged-in customer in ApplicationData.clientData.
		address.setStrClienteID(ApplicationData.clientData.getIdCliente());
		if (objAddress != null)
			address.setStrAddressID(objAddress.getStrAddressID());
		return address;
	}

	private void saveAddress() {
		new SaveAddressAsync() {

			@Override
			protected void onPreExecute() {
				// Hides the form and any earlier retry panel, and shows the loading container
				// while the request runs.
				fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
				fragmentView.findViewById(R.id.lLAddressContent).setVisibility(View.GONE);
				fragmentView.findViewById(R.id.reload_container).setVisibility(View.GONE);
			}

			@Override
			protected void onPostExecute(Integer codigoWS) {
				// Skips the result if the fragment was detached during the request, since
				// getActivity and the dialog would no longer be usable.
				if (isAdded())
					backStatusOperation(codigoWS, getTypeError(), getStrError(), getStrMsjError());
			}
		}.execute(addressToSave);
	}

	/**
	 * codigoWS 0: guardada; al modificar se copian los datos a la misma direccion recibida y se
	 * cierra el dialogo, y dentro de un contenedor se regresa a la pantalla anterior. Mayor a 0: el
	 * servicio la rechazo y se muestra su mensaje. Negativo: error de conexion o del servicio.
	 */
	public void backStatusOperation(int codigoWS, int codigoError, String error, String strMsjError) {
		try {
			if (codigoWS == 0) {
				// A non-empty message from the service replaces the default success text.
				Toast.makeText(getActivity(), Utils.isStrEmpty(strMsjError) ? "Direcci\u00f3n guardada" : strMsjError, Toast.LENGTH_LONG).show();
				if (objAddress != null) {
					// Copies the sent values into the received object, which keeps its own address
					// id.
					copyAddress(addressToSave, objAddress);
					if (getShowsDialog())
						dismiss();
				}
				// When embedded, both create and modify pop the back stack. As a dialog, only
				// modify dismisses it, so after a create the dialog stays open.
				if (!getShowsDialog())
					getFragmentManager().popBackStack();
			} else if (codigoWS > 0) {
				fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
				fragmentView.findViewById(R.id.lLAddressContent).setVisibility(View.VISIBLE);
				// Restores the form so the user can correct it. For example, codigoWS 3 with no
				// message shows "No fue posible guardar la dirección, código: 3".
				VTextFailure.setText(Utils.isStrEmpty(strMsjError) ? "No fue posible guardar la direcci\u00f3n, c\u00f3digo: " + codigoWS : strMsjError);
				VTextFailure.setVisibility(View.VISIBLE);
				VTextFailure.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_error));
			} else {
				// Negative codes go to Utils.showError with the error type and text, together with
				// fragmentView and the activity.
				Utils.showError(codigoError, error, fragmentView, getActivity(), null);
			}
		} catch (Exception e) {
			Log.e(TAG_NAME, "backStatusOperation() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
		}
	}

	/**
	 * Copies every editable field plus the client id but not the address id, so the target keeps
	 * its own.
	 */
	private static void copyAddress(Address from, Address to) {
		to.setStrNomCompleto(from.getStrNomCompleto());
		to.setStrCalleNum(from.getStrCalleNum());
		to.setStrEntreCalles(from.getStrEntreCalles());
		to.setStrColonia(from.getStrColonia());
		to.setStrCP(from.getStrCP());
		to.setStrCiudad(from.getStrCiudad());
		to.setStrEstado(from.getStrEstado());
		to.setStrLada(from.getStrLada());
		to.setStrTelefono(from.getStrTelefono());
		to.setStrClienteID(from.getStrClienteID());
	}
}
