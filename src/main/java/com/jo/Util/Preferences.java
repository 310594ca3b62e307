/*
 * Static helpers backed by one private SharedPreferences file. They store the user ID, nick, push
 * registration ID, image link, email and a first-run flag, each read with a fixed default when
 * absent. The class also formats the current local date and time as strings for outgoing posts. It
 * resolves an image content URI to a file path with two strategies: a CursorLoader query first,
 * and a version-dependent ContentResolver query when that yields null.
 */
package com.jo.Util;

import android.content.Context;
import android.content.CursorLoader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;

public class Preferences {
    /**
     * Endpoint paths such as "posts/getPost.php?postID=" are appended directly to this base, so it
     * must keep its trailing slash.
     */
    static public final String SERVER_URL = "http://conf-server.example/mobapps/conf/";

    /**
     * Every accessor and clearAll use the same "myprefs" file name, so they all see one shared
     * store.
     */
    private static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    }

    public static String getID(Context c) {
        // Returns "0" when no user ID has been stored yet.
        return getPrefs(c).getString("uid", "0");
    }

    public static void setID(Context c, String t) {
        // apply writes to disk asynchronously, but a following get in the same process already
        // sees the new value.
        getPrefs(c).edit().putString("uid", t).apply();
    }

    public static boolean getFirstRun(Context c) {
        // Defaults to true, so a fresh install or a cleared store reports a first run until
        // setFirstRun(false) is called.
        return getPrefs(c).getBoolean("frun", true);
    }

    public static void setFirstRun(Context c, boolean t) {
        getPrefs(c).edit().putBoolean("frun", t).apply();
    }

    public static String getDate(Context c) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // Time.month is zero-based, hence the +1. Parts are not zero-padded, so month index 2 and
        // day 5 give "YYYY/3/5".
        return String.valueOf(now.year)+"/"+String.valueOf(now.month + 1)+"/"+String.valueOf(now.monthDay);
    }
    public static String getTime(Context c) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // %k is the 24-hour hour padded with a space, so five past nine in the morning formats as
        // " 9:05".
        return now.format("%k:%M");
    }
    public  static void clearAll(Context c){
        SharedPreferences settings = c.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // clear removes every key, including "frun", so getFirstRun returns true again afterwards.
        settings.edit().clear().apply();
    }

    public static String getNick(Context c) {
        return getPrefs(c).getString("lname", "0");
    }
    public static void setNick(Context c,String nick) {
        getPrefs(c).edit().putString("lname", nick).apply();
    }

    public static String getregID(Context c) {
        return getPrefs(c).getString("regID", "0");
    }
    public static void setregID(Context c,String regID) {
        getPrefs(c).edit().putString("regID", regID).apply();
    }
// image Link
    public static void setImg(Context c,String img) {
        getPrefs(c).edit().putString("img", img).apply();
    }
    public static String getImg(Context c) {
        return getPrefs(c).getString("img", "0");
    }

    public static void setEmail(Context c,String email) {
        getPrefs(c).edit().putString("email", email).apply();
    }
    public static String getEmail(Context c) {
        return getPrefs(c).getString("email", "0");
    }
// Pictures
    public static String getPath(Context act, Uri uri) {
        Cursor myCursor;
        String result;
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(act, uri,
                projection, null, null, null);
        myCursor = cursorLoader.loadInBackground();

        try {
            int column_index = myCursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            myCursor.moveToFirst();

            result = myCursor.getString(column_index);
        } finally {
            myCursor.close();
        }
        Log.i("image path", "path = " + result);
        if (result == null) {
            result = getPath2(act, uri);
        }

        return result;
    }
    private static String getPath2(Context act, Uri uri) {
        String result;
        if (uri == null) {
            result = null;
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor;
            // Above KitKat the URI is treated as a document URI whose ID has the form
            // "type:number". Splitting "image:42" on ':' gives "42", which is matched against _id
            // in external images. An ID without a colon throws ArrayIndexOutOfBoundsException.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            {
                String id = DocumentsContract.getDocumentId(uri);
                String selection = "_id=?";
                String[] selectionArgs = new String[]{id.split(":")[1]};
                cursor = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            }
            else
            {
                cursor = act.getContentResolver().query(uri, projection, null, null, null);
            }
            try {
                // A null cursor makes the next line throw NullPointerException, which the catch
                // below turns into a null result.
                assert cursor != null;
                int column_index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } catch (NullPointerException | CursorIndexOutOfBoundsException exception) {
                result = null;
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return result;
    }
}
