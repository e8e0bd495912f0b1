/*
 * Shows the study screen as two swipeable tabs, each a two-column grid of images labelled with
 * sound names: one grid for consonants, one for vowels. onCreate reads the saved voice setting,
 * picks the label arrays and registers a broadcast receiver. onCreateView builds both grids from
 * those arrays and hands them to a pager and a tab strip. On a voice-change broadcast, the
 * receiver swaps the label arrays and pushes them into the grids that are already built.
 */
package sr.daiv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sr.daiv.R;
import sr.daiv.AppConfig;
import sr.daiv.util.DebugLog;
import sr.daiv.view.ImageLabelGridView;

public class StudyFragment extends Fragment {

	/**
	 * Tab titles indexed by pager position; their order must match instantiateItem, where position
	 * 0 is the consonant grid.
	 */
	private static final String[] titles = new String[] { "辅音", "元音" };
	ImageLabelGridView consonantGrid;
	ImageLabelGridView vowelGrid;
	VoiceChangeReceiver voiceReceiver;

	protected int[] consonantImageIds = AppConfig.consonantImageIds;
	protected String[] consonantSoundNames = AppConfig.consonantWordSoundNames;
	protected int[] vowelImageIds = AppConfig.vowelImageIds;
	protected String[] vowelSoundNames = AppConfig.vowelWordSoundNames;

	/**
	 * Setting 0 selects the word sound-name arrays and 1 the plain sound-name arrays. Any other
	 * value matches no case and leaves both fields unchanged. Image arrays are never swapped, only
	 * labels.
	 */
	private void updateLabels(int voiceSetting) {

		switch (voiceSetting) {
		case 0:
			consonantSoundNames = AppConfig.consonantWordSoundNames;
			vowelSoundNames = AppConfig.vowelWordSoundNames;
			break;
		case 1:
			consonantSoundNames = AppConfig.consonantSoundNames;
			vowelSoundNames = AppConfig.vowelSoundNames;
			break;
		}
	}

	class VoiceChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("VOICE.HAS.CHANGED")) {
				// A missing extra falls back to 1, the same default that onCreate uses when
				// reading the preference.
				int voiceSetting = intent.getIntExtra("voicesetting",
						1);
				DebugLog.log("StudyFragment:VoiceChangeReceiver receive the Flag:"
						+ voiceSetting);
				updateLabels(voiceSetting);
				// updateLabels only reassigns fields, so each grid must be given the new array
				// before its shown labels change.
				consonantGrid.setLabels(consonantSoundNames);
				vowelGrid.setLabels(vowelSoundNames);
			}
		}
	}

	class StudyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// getCount is titles.length, so the modulo keeps any position in range; positions 0
			// and 1 map to themselves.
			return titles[position % titles.length];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Position 0 gets the consonant grid and 1 the vowel grid. Any other position falls
			// back to the consonant grid.
			if (position == 0)
				container.addView(consonantGrid);
			else if (position == 1)
				container.addView(vowelGrid);
			else
				container.addView(consonantGrid);
			return container.getChildAt(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private ImageLabelGridView createGrid(int[] images, String[] labels) {

		// Each grid has two stretched columns with 5-pixel spacing and is filled from the parallel
		// image and label arrays.
		ImageLabelGridView gridView = new ImageLabelGridView(this.getActivity());
		gridView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		/* 去除默认的背景 */
		gridView.setBackgroundDrawable(null);
		gridView.setNumColumns(2);
		gridView.setColumnWidth(GridView.AUTO_FIT);
		gridView.setVerticalSpacing(5);
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setItems(images, labels);
		return gridView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before onCreateView runs, so the grids start with labels that match the saved
		// setting.
		int voiceSetting = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("voicesetting", 1);
		updateLabels(voiceSetting);
		/* 注册声音的广播接收机 */
		voiceReceiver = new VoiceChangeReceiver();
		IntentFilter filter = new IntentFilter("VOICE.HAS.CHANGED");
		getActivity().registerReceiver(voiceReceiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_study_tabs, null);
		v.setBackgroundDrawable(null);

		consonantGrid = createGrid(consonantImageIds, consonantSoundNames);
		vowelGrid = createGrid(vowelImageIds, vowelSoundNames);

		ViewPager viewPager = (ViewPager) v.findViewById(R.id.pager);
		viewPager.setAdapter(new StudyPagerAdapter());
		SmartTabLayout viewPagerTabs = (SmartTabLayout) v
				.findViewById(R.id.viewpagertab);
		viewPagerTabs.setViewPager(viewPager);

		return v;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate on the same activity, so no receiver
		// outlives the fragment.
		super.onDestroy();
		//注销
		getActivity().unregisterReceiver(voiceReceiver);
	}
	
	

}
