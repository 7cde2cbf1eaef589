/*
 * Keeps clock widgets updated by holding one broadcast receiver registered for minute ticks,
 * configuration changes, time changes and time zone changes. onCreate registers it, and each start
 * registers it again, first dropping the old receiver so registrations do not pile up. A start
 * carrying STOP_UPDATING set to true unregisters the receiver and stops the service. onDestroy
 * unregisters, then starts the service again while the stored active-widget count is above zero.
 */
package net.norsano.android.digiwatch;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class DigiWatchService extends Service {
	/**
	 * Public and static, so it can be read without a service instance; set by each register call
	 * and cleared by each unregister call.
	 */
	public static boolean receiverRegistered = false;
	
	private UpdateReceiver updateReceiver = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		boolean stopUpdating = intent.getBooleanExtra("STOP_UPDATING", false);
		
		if (stopUpdating) {
			unregisterReceivers();
			stopSelf();
		} else {
			registerReceivers();
		}
		
		super.onStart(intent, startId);
	}
	
	private void registerReceivers() {
		// Any exception is ignored, which covers the case where no receiver is registered yet.
		try {unregisterReceiver(updateReceiver);} catch (Exception e) {}
		updateReceiver = new UpdateReceiver();
		// The same receiver instance is registered once per action, so one unregister call removes
		// all four.
		registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
		registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
		registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
		receiverRegistered = true;
		
		// Refresh all widgets right away
		DigiWatchWidgetProvider.updateAllWidgets(this);
	}
	
	private void unregisterReceivers() {
		if (updateReceiver != null) {
			try {unregisterReceiver(updateReceiver);} catch (Exception e) {}
			updateReceiver = null;
		}
		
		receiverRegistered = false;
	}
	
	@Override
	public void onCreate() {
		// onStart runs after this and registers once more, replacing the receiver made here.
		if (updateReceiver == null) {
			registerReceivers();
		}
		super.onCreate(); 
	}

	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	 
		// If the service is destroyed, but there are still active widgets,
		// start the service again
		if (DigiWatchConfigure.getNumActiveWidgets(this) > 0) {
			Intent serviceIntent = new Intent(this, DigiWatchService.class);
			startService(serviceIntent);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	
}
