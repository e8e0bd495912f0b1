/*
 * Plays an MP3 from the app's assets through one static MediaPlayer held by a singleton.
 * getInstance stores the latest Context, and play opens the asset from it. Each play call releases
 * any existing player, builds a new one, prepares it synchronously and starts it. Prepared and
 * completion events call the listener with the file name.
 */
package sr.daiv.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import sr.daiv.callback.TextCallback;

public class AudioPlayer {
	private static AudioPlayer instance = null;
	private static MediaPlayer player;
	private static Context context;

	private static MediaPlayer getPlayer() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}
	
	TextCallback listener;

	/**
	 * Each call overwrites the stored context, so play reads assets through the most recent
	 * caller's context.
	 */
	public static AudioPlayer getInstance(Context context) {
		AudioPlayer.context = context;
		if (instance == null) {
			instance = new AudioPlayer();
		}
		getPlayer();
		return instance;
	}

	public void play(final String dir, final String fileName) {
		try {
			// A dir of "lesson1" and a fileName of "a" open "lesson1/a.mp3". Any failure, such as
			// a missing file, ends in the catch below, and nothing plays.
			AssetFileDescriptor data = context.getAssets().openFd(dir + "/" + fileName + ".mp3");
			if (player == null) {
				player = getPlayer();
				player.setDataSource(data.getFileDescriptor(), data.getStartOffset(), data.getLength());
				data.close();
				player.prepare();
				player.start();
			} else {
				// The old player is released and a new one built, so only one player ever holds
				// audio.
				player.reset();
				player.release();
				player = null;
				player = getPlayer();
				player.setDataSource(data.getFileDescriptor(), data.getStartOffset(), data.getLength());
				data.close();
				player.prepare();
				player.start();
			}

			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {

					if (listener != null) {
						listener.onAccepted(fileName);
					}

				}
			});

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					if (listener != null) {
						listener.onRejected(fileName);
						DebugLog.log("the song has stop!");
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
