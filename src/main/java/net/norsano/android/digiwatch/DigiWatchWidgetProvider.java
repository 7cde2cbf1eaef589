/*
 * Draws a four-digit clock widget from image drawables and keeps a background service running
 * while widgets exist. The widget callbacks start the service when the stored active count is
 * positive, and redraw the given ids. They send it an intent with STOP_UPDATING set when the
 * provider is disabled or when deletions bring the count to zero. updateWidget reads each widget's
 * stored settings through DigiWatchConfigure, takes digit, separator, background and color values
 * from Styles for the current time, sets the visibility of the date and AM/PM text, and attaches a
 * click that opens an alarm clock app. updateAllWidgets redraws every instance of this provider.
 */
package net.norsano.android.digiwatch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

import net.norsano.android.digiwatch.sdk.SdkInfo;

public class DigiWatchWidgetProvider extends AppWidgetProvider {
	public static final String TAG = "DigiWatch";
	public static final boolean LOG_DEBUG = false;
	
	/**
	 * Paired by index with ALARM_CLOCKS_CLASSES: entry i here is the package of class i there, so
	 * both arrays must keep the same length and order.
	 */
	private static final String[] ALARM_CLOCKS_PACKAGES = {
		"com.android.alarmclock",
		"com.htc.android.worldclock",
		"com.android.deskclock"
	};
	
	private static final String[] ALARM_CLOCKS_CLASSES = {
		"com.android.alarmclock.AlarmClock",
		"com.htc.android.worldclock.WorldClockTabControl",
		"com.android.deskclock.DeskClock"
	};
		
	/**
	 * The service is started only while the stored active count is positive, but every given id is
	 * redrawn either way.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		// Start the update service if any widget is active.
		if (DigiWatchConfigure.getNumActiveWidgets(context) > 0) {
			Intent serviceIntent = new Intent(context, DigiWatchService.class);
			context.startService(serviceIntent);
		}
		
		for (int widgetId : appWidgetIds) {
			updateWidget(context, appWidgetManager, widgetId);
		}
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	@Override
	public void onDisabled(Context context) {
        // Disabling always asks the service to stop, whatever the stored count says.
        Intent serviceIntent = new Intent(context, DigiWatchService.class);
        serviceIntent.putExtra("STOP_UPDATING", true);
        context.startService(serviceIntent);
		
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context) {
		if (DigiWatchConfigure.getNumActiveWidgets(context) > 0) {
			Intent serviceIntent = new Intent(context, DigiWatchService.class);
			context.startService(serviceIntent);
		}

		super.onEnabled(context);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Before Donut, the deleted broadcast is handled here. Its single widget id extra is read,
		// an invalid id is taken as absent, and the id is passed to onDeleted. On later versions the base
		// class dispatches it.
		if (!SdkInfo.isAtLeastDonut() && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			int deleted_app_id = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (deleted_app_id != AppWidgetManager.INVALID_APPWIDGET_ID)
				onDeleted(context, new int[] { deleted_app_id } );
		} else {
			super.onReceive(context, intent);
		}

	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// The count drops by one per deleted id; for example, deleting ids {4, 7} with a count of
		// 3 leaves 1, so the service keeps running.
		for (int appWidgetId : appWidgetIds)
			DigiWatchConfigure.decrementNumActiveWidgets(context);
		// Uses <= 0 so that a count which has gone below zero still stops the service.
		if (DigiWatchConfigure.getNumActiveWidgets(context) <= 0) {
	        Intent serviceIntent = new Intent(context, DigiWatchService.class);
	        serviceIntent.putExtra("STOP_UPDATING", true);
	        context.startService(serviceIntent);
		}
		
		super.onDeleted(context, appWidgetIds);
	}
	
	/**
	 * Update all digiwatch widgets
	 * @param context
	 */
	public static void updateAllWidgets(Context context) {
        ComponentName digiwatchWidget = new ComponentName(context, DigiWatchWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        
		// Covers every instance of this provider, so a single call refreshes all clocks.
		int[] appWidgetIds = widgetManager.getAppWidgetIds(digiwatchWidget);
        
		for (int widgetId : appWidgetIds)
			updateWidget(context, widgetManager, widgetId);
	}
	
	/**
	 * Update a single widget according to its user settings
	 * @param context
	 * @param appWidgetManager
	 * @param widgetId
	 */
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
		// Settings are stored per widget id, so two widgets can show different styles and formats.
		boolean showDate = DigiWatchConfigure.isShowDateEnabled(context, widgetId);
		boolean twentyFourHoursEnabled = DigiWatchConfigure.isTwentyFourHoursEnabled(context, widgetId);
		int styleId = DigiWatchConfigure.getClockStyle(context, widgetId);
		int dateformatId = DigiWatchConfigure.getDateFormat(context, widgetId);
		
		// The orientation only decides, near the end, whether both text views are removed.
		Configuration configuration = context.getResources().getConfiguration();
		int orientation = configuration.orientation;
		
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.main);
		
