/*
 * Shows a static information screen built from the main_info layout.
 */
package net.norsano.android.digiwatch;

import android.app.Activity;
import android.os.Bundle;

public class DigiWatchInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.main_info);
	}
}
