/*
 * Handles customer sign-up through a six-field form. It validates the fields, checks that each
 * confirmation field matches, then sends a Cliente through SaveCustomerAsync. viewAnimator acts as
 * a state display: child 1 is shown when a request starts, and the result code picks child 2, 0 or
 * 3. The retry image sends the same data again without validating it, and the sign-in button pops
 * the back stack. initializesControls must run after inflation, because every field and listener
 * comes from fragmentView.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.valretec.mx.decompras.Async.SaveCustomerAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.animation.AnimationFactory;
import com.valretec.mx.decompras.model.Cliente;
import com.valretec.mx.decompras.utils.Utils;

public class FragmentRegister extends Fragment{

	public static final String TAG_NAME = "FragmentRegister";
	
	private View	  	fragmentView		 = null;	
	private EditText    txtNombre         	 = null;
	private EditText    txtApeillidos        = null;
	private EditText 	txtCuentaCorreo      = null;
	private EditText    txtConfirmaCorreo    = null;
	private EditText    txtPassword          = null;
	private EditText    txtConfirmaPassword  = null;
	/**
	 * This error banner is made visible by ShowError, hidden when validation passes, and set
	 * INVISIBLE after a successful save.
	 */
	private TextView    VTextFailureRegister = null;	
	/**
	 * Child indices 0 to 3 are used as the screen states of the sign-up flow.
	 */
	private ViewAnimator viewAnimator        = null;
	
	public
	@Override
	View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        try{
            this.fragmentView = inflater.inflate(R.layout.fragment_register, container, false);
            // If this throws partway, the catch only logs it, so some fields may stay null while
            // the view is still returned.
            this.initializesControls();
        }catch (Exception e) {
            Log.e(TAG_NAME, "onCreateView() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
		return this.fragmentView;
	}
	    
	private void initializesControls() throws Exception{
		this.txtNombre		      = (EditText)fragmentView.findViewById(R.id.txtUserDataName);
		this.txtApeillidos        = (EditText)fragmentView.findViewById(R.id.txtUserDataApellidos);
		this.txtCuentaCorreo      = (EditText)fragmentView.findViewById(R.id.txtUserDataEmail);
		this.txtConfirmaCorreo    = (EditText)fragmentView.findViewById(R.id.txtUserDataEmail2);
		this.txtPassword          = (EditText)fragmentView.findViewById(R.id.txtUserDataPassword);
		this.txtConfirmaPassword  = (EditText)fragmentView.findViewById(R.id.txtUserDataPassword2);	
		this.VTextFailureRegister = (TextView)fragmentView.findViewById(R.id.tViewFailureRegister);	
		this.viewAnimator         = (ViewAnimator)fragmentView.findViewById(R.id.viewFlipperClickToCall);
		this.fragmentView.findViewById(R.id.btnRegister).setOnClickListener(this.lisener);
		this.fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(this.lisener);
		this.fragmentView.findViewById(R.id.btnStarSession).setOnClickListener(this.lisener);
	}

    private View.OnClickListener lisener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
                case R.id.btnRegister:
                    callRegistrar();
                    break;
                case R.id.btnStarSession:
                    getFragmentManager().popBackStack();
                    break;
                case R.id.imgTryAgain:
                    // Retry skips validateData and resends whatever text the fields hold now,
                    // after the same flip to child 1 that callRegistrar does.
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 1);
                    registrarse();
                    break;
            }
		}
	};

    public void callRegistrar(){
        try{
            // On failure, the field errors are already set by validateData, and the banner adds a
            // general message.
            if(validateData() == true){
                VTextFailureRegister.setVisibility(View.GONE);
                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 1);
                registrarse();
            }else
                ShowError(R.string.error_register_custumer);
        }catch (Exception e) {
            Log.e(TAG_NAME, "callRegistrarModificar() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
    }

    private void registrarse(){
        // Only name, surname, email and password are sent; the confirmation fields are not. The
        // names are trimmed, so " Ana " becomes "Ana", but the email and password are sent as
        // typed.
        Cliente _objCliente = new Cliente();
        _objCliente.setNombreCliente(this.txtNombre.getText().toString().trim());
        _objCliente.setaPaterno(this.txtApeillidos.getText().toString().trim());
        _objCliente.setEmail(this.txtCuentaCorreo.getText().toString());
        _objCliente.setPassword(this.txtPassword.getText().toString());

        new SaveCustomerAsync (){
            @Override
            protected void onPostExecute(Integer codigoWS) {
                // The error type and messages are read from the finished task and passed along
                // with its result code.
                sendStateOperacion(codigoWS,getTypeError(),getStrError(),getStrMjsError());
            }
        }.execute(_objCliente);
    }
	
	private void sendStateOperacion(Integer codigoWS,int codigoError,String Error,String strMjsError){
		try{
			// Example codes: 0 shows child 2 with a success toast. 5 with error type 0 shows child
			// 0 and the server message. 1, negative codes, or 5 with a non-zero error type all go
			// to child 3. A null code throws NullPointerException when unboxed, which lands in the
			// catch.
			if( codigoWS == 0 ){
				AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 2);
				Toast.makeText(getActivity(), "Operacion Exitosa", Toast.LENGTH_LONG).show();
				this.VTextFailureRegister.setVisibility(View.INVISIBLE);	
			}else if(codigoWS > 1 && codigoError == 0 ){
				AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 0);
				Toast.makeText(getActivity(), strMjsError, Toast.LENGTH_LONG).show();
			}else{
                /*para lazar a la ventana para intentar de nuevo la operacion*/
				AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 3);
			}
		}catch (Exception e) {
			// Any exception here leaves the fragment by popping the back stack and shows a toast
			// with the code.
			Log.e(TAG_NAME, "sendStateOperacion() "+"Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
			getFragmentManager().popBackStack();
			Toast.makeText(getActivity(), "Error al guardar registro, codigo:" + codigoWS, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Exceptions from loading the animation propagate to callRegistrar, which logs them.
	 */
	private void ShowError(int idstrErr) throws Exception{
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_error);
		this.VTextFailureRegister.setText(idstrErr);
		this.VTextFailureRegister.setVisibility(View.VISIBLE);
		this.VTextFailureRegister.startAnimation(myFadeInAnimation);
	}
	
	private boolean validateData(){
		// The flag starts true and goes through Utils.validateTxt together with the form root, and
		// the result of that call is the starting value for the match checks below.
		boolean isdataRight = true;
		try{		
			LinearLayout LLRoot  = (LinearLayout)fragmentView.findViewById(R.id.lLContent);
			isdataRight = Utils.validateTxt(LLRoot, getActivity(), isdataRight);
			
			// The match check runs only when neither field already shows an error, so an earlier
			// error message is never overwritten.
			if(this.txtCuentaCorreo.getError() == null && this.txtConfirmaCorreo.getError() == null){
				if(Utils.isMatchStr(this.txtCuentaCorreo.getText().toString(), 
						this.txtConfirmaCorreo.getText().toString()) == false){	
					this.txtConfirmaCorreo.setError(getString(R.string.error_email_nomatch));
					isdataRight = false;
				}
			}
			if(this.txtPassword.getError() == null && this.txtConfirmaPassword.getError() == null){
				if(Utils.isMatchStr(this.txtPassword.getText().toString(), 
						this.txtConfirmaPassword.getText().toString()) == false){	
					this.txtConfirmaPassword.setError(getString(R.string.error_password_nomatch));
					isdataRight = false;
				}				
			}
		}catch (Exception e) {
			// Any exception during validation counts as invalid, so no request is sent.
			Toast.makeText(getActivity(), "Error al validar Campos", Toast.LENGTH_LONG).show();
            isdataRight = false;
		}
		return isdataRight;
	}
}
