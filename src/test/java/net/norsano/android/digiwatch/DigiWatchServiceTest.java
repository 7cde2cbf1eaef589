/*
 * Runs DigiWatchService through Robolectric and checks its life cycle. Starting it registers a
 * receiver and draws at once; time tick and time zone broadcasts redraw; a start carrying
 * STOP_UPDATING unregisters and stops it. A destroy or an unlock starts it again only while
 * widgets are counted as active. The static DigiWatchService.receiverRegistered flag is the state
 * that these paths share.
 */
package net.norsano.android.digiwatch;

import static net.norsano.android.digiwatch.TestWidgets.add;
import static net.norsano.android.digiwatch.TestWidgets.context;
import static net.norsano.android.digiwatch.TestWidgets.images;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DigiWatchServiceTest {
	private final Application app = context();

	@Before
	public void noReceiverYet() {
		// The flag is static, so it is cleared before each test; otherwise a value left by an
		// earlier test would change what the start and unlock checks see.
		DigiWatchService.receiverRegistered = false;
	}

	/**
	 * Saves a new style first, so the background switches only if the broadcast caused a redraw;
	 * the return value says whether it did.
	 */
	private boolean redrawnOn(String action, int widget, int style, String name) {
		DigiWatchConfigure.saveClockStyle(app, widget, style);
		app.sendBroadcast(new Intent(action));
		// Broadcast receivers run on the main looper, so it is idled before the images are read.
		ShadowLooper.idleMainLooper();
		return images(widget).startsWith("style_" + name + "_bg");
	}

	@Test
	public void startedItRedrawsOnEachTickUntilToldToStop() {
		int widget = add();
		DigiWatchConfigure.saveClockStyle(app, widget, Styles.BLUE);
		ServiceController<DigiWatchService> service =
				Robolectric.buildService(DigiWatchService.class, new Intent(app, DigiWatchService.class)).create().startCommand(0, 1);
		assertTrue(DigiWatchService.receiverRegistered);
		assertTrue(images(widget).startsWith("style_blue_bg"));
		assertTrue(redrawnOn(Intent.ACTION_TIME_TICK, widget, Styles.WHITE, "white"));
		assertTrue(redrawnOn(Intent.ACTION_TIMEZONE_CHANGED, widget, Styles.GREEN, "green"));

		// withIntent swaps in the stop intent for the next startCommand on the same instance.
		service.withIntent(new Intent(app, DigiWatchService.class).putExtra("STOP_UPDATING", true)).startCommand(0, 2);
		assertFalse(DigiWatchService.receiverRegistered);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// After the stop, a tick leaves the widget green, so no receiver is left listening.
		assertFalse(redrawnOn(Intent.ACTION_TIME_TICK, widget, Styles.BLUE, "blue"));
	}

	@Test
	public void destroyedWithActiveWidgetsItStartsAgain() {
		ServiceController<DigiWatchService> service = Robolectric.buildService(DigiWatchService.class).create();
		// With no active widgets a destroy starts nothing; once the count is raised to one, a
		// destroy of a fresh instance starts the service again.
		service.destroy();
		assertNull(shadowOf(app).getNextStartedService());
		DigiWatchConfigure.incrementNumActiveWidgets(app);
		Robolectric.buildService(DigiWatchService.class).create().destroy();
		assertEquals(DigiWatchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void unlockStartsTheServiceOnlyWithActiveWidgetsAndNoReceiver() {
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());

		DigiWatchConfigure.incrementNumActiveWidgets(app);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertEquals(DigiWatchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// getNextStartedService removes what it returns, so the queue is empty again; setting the
		// flag by hand makes the next unlock find a receiver already registered.
		DigiWatchService.receiverRegistered = true;
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
