package art.style.money.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * bmp[piece] must be a valid index. sel 0 draws only in place, sel 1 only offset, and other values
 * draw both.
 */
public class Pict {

	public float x, y;
	public Bitmap bmp[];
	public int sel = 0;
	public int piece;
	public int cell;

	// drawn in place unless selected
	void draw(Canvas canvas, Paint p) {

		if (sel != 1)
			canvas.drawBitmap(bmp[piece], x, y, p);
	}

	// drawn shifted by the given offset while selected
	void draw(Canvas canvas, Paint p, float offsetX, float offsetY) {

		if (sel != 0)
			canvas.drawBitmap(bmp[piece], x + offsetX, y + offsetY, p);
	}

}
