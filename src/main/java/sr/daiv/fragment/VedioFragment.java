/*
 * Plays a video in a titleless dialog with a seek bar, elapsed-time text and play, pause and
 * replay buttons. A ProgressTicker thread posts a message to progressHandler every second. The
 * handler reads the player position in whole seconds and moves the seek bar and time text, all on
 * a fixed 110-second scale. Dragging the bar previews a time and seeks on release. Dismissing
 * clears progressHandler, which is how the ticker thread learns to stop; onPause pauses and
 * dismisses, and onDestroy releases the player.
 */
package sr.daiv.fragment;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import sr.daiv.R;
import sr.daiv.AppConfig;
import sr.daiv.view.VideoPlayerView;

public class VedioFragment extends DialogFragment {

	private VideoPlayerView playerView;
	private SeekBar seekBar;
	private TextView seekTimeView;
	private TextView timeText;
	private ImageButton playButton;
	String videoPath = "phonetics.mp4";
	private ImageButton pauseButton;
	private ImageButton resetButton;

	private ProgressTicker progressTicker;
	/**
	 * Built without a looper argument, so it runs on the looper of the thread that constructs the
	 * fragment, not on the ticker thread. That is where the views are updated. Dividing
	 * milliseconds by 1000 truncates: 65432 gives 65.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			int currentPosition = playerView.getMediaPlayer()
					.getCurrentPosition() / 1000;
			
			seekBar.setProgress(currentPosition);
			timeText.setText(formatTime(currentPosition));

			// 110 is also the seek bar's max, so reaching it switches the toggle button to the
			// play image.
			if (currentPosition >= 110) {
				pauseButton.setImageResource(R.drawable.play);
			}
		}
	};

	/**
	 * Formats whole seconds as mm:ss, with minutes set only to 00 or 01. For example, 7 gives
	 * 00:07 and 42 gives 00:42. 65 gives 01:05 through time % 10, and 75 gives 01:15 through time
	 * - 60.
	 */
	private String formatTime(int time) {
		String mm = "01";
		int seconds = 50;
		String ss = null;
		StringBuffer timeBuffer = new StringBuffer();

		if (time <= 59) {
			mm = "00";
		}

		if (time <= 9 && time >= 0) {
			ss = "0" + time;
		} else if (time <= 59 && time > 9) {
			ss = time + "";
		} else if (time >= 60 && time < 70) {
			seconds = time % 10;
			ss = "0" + seconds;
		} else if (time >= 70) {
			seconds = time - 60;
			ss = seconds + "";
		}
		timeBuffer.append(mm).append(":").append(ss);

		return timeBuffer.toString();
	}

	/**
	 * Sleeps intervalMs between ticks; an interrupt is printed and the loop carries on. It reads
	 * progressHandler once per tick and stops only after that field becomes null, which onDismiss
	 * does.
	 */
	class ProgressTicker extends Thread {
		boolean running;
		int intervalMs;

		public ProgressTicker(int intervalMs) {
			this.intervalMs = intervalMs;
			running = true;

		}

		@Override
		public void run() {
			while (running) {
				try {
					sleep(intervalMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Handler handler = progressHandler;
				if (handler != null) {
					handler.sendEmptyMessage(0);
				} else {
					running = false;
				}
			}
		}
	};

	/**
	 * true shows the pause button and hides the play button, false the reverse; GONE also frees
	 * the hidden button's layout space.
	 */
	private void updatePlayButtons(boolean isPlay) {
		if (isPlay) {
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
		} else {
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature has to be requested before the dialog's content is set, hence before
		// inflating.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.fragment_vedio_play, container);
		progressTicker = new ProgressTicker(1000);
		progressTicker.start();
		/* 初始化进度条 */
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		// The bar counts seconds, matching the handler's position / 1000 and the 110-second limit
		// it checks.
		seekBar.setMax(110);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			/* 在拖动中的监听事件 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int currentPosition = seekBar.getProgress();
				seekTimeView.setText(formatTime(currentPosition));
			}

			/* 开始拖动 */
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekTimeView.setVisibility(View.VISIBLE);
			}

			/* 停止拖动 */
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekTimeView.setVisibility(View.INVISIBLE);
				int currentPosition = seekBar.getProgress();
				timeText.setText(formatTime(currentPosition));
				// Progress is in seconds, so 45 becomes seekTo(45000). play is called first so
				// releasing the bar also resumes a paused video.
				playerView.play();
				playerView.getMediaPlayer().seekTo(currentPosition * 1000);
				pauseButton.setImageResource(R.drawable.pause);
			}
		});
		seekTimeView = (TextView) view.findViewById(R.id.seektime);
		timeText = (TextView) view.findViewById(R.id.Texttime);
		/* 播放 */
		playButton = (ImageButton) view.findViewById(R.id.play);
		pauseButton = (ImageButton) view.findViewById(R.id.pause);
		resetButton = (ImageButton) view.findViewById(R.id.reset);

		ButtonClickListener listener = new ButtonClickListener();
		playButton.setOnClickListener(listener);
		pauseButton.setOnClickListener(listener);
		resetButton.setOnClickListener(listener);

		playerView = (VideoPlayerView) view.findViewById(R.id.surfaceView);
		// The height is three quarters of the first screenSize entry: 1080 gives 810.
		playerView.setVideo(videoPath, true, AppConfig.screenSize[0],
				AppConfig.screenSize[0] * 3 / 4);
		updatePlayButtons(true);
		return view;
	}

	private final class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Each button first checks that external storage is mounted; if it is not, a toast is
			// shown and nothing else happens. Exceptions from the player calls are caught and
			// dropped, leaving the button images as they were.
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getActivity(), R.string.sdcarderror,
						Toast.LENGTH_LONG).show();
			} else {
				try {
					switch (view.getId()) {
					case R.id.play:
						/* 播放 */
						playerView.play();
						break;
					case R.id.pause:
						/* 播放和暂停 */
						if (playerView.getMediaPlayer().isPlaying()) {
							playerView.pause();
							pauseButton.setImageResource(R.drawable.play);
						} else {
							playerView.play();
							pauseButton.setImageResource(R.drawable.pause);
						}
						break;
					case R.id.reset:
						/* 重播 */
						if (playerView.getMediaPlayer().isPlaying()) {
							MediaPlayer player = playerView.getMediaPlayer();
							player.seekTo(0);
							pauseButton.setImageResource(R.drawable.pause);
						} else {

							playerView.play();
							pauseButton.setImageResource(R.drawable.pause);
						}
						break;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		playerView.release();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// With the handler null, the ticker thread ends on its next tick; the thread reference is
		// dropped as well.
		progressHandler = null;
		progressTicker = null;
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen pauses the video and closes the dialog, which also stops the ticker
		// through onDismiss.
		playerView.pause();
		dismiss();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
