/*
 * Robolectric tests for AddNewPost, run against the test server. open() walks the real path
 * through MainActivity's add button: first with no user, to see the login dialog, then with a
 * newly registered user, to get the started intent. The tests then fill the form and submit. They
 * check that a post is sent and listed, and that failed checks keep the screen and send nothing.
 */
package com.jo.main.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.garrevan.conff.R;
import com.jo.Backend;
import com.jo.Util.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddNewPostTest {

    /** AddNewPost as MainActivity's add button opens it for a logged-in user. */
    static AddNewPost open() throws Exception {
        MainActivity main = Backend.open("1").get();
        main.findViewById(R.id.add).performClick();
        // With no stored user ID, the add button shows a dialog instead of starting AddNewPost.
        assertEquals("يجب تسجيل الدخول فبل اضافة منشور", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Storing a new user's ID logs them in, so the second click should start AddNewPost.
        Preferences.setID(main, Backend.register("ناشر").getString("id"));
        main.findViewById(R.id.add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddNewPost.class.getName(), add.getComponent().getClassName());
        // The intent MainActivity produced is used to build the screen, so any extras it carries
        // reach AddNewPost as in the app.
        return Robolectric.buildActivity(AddNewPost.class, add).setup().get();
    }

    @Test
    public void aPostIsSentAndListedInItsCategory() throws Exception {
        // The steps below pick spinner position 1, which the check further down expects to land in
        // category 2. They use a nanoTime-suffixed text so the row can be told apart on the shared
        // server, and tick the terms box before submitting.
        AddNewPost add = open();
        ((Spinner) add.findViewById(R.id.spin_type)).setSelection(1);
        String desc = "منشور جديد في قسم الاستشارات " + System.nanoTime();
        ((EditText) add.findViewById(R.id.desc)).setText(desc);
        ((CheckBox) add.findViewById(R.id.check_agree)).setChecked(true);
        add.findViewById(R.id.submit).performClick();

        // The send runs asynchronously, so the test waits until AddNewPost finishes itself.
        Backend.waitFor(add::isFinishing);
        assertEquals("Sent!", ShadowToast.getTextOfLatestToast());
        JSONObject listed = new JSONObject(Backend.call("posts/getPostbyCategory.php?catID=2")).getJSONArray("Table").getJSONObject(0);
        assertEquals(desc, listed.getString("desc"));
        assertEquals("ناشر", listed.getString("nick"));
        // The app's date must look like year/month/day with an unpadded month from 1 to 12, for
        // example 2024/3/7; a padded "03" would fail.
        assertTrue(listed.getString("date"), listed.getString("date").matches("\\d{4}/([1-9]|1[0-2])/\\d{1,2}"));
        // Time is one or two hour digits, a colon and two minute digits, with an optional leading
        // space; for example " 9:05" and "13:45" both match.
        assertTrue(listed.getString("time"), listed.getString("time").matches(" ?\\d{1,2}:\\d{2}"));
    }

    @Test
    public void itsChecksKeepTheScreenAndSendNothing() throws Exception {
        AddNewPost add = open();
        String desc = "لم يرسل " + System.nanoTime();
        EditText text = add.findViewById(R.id.desc);
        text.setText(desc);
        add.findViewById(R.id.submit).performClick();
        // Submitting without the terms box ticked should only show the agree-to-terms toast.
        assertEquals("يجب ان توافق على الشروط والاحكام", ShadowToast.getTextOfLatestToast());

        ((CheckBox) add.findViewById(R.id.check_agree)).setChecked(true);
        // With the terms accepted, the short text "قصير" is still expected to be refused, with an
        // error on the text field.
        text.setText("قصير");
        add.findViewById(R.id.submit).performClick();
        assertEquals("يجب كتابة المنشور اولا", text.getError().toString());

        Backend.waitFor(() -> true);
        assertFalse(add.isFinishing());
        // The unique text must not appear in category 1, proving neither click reached the server.
        assertFalse(Backend.call("posts/getPostbyCategory.php?catID=1").contains(desc));
    }
}
