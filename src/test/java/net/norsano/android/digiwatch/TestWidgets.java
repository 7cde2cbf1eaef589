/*
 * Reads the widgets through Robolectric's ShadowAppWidgetManager, which plays the home screen. add
 * creates a widget whose views the provider fills, and images and text read those views back as
 * plain strings for the tests to compare. open resolves an intent through the package manager and
 * builds the activity it names, so an intent the manifest does not cover fails as it would on a
 * device. fixLocalTime changes the JVM default time zone, which the calling tests restore in
 * @After.
 */
package net.norsano.android.digiwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** What the tests read off the widgets that the home screen shows. */
final class TestWidgets {
	/**
	 * One day in milliseconds, 86,400,000, which still fits an int.
	 */
	private static final int DAY = 24 * 60 * 60 * 1000;

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the activity that the manifest names for the intent, as Android does. */
	static Activity open(Intent intent) {
		// resolveActivity returns null when nothing matches, so an intent the manifest does not
		// cover fails here with a NullPointerException.
		String name = context().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(ReflectionHelpers.loadClass(TestWidgets.class.getClassLoader(), name)
				.asSubclass(Activity.class), intent).setup().get();
	}

	static ShadowAppWidgetManager home() {
		return shadowOf(AppWidgetManager.getInstance(context()));
	}

	/** Adds a widget as the home screen does; the provider draws it. */
	static int add() {
		return home().createWidget(DigiWatchWidgetProvider.class, R.layout.main);
	}

	/** The background, digits and colon by drawable name; a hidden image reads "-". */
	static String images(int widgetId) {
		View widget = home().getViewFor(widgetId);
		StringBuilder names = new StringBuilder();
		for (int id : new int[] { RMod.id.widgetBackground, RMod.id.widgetDigit_1, RMod.id.widgetDigit_2,
				RMod.id.widgetColumns, RMod.id.widgetDigit_3, RMod.id.widgetDigit_4 }) {
			ImageView image = widget.findViewById(id);
			// Visibility is checked first, so a hidden image's drawable is never read; the names
			// are joined with single spaces.
			names.append(names.length() == 0 ? "" : " ").append(image.getVisibility() != View.VISIBLE ? "-"
					: context().getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
		}
		return names.toString();
	}

	/** A text view's text, or "(gone)" / "(invisible)" when it does not show. */
	static String text(int widgetId, int viewId) {
		TextView view = home().getViewFor(widgetId).findViewById(viewId);
		return view.getVisibility() == View.GONE ? "(gone)"
				: view.getVisibility() == View.INVISIBLE ? "(invisible)" : view.getText().toString();
	}

	/** Sets the default time zone so that the clock reads hour:minute:30 now. */
	static void fixLocalTime(int hour, int minute) {
		// The wanted time of day minus the current UTC time of day: for 07:45:30 at 20:00 UTC that
		// is 27,930,000 − 72,000,000 = −44,070,000 ms. Thirty seconds into the minute leaves room
		// on both sides before the minute changes.
		long offset = ((hour * 60L + minute) * 60 + 30) * 1000 - System.currentTimeMillis() % DAY;
		// Folds the offset into [−12 h, 12 h): −44,070,000 + 43,200,000 = −870,000, floorMod gives
		// 85,530,000, and minus 43,200,000 gives 42,330,000 ms, that is UTC+11:45:30, so 20:00 UTC
		// reads 07:45:30.
		offset = Math.floorMod(offset + DAY / 2, (long) DAY) - DAY / 2;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
	}
}
