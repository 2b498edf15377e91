/*
 * A 3x3 picture puzzle: the current level's image is scaled to a square as wide as the screen, cut
 * into nine tiles and shuffled, and the player drags tiles into place. A press selects the touched
 * cell and spreads the selection to neighbours whose pieces already join correctly, so joined
 * groups move together. The release shifts that group by whole cells and refills the cells it
 * leaves. Shared fields (mode, iMove, iTime, deltaX/deltaY) link the activity's buttons, a
 * one-second timer and the drawing view. Solving switches mode to an overlay with buttons for the
 * next level, share, wallpaper and save.
 */
package art.style.money.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleActivity extends Activity {

	/**
	 * Holds this activity so the anonymous listeners can start activities and finish it.
	 */
	public PuzzleActivity act;

	public int displayHeight, displayWidth;

	public MediaPlayer mMediaPlayer = null;

	/**
	 * Besides marking a solved board at press time, state 0 makes ACTION_MOVE and ACTION_UP do
	 * nothing until the next press.
	 */
	public int stateTouch = -1;// 0-assembled;1-start touch;2-in moving;3-released

	/**
	 * Finger offset since the last ACTION_DOWN; onDraw passes it to every tile in its second pass,
	 * and it is reset to 0 on each press.
	 */
	public float deltaX = 0,deltaY = 0;

	public float startX = 0, startY = 0;
	
	/**
	 * Number of releases on the board since the level was loaded; setPicts resets it to 0.
	 */
	int iMove=0;	
	/**
	 * Elapsed seconds, increased by the timer only while mode is 0.
	 */
	int iTime=0;	
	/**
	 * 0 while playing; 2 after a win, showing btnP1 plus a bar with four buttons; 1 shows only
	 * btnP1. Tapping btnP1 swaps between 1 and 2, and loading a level returns to 0.
	 */
	int mode=0;
	int zCount=0;

	Bitmap bMapScaled;

	Bitmap bMapMain;
	String bMapMainName;
	
	Timer timer;

	TextView textLevel, textMove, textTime;

	GraphicsView myview;

	Paint textPaint, barPaint, ppp2,ppp3, textPaint2;

	SharedPreferences mSettings;
	Share share;
	ToolsLevels toolsLevels;

	Random rnd;
	
	/**
	 * Ratio of screen width to a 320-unit design width; a 720-pixel-wide screen gives 2.25, so
	 * design point 110 lands at 247.5 pixels.
	 */
	double scale=1;

	final int DIALOG = 1;
	
	/**
	 * Splits seconds into minutes and seconds: iTime 125 gives "Time:02:05". Minutes are not
	 * capped, so 6000 seconds shows "Time:100:00".
	 */
	String toTextTime(){
		final String str="Time:%02d:%02d";
		return String.format ( str, iTime/60,iTime%60);	
	}
	
	String toTextMove() {
		final String str = "Move:%d";
		return String.format(str, iMove);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		myview.setPicts(toolsLevels.current());
	}

	/**
	 * Values are kept as strings, so the stored text is parsed back; Integer.valueOf throws
	 * NumberFormatException if it is not a number.
	 */
	int getData(String key, int defData) {
		return Integer.valueOf(mSettings.getString(key, Integer.toString(defData)));
	}

	/**
	 * commit writes to disk before returning and blocks the calling thread.
	 */
	void setData(String key, int data) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(key, Integer.toString(data));
		editor.commit();
	}

	/**
	 * The text views and toolsLevels must exist before the GraphicsView is built, because its
	 * constructor calls setPicts, which writes the labels and reads the current level.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mSettings = getSharedPreferences(Share.APP_PREFERENCES, Context.MODE_PRIVATE);

		displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		displayWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();		
	
		// Screens under 480 pixels tall get the second layout; all others get the first.
		if (displayHeight<480){
			setContentView(R.layout.activity_puzzle2);
		}else{
			setContentView(R.layout.activity_puzzle1);
		}

		act = this;

		share = new Share(this);
		rnd = new Random();
		
		scale=displayWidth/320.0;

		toolsLevels = new ToolsLevels(this);

		textLevel = (TextView) findViewById(R.id.textLevel);
		textMove = (TextView) findViewById(R.id.textMove);
		textTime = (TextView) findViewById(R.id.textTime);

		myview = new GraphicsView(this);

		// Основной layout
		LinearLayout lin = (LinearLayout) findViewById(R.id.linearLayout1);

		LinearLayout.LayoutParams lp;
		
		// The board is a square as wide as the screen.
		lp=new LinearLayout.LayoutParams(displayWidth,displayWidth);
		// Inserts the board as the fourth child, so the layout must already hold at least three
		// children, or addView throws IndexOutOfBoundsException.
		lin.addView(myview,3,lp);

		Button btnGallery = (Button) findViewById(R.id.btnLevel);
		btnGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act.startActivityForResult(new Intent(act, GalleryActivity.class), 0);
			}
		});

		Button btnFresh = (Button) findViewById(R.id.buttonFresh);
		btnFresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reshuffles without resetting the move count or the timer.
				myview.mixPicts();
			}
		});

		Button btnSee = (Button) findViewById(R.id.buttonSee);
		btnSee.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(act);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_layout1);
				ImageView imageSee = (ImageView) dialog.findViewById(R.id.imageSee);

				imageSee.setImageResource(toolsLevels.current());

				imageSee.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});

				dialog.show();
			}
		});

		Button btnTools = (Button) findViewById(R.id.buttonTools);
		btnTools.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(act);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_layout2);
				ImageView imageSound = (ImageView) dialog.findViewById(R.id.imageSound);
				if (share.isSound == 1) {
					imageSound.setImageResource(R.drawable.sound1);
				} else {
					imageSound.setImageResource(R.drawable.sound2);
				}
				imageSound.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
						share.changeSound();
					}
				});
				// кнопка 2
				ImageView imageVibration = (ImageView) dialog.findViewById(R.id.imageVibration);
				if (share.isVibrate == 1) {
					imageVibration.setImageResource(R.drawable.vibration1);
				} else {
					imageVibration.setImageResource(R.drawable.vibration2);
				}
				imageVibration.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
						share.changeVibrate();
					}
				});
				// кнопка 3
				ImageView imageMore = (ImageView) dialog.findViewById(R.id.imageMore);
				imageMore.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
						share.more();
					}
				});

				dialog.show();
			}
		});

		Button btnNext = (Button) findViewById(R.id.buttonNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back to play mode first; if next() did not raise the index, the board keeps its
				// pieces, and the redraw drops the win overlay while the timer resumes.
				mode=0;
				int index0=toolsLevels.index;
				toolsLevels.next();
				
				if (toolsLevels.index>index0){
					toolsLevels.setCurrent();				
					myview.setPicts(toolsLevels.current());		
				}else{
					myview.invalidate();
				}
			}
		});

		Button btnPrev = (Button) findViewById(R.id.buttonPrev);
		btnPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mode=0;
				int index0=toolsLevels.index;
				toolsLevels.prev();
				
				// Only a lower index reloads a level; otherwise just the cleared overlay is
				// redrawn.
				if (toolsLevels.index<index0){
					toolsLevels.setCurrent();				
					myview.setPicts(toolsLevels.current());						
				}else{
					myview.invalidate();
				}
			}
		});

		// установка громкости.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
		
		// First tick after one second, then once per second until onDestroy cancels the timer.
		timer=new Timer();
		timer.schedule(new UpdateTimeTask(), 1000, 1000);		
		
	}
	
	@Override
	public void onDestroy(){
		timer.cancel();
		super.onDestroy();
	}
	
	class UpdateTimeTask extends TimerTask{
		public void run(){
			// TimerTask runs on the Timer's own thread, so the counter and TextView update is
			// posted to the UI thread.
			runOnUiThread(new Runnable(){
					public void run(){
						if (mode==0){
							iTime++;
							textTime.setText(toTextTime());
						}
					}
			});			
		}
	}

	@Override
	public void onBackPressed(){
		// showDialog caches the dialog built by onCreateDialog and reuses it on later presses.
		showDialog(DIALOG);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == DIALOG) {
			// меню диалога
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			// заголовок
			adb.setIcon(R.drawable.ic_launcher);
			adb.setTitle("Attention");
			adb.setMessage("Make sure to exit or give me review?");
			// Only OK finishes the activity; Cancel just lets the dialog close.
			adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					act.finish();
				}
			});

			adb.setNeutralButton("Review", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					share.review();
				}
			});
			adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog=adb.create();
		} else {
			dialog=super.onCreateDialog(id);
		}
		return dialog;
	}	
	
	public class GraphicsView extends View {

		/**
		 * Cells 0 to 8 are used, numbered row by row: cell = row * 3 + column. Each cell has a
		 * fixed position and a piece naming the picture tile it shows.
		 */
		Pict[] pict = new Pict[10];

		Paint paint;

		Context context;
		BtnPict btnP1,btnP_Wallpaper, btnP_Next, btnP_Share,btnP_Save;

		/**
		 * Tiles of the current picture in the same row-by-row order; every Pict refers to this one
		 * array, so setImage replacing its entries changes all cells without touching the Picts.
		 */
		Bitmap[] bmp = new Bitmap[10];
		Bitmap[] bbb = new Bitmap[6];

		int cellWidth;
		
		int tSel[] = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		int[][] enV;
		int[][] enH;
		/**
		 * Cell under the finger at the last press, used by the release to find the drag offset in
		 * cells.
		 */
		int posDown = -1;
		int posUp = -1;

		float btnX, btnY;
		int scanIndex,candidateIndex, tmpRow, tmpCol, i_Mv_x, i_Mv_y, i_Dn_x, i_Dn_y, outOfBounds,
				valueTaken;		
		
		int idResource;
		
		int loopI,loopJ;/*loop*/
		
		public GraphicsView(Context context) {
			super(context);
			this.context = context;

			setBackgroundResource(R.drawable.bodybg);
			
			// Антиалиасинг
			paint = new Paint();
			paint.setAntiAlias(true);

			// Списки разрешённых действий
			enV = new int[9][9];
			// enV[a][b] is 1 exactly when piece b lies directly below piece a in the whole picture
			// (b = a + 3); the checks and the selection spread read the seams through it.
			for (loopI = 0; loopI < 9; loopI++) {
				for (loopJ = 0; loopJ < 9; loopJ++) {
					enV[loopI][loopJ] = 0;
				}
			}

			enV[0][3] = 1;
			enV[3][6] = 1;
			enV[1][4] = 1;
			enV[4][7] = 1;
			enV[2][5] = 1;
			enV[5][8] = 1;

			enH = new int[9][9];
			for (loopI = 0; loopI < 9; loopI++) {
				for (loopJ = 0; loopJ < 9; loopJ++) {
					enH[loopI][loopJ] = 0;
				}
			}

			// enH[a][b] is 1 exactly when piece b lies directly right of piece a in the same row,
			// so enH[2][3] stays 0 because 2 ends a row.
			enH[0][1] = 1;
			enH[1][2] = 1;
			enH[3][4] = 1;
			enH[4][5] = 1;
			enH[6][7] = 1;
			enH[7][8] = 1;

			// Integer division: a 480-pixel width gives 160, and a 481-pixel width leaves one
			// pixel past the third column.
			cellWidth = displayWidth / 3;			
			
			btnP1=new BtnPict((float)scale,106, 54, paint);
			btnP1.bmp=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_o1), (int)(100*scale), (int)(50*scale), true);
			btnP1.bmp2=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_o2), (int)(100*scale), (int)(50*scale), true);
			// Positions are in 320-unit design space times scale, matching canvasDrawRect and
			// canvasDrawText.
			btnP1.x=(float)(110*scale);
			btnP1.y1=(float)(275*scale);
			btnP1.y2=(float)(225*scale);			
			
			Bitmap bMap=BitmapFactory.decodeResource(getResources(), R.drawable.bbb);
					
			textPaint = new Paint();
			textPaint.setTextSize((float)(25*scale));
			textPaint.setAntiAlias(true);
			textPaint.setARGB(255, 175, 255, 175);

			textPaint2 = new Paint();
			textPaint2.setTextSize((float)(20*scale));
			textPaint2.setAntiAlias(true);
			textPaint2.setARGB(255, 32, 173, 18);			
			
			btnP_Share=new BtnPict((float)scale,"Share",70, 30,1,280, bMap, paint, textPaint);
			btnP_Wallpaper=new BtnPict((float)scale,"Wallpaper",114, 30,77,280, bMap, paint, textPaint);
			btnP_Save=new BtnPict((float)scale,"Save",56, 30,196,280, bMap, paint, textPaint);
			btnP_Next=new BtnPict((float)scale,"Next",58, 30,260,280, bMap, paint, textPaint);			
			
			barPaint=new Paint();
			barPaint.setARGB(150, 255, 255, 255);
			ppp2=new Paint();
			ppp2.setARGB(255, 255, 255, 255);
			ppp2.setTextSize((float)(30*scale));
			ppp3=new Paint();
			ppp3.setARGB(255, 255, 255, 255);
			ppp3.setTextSize((float)(22*scale));			
			
			// Сетка 3x3 фрагментов, все используют общий массив битмапов
			for (loopJ = 0; loopJ < 3; loopJ++) {
				for (loopI = 0; loopI < 3; loopI++) {
					int k = loopJ * 3 + loopI;
					pict[k] = new Pict();
					pict[k].cell = k;
					pict[k].piece = k;
					pict[k].x = cellWidth * loopI;
					pict[k].y = cellWidth * loopJ;
					pict[k].bmp=bmp;
				}
			}			

			// Needs cellWidth and the pict grid set above, since setImage cuts tiles by cellWidth.
			setPicts(toolsLevels.current());
		}

		/**
		 * Selection spreads from cell1 to cell2 only if cell1 is already selected and the piece of
		 * cell1 belongs directly above the piece of cell2. Each call reads the current selection, so
		 * the order of calls in onTouchEvent decides how far a group grows.
		 */
		void canMoveDown(int cell1, int cell2) {
			if (pict[cell1].sel != 0 && enV[pict[cell1].piece][pict[cell2].piece] == 1) {
				pict[cell2].sel = 1;
			}
		}

		/**
		 * Mirror of canMoveDown: the piece of cell2 must belong directly above the piece of cell1.
		 */
		void canMoveUp(int cell1, int cell2) {
			if (pict[cell1].sel != 0 && enV[pict[cell2].piece][pict[cell1].piece] == 1) {
				pict[cell2].sel = 1;
			}
		}

		/**
		 * Same rule horizontally: the piece of cell1 must belong directly left of the piece of cell2.
		 */
		void canMoveRight(int cell1, int cell2) {
			if (pict[cell1].sel != 0 && enH[pict[cell1].piece][pict[cell2].piece] == 1) {
				pict[cell2].sel = 1;
			}
		}

		/**
		 * Mirror of canMoveRight: the piece of cell2 must belong directly left of the piece of
		 * cell1.
		 */
		void canMoveLeft(int cell1, int cell2) {
			if (pict[cell1].sel != 0 && enH[pict[cell2].piece][pict[cell1].piece] == 1) {
				pict[cell2].sel = 1;
			}
		}

		// Приведение к исходному состоянию для проверки.
		void normal() {
			// Puts every piece in its home cell, which makes trueMix return 0.
			for (loopI = 0; loopI < 9; loopI++) {
				pict[loopI].piece = loopI;
			}
			invalidate();
		}

		// Проверка на завершение "Собранности" квадрата.
		int trueMix() {
			// Counts the twelve seams between adjacent cells whose pieces do not belong together;
			// 0 means solved. Swapping the pieces of cells 0 and 1 on a solved board breaks four:
			// 0-1, 1-2, 0-3 and 1-4.
			int i = 0;
			if (enV[pict[0].piece][pict[3].piece] == 0)
				i++;
			if (enV[pict[3].piece][pict[6].piece] == 0)
				i++;

			if (enV[pict[1].piece][pict[4].piece] == 0)
				i++;
			if (enV[pict[4].piece][pict[7].piece] == 0)
				i++;

			if (enV[pict[2].piece][pict[5].piece] == 0)
				i++;
			if (enV[pict[5].piece][pict[8].piece] == 0)
				i++;

			if (enH[pict[0].piece][pict[1].piece] == 0)
				i++;
			if (enH[pict[1].piece][pict[2].piece] == 0)
				i++;

			if (enH[pict[3].piece][pict[4].piece] == 0)
				i++;
			if (enH[pict[4].piece][pict[5].piece] == 0)
				i++;

			if (enH[pict[6].piece][pict[7].piece] == 0)
				i++;
			if (enH[pict[7].piece][pict[8].piece] == 0)
				i++;

			return i;
		}

		// Обмен координатами квадрата
		void change(int g1, int g2) {
			// Swaps the pieces of two cells; g1 equal to g2 leaves them unchanged.
			tmpRow = pict[g1].piece;
			tmpCol = pict[g2].piece;
			pict[g1].piece = tmpCol;
			pict[g2].piece = tmpRow;
		}

		// Случайное приведение квадрата к кривому состоянию.
		void mixFragments() {

			// Three passes each swap every cell with a random cell from 0 to 7.
			for (loopI = 0; loopI < 9; loopI++) {
				change(loopI, rnd.nextInt(8));
			}
			for (loopI = 0; loopI < 9; loopI++) {
				change(loopI, rnd.nextInt(8));
			}
			for (loopI = 0; loopI < 9; loopI++) {
				change(loopI, rnd.nextInt(8));
			}
			// Повторять (не более 30 раз), пока не нарушены все 12 стыков
			for (loopJ = 0; loopJ < 30 && trueMix() != 12; loopJ++) {
				for (loopI = 0; loopI < 9; loopI++) {
					change(loopI, rnd.nextInt(8));
				}
			}
		}

		void setPicts(int idResource) {						
			
			// Counters and labels are reset before loading, so the level text shows index + 1 out
			// of max + 1.
			iMove=0;
			iTime=0;
			
			textLevel.setText("Level:" + Integer.toString(toolsLevels.index+1)+"/"+Integer.toString(toolsLevels.max+1));
			textMove.setText(toTextMove());
			textTime.setText(toTextTime());
								
			setImage(idResource);
			mode=0;
			mixFragments();
			invalidate();
		}

		/**
		 * Unlike setPicts, keeps the current image, move count and time.
		 */
		void mixPicts() {
			mode=0;
			mixFragments();
			invalidate();
		}

		void setImage(int id){
			// With cellWidth 160 the picture is scaled to 480 by 480, and tile 5 (row 1, column 2)
			// is cut from (320, 160).
			int width=cellWidth*3;
			idResource=id;
			bMapMain = BitmapFactory.decodeResource(getResources(), idResource);
			bMapMainName=getResources().getResourceEntryName(idResource);	
			
			bMapScaled=Bitmap.createScaledBitmap (bMapMain, width, width, true);

			for (loopJ = 0; loopJ < 3; loopJ++) {
				for (loopI = 0; loopI < 3; loopI++) {
					int k=loopJ*3+loopI;
					bmp[k] = Bitmap.createBitmap (bMapScaled, cellWidth * loopI, cellWidth*loopJ, cellWidth, cellWidth);
				}
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {

			// First pass for every cell, then a second pass with the drag offset, so whatever the
			// second pass draws lies above every tile of the first.
			for (int i = 0; i < 9; i++) {
				pict[i].draw(canvas, paint);
			}
			for (int i = 0; i < 9; i++) {
				pict[i].draw(canvas, paint,deltaX, deltaY);
			}
			
			if (mode!=0){

				btnP1.draw2(mode, canvas);
				
				if (mode!=1){
					// Design rectangle 0,270 to 320,320 along the bottom of the board behind the
					// four result buttons.
					canvasDrawRect(canvas, 0, 270, 320, 320, barPaint);
					
					btnP_Next.draw(canvas);	
					btnP_Share.draw(canvas);
					btnP_Save.draw(canvas);
					btnP_Wallpaper.draw(canvas);
										
				}
									
			}
		}
		
		void canvasDrawRect(Canvas canvas,float d1, float d2, float d3,float d4,Paint paint)
		{
			canvas.drawRect((float)(d1*scale), (float)(d2*scale), (float)(d3*scale), (float)(d4*scale), paint);			
		}
		
		void canvasDrawText(Canvas canvas,String ss, float d1, float d2,Paint paint)
		{
			canvas.drawText(ss, (float)(d1*scale), (float)(d2*scale), paint);			
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// While the win overlay shows, touches only reach the drawn buttons and never move
			// tiles.
			if (mode!=0){
				btnX=event.getX();
				btnY=event.getY();	
				
				switch (event.getAction()) {
				// нажатий
				case MotionEvent.ACTION_DOWN: 
					if (mode==2){
						btnP_Next.down(mode, btnX, btnY);									
						btnP_Wallpaper.down(mode, btnX, btnY);									
						btnP_Share.down(mode, btnX, btnY);									
						btnP_Save.down(mode, btnX, btnY);									
					}															
					btnP1.down(mode, btnX, btnY);					
					break;
					
				// убрали "палец"
				case MotionEvent.ACTION_UP:
					if (mode==2){
						// The first button reporting a hit does its action and leaves the switch,
						// so btnP1 is not checked on that release, though the view is still
						// redrawn.
						if(btnP_Next.up(mode, btnX, btnY)==1){
							int index0=toolsLevels.index;
							toolsLevels.next();
							
							if (toolsLevels.index>index0){
								toolsLevels.setCurrent();				
								setPicts(toolsLevels.current());		
							}else{
								myview.invalidate();
							}						
							break;
						}else if(btnP_Share.up(mode, btnX, btnY)==1){
							share.share(idResource);
							break;
						}else if(btnP_Wallpaper.up(mode, btnX, btnY)==1){
							share.setWallPaper(idResource);						
							break;
						}else if(btnP_Save.up(mode, btnX, btnY)==1){						
							share.savePict(idResource);						
							break;
						}						
					}
					
					// btnP1 toggles between the compact overlay (1) and the one with the button
					// bar (2).
					if (btnP1.up(mode, btnX, btnY)==1){
						if (mode==1){
							mode=2;
						}else{
							mode=1;							
						}
					}					
					break;
				default:
					break;
				}
	
				invalidate();				
			}else{				
			
			// Основные действия.
			switch (event.getAction()) {
			// нажатий
			case MotionEvent.ACTION_DOWN:
				
				// A press on a solved board sets state 0, so the following move and release are
				// ignored.
				if (trueMix() == 0) {// Квадрат собран.
					stateTouch = 0;
					break;
				}

				share.playSound(1);

				stateTouch = 1;
				startX = event.getX();
				startY = event.getY();

				deltaX = 0;
				deltaY = 0;

				// Finds the cell under the finger. With cellWidth 160, a touch at (250, 330) gives
				// row 2, column 1, posDown 7. The pixels left over past the last row or column count
				// as that row or column.
				posDown = Math.min((int) (startY / cellWidth), 2) * 3 + Math.min((int) (startX / cellWidth), 2);

				i_Dn_y = posDown / 3;
				i_Dn_x = posDown % 3;

				// The pressed cell is always selected; the switch below may add neighbours.
				pict[posDown].sel = 1;
				
				//Возможные движения
				
				switch (posDown) {
				// 0
				case 0:
					canMoveDown(0, 3);
					canMoveRight(0, 1);

					canMoveDown(3, 6);
					canMoveRight(3, 4);

					canMoveDown(1, 4);
					canMoveRight(1, 2);

					canMoveDown(2, 5);

					canMoveRight(4, 5);
					canMoveUp(5, 2);

					canMoveDown(4, 7);
					canMoveRight(6, 7);

					canMoveRight(7, 8);

					canMoveDown(5, 8);
					canMoveRight(7, 8);
					break;
					
				// 1
				case 1:
					canMoveLeft(1, 0);
					canMoveRight(1, 2);
					canMoveDown(1, 4);

					canMoveDown(2, 5);
					canMoveRight(4, 5);
					canMoveDown(0, 3);

					canMoveLeft(4, 3);
					canMoveDown(3, 6);
					canMoveRight(6, 7);
					canMoveRight(7, 8);

					canMoveDown(5, 8);
					canMoveLeft(8, 7);
					canMoveLeft(7, 6);
					canMoveDown(4, 7);

					canMoveRight(7, 8);
					canMoveLeft(7, 6);
					break;

				// 2
				case 2:
					canMoveDown(2, 5);
					canMoveLeft(2, 1);

					canMoveDown(5, 8);
					canMoveLeft(5, 4);

					canMoveDown(1, 4);
					canMoveLeft(1, 0);
					
					canMoveDown(0, 3);
					canMoveLeft(4, 3);
					canMoveUp(3, 0);
					
					canMoveDown(4, 7);
					canMoveLeft(8, 7);					
					canMoveRight(7, 8);
					canMoveDown(3, 6);
					canMoveLeft(7, 6);
					break;

				case 3:
					canMoveUp(3, 0);
					canMoveRight(3, 4);
					
					canMoveDown(3, 6);
					canMoveRight(0, 1);
					canMoveUp(4, 1);					
					canMoveDown(4, 7);					
					canMoveRight(6, 7);
					canMoveRight(7, 8);		
					canMoveUp(8, 5);					
					canMoveUp(5, 2);					
					canMoveRight(1, 2);					
					canMoveDown(2, 5);										
					canMoveDown(5, 8);										
					canMoveRight(4, 5);										
					canMoveUp(5, 2);							
					canMoveDown(5, 8);										
					break;
					// 4
				case 4:
					canMoveUp(4, 1);
					canMoveRight(4, 5);

					canMoveDown(4, 7);
					canMoveLeft(4, 3);
														
					canMoveUp(3, 0);
					canMoveLeft(1, 0);					
					canMoveRight(1, 2);
								
					canMoveUp(5, 2);
					canMoveDown(5, 8);
					canMoveRight(7, 8);								
					canMoveLeft(7,6);
					canMoveDown(3, 6);															
					
					break;
					// 5
				case 5:
					canMoveUp(5, 2);
					canMoveLeft(5, 4);
					canMoveDown(5, 8);

					canMoveLeft(2, 1);
					canMoveUp(4, 1);

					canMoveDown(4, 7);
					canMoveLeft(8, 7);
					canMoveLeft(7, 6);

					canMoveUp(6, 3);					
					canMoveUp(3, 0);					
					canMoveLeft(1, 0);
					canMoveDown(0, 3);
					
					canMoveDown(3, 6);
					canMoveLeft(4, 3);					
					canMoveUp(3, 0);															
					canMoveDown(3, 6);
					break;						
					// 6
				case 6:
					canMoveUp(6, 3);
					canMoveRight(6, 7);
					canMoveUp(3, 0);
					canMoveRight(3, 4);
					canMoveUp(7, 4);
					canMoveRight(7, 8);
					canMoveUp(8, 5);
					canMoveRight(4, 5);
					canMoveDown(5, 8);
					canMoveUp(4,1);
					canMoveLeft(1,0);
					canMoveRight(0, 1);
					canMoveUp(5,2);
					canMoveRight(1,2);											
					break;
					// 7
				case 7:
					 canMoveLeft(7, 6);
					 canMoveRight(7, 8);
					 canMoveUp(7, 4);
					 canMoveUp(6, 3);					 
					 canMoveLeft(4, 3);					 
					canMoveRight(4, 5);					 
					canMoveUp(8, 5);
					canMoveUp(3, 0);					
					canMoveRight(0, 1);
					canMoveRight(1, 2);
					canMoveUp(5,2);
					canMoveLeft(2,1);					
					canMoveRight(1,2);
					
					canMoveUp(4, 1);
					canMoveRight(1, 2);
					canMoveLeft(1, 0);												
					break;
					// 8
				case 8:
					canMoveUp(8, 5);					
					canMoveLeft(8, 7);
					canMoveUp(5, 2);	
					
					canMoveLeft(5, 4);
					canMoveUp(7, 4);
					
					canMoveLeft(7, 6);
					canMoveUp(6, 3);
					
					canMoveLeft(4, 3);
					canMoveDown(3, 6);
					canMoveUp(4, 1);
					canMoveRight(1, 2);										
					canMoveLeft(2, 1);
					canMoveUp(3, 0);					
					canMoveLeft(1, 0);															
					break;
				}

				// Запомнить для перемещения
				break;

			// переместили "палец"
			case MotionEvent.ACTION_MOVE:
				if (stateTouch == 0) {
					break;
				}/* Если обычное касание, не реагируем */

				// Live offset for onDraw; the cell the pressed cell would land on is rounded to
				// the nearest cell.
				stateTouch = 2;
				deltaX = event.getX() - startX;
				deltaY = event.getY() - startY;

				// Adding half a cell before dividing rounds to the nearest row or column. With
				// cellWidth 160, a tile at x 160 dragged by +100 gives (160 + 100 + 80) / 160 = 2;
				// the cast truncates toward zero, so small negatives such as -10/160 become 0.
				i_Mv_y = (int) ((pict[posDown].y + deltaY + cellWidth / 2) / cellWidth);
				i_Mv_x = (int) ((pict[posDown].x + deltaX + cellWidth / 2) / cellWidth);
				break;
				
				// убрали "палец"
			case MotionEvent.ACTION_UP:
				if (stateTouch == 0) {
					break;
				}/* Если обычное касание, не реагируем */
				
				share.playVibrate();		
				share.playSound(2);
				
				stateTouch = 3;
				deltaX = event.getX() - startX;
				deltaY = event.getY() - startY;
				
				// Every release counts, including one that moves nothing or is rejected as out of
				// bounds.
				iMove+=1;
				textMove.setText("Move:" + Integer.toString(iMove));				
								
				i_Mv_y = (int) ((pict[posDown].y + deltaY + cellWidth / 2) / cellWidth);
				i_Mv_x = (int) ((pict[posDown].x + deltaX + cellWidth / 2) / cellWidth);

				// Same rounded landing cell, clamped to 0..2 and combined into posUp.
				tmpRow = (int) ((pict[posDown].y + deltaY + cellWidth / 2) / cellWidth);
				tmpCol = (int) ((pict[posDown].x + deltaX + cellWidth / 2) / cellWidth);

				if (tmpRow < 0) {
					tmpRow = 0;
				}
				if (tmpRow > 2) {
					tmpRow = 2;
				}
				if (tmpCol < 0) {
					tmpCol = 0;
				}
				if (tmpCol > 2) {
					tmpCol = 2;
				}

				posUp = tmpRow * 3 + tmpCol;

				outOfBounds = 0;
				// Uses the unclamped shift, i_Mv minus i_Dn, so a group is rejected if any
				// selected cell would leave the 3x3 grid; the whole move is then skipped.
				for (loopI = 0; loopI < 9; loopI++) {

					if (pict[loopI].sel != 0) {
						tmpRow = loopI / 3 + i_Mv_y - i_Dn_y;
						tmpCol = loopI % 3 + i_Mv_x - i_Dn_x;

						if (tmpRow < 0) {
							outOfBounds = 1;
						} // Если набор собираемых квадратов выходит за пределы,
							// просто выходим из движения
						if (tmpRow > 2) {
							outOfBounds = 1;
						}
						if (tmpCol < 0) {
							outOfBounds = 1;
						}
						if (tmpCol > 2) {
							outOfBounds = 1;
						}
					}
									
				}

				if (outOfBounds == 0) {
					for (loopI = 0; loopI < 9; loopI++) {
						tSel[loopI] = -1;
					}
					// tSel holds each selected piece by its old cell before anything is overwritten,
					// because destinations can overlap sources.
					for (loopI = 0; loopI < 9; loopI++) {
						if (pict[loopI].sel == 1) {
							tSel[loopI] = pict[loopI].piece;
						}
					} // Запомнили выделенные квадраты

					// Each selected piece moves by the same row and column shift and its new cell
					// is marked 2. Cells left at 1 were vacated. Pressing cell 4 alone and
					// dragging one cell right puts its piece in cell 5, and cell 4 then takes cell
					// 5's old piece, a swap. A release without a shift moves each piece onto
					// itself.
					for (loopI = 0; loopI < 9; loopI++) {
						if (tSel[loopI] != -1) {
							tmpRow = loopI / 3 + i_Mv_y - i_Dn_y;
							tmpCol = loopI % 3 + i_Mv_x - i_Dn_x;
							loopJ = tmpRow * 3 + tmpCol;
							pict[loopJ].piece = tSel[loopI];
							pict[loopJ].sel = 2;
						}
					} // Поставили их в нужные места
					// Each vacated cell takes a piece not held by any cell whose sel is other than 1.
					// The candidate loop keeps running after a match, so the cell ends with the
					// highest free number. Vacated cells equal displaced pieces in number, so all
					// nine pieces stay distinct.
					for (loopI = 0; loopI < 9; loopI++) {
						if (pict[loopI].sel == 1) {
							for (candidateIndex = 0; candidateIndex < 9; candidateIndex++) {
								valueTaken = 0;
								for (scanIndex = 0; scanIndex < 9; scanIndex++) {
									if (pict[scanIndex].sel != 1) {
										if (pict[scanIndex].piece == candidateIndex) {
											valueTaken = 1;
											break;
										}
									}
								}
								if (valueTaken == 0) {
									pict[loopI].piece = candidateIndex;
									pict[loopI].sel = 0;
								}
							}
						}
					} // Возвращаем остальные, не выделенные на прежнее, но
						// так, чтобы у всех квадратиков были разные значения
				}

				// Clears every mark so the next press starts with no selection.
				for (loopI = 0; loopI < 9; loopI++) {
					pict[loopI].sel = 0;
				}

				// A solved board switches to the win overlay, stops the timer count through mode 2
				// and records the level's end in toolsLevels.
				if (trueMix() == 0) {
					// Мы уже победили
					stateTouch = 0;					
					
					mode=2;					
					
					toolsLevels.setEnd();
				}
				break;
			default:
				break;
			}

			invalidate();
			
			}
			// Every touch is consumed so the view keeps receiving the move and release of the same
			// gesture.
			return true;
		}

	}
}
