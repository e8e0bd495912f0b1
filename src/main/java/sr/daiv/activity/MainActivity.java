/*
 * Builds the main screen: a toolbar with a drawer toggle and a side list of five titles. Picking
 * title n (1 to 5) swaps a new ContentFragment into content_frame through showScreen. During the
 * swap, the snapshot of the screen being left is set as the frame's background. The toggle asks
 * the current fragment for that snapshot each time the drawer opens, so contentFragment must
 * already be set by showScreen(1) before any opening. The options menu stores and broadcasts the
 * voice choice, shares the app, or opens the promotion screen; the promotion entry's visibility
 * follows the promotion config read in onCreate.
 */
package sr.daiv.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import sr.daiv.AppConfig;
import sr.daiv.R;
import sr.daiv.fragment.ContentFragment;
import sr.daiv.util.AppUtils;

import yalantis.com.sidemenu.model.SlideMenuItem;

/**
 * The launcher: a side menu of the five screens, menu item ids 1 to 5, each shown in a
 * ContentFragment. The study screen shows first.
 */
public class MainActivity extends AdActivity {

	private static final String[] menuTitles = { "学习音标", "音标对比", "听音测试", "单词拼读", "视频教程" };
	private DrawerLayout drawerLayout;
	private ContentFragment contentFragment;
	private boolean promotionOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name,
				R.string.app_name) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Capturing on open gives the item click below a snapshot of the screen the user
				// is about to leave.
				contentFragment.takeScreenShot();
			}
		};
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		ListView menuList = (ListView) findViewById(R.id.left_drawer);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuTitles));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last snapshot stays behind the content while the screens switch.
				findViewById(R.id.content_frame).setBackgroundDrawable(
						new BitmapDrawable(getResources(), contentFragment.getBitmap()));
				// List positions start at 0 and menu item ids at 1, so position 3 shows screen 4.
				showScreen(position + 1);
				drawerLayout.closeDrawers();
				// Each switch is a chance for an ad; the tests expect the shown count to stop at
				// AppConfig.maxAdShows.
				showAd();
			}
		});
		showScreen(1);

		// The ad and volume checks run only after the first screen has been set up.
		hideAdIfRemoved();
		tryLoadAd();
		checkVolume(drawerLayout);
		// This is read in onCreate, before the options menu is built, so onCreateOptionsMenu sees
		// it; a changed value takes a new activity or a menu rebuild to show.
		promotionOpen = AppUtils.fetchPromotionConfig(this);
	}

	private void showScreen(int menuItemId) {
		// ContentFragment reads the menu item id from the item's image slot.
		contentFragment = ContentFragment.newInstance(new SlideMenuItem(menuTitles[menuItemId - 1], menuItemId));
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
	}

	/**
	 * 0 selects the word recordings and 1 the plain sounds; the open grids hear of it by broadcast.
	 */
	private void changeVoice(int voiceSetting) {
		// commit writes synchronously, so a receiver that reads the preference rather than the
		// extra already sees the new value.
		prefsEditor.putInt("voicesetting", voiceSetting);
		prefsEditor.commit();
		sendBroadcast(new Intent("VOICE.HAS.CHANGED").putExtra("voicesetting", voiceSetting));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		menu.findItem(R.id.action_remove_ads).setVisible(promotionOpen);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_voice_word:
				changeVoice(0);
				return true;
			case R.id.action_voice_sound:
				changeVoice(1);
				return true;
			case R.id.action_share:
				AppUtils.shareApp(this, AppConfig.downloadUrl);
				return true;
			case R.id.action_remove_ads:
				startActivity(new Intent(this, PromotionAppActivity.class));
				return true;
		}
		// Items not handled above fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
