/*
 * Holds the drawable ids of the level pictures in level order, from z_001 to z_099.
 */
package art.style.money.wallpaper;

/**
 * `ImageAdapter` uses this array as its item list, so its length of 99 sets how many cells the
 * gallery grid shows. A grid position is the index into the array, and `GalleryActivity` passes
 * that same position on as the chosen level.
 */
public class ListPicts {

	/**
	 * Each index is one level: index 0 is z_001 and the last index, 98, is z_099. Reordering or
	 * inserting entries moves the pictures behind every stored level position. The array is final
	 * but its elements can still be overwritten at run time.
	 */
	public static final  int[] src = {				
			R.drawable.z_001, R.drawable.z_002, R.drawable.z_003, R.drawable.z_004,
			R.drawable.z_005, R.drawable.z_006, R.drawable.z_007, R.drawable.z_008,
			R.drawable.z_009, R.drawable.z_010, R.drawable.z_011, R.drawable.z_012,
            R.drawable.z_013, R.drawable.z_014, R.drawable.z_015, R.drawable.z_016,
            R.drawable.z_017, R.drawable.z_018, R.drawable.z_019, R.drawable.z_020,
            R.drawable.z_021, R.drawable.z_022, R.drawable.z_023, R.drawable.z_024,
            R.drawable.z_025, R.drawable.z_026, R.drawable.z_027, R.drawable.z_028,
            R.drawable.z_029, R.drawable.z_030, R.drawable.z_031, R.drawable.z_032,
            R.drawable.z_033, R.drawable.z_034, R.drawable.z_035, R.drawable.z_036,
            R.drawable.z_037, R.drawable.z_038, R.drawable.z_039, R.drawable.z_040,
            R.drawable.z_041, R.drawable.z_042, R.drawable.z_043, R.drawable.z_044,
            R.drawable.z_045, R.drawable.z_046, R.drawable.z_047, R.drawable.z_048,
            R.drawable.z_049, R.drawable.z_050, R.drawable.z_051, R.drawable.z_052,
            R.drawable.z_053, R.drawable.z_054, R.drawable.z_055, R.drawable.z_056,
            R.drawable.z_057, R.drawable.z_058, R.drawable.z_059, R.drawable.z_060,
            R.drawable.z_061, R.drawable.z_062, R.drawable.z_063, R.drawable.z_064,
            R.drawable.z_065, R.drawable.z_066, R.drawable.z_067, R.drawable.z_068,
            R.drawable.z_069, R.drawable.z_070, R.drawable.z_071, R.drawable.z_072,
            R.drawable.z_073, R.drawable.z_074, R.drawable.z_075, R.drawable.z_076,
            R.drawable.z_077, R.drawable.z_078, R.drawable.z_079, R.drawable.z_080,
            R.drawable.z_081, R.drawable.z_082, R.drawable.z_083, R.drawable.z_084,
            R.drawable.z_085, R.drawable.z_086, R.drawable.z_087, R.drawable.z_088,
            R.drawable.z_089, R.drawable.z_090, R.drawable.z_091, R.drawable.z_092,
            R.drawable.z_093, R.drawable.z_094, R.drawable.z_095, R.drawable.z_096,
            R.drawable.z_097, R.drawable.z_098, R.drawable.z_099};
	
}
