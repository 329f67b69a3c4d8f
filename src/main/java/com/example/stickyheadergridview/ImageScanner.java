package com.example.stickyheadergridview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Reads the device's images and videos from MediaStore on a worker thread and hands both cursors
 * (path and date_added, newest first) to the callback on the main thread. The receiver closes them.
 */
public class ImageScanner {
    private final Context mContext;

    public ImageScanner(Context context) {
        this.mContext = context;
    }

    public void scanImages(final ScanCompleteCallBack callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = mContext.getContentResolver();
                final Cursor images = query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                final Cursor videos = query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.scanComplete(images, videos);
                    }
                });
            }
        }).start();
    }

    /**
     * An empty cursor stands for a store that has no provider.
     */
    private Cursor query(ContentResolver resolver, Uri uri) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = resolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        return cursor != null ? cursor : new MatrixCursor(columns);
    }

    /**
     * Receives the image and the video cursor once the scan is done.
     */
    public interface ScanCompleteCallBack {
        void scanComplete(Cursor images, Cursor videos);
    }
}
