/*
 * Adds interstitial-ad handling on top of BaseActivity using the MMU SDK. loadAd initializes the
 * SDK, builds InsertProperties for the configured placement, attaches them and keeps the resulting
 * controller, then requests an ad. showAd displays it later on a random coin flip. The listener
 * increments showCount on every close, and both tryLoadAd and showAd compare it with maxShowCount
 * and skip their work when the hasRemoved preference is true.
 */
package sr.daiv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alimama.listener.MMUInterstitialListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.InsertController;
import com.alimama.mobile.sdk.config.InsertProperties;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.system.MMLog;

import java.util.Random;

import sr.daiv.AppConfig;
import sr.daiv.R;
import sr.daiv.util.AppUtils;
import sr.daiv.util.DebugLog;

public class AdActivity extends BaseActivity {
	protected InsertProperties insertProps;
	protected InsertController<?> insertController;
	protected MMUSDK mmuSdk;

	protected int maxShowCount=AppConfig.maxAdShows;

	/**
	 * Counts closed interstitials for this instance; it starts at 0 each time the activity is
	 * created.
	 */
	public int showCount =0;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	/*
	 * 插屏广告加载回调接口
	 * 
	 */
	MMUInterstitialListener interstitialListener = new MMUInterstitialListener() {
		@Override
		public boolean onInterstitialClickCloseButton() {
			return false;
		}
		@Override
		public boolean onInterstitialStaleDated() {
			return false;
		}

		@Override
		public void onInterstitialCloseAd(boolean complete) {
			MMLog.i("插屏广告被关闭");
			// A close, not a display, is what counts toward maxShowCount.
			showCount++;
		}

		

		@Override
		public void onInterstitialFailed() {
			MMLog.i("插屏广告请求失败");
		}

		@Override
		public void onInterstitialReadyed() {
			MMLog.i("插屏广告预加载成功");
		}

		@Override
		public void onShowInterstitialScreen() {
			MMLog.i("插屏广告展示在屏幕上");
			
		}

		@Override
		public void onInterstitialClickAd() {
			MMLog.i("插屏广告被点击");
			
		}
		
		@Override
		public void onInitFinish() {
			MMLog.i("插屏广告初始化完成");
		}
	};

	/**
	 * Fetches the SDK and builds and attaches a new InsertProperties on every call, replacing
	 * insertController each time.
	 */
	protected void initInsertAd(ViewGroup layout, String adId) {

		// 1.创建mmuSdk实例，初始化SDK
		mmuSdk = MMUSDKFactory.getMMUSDK();
		mmuSdk.init(getApplication());
		// 2.创建insertProps实例
		insertProps = new InsertProperties(this, adId);

		// 3.设置插屏开发者扩展字段
		insertProps.setShowMask(true);
		insertProps.setCanThrough(false);
		insertProps.setManualRefresh(false);

		insertProps.setAcct(MmuProperties.ACCT.VIEW);
		// 4.为插屏设置listener监听器
		insertProps.setMMUInterstitialListener(interstitialListener);

		// 5.绑定插屏到mmuSdk
		mmuSdk.attach(insertProps);
		// 6.获取插屏controller
		insertController = insertProps.getController();

	}
	protected void tryLoadAd(){ 
		// All three must hold: AppUtils.isExpired returns true for the fixed timestamp, fewer
		// closes than the limit, and no hasRemoved flag. With maxAdShows at 1, a single close
		// stops further loads.
		if(AppUtils.isExpired("2016-11-1 12:00:00")&&showCount<maxShowCount&&!prefs.getBoolean("hasRemoved", false)){
			loadAd();
		}else{
			DebugLog.log("do not show ad,all ads have showed");
		}
	}
	protected void hideAdIfRemoved(){
		// The layout must contain R.id.nat, or findViewById returns null and setVisibility throws.
		if(prefs.getBoolean("hasRemoved", false)){
			ViewGroup nat=(ViewGroup)findViewById(R.id.nat);
			nat.setVisibility(View.GONE);
		}
	}

	protected void loadAd() {
		ViewGroup layout=(ViewGroup)findViewById(R.id.nat);
		String adId=AppConfig.adPlacementId;
		initInsertAd(layout, adId);
		// The controller comes from getController after attach; the check skips loading when none
		// was returned.
		if (insertController != null) {
			insertController.loadAd();
		}
	}

	protected void showAd(){
		Random random=new Random();
		// nextBoolean gives about a one-in-two chance per call, so a loaded ad may only appear on
		// a later showAd call.
		boolean isShowTime=(showCount<maxShowCount&&random.nextBoolean()&&!prefs.getBoolean("hasRemoved", false));
		if(isShowTime){
			// If loadAd never ran, insertController is still null and nothing is shown.
			if(insertController!=null)
				insertController.show(true);
		}else{
			DebugLog.log("--------------not show ad , condition not right-------"+showCount);
		}
	}
}
