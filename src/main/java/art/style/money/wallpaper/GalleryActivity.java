/*
 * Shows a grid of level pictures and lets the user pick an unlocked one. Picking a locked one only
 * shows a toast. Choosing an unlocked level stores it through the adapter's `ToolsLevels` and
 * finishes with RESULT_OK; any other way out leaves RESULT_CANCELED.
 */
package art.style.money.wallpaper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

public class GalleryActivity extends Activity {

	GalleryActivity act;
	
	private ImageAdapter mAdapter;
	private TextView mSelectText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		act = this;
		// Set before anything else so that leaving with Back reports a cancel and the caller does
		// not start a puzzle.
		act.setResult(Activity.RESULT_CANCELED);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		setContentView(R.layout.gallery_layout);

		mSelectText = (TextView)findViewById(R.id.label);

		// prepare grid view
		GridView grid = (GridView)findViewById(R.id.grid);
		// The display width lets the adapter scale each cell from a 320-pixel-wide design.
		mAdapter = new ImageAdapter(getApplicationContext(), getWindow().getWindowManager().getDefaultDisplay().getWidth());
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// Positions 0..endIndex inclusive are unlocked; the rest show the night image.
				if(position <= mAdapter.endIndex){
				
					// открыт уровень и заканчиваем работу активити
					act.setResult(Activity.RESULT_OK);
					// The position indexes `ListPicts.src` directly, so position 0 is the first
					// picture.
					mAdapter.levels.setCurrent_(position);
					act.finish();
				
				} else Toast.makeText(act, "Can not choose not to complete the level.",
						   Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}

}
