/*
 * Draws a bitmap button at one of two vertical positions and tracks presses on it. The caller's
 * selector `sel` picks the row: 1 uses `y1` and any other value uses `y2`, and `draw`, `test`,
 * `down` and `up` each copy that row into `y`. A tap counts only when `down` saw the touch inside
 * the button and `up` sees the release inside too.
 */
package art.style.money.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BtnPict {

	/**
	 * Positions and sizes are in screen pixels, already multiplied by `scale`; `y1` and `y2` are
	 * the two rows and `y` is whichever row was used last.
	 */
	public float x, y, y1, y2, w, h;
	Paint paint, textPaint;
	public Bitmap bmp;
	public Bitmap bmp2;
	float scale;
	public int down = 0;
	String text;

	/**
	 * Leaves `bmp`, `x` and the rows unset, so the caller must assign them before any draw.
	 */
	public BtnPict(float scale, float w, float h, Paint paint) {
		this.scale = scale;
		this.w = w * scale;
		this.h = h * scale;
		this.paint = paint;
	}

	public BtnPict(float scale, String text, float w, float h, float x,
			float y, Bitmap bmp, Paint paint, Paint textPaint) {
		this.scale = scale;
		this.w = w * scale;
		this.h = h * scale;
		this.x = x * scale;
		y1 = y * scale;
		y2 = y1;
		this.paint = paint;
		this.textPaint = textPaint;
		this.text = text;
		// The bitmap is resized to the scaled button, e.g. 40x30 at scale 2 gives 80x60.
		this.bmp = Bitmap.createScaledBitmap(bmp, (int) this.w, (int) this.h,
				true);

	}

	void draw(int sel, Canvas canvas) {
		if (sel == 1) {
			y = y1;
		} else {
			y = y2;
		}
		canvas.drawBitmap(bmp, x, y, paint);
	}

	/**
	 * Unlike `draw`, this shows `bmp2` in the second row, so `bmp2` must be assigned before
	 * calling it with `sel` other than 1.
	 */
	void draw2(int sel, Canvas canvas) {
		if (sel == 1) {
			canvas.drawBitmap(bmp, x, y1, paint);
		} else {
			canvas.drawBitmap(bmp2, x, y2, paint);
		}
	}

	void draw(Canvas canvas) {
		canvas.drawBitmap(bmp, x, y1, paint);
		canvas.drawText(text, x + 3 * scale, y1 + 23 * scale, textPaint);
	}

	int test(int sel, float ux, float uy) {
		if (sel != 1)
			y = y2;
		else
			y = y1;

		// The bounds are strict: with x=10 and w=50, a touch at ux=10 or ux=60 misses.
		if ((ux > x) && (ux < x + w) && (uy > y) && (uy < y + h))
			return 1;
		return 0;
	}

	void down(int sel, float ux, float uy) {

		if ((sel < 1) || (sel > 2))
			return;

		if (sel == 1)
			y = y1;
		else
			y = y2;

		if (test(sel, ux, uy) == 1)
			down = 1;
		else
			down = 0;

	}

	int up(int sel, float ux, float uy) {

		if ((sel < 1) || (sel > 2))
			return 0;

		if (sel == 1)
			y = y1;
		else
			y = y2;
		// `down` is not cleared here, so a later release inside still counts until `down` runs
		// again.
		if ((down == 1) && (test(sel, ux, uy) == 1))

			return 1;

		return 0;
	}

}
