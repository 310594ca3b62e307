package com.jo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jo.Util.Preferences;
import com.jo.Util.ServiceHandler;
import com.jo.main.Activities.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/** Test helpers: calls on stubs/server.py, and waiting for the app's AsyncTasks. */
public class Backend {

    public static String call(String page) throws Exception {
        return new ServiceHandler().makeServiceCall(Preferences.SERVER_URL + page, 1);
    }

    /** A newly registered user's row. */
    public static JSONObject register(String nick) throws Exception {
        String reply = call("user/register.php?nick=" + URLEncoder.encode(nick, "UTF-8")
                + "&email=" + System.nanoTime() + "@test.example&pass=secret");
        return new JSONObject(reply).getJSONArray("Table").getJSONObject(0);
    }

    /** The new post's id. */
    public static String post(String userId, String cat, String desc) throws Exception {
        return call("posts/newPost.php?userId=" + userId + "&cat=" + cat + "&time=1:00&date=1970/1/1&desc="
                + URLEncoder.encode(desc, "UTF-8"));
    }

    /** MainActivity on a category, as the menu starts it. */
    public static ActivityController<MainActivity> open(String cat) {
        Intent i = new Intent().putExtra("url", Preferences.SERVER_URL + "posts/getPostbyCategory.php?catID=" + cat)
                .putExtra("title", "قسم");
        return Robolectric.buildActivity(MainActivity.class, i).setup();
    }

    /** Idles the main looper until done holds, for a few seconds at the most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
