/*
 * Sends one comScore start event labelled "start" through a static helper. Any exception is logged
 * instead of thrown, so a caller such as the splash screen keeps running if analytics fails.
 */
package com.valretec.mx.decompras.Analytix;

import android.util.Log;

import com.comscore.analytics.comScore;

import java.util.HashMap;

public class ComScoreService {

	public ComScoreService(){
		
	}
	
	public static void enviarStart(){
		try{
		    HashMap<String, String> labelDict = new HashMap<String, String>();
		    labelDict.put("name", "start");
		    
		    comScore.start(labelDict);        
        }catch(Exception e){
			Log.e("ComScoreService", "enviarView Exception: " + (e != null && e.getMessage() != null ?  e.getMessage() : ""+e+"e is null"));
		}
	}
}
