/*
 * Shows two swipeable pages of comparison images for the sound classes passed in the intent under
 * classifyints. onCreate resolves drawables named cate0_<id> and cate1_<id> for each class id and
 * warms BitmapCache with them. It then builds one ListView per group, makes the two lists the
 * pages of a ViewPager and adds a dot indicator per page. Tapping a row plays the sound for that
 * row's class id on either page, and the page listener keeps the selected page's dot highlighted.
 */
package sr.daiv.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import sr.daiv.R;
import sr.daiv.util.BitmapCache;

public class ComparisionListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Class ids from the launching intent. Row position indexes this array directly, so row i of
	 * both lists refers to the same class.
	 */
	int[] classifyIds;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	
	private ListView leftList;
	private ListView rightList;
	private ImageView[] indicators;
	private BitmapCache imageLoader;
	
	private ImageView indicator;
	private ViewGroup indicatorGroup;

	protected int[] cate0Ids,cate1Ids;
	/**
	 * Keeps a row's ImageView in the view tag so recycled rows skip findViewById.
	 */
	static class ItemHolder {
		ImageView image;
	}
	/**
	 * Adapts an array of drawable ids; getItem and getItemId both return the drawable id itself.
	 */
	class ImageListAdapter extends BaseAdapter {
		int[] imageIds;

		public ImageListAdapter(int[] imageIds) {
			this.imageIds = imageIds;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// 重用convertView
			ItemHolder holder = null;
			if (convertView == null) {
				// 注意ListView滚动时item布局的重用
				convertView = LayoutInflater.from(ComparisionListActivity.this)
						.inflate(R.layout.layout_comparsion_list_item, null);
				holder = new ItemHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// Uses BitmapCache, which loadCategoryImages has already filled for these ids.
			holder.image.setImageBitmap(imageLoader.getBitmap(imageIds[position], ComparisionListActivity.this));
			return convertView;
		}
	}

	private void setupListViews() {
		// One params object is shared by both lists, so a change to it affects both.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftList = new ListView(this);
		rightList = new ListView(this);
		leftList.setCacheColorHint(Color.TRANSPARENT);
		rightList.setCacheColorHint(Color.TRANSPARENT);
		leftList.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_line));
		rightList.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_line));

		leftList.setLayoutParams(params);
		rightList.setLayoutParams(params);
		leftList.setAdapter(new ImageListAdapter(cate0Ids));
		rightList.setAdapter(new ImageListAdapter(cate1Ids));
		leftList.setOnItemClickListener(this);
		rightList.setOnItemClickListener(this);
	}


	public void backFinish(View v) {
		this.finish();
	}
	// 按分类编号查找两组对比图片资源并预先缓存
	protected void loadCategoryImages(){
		int classifyId;
		int count=classifyIds.length;
		cate0Ids=new int[count];
		for(int i=0;i<count;i++){
			classifyId=classifyIds[i];
			// For class 7 this looks up drawable/cate0_7. getIdentifier returns 0 when no such
			// drawable exists, and that 0 is still stored and passed to the cache.
			cate0Ids[i]=getResources().getIdentifier(getPackageName()+":drawable/cate0_"+classifyId, null, null);
			imageLoader.getBitmap(cate0Ids[i], ComparisionListActivity.this);
		}
		cate1Ids=new int[count];
		for(int i=0;i<count;i++){
			classifyId=classifyIds[i];
			cate1Ids[i]=getResources().getIdentifier(getPackageName()+":drawable/cate1_"+classifyId, null, null);
			imageLoader.getBitmap(cate1Ids[i], ComparisionListActivity.this);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comparision_list);
		// getExtras is null without extras, and a missing key yields null, so the launching intent
		// must put an int array under classifyints.
		classifyIds = getIntent().getExtras().getIntArray("classifyints");
		imageLoader=BitmapCache.getInstance();
		// Must precede setupListViews, whose adapters read cate0Ids and cate1Ids.
		loadCategoryImages();

		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();

		setupListViews();
		pageViews.add(leftList);
		pageViews.add(rightList);
		indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// One dot per page. The first starts as tip1 because the pager opens on page 0.
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicator = new ImageView(this);
			// Dots are 12 by 12 pixels with 10-pixel margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(10, 10, 10, 10);
			indicator.setLayoutParams(params);
			indicator.setPadding(10, 10, 10, 10);
			indicators[i] = indicator;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.tip1);
			} else {
				indicators[i].setBackgroundResource(R.drawable.tip0);
			}
			indicatorGroup.addView(indicators[i]);
		}
		viewPager.setAdapter(new PageAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());

		setupToolbar(R.id.toolbarComparisionList);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Ids of 20 and above are consonants and are shifted down by 20: id 23 plays
		// consonantSoundNames[3], which is c4 or c4_w depending on the voice setting. Id 5 plays
		// vowelSoundNames[5]. Valid ids are therefore 0 to 19 and 20 to 47, which fit the 20- and
		// 28-entry arrays.
		if(classifyIds[position]>=20){
			playSound("mp", consonantSoundNames[classifyIds[position]-20]);
		}else{
			playSound("mp", vowelSoundNames[classifyIds[position]]);
		}
	}
	
	/**
	 * Serves the two prebuilt ListViews as pages, adding them to and removing them from the pager
	 * without recreating them. isViewFromObject works because instantiateItem returns the view
	 * itself.
	 */
	class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pages always come from pageViews.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Marks the selected page's dot as tip1 and resets every other dot to tip0.
			for (int i = 0; i < indicators.length; i++) {
				indicators[position].setBackgroundResource(R.drawable.tip1);
				if (position != i) {
					indicators[i].setBackgroundResource(R.drawable.tip0);
				}
			}
		}
	}

}
