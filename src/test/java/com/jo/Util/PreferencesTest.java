/*
 * Robolectric test for Preferences.getPath with a content URI. Pictures is a minimal
 * ContentProvider whose query returns one fixed file path, whatever it is asked. Registering it
 * under the authority "media" makes the test URI resolve to it.
 */
package com.jo.Util;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** A media provider that knows one picture. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection, and the row holds one
            // value. This works only if getPath asks for exactly one column, since MatrixCursor
            // rejects a row of the wrong width.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/DCIM/photo.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void getPathReadsThePictureFileOfAContentUri() {
        // The authority "media" matches the host of the URI below, which routes the query to
        // Pictures instead of the real media store.
        Robolectric.setupContentProvider(Pictures.class, "media");
        assertEquals("/sdcard/DCIM/photo.jpg",
                Preferences.getPath(RuntimeEnvironment.getApplication(), Uri.parse("content://media/external/images/media/7")));
    }
}
