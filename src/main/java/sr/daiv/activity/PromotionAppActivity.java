/*
 * Runs a two-step promotion screen for one package taken from AppConfig.bitsPackageNames, picked
 * by AppConfig.promotionIndex modulo the array length. Step 1 opens the market page so the user
 * can install that package. Step 2 launches its SplashActivity and counts launches, and the third
 * counted launch marks the step done. Progress lives in prefs under keys made of the package name
 * plus ".step1", ".step2" and ".step2_starttime". onResume rebuilds the buttons and text from
 * those keys, and once both steps are done it sets the global "hasRemoved" flag.
 */
package sr.daiv.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.umeng.analytics.MobclickAgent;

import org.michaelevans.colorart.library.ColorArt;

import sr.daiv.R;
import sr.daiv.AppConfig;
import sr.daiv.util.AppUtils;

/**
 * Screen for the promoted app picked by AppConfig.promotionIndex. Step 1 is to install it and step 2
 * is to launch it three times. Progress is kept in prefs under keys prefixed with the package name.
 */
public class PromotionAppActivity extends BaseActivity {
	private PullToZoomScrollViewEx scrollView;

	ImageView zoomImage;
	ImageView promotionImage;
	
	private TextView stepText;
	private Button step1Button;
	private Button step2Button;
	
	/**
	 * Static, so the values outlive this activity and are shared by every instance; the step 1
	 * click handler reads step1Done as set by the last refreshStepState.
	 */
	private static boolean step1Done = false;
	private static boolean step2Done = false;
	
	private static String[] promotionPackages = AppConfig.bitsPackageNames;
	/**
	 * The modulo keeps the index inside the array; with two names, a promotionIndex of 5 gives 5 %
	 * 2 = 1.
	 */
	private int index = AppConfig.promotionIndex % AppConfig.bitsPackageNames.length;
	
	private String packageName = promotionPackages[index];
	private String activityName = promotionPackages[index] + ".SplashActivity";
	
	/**
	 * Shown alone when no step is done, and used as the first line of the step 1 progress text.
	 */
	CharSequence defaultText = "试用Android客户端,即刻去除广告";
	
