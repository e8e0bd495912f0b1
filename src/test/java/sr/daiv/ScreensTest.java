/*
 * Walks the screens of the side menu: the study grids and their sounds, and the voice choice
 * reaching open screens. It also covers the comparison of checked phonemes, the listening test,
 * the packaged sound and word files, and the video lesson. Sounds are checked by asset offset
 * through assertPlaying, so only what the most recently created player plays counts.
 */
package sr.daiv;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sr.daiv.activity.ComparisionListActivity;
import sr.daiv.view.ImageLabelGridView;
import sr.daiv.view.VideoPlayerView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppDriver {

	/** The study grid with this many cells. */
	private ImageLabelGridView studyGrid(int cells) {
		ViewPager pager = main.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each pager child is an ImageLabelGridView; the grids are told apart by size, 28
			// consonants and 20 vowels.
			ImageLabelGridView grid = (ImageLabelGridView) pager.getChildAt(i);
			if (grid.getAdapter().getCount() == cells) {
				return grid;
			}
		}
		throw new AssertionError("no grid of " + cells);
	}

	@Test
	public void studyTabsPlayTheTappedPhoneme() throws Exception {
		start();
		SmartTabLayout tabs = main.findViewById(R.id.viewpagertab);
		// The consonant tab comes first.
		assertEquals("辅音", ((TextView) tabs.getTabAt(0)).getText());
		assertEquals("元音", ((TextView) tabs.getTabAt(1)).getText());

		studyGrid(28).performItemClick(null, 2, 0);
		// Position 2 of the consonant grid plays c3, since the labels are numbered from 1.
		assertPlaying("mp/c3.mp3");
		studyGrid(20).performItemClick(null, 19, 0);
		// Position 19, the last cell of the vowel grid, plays v20.
		assertPlaying("mp/v20.mp3");
	}

	@Test
	public void voiceChoiceReachesTheOpenGrids() throws Exception {
		start();
		shadowOf(main).clickMenuItem(R.id.action_voice_word);
		idle();
		studyGrid(28).performItemClick(null, 0, 0);
		// The word choice reaches the open grid by broadcast, so the tap plays the word recording
		// c1_w.
		assertPlaying("mp/c1_w.mp3");

		View test = pick(3).getView();
		test.findViewById(R.id.button_c).performClick();
		// The test screen also follows the word setting.
		assertNotNull(playingSound(AppConfig.consonantWordSoundNames));
		shadowOf(main).clickMenuItem(R.id.action_voice_sound);
		idle();
		// After switching to plain sounds, playing again uses the consonant sound names.
		test.findViewById(R.id.bt_again).performClick();
		assertNotNull(playingSound(AppConfig.consonantSoundNames));
	}

	/** Opens the compare screen, taps these cells and returns its compare action. */
	private View compareWithCells(int... positions) throws Exception {
		start();
		View compare = pick(2).getView();
		GridView grid = compare.findViewById(R.id.gridview);
		// 48 cells hold the 20 vowels and 28 consonants together.
		assertEquals(48, grid.getAdapter().getCount());
		for (int position : positions) {
			// A real cell view is passed as the clicked view rather than null.
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		}
		return compare.findViewById(R.id.checktextview);
	}

	@Test
	public void compareOpensTheCheckedPhonemesSideBySide() throws Exception {
		// Cells 3 and 25 hold v4 and c6, as the rows on the first page play below.
		View action = compareWithCells(3, 25);
		assertEquals(View.VISIBLE, action.getVisibility());
		action.performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// The checked positions are passed on as the classifyints extra.
		assertArrayEquals(new int[] { 3, 25 }, started.getIntArrayExtra("classifyints"));

		AppCompatActivity list = Robolectric.buildActivity(ComparisionListActivity.class, started).setup().get();
		ViewPager pager = list.findViewById(R.id.vPager);
		assertEquals(2, pager.getAdapter().getCount());
		// There is one indicator per page.
		assertEquals(2, ((ViewGroup) list.findViewById(R.id.viewGroup)).getChildCount());
		ListView rows = (ListView) pager.getChildAt(0);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 plays the consonant and row 0 the vowel.
		rows.performItemClick(null, 1, 0);
		assertPlaying("mp/c6.mp3");
		rows.performItemClick(null, 0, 0);
		assertPlaying("mp/v4.mp3");
	}

	@Test
	public void fewerThanTwoCheckedHidesTheCompareActionAndStartsNothing() throws Exception {
		// Tapping 4 twice unchecks it, so only cell 3 stays checked and the action hides.
		View action = compareWithCells(3, 4, 4);
		assertEquals(View.GONE, action.getVisibility());
		action.performClick();
		// No activity starts while the action is hidden.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void listeningTestPlaysTheAnswerAndShowsItsNumber() throws Exception {
		start();
		Fragment test = pick(3);
		View root = test.getView();
		root.findViewById(R.id.button_c).performClick();
		GridView options = root.findViewById(R.id.unit_gd);
		// Each round offers four options.
		assertEquals(4, options.getAdapter().getCount());
		Button answer = root.findViewById(R.id.showanswerbtn);
		answer.performClick();
		// The button shows the answer's number from 1 to 4, which is its option index plus one.
		int number = Integer.parseInt(answer.getText().toString());
		// The sound that the round started with is the answer.
		String answerSound = "mp/" + playingSound(AppConfig.consonantSoundNames) + ".mp3";
		// Tapping the option with the shown number plays the same sound again.
		View option = options.getAdapter().getView(number - 1, null, options);
		option.findViewById(R.id.fragment_itemimage).performClick();
		assertPlaying(answerSound);

		root.findViewById(R.id.bt_again).performClick();
		assertPlaying(answerSound);
		// Again replays the same sound and clears the shown number.
		assertEquals("", answer.getText().toString());

		root.findViewById(R.id.button_v).performClick();
		// The vowel round draws from the vowel sound names.
		assertNotNull(playingSound(AppConfig.vowelSoundNames));
	}

	@Test
	public void everySoundAndWordOpens() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		for (String[] names : new String[][] { AppConfig.consonantSoundNames, AppConfig.consonantWordSoundNames,
				AppConfig.vowelSoundNames, AppConfig.vowelWordSoundNames }) {
			for (String name : names) {
				// openFd throws for a missing asset, which fails the test.
				assets.openFd("mp/" + name + ".mp3").close();
			}
		}
		// Every file under mp3 must open the same way.
		for (String word : assets.list("mp3")) {
			assets.openFd("mp3/" + word).close();
		}
	}

	@Test
	public void videoLessonPlaysWithItsButtonsAndTime() throws Exception {
		start();
		Fragment video = pick(5);
		View root = video.getView();
		VideoPlayerView player = root.findViewById(R.id.surfaceView);
		// The lesson starts on its own with phonetics.mp4.
		assertPlaying("phonetics.mp4");

		root.findViewById(R.id.pause).performClick();
		assertFalse(player.getMediaPlayer().isPlaying());
		root.findViewById(R.id.play).performClick();
		assertTrue(player.getMediaPlayer().isPlaying());

		SeekBar seekBar = root.findViewById(R.id.seekbar);
		seekBar.setProgress(75);
		// Progress counts seconds: 75 shows as 01:15 and 9 as 00:09.
		assertEquals("01:15", ((TextView) root.findViewById(R.id.seektime)).getText());
		seekBar.setProgress(9);
		assertEquals("00:09", ((TextView) root.findViewById(R.id.seektime)).getText());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		root.findViewById(R.id.pause).performClick();
		// With storage removed, pause is refused: the player keeps going and the storage error
		// toast shows.
		assertTrue(player.getMediaPlayer().isPlaying());
		assertEquals(main.getString(R.string.sdcarderror), ShadowToast.getTextOfLatestToast());

		((DialogFragment) video).getDialog().cancel();
		idle();
		// Cancelling the dialog removes the fragment once the looper idles.
		assertFalse(video.isAdded());
	}
}
