/*
 * Offers every clock style as a preview image in a list and hands the tapped one back to the
 * caller. Each entry of Styles.IDS becomes one row. A tap returns RESULT_OK with the row position
 * under DigiWatchConfigure.EXTRA_CLOCK_STYLE and closes the screen.
 */
package net.norsano.android.digiwatch;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigiWatchSelectStyleActivity extends ListActivity {
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure_select_style);
        
        // Generate the Adapter for the ListView
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> map;
    	// Rows follow the order of Styles.IDS, so a row position lines up with the index into IDS.
    	for (int clockStyle : Styles.IDS) {
    		map = new HashMap<String, String>();
    		// The configure screen shows the same preview drawable, so both previews match.
    		map.put("preview", String.valueOf(Styles.getDrawableId(clockStyle, Styles.INDEX_PREVIEW)));
    		data.add(map);
    	}
    	
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.widget_configure_select_style_row,
				new String[]
						    {
				 			 "preview"
						    },
				new int[]
						    {
							 R.id.configureRowPreviewImage
						    });
		setListAdapter(simpleAdapter);
        
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	
    	Intent data = new Intent();
    	// The caller reads this value back as the chosen clock style.
    	data.putExtra(DigiWatchConfigure.EXTRA_CLOCK_STYLE, position);
    	
    	setResult(RESULT_OK, data);
    	finish();
    }
}