	static boolean hasLaunched = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_app);

		// Recomputes index and names from the current AppConfig values before initViews, which
		// needs index to choose the header images.
		selectPromotion();
		initViews();
		setupToolbar(R.id.toolbar_promotion);
		setActivityTitle("");
	}

	private void selectPromotion() {
		index = AppConfig.promotionIndex % AppConfig.bitsPackageNames.length;
		activityName = promotionPackages[index] + ".SplashActivity";
		packageName = promotionPackages[index];
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		refreshStepState();
        
        // Checked after refreshStepState so that, once any promotion has been completed, this text
        // replaces whatever the per-package state showed.
        if (prefs.getBoolean("hasRemoved", false)) {
        	stepText.setText("广告已经去除~欢迎使用");
		}			
	}

	/**
	 * Reads the two step flags and picks one of four states: step 1 only enables step 2 and shows
	 * the launch count; both steps write hasRemoved; step 2 without step 1 clears both flags;
	 * neither leaves step 2 unclickable and grey.
	 */
	private void refreshStepState() {
		// Runs first so a package installed since the last visit is already recorded as step 1
		// when the flags are read just below.
		checkInstalledPackage();
		step1Done = prefs.getBoolean(promotionPackages[index] + ".step1", false);
        step2Done = prefs.getBoolean(promotionPackages[index] + ".step2", false);

        if (step1Done || step2Done) {
			if (step1Done && !step2Done) {
				step1Button.setClickable(true);
				step2Button.setClickable(true);
				step2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_0));				
				stepText.setText(defaultText + "\n已完成第一步\n第二步 启动试用了"+prefs.getInt(promotionPackages[index] + ".step2_starttime", 0)+"次应用");
			} else if (step1Done && step2Done) {
				step1Button.setClickable(true);
				step2Button.setClickable(true);
				stepText.setText("广告已经去除~欢迎使用");
				prefsEditor.putBoolean("hasRemoved", true);
        		prefsEditor.commit();
			} else {
				prefsEditor.putBoolean(promotionPackages[index] + ".step1", false);
				prefsEditor.putBoolean(promotionPackages[index] + ".step2", false);
				prefsEditor.commit();
				stepText.setText(defaultText);
			}			
		}else{
			
			step1Button.setClickable(true);
			step2Button.setClickable(false);
			step2Button.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
			stepText.setText(defaultText);
		}
	}

	/**
	 * Only ever writes true; an uninstall is not noticed here. Step 1 is cleared only when a
	 * launch in step 2 fails.
	 */
	private void checkInstalledPackage() {
		if (AppUtils.isPackageInstalled(PromotionAppActivity.this, packageName)) {
			prefsEditor.putBoolean(promotionPackages[index] + ".step1", true);
			prefsEditor.commit();
		}
	}

	private void initViews() {
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		zoomImage = (ImageView) scrollView.getRootView().findViewById(R.id.iv_zoom);
		promotionImage = (ImageView) scrollView.getRootView().findViewById(R.id.iv_promotion);
		stepText = (TextView) scrollView.getRootView().findViewById(R.id.tv_promotion_step);
		step1Button = (Button) scrollView.getRootView().findViewById(R.id.promotion_idol_adremove_step_1);
		step1Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (step1Done) {
					Toast.makeText(getApplicationContext(), "已安装相关应用", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
			        intent.setAction(Intent.ACTION_VIEW);
			        // The market: scheme opens whatever store app handles it; with no such app,
			        // startActivity throws and the catch shows a toast.
			        intent.setData(Uri.parse("market://details?id=" + packageName));
			        try {
			            startActivity(intent);
			        } catch (Exception e) {
			        	Toast.makeText(getApplicationContext(), "发生错误~请确认已应用市场", Toast.LENGTH_SHORT).show();
			        }
			        // Sits outside the try, so the install event is logged even when the store
			        // could not be opened.
			        MobclickAgent.onEvent(PromotionAppActivity.this, "InstallPromotionApp", AppConfig.categoryNames[index]);
				}								
			}
			
		});
		
		step2Button = (Button) scrollView.getRootView().findViewById(R.id.promotion_idol_adremove_step_2);
		step2Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network, nothing is launched and the launch count does not change.
				if (AppUtils.isNetworkAvailable(PromotionAppActivity.this)) {
					ComponentName component = new ComponentName(packageName, activityName);
					try {
						// The count is read before the launch; if startActivity throws, the
						// increment below never runs and the catch resets both step flags.
						int launchCount = prefs.getInt(promotionPackages[index] + ".step2_starttime", 0);
						Intent intent = new Intent();
						intent.setComponent(component);
						startActivity(intent);
						MobclickAgent.onEvent(PromotionAppActivity.this, "StartPromotionApp", AppConfig.categoryNames[index]);
						++launchCount;
						prefsEditor.putInt(promotionPackages[index] + ".step2_starttime", launchCount);
						// With the count starting at 0, successive launches store 1, 2 and 3, and
						// the third sets step2. Later launches keep raising the count.
						if (launchCount >= 3) {
							prefsEditor.putBoolean(promotionPackages[index] + ".step2", true);
						}
						prefsEditor.commit();
					} catch (Exception e) {
						prefsEditor.putBoolean(promotionPackages[index] + ".step1", false);
						prefsEditor.putBoolean(promotionPackages[index] + ".step2", false);
						prefsEditor.commit();
						stepText.setText(defaultText);
						Toast.makeText(getApplicationContext(), "未知错误,请安装相关应用后再重试~", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络不可用,请检查网络~", Toast.LENGTH_SHORT).show();
				}				
			}
		});
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		// Gives the zoom header a 16:9 shape; a screen 1080 pixels wide gives a height of 9 * 67.5
		// = 607.5, cut to 607.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth,(int) (9.0F * (screenWidth / 16.0F)));
		scrollView.setHeaderLayoutParams(headerParams);
		scrollView.setParallax(false);
		
		
		// Only indexes 0 and 1 get images; for any other index the layout's own images and
		// background stay. The background takes a colour that ColorArt derives from the banner
		// bitmap.
		if (index == 0) {
			zoomImage.setImageResource(R.mipmap.slogan_nce);
			promotionImage.setImageResource(R.mipmap.slogan_nce_banner);
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.slogan_nce_banner);
			ColorArt colorArt = new ColorArt(bitmap);
			View promotionLayout = findViewById(R.id.layout_promotion);
			promotionLayout.setBackgroundColor(colorArt.getBackgroundColor());
		} else if(index == 1){
			zoomImage.setImageResource(R.mipmap.slogan_usa);
			promotionImage.setImageResource(R.mipmap.slogan_usa_banner);
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.slogan_usa_banner);
			ColorArt colorArt = new ColorArt(bitmap);
			View promotionLayout = findViewById(R.id.layout_promotion);
			promotionLayout.setBackgroundColor(colorArt.getBackgroundColor());
		}

	}
}
