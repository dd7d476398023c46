/*
 * Shows the customer account form, fills it from the server for a stored client, and sends the
 * edited record back. On creation it inflates the layout, binds the controls and runs
 * getUserInfomation, which always loads the state list and, only when ApplicationData holds a
 * client, fetches that client for toFillData. Choosing a state loads its municipalities through
 * setListMunicipios, and the stored names preselect both spinners whenever their lists arrive.
 * Submitting runs validateData, builds _objCliente in callRegistrarModificar, and passes the save
 * result code to sendStateOperacion. Three containers (form, loading, reload) are switched visible
 * or gone around each background task.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valretec.mx.decompras.Async.GetCustomerAsync;
import com.valretec.mx.decompras.Async.GetEstatesAsync;
import com.valretec.mx.decompras.Async.GetMunicipalitiesAsync;
import com.valretec.mx.decompras.Async.SaveCustomerAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.MunicipiosAdapter;
import com.valretec.mx.decompras.adapters.StatesAdapter;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.model.Municipios;
import com.valretec.mx.decompras.model.States;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FrgamentUserData extends Fragment {
	public static final String TAG_NAME = "fragmentUserData";
	 /**
	  * Form, loading indicator and reload container; each task start or finish shows one and hides
	  * the others.
	  */
	 private View LLContent = null ;
	 private View LLLoadin = null ;
	 private View LLReload = null ;
	 private EditText txtNombre = null;
	 private EditText txtApPaterno = null;
	 private EditText txtApMaterno = null;
	 private Spinner spinnerSexo = null;
	 private DatePicker DPFechaNacimiento =null;
	 private EditText txtCuentaCorreo = null;
	 private EditText txtConfirmaCorreo = null;
	 private EditText txtPassword = null;
	 private EditText txtConfirmaPassword = null;
	 private EditText txtPais = null;
	 private EditText txtDireccion= null;
	 private EditText txtEntreCalles= null;
	 private EditText txtColonia= null;
	 private EditText txtCiudad= null;
	 private EditText txtCP=null;
	 private EditText txtTelefono=null;
	 private EditText txtCelular=null;
	 private Spinner spinnerMunicipio = null;
	 private Spinner spinnerEstado = null;
	 private RadioButton rbYesTelmex=null;
	 private RadioButton rbYesTelcel=null;
	 private StatesAdapter adapterStates= null ;
	 private MunicipiosAdapter adapterMunicipios = null;
	 private View registerDisplayView = null;
	 private Button btnregistrar = null;
	 /**
	  * Save result code that means the postal code was rejected; 0 means success, other positive
	  * codes are generic errors and negative codes go to Utils.showError.
	  */
	 private int ErrCodecCP = 9;
	 private List<States> states_list=null;
	 private TextView VTextFailureRegister = null ;
	 /**
	  * Names taken from the loaded client, kept so the spinners can be preselected once their
	  * lists arrive later.
	  */
	 private String nameMunicipio="";
	 private String nameEstado="";
	 /**
	  * Built from the form on submit; when it is non-null the retry button saves again instead of
	  * reloading.
	  */
	 private Cliente _objCliente=null;
	 /**
	  * Client read from ApplicationData; its id drives the fetch and is copied onto the record
	  * being saved.
	  */
	 private Cliente objCliente =null;
	 /**
	  * Shared by the register button and the retry image, telling them apart by view id.
	  */
	 private View.OnClickListener listenerBtnGuardar = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.buttonRegistrar:
				callRegistrarModificar();
				break;
			case R.id.imgTryAgain:
				if(_objCliente==null)
					getUserInfomation();
				else
					saveClient();
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any failure while inflating or binding is only logged, and whatever view was inflated is
		// still returned.
		try {
			registerDisplayView = inflater.inflate( R.layout.register_screen, container, false);
			initializesControls();
			// When this is null no customer fetch runs and the form starts empty, with only the
			// state list loaded.
			objCliente = ApplicationData.clientData;
			getUserInfomation();
		} catch (Exception e) {
			 Log.e(TAG_NAME, "onCreateView() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
		}
		return registerDisplayView;
	}
	private void getUserInfomation()
	{
		try {
			// Runs whether or not a client exists; onPostExecute hands the list to setStates on
			// the UI thread.
			GetEstatesAsync getStatesAsync = new GetEstatesAsync(){

				@Override
				protected void onPostExecute(List<States> arrStates) {
					setStates(arrStates);
				}};
				getStatesAsync.execute();
				// The fetched client reaches toFillData together with the task's error type and
				// error text.
				if(objCliente != null){
					LLLoadin.setVisibility(View.VISIBLE);
					LLContent.setVisibility(View.GONE);
					LLReload.setVisibility(View.GONE);
					GetCustomerAsync getCustomAsync = new GetCustomerAsync()
					{
						@Override
						protected void onPostExecute(Cliente objClienteTemp) {
							toFillData( objClienteTemp, getTypeError(), getStrError());
						}
					};
					getCustomAsync.execute(objCliente.getIdCliente() );
					
				}else{ LLLoadin.setVisibility(View.GONE) ;}
		} catch (Exception e) {
			 Log.e(TAG_NAME, "getUserInfomation() Exception: " + (e.getMessage() != null ? e.getMessage() : "" + e));
			
		}
	}
	/**
	 * Reads the spinners through their adapters; index 0 of each is the blank entry added on load,
	 * so an untouched spinner gives an empty name and id "0".
	 */
	public void callRegistrarModificar(){
		if(  validateData()  )
		{
			_objCliente  = new Cliente();
			_objCliente.setNombreCliente( txtNombre.getText().toString().trim());
			_objCliente.setaPaterno(txtApPaterno.getText().toString().trim());
			_objCliente.setaMaterno(txtApMaterno.getText().toString().trim());
			// Position 0 maps to "m" and any other position to "f", the reverse of the mapping in
			// toFillData.
			_objCliente.setSexo((spinnerSexo.getSelectedItemPosition() == 0) ? "m" : "f");
			// DatePicker months are zero-based, hence the +1; 14 March 1990 gives "1990-3-14" with
			// no zero padding, the form toFillData splits on "-".
			_objCliente.setFechaNac(   DPFechaNacimiento.getYear()+"-"+(DPFechaNacimiento.getMonth()+1)+"-"+DPFechaNacimiento.getDayOfMonth() );
			_objCliente.setEmail(txtCuentaCorreo.getText().toString());
			_objCliente.setPassword(txtPassword.getText().toString());
			_objCliente.setCp(txtCP.getText().toString());
			_objCliente.setPais(txtPais.getText().toString());
			// Needs adapterStates and adapterMunicipios, which exist only after setStates has
			// received a non-null list.
			_objCliente.setEstado(adapterStates.getItem(spinnerEstado.getSelectedItemPosition()).getNameState());
			_objCliente.setMunicipio(adapterMunicipios.getItem( spinnerMunicipio.getSelectedItemPosition() ).getNameMunicipio());
			_objCliente.setMunicipioId(adapterMunicipios.getItem( spinnerMunicipio.getSelectedItemPosition() ).getIdMunicipio());
			_objCliente.setDireccion(txtDireccion.getText().toString().trim());
			_objCliente.setEntreCalles(txtEntreCalles.getText().toString().trim());
			_objCliente.setColonia(txtColonia.getText().toString().trim());
			_objCliente.setCiudad( txtCiudad.getText().toString().trim() );
			_objCliente.setTelefono(txtTelefono.getText().toString());
			_objCliente.setTelmex( (rbYesTelmex.isChecked())? "1":"0" );
			_objCliente.setCelular(txtCelular.getText().toString());
			_objCliente.setTelcel( (rbYesTelcel.isChecked())? "1":"0" );
			// Carries the existing id so the save applies to the loaded client; without a stored
			// client the id is left unset.
			if(objCliente!=null)
				_objCliente.setIdCliente(objCliente.getIdCliente());
			saveClient();
		}
		else
		{
			ShowError(R.string.error_register_custumer);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		 getActivity().setTitle(getActivity().getString(R.string.title_my_account));
	}
	/**
	 * Sends whatever _objCliente holds, so callRegistrarModificar must have built it before the
	 * first call.
	 */
	private void saveClient()
	{
		LLLoadin.setVisibility(View.VISIBLE) ;
		LLContent.setVisibility(View.GONE) ;
		LLReload.setVisibility(View.GONE) ;
		SaveCustomerAsync saveCustrThread= new SaveCustomerAsync(){

			@Override
			protected void onPostExecute(Integer codigoWS) {
				sendStateOperacion( codigoWS, getTypeError(),getStrError());
			}};
		saveCustrThread.execute(_objCliente  );
	}
	
	/**
	 * Chooses the feedback from the save code: 0 pops the back stack and shows a toast, 9 marks
	 * the postal code field and shows the banner, 5 shows a toast ending "codigo:5", and a
	 * negative code returns early after Utils.showError, leaving the containers as they are.
	 */
	private void sendStateOperacion(Integer codigoWS, int codigoError, String strError)
	{
		if(codigoWS==0){
			getFragmentManager().popBackStack();
			   Toast.makeText(getActivity(), "Operacion Exitosa", Toast.LENGTH_LONG).show();
				VTextFailureRegister.setVisibility(View.INVISIBLE);
		}
		else if( codigoWS==ErrCodecCP)
		{
			ShowError(R.string.error_register_CP);
			txtCP.setError(getString(R.string.error_register_CP));
		}else if(codigoWS>0){
			Toast.makeText(getActivity(), "Error al guardar registro, codigo:"+codigoWS, Toast.LENGTH_LONG).show();
		}else{
			Utils.showError(codigoError, strError, registerDisplayView, getActivity(), null);
			return;
		}
		// Reached on success and on both positive error codes, so the form becomes visible again
		// after the loading state.
		LLLoadin.setVisibility(View.GONE) ;
		LLContent.setVisibility(View.VISIBLE) ;
	}
	/**
	 * Sets the error banner text from a string resource, makes it visible and fades it in.
	 */
	private void ShowError(int idstrErr)
	{
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_error);
		VTextFailureRegister.setText(idstrErr);
		VTextFailureRegister.setVisibility(View.VISIBLE);
		VTextFailureRegister.startAnimation(myFadeInAnimation);
	}
	 /**
	  * Passing null keeps the current adapter. The list gets a blank entry at index 0 and is
	  * changed in place; then the first name matching nameMunicipio is selected, so [blank, A, B]
	  * with a stored "B" selects position 2.
	  */
	 public void setListMunicipios(List<Municipios> _municipios_list){
			if(_municipios_list!=null)
			{
				_municipios_list.add(0,new Municipios("0",""));
				adapterMunicipios = new MunicipiosAdapter(getActivity(), _municipios_list);
				spinnerMunicipio.setAdapter(adapterMunicipios);
				if(nameMunicipio!=""){
					for (Municipios objMunicipios : _municipios_list) {
						if( Utils.isMatchStr(objMunicipios.getNameMunicipio(), nameMunicipio)){
							int position = _municipios_list.indexOf(objMunicipios);
							spinnerMunicipio.setSelection(position);
							break;
						}
					}
				}
				
			}
	 }
	 /**
	  * Utils.validateTxt checks the fields inside the LineLaContent2 container first; the email
	  * and password confirmations are compared only when neither field already shows an error, so
	  * an earlier message is not overwritten.
	  */
	 private boolean validateData()
	 {
		 try {
			 LinearLayout LLRoot = (LinearLayout)registerDisplayView.findViewById(R.id.LineLaContent2);
			 boolean isdataRight = Utils.validateTxt(LLRoot, getActivity(), true);
			 if(txtCuentaCorreo.getError()==null&&txtConfirmaCorreo.getError()==null){
				 if(!Utils.isMatchStr(txtCuentaCorreo.getText().toString(), txtConfirmaCorreo.getText().toString()) )
				 {
					 txtConfirmaCorreo.setError(getString(R.string.error_email_nomatch));
					 isdataRight = false;
				 }
			 }
			 if(txtPassword.getError()==null && txtConfirmaPassword.getError()==null){
				 if(!Utils.isMatchStr(txtPassword.getText().toString(), txtConfirmaPassword.getText().toString()) ){
					 txtConfirmaPassword.setError(getString(R.string.error_password_nomatch));
					 isdataRight = false;
				 }
			 }
			return isdataRight;
		} catch (Exception e) {
			
			// Any exception during validation counts as a failure, so the submit shows the generic
			// register error.
			Toast.makeText(getActivity(), "Error al validar Campos" , Toast.LENGTH_LONG).show();
			return false;
		}
		 
	 }
	/**
	 * Must run after inflation and before any task callback, since every callback and handler uses
	 * these fields.
	 */
	private void initializesControls( ) throws Exception
	{
		LLContent = registerDisplayView.findViewById(R.id.LineLaContent);
		LLLoadin = registerDisplayView.findViewById(R.id.products_loading_container);
		LLReload = registerDisplayView.findViewById(R.id.reload_container);
		txtNombre = (EditText)registerDisplayView.findViewById(R.id.btnShoppingCartApply);
		txtApPaterno = (EditText)registerDisplayView.findViewById(R.id.EditTextApPaterno);
		txtApMaterno = (EditText)registerDisplayView.findViewById(R.id.EditTextApMaterno);
		spinnerSexo = (Spinner) registerDisplayView.findViewById(R.id.spinnerSexo);
		DPFechaNacimiento = (DatePicker)registerDisplayView.findViewById(R.id.DPFechaNacimiento);
		txtCuentaCorreo = (EditText)registerDisplayView.findViewById(R.id.editTextDA_Correo);
		txtConfirmaCorreo = (EditText)registerDisplayView.findViewById(R.id.editTextDA_CorreoConfirmacion);
		txtPassword =(EditText)registerDisplayView.findViewById(R.id.editTextDA_Password);
		txtConfirmaPassword = (EditText)registerDisplayView.findViewById(R.id.editTextDA_PasswordConfirmacion);
		txtPais =(EditText)registerDisplayView.findViewById(R.id.editTextPais);
		// The country field is read-only; its text is still sent with the record.
		txtPais.setEnabled(false);
		spinnerEstado= (Spinner) registerDisplayView.findViewById(R.id.spinnerEstados);
		spinnerMunicipio = (Spinner)registerDisplayView.findViewById(R.id.spinnerMunicipios);
		txtDireccion=(EditText)registerDisplayView.findViewById(R.id.editTextDireccion);
		txtEntreCalles = (EditText)registerDisplayView.findViewById(R.id.editTextEntreCalles);
		txtColonia =(EditText)registerDisplayView.findViewById(R.id.editTextColonia);
		txtCiudad =(EditText)registerDisplayView.findViewById(R.id.editTextCiudad);
		txtCP = (EditText)registerDisplayView.findViewById(R.id.editTextCP);
		txtTelefono = (EditText)registerDisplayView.findViewById(R.id.editTextTelefono);
		rbYesTelmex = (RadioButton)registerDisplayView.findViewById(R.id.RB_SiTelmex);
		txtCelular = (EditText)registerDisplayView.findViewById(R.id.editTextCelular);
		rbYesTelcel = (RadioButton)registerDisplayView.findViewById(R.id.RB_SiTelcel);
		VTextFailureRegister = (TextView) registerDisplayView.findViewById(R.id.tViewFailureRegister);
		btnregistrar = (Button) registerDisplayView.findViewById(R.id.buttonRegistrar);
		btnregistrar.setOnClickListener(listenerBtnGuardar);
		registerDisplayView.findViewById(R.id.imgTryAgain).setOnClickListener(listenerBtnGuardar);
		// The order of the sex catalog has to match the position-to-"m"/"f" mapping used on save
		// and on fill.
		String[] catSexo_array = getResources().getStringArray(R.array.CatalogoSexo);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spin_item_states_mun, R.id.textViewEstado_Municipio, catSexo_array );
		spinnerSexo.setAdapter(arrayAdapter);
	}
	/*Delegadores*/
	 public void setStates(List<States> arrStates){
		 // With a null list nothing else happens and the state spinner stays without an adapter.
		 // Otherwise the municipality spinner is reset to just its blank entry, a blank state is
		 // put at index 0, and the stored state name is applied before the listener is attached.
		 states_list= arrStates	;
			if(states_list!=null)
			{
				setListMunicipios(new ArrayList<Municipios>());
				states_list.add(0,new States("0",""));
				adapterStates = new StatesAdapter(getActivity(), states_list);
				spinnerEstado.setAdapter(adapterStates);
				loadState();
				spinnerEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected( AdapterView<?> parent, View view, int position, long id)
					{
						// Position 0 is the blank state and loads nothing; any other position
						// sends the adapter's item id as a string, and the result replaces the
						// municipality adapter.
						if(position!=0)
						{
							GetMunicipalitiesAsync getMuniAsync = new GetMunicipalitiesAsync(){

								@Override
								protected void onPostExecute(List<Municipios> arrMunicipalities) {
									setListMunicipios(arrMunicipalities);
								}};
								getMuniAsync.execute(adapterStates.getItemId(position)+"");	
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {


					}
				});
			}

	 }
	 /**
	  * Does nothing until the states have loaded and a state name is stored. The id of the
	  * matching state, converted by tryCastInt, is used as the spinner position; with no match it
	  * stays 0, the blank entry.
	  */
	 private void loadState() {
		 if(states_list!=null&&!Utils.isStrEmpty(nameEstado)){
				int idState=0;
				for (States objStates : states_list) {
					if(Utils.isMatchStr(objStates.getNameState(), nameEstado))
					{idState = Utils.tryCastInt(objStates.getIdEstate());
						break;
					}
				}
				spinnerEstado.setSelection(idState);
			}
		}

		/**
		 * A null client shows the task's error through Utils.showError and leaves the containers
		 * as they are; only a client fills the form.
		 */
		private void toFillData(Cliente _objCliente, int codigoError, String strError)
		{
			if(_objCliente==null)
				Utils.showError(codigoError, strError, registerDisplayView,  getActivity(), null);
			else{
				txtNombre.setText(_objCliente.getNombreCliente());
				txtApPaterno.setText(_objCliente.getaPaterno());
				txtApMaterno.setText(_objCliente.getaMaterno());
				// "m" selects position 0 and any other value selects 1.
				spinnerSexo.setSelection((_objCliente.getSexo().equals("m")) ? 0 : 1);
				// Expects "year-month-day"; "1990-3-14" becomes updateDate(1990, 2, 14). Any other
				// part count skips the update, and an exception from updateDate leaves the
				// picker's date unchanged.
				String[] arraytemDate= _objCliente.getFechaNac().split("-");
				if(arraytemDate.length==3){
					try {
						DPFechaNacimiento.updateDate(Utils.tryCastInt(arraytemDate[0]), Utils.tryCastInt(arraytemDate[1]) - 1, Utils.tryCastInt(arraytemDate[2]));
					} catch (Exception e) {
					}
				}
				txtCuentaCorreo.setText(_objCliente.getEmail());
				txtConfirmaCorreo.setText(_objCliente.getEmail());
				// Both password fields get the stored value, so an unchanged resubmit passes the
				// confirmation check.
				txtPassword.setText(_objCliente.getPassword());
				txtConfirmaPassword.setText(_objCliente.getPassword());
				// Applies the state now if the list has already loaded; otherwise setStates
				// applies nameEstado later. nameMunicipio is used when a state's municipality list
				// arrives.
				nameEstado=_objCliente.getEstado();
				loadState();
				nameMunicipio = _objCliente.getMunicipio();
				txtDireccion.setText(_objCliente.getDireccion());
				txtEntreCalles.setText(_objCliente.getEntreCalles());
				txtColonia.setText(_objCliente.getColonia());
				txtCiudad.setText(_objCliente.getCiudad());
				txtCP.setText(_objCliente.getCp());
				txtTelefono.setText(_objCliente.getTelefono());
				// A stored "1" checks each yes radio button.
				rbYesTelmex.setChecked(Utils.isMatchStr(_objCliente.getTelmex(), "1"));
				txtCelular.setText(_objCliente.getCelular());
				rbYesTelcel.setChecked(Utils.isMatchStr(_objCliente.getTelcel(), "1"));
				// The form is shown only after a client was actually filled in.
				LLLoadin.setVisibility(View.GONE);
				LLContent.setVisibility(View.VISIBLE);
				LLReload.setVisibility(View.GONE);
			}
		}
}
