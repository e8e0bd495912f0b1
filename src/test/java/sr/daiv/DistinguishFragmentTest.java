/*
 * Drives the spelling screen, menu item 4, where a word's phonemes must be tapped in order in a
 * grid of nine images. words.xml maps each word to its phoneme numbers joined by '+'. Numbers 1 to
 * 20 are vowels and 21 up are consonants; answerCells turns them into grid positions by matching
 * image ids. Each test starts the app fresh, picks screen 4 and then a word from its list. The
 * snackbar helper waits a second, so only the latest message is read.
 */
package sr.daiv;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DistinguishFragmentTest extends AppDriver {

	/**
	 * There is one frame per phoneme of the shown word, so at most seven show.
	 */
	private static final int[] FRAMES = { R.id.fl1, R.id.fl2, R.id.fl3, R.id.fl4, R.id.fl5, R.id.fl6, R.id.fl7 };
	private View root;
	private GridView cells;
	private Properties words = new Properties();

	@Before
	public void openPuzzle() throws Exception {
		words.loadFromXML(RuntimeEnvironment.getApplication().getAssets().open("words.xml"));
		start();
		root = pick(4).getView();
		cells = root.findViewById(R.id.gridview_v);
	}

	private String word() {
		return ((TextView) root.findViewById(R.id.playText)).getText().toString();
	}

	private void pickWord(String word) {
		root.findViewById(R.id.wordlistbtn).performClick();
		ListView list = root.findViewById(R.id.gamewordlist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches by substring, clicking each entry that contains the word; the assertion
			// after the loop checks the word that ends up shown.
			if (list.getAdapter().getItem(i).toString().contains(word)) {
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(word, word());
	}

	/** The cells that show the word's phonemes, in the word's order. */
	private List<Integer> answerCells() {
		List<Integer> positions = new ArrayList<>();
		for (String part : words.getProperty(word()).split("\\+")) {
			int number = Integer.parseInt(part);
			// Number 3 maps to vowelImageIds[2], and number 23 to consonantImageIds[2].
			int image = number <= 20 ? AppConfig.vowelImageIds[number - 1] : AppConfig.consonantImageIds[number - 21];
			for (int i = 0; i < 9; i++) {
				// An image found in more than one cell adds each of its positions.
				if ((Integer) cells.getAdapter().getItem(i) == image) {
					positions.add(i);
				}
			}
		}
		return positions;
	}

	private int otherCell() {
		List<Integer> answer = answerCells();
		for (int i = 0; i < 9; i++) {
			if (!answer.contains(i)) {
				return i;
			}
		}
		// Reached only when all nine cells are part of the answer.
		throw new AssertionError();
	}

	private void tap(int position) {
		cells.performItemClick(null, position, 0);
	}

	private String mark(int position) {
		ListAdapter adapter = cells.getAdapter();
		// A new cell view is built from the adapter, so the mark shows the adapter's state rather
		// than a recycled view's.
		return ((TextView) adapter.getView(position, null, cells).findViewById(R.id.item_answer_tip)).getText().toString();
	}

	private int visibleFrames() {
		int visible = 0;
		for (int frame : FRAMES) {
			visible += root.findViewById(frame).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return visible;
	}

	@Test
	public void solvesAWordFromTheList() throws Exception {
		String first = word();
		assertTrue(words.containsKey(first));
		// The number of frames follows the phoneme count of the first word.
		assertEquals(words.getProperty(first).split("\\+").length, visibleFrames());

		pickWord("blanket");
		assertEquals(7, visibleFrames());
		assertEquals(9, cells.getAdapter().getCount());
		assertEquals(7, answerCells().size());
		root.findViewById(R.id.playText).performClick();
		assertPlaying("mp3/blanket.mp3");

		for (int position : answerCells()) {
			tap(position);
		}
		root.findViewById(R.id.checkanswer).performClick();
		assertEquals("恭喜,回答正确!", snackbar(main));
		// The hider being gone means the correct answer is revealed.
		assertEquals(View.GONE, root.findViewById(R.id.item_answer_1_hider).getVisibility());
		tap(otherCell());
		// After a check, taps are refused until try again or next is chosen.
		assertEquals("已提交过答案,可选择重试或选择下一题!", snackbar(main));

		root.findViewById(R.id.tryagain).performClick();
		// Try again keeps the word and hides the answer again.
		assertEquals("blanket", word());
		assertEquals(View.VISIBLE, root.findViewById(R.id.item_answer_1_hider).getVisibility());
		// The next word follows the first one shown in the shuffled order.
		root.findViewById(R.id.ran_btn).performClick();
		assertNotEquals(first, word());
		assertEquals(words.getProperty(word()).split("\\+").length, visibleFrames());
	}

	@Test
	public void marksFollowTheTapOrderAndCloseUpWhenOneIsReleased() {
		pickWord("apple");
		List<Integer> answer = answerCells();
		for (int position : answer) {
			tap(position);
		}
		assertEquals("3", mark(answer.get(2)));
		// Releasing the first mark shifts the later ones down: 2 becomes 1 and 3 becomes 2.
		tap(answer.get(0));
		assertEquals("", mark(answer.get(0)));
		assertEquals("1", mark(answer.get(1)));
		assertEquals("2", mark(answer.get(2)));
	}

	@Test
	public void aFullSelectionTakesNoMoreMarks() {
		pickWord("zoo");
		for (int position : answerCells()) {
			tap(position);
		}
		tap(otherCell());
		assertEquals("", mark(otherCell()));
		// zoo has two phonemes, so a third tap is refused with a count message.
		assertEquals("当前单词由2音标组成,已选择了2音标.", snackbar(main));
	}

	@Test
	public void checkJudgesNoneTooFewAndWrongMarks() {
		pickWord("apple");
		root.findViewById(R.id.checkanswer).performClick();
		assertEquals("至少选择一个答案提交.", snackbar(main));
		assertEquals(View.VISIBLE, root.findViewById(R.id.item_answer_1_hider).getVisibility());

		tap(answerCells().get(0));
		root.findViewById(R.id.checkanswer).performClick();
		assertEquals("当前单词由3音标组成,只选择了1音标.", snackbar(main));
		// Submitting too few marks still reveals the answer.
		assertEquals(View.GONE, root.findViewById(R.id.item_answer_1_hider).getVisibility());

		root.findViewById(R.id.tryagain).performClick();
		List<Integer> answer = answerCells();
		// All three phonemes are tapped, but in the order 2, 1, 3.
		tap(answer.get(1));
		tap(answer.get(0));
		tap(answer.get(2));
		root.findViewById(R.id.checkanswer).performClick();
		assertEquals("回答错了!", snackbar(main));
	}
}
