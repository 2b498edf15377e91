package art.style.money.wallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressWarnings("deprecation")
public class Share {
	
	public static final String APP_PREFERENCES = "mysettings";
	public MediaPlayer mMediaPlayer = null;
	
	String PACKAGE_NAME; //имя пакета приложения
	String APP_NAME; //имя приложения
	String DEVELOPER; //имя индетификатора разработчика приложения
	String MESSAGE; //сообщение для шаренья
	int isSound; //вкл: 1, выкл: 0, работа со звуком в приложении
	int isVibrate; //вкл: 1, выкл: 0, работа звуком вибро в приложении

	Context context;
	SharedPreferences mSettings; //конфиг прилы
	Vibrator vibrator; //вибро

	int idResource; //резурс картинки
	int isErrorSave; //статус ошибки при сохранении
	Uri uriShare; //юрл файла
	String fileShare; //записываем имя сохраненного файла
	
	public Share(Context _context) {
		context = _context;
		DEVELOPER = context.getString(R.string.DEVELOPER); //получаем идентификатор разработчика
		PACKAGE_NAME = context.getApplicationContext().getPackageName(); //получаем имя пакета приложения.
		APP_NAME = context.getString(R.string.app_name);
		MESSAGE = String.format(context.getString(R.string.msg_share) , APP_NAME); //сообщение для шаренья
		mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); //вибро
		// Loads both flags right away; when nothing is stored yet, sound and vibration default to
		// on (1).
		refresh();
	}
	
	void refresh(){
		isVibrate = getData("vibro", 1);
		isSound = getData("sound", 1);
	}
	
	int getData(String key, int _default){
		// Values are stored as strings, so the default is converted to a string and the result
		// parsed back; a stored non-numeric string would throw NumberFormatException.
		return Integer.valueOf( mSettings.getString(key, Integer.toString(_default)) );
	}

	void setData(String key, int _value){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(key, Integer.toString(_value));
		editor.commit();
	}

	// вызываем остальные приложения
	void more (){
		// Without an app for the market link, the exception is swallowed and nothing happens.
		try{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + DEVELOPER)));
		} catch(ActivityNotFoundException anfe){
		}	
	}
	
	// открываем страницу приложения в маркете
	void review(){
		try{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
		} catch(ActivityNotFoundException anfe){
		}	
	}

	//функция для шаренья кнопок
	void share(int res){
		idResource = res;
		// share relies on this call setting uriShare from idResource, so idResource must be
		// assigned first.
		savePict(); //сохраняем проинсталированную картинку на флешку
		if( isErrorSave != 0 )
			return;
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, MESSAGE + "Download: https://market.android.com/details?id="+ PACKAGE_NAME );
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, MESSAGE);
		sendIntent.setType("image/jpeg");
		sendIntent.putExtra(Intent.EXTRA_STREAM, uriShare);
		context.startActivity( Intent.createChooser(sendIntent, APP_NAME) );
	}

	// сохраняет проинсталированную картинку на флешку
	void savePict(int res){
		idResource = res;
		savePict();
		if( isErrorSave == 0 )
			Toast.makeText(context, "The Image has been successfully saved to the " + fileShare, Toast.LENGTH_LONG).show();	
	}
		
	// сохраняет проинсталированную картинку на флешку
	void savePict(){
		
		String sysDir = Environment.getExternalStorageDirectory().toString();

		//получаем имя ресурса
		String name = context.getResources().getResourceEntryName(idResource);

		Bitmap bMapMain;
		bMapMain = BitmapFactory.decodeResource(context.getResources(), idResource); //заполнение картинки
	
		// Files go to <external storage>/pazzle_arts/<package name>/<resource entry name>.jpg, so
		// one resource always maps to one file.
		sysDir += "/pazzle_arts/" + PACKAGE_NAME; //папка разработчика для всех приложений
		File dir = new File(sysDir); //инициализируем директорию для сохранения
		dir.mkdirs(); //создаем директорию
		sysDir = dir.toString(); //получаем строку для сохранения
		// Reset on every call so an earlier failure does not suppress the success toast in
		// savePict(int).
		isErrorSave = 0;

		try{
			OutputStream fOut = null;//поток сохранения
			File file = new File(sysDir, name + ".jpg");
			uriShare = Uri.fromFile(file); //получаем урл на данный файл, для шаренья
			fileShare = file.toString(); //записываем имя сохраненного файла
			// An existing file is neither rewritten nor registered again, but uriShare and
			// fileShare were already set above, so sharing the same picture twice still works.
			if(file.exists()){ //файл уже существует
			} else {
				fOut = new FileOutputStream(file); //создаем поток
				// JPEG quality 85 on the 0 to 100 scale.
				bMapMain.compress(Bitmap.CompressFormat.JPEG, 85, fOut); //конвертируем картинку
				fOut.flush();
				fOut.close();
					
				// Save the title, date, type and path of the image in a ContentValues map.  
				ContentValues values = new ContentValues(3);
				values.put(MediaStore.Images.Media.TITLE, APP_NAME);
				values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				// Records the absolute file path so the media store entry points at the written
				// JPEG.
				values.put(MediaStore.Images.ImageColumns.DATA, fileShare);
						
				// Add a new record without the bitmap, but with the values just set. 	
				Uri uri_ = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				// Ask the media scanner to pick up the new file.
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri_);    
				context.sendBroadcast(scanIntent);                  
			}	
		} catch(Exception e){
			Toast.makeText(context, "Error: save", Toast.LENGTH_SHORT).show();
			isErrorSave = 1;
		}	
	}
	
	//изменения настроек звука
	void changeSound(){ 
		// XOR with 1 flips the flag: 1 becomes 0 and 0 becomes 1. This only toggles cleanly while
		// the value is 0 or 1.
		isSound ^= 1;
		setData("sound", isSound);
	}
	
	//изменения настроек виброзвонка
	void changeVibrate(){
		isVibrate ^= 1;
		setData("vibro", isVibrate);
	}
	
	//звуки победы и нажатия
	void playSound(int isWin){
		if( isSound != 0 ){
			// The previous player is stopped and released before a new one is created, so repeated
			// calls do not leave overlapping players.
			if(mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			} 
		
			//воспроизведение звука
			try{
				AssetFileDescriptor afd;
				// Only 1 selects down.ogg; any other value plays up.mp3.
				if( isWin == 1 )
					afd = context.getAssets().openFd("down.ogg");//берем файл из assets
				else
					afd = context.getAssets().openFd("up.mp3");//берем файл из assets
				mMediaPlayer = new MediaPlayer(); //инициализация проигрывателя
				mMediaPlayer.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() ); //установка источника звука
				afd.close();
				mMediaPlayer.prepare(); //подготовка мед файла
				mMediaPlayer.start(); //воспроизведение
			}catch (IllegalArgumentException e){
				
			} catch( IllegalStateException  e){
				
			} catch( IOException e){
				
			}
		}	
	}
	
	//функция для вибризовывания при нажатии
	void playVibrate(){
		if( isVibrate != 0 )
			vibrator.vibrate(30);
	}
	
		
	// установка в качестве обоев
	void setWallPaper(int res){
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
		// On IOException the wallpaper stays unchanged and no message is shown.
		try{
			myWallpaperManager.setResource(res);
			Toast.makeText(context, "Has been successfully set the WallPaper.", Toast.LENGTH_LONG).show();
		} catch (IOException e1){
		}
	}

}
