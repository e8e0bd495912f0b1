/*
 * Runs a listening quiz: a word is played, and the player rebuilds its sequence of symbol numbers
 * by tapping grid cells in order. Words come from file names in the mp3 asset folder, and each
 * word's numbers come from its '+'-separated entry in words.xml; a number picks an image from the
 * vowel or consonant image tables. The answer row shows the correct images under covering views,
 * while a nine-cell grid mixes the word's numbers with random distinct extras, shuffled so each
 * image stays paired with its number. Taps write a 1-based order into marks, which the grid
 * adapter reads directly, and checking compares each marked cell with chosen at that order before
 * uncovering the answer. The shared arrays are created once in bindViews and refilled in place, so
 * onCreateView must list words, bind views, load a word and fill cells before it creates the
 * adapter.
 */
package sr.daiv.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import sr.daiv.R;
import sr.daiv.util.AudioPlayer;
import sr.daiv.util.DebugLog;

/**
 * context, vowelImageIds, consonantImageIds and showSnackbar are not declared in this class and
 * come from its superclass chain.
 */
public class DistinguishFragment extends BaseGridFragment implements
		View.OnClickListener {

	private TextView playText;
	private GridView gridView;// This is the gridview user choose answer
	// from.
	MediaPlayer player = null;
	/**
	 * Entries match word list rows by position and are reached in play order through wordOrder;
	 * onCreateView fills them from the mp3 file names.
	 */
	private String[] wordNames;// All existed word names.

	/**
	 * Slots 1 to 7 of the answer row: each frame holds an image of one of the word's symbols and a
	 * hider that covers it until the answer is checked; showChosen hides the frames past the
	 * word's length.
	 */
	private ImageView answerImage1;
	private ImageView answerImage2;
	private ImageView answerImage3;
	private ImageView answerImage4;
	private ImageView answerImage5;
	private ImageView answerImage6;
	private ImageView answerImage7;
	private TextView answerHider1;
	private TextView answerHider2;
	private TextView answerHider3;
	private TextView answerHider4;
	private TextView answerHider5;
	private TextView answerHider6;
	private TextView answerHider7;

	/**
	 * Indexed by mark - 1, so these seven entries cover marks 1 to 7, the most symbols the answer
	 * row can hold.
	 */
	private int[] tipBackgrounds = { R.drawable.tip0, R.drawable.tip1,
			R.drawable.tip2, R.drawable.tip3, R.drawable.tip4, R.drawable.tip5,
			R.drawable.tip6, };

	private FrameLayout answerFrame1;
	private FrameLayout answerFrame2;
	private FrameLayout answerFrame3;
	private FrameLayout answerFrame4;
	private FrameLayout answerFrame5;
	private FrameLayout answerFrame6;
	private FrameLayout answerFrame7;

	private Button randomButton;
	private TextView checkAnswerView;// Commits the answer and checks it.
	private TextView tryAgainView;

	private String[] mp3Names;// Just used to retrieve word names in the assets
								// folder.
	private LinkedList<Integer> numberList;
	
	/**
	 * The current word's symbol numbers in spoken order, rebuilt from numberList by showChosen;
	 * numberList is kept between rounds so Try again can rebuild the same word.
	 */
	int[] chosen;

	private String currentWord;// The word currently played.

	protected ViewGroup rootView;

	/* word list */
	private ListView wordListView;
	private SimpleAdapter wordListAdapter;

	/**
	 * Shifts every mark above key down by one so the remaining marks stay a gapless run from 1 to
	 * selectedCount; the cell holding key itself is left for the caller to zero. Example: with
	 * marks 1, 2, 3, releasing the cell marked 2 turns 3 into 2.
	 */
	private void closeMarkGap(int key) {
		for (int i = 0; i < marks.length; i++) {
			if (marks[i] > key)
				marks[i]--;
		}
	}

	/**
	 * Toggles a cell's mark: while fewer than chosen.length cells are marked, a free cell gets the
	 * next number and a marked cell is released; once all are used, only releases work. Example
	 * for a three-symbol word: tapping cells A, B, C marks them 1, 2, 3, and tapping a fourth free
	 * cell only shows a message.
	 */
	class CellClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (!answered) {
				if (selectedCount + 1 <= chosen.length) {
					if (marks[position] == 0) {
						selectedCount++;
						marks[position] = selectedCount;
					} else {
						selectedCount--;
						closeMarkGap(marks[position]);
						marks[position] = 0;
					}
				} else {
					if (marks[position] != 0) {
						selectedCount--;
						closeMarkGap(marks[position]);
						marks[position] = 0;
					} else
						showSnackbar(gridView, "当前单词由"
								+ chosen.length + "音标组成,已选择了"
								+ selectedCount + "音标.");

				}
				// The adapter holds this same marks array, so a redraw is enough to show the new
				// numbers.
				cellAdapter.notifyDataSetChanged();
			}
			else
				showSnackbar(gridView, "已提交过答案,可选择重试或选择下一题!");
		}

	}

	/**
	 * Row positions match wordNames because buildWordList adds rows in that order. numberList is
	 * cleared before parsing because this path and nextWord both append to it.
	 */
	private AdapterView.OnItemClickListener wordListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			currentWord = wordNames[position];
			// All slots are shown first, because showChosen only hides the frames past the new
			// word's length and never shows one again.
			answerFrame1.setVisibility(View.VISIBLE);
			answerFrame2.setVisibility(View.VISIBLE);
			answerFrame3.setVisibility(View.VISIBLE);
			answerFrame4.setVisibility(View.VISIBLE);
			answerFrame5.setVisibility(View.VISIBLE);
			answerFrame6.setVisibility(View.VISIBLE);
			answerFrame7.setVisibility(View.VISIBLE);
			answerImage1.setVisibility(View.VISIBLE);
			answerImage2.setVisibility(View.VISIBLE);
			answerImage3.setVisibility(View.VISIBLE);
			answerImage4.setVisibility(View.VISIBLE);
			answerImage5.setVisibility(View.VISIBLE);
			answerImage6.setVisibility(View.VISIBLE);
			answerImage7.setVisibility(View.VISIBLE);
			answerHider1.setVisibility(View.VISIBLE);
			answerHider2.setVisibility(View.VISIBLE);
			answerHider3.setVisibility(View.VISIBLE);
			answerHider4.setVisibility(View.VISIBLE);
			answerHider5.setVisibility(View.VISIBLE);
			answerHider6.setVisibility(View.VISIBLE);
			answerHider7.setVisibility(View.VISIBLE);
			numberList.clear();
			for (String numStr : loadWordParts(currentWord)) {
				numberList.add(Integer.parseInt(numStr.trim()));
			}
			showChosen(numberList);

			playText.setText(currentWord);
			// Refills the grid with fresh extras around the new chosen array and clears marks and
			// answered.
			resetState();
			// The list is visible when one of its rows is tapped, so toggling hides it.
			toggleWordList();
		}
	};
	/**
	 * Set by hideHiders once an answer is submitted; while true, grid taps and Check only show a
	 * message until resetState clears it.
	 */
	boolean answered = false;

	/**
	 * Copies numberList into chosen, hides the frames after the last symbol and sets the images of
	 * the rest, so callers must make all frames visible first. A length of 0 or above 7 matches no
	 * branch and leaves every view as it was.
	 */
	private void showChosen(LinkedList<Integer> numberList) {
		chosen = new int[numberList.size()];
		int i = 0;
		for (int num : numberList) {
			chosen[i] = num;
			i++;
		}
		if (chosen.length == 1) {
			answerFrame2.setVisibility(View.GONE);
			answerFrame3.setVisibility(View.GONE);
			answerFrame4.setVisibility(View.GONE);
			answerFrame5.setVisibility(View.GONE);
			answerFrame6.setVisibility(View.GONE);
			answerFrame7.setVisibility(View.GONE);
			// Numbers 1..20 index vowelImageIds and 21..48 index consonantImageIds. For example, 5
			// maps to vowelImageIds[4] and 23 maps to consonantImageIds[2].
			if (this.chosen[0] <= 20) {
				answerImage1.setImageResource(vowelImageIds[chosen[0] - 1]);
			} else
				answerImage1.setImageResource(consonantImageIds[chosen[0] - 21]);
		} else if (chosen.length == 2) {
			answerFrame3.setVisibility(View.GONE);
			answerFrame4.setVisibility(View.GONE);
			answerFrame5.setVisibility(View.GONE);
			answerFrame6.setVisibility(View.GONE);
			answerFrame7.setVisibility(View.GONE);

			if (this.chosen[0] <= 20) {
				answerImage1.setImageResource(vowelImageIds[chosen[0] - 1]);
			} else
				answerImage1.setImageResource(consonantImageIds[chosen[0] - 21]);
			if (chosen[1] <= 20) {
				answerImage2.setImageResource(vowelImageIds[chosen[1] - 1]);
			} else
				answerImage2.setImageResource(consonantImageIds[chosen[1] - 21]);
		} else if (chosen.length == 3) {
			answerFrame4.setVisibility(View.GONE);
			answerFrame5.setVisibility(View.GONE);
			answerFrame6.setVisibility(View.GONE);
			answerFrame7.setVisibility(View.GONE);
			if (this.chosen[0] <= 20) {
				answerImage1.setImageResource(vowelImageIds[chosen[0] - 1]);
			} else
				answerImage1.setImageResource(consonantImageIds[chosen[0] - 21]);
			if (chosen[1] <= 20) {
				answerImage2.setImageResource(vowelImageIds[chosen[1] - 1]);
			} else
				answerImage2.setImageResource(consonantImageIds[chosen[1] - 21]);
			if (chosen[2] <= 20) {
				answerImage3.setImageResource(vowelImageIds[chosen[2] - 1]);
			} else
				answerImage3.setImageResource(consonantImageIds[chosen[2] - 21]);
		} else if (chosen.length == 4) {
			answerFrame5.setVisibility(View.GONE);
			answerFrame6.setVisibility(View.GONE);
			answerFrame7.setVisibility(View.GONE);
			if (this.chosen[0] <= 20) {
				answerImage1.setImageResource(vowelImageIds[chosen[0] - 1]);
			} else
				answerImage1.setImageResource(consonantImageIds[chosen[0] - 21]);
			if (chosen[1] <= 20) {
				answerImage2.setImageResource(vowelImageIds[chosen[1] - 1]);
			} else
				answerImage2.setImageResource(consonantImageIds[chosen[1] - 21]);
			if (chosen[2] <= 20) {
				answerImage3.setImageResource(vowelImageIds[chosen[2] - 1]);
			} else
				answerImage3.setImageResource(consonantImageIds[chosen[2] - 21]);
			if (chosen[3] <= 20) {
				answerImage4.setImageResource(vowelImageIds[chosen[3] - 1]);
			} else
				answerImage4.setImageResource(consonantImageIds[chosen[3] - 21]);
		} else if (chosen.length == 5) {
			answerFrame6.setVisibility(View.GONE);
			answerFrame7.setVisibility(View.GONE);
			if (this.chosen[0] <= 20) {
				answerImage1.setImageResource(vowelImageIds[chosen[0] - 1]);
			} else
				answerImage1.setImageResource(consonantImageIds[chosen[0] - 21]);
			if (chosen[1] <= 20) {
				answerImage2.setImageResource(vowelImageIds[chosen[1] - 1]);
			} else
				answerImage2.setImageResource(consonantImageIds[chosen[1] - 21]);
			if (chosen[2] <= 20) {
				answerImage3.setImageResource(vowelImageIds[chosen[2] - 1]);
			} else
				answerImage3.setImageResource(consonantImageIds[chosen[2] - 21]);
			if (chosen[3] <= 20) {
				answerImage4.setImageResource(vowelImageIds[chosen[3] - 1]);
			} else
				answerImage4.setImageResource(consonantImageIds[chosen[3] - 21]);
			if (chosen[4] <= 20) {
				answerImage5.setImageResource(vowelImageIds[chosen[4] - 1]);
			} else
				answerImage5.setImageResource(consonantImageIds[chosen[4] - 21]);
		} else if (chosen.length == 6) {
			answerFrame7.setVisibility(View.GONE);

			if (this.chosen[0] <= 20) {
				answerImage1.setImageResource(vowelImageIds[chosen[0] - 1]);
			} else
				answerImage1.setImageResource(consonantImageIds[chosen[0] - 21]);
			if (chosen[1] <= 20) {
				answerImage2.setImageResource(vowelImageIds[chosen[1] - 1]);
			} else
				answerImage2.setImageResource(consonantImageIds[chosen[1] - 21]);
			if (chosen[2] <= 20) {
				answerImage3.setImageResource(vowelImageIds[chosen[2] - 1]);
			} else
				answerImage3.setImageResource(consonantImageIds[chosen[2] - 21]);
			if (chosen[3] <= 20) {
				answerImage4.setImageResource(vowelImageIds[chosen[3] - 1]);
			} else
				answerImage4.setImageResource(consonantImageIds[chosen[3] - 21]);
			if (chosen[4] <= 20) {
				answerImage5.setImageResource(vowelImageIds[chosen[4] - 1]);
			} else
				answerImage5.setImageResource(consonantImageIds[chosen[4] - 21]);
			if (chosen[5] <= 20) {
				answerImage6.setImageResource(vowelImageIds[chosen[5] - 1]);
			} else
				answerImage6.setImageResource(consonantImageIds[chosen[5] - 21]);
		} else if (chosen.length == 7) {
			if (this.chosen[0] <= 20) {
				answerImage1.setImageResource(vowelImageIds[chosen[0] - 1]);
			} else
				answerImage1.setImageResource(consonantImageIds[chosen[0] - 21]);
			if (chosen[1] <= 20) {
				answerImage2.setImageResource(vowelImageIds[chosen[1] - 1]);
			} else
				answerImage2.setImageResource(consonantImageIds[chosen[1] - 21]);
			if (chosen[2] <= 20) {
				answerImage3.setImageResource(vowelImageIds[chosen[2] - 1]);
			} else
				answerImage3.setImageResource(consonantImageIds[chosen[2] - 21]);
			if (chosen[3] <= 20) {
				answerImage4.setImageResource(vowelImageIds[chosen[3] - 1]);
			} else
				answerImage4.setImageResource(consonantImageIds[chosen[3] - 21]);
			if (chosen[4] <= 20) {
				answerImage5.setImageResource(vowelImageIds[chosen[4] - 1]);
			} else
				answerImage5.setImageResource(consonantImageIds[chosen[4] - 21]);
			if (chosen[5] <= 20) {
				answerImage6.setImageResource(vowelImageIds[chosen[5] - 1]);
			} else
				answerImage6.setImageResource(consonantImageIds[chosen[5] - 21]);
			if (chosen[6] <= 20) {
				answerImage7.setImageResource(vowelImageIds[chosen[6] - 1]);
			} else
				answerImage7.setImageResource(consonantImageIds[chosen[6] - 21]);
		}
	}

	/**
	 * With false, moves on to the next word and rebuilds the grid; with true, keeps numberList so
	 * the same word returns, though resetState still draws new random extras and a new shuffle. In
	 * both cases the hiders are shown again to cover the answer.
	 */
	private void resetRound(boolean repeatSamePuzzle) {
		answerFrame1.setVisibility(View.VISIBLE);
		answerFrame2.setVisibility(View.VISIBLE);
		answerFrame3.setVisibility(View.VISIBLE);
		answerFrame4.setVisibility(View.VISIBLE);
		answerFrame5.setVisibility(View.VISIBLE);
		answerFrame6.setVisibility(View.VISIBLE);
		answerFrame7.setVisibility(View.VISIBLE);
		answerImage1.setVisibility(View.VISIBLE);
		answerImage2.setVisibility(View.VISIBLE);
		answerImage3.setVisibility(View.VISIBLE);
		answerImage4.setVisibility(View.VISIBLE);
		answerImage5.setVisibility(View.VISIBLE);
		answerImage6.setVisibility(View.VISIBLE);
		answerImage7.setVisibility(View.VISIBLE);
		answerHider1.setVisibility(View.VISIBLE);
		answerHider2.setVisibility(View.VISIBLE);
		answerHider3.setVisibility(View.VISIBLE);
		answerHider4.setVisibility(View.VISIBLE);
		answerHider5.setVisibility(View.VISIBLE);
		answerHider6.setVisibility(View.VISIBLE);
		answerHider7.setVisibility(View.VISIBLE);
		
		// numberList is emptied here because nextWord appends the next word's parts to it.
		if (!repeatSamePuzzle) {
			numberList.clear();
			nextWord();
			resetState();

		} else {
			answered = false;
			resetState();
			// Runs after the frames were shown again above, so the frames past the word's length
			// are hidden once more.
			showChosen(numberList);
		}

	}

	/**
	 * Incremented before use, so the first word shown is wordOrder[1] when there are at least two
	 * words, and play wraps by modulo: with 5 words the positions run 1, 2, 3, 4, 0, 1.
	 */
	int wordIndex = 0;
	private int[] wordOrder;

	/**
	 * Appends to numberList without clearing it, so callers must pass an empty list; marks and the
	 * grid are left untouched for the caller to refresh.
	 */
	private void nextWord() {
		wordIndex++;
		int orderIndex = wordIndex % wordNames.length;
		currentWord = wordNames[wordOrder[orderIndex]];
		for (String numStr : loadWordParts(currentWord)) {
			numberList.add(Integer.parseInt(numStr.trim()));
		}
		showChosen(numberList);
		playText.setText(currentWord);
	}

	/**
	 * Pick random list indexes for the extra numbers.
	 * 
	 * @param existed
	 *            the numbers already used by the current word.
	 * @param count
	 *            denotes total extra numbers needed to choose.
	 */
	private int[] pickRandomIndexes(int[] existed, int count) {
		// Draws into a set until it holds count distinct values, so a repeated draw is simply
		// tried again; total equals the size of the list that pickExtraNumbers indexes when
		// existed has no repeats. The picks come out in the set's iteration order, and fillCells
		// shuffles them afterwards.
		Random r = new Random();
		int picks[] = new int[count];
		int total = 48 - existed.length;
		Set<Integer> set = new HashSet<Integer>();
		do {
			// nextInt(total) yields 0..total-1, every index of that list. The loop ends only if count
			// is at most total, which holds here because count is 9 - existed.length.
			int randNumber = r.nextInt(total);
			set.add(randNumber);
		} while (set.size() != count);

		int i = 0;
		for (int num : set) {
			picks[i] = num;
			i++;
		}
		return picks;
	}

	/**
	 * One entry per grid cell: 0 when unmarked, otherwise the 1-based position the player gave
	 * that cell. CellAdapter holds this same array, so it is only ever cleared in place.
	 */
	int[] marks;
	/**
	 * Symbol number of each grid cell, kept parallel to imageIds and displayed through the shared
	 * shuffle; the answer check reads it.
	 */
	private int[] numbers;

	CellAdapter cellAdapter;
	/**
	 * Count of nonzero marks, kept in step with marks by the click listener.
	 */
	int selectedCount;
	private int[] imageIds;
	/**
	 * Image ids the adapter draws, copied from imageIds; cleared and refilled in place because the
	 * adapter reads this list.
	 */
	ArrayList<Integer> displayed;

	/**
	 * This method used to reset click marks and random numbers.
	 */
	private void resetState() {
		// Uses cellAdapter, so onCreateView does not call it on the first load and instead runs
		// the same steps before the adapter exists.
		selectedCount = 0;
		clearMarks();
		cellAdapter.notifyDataSetChanged();
		fillCells();
		answered = false;
	}

	/**
	 * Puts the word's n numbers in cells 0 to n-1 and 9-n fresh extras after them, then shuffles
	 * images and numbers together. Example: chosen [3, 25] gives numbers[0]=3 with
	 * vowelImageIds[2], numbers[1]=25 with consonantImageIds[4], and seven extras.
	 */
	private void fillCells() {
		int existedCount = this.chosen.length;
		for (int i = 0; i < existedCount; i++) {
			numbers[i] = chosen[i];
			if (chosen[i] <= 20)
				imageIds[i] = vowelImageIds[chosen[i] - 1];
			else
				imageIds[i] = consonantImageIds[chosen[i] - 21];
		}

		// The grid always has nine cells, so a seven-symbol word gets two extras.
		int newCount = 9 - existedCount;
		int extraNums[] = pickExtraNumbers(this.chosen, newCount);
		for (int i = existedCount; i < 9; i++) {
			numbers[i] = extraNums[i - existedCount];
			if (extraNums[i - existedCount] <= 20)
				imageIds[i] = vowelImageIds[extraNums[i - existedCount] - 1];
			else
				imageIds[i] = consonantImageIds[extraNums[i - existedCount] - 21];
		}

		// imageIds is shuffled and numbers follows as the companion, so cells change places but
		// each image keeps its number.
		shuffleWithCompanion(imageIds, numbers);
		displayed.clear();
		for (int i = 0; i < 9; i++) {
			displayed.add(imageIds[i]);
		}

	}

	/** Builds the items shown in the word list. */
	private ArrayList<Map<String, Object>> buildWordList() {
		// Each row maps the key word to a name, in wordNames order, which the row click listener
		// relies on.
		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		for (int i = 0, len = wordNames.length; i < len; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("word", wordNames[i]);
			listItems.add(map);
		}
		return listItems;
	}

	/**
	 * Zeroes in place rather than allocating a new array, since CellAdapter keeps a reference to
	 * this one.
	 */
	private void clearMarks() {
		for (int i = 0; i < marks.length; i++) {
			marks[i] = 0;
		}
	}

	/** Find all views via initialized view. */
	private void bindViews(View view) {
		// Creates the nine-cell arrays once, and later rounds overwrite them. wordNames must
		// already be filled, because wordOrder is sized from it.
		numberList = new LinkedList<Integer>();
		displayed = new ArrayList<Integer>();
		marks = new int[9];
		imageIds = new int[9];
		numbers = new int[9];
		wordOrder = new int[wordNames.length];
		for (int i = 0; i < wordOrder.length; i++) {
			wordOrder[i] = i;
		}
		// wordOrder becomes a random permutation of word indexes, which nextWord walks through.
		shuffle(wordOrder);
		gridView = (GridView) view.findViewById(R.id.gridview_v);
		playText = (TextView) view.findViewById(R.id.playText);

		playText.setOnClickListener(this);
		randomButton = (Button) view.findViewById(R.id.ran_btn);
		randomButton.setOnClickListener(this);
		tryAgainView = (TextView) view.findViewById(R.id.tryagain);
		tryAgainView.setOnClickListener(this);
		checkAnswerView = (TextView) view.findViewById(R.id.checkanswer);
		checkAnswerView.setOnClickListener(this);

		Button wordListButton = (Button) view.findViewById(R.id.wordlistbtn);
		wordListButton.setOnClickListener(this);

		answerImage1 = (ImageView) view.findViewById(R.id.item_answer_1);
		answerImage2 = (ImageView) view.findViewById(R.id.item_answer_2);
		answerImage3 = (ImageView) view.findViewById(R.id.item_answer_3);
		answerImage4 = (ImageView) view.findViewById(R.id.item_answer_4);
		answerImage5 = (ImageView) view.findViewById(R.id.item_answer_5);
		answerImage6 = (ImageView) view.findViewById(R.id.item_answer_6);
		answerImage7 = (ImageView) view.findViewById(R.id.item_answer_7);
		answerHider1 = (TextView) view.findViewById(R.id.item_answer_1_hider);
		answerHider2 = (TextView) view.findViewById(R.id.item_answer_2_hider);
		answerHider3 = (TextView) view.findViewById(R.id.item_answer_3_hider);
		answerHider4 = (TextView) view.findViewById(R.id.item_answer_4_hider);
		answerHider5 = (TextView) view.findViewById(R.id.item_answer_5_hider);
		answerHider6 = (TextView) view.findViewById(R.id.item_answer_6_hider);
		answerHider7 = (TextView) view.findViewById(R.id.item_answer_7_hider);
		answerFrame1 = (FrameLayout) view.findViewById(R.id.fl1);
		answerFrame2 = (FrameLayout) view.findViewById(R.id.fl2);
		answerFrame3 = (FrameLayout) view.findViewById(R.id.fl3);
		answerFrame4 = (FrameLayout) view.findViewById(R.id.fl4);
		answerFrame5 = (FrameLayout) view.findViewById(R.id.fl5);
		answerFrame6 = (FrameLayout) view.findViewById(R.id.fl6);
		answerFrame7 = (FrameLayout) view.findViewById(R.id.fl7);

		/* Populate ListView for selecting game words. */
		wordListView = (ListView) view.findViewById(R.id.gamewordlist);
		wordListAdapter = new SimpleAdapter(context, buildWordList(),
				R.layout.layout_distiguish_list_item, new String[] { "word" },
				new int[] { R.id.listtext });
		wordListView.setAdapter(wordListAdapter);
		wordListView.setItemsCanFocus(false);
		wordListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		wordListView.setOnItemClickListener(wordListClickListener);
	}

	/* If word list is visible, conceal it; else show the list. */
	private void toggleWordList() {
		// Any state other than GONE, including INVISIBLE, counts as shown and is hidden.
		if (wordListView.getVisibility() == View.GONE) {
			wordListView.setVisibility(View.VISIBLE);
		} else {
			wordListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Uncovers all seven answer images and sets answered, which locks the grid and Check until the
	 * next reset.
	 */
	void hideHiders() {
		answerHider1.setVisibility(View.GONE);
		answerHider2.setVisibility(View.GONE);
		answerHider3.setVisibility(View.GONE);
		answerHider4.setVisibility(View.GONE);
		answerHider5.setVisibility(View.GONE);
		answerHider6.setVisibility(View.GONE);
		answerHider7.setVisibility(View.GONE);
		answered = true;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; bindViews registers this listener on all five views.
		switch (v.getId()) {
		case R.id.playText:
			onPlayClicked(v);
			break;
		case R.id.wordlistbtn:// Show or hide the word list.
			onWordListClicked(v);
			break;
		case R.id.ran_btn:// Chooses a word randomly.
			onRandomClicked(v);
			break;
		case R.id.checkanswer:// Show if the answer is right or not.
			onCheckClicked(v);
			break;
		case R.id.tryagain:
			onTryAgainClicked(v);
			break;
		default:
			break;
		}
	}

	/** Play word */
	public void onPlayClicked(View v) {
		playSound(currentWord);
	}

	/**
	 * Shuffles the numbers array.
	 */
	void shuffle(int[] numbers) {
		// Fisher–Yates: each step swaps position i-1 with a random index from 0 to i-1, so every
		// permutation is equally likely; arrays of length 0 or 1 stay unchanged.
		Random rnd = new Random();// 生成随机数
		for (int i = numbers.length; i > 1; i--) {
			swap(numbers, i - 1, rnd.nextInt(i));
		}
	}

	/**
	 * 交换数组中两个位置上的数。
	 * 
	 * @param numbers
	 *            the array to swap numbers in.
	 * @param pos1
	 *            the position 1 number to swap.
	 * @param pos2
	 *            the position 2 number to swap.
	 */
	void swap(int[] numbers, int pos1, int pos2) {
		int temp = numbers[pos1];
		numbers[pos1] = numbers[pos2];
		numbers[pos2] = temp;
	}

	void shuffleWithCompanion(int[] numbers, int[] companion) {
		// Applies each random swap to both arrays, so entries that share an index before the
		// shuffle still share one after it; companion must be at least as long as numbers.
		Random rnd = new Random();// 生成随机数
		for (int i = numbers.length; i > 1; i--) {
			int swapPosition = rnd.nextInt(i);
			swap(numbers, i - 1, swapPosition);
			swap(companion, i - 1, swapPosition);
		}
	}

	/**
	 * 从1-48中挑选count个数, 并且排除掉existed中的数.
	 * 
	 * @param existed
	 *            the numbers to exclude.
	 * @param count
	 *            count of numbers + existed.length must be less than 48.
	 */
	int[] pickExtraNumbers(int[] existed, int count) {
		// Builds the candidates 1 to 48 minus existed, then maps distinct random indexes into that
		// list, so the picks are distinct and none equals one of the current word's numbers.
		// Example: existed [3, 25] leaves 46 candidates, and count 7 draws seven of them.
		int[] pickNumbers = new int[count];
		Set<Integer> set = new HashSet<Integer>();
		for (int i = 1; i <= 48; i++) {
			set.add(i);
		}
		for (int i = 0; i < existed.length; i++) {
			set.remove(existed[i]);
		}
		ArrayList<Integer> list = new ArrayList<Integer>(set);

		// Now we can pick.
		int[] randomIndexes = pickRandomIndexes(existed, count);
		for (int i = 0; i < pickNumbers.length; i++) {
			pickNumbers[i] = list.get(randomIndexes[i]);
		}
		return pickNumbers;
	}

	/**
	 * Method for retrieving target word.
	 * 
	 * @param targetWord
	 *            the word to look up in words.xml.
	 * @return the parts of the word's value, split at '+'.
	 */
	public String[] loadWordParts(String targetWord) {

		// Reads words.xml from assets on every call. The value is split at '+' and callers trim
		// and parse each part, so an entry such as 3+25 gives the parts 3 and 25.
		Properties prop = new Properties();
		try {
			prop.loadFromXML(context.getAssets().open(
					"words.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop.getProperty(targetWord).split("\\+");
	}

	public void onRandomClicked(View view) {
		resetRound(false);
	}


	public void playSound(String path) {
		AudioPlayer.getInstance(context).play("mp3", path);
	}

	public void onWordListClicked(View view) {
		toggleWordList();
	}

	/**
	 * A verdict needs exactly chosen.length marks: a cell with mark k is right when its number
	 * equals chosen[k-1]. Example: chosen [3, 25], with the cell holding 3 marked 1 and the cell
	 * holding 25 marked 2, gives correctCount 2. A wrong number of marks still reveals the answer,
	 * but no marks returns before revealing.
	 */
	public void onCheckClicked(View view) {
		if (!answered) {

			DebugLog.log(Arrays.toString(chosen));
			DebugLog.log(Arrays.toString(marks));
			DebugLog.log(Arrays.toString(numbers));

			if (selectedCount == chosen.length) {
				int correctCount = 0;
				for (int i = 0; i < marks.length; i++) {
					// The nonzero test comes first, so chosen is indexed only with a real mark k,
					// at k-1 from 0 upward.
					if (marks[i] != 0 && numbers[i] == chosen[marks[i] - 1]) {
						correctCount++;
					}
				}
				if (correctCount == chosen.length)
					showSnackbar(gridView, "恭喜,回答正确!");
				else
					showSnackbar(gridView,"回答错了!");
			} else if (selectedCount == 0) {
				showSnackbar(gridView, "至少选择一个答案提交.");
				return;
			} else {
				showSnackbar(gridView, "当前单词由"
						+ chosen.length + "音标组成,只选择了"
						+ selectedCount + "音标.");
			}
			// Reached after a verdict or after a partial selection, so both end the round.
			hideHiders();
		}
		else
			showSnackbar(gridView,  "已提交过答案,可选择重试或选择下一题!");
	}

	public void onTryAgainClicked(View view) {
		resetRound(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: wordNames must exist before bindViews, nextWord must set chosen before
		// fillCells, and the adapter is made last so it wraps the filled marks and displayed.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_distinguish,
				null);
		gridView = (GridView) rootView.findViewById(R.id.gridview_v);
		try {
			mp3Names = getResources().getAssets().list("mp3");
			wordNames = new String[mp3Names.length];
			for (int i = 0; i < mp3Names.length; i++) {
				// replace removes every ".mp3" in the name, leaving the word that loadWordParts
				// and playSound receive.
				wordNames[i] = mp3Names[i].replace(".mp3", "");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		bindViews(rootView);

		nextWord();
		clearMarks();
		fillCells();
		cellAdapter = new CellAdapter(marks);
		gridView.setAdapter(cellAdapter);
		gridView.setOnItemClickListener(new CellClickListener());
		return rootView;
	}

	/**
	 * Draws one cell per entry of displayed and shows the mark number on a tip background when
	 * that cell's mark is nonzero; marks here is the fragment's own array, passed in by reference.
	 */
	class CellAdapter extends BaseAdapter {

		int[] marks;

		public CellAdapter(int[] marks) {
			this.marks = marks;
		}

		@Override
		public int getCount() {
			return displayed.size();
		}

		@Override
		public Object getItem(int position) {
			return displayed.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Integer.hashCode returns the value itself, so the item id is the cell's drawable id.
			return displayed.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.game_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.ItemImage_v);
			TextView indicator = (TextView) view
					.findViewById(R.id.item_answer_tip);
			imageView.setImageResource(displayed.get(position));
			if (marks[position] == 0) {
				indicator.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				indicator.setText("");
			} else {
				// Mark k uses tipBackgrounds[k-1]; marks never exceed 7 because selection stops at
				// chosen.length.
				indicator.setBackgroundResource(tipBackgrounds[marks[position] - 1]);
				indicator.setText(marks[position] + "");
			}
			return view;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		player = null;
	}
}
