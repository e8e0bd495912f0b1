/*
 * Static helpers used by screens: comparing minute-precision date strings, checking a deadline
 * against the clock, sharing the app, checking connectivity, checking whether a package is
 * installed, and reading the remote "PromotionAppSwift" parameter into AppConfig.
 * fetchPromotionConfig writes the shared promotionEnabled and promotionIndex fields that
 * PromotionAppActivity reads to pick its package.
 */
package sr.daiv.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import sr.daiv.R;
import sr.daiv.AppConfig;

public class AppUtils {
	
	/**
	 * 比较两个时间
	 * 
	 * @param date1
	 *            时间1
	 * @param date2
	 *            时间2
	 * @return 时间1在时间2前：-1 相等： 0 时间1在时间2后:1
	 */
	public static int compareDates(String date1,String date2) {
		// Stays 0 when parsing fails, so a bad string compares as equal. A return of 1 means date1
		// is later than date2.
		int result = 0;
		// parse(String) stops after the minutes field, so any seconds in the input are ignored.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				result = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				result = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 分享应用
	 * */
	public static void shareApp(Context context,String shareUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
		// The text joins the app name, the version name and the given URL.
		intent.putExtra(Intent.EXTRA_TEXT, "我正在使用Android《"+context.getString(R.string.app_name)+"》"+ getVersionName(context) +",简单实用,爱学习的你不要错过！"+shareUrl);
		// The new-task flag lets a Context that is not an Activity start the chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
	}
	
	private static String getVersionName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;
		return version;
	}

	public static boolean isNetworkAvailable(Context context) {
		// A null context, or no active network, gives false.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 判断本地时间是否在远程给定的时间之后 过了->true 没过->false
	 * */
	public static boolean isExpired(String deadLine) {
		boolean result = false;
		// Seconds are formatted here, but compareDates drops them, so the deadline counts as
		// passed only in a later minute: now 10:30:59 against a deadline of 10:30 compares equal
		// and gives false.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");     
		Date curDate = new Date(System.currentTimeMillis());
		String now = formatter.format(curDate);
		System.out.println(now);
		int compareTo = compareDates(now, deadLine);
		if (compareTo == 1) {
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	public static boolean fetchPromotionConfig(Context context) {
		if (AppUtils.isNetworkAvailable(context)) {
			// A value that is not an integer leaves promotionIndex at -1, which turns the
			// promotion off.
			String promotionSwitch = MobclickAgent.getConfigParams(context, "PromotionAppSwift").trim();
			System.out.println("PromotionAppSwift is " + promotionSwitch);
			int promotionIndex = -1;
			try {
				promotionIndex = Integer.parseInt(promotionSwitch);
			} catch (NumberFormatException e) {
			}
			if (promotionIndex >= 0) {
				AppConfig.promotionEnabled = true;
				AppConfig.promotionIndex = promotionIndex;
				// An index past the package list, or 0 while the first category name is empty, is
				// replaced with 1; a value of 7 with fewer than eight packages gives 1.
				if (AppConfig.promotionIndex >= AppConfig.bitsPackageNames.length
						|| (AppConfig.promotionIndex == 0 && AppConfig.categoryNames[0].isEmpty())) {
					AppConfig.promotionIndex = 1;
				}
				System.out.println("AppConfig.promotionIndex is " + AppConfig.promotionIndex);
			} else {
				AppConfig.promotionEnabled = false;
				System.out.println("Promotion is Closed");
			}
		}
		// Without a network, the previous promotionEnabled is returned unchanged.
		return AppConfig.promotionEnabled;
	}
	
	public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        // Any package the PackageManager can describe counts as installed; only
        // NameNotFoundException gives false.
        boolean hasInstalled = true;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            hasInstalled = false;
        }
        return hasInstalled;
    }
}
