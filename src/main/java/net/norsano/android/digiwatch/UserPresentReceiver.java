package net.norsano.android.digiwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the update service if its receiver is not registered and there are active widgets.
 * 
 */
public class UserPresentReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Nothing is done while the service reports its receiver registered. Otherwise the
			// service is started only if a widget is active, and any exception is swallowed.
			if (DigiWatchService.receiverRegistered == true)
				return; // already here, no need to set again.
			
			boolean hasActiveWidgets = DigiWatchConfigure.getNumActiveWidgets(context) > 0;
			
			if (hasActiveWidgets) {
				Intent serviceIntent = new Intent(context, DigiWatchService.class);
				context.startService(serviceIntent);
			}
		} catch (Exception e) {
		}
	}
	
}
