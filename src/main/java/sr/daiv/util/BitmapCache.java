/*
 * Caches bitmaps decoded from raw resources, keyed by resource id, behind soft references that the
 * garbage collector may clear when memory runs low. Each cleared reference is placed on a queue,
 * and the next put removes its map entry. getBitmap returns a cached bitmap while it is still
 * reachable and otherwise decodes the resource again and caches it.
 */
package sr.daiv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
	private ReferenceQueue<Bitmap> refQueue;
	private HashMap<Integer, BitmapRef> bitmapCache = new HashMap<Integer, BitmapRef>();

	// 单实例模式，
	private static BitmapCache instance;

	private BitmapCache() {
		refQueue = new ReferenceQueue<Bitmap>();
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Carries its key so that a reference taken from the queue can be matched to its map entry.
	 */
	private class BitmapRef extends SoftReference<Bitmap> {

		private Integer key = 0;

		public BitmapRef(Bitmap bmp, ReferenceQueue<Bitmap> queByRef, int key) {
			super(bmp, queByRef);
			this.key = key;
		}
	}

	// 添加位图到缓存
	private void put(Bitmap bmp, Integer tag) {
		// Dropping entries for cleared references first stops the map from filling up with dead
		// keys.
		purgeCleared();
		BitmapRef bmpRef = new BitmapRef(bmp, refQueue, tag);
		bitmapCache.put(tag, bmpRef);
	}

	// 清空cache引用池
	private void purgeCleared() {
		BitmapRef ref;
		// poll does not block; the loop ends as soon as the queue is empty.
		while ((ref = (BitmapRef) refQueue.poll()) != null) {
			bitmapCache.remove(ref.key);
		}
	}

	// 非常重要，用于根据ID取得有效的Bitmap，当内存不足时，系统会自动将部分引用回收，所以为了保证图片资源可用，将其放入cache处理
	public Bitmap getBitmap(int bId, Context context) {
		Bitmap bmp = null;
		// An entry can exist while its bitmap has been collected; get then returns null, and the
		// resource is decoded again.
		if (bitmapCache.containsKey(bId)) {
			BitmapRef ref = bitmapCache.get(bId);
			bmp = ref.get();
		}
		if (bmp == null) {
			InputStream in = context.getResources().openRawResource(bId);
			bmp = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Replaces any stale entry for this id with a new reference.
			put(bmp, bId);
		}
		return bmp;
	}

}
