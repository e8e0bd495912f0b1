/*
 * Shared base for the app's activities. In onCreate it loads the default SharedPreferences and an
 * editor, stores the screen size in AppConfig and gets the AudioManager. In onResume it reports to
 * MobclickAgent and chooses which sound-name arrays to use. Subclasses call setupToolbar after
 * setContentView, checkVolume to warn about low media volume, and playSound to play a named clip
 * through the AudioPlayer singleton.
 */
package sr.daiv.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import sr.daiv.AppConfig;
import sr.daiv.R;
import sr.daiv.util.AudioPlayer;

public class BaseActivity extends AppCompatActivity {
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor prefsEditor;

	protected int[] consonantImageIds=AppConfig.consonantImageIds;
	/**
	 * The sound-name fields start as the word-sound names; applyVoiceSetting may swap them on each
	 * resume, so read them after onResume.
	 */
	protected String[] consonantSoundNames=AppConfig.consonantWordSoundNames;
	protected int[] vowelImageIds = AppConfig.vowelImageIds;
	protected String[] vowelSoundNames=AppConfig.vowelWordSoundNames;
	private AudioManager audioManager;
	
	private void applyVoiceSetting(){
		// The default is 1. Value 0 selects the _w word names and 1 the plain names; any other
		// value leaves the arrays unchanged.
		int voice=prefs.getInt("voicesetting", 1);
		switch(voice){
			case 0:
				consonantSoundNames=AppConfig.consonantWordSoundNames;
				vowelSoundNames=AppConfig.vowelWordSoundNames;
				break;
			case 1:
				consonantSoundNames=AppConfig.consonantSoundNames;
				vowelSoundNames=AppConfig.vowelSoundNames;
				break;
		}
	}
	/**
	 * Must run after setContentView so the id resolves. The up arrow finishes this activity
	 * instead of navigating to a parent.
	 */
	protected void setupToolbar(int toolbarId){
		Toolbar toolbar=(Toolbar)findViewById(toolbarId);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_up_home);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}


	protected void checkVolume(View v){
		int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		boolean isHeadsetPlugged = audioManager.isWiredHeadsetOn();
		// A media volume of 0 or 1 counts as mute. Otherwise the threshold is a fifth of the
		// maximum on the speaker and a twentieth with a wired headset. With a maximum of 15, the
		// speaker warns at 3 or below, while 15/20 is 0 in integer division, so the headset branch
		// never fires after the mute check.
		if(currentVolume<=1){
			Snackbar.make(v, "当前静音,请开启音量", Snackbar.LENGTH_LONG).show();
		}else if(isHeadsetPlugged&&currentVolume<=maxVolume/20){
			Snackbar.make(v, "音量太小,可能导致音频无法听清", Snackbar.LENGTH_SHORT).show();
		}else if(!isHeadsetPlugged&&currentVolume<=maxVolume/5){
			Snackbar.make(v, "音量太小,可能导致音频无法听清", Snackbar.LENGTH_SHORT).show();
		}
	}
	
	public void playSound(String category,String name){
		AudioPlayer.getInstance(this).play(category, name);
	}

	protected void setActivityTitle(String title){
		setTitle(title);
	}
	
	protected int [] getScreenSize(){
		int [] screenSize=new int[2];
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenSize[0]=dm.widthPixels;
		screenSize[1]=dm.heightPixels;
		return screenSize;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor=prefs.edit();
		// Every activity creation overwrites this shared value, so it reflects the most recently
		// created activity.
		AppConfig.screenSize=getScreenSize();
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
	}
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so a voice change made in another screen applies when the user
		// returns.
		applyVoiceSetting();
	}


}
