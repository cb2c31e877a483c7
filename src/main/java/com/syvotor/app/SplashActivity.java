/*
 * Shows the logo layout, immediately starts GameActivity and finishes, so it leaves the back
 * stack.
 */
package com.syvotor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		Intent i = new Intent(this, GameActivity.class);
		startActivity(i);
		finish();
	}
}
