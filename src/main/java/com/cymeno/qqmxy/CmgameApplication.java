/*
 * Loads the megjb native library once when the application process starts.
 */
package com.cymeno.qqmxy;

import android.app.Application;

public class CmgameApplication extends Application {
	public void onCreate() {
		System.loadLibrary( "megjb" );
	}


}
