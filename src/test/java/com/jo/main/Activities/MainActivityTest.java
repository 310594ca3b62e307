/*
 * Robolectric tests of MainActivity's post list, paging, refresh and side menu, run against the
 * backend reached through the Backend helper. Each test seeds users and posts with
 * Backend.register and Backend.post and opens the activity for a category id with Backend.open. It
 * then waits with Backend.waitFor for the asynchronous load to fill the LinearLayout R.id.Linear
 * before asserting on row views. Rows are identified by their story text, so checks do not depend
 * on how many other posts the category already holds.
 */
package com.jo.main.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrevan.conff.R;
import com.jo.Backend;
import com.jo.Util.CustomScrollView;
import com.jo.main.Users.UpdateProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads a row's story text; rows are the child views that MainActivity adds to R.id.Linear.
     */
    static String story(View row) {
        return ((TextView) row.findViewById(R.id.story)).getText().toString();
    }

    /**
     * The new post is expected at index 0, so the list must show the newest post first. View and
     * comment counts for a fresh post are both "0". The row image loads separately, so the test
     * waits a second time until it becomes a BitmapDrawable.
     */
    @Test
    public void listsTheCategorysPostsWithTheirAuthors() throws Exception {
        JSONObject user = Backend.register("كاتب");
        Backend.post(user.getString("id"), "4", "منشور في قسم البنات");
        LinearLayout list = Backend.open("4").get().findViewById(R.id.Linear);
        Backend.waitFor(() -> list.getChildCount() > 0);

        View row = list.getChildAt(0);
        assertEquals("منشور في قسم البنات", story(row));
        assertEquals("كاتب", ((TextView) row.findViewById(R.id.txt_nick)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.views)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.comments)).getText().toString());
        ImageView img = row.findViewById(R.id.img);
        Backend.waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void scrollingToTheEndAppendsTheOlderPage() throws Exception {
        String userId = Backend.register("scroll").getString("id");
        Set<String> written = new HashSet<>();
        for (int n = 0; n < 12; n++) {
            String desc = "صفحة " + n + " " + System.nanoTime();
            written.add(desc);
            Backend.post(userId, "5", desc);
        }
        MainActivity main = Backend.open("5").get();
        LinearLayout list = main.findViewById(R.id.Linear);
        // The first page holds exactly 10 rows, even though twelve or more posts exist.
        Backend.waitFor(() -> list.getChildCount() == 10);

        CustomScrollView scroll = main.findViewById(R.id.scroll);
        // Scrolling can only reach an end once the list is taller than the scroll view, so the
        // test waits for layout before it scrolls.
        Backend.waitFor(() -> list.getHeight() > scroll.getHeight());
        scroll.scrollTo(0, list.getHeight());
        Backend.waitFor(() -> list.getChildCount() > 10);

        Set<String> shown = new HashSet<>();
        for (int n = 0; n < list.getChildCount(); n++) {
            // HashSet.add returns false for a story already seen, which fails the assertion if a
            // page is appended twice.
            assertTrue("no row twice", shown.add(story(list.getChildAt(n))));
        }
        // Other posts in category 5 may also be listed; the test only requires that all twelve
        // written here are present.
        assertTrue(shown.containsAll(written));
    }

    @Test
    public void refreshListsTheNewPosts() throws Exception {
        String userId = Backend.register("refresh").getString("id");
        Backend.post(userId, "4", "منشور قبل التحديث");
        ActivityController<MainActivity> controller = Backend.open("4");
        LinearLayout list = controller.get().findViewById(R.id.Linear);
        Backend.waitFor(() -> list.getChildCount() > 0);
        // This post is written after the first load, so it can only appear through the refresh
        // button.
        Backend.post(userId, "4", "منشور جديد بعد التحديث");

        controller.get().findViewById(R.id.btn_refresh).performClick();
        // Idling the main looper runs the UI work the click posted. The list is looked up again
        // afterwards in case the refresh replaced the R.id.Linear view.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout newList = controller.get().findViewById(R.id.Linear);
        Backend.waitFor(() -> newList.getChildCount() > 0);
        assertEquals("منشور جديد بعد التحديث", story(newList.getChildAt(0)));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        MainActivity main = Backend.open("1").get();
        main.findViewById(R.id.menu_ask).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        // The ask row starts the list screen for category 2, passing the request URL and header
        // title as extras.
        assertTrue(ask.getStringExtra("url").endsWith("getPostbyCategory.php?catID=2"));
        assertEquals("قسم الاستشارات والاسئلة", ask.getStringExtra("title"));
        assertTrue(main.isFinishing());

        // A new activity is opened because the previous one is finishing after menu_ask.
        main = Backend.open("1").get();
        main.findViewById(R.id.menu_know).performClick();
        // menu_know shows an alert dialog instead of starting a screen; the message of the latest
        // dialog is compared.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("يجب ان تقوم بتسجيل الدخول لاستخدام قسم التعارف", shadowOf(dialog).getMessage().toString());

        main.findViewById(R.id.menu_about).performClick();
        assertEquals(AboutusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.menu_profile).performClick();
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.menu_terms).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        // The terms row hands the page to an ACTION_VIEW intent, not to an activity in the app.
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://conf.example/mobapps/conf/privacy.php", terms.getDataString());
    }
}
