/*
 * Shows a splash layout and reports the comScore start event, then opens MainActivity after a
 * fixed delay and closes itself. Facebook app activation is reported on every resume.
 */
package com.valretec.mx.decompras;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.AppEventsLogger;
import com.valretec.mx.decompras.Analytix.ComScoreService;

public class SplashActivity extends Activity{
	private Handler myHandler = null;
	private Runnable rnnblLoadHome = new Runnable() {
		@Override
		public void run() {
			loadHome();				
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Sent once per creation of this activity, before the delayed navigation is scheduled.
        ComScoreService.enviarStart();
        
        myHandler = new Handler();
        // The delay is 3000 ms. The Runnable runs on this thread's looper and is removed in onDestroy.
        myHandler.postDelayed(rnnblLoadHome, 3000);
    }
	
    @Override
    public void onResume()
    {
    	super.onResume();
    	AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Without this, a splash closed before the delay ends would still start MainActivity
    	// later.
    	myHandler.removeCallbacks(rnnblLoadHome);
    }
    
    private void loadHome(){
    	Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
        // Finishing removes the splash from the task, so back from MainActivity does not return
        // here.
        finish();
    }
}
