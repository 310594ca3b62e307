/*
 * Robolectric tests for registering, logging in and out from MainActivity's menu, and updating the
 * profile. Each test types into EditTexts with type, clicks R.id.submit, then waits until the
 * activity finishes or an expected toast appears. It then checks the values stored in Preferences
 * through the application context. Field errors such as a missing nick are asserted right after
 * the click without waiting, so that validation must run synchronously before any request.
 */
package com.jo.main.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrevan.conff.R;
import com.jo.Backend;
import com.jo.Util.Preferences;
import com.jo.main.Activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /**
     * The application context the activities also use, so Preferences values they write can be
     * read here.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets an EditText's text directly, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads any TextView's text, EditTexts included, as a String.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerKeepsTheNewUserAndRefusesATakenEmail() throws Exception {
        String email = System.nanoTime() + "@test.example";
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.email, email);
        register.findViewById(R.id.submit).performClick();
        // Only the email is filled at this point, so submit sets the missing-name error on the
        // nick field.
        assertEquals("يجب كتابة الاسم", ((EditText) register.findViewById(R.id.nick)).getError().toString());
        type(register, R.id.nick, "جديد");
        type(register, R.id.pass, "secret");
        register.findViewById(R.id.submit).performClick();
        Backend.waitFor(register::isFinishing);
        assertEquals("جديد", Preferences.getNick(context));
        assertEquals(email, Preferences.getEmail(context));
        // "0" is the id for no user, the value logout restores further down.
        assertFalse(Preferences.getID(context).equals("0"));

        RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
        type(again, R.id.nick, "اخر");
        type(again, R.id.email, email);
        type(again, R.id.pass, "other");
        again.findViewById(R.id.submit).performClick();
        // The refusal arrives asynchronously, so the test waits for the toast text rather than
        // asserting at once.
        Backend.waitFor(() -> "لم يتم التسجيل، البريد الالكتروني مستخدم".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginFromTheMenuShowsTheUserThereAndLogoutClearsIt() throws Exception {
        JSONObject user = Backend.register("عضو");
        ActivityController<MainActivity> main = Backend.open("1");
        main.get().findViewById(R.id.menu_account).performClick();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

        type(screen, R.id.email, user.getString("email"));
        type(screen, R.id.pass, "wrong");
        screen.findViewById(R.id.submit).performClick();
        // A wrong password gives an error toast and the login screen stays open.
        Backend.waitFor(() -> "البريد الالكتروني او كلمة المرور غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Login succeeds only if Backend.register created the account with the password "secret",
        // which this test relies on.
        type(screen, R.id.pass, "secret");
        screen.findViewById(R.id.submit).performClick();
        Backend.waitFor(screen::isFinishing);
        assertEquals(user.getString("id"), Preferences.getID(context));

        // Pausing and resuming MainActivity makes it read the new login, then idling runs the
        // pending UI work. After that the menu shows the nick, the logout label and the user's
        // image.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("عضو", text(main.get(), R.id.p_name));
        assertEquals("تسجيل الخروج", text(main.get(), R.id.t6));
        ImageView image = main.get().findViewById(R.id.p_img);
        Backend.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        // With a user stored, menu_account logs out instead of opening login: the id returns to
        // "0" and the label switches back.
        main.get().findViewById(R.id.menu_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", Preferences.getID(context));
        assertEquals("تسجيل الدخول", text(main.get(), R.id.t6));
    }

    @Test
    public void profileUpdateKeepsTheNewValues() throws Exception {
        JSONObject user = Backend.register("قديم");
        // Preferences are written directly so the profile screen sees a logged-in user without
        // going through LoginActivity; it prefills the nick from them.
        Preferences.setID(context, user.getString("id"));
        Preferences.setNick(context, "قديم");
        Preferences.setEmail(context, user.getString("email"));
        UpdateProfileActivity profile = Robolectric.setupActivity(UpdateProfileActivity.class);
        assertEquals("قديم", text(profile, R.id.nick));

        // An empty nick fails validation and sets the field error synchronously.
        type(profile, R.id.nick, "");
        profile.findViewById(R.id.submit).performClick();
        assertEquals("يجب كتابة الاسم", ((EditText) profile.findViewById(R.id.nick)).getError().toString());
        type(profile, R.id.nick, "حديث");
        profile.findViewById(R.id.submit).performClick();
        Backend.waitFor(profile::isFinishing);
        assertEquals("حديث", Preferences.getNick(context));
        // Reads the profile back from the server through Backend.call to show the change reached
        // the backend and not only Preferences; the row sits in the "Table" array.
        JSONObject row = new JSONObject(Backend.call("user/getUserProfile.php?id=" + user.getString("id")))
                .getJSONArray("Table").getJSONObject(0);
        assertEquals("حديث", row.getString("nick"));
    }
}
