package art.style.money.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.widget.Toast;

public class ToolsLevels {

	AssetManager assetManager; //работа с ассетами
	int max;//индекс последней картинки
	int index;//текущий индекс в  массиве
	Context context;
	SharedPreferences mSettings; //конфиг
	
	public ToolsLevels( Context _context ){
		context = _context;
		index = 0;
		mSettings = context.getSharedPreferences(Share.APP_PREFERENCES, Context.MODE_PRIVATE);
		assetManager = context.getApplicationContext().getAssets(); //получение ассета
		max = ListPicts.src.length - 1; //индекс последней картинки
	}
	
	// получение данных
	int getData( String key, int _default ){
		return Integer.valueOf( mSettings.getString(key, Integer.toString(_default)) );
	}

	// установка данных
	void setData(String key, int _value){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(key, Integer.toString(_value));
		editor.commit();
	}
	
	//получение сурового текущего индекса текущей картинки
	int getCurrent_(){
		int end = getEnd_();
		int current = getData("currentLevel", 0);
		// Clamps to the last unlocked level: a stored currentLevel of 7 with endLevel 4 returns 4.
		current = current > end ? end: current;
		return current;
	}

	//установка сурового текущего индекса
	void setCurrent_( int v ){
		setData("currentLevel", v);
	}

	//получение индекса последнего открытого уровня
	int getEnd_(){
		return getData("endLevel", 0);
	}

	//установка индекса последнего открытого уровня
	void setEnd_( int v ){
		int endIndex = getData("endLevel", 0);
		// endLevel only ever grows and never passes max: with endLevel 3, a v of 2 or of max+1 is
		// ignored.
		if( v > endIndex && v <= max ){
			setData("endLevel", v);	
		}
	}
		
	//получение сурового индекса следующей картинки
	int getNext_(int index){
		int endIndex = getData("endLevel", 0); //последний уровень
		// Moves forward only within unlocked levels; otherwise the index stays and a toast
		// explains why.
		if( endIndex > index ){
			index = index + 1;
		} else {
			if( endIndex == index )
				Toast.makeText(context, "You are now last off.", Toast.LENGTH_SHORT).show();
			else //пройдено незаконченно
				Toast.makeText(context, "The customs mave not yet completed, con not continue to the next level.", Toast.LENGTH_SHORT).show();
			}
		return index;
	}
	
	//получение сурового индекса предыдущей картинки
	int getPrev_(int index){
		//получаем текущую номер
		if( index > 0 )
			index = index - 1;
		else 
			Toast.makeText(context, "You are now first off.", Toast.LENGTH_SHORT).show();
		return index;
	}
	
	//исправляем индекс, чтоб не выходил за пределы картинок
	int valid(int index){
		// Wraps around: -1 becomes max and max+1 becomes 0.
		if( index < 0 ){//если уходит в минус до первой картинки
			index = max;
		}else  if( index > max ){//если идет дальше последней картинки
			index = 0;
		}
		return index;
	}
	

	//получения текущей картинки
	public int current(){
		// Reloads the field from storage, so next() and prev() start from the saved position.
		index = getCurrent_();
		index = valid(index);
		return ListPicts.src[index];
	}

	//установка индекса используемой картинки
	public void setCurrent( ){
		setCurrent_( index );
	}
	
	//установка индекса окончания пройденых уровней
	public void setEnd(){
		// Unlocks the level after the current one; on the last picture index+1 exceeds max and
		// nothing changes.
		setEnd_( index + 1 );
	}
	
	//получения следующей картинки
	public int next(){ 
		index = valid(getNext_(index));
		return ListPicts.src[index];
	}

	//получения предыдущей картинки
	public int prev(){
		index = valid(getPrev_(index));
		return ListPicts.src[index];
	}
	
}
