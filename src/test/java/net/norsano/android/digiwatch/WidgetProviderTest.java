/*
 * Checks what DigiWatchWidgetProvider draws and how it handles host broadcasts. It covers a new
 * widget's default images, date and AM/PM; the 12-hour and landscape variants; the style fallback;
 * and the active-widget count with the service start or stop requests on enable, delete and
 * disable. Broadcasts reach the provider by explicit component, and the main looper is idled
 * before anything is read, while updateAllWidgets redraws directly after a setting or the zone
 * changes. The last tests register clock activities in the package manager so that a tap on the
 * widget resolves one of them.
 */
package net.norsano.android.digiwatch;

import static net.norsano.android.digiwatch.TestWidgets.add;
import static net.norsano.android.digiwatch.TestWidgets.context;
import static net.norsano.android.digiwatch.TestWidgets.fixLocalTime;
import static net.norsano.android.digiwatch.TestWidgets.images;
import static net.norsano.android.digiwatch.TestWidgets.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
	/**
	 * Captured per instance so restoreZone can undo fixLocalTime.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = context();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void addedWidgetDrawsTheTimeWithTheDefaults() {
		fixLocalTime(9, 5);
		int widget = add();
		// The defaults are the green style and 24-hour mode, so 09:05 keeps its leading zero: zero
		// nine, colon, zero five.
		assertEquals("style_green_bg style_green_zero style_green_nine style_green_columns style_green_zero style_green_five",
				images(widget));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(widget, RMod.id.widgetDateText));
		// In portrait 24-hour mode the AM/PM view is INVISIBLE, keeping its space, while landscape
		// makes it GONE.
		assertEquals("(invisible)", text(widget, RMod.id.widgetAmPm));
	}

	@Test
	public void twelveHoursShowsTwelveAtMidnightAndNoon() {
		int widget = add();
		DigiWatchConfigure.saveTwentyFourHours(app, widget, false);
		// The zone changes after the widget was drawn, so updateAllWidgets is called to redraw
		// with the new time.
		fixLocalTime(0, 41);
		DigiWatchWidgetProvider.updateAllWidgets(app);
		// 00:41 in 12-hour mode reads 12:41, so both hour digits show and nothing is hidden.
		assertEquals("style_green_bg style_green_one style_green_two style_green_columns style_green_four style_green_one",
				images(widget));
		assertEquals("AM", text(widget, RMod.id.widgetAmPm));
		fixLocalTime(12, 41);
		DigiWatchWidgetProvider.updateAllWidgets(app);
		// Noon also reads 12, but the label switches to PM.
		assertEquals("PM", text(widget, RMod.id.widgetAmPm));
		assertTrue(images(widget).startsWith("style_green_bg style_green_one style_green_two "));
	}

	@Test
	public void landscapeHidesDateAndAmPm() {
		int widget = add();
		DigiWatchConfigure.saveTwentyFourHours(app, widget, false);
		// The +land qualifier switches the configuration to landscape for the next redraw; 12-hour
		// mode was set so that the AM/PM view would otherwise show.
		RuntimeEnvironment.setQualifiers("+land");
		DigiWatchWidgetProvider.updateAllWidgets(app);
		assertEquals("(gone)", text(widget, RMod.id.widgetDateText));
		assertEquals("(gone)", text(widget, RMod.id.widgetAmPm));
	}

	@Test
	public void eachStyleDrawsItsImagesAndAnUnknownOneDrawsGreen() {
		int widget = add();
		DigiWatchConfigure.saveClockStyle(app, widget, Styles.WHITE);
		DigiWatchWidgetProvider.updateAllWidgets(app);
		assertTrue(images(widget).matches("style_white_bg( style_white_\\w+){5}"));
		// 7 is not a known style id, and it falls back to the green images.
		DigiWatchConfigure.saveClockStyle(app, widget, 7);
		DigiWatchWidgetProvider.updateAllWidgets(app);
		assertTrue(images(widget).matches("style_green_bg( style_green_\\w+){5}"));
	}

	private Intent toProvider(String action) {
		return new Intent(action).setComponent(new ComponentName(app, DigiWatchWidgetProvider.class));
	}

	private Intent nextStartedService() {
		return shadowOf(app).getNextStartedService();
	}

	private void assertStopRequested() {
		Intent stop = nextStartedService();
		assertEquals(DigiWatchService.class.getName(), stop.getComponent().getClassName());
		assertTrue(stop.getBooleanExtra("STOP_UPDATING", false));
	}

	@Test
	public void deletingWidgetsLowersTheCountAndStopsTheServiceAtZero() {
		DigiWatchConfigure.incrementNumActiveWidgets(app);
		DigiWatchConfigure.incrementNumActiveWidgets(app);
		// Ids 4 and 5 were never created; the provider lowers the count for any deleted id it
		// receives on this path.
		app.sendBroadcast(toProvider(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 4));
		ShadowLooper.idleMainLooper();
		assertEquals(1, DigiWatchConfigure.getNumActiveWidgets(app));
		// With one widget left no service intent is sent; reaching zero sends the stop request.
		assertNull(nextStartedService());
		app.sendBroadcast(toProvider(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
		ShadowLooper.idleMainLooper();
		assertEquals(0, DigiWatchConfigure.getNumActiveWidgets(app));
		assertStopRequested();
	}

	@Test
	public void beforeDonutTheProviderReadsTheDeletedIdItself() {
		// Build.VERSION.SDK is the string form of the SDK level; setting it to "3" sends the
		// provider down its older-level path.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "3");
		try {
			DigiWatchConfigure.incrementNumActiveWidgets(app);
			DigiWatchConfigure.incrementNumActiveWidgets(app);
			// onReceive is called directly rather than by broadcast; on this path id 0 leaves the
			// count at two, while id 9 lowers it to one.
			new DigiWatchWidgetProvider().onReceive(app,
					toProvider(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			assertEquals(2, DigiWatchConfigure.getNumActiveWidgets(app));
			new DigiWatchWidgetProvider().onReceive(app,
					toProvider(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
			assertEquals(1, DigiWatchConfigure.getNumActiveWidgets(app));
		} finally {
			// Restored from SDK_INT, which the reflective write did not touch, so later tests see
			// the real level.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", String.valueOf(Build.VERSION.SDK_INT));
		}
	}

	@Test
	public void disabledStopsTheServiceAndEnabledStartsItOnlyWithActiveWidgets() {
		// Disable sends the stop request even though the count is zero here.
		app.sendBroadcast(toProvider(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		ShadowLooper.idleMainLooper();
		assertStopRequested();
		app.sendBroadcast(toProvider(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		ShadowLooper.idleMainLooper();
		// Enable starts nothing while no widget is counted, and once one is, it starts
		// DigiWatchService without the stop extra.
		assertNull(nextStartedService());
		DigiWatchConfigure.incrementNumActiveWidgets(app);
		app.sendBroadcast(toProvider(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		ShadowLooper.idleMainLooper();
		Intent start = nextStartedService();
		assertEquals(DigiWatchService.class.getName(), start.getComponent().getClassName());
		assertFalse(start.hasExtra("STOP_UPDATING"));
	}

	private void installClock(String packageName, String className) {
		ComponentName clock = new ComponentName(packageName, className);
		// Adds the component and a MAIN/DEFAULT intent filter to the shadow package manager, so an
		// intent naming that component resolves to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, filter);
	}

	private String clockOpenedByTap() {
		int widget = add();
		// Clicking the widget's root view fires its click intent, which Robolectric records as the
		// next started activity.
		TestWidgets.home().getViewFor(widget).findViewById(RMod.id.digiwatchWidget).performClick();
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tapOpensTheFirstAlarmClockThatResolves() {
		installClock("com.android.deskclock", "com.android.deskclock.DeskClock");
		installClock("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl");
		// With both clocks installed, the HTC class is the one opened, so it is tried before the
		// desk clock class.
		assertEquals("com.htc.android.worldclock.WorldClockTabControl", clockOpenedByTap());
	}

	@Test
	public void tapWithNoAlarmClockOpensTheLastOfTheList() {
		// With no clock installed, the tap still starts the desk clock component.
		assertEquals("com.android.deskclock.DeskClock", clockOpenedByTap());
	}
}
