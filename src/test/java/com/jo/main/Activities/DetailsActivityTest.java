/*
 * Robolectric tests for DetailsActivity, run against the test server. openFromList opens category
 * 3 in MainActivity, waits for rows, clicks the first, and builds DetailsActivity from the intent
 * that click started. Each test posts to category 3 just before opening, so that post is row 0.
 * post() reads the server's copy of a post to check counters after the screen has run.
 */
package com.jo.main.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrevan.conff.R;
import com.jo.Backend;
import com.jo.Util.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    static JSONObject post(String postId) throws Exception {
        // Reads the first row of the server's reply for one post, the source for the "views" and
        // "comments" checks.
        return new JSONObject(Backend.call("posts/getPost.php?postID=" + postId)).getJSONArray("Table").getJSONObject(0);
    }

    /** Opens the newest post of category 3 the way the list does, by a click on its row. */
    static ActivityController<DetailsActivity> openFromList() throws Exception {
        MainActivity main = Backend.open("3").get();
        LinearLayout list = main.findViewById(R.id.Linear);
        // Rows are filled in after a background fetch, so clicking before any child exists would
        // fail.
        Backend.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The click goes through DetailsClickHandler, and the Intent it started carries the post
        // as the "post" extra.
        Intent details = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DetailsActivity.class, details).setup();
    }

    static String slideButton(ActivityController<DetailsActivity> details) {
        return ((Button) details.get().findViewById(R.id.slideButton)).getText().toString();
    }

    @Test
    public void aRowOpensItsPostCountsAViewAndSaysThereAreNoComments() throws Exception {
        // Posting right before opening makes this post the newest in category 3 and so the first
        // row clicked.
        String postId = Backend.post(Backend.register("صاحب المنشور").getString("id"), "3", "منشور بلا تعليقات");
        ActivityController<DetailsActivity> details = openFromList();

        assertEquals("صاحب المنشور", ((TextView) details.get().findViewById(R.id.txt_nick)).getText().toString());
        assertTrue(((TextView) details.get().findViewById(R.id.story)).getText().toString().startsWith("منشور بلا تعليقات"));
        // The comment count loads in the background; with none, the slide button should read "لا
        // يوجد تعليقات".
        Backend.waitFor(() -> slideButton(details).equals("لا يوجد تعليقات"));
        // With no comments, the comment area holds a single child.
        assertEquals(1, ((LinearLayout) details.get().findViewById(R.id.newLay)).getChildCount());
        // Opening the screen once should raise the server's view count for the fresh post from
        // nothing to "1".
        assertEquals("1", post(postId).getString("views"));
    }

    @Test
    public void aCommentIsSentAndListedUnderThePost() throws Exception {
        JSONObject user = Backend.register("معلق");
        String postId = Backend.post(user.getString("id"), "3", "منشور للتعليق");
        // One comment is added straight through the server, so the screen starts with a count of
        // 1.
        Backend.call("comments/addComment.php?id=" + postId + "&userId=" + user.getString("id") + "&desc=first&time=1:00&date=1970/1/1");
        ActivityController<DetailsActivity> details = openFromList();
        Backend.waitFor(() -> slideButton(details).equals("تعليق(1)"));

        LinearLayout comments = details.get().findViewById(R.id.newLay);
        // The row at index 1 opens CommentHandler; with no stored user ID it should only show the
        // login toast.
        comments.getChildAt(1).performClick();
        assertEquals("يجب تسجيل الدخول قبل اضافة تعليق", ShadowToast.getTextOfLatestToast());

        Preferences.setID(details.get(), user.getString("id"));
        comments.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing send with an empty box keeps the dialog open, because the positive button's
        // listener is set after show and does not dismiss.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("an empty comment keeps the dialog", dialog.isShowing());
        // The dialog's custom view is the EditText that CommentHandler created.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("تعليق جديد");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A reply other than "0" makes CommentHandler recreate the activity, which reloads the
        // comments; the count label then reads "تعليق(2)".
        Backend.waitFor(() -> slideButton(details).equals("تعليق(2)"));
        LinearLayout shown = details.get().findViewById(R.id.newLay);
        // After the reload, the row at index 1 should show the new comment's text and the
        // commenter's nick.
        assertEquals("تعليق جديد", ((TextView) shown.getChildAt(1).findViewById(R.id.txtBody)).getText().toString());
        assertEquals("معلق", ((TextView) shown.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
        // The server's comment count confirms the comment was stored.
        assertEquals("2", post(postId).getString("comments"));
    }
}
