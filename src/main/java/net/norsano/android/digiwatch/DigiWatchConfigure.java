/*
 * Lets the user set up one clock widget and stores its settings per widget in a single private
 * SharedPreferences file. The widget id arrives in the launch intent. The screen gathers a clock
 * style from a separate picker activity, a date format from a context menu, and two check boxes.
 * Saving, by button or by the back key, writes each setting and starts the update service if the
 * active-widget count is zero. It then raises that count, redraws the widget and returns the id
 * with RESULT_OK. The readers and writers are public static, so a widget's settings can be read
 * without this screen.
 */
package net.norsano.android.digiwatch;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigiWatchConfigure extends Activity {
	// Intent result
	public static final String EXTRA_CLOCK_STYLE = "EXTRA_CLOCK_STYLE";
	
	// Activity for result codes
	private static final int ACTIVITY_CODE_SELECT_STYLE = 0;
	
	// Preferences
	private static final String PREFERENCES_NAME = DigiWatchConfigure.class.getName();
	
	/**
	 * Per-widget keys are a prefix plus the widget id; for example, digiwatch_style_ with id 42
	 * gives digiwatch_style_42.
	 */
	private static final String PREF_USE_TWENTYFOUR_PREFIX = "digiwatch_use_twentyfour_";
		
	private static final String PREF_SHOW_DATE_PREFIX = "digiwatch_show_date_";
	private static final String PREF_DATE_FORMAT_PREFIX = "digiwatch_date_format_";
	
	private static final String PREF_CLOCK_STYLE_PREFIX = "digiwatch_style_";
	
	/**
	 * A single count over all widgets, not tied to any id; saving checks it to decide whether to
	 * start the service.
	 */
	private static final String PREF_NUM_ACTIVE_WIDGETS_KEY = "digiwatch_num_active_widgets";
	
	/**
	 * Stays invalid unless onCreate finds an id in the launch extras.
	 */
	private int mWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	/**
	 * Current choices shown in the two list rows; only saveConfiguration writes them to
	 * preferences.
	 */
	private int mSelectedClockStyle;
	private int mSelectedDateFormat;
	
	private ListView dateFormatListView;
	private ListView clockStyleListView;
	private CheckBox useTwentyFourHourCheckbox;
	private CheckBox showDateCheckbox;
	
	
	/**
	 * Back is consumed, since the method returns true, and it saves the settings. Every other key
	 * gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = true;
	    switch(keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	saveConfiguration();
	            break;
	        default:
	        	res = super.onKeyDown(keyCode, event);
	    } 
	    
	    return res;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Bundle extras = launchIntent.getExtras();
            if (extras != null) {
            	// A missing id leaves the invalid marker, which makes the check below call finish.
            	mWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
            							  AppWidgetManager.INVALID_APPWIDGET_ID);
            	
            	// Make sure the Settings activity was RESULT_CANCELED
        		setResult(RESULT_CANCELED);
            }
        }
        if (mWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
        	finish();
        }
        
		// Set the view layout resource to use.
		setContentView(R.layout.widget_configure);
		
		// Show Date Checkbox
		showDateCheckbox = findViewById(R.id.widgetConfigureShowDate);
		// Use 24 Hours Checkbox
		useTwentyFourHourCheckbox = findViewById(R.id.widgetConfigureUseTwentyFourHours);
		// Clock Style List View
		clockStyleListView = findViewById(android.R.id.list);
		// Tapping the style row opens the picker, whose answer comes back through onActivityResult
		// under ACTIVITY_CODE_SELECT_STYLE.
		clockStyleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	// Launch an activity to select the style
	            	Intent intent = new Intent(DigiWatchConfigure.this, DigiWatchSelectStyleActivity.class);
	    			
	            	startActivityForResult(intent, ACTIVITY_CODE_SELECT_STYLE);
	            }
	        });
		// Date Format List View
		dateFormatListView = findViewById(R.id.widgetConfigureDateFormat);
		// The date format choices come from a context menu. Long press is turned off, so the menu
		// opens only through the tap handler below.
		registerForContextMenu(dateFormatListView);
		dateFormatListView.setLongClickable(false);
		dateFormatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	dateFormatListView.showContextMenu();
	            }
	        });
		// Save button
		findViewById(R.id.widgetConfigureSaveButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						saveConfiguration();
					}
				});
		
		// Make our initial selection
		updateSelectedClockStyle(Styles.WHITE);
		updateSelectedDateFormat(DateFormats.DAY_MONTH_YEAR);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ACTIVITY_CODE_SELECT_STYLE: {
					// If the picker sent no style extra, green is used.
					int clockStyle = data.getIntExtra(EXTRA_CLOCK_STYLE, Styles.GREEN);
					updateSelectedClockStyle(clockStyle);
				}
				break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	
	/**
	 * Menu item ids were set to the index into DateFormats.TEXTS, which equals the format
	 * constant, so the id is used as the format directly.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		int selectedId = item.getItemId();
		updateSelectedDateFormat(selectedId);
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Date Format");
		
		// One item per sample string, with item id i, so the order of TEXTS decides which format
		// each entry selects.
		for (int i = 0; i < DateFormats.TEXTS.length; i++) {
			menu.add(0, i, 0, DateFormats.TEXTS[i]);
		}
	}
	
	/**
	 * Rebuilds a one-row adapter on each call, showing the title and the sample text for the
	 * chosen format. dateFormat must lie in 0 to 15, or the TEXTS lookup throws.
	 */
	private void updateSelectedDateFormat(int dateFormat) {
		mSelectedDateFormat = dateFormat;
		
		// Generate the Adapter for the ListView
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
    	
		map.put("title", "Select Date Format");
    	map.put("date_format", DateFormats.TEXTS[dateFormat]);
    	data.add(map);
    	
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.widget_configure_dateformat_row,
				new String[]
						    {
							 "title", 
						     "date_format"
						    },
				new int[]
						    {
							 R.id.configureRowTitleTextView,
							 R.id.configureRowSelectedTextView
						    });
		
		dateFormatListView.setAdapter(simpleAdapter);
	}
	
	/**
	 * Same one-row rebuild for the style row. The preview drawable id is stored as a String, and
	 * SimpleAdapter parses such a string as a resource id when binding it to the ImageView.
	 */
	private void updateSelectedClockStyle(int clockStyle) {
		mSelectedClockStyle = clockStyle;
		
		// Generate the Adapter for the ListView
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
    	
		map.put("title", "Select Clock Style");
		
		// Preview image of the style
		map.put("preview", String.valueOf(Styles.getDrawableId(clockStyle, Styles.INDEX_PREVIEW)));
        
    	data.add(map);
    	
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.widget_configure_style_row,
				new String[]
						    {
				 			 "title", 
				 			 "preview"
						    },
				new int[]
						    {
							 R.id.configureRowTitleTextView,
							 R.id.configureRowPreviewImage
						    }); 
		
		clockStyleListView.setAdapter(simpleAdapter);
	}
	
	/**
	 * The count is checked before it is raised, so the service is started only when no widget was
	 * counted yet. The result intent carries the same widget id so the host accepts the widget.
	 */
	private void saveConfiguration() {
		boolean showDate = showDateCheckbox.isChecked();
		boolean useTwentyFourHourFormat = useTwentyFourHourCheckbox.isChecked();
		
		saveShowDate(this, mWidgetId, showDate);
		saveTwentyFourHours(this, mWidgetId, useTwentyFourHourFormat);
		saveClockStyle(this, mWidgetId, mSelectedClockStyle);
		saveDateFormat(this, mWidgetId, mSelectedDateFormat);
		
		if (DigiWatchConfigure.getNumActiveWidgets(this) == 0) {
			// First widget: start the service that keeps the widgets updated
			Intent serviceIntent = new Intent(this, DigiWatchService.class);
			startService(serviceIntent);
		}
		
		incrementNumActiveWidgets(this);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        DigiWatchWidgetProvider.updateWidget(
        		this,
        		appWidgetManager,
        		mWidgetId);
        
		// Make sure we pass back the original appWidgetId
    	Intent resultValue = new Intent();
    	resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
    	setResult(RESULT_OK, resultValue);
        finish();
	}

	// Read the 24 hours setting
	static public boolean
		isTwentyFourHoursEnabled(Context context, int appWidgetId) {
		// With nothing saved for this widget, 24-hour mode counts as on.
		return getPreference(context, PREF_USE_TWENTYFOUR_PREFIX, appWidgetId, true);
	}
	
	// Read the clock style
	static public int
		getClockStyle(Context context, int appWidgetId) {
		// Defaults to green when nothing has been saved for this widget.
		return getPreference(context, PREF_CLOCK_STYLE_PREFIX, appWidgetId, Styles.GREEN);
	}
	
	// Read the show date
	static public boolean
		isShowDateEnabled(Context context, int appWidgetId) {
		// Showing the date also defaults to on.
		return getPreference(context, PREF_SHOW_DATE_PREFIX, appWidgetId, true);
	}
	// Read the date format
	static public int
		getDateFormat(Context context, int appWidgetId) {
		// Falls back to day/month/year with slashes when no format was saved.
		return getPreference(context, PREF_DATE_FORMAT_PREFIX, appWidgetId, DateFormats.DAY_MONTH_YEAR);
	}
	
	static public void
		saveDateFormat(Context 	 context,
							int 	 appWidgetId,
							int dateFormatId) {
			savePreference(context, PREF_DATE_FORMAT_PREFIX, appWidgetId, dateFormatId);
	}

	
	// Save the clock style
	static public void
		saveClockStyle(Context 	 context,
							int 	 appWidgetId,
							int clockStyle) {
		savePreference(context, PREF_CLOCK_STYLE_PREFIX, appWidgetId, clockStyle);
	}

	static public void
		saveShowDate(Context 	 context,
							int 	 appWidgetId,
							boolean showDate) {
		savePreference(context, PREF_SHOW_DATE_PREFIX, appWidgetId, showDate);
	}
	
	static public void
		saveTwentyFourHours(Context 	 context,
							int 	 appWidgetId,
							boolean twentyFourHours) {
		savePreference(context, PREF_USE_TWENTYFOUR_PREFIX, appWidgetId, twentyFourHours);
	}
	
	/**
	 * Reads, adds one and writes back as two separate preference operations; the stored value
	 * counts as 0 when the key is absent.
	 */
	static public void
		incrementNumActiveWidgets(Context context) {
		int numActiveWidgets = getNumActiveWidgets(context);
		++numActiveWidgets;
		saveNumActiveWidgets(context, numActiveWidgets);
	}
	
	/**
	 * Same read-then-write as the increment, lowering the count by one.
	 */
	static public void
		decrementNumActiveWidgets(Context context) {
		int numActiveWidgets = getNumActiveWidgets(context);
		--numActiveWidgets;
		saveNumActiveWidgets(context, numActiveWidgets);
	}
	
	static public int
		getNumActiveWidgets(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			
			return prefs.getInt(PREF_NUM_ACTIVE_WIDGETS_KEY, 0);
	}
			
	static private void
		saveNumActiveWidgets(Context context, int numActiveWidgets) {
			SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
							PREFERENCES_NAME,
							Context.MODE_PRIVATE).edit();
			
			prefsEditor.putInt(PREF_NUM_ACTIVE_WIDGETS_KEY, numActiveWidgets);
			prefsEditor.commit();
	}
	
	// Load a preference
	static private int
		getPreference(Context context, String prefPrefix, int appWidgetId, int defaultValue) {
			// The int and boolean overloads share the key scheme. Reading a key with a type other
			// than the one it was saved with makes SharedPreferences throw ClassCastException.
			SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			String key = prefPrefix+String.valueOf(appWidgetId);
			
			return prefs.getInt(key, defaultValue);
	}
	
	static private boolean
		getPreference(Context context, String prefPrefix, int appWidgetId, boolean defaultValue) {
			SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			String key = prefPrefix+String.valueOf(appWidgetId);
			
			return prefs.getBoolean(key, defaultValue);
	}
	
	
	// Save a preference
	static private void
		savePreference(Context context, String prefPrefix, int appWidgetId, int value) {
			// Each save opens its own editor and commits at once, so saveConfiguration makes four
			// separate synchronous writes.
			SharedPreferences.Editor prefEditor = context.getSharedPreferences(
							PREFERENCES_NAME,
							Context.MODE_PRIVATE).edit();
			String key = prefPrefix+String.valueOf(appWidgetId);
			prefEditor.putInt(key, value);
			prefEditor.commit();
	}
	
	static private void
		savePreference(Context context, String prefPrefix, int appWidgetId, boolean value) {
			SharedPreferences.Editor prefEditor = context.getSharedPreferences(
							PREFERENCES_NAME,
							Context.MODE_PRIVATE).edit();
			String key = prefPrefix+String.valueOf(appWidgetId);
			prefEditor.putBoolean(key, value);
			prefEditor.commit();
	}
}
