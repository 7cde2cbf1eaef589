/*
 * Redraws every clock widget through the provider's updateAllWidgets on any broadcast received,
 * ignoring the intent's action and extras.
 */
package net.norsano.android.digiwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates all widgets on any received broadcast.
 * 
 */
public class UpdateReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DigiWatchWidgetProvider.updateAllWidgets(context);
	}
	
}
