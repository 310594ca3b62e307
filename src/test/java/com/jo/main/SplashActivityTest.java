/*
 * One Robolectric test that follows the splash screen into MainActivity. It posts to category 1
 * and lets the splash delay run, then captures the Intent the splash starts. It builds
 * MainActivity from that Intent and checks the header text and the newest row.
 */
package com.jo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrevan.conff.R;
import com.jo.Backend;
import com.jo.main.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensCategoryOneWithTheServersPosts() throws Exception {
        // System.nanoTime() makes the description unique, so matching row 0 proves the list shows
        // this post.
        String desc = "اعتراف " + System.nanoTime();
        Backend.post(Backend.register("splash").getString("id"), "1", desc);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Idling for one second runs the delayed tasks queued within that time; the splash must
        // start MainActivity inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured Intent passes the splash's extras, such as the category, to
        // MainActivity as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout list = main.findViewById(R.id.Linear);
        Backend.waitFor(() -> list.getChildCount() > 0);
        assertEquals("قسم الاعترافات", ((TextView) main.findViewById(R.id.headerTxt)).getText().toString());
        assertEquals(desc, ((TextView) list.getChildAt(0).findViewById(R.id.story)).getText().toString());
    }
}
