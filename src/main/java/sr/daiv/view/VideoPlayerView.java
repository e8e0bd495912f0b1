/*
 * Wraps one MediaPlayer behind a SurfaceView. setVideo sizes the view, points the player at an
 * asset's byte range inside the package, prepares it synchronously and can start it at once. The
 * surface callbacks attach and detach the display as the surface comes and goes. play, pause and
 * release all act on that same player.
 */
package sr.daiv.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Plays a video from the app's assets. The player is prepared in setVideo, and the picture goes
 * to the surface once it exists.
 */
public class VideoPlayerView extends SurfaceView implements SurfaceHolder.Callback {

	private MediaPlayer mediaPlayer = new MediaPlayer();

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideo(String assetName, boolean autoPlay, int width, int height) {
		// Needs existing layout params, so the view must already sit in a layout, as it does when
		// inflated with attributes.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
		try {
			AssetFileDescriptor data = getContext().getAssets().openFd(assetName);
			// The offset and length pick the asset out of the package file, since assets are not
			// separate files.
			mediaPlayer.setDataSource(data.getFileDescriptor(), data.getStartOffset(), data.getLength());
			data.close();
			// prepare blocks until the player is ready, so start can follow directly; an
			// IOException is only logged, and the player is then not started.
			mediaPlayer.prepare();
			if (autoPlay) {
				mediaPlayer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		// The guard means that pausing an idle or already paused player does nothing.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void release() {
		mediaPlayer.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mediaPlayer.setDisplay(null);
	}
}