		// amOrPm stays -1 in 24-hour mode and is read only when 12-hour mode is on.
		int hour, minute, amOrPm = -1;

		Calendar now = Calendar.getInstance(); // ...by default its current time

		if (twentyFourHoursEnabled) {
			hour = now.get(Calendar.HOUR_OF_DAY);
		} else {
			// Calendar.HOUR gives 0-11, so 12:30 PM reads 0 and becomes 12 below; HOUR_OF_DAY
			// gives 0-23.
			hour = now.get(Calendar.HOUR);
			amOrPm = now.get(Calendar.AM_PM);
			// 12 Hours
			// (24 hours has it right (00-23),
			// and 12 hours gives 12 as 0,
			// so set it to be 12 instead of 0)
			if (hour == 0)
				hour = 12;
		}

		minute = now.get(Calendar.MINUTE);
		String hourStr = String.valueOf(hour);
		String minuteStr = String.valueOf(minute);
		int digit_1, digit_2, digit_3, digit_4;
		// Index 10 of a style table is the separator image between hours and minutes.
		int digit_columns = Styles.getDrawableId(styleId, Styles.INDEX_COLUMNS);
		
		// Set visible first so that the 12-hour branch below is the only case that hides the first
		// digit.
		updateViews.setViewVisibility(RMod.id.widgetDigit_1, View.VISIBLE);
		// Example: 9:05 in 24-hour mode shows 0 9 : 0 5; in 12-hour mode the leading 0 image is
		// still set but the view is GONE, so 9 : 0 5 shows.
		if (hourStr.length() == 1) {
			// single-digit hours get a leading zero, hidden in 12-hour mode
			if (!twentyFourHoursEnabled)
				updateViews.setViewVisibility(RMod.id.widgetDigit_1, View.GONE);
			// The char overload parses the character, so only '0' to '9' reach the table's ten
			// digit slots.
			digit_1 = Styles.getDrawableId(styleId, '0');
			digit_2 = Styles.getDrawableId(styleId, hourStr.charAt(0));
		} else { // len == 2
			digit_1 = Styles.getDrawableId(styleId, hourStr.charAt(0));
			digit_2 = Styles.getDrawableId(styleId, hourStr.charAt(1));
		}
		if (minuteStr.length() == 1) {
			// minutes always has first zero
			digit_3 = Styles.getDrawableId(styleId, '0');
			digit_4 = Styles.getDrawableId(styleId, minuteStr.charAt(0));
		} else { // len == 2
			digit_3 = Styles.getDrawableId(styleId, minuteStr.charAt(0));
			digit_4 = Styles.getDrawableId(styleId, minuteStr.charAt(1));
		}
		
		updateViews.setImageViewResource(RMod.id.widgetDigit_1, digit_1);
		updateViews.setImageViewResource(RMod.id.widgetDigit_2, digit_2);
		updateViews.setImageViewResource(RMod.id.widgetColumns, digit_columns);
		updateViews.setImageViewResource(RMod.id.widgetDigit_3, digit_3);
		updateViews.setImageViewResource(RMod.id.widgetDigit_4, digit_4);
		
