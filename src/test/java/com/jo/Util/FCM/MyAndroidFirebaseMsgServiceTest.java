/*
 * Robolectric tests for the push message service. They run against the test server through
 * Backend. The first test feeds messages with different "type" values and checks that only
 * "comment" posts a notification, one that opens DetailsActivity for the right post. The second
 * stores a new token, starts MainActivity for a logged-in user, and polls the server until the
 * user's profile holds that token.
 */
package com.jo.Util.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jo.Backend;
import com.jo.Util.Preferences;
import com.jo.main.Activities.DetailsActivity;
import com.jo.main.models.post_class;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAndroidFirebaseMsgServiceTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCommentMessageNotifiesWithThePostAndOtherTypesDoNot() throws Exception {
        // A real post is created on the server first, so the notification's post can be checked
        // against known id and text.
        String postId = Backend.post(Backend.register("منبه").getString("id"), "1", "منشور عليه تعليق");
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("message", postId);
        // The first message has no "type" at all and the second has "like"; neither may add a
        // notification. The same Bundle is reused, so "message" stays set while "type" changes.
        service.onMessageReceived(new RemoteMessage(data));
        data.putString("type", "like");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());

        data.putString("type", "comment");
        // With "type" set to "comment", exactly this message should post the notification read
        // back at index 0.
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("تعليق جديد", shadowOf(notification).getContentTitle());
        // The notification's PendingIntent is unwrapped to the Intent it would start, to check the
        // target screen and its "post" extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        post_class post = (post_class) open.getSerializableExtra("post");
        assertEquals(postId, post.getId());
        assertEquals("منشور عليه تعليق", post.getDesc());
    }

    @Test
    public void aNewTokenIsSentWhenMainActivityStartsForALoggedInUser() throws Exception {
        String userId = Backend.register("رمز").getString("id");
        // Logs the user in by storing the ID; MainActivity is expected to send the token only for
        // a logged-in user.
        Preferences.setID(context, userId);
        // The token is handed to the service before MainActivity starts, and the server should
        // hear of it only once MainActivity runs.
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onNewToken("token-123");
        Backend.open("1");
        // The upload happens in the background, so the server profile is polled until "regid"
        // equals the token or waitFor's limit is reached.
        Backend.waitFor(() -> {
            try {
                return new JSONObject(Backend.call("user/getUserProfile.php?id=" + userId)).getJSONArray("Table")
                        .getJSONObject(0).getString("regid").equals("token-123");
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed call or parse is
                // rethrown unchecked and fails the test at once.
                throw new AssertionError(e);
            }
        });
    }
}
