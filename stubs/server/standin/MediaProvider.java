package standin;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stands in for the phone's media store (the system MediaStore provider, which Robolectric lacks)
 * and mounts its shared storage: image and video rows in an in-memory SQLite database, each naming
 * its file in external storage.
 * Rows inserted without _data get one from relative_path and _display_name, as Android 10+ does.
 */
public class MediaProvider extends ContentProvider {

    private static Application installedFor;
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, "
            + "title TEXT, mime_type TEXT, relative_path TEXT, date_added INTEGER, date_modified INTEGER, "
            + "datetaken INTEGER, date_expires INTEGER, duration INTEGER, is_pending INTEGER DEFAULT 0)";
    private SQLiteDatabase db;

    /** Mounts the shared storage and registers the media store for the running app (once per app instance). */
    static void install() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != null && app != installedFor) {
            installedFor = app;
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        return true;
    }

    /** content://media/external/images|video/media[/id]: the table. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1).equals("video") ? "video" : "images";
    }

    /** The selection, narrowed to the row of an id uri. */
    private static String byId(Uri uri, String selection) {
        String id = uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : null;
        return id == null ? selection : selection == null ? id : id + " AND (" + selection + ")";
    }

    /** As byId, leaving out the rows still pending (being written). */
    private static String visible(Uri uri, String selection) {
        String where = byId(uri, selection);
        return "is_pending=0" + (where == null ? "" : " AND (" + where + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, visible(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        if (!v.containsKey(MediaStore.MediaColumns.DATA)) {
            File dir = new File(Environment.getExternalStorageDirectory(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            v.put(MediaStore.MediaColumns.DATA, new File(dir, v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        }
        if (!v.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            v.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        if (!v.containsKey(MediaStore.MediaColumns.DATE_TAKEN)) {
            v.put(MediaStore.MediaColumns.DATE_TAKEN, v.getAsLong(MediaStore.MediaColumns.DATE_ADDED) * 1000);
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, v));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, byId(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), byId(uri, selection), args);
    }

    /** The row's file, created with its folder when opened for writing. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query(table(uri), new String[]{"_data"}, byId(uri, null), null, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
