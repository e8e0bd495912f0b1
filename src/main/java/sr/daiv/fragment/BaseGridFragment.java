package sr.daiv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import sr.daiv.AppConfig;
import sr.daiv.util.DebugLog;

/**
 * Base for the grid screens. Labels and descriptions start as the word-sound names, and the stored
 * voice setting then replaces them in onCreate.
 */
public class BaseGridFragment extends Fragment {

	protected Context context;
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor prefsEditor;

	/**
	 * Only labels and descriptions are reassigned by a voice setting. Both image arrays keep these
	 * defaults.
	 */
	protected int[] gridImages = AppConfig.consonantImageIds;
	protected String[] labels = AppConfig.consonantWordSoundNames;
	protected int[] secondaryImages = AppConfig.vowelImageIds;
	protected String[] descriptions = AppConfig.vowelWordSoundNames;

	protected void showSnackbar(View view,String message) {
		final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
		snackbar.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		// Must run before registerReceiver below, which uses this context.
		context = getContext();

		// Registered here and unregistered in onDestroy. Keep the two calls paired on the same
		// context.
		myReceiver = new MyBroadcastReciever();
		IntentFilter intentFilter = new IntentFilter("VOICE.HAS.CHANGED");
		context.registerReceiver(myReceiver, intentFilter);

		// A missing preference defaults to 1, the sound-name arrays.
		int fromSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("voicesetting", 1);
		applyVoiceSetting(fromSharedPreferences);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(myReceiver);
	}

	MyBroadcastReciever myReceiver;

	class MyBroadcastReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("VOICE.HAS.CHANGED")) {
				// A broadcast without the extra falls back to 1, as the stored preference does.
				int flag = intent.getIntExtra("voicesetting", 1);
				DebugLog.log("BaseGridFragment:MyBroadcastReciever receive the Flag:" + flag);
				applyVoiceSetting(flag);
			}
		}
	}

	/**
	 * Values other than 0 or 1 leave the current arrays unchanged.
	 */
	private void applyVoiceSetting(int setting) {
		switch (setting) {
			case 0:
				labels = AppConfig.consonantWordSoundNames;
				descriptions = AppConfig.vowelWordSoundNames;
				break;
			case 1:
				labels = AppConfig.consonantSoundNames;
				descriptions = AppConfig.vowelSoundNames;
				break;
			default:
				break;
		}
	}
}
