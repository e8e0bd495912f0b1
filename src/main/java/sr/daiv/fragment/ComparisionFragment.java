/*
 * Shows every vowel image and then every consonant image as checkable grid tiles. Once two or more
 * tiles are checked, an action appears that starts ComparisionListActivity with the checked grid
 * positions. checkedStates maps each position to its checked flag: the adapter fills it, each tap
 * updates it, and collectChecked turns it into checkedPositions and checkedCount. The visibility
 * logic and startComparison read those two values. Positions index the combined list, so with v
 * vowel images the consonant at index k sits at position v + k.
 */
package sr.daiv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import sr.daiv.R;
import sr.daiv.activity.ComparisionListActivity;

public class ComparisionFragment extends BaseGridFragment {

	public HashMap<Integer, Boolean> checkedStates;
	private ArrayList<Integer> checkedPositions;

	private GridView gridView;
	private TextView checkTextView;

	protected ViewGroup rootView;
	private int checkedCount;
	private boolean actionVisible;

	/**
	 * Rebuilds the list from scratch on every call. Its order follows the HashMap's iteration
	 * order, not the order of taps.
	 */
	private void collectChecked() {
		checkedPositions = new ArrayList<>();
		int cc = 0;
		for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
			if (entry.getValue()) {
				++cc;
				checkedPositions.add(entry.getKey());
			}
		}
		checkedCount = cc;
	}

	/**
	 * Relies on checkedPositions having been built by collectChecked, which only the item-click
	 * handler calls. A negative position aborts without starting anything. Fewer than two distinct
	 * positions also starts nothing. With positions [3, 0, 5] the set has size 3, equal to the
	 * list size, so cIds becomes {3, 0, 5}.
	 */
	public void startComparison(View actionView) {
		LinkedHashSet<Integer> classifyIds = new LinkedHashSet<>();
		for (Integer position : checkedPositions) {
			if (position < 0) {
				return;
			}
			classifyIds.add(position);
		}
		int[] cIds = null;
		int i = 0;
		if (classifyIds.size() >= 2) {
			if (checkedPositions.size() == classifyIds.size()) {
				cIds = new int[checkedPositions.size()];
				for (int id : checkedPositions) {
					cIds[i++] = id;
				}
			} else {
				cIds = new int[classifyIds.size()];
				for (int id : classifyIds) {
					cIds[i++] = id;
				}
			}

			// The chosen positions travel as the int array extra "classifyints".
			startActivity(new Intent(context, ComparisionListActivity.class).putExtra("classifyints", cIds));
		}
	}

	/**
	 * Keeps one tile's views as its view tag, so getView and the click handler reach them without
	 * a lookup.
	 */
	public final class GridItemHolder {
		public CheckBox checkBox;
		public ImageView checkboxImage;
	}

	class GridAdapter extends BaseAdapter {

		private List<Map<String, Integer>> items;
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			buildItems();
		}

		/**
		 * Resets every position to unchecked, so building a new adapter clears any earlier
		 * selection.
		 */
		private void buildItems() {
			items = new ArrayList<Map<String, Integer>>();
			for (int imgId : vowelImageIds) {
				Map<String, Integer> item = new HashMap<String, Integer>();
				item.put("img", imgId);
				items.add(item);
			}
			for (int imgId : consonantImageIds) {
				Map<String, Integer> item = new HashMap<String, Integer>();
				item.put("img", imgId);
				items.add(item);
			}

			int len = items.size();
			// 32 is only a starting capacity; the map grows if there are more tiles.
			checkedStates = new HashMap<>(32);
			for (int i = 0; i < len; ++i) {
				checkedStates.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GridItemHolder holder;
			if (convertView == null) {
				holder = new GridItemHolder();
				convertView = inflater.inflate(R.layout.layout_comparision_grid_item, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
				holder.checkboxImage = (ImageView) convertView.findViewById(R.id.checkbox_iv);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// Every position from 0 to getCount() - 1 has an entry from buildItems, so the
			// unboxing here has a value to read.
			holder.checkBox.setChecked(checkedStates.get(position));
			holder.checkBox.setBackgroundResource(items.get(position).get("img"));
			// The tick overlay follows the checkbox state, so recycled tiles do not keep a stale
			// tick.
			if (holder.checkBox.isChecked()) {
				holder.checkboxImage.setVisibility(View.VISIBLE);
			} else {
				holder.checkboxImage.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_comparision, null);
		rootView.setBackgroundDrawable(null);
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		checkTextView = (TextView) rootView.findViewById(R.id.checktextview);

		checkTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startComparison(v);
			}
		});

		// context was set in BaseGridFragment.onCreate, which runs before onCreateView.
		final GridAdapter adapter = new GridAdapter(context);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridItemHolder holder = (GridItemHolder) view.getTag();
				// The new state is stored before collectChecked runs, so the count includes this
				// tap. notifyDataSetChanged then redraws the tick overlays.
				holder.checkBox.toggle();
				checkedStates.put(position, holder.checkBox.isChecked());
				adapter.notifyDataSetChanged();
				collectChecked();
				// show the compare action once at least two items are checked
				if (checkedCount > 1) {
					// actionVisible stops the slide-in animation from replaying on each extra
					// check.
					if (!actionVisible) {
						checkTextView.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_top);
						checkTextView.startAnimation(animation);
						actionVisible = true;
					}
				} else if (actionVisible) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_top);
					checkTextView.startAnimation(animation);
					checkTextView.setVisibility(View.GONE);
					actionVisible = false;
				}

			}
		});
		return rootView;
	}

}
