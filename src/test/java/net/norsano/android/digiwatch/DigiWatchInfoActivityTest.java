/*
 * Starts the activity that the launcher intent resolves to, as tapping the app icon would. It then
 * checks that the first view in the content frame is a text view showing the info string.
 */
package net.norsano.android.digiwatch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigiWatchInfoActivityTest {
	@Test
	public void launcherEntryShowsTheInfo() {
		Application app = RuntimeEnvironment.getApplication();
		Activity info = TestWidgets.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ViewGroup content = info.findViewById(android.R.id.content);
		// The cast expects that first child to be a TextView; any other view type fails here with
		// a ClassCastException.
		assertEquals(app.getString(R.string.info), ((TextView) content.getChildAt(0)).getText().toString());
	}
}