		// Index 11 is the background drawable. Slots 12 and 13 hold packed colors rather than
		// resource ids, which is why they go to setTextColor below.
		int backgroundId = Styles.getDrawableId(styleId, Styles.INDEX_BACKGROUND);
		updateViews.setImageViewResource(RMod.id.widgetBackground, backgroundId);

		String dateText = "";
		if (showDate) {
			// Passes the same Calendar snapshot that produced the digits.
			dateText = DateFormats.format(now, dateformatId);
		}
		String amOrPmText = "";
		if (!twentyFourHoursEnabled) {
			// Read only in 12-hour mode.
			if (amOrPm == Calendar.AM) {
				amOrPmText = "AM"; // TODO: Take localized strings out
			} else {
				amOrPmText = "PM"; // TODO: Take localized strings out
			}
		}

		
		updateViews.setTextViewText(RMod.id.widgetDateText, dateText);
		updateViews.setTextColor(RMod.id.widgetDateText, Styles.getDrawableId(styleId, Styles.INDEX_DATE_TEXT_COLOR));
		updateViews.setTextViewText(RMod.id.widgetAmPm, amOrPmText);
		updateViews.setTextColor(RMod.id.widgetAmPm, Styles.getDrawableId(styleId, Styles.INDEX_AM_PM_TEXT_COLOR));

		// handle text-less option
		if (!showDate && twentyFourHoursEnabled) {
			updateViews.setViewVisibility(RMod.id.widgetDateText, View.GONE);
			updateViews.setViewVisibility(RMod.id.widgetAmPm, View.GONE);
		} else {
			// hide AM or PM if 24 hours enabled
			// else show either AM or PM
			if (showDate) {
				updateViews.setViewVisibility(RMod.id.widgetDateText, View.VISIBLE);
			} else {
				updateViews.setViewVisibility(RMod.id.widgetDateText, View.INVISIBLE);
			}

			if (twentyFourHoursEnabled) {
				updateViews.setViewVisibility(RMod.id.widgetAmPm, View.INVISIBLE);
			} else {
				updateViews.setViewVisibility(RMod.id.widgetAmPm, View.VISIBLE);
			}
		}

		// hide text if horizontal orientation
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			updateViews.setViewVisibility(RMod.id.widgetDateText, View.GONE);
			updateViews.setViewVisibility(RMod.id.widgetAmPm, View.GONE);
		}

		// The click handler goes into each new RemoteViews, so every redraw attaches it again.
		setOnClickLaunchAlarm(context, updateViews);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
	}
    
    private static void setOnClickLaunchAlarm(Context context, RemoteViews updateViews)
    {
    	// Use the first known alarm clock activity that resolves; otherwise the last one tried stays set
    	Intent alm_intent = new Intent(Intent.ACTION_MAIN);
    	// The loop bound comes from the classes array, and the packages array is indexed with the
    	// same i.
    	int amount = ALARM_CLOCKS_CLASSES.length;
    	
    	for (int i = 0; i < amount; ++i) {
    		alm_intent.setClassName(ALARM_CLOCKS_PACKAGES[i], ALARM_CLOCKS_CLASSES[i]);
    		
    		PackageManager pm = context.getPackageManager();
    		// MATCH_DEFAULT_ONLY limits the check to activities that accept a default-category
    		// launch.
    		ResolveInfo resolved = pm.resolveActivity(alm_intent, PackageManager.MATCH_DEFAULT_ONLY);
    	    if (resolved != null) {
    	        break;
    	    }
    	}
    		
		// If only the second entry resolves, the loop breaks at i = 1 and that activity is what a
		// click launches.
		PendingIntent alm_pending_intent = PendingIntent.getActivity(context, 0, alm_intent, 0);
		updateViews.setOnClickPendingIntent(RMod.id.digiwatchWidget, alm_pending_intent);		
    }

}
