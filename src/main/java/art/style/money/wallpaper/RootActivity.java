/*
 * Shows the main menu, which opens the puzzle and gallery screens and toggles vibration and sound.
 * The toggles go through `Share`, and each button's background mirrors the flag that `Share`
 * reports after the change. `initBtnsIcon` reloads those flags when the menu is built and again
 * whenever a child screen returns. A RESULT_OK from either child starts a fresh puzzle.
 */
package art.style.money.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class RootActivity extends Activity {

	// для доступа из коллбэков
	RootActivity act;
	/**
	 * Kept as fields so the click handlers can change their backgrounds after each toggle.
	 */
	Button btnVibra;
	Button btnSound;
	Share share;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.root_layout);

		act = this;
		share = new Share(this);

		Button btnInfo = (Button) findViewById(R.id.btnInfo);
		btnInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.share.review();
			}
		});

		Button btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.share.more();
			}
		});

		Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.share.share(R.drawable.mainscreen);
			}
		});

		btnVibra = (Button) findViewById(R.id.btnVibra);
		btnVibra.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {

				share.changeVibrate();
				
				// A value of 1 means on; any other value shows the off image.
				if (share.isVibrate == 1) {
					btnVibra.setBackgroundResource(R.drawable.toolsvibra4_on);
				} else {
					btnVibra.setBackgroundResource(R.drawable.toolsvibra4_off);
				}
			}
		});
		
		btnSound = (Button) findViewById(R.id.btnSound);
		btnSound.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {

				share.changeSound();
				
				if (share.isSound == 1) {
					btnSound.setBackgroundResource(R.drawable.toolssound4_on);
				} else {
					btnSound.setBackgroundResource(R.drawable.toolssound4_off);
				}
			}
		});

		Button btnPuzzle = (Button) findViewById(R.id.btnPuzzle);
		btnPuzzle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The puzzle and gallery are both started with request code 0, so
				// `onActivityResult` cannot tell them apart.
				act.startActivityForResult(new Intent(act, PuzzleActivity.class), 0);
			}
		});
		
		Button btnGallery = (Button) findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.startActivityForResult(new Intent(act, GalleryActivity.class), 0);
			}
		});
		
		initBtnsIcon();
	}
	
	/**
	 * Calls `share.refresh()` first so that settings changed on another screen are reflected
	 * before the icons are chosen.
	 */
	void initBtnsIcon() {
		
		share.refresh();
		
		if (share.isVibrate==1) {
			btnVibra.setBackgroundResource(R.drawable.toolsvibra4_on);
		} else {
			btnVibra.setBackgroundResource(R.drawable.toolsvibra4_off);
		}
		
		if (share.isSound==1) {
			btnSound.setBackgroundResource(R.drawable.toolssound4_on);
		} else {
			btnSound.setBackgroundResource(R.drawable.toolssound4_off);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// update
		initBtnsIcon();

		// Only the result code is checked, so a gallery choice or any other child that returns
		// RESULT_OK opens the puzzle again.
		if (resultCode==Activity.RESULT_OK){
			act.startActivity(new Intent(act, PuzzleActivity.class));			
		}		 
	}	
}
