/*
 * Shows a privacy page with fifteen content views, each tied to the body view with the same
 * number. Tapping content N moves input focus to body N.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.view.FontTextView;

public class FragmentPrivacidad extends Fragment {
	public static final String TAG_NAME = "FragmentPrivacidad1";
	private View fragmentView = null;
	/**
	 * Body views 1 to 15 are looked up in onCreateView. Each is the focus target for the content
	 * view with the same number.
	 */
	private FontTextView body1 = null;
	private FontTextView body2 = null;
	private FontTextView body3 = null;
	private FontTextView body4 = null;
	private FontTextView body5 = null;
	private FontTextView body6 = null;
	private FontTextView body7 = null;
	private FontTextView body8 = null;
	private FontTextView body9 = null;
	private FontTextView body10 = null;
	private FontTextView body11 = null;
	private FontTextView body12 = null;
	private FontTextView body13 = null;
	private FontTextView body14 = null;
	private FontTextView body15 = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);	
		fragmentView = inflater.inflate(R.layout.fragment_privacidad, container,false);
		// All fifteen content views share clickListener, which tells them apart by id.
		fragmentView.findViewById(R.id.privacidad_content1).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content2).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content3).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content4).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content5).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content6).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content7).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content8).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content9).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content10).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content11).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content12).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content13).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content14).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.privacidad_content15).setOnClickListener(clickListener);
		
		// The bodies are looked up after the listeners are set, but clicks can only arrive once
		// the returned view is shown, so they are set by then.
		body1 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body1);
		body2 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body2);
		body3 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body3);
		body4 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body4);
		body5 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body5);
		body6 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body6);
		body7 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body7);
		body8 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body8);
		body9 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body9);
		body10 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body10);
		body11 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body11);
		body12 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body12);
		body13 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body13);
		body14 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body14);
		body15 = (FontTextView) fragmentView.findViewById(R.id.privacidad_body15);
		
		return fragmentView;
	}
	
	/**
	 * Maps content id N to body N, and an id not listed does nothing. Whether focus actually moves
	 * depends on the body being focusable in the layout.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.privacidad_content1:
				body1.requestFocus();
				break;
				
			case R.id.privacidad_content2:
				body2.requestFocus();
				break;
				
			case R.id.privacidad_content3:
				body3.requestFocus();
				break;
				
			case R.id.privacidad_content4:
				body4.requestFocus();
				break;
				
			case R.id.privacidad_content5:
				body5.requestFocus();
				break;
				
			case R.id.privacidad_content6:
				body6.requestFocus();
				break;
				
			case R.id.privacidad_content7:
				body7.requestFocus();
				break;
				
			case R.id.privacidad_content8:
				body8.requestFocus();
				break;
				
			case R.id.privacidad_content9:
				body9.requestFocus();
				break;
				
			case R.id.privacidad_content10:
				body10.requestFocus();
				break;
				
			case R.id.privacidad_content11:
				body11.requestFocus();
				break;
				
			case R.id.privacidad_content12:
				body12.requestFocus();
				break;
				
			case R.id.privacidad_content13:
				body13.requestFocus();
				break;
				
			case R.id.privacidad_content14:
				body14.requestFocus();
				break;
				
			case R.id.privacidad_content15:
				body15.requestFocus();
				break;
				
			}
		}
	};
}
