/*
 * Acts as a content provider for tests: insert hands out a URI ending in a new id, openFile backs
 * each open with a new temp file, and the other operations return fixed answers without keeping
 * rows.
 */
package support;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** The device's media store, Android's part for a test: keeps inserted images in files. */
public class MediaStoreProvider extends ContentProvider {
    private long lastId;

    @Override public boolean onCreate() {
        return true;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        // Ids start at 1 and grow per provider instance, so the first insert on a URI gives that
        // URI with /1 appended and the second gives /2.
        return ContentUris.withAppendedId(uri, ++lastId);
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            File file = File.createTempFile("media", ".jpg");
            // Each call creates a different temp file, so bytes written through one open are not
            // seen by a later open of the same URI.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * Update always reports one row changed, whatever is asked.
     */
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
