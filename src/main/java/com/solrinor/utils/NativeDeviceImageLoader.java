/*
 * Loads image files into a shared LRU memory cache and decodes them off the caller's thread. A
 * lookup returns whatever is cached at once. On a miss, a task on the single-thread
 * mImageThreadPool decodes the file and stores it. The callback variant also posts the bitmap
 * through a Handler to the calling thread. Download helpers write into ConfigInfo.IMGPATH and skip
 * files whose MD5 already matches. The instance is process-wide and setInstance can replace it.
 */
package com.solrinor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeDeviceImageLoader {

	private String TAG = NativeDeviceImageLoader.class.getSimpleName();

	private static NativeDeviceImageLoader mInstance = new NativeDeviceImageLoader();

	private LruCache<String, Bitmap> mMemoryCache;
	private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
	private ExecutorService mImageNewThreadPool = Executors.newFixedThreadPool(1);
	
	private NativeDeviceImageLoader() {
		// Cache capacity and sizeOf both count kilobytes: a 256 MB heap gives 262144 KB and a
		// 16384 KB cache.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 16;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static NativeDeviceImageLoader getInstance() {
		return mInstance;
	}

	public static void setInstance(NativeDeviceImageLoader nativeImage) {
		mInstance = nativeImage;
	}

	public interface NativeImageCallBack {
		public void onImageLoader(Bitmap bitmap, String path);
	}

	public synchronized Bitmap loadNativeImage(final String sid, String url,
			final NativeImageCallBack mCallBack) {
		return loadNativeImage(sid, url, null, mCallBack);
	}

	public Bitmap loadNativeImage(String sid, final String url,
			final Point mPoint, final NativeImageCallBack nativeImageCallBack) {


		// The same string, IMGPATH + sid + ".jpg", serves as both the file path and the cache key.
		final String path = ConfigInfo.IMGPATH + sid + ".jpg";
		final Bitmap bitmap = getBitmapFromMemCache(path);
		String md5 = "";
		// Takes the MD5 only from a single query part: "a.jpg?md5=abc" gives "abc", and any other
		// number of '?' leaves it empty.
		if (url.split("\\?").length == 2) {
			md5 = url.split("\\?")[1].replace("md5=", "");
		}

		// A Handler built without a Looper binds to the calling thread's Looper. This method must
		// therefore run on a thread that has one, and the callback runs there.
		final Handler mHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				nativeImageCallBack.onImageLoader((Bitmap) msg.obj, path);
			}
		};

		mImageThreadPool.execute(new Runnable() {
			@Override
			public void run() {

				// If external storage isn't mounted, nothing is decoded and the callback never
				// fires.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					
					// The callback fires only on a cache miss, since on a hit the caller already
					// has the bitmap as the return value. inSampleSize 4 decodes at a quarter of
					// the width and height. A missing file gives null, which reaches the callback
					// but is not cached.
					if (bitmap == null) {
						final BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inSampleSize = 4;
						
						Bitmap bitmap1 = BitmapFactory.decodeFile(path, options);
						Message message = mHander.obtainMessage();
						message.obj = bitmap1;
						mHander.sendMessage(message);
						addBitmapToMemoryCache(path, bitmap1);
					}
					
					
					
					mImageNewThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							
							
						}
					});

				}
			}
		});

		return bitmap;
	}

	private File getImageFile(String path) {

		String filePath = ConfigInfo.IMGPATH + path;
		File file = new File(filePath);
		return file;
	}

	private Bitmap toLoadNetPicture(String path) {
		
		Bitmap mBitmap = null;
		try {
			URL url = new URL(path);
			URLConnection mUrlConnection = url.openConnection();
			mUrlConnection.connect();
			InputStream is = mUrlConnection.getInputStream();
			mBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

	/**
	 * Returns false when both MD5 strings are non-empty and equal, or when reading the local MD5
	 * throws. Otherwise it returns true, because downloadImage catches its own errors.
	 */
	private boolean downloadNewImage(String path, String realname, String s_md5) {

		boolean hasNewPic = false;
		try {
			File file = getImageFile(realname);
			String local_md5 = MD5Util.getFileMD5String(file);
			if (!local_md5.equals("") && !s_md5.equals("")
					&& s_md5.equals(local_md5)) {
				return false;
			}
			try {
				downloadImage(path, realname);
			} catch (Exception e) {
				e.printStackTrace();
			}

			hasNewPic = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hasNewPic;
	}

	/**
	 * Creates IMGPATH if it is absent and copies the response body to IMGPATH/realname in 1 KB
	 * chunks.
	 */
	private void downloadImage(String pPath, String realname) {
		
		try {
			URL url = new URL(pPath);
			URLConnection mUrlConnection = url.openConnection();
			mUrlConnection.connect();
			InputStream is = mUrlConnection.getInputStream();
			byte[] buf = new byte[1024];
			int byteRead = 0;
			File file = new File(ConfigInfo.IMGPATH);
			if (!file.exists()) {
				file.mkdirs();

			}
			FileOutputStream out = new FileOutputStream(file.getPath()
					+ File.separator + realname);
			while ((byteRead = is.read(buf)) != -1) {
				out.write(buf, 0, byteRead);
			}
			out.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the first bitmap stored under a key, while addLastBitmapToMemoryCache replaces it.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null && bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public void addLastBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	private Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * The first pass only fills the size fields. The second decodes at one tenth of each
	 * dimension.
	 */
	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth,
			int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 10;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public Bitmap loadNativeImage1(final String path) {
		final Bitmap bitmap = getBitmapFromMemCache(path);
		if (bitmap == null) {
			mImageThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					Bitmap bitmapload = BitmapFactory.decodeFile(path, options);
					addBitmapToMemoryCache(path, bitmapload);
				}
			});
			// The decode runs asynchronously, so this re-read usually still misses. Later calls
			// find the bitmap once the task has stored it.
			return getBitmapFromMemCache(path);
		} else {
			return bitmap;
		}
	}

	public Bitmap loadNativeImage(final String path) {
		// The "thumb:" prefix keeps thumbnails apart from full-size entries cached under the bare
		// path.
		final String thumbKey = "thumb:" + path;
		final Bitmap bitmap = getBitmapFromMemCache(thumbKey);
		if (bitmap == null) {
			mImageThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmapload = decodeThumbBitmapForFile(path, 0, 0);
					addBitmapToMemoryCache(thumbKey, bitmapload);
				}
			});
			return getBitmapFromMemCache(thumbKey);
		} else {
			return bitmap;
		}
	}

}
