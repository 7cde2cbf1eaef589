/*
 * Only prints and asserts nothing. In order it shows the info text; the new widget's images, date
 * and AM/PM as TestWidgets reads them; and the configure screen's title, its two list rows, two
 * check boxes and save button.
 */
package net.norsano.android.digiwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the home screen's part, which Android plays on a phone. It opens the launcher
 * entry that the manifest names, adds one widget, opens that widget's configure screen as the host
 * does and prints what each shows. Run: mvn -B -q test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		Activity info = TestWidgets.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ViewGroup infoContent = info.findViewById(android.R.id.content);
		System.out.println("Info screen: " + ((TextView) infoContent.getChildAt(0)).getText());

		int widgetId = TestWidgets.add();
		// Read straight after add(), so it shows what the provider drew for a new widget with
		// default settings and the real local time.
		System.out.println("Widget " + widgetId + ": " + TestWidgets.images(widgetId)
				+ " | date: " + TestWidgets.text(widgetId, RMod.id.widgetDateText)
				+ " | AM/PM: " + TestWidgets.text(widgetId, RMod.id.widgetAmPm));

		// The same configure intent that DigiWatchConfigureTest sends; setPackage makes it resolve
		// to this app's own configure activity.
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		Activity settings = TestWidgets.open(configure);
		System.out.println("Configure screen: " + settings.getTitle());
		// Each list is populated and only its first row is read.
		for (int id : new int[] { android.R.id.list, R.id.widgetConfigureDateFormat }) {
			ListView list = settings.findViewById(id);
			shadowOf(list).populateItems();
			View row = list.getChildAt(0);
			TextView selected = row.findViewById(R.id.configureRowSelectedTextView);
			ImageView preview = row.findViewById(R.id.configureRowPreviewImage);
			// A row with no selected-text view prints the resource name of its preview drawable
			// instead; the date format row has the text view, so it prints the chosen sample.
			System.out.println("  " + ((TextView) row.findViewById(R.id.configureRowTitleTextView)).getText() + ": "
					+ (selected != null ? selected.getText() : app.getResources().getResourceEntryName(
							shadowOf(preview.getDrawable()).getCreatedFromResId())));
		}
		for (int id : new int[] { R.id.widgetConfigureShowDate, R.id.widgetConfigureUseTwentyFourHours }) {
			CheckBox box = settings.findViewById(id);
			// "[x]" marks a checked box; the configure tests uncheck both boxes with one click
			// each, so both start checked.
			System.out.println("  [" + (box.isChecked() ? "x" : " ") + "] " + box.getText());
		}
		System.out.println("  [" + ((TextView) settings.findViewById(R.id.widgetConfigureSaveButton)).getText() + "]");
	}
}
