/*
 * Gives grid screens shared preferences, a context and the vowel and consonant image and
 * sound-name arrays, and keeps the sound-name arrays matched to a voice setting. onCreate reads
 * the stored "voicesetting" and registers a receiver for "VOICE.HAS.CHANGED". Both paths go
 * through applyVoiceSetting, which swaps the two sound-name arrays as a pair. onDestroy
 * unregisters the receiver through the same context field, so that field must not change between
 * the two calls.
 */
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
 * Base for the grid screens. The sound names start as the word-sound names, and the stored voice
 * setting then replaces them in onCreate.
 */
public class BaseGridFragment extends Fragment {

	protected Context context;
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor prefsEditor;

	/**
	 * Only the sound names are reassigned by a voice setting. Both image arrays keep these defaults.
	 */
	protected int[] consonantImageIds = AppConfig.consonantImageIds;
	protected String[] consonantSoundNames = AppConfig.consonantWordSoundNames;
	protected int[] vowelImageIds = AppConfig.vowelImageIds;
	protected String[] vowelSoundNames = AppConfig.vowelWordSoundNames;

	protected void showSnackbar(View view,String message) {
		Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		// Set before the receiver is registered, because onDestroy unregisters through this same
		// reference.
		context = getContext();

		voiceReceiver = new VoiceChangeReceiver();
		IntentFilter intentFilter = new IntentFilter("VOICE.HAS.CHANGED");
		context.registerReceiver(voiceReceiver, intentFilter);

		// With no stored value the setting is 1, so the plain sound-name arrays are used rather
		// than the word-sound ones.
		int voiceSetting = prefs.getInt("voicesetting", 1);
		applyVoiceSetting(voiceSetting);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate; dropping it leaves the receiver registered after
		// the fragment is gone.
		context.unregisterReceiver(voiceReceiver);
	}

	VoiceChangeReceiver voiceReceiver;

	class VoiceChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("VOICE.HAS.CHANGED")) {
				// A broadcast without the extra is treated as setting 1.
				int voiceSetting = intent.getIntExtra("voicesetting", 1);
				DebugLog.log("BaseGridFragment:VoiceChangeReceiver receive the Flag:" + voiceSetting);
				applyVoiceSetting(voiceSetting);
			}
		}
	}

	/**
	 * 0 selects the word-sound arrays and 1 selects the plain sound arrays. Any other value keeps
	 * the current pair unchanged. Only the array references are reassigned, so subclasses see the
	 * new arrays on their next read of the fields.
	 */
	private void applyVoiceSetting(int setting) {
		switch (setting) {
			case 0:
				consonantSoundNames = AppConfig.consonantWordSoundNames;
				vowelSoundNames = AppConfig.vowelWordSoundNames;
				break;
			case 1:
				consonantSoundNames = AppConfig.consonantSoundNames;
				vowelSoundNames = AppConfig.vowelSoundNames;
				break;
			default:
				break;
		}
	}
}
