/*
 * Drives the widget configure screen through Robolectric the way a home screen host would: add a
 * widget, open the screen for its id, change a setting, then save with the button or the back key.
 * Each check reads the stored settings through DigiWatchConfigure and what the provider drew
 * through TestWidgets. The style and date format tests also walk the two ways of picking a value:
 * a separate activity for styles and a dialog for date formats. The @After method restores the
 * time zone that fixLocalTime replaces.
 */
package net.norsano.android.digiwatch;

import static net.norsano.android.digiwatch.TestWidgets.add;
import static net.norsano.android.digiwatch.TestWidgets.context;
import static net.norsano.android.digiwatch.TestWidgets.fixLocalTime;
import static net.norsano.android.digiwatch.TestWidgets.images;
import static net.norsano.android.digiwatch.TestWidgets.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DigiWatchConfigureTest {
	/**
	 * JUnit builds a new instance for each test, so this holds the zone from before the test body,
	 * which restoreZone puts back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = context();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Opens the configure screen as the host does for a widget. */
	private Activity open(int widgetId) {
		// setPackage limits resolution to this app, so TestWidgets.open finds the configure
		// activity the manifest registers for the configure action; the id extra is the widget the
		// screen saves against.
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return TestWidgets.open(intent);
	}

	private View row(Activity screen, int listId) {
		ListView list = screen.findViewById(listId);
		// List children are not laid out on their own here; populateItems creates them so that
		// getChildAt(0) returns the first row rather than null.
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	private void assertSavedAndFinished(Activity screen, int widget) {
		ShadowActivity shadow = shadowOf(screen);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The host keeps a configured widget only when the screen finishes with RESULT_OK and an
		// intent carrying the same widget id, so all three are checked; -1 is only the default for
		// a missing extra.
		assertEquals(widget, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void saveStoresTheSettingsAndRedrawsTheWidget() {
		// Pins the clock to 07:45:30 so the drawn digits are known.
		fixLocalTime(7, 45);
		int widget = add();
		Activity screen = open(widget);
		// The 24-hour box starts checked, so this one click turns it off.
		screen.findViewById(R.id.widgetConfigureUseTwentyFourHours).performClick();
		screen.findViewById(R.id.widgetConfigureSaveButton).performClick();

		assertSavedAndFinished(screen, widget);
		assertFalse(DigiWatchConfigure.isTwentyFourHoursEnabled(app, widget));
		assertEquals(1, DigiWatchConfigure.getNumActiveWidgets(app));
		// Saving the first widget raises the active count to one and starts DigiWatchService.
		assertEquals(DigiWatchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Read in the order background, two hour digits, colon, two minute digits; the "-" is the
		// leading hour digit, which is hidden in 12-hour mode for 7:45.
		assertEquals("style_white_bg - style_white_seven style_white_columns style_white_four style_white_five",
				images(widget));
		assertEquals("AM", text(widget, RMod.id.widgetAmPm));

		Activity second = open(add());
		// The second widget is added and opened before the queue is cleared, so only what its save
		// starts is left to check; with one widget already counted, that save raises the count to
		// two but starts no service.
		shadowOf(app).clearStartedServices();
		second.findViewById(R.id.widgetConfigureSaveButton).performClick();
		assertEquals(2, DigiWatchConfigure.getNumActiveWidgets(app));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void backSavesTheSameWay() {
		int widget = add();
		Activity screen = open(widget);
		// The date box also starts checked; unchecking it makes the widget's date view GONE rather
		// than INVISIBLE.
		screen.findViewById(R.id.widgetConfigureShowDate).performClick();
		// A back key press is handled like the save button: the same finish result, the same
		// stored setting and the same redraw.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertSavedAndFinished(screen, widget);
		assertFalse(DigiWatchConfigure.isShowDateEnabled(app, widget));
		assertEquals("(gone)", text(widget, RMod.id.widgetDateText));
	}

	@Test
	public void withoutWidgetIdItFinishesCancelled() {
		// Built straight from the class because the intent names no package and is never resolved;
		// with no EXTRA_APPWIDGET_ID, the screen must finish with RESULT_CANCELED.
		Activity screen = Robolectric.buildActivity(DigiWatchConfigure.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra("other", 1)).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void pickedStyleShowsInTheRowAndTheWidget() {
		int widget = add();
		Activity screen = open(widget);
		// Clicking the only row of the style list starts DigiWatchSelectStyleActivity for a result
		// and changes nothing by itself.
		shadowOf((ListView) screen.findViewById(android.R.id.list)).performItemClick(0);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(DigiWatchSelectStyleActivity.class.getName(), pick.getComponent().getClassName());

		// Building the picker from the captured intent does what Android would do on launch; its
		// list holds three styles, and the third, with the blue preview, returns Styles.BLUE.
		Activity styles = Robolectric.buildActivity(DigiWatchSelectStyleActivity.class, pick).setup().get();
		ListView list = styles.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		assertEquals(R.drawable.style_blue_preview, previewOf(list.getChildAt(2)));
		shadowOf(list).performItemClick(2);
		assertEquals(Activity.RESULT_OK, shadowOf(styles).getResultCode());
		assertEquals(Styles.BLUE, shadowOf(styles).getResultIntent().getIntExtra(DigiWatchConfigure.EXTRA_CLOCK_STYLE, -1));

		// receiveResult delivers the picker's result to the configure screen; the row then shows
		// the blue preview before anything is saved.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(styles).getResultIntent());
		assertEquals(R.drawable.style_blue_preview, previewOf(row(screen, android.R.id.list)));
		screen.findViewById(R.id.widgetConfigureSaveButton).performClick();
		// The time is not pinned here, so only the names are matched: a blue background and five
		// blue images, none hidden because 24-hour mode stays on.
		assertTrue(images(widget).matches("style_blue_bg( style_blue_\\w+){5}"));
	}

	private int previewOf(View row) {
		ImageView preview = row.findViewById(R.id.configureRowPreviewImage);
		// getCreatedFromResId gives the resource the drawable was loaded from, which identifies
		// the image without comparing bitmaps.
		return shadowOf(preview.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pickedDateFormatShowsInTheRowAndTheWidget() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			int widget = add();
			Activity screen = open(widget);
			shadowOf((ListView) screen.findViewById(R.id.widgetConfigureDateFormat)).performItemClick(0);
			AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
			ShadowAlertDialog shadowMenu = shadowOf(menu);
			assertEquals("Date Format", shadowMenu.getTitle().toString());
			String[] samples = new String[shadowMenu.getAdapter().getCount()];
			for (int i = 0; i < samples.length; i++)
				samples[i] = shadowMenu.getAdapter().getItem(i).toString();
			// The dialog lists exactly the DateFormats samples in order, so an item's index equals
			// its format id, which the click below relies on.
			assertArrayEquals(DateFormats.TEXTS, samples);

			shadowMenu.clickOnItem(DateFormats.DAY_WRD_MONTH_WRD_DAY);
			TextView selected = row(screen, R.id.widgetConfigureDateFormat).findViewById(R.id.configureRowSelectedTextView);
			// The row shows the chosen format's fixed sample, for Friday 31 December 2010, and not
			// today's date.
			assertEquals("Fri, Dec 31", selected.getText().toString());
			screen.findViewById(R.id.widgetConfigureSaveButton).performClick();
			// The widget draws the current date with the same pattern, so the expected text is
			// built from today's date.
			assertEquals(new SimpleDateFormat("EEE, MMM d").format(new Date()), text(widget, RMod.id.widgetDateText));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
