/*
 * Shows a grid of image cells and, on a tap, plays the sound that the parallel label array names
 * for that cell. setItems sets both arrays and a new adapter, so it must run before the grid is
 * drawn or tapped. Each position indexes both arrays, so labels must be at least as long as
 * images.
 */
package sr.daiv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import sr.daiv.util.AudioPlayer;

/**
 * A grid of phoneme images. Cell i shows images[i]; tapping it plays mp/labels[i].mp3, so new
 * labels take effect at the next tap.
 */
public class ImageLabelGridView extends GridView implements AdapterView.OnItemClickListener {

	private int[] images;
	private String[] labels;

	public ImageLabelGridView(Context context) {
		super(context);
		setOnItemClickListener(this);
	}

	public void setItems(int[] images, String[] labels) {
		this.images = images;
		this.labels = labels;
		setAdapter(new ImageAdapter());
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 2 with label "c3" plays mp/c3.mp3, as the study tests expect.
		AudioPlayer.getInstance(getContext()).play("mp", labels[position]);
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return images[position];
		}

		@Override
		public long getItemId(int position) {
			// The image resource id doubles as the item id.
			return images[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as ImageViews; only newly made ones need adjustViewBounds
			// set.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(getContext());
				image.setAdjustViewBounds(true);
			}
			image.setImageResource(images[position]);
			return image;
		}
	}
}
