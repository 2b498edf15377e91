/*
 * Feeds the gallery grid with square image cells, one for each entry of `ListPicts.src`. Entries
 * past the last unlocked index show the night drawable instead of their picture.
 */
package art.style.money.wallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

	ToolsLevels levels;
	
	public int endIndex;
	
	float scale = 1f;

	public ImageAdapter(Context c, int w) {
		mContext = c;
		// For example, a 720-pixel display gives scale 2.25.
		scale = (float) (w / 320.0);
		levels = new ToolsLevels(c);
		// Read once here, so levels unlocked while the adapter exists are not shown until it is
		// rebuilt.
		endIndex = levels.getEnd_(); 
		
	}

	public int getCount() {
		return mImages.length;
	}

	public Object getItem(int position) {
		if (position > endIndex)
			return R.drawable.night;
		return mImages[position];
	}

	public long getItemId(int position) {
		if (position > endIndex)
			return R.drawable.night;
		return mImages[position];
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		// 105 design pixels per cell; at scale 2.25 this truncates 236.25 to 236.
		int width = (int) (105 * scale);
		int height = (int) (105 * scale);
		
		ImageView view;		
		// A recycled view already has its size and padding and only needs its image replaced.
		if (convertView == null) {
			view = new ImageView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(width, height));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setPadding(5, 5, 5, 5);
		}
		else {
			view = (ImageView)convertView;
		}

		if (position > endIndex)
			view.setImageResource(R.drawable.night);
		else
		view.setImageResource(mImages[position]);
		


		return view;
	}
	
	
	private Context mContext;

    // references to our images
    int[] mImages = ListPicts.src;

}
