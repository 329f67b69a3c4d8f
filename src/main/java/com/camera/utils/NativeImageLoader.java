/*
 * Loads bitmaps from local file paths using one process-wide instance, a background executor and
 * an in-memory LRU cache. Each load checks the cache first. On a miss it schedules a decode and
 * returns right away, usually with null, and the bitmap arrives later through the cache or a
 * callback. Still images are decoded downsampled. For paths containing ".mp4", a PNG thumbnail
 * stored beside the video is read, or created and saved. Thumbnails are keyed by the bare path and
 * full-size images by "full:" plus the path, so both can be cached at once.
 */
package com.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeImageLoader {
    private final String TAG = NativeImageLoader.class.getSimpleName();

    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * One thread runs the queued decode tasks one at a time in submission order. The video branch
     * hands its work to a further new thread, so video loads can finish out of that order.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);

    /**
     * The instance is created eagerly when the class loads, so the cache budget is fixed from the
     * heap limit at that moment.
     */
    private static NativeImageLoader mInstance = new NativeImageLoader();

    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    private NativeImageLoader() {
        // Both sides of the LRU budget are in kilobytes: the heap limit is converted here and
        // sizeOf reports in KB. For example, a 256 MB heap is 262144 KB, giving a cache of 16384
        // KB, one sixteenth of the heap.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 16;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The size is row bytes times height, divided by 1024. A 1000x1000 ARGB_8888
                // bitmap has 4000 row bytes, so 4,000,000 / 1024 = 3906 KB. A bitmap under 1 KB
                // counts as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * This passes no target point, so the thumbnail decode receives width and height 0. mCallBack
     * must be non-null, because the handler calls it without a check.
     */
    public Bitmap loadNativeImage(final String path, final NativeImageCallBack mCallBack, Context context) {
        return this.loadNativeImage(path, null, mCallBack);
    }

    /**
     * On a cache hit this returns the bitmap at once and never calls the callback. On a miss it
     * returns null, and the callback later receives the decoded bitmap, which is null if decoding
     * failed.
     */
    private Bitmap loadNativeImage(final String path, final Point mPoint, final NativeImageCallBack nativeImageCallBack) {
        Bitmap bitmap = this.getBitmapFromMemCache(path);
        // The no-argument Handler binds to the calling thread's Looper, so the callback runs on
        // that thread. The caller therefore needs a Looper, such as the main thread's, or the
        // constructor throws.
        final Handler mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                nativeImageCallBack.onImageLoader((Bitmap) msg.obj, path);
            }
        };
        if (bitmap == null) {
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Any path containing ".mp4" anywhere is taken as a video, not only a path
                    // ending in it.
                    if (path.contains(".mp4")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The saved frame sits beside the video: "/a/clip.mp4" maps to
                                // "/a/cliptemp.png". If that file decodes, the video itself is not
                                // opened.
                                String tempPath = path.replace(".mp4", "temp.png");
                                Bitmap bitmap = BitmapFactory.decodeFile(tempPath);
                                if (bitmap == null) {
                                    bitmap = getVideoThumbnail(path);
                                    saveTempImage(tempPath, bitmap);
                                }
                                Message message = mHander.obtainMessage();
                                message.obj = bitmap;
                                mHander.sendMessage(message);
                                // The callback message is sent before the bitmap is cached. A null
                                // bitmap is passed to the callback but never cached.
                                addBitmapToMemoryCache(path, bitmap);
                            }
                        }).start();
                    } else {
                        // Without a point, width and height are both 0.
                        Bitmap bitmap = decodeThumbBitmapForFile(path, mPoint == null ? 0 : mPoint.x, mPoint == null ? 0 : mPoint.y);
                        Message message = mHander.obtainMessage();
                        message.obj = bitmap;
                        mHander.sendMessage(message);
                        addBitmapToMemoryCache(path, bitmap);
                    }

                }
            });
        }
        return bitmap;
    }

    private Bitmap getVideoThumbnail(String path) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(path, 3);
        // The frame is scaled and cropped to 96x96, and the library may recycle the source frame.
        // A null frame stays null, and saveTempImage then writes nothing.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        String tempPath = path.replace(".mp4", "temp.png");
        return bitmap;
    }

    private void saveTempImage(String path, Bitmap bitmap) {
        OutputStream stream = null;
        try {
            File mFile = new File(path);
            // Writes only when there is a bitmap, replacing any existing PNG that could not be
            // decoded.
            if (bitmap != null) {
                stream = new FileOutputStream(mFile);
                // PNG is lossless, so the value 75 does not change the output. A failed open is
                // logged, and the stream is closed in finally whether or not compress succeeded.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
            }
        } catch (FileNotFoundException e) {
            Log.w(TAG, e);
        } catch (IOException e) {
            Log.w(TAG, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                    // ignored
                }
            }
        }
    }

    /**
     * The callback receives the bitmap, possibly null, with the path that was requested, so one
     * callback can serve several loads.
     */
    public interface NativeImageCallBack {
        public void onImageLoader(Bitmap bitmap, String path);
    }

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Only non-null bitmaps are stored, and an existing entry is never replaced, so the first
        // bitmap stored for a key stays. The get also marks an existing entry as most recently
        // used.
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Decodes a thumbnail with a fixed sample size of 10; width and height are not used.
     *
     * @param filePath image path
     * @param width    view width
     * @param height   view height
     * @return the decoded bitmap
     */
    private Bitmap decodeThumbBitmapForFile(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills only outWidth and outHeight and decodes no pixels. The second pass
        // then requests subsampling by 10 in each dimension.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 10;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Loads the image at full size in the background.
     *
     * @param path
     * @return
     */
    public Bitmap loadNativeImage1(final String path) {
        // The "full:" prefix keeps the full-size image from replacing, or being returned as, the
        // thumbnail cached under the bare path.
        final String fullKey = "full:" + path;
        Bitmap bitmap = this.getBitmapFromMemCache(fullKey);
        if (bitmap == null) {
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    Bitmap temp = BitmapFactory.decodeFile(path, options);
                    addBitmapToMemoryCache(fullKey, temp);
                }
            });
        } else {
            return bitmap;
        }
        // On a miss this returns just after scheduling the task, so the result is normally null. A
        // later call finds the full image once the task has cached it.
        return getBitmapFromMemCache(fullKey);
    }

    /**
     * This follows the callback version without a callback. Here ".mp4" paths are decoded as
     * images rather than through the video thumbnail route.
     */
    public Bitmap loadNativeImage(final String path) {
        Bitmap bitmap = this.getBitmapFromMemCache(path);
        if (bitmap == null) {
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap temp = decodeThumbBitmapForFile(path, 0, 0);
                    addBitmapToMemoryCache(path, temp);
                }
            });
        } else {
            return bitmap;
        }
        return getBitmapFromMemCache(path);
    }

}
