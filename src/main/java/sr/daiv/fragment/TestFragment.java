/*
 * Runs a listening quiz: four distinct indices are drawn at random, their images are shown
 * numbered 1 to 4, and the sound of one of them is played for the user to identify. setupQuiz
 * fills optionIndices and the grid for the chosen mode, and only then does a handler pick the
 * answer from optionIndices, so that order must hold. The fields mode, optionIndices, answerIndex
 * and answerNumber are shared by the button handlers and the option clicks. Replay plays
 * answerIndex again, and the answer button shows answerNumber.
 */
package sr.daiv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import sr.daiv.R;
import sr.daiv.util.AudioPlayer;

/**
 * A four-option listening quiz. Mode 1 draws from consonantImageIds and consonantSoundNames, and
 * mode 2 draws from vowelImageIds and vowelSoundNames.
 */
public class TestFragment extends BaseGridFragment {


	int answerIndex;
	int mode;
	/**
	 * Indices into the source image and sound arrays for the four shown options, in grid order;
	 * each setupQuiz call replaces them.
	 */
	int optionIndices[] = new int[4];
	protected GridView optionGrid;
	/**
	 * Lists the four image resource ids chosen by setupQuiz; getItem and getItemId both return the
	 * id itself.
	 */
	class OptionAdapter extends BaseAdapter {
		int[] imageIds;
		private LayoutInflater inflater;

		OptionAdapter(int[] imageIds) {
			this.imageIds = imageIds;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public Object getItem(int position) {
			return imageIds[position];
		}

		@Override
		public long getItemId(int position) {
			return imageIds[position];
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View ansView = null;
			if (inflater != null) {
				ansView = inflater.inflate(R.layout.fragment_test_item, null);
				ImageView image = (ImageView) ansView
						.findViewById(R.id.fragment_itemimage);
				TextView textNumber = (TextView) ansView
						.findViewById(R.id.fragment_itemtext);
				image.setBackgroundResource(imageIds[position]);
				// The shown number is 1-based, so position 0 shows "1". This matches
				// answerNumber = i + 1 in the mode handlers.
				textNumber.setText(position + 1 + "");
				// Tapping an option plays the sound at the same slot of optionIndices, so it can
				// be compared with the played answer. mode is read at tap time, so the sound
				// matches the current round.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (mode == 1) {
							playConsonantSound(optionIndices[position]);
						} else if (mode == 2) {
							playVowelSound(optionIndices[position]);

						}
					}
				});
			}
			return ansView;
		}

	}
	protected ViewGroup rootView;
	private int answerNumber;


	/**
	 * Undoes revealAnswer: the button becomes clickable again, gets its image back and loses the
	 * number text. Replay calls this too, so replaying hides a shown answer.
	 */
	private void resetAnswerButton() {
		showAnswerButton.setClickable(true);
		showAnswerButton.setBackgroundResource(R.drawable.answer);
		showAnswerButton.setText("");
	}


	ArrayList<HashMap<String, Object>> gridItems = new ArrayList<HashMap<String, Object>>();


	public void playConsonantSound(int i) {
		playSound(consonantSoundNames[i]);
	}

	
	Button consonantButton;
	Button vowelButton;
	ImageButton againButton;
	Button showAnswerButton;
	

	/**
	 * Sets the mode, draws four distinct indices below that mode's bound and maps each to an image
	 * id through the matching image array. For a mode other than 1 or 2, optionIndices keeps its
	 * old values and all four selection ids stay 0.
	 */
	private int[] setupQuiz(int mode) {
		this.mode = mode;
		gridItems.clear();

		int selection[] = new int[4];
		if (this.mode == 1) {
			optionIndices = pickRandomIndices(28);
			for (int i = 0; i < 4; i++) {
				selection[i] = consonantImageIds[optionIndices[i]];
			}
		} else if (this.mode == 2) {
			optionIndices = pickRandomIndices(20);
			for (int i = 0; i < 4; i++) {
				selection[i] = vowelImageIds[optionIndices[i]];
			}
		}

		// A fresh adapter replaces the previous round's four options.
		optionGrid.setAdapter(new OptionAdapter(selection));

		return optionIndices;

	}


	/**
	 * The set ignores repeated draws, so the loop runs until it holds four different values in [0,
	 * i); i must be at least 4 or it never ends. With i = 28, draws 5, 12, 5, 3, 20 keep 5, 12, 3,
	 * 20. The result follows the set's iteration order, not the draw order.
	 */
	private int[] pickRandomIndices(int i) {
		Random r = new Random();
		HashSet<Integer> nums = new HashSet<Integer>();
		int[] vals = new int[4];
		do {
			nums.add(r.nextInt(i));
		} while (nums.size() < 4);
		Object[] objs = nums.toArray();
		for (int j = 0; j < objs.length; j++) {
			vals[j] = Integer.parseInt(objs[j].toString());
		}

		return vals;
	}
	
	
	/**
	 * Replaces the button image with the 1-based number of the correct option and makes the button
	 * unclickable until resetAnswerButton runs.
	 */
	public void revealAnswer(View v) {
		showAnswerButton.setClickable(false);
		showAnswerButton.setBackgroundDrawable(null);
		showAnswerButton.setText(String.valueOf(answerNumber));
	}

	public void playSound(String name) {

		AudioPlayer.getInstance(context).play("mp", name);
	}

	public void playVowelSound(int i) {
		playSound(vowelSoundNames[i]);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/* 初始化控件 */

		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_test, null);
		optionGrid = (GridView) rootView.findViewById(R.id.unit_gd);
		consonantButton = (Button) rootView.findViewById(R.id.button_c);
		vowelButton = (Button) rootView.findViewById(R.id.button_v);
		againButton = (ImageButton) rootView.findViewById(R.id.bt_again);
		showAnswerButton = (Button) rootView.findViewById(R.id.showanswerbtn);

		/* 挂载控件事件 */

		/* 初次点击出答案 */
		showAnswerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				revealAnswer(v);
			}
		});


		/* 练辅音 */
		consonantButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				resetAnswerButton();
				setupQuiz(1);
				// answerIndex indexes the source arrays, while answerNumber is the option's
				// displayed position. For example, i = 2 gives answerNumber 3.
				int i = new Random().nextInt(4);
				answerIndex = optionIndices[i];
				answerNumber = i + 1;
				playConsonantSound(answerIndex);
			}
		});

		/* 练元音 */
		vowelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				resetAnswerButton();
				setupQuiz(2);
				int i = new Random().nextInt(4);
				answerIndex = optionIndices[i];
				answerNumber = i + 1;
				playVowelSound(answerIndex);

			}
		});

		/* 重复播放 */
		againButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetAnswerButton();
				if (mode == 1) {
					playConsonantSound(answerIndex);
				} else if (mode == 2) {
					playVowelSound(answerIndex);
				}
			}
		});



		/* 默认练辅音 */
		setupQuiz(1);
		// The opening consonant round picks its answer the same way the buttons do but plays no
		// sound until replay is pressed.
		int i = new Random().nextInt(4);
		answerIndex = optionIndices[i];
		answerNumber = i + 1;

		return rootView;
	}

}
