/*
 * Holds app-wide static settings and resource tables: ad identifiers and a show limit, consonant
 * and vowel drawable ids with their sound names, category titles and icons, and promotion fields.
 * Activities read these values when their fields are initialized. BaseActivity writes screenSize
 * on every onCreate, and AdActivity copies maxAdShows into each new instance.
 */
package sr.daiv;

public class AppConfig {


	public static String appIdPrimary="YOUR_APP_ID";
	public static String adPlacementId="YOUR_AD_PLACEMENT_ID";
	/**
	 * Upper bound on closed interstitials per AdActivity instance. It is copied into maxShowCount
	 * when the activity is constructed, so changing it afterwards does not affect activities that
	 * already exist.
	 */
	public static int maxAdShows=1;

	public static String downloadUrl="http://shouji.baidu.com/software/8654300.html";
	public static boolean logEnabled = true;
	
	
	/**
	 * 28 consonant drawables, numbered 21 to 48. The two consonant sound-name arrays below have
	 * the same length, so one index selects matching entries.
	 */
	public static final int[] consonantImageIds = {R.drawable.consonant21, R.drawable.consonant22, R.drawable.consonant23, R.drawable.consonant24, R.drawable.consonant25,
			R.drawable.consonant26, R.drawable.consonant27, R.drawable.consonant28, R.drawable.consonant29, R.drawable.consonant30, R.drawable.consonant31,
			R.drawable.consonant32, R.drawable.consonant33, R.drawable.consonant34, R.drawable.consonant35, R.drawable.consonant36, R.drawable.consonant37,
			R.drawable.consonant38, R.drawable.consonant39, R.drawable.consonant40, R.drawable.consonant41, R.drawable.consonant42, R.drawable.consonant43,
			R.drawable.consonant44, R.drawable.consonant45, R.drawable.consonant46, R.drawable.consonant47, R.drawable.consonant48};

	public static final String[] consonantSoundNames = {"c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10", "c11", "c12", "c13", "c14", 
		"c15", "c16", "c17", "c18", "c19", "c20", "c21", "c22", "c23", "c24", "c25", "c26", "c27", "c28"};

	/**
	 * These are the _w word-sound variants. BaseActivity starts with this set and keeps it when
	 * the voicesetting preference is 0.
	 */
	public static final String[] consonantWordSoundNames = {"c1_w", "c2_w", "c3_w", "c4_w", "c5_w", "c6_w", "c7_w", "c8_w", "c9_w", "c10_w", "c11_w", 
		"c12_w", "c13_w", "c14_w", "c15_w", "c16_w", "c17_w", "c18_w", "c19_w", "c20_w", "c21_w", "c22_w", "c23_w", 
		"c24_w", "c25_w", "c26_w", "c27_w", "c28_w"
		};

	/**
	 * The 20 vowel drawables are listed out of numeric order, so the drawable number is not the
	 * array index: index 2 holds vowel5 and index 10 holds vowel3.
	 */
	public static final int[] vowelImageIds = {R.drawable.vowel1, R.drawable.vowel2, R.drawable.vowel5, R.drawable.vowel10, R.drawable.vowel7, 
		R.drawable.vowel6,  R.drawable.vowel9, R.drawable.vowel8, R.drawable.vowel11, R.drawable.vowel12, R.drawable.vowel3, 
		R.drawable.vowel13, R.drawable.vowel4, R.drawable.vowel14, R.drawable.vowel15, R.drawable.vowel16,R.drawable.vowel17, 
		R.drawable.vowel18,R.drawable.vowel19, R.drawable.vowel20};

	public static final String[] vowelSoundNames = {"v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", 
		"v9", "v10", "v11", "v12", "v13", "v14", "v15", "v16", "v17", "v18", "v19", "v20"};

	public static final String[] vowelWordSoundNames = {"v1_w", "v2_w", "v3_w", "v4_w", "v5_w", "v6_w", "v7_w", "v8_w", 
		"v9_w", "v10_w", "v11_w", "v12_w", "v13_w", "v14_w", "v15_w", "v16_w", "v17_w", "v18_w", "v19_w", "v20_w"};

	public static final String [] categoryTitles={
		"新概念·金典英语",
		"走遍美国",
		"基础英语口语",
		"基础法语口语",
		"基础德语口语",
		"基础西班牙语口语",
		"基础意大利语口语",
		"基础日语口语",
		"基础韩语口语"
		};

	/**
	 * One icon per entry of categoryTitles, in the same order; both arrays have 9 entries.
	 */
	public static int [] languageIconIds={
		R.drawable.nce_icon,
		R.drawable.usa_icon,
		R.drawable.en_icon,
		R.drawable.fr_icon,
		R.drawable.de_icon,
		R.drawable.es_icon,
		R.drawable.it_icon,
		R.drawable.ja_icon,
		R.drawable.ko_icon
	};

	/**
	 * Width and height in pixels, filled in by BaseActivity.onCreate. It stays null until the
	 * first such activity is created.
	 */
	public static int [] screenSize=null;

	public static boolean promotionEnabled=false;
	
	public static int promotionIndex=0;
	
	/**
	 * Has two entries, the same count as categoryNames, which is listed in the same order.
	 */
	public static String[] bitsPackageNames={"sr.daiv.bits.nce", "sr.daiv.bits.usa"};
	
	public static String[] categoryNames={"新概念", "走遍美国"};
	

}
