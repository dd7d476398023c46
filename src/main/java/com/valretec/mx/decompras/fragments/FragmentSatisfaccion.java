/*
 * Inflates a screen with three tappable sections, each paired with a body text; tapping a section
 * moves focus to its matching body. onCreateView must run first, since it wires the shared
 * listener and fills the body fields that the listener reads.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.view.FontTextView;

public class FragmentSatisfaccion extends Fragment{
	
	public static final String TAG_NAME = "FragmentSatisfaccion1";
	private View fragmentView = null;
	private FontTextView body1;
	private FontTextView body2;
	private FontTextView body3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.fragmentView = inflater.inflate(R.layout.fragment_satisfaccion, container, false);
		
		
		// All three sections share one listener, which tells them apart by view id.
		this.fragmentView.findViewById(R.id.satisfaccion_content1).setOnClickListener(this.clickListener);
		this.fragmentView.findViewById(R.id.satisfaccion_content2).setOnClickListener(this.clickListener);
		this.fragmentView.findViewById(R.id.satisfaccion_content3).setOnClickListener(this.clickListener);
		
		// Kept in fields because the click listener reads them later; they stay null until this
		// method runs.
		this.body1 = (FontTextView) this.fragmentView.findViewById(R.id.satisfaccion_body1);
		this.body2 = (FontTextView) this.fragmentView.findViewById(R.id.satisfaccion_body2);
		this.body3 = (FontTextView) this.fragmentView.findViewById(R.id.satisfaccion_body3);

		return fragmentView;
	}
	
	/**
	 * Listener que da el foco a la descripcion seleccionada
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A view with any other id falls through the switch and nothing happens.
			switch(v.getId()){
				case R.id.satisfaccion_content1:
					body1.requestFocus();
					break;
				case R.id.satisfaccion_content2:
					body2.requestFocus();
					break;
				case R.id.satisfaccion_content3:
					body3.requestFocus();
					break;
			}
		}
	};
}
