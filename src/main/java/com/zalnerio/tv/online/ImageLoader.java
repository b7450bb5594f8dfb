package com.zalnerio.tv.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads channel logos off the UI thread. A logo is kept in memory and in the cache folder, so it is
 * fetched once; a logo that can't be had leaves the view's placeholder.
 */
public class ImageLoader {

	/**
	 * Read on the UI thread and filled from the pool threads, hence synchronized.
	 */
	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private File cacheDir;
	private ExecutorService executor = Executors.newFixedThreadPool(3);

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * The view must be tagged with the url: rows are recycled, so the logo is set only while the
	 * view still shows that url.
	 */
	public void DisplayImage(final String url, final Activity activity,
			final ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// a recycled row shows the placeholder, not the last channel's logo, until this one arrives
		imageView.setImageResource(R.drawable.television_256);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// A failed fetch is neither cached nor shown, so the next display of this url
				// tries again.
				if (loaded == null)
					return;
				cache.put(url, loaded);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// Named by the url's hash code, so a logo fetched in an earlier run is read from disk, not
		// the network.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!f.exists()) {
				InputStream is = new URL(url).openStream();
				OutputStream os = new FileOutputStream(f);
				Util.CopyStream(is, os);
				os.close();
				is.close();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
			// A file that does not decode is removed, so the next call fetches it anew.
			if (bitmap == null)
				f.delete();
			return bitmap;
		} catch (Exception e) {
			// Removes whatever a broken download left, which would otherwise pass for a cached
			// logo next time.
			f.delete();
			return null;
		}
	}
}
