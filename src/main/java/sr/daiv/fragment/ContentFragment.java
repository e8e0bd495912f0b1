/*
 * Hosts one side-menu screen. newInstance stores the menu item's getImageRes() value as the
 * argument "slideMenuItemId". onCreate reads it back and picks a random background index.
 * onCreateView applies that background and loads the matching child screen into
 * R.id.container_fragment, or for value 5 shows a video dialog. For ScreenShotable, it draws the
 * container view into a bitmap on a separate thread and returns the latest result from getBitmap.
 */
package sr.daiv.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

import sr.daiv.R;

import yalantis.com.sidemenu.interfaces.ScreenShotable;
import yalantis.com.sidemenu.model.SlideMenuItem;

public class ContentFragment extends Fragment implements ScreenShotable
{

	private View containerView;
	protected int menuItemId;

	private Bitmap snapshot;
	private FragmentManager fragmentManager;

	Random random = new Random();
	/**
	 * Picked once in onCreate, so every onCreateView on this instance shows the same gradient.
	 */
	private int gradientIndex;

	public static ContentFragment newInstance(SlideMenuItem slideMenuItem)
	{
		ContentFragment contentFragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("slideMenuItemId", slideMenuItem.getImageRes());
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

	@Override
	public void takeScreenShot()
	{
		new Thread()
		{

			@Override
			public void run()
			{
				// Needs containerView from onViewCreated with a non-zero size, since
				// Bitmap.createBitmap rejects a zero width or height.
				Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(), containerView.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				try
				{
					containerView.draw(canvas);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// If draw throws, the trace is printed and the bitmap is still stored, even if it
				// is only partly drawn.
				snapshot = bitmap;
			}
		}.start();
	}

	@Override
	public Bitmap getBitmap()
	{
		// Null until the first takeScreenShot() thread finishes; later calls return the previous
		// snapshot until the next one completes.
		return snapshot;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (fragmentManager == null)
		{
			// A child manager nests the chosen screen inside this fragment rather than the
			// activity.
			fragmentManager = getChildFragmentManager();
		}

		menuItemId = getArguments().getInt("slideMenuItemId");
		// nextInt(5) yields 0 to 4, one per bg_gradient drawable.
		gradientIndex = random.nextInt(5);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);

		switch (gradientIndex)
		{
			case 0:
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_0));
				break;
			case 1:
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_1));
				break;
			case 2:
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_2));
				break;
			case 3:
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_3));
				break;
			case 4:
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_4));
				break;
			default:
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_0));
				break;
		}

		// Values 1 to 4 replace the container's content with a new screen, and 5 shows the video
		// dialog under the tag "PlayVedioDiaglogFragment". Any other value adds no child screen.
		// Each onCreateView call commits a fresh transaction.
		switch (menuItemId)
		{
			case 1:
				fragmentManager.beginTransaction().replace(R.id.container_fragment, new StudyFragment()).commit();
				break;
			case 2:
				fragmentManager.beginTransaction().replace(R.id.container_fragment, new ComparisionFragment()).commit();
				break;
			case 3:
				fragmentManager.beginTransaction().replace(R.id.container_fragment, new TestFragment()).commit();
				break;
			case 4:
				fragmentManager.beginTransaction().replace(R.id.container_fragment, new DistinguishFragment()).commit();
				break;
			case 5:
				new VedioFragment().show(fragmentManager, "PlayVedioDiaglogFragment");
				break;
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// takeScreenShot() draws this view, so it must be called only after the view is created.
		containerView = view.findViewById(R.id.container);
	}

}
