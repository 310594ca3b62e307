/*
 * Handles Firebase Cloud Messaging callbacks: a new token is saved to Preferences, and a data
 * message whose "type" is "comment" is turned into a local notification. For such a message the
 * "message" field is read as a post ID. The post is fetched from the server with a blocking
 * ServiceHandler call, and the "Table" rows of the JSON reply are parsed into a post_class. The
 * notification that is then built carries that post into DetailsActivity. The parsed post is kept
 * in the lastPost field, which is reset before each parse.
 */
package com.jo.Util.FCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garrevan.conff.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jo.Util.Preferences;
import com.jo.Util.ServiceHandler;
import com.jo.main.Activities.DetailsActivity;
import com.jo.main.models.post_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    /**
     * lastPost is set to null before each parse and only notified if the parse fills it, so a post
     * from an earlier message is not shown again.
     */
    post_class post,lastPost;
    String postID ;
    public MyAndroidFirebaseMsgService(){ lastPost  = null;}

    @Override
    public void onNewToken(String token) {
        // The token is stored under the "regID" key, where Preferences.getregID reads it back.
        Preferences.setregID(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i("FCM", "From: " + remoteMessage.getFrom());
        Log.i("FCM", "Message Body: " + remoteMessage.getData().get("message"));


       // Calling equalsIgnoreCase on the literal means a message with no "type" key (null) simply
       // falls to the else branch instead of throwing.
       if("comment".equalsIgnoreCase(remoteMessage.getData().get("type"))) {
           Log.e("msg type","msg is comment");
           Log.e("msg type","Post ID = "+remoteMessage.getData().get("message"));
           // For comment messages the "message" field carries the post ID, not display text.
           postID = remoteMessage.getData().get("message");
           try {
               ServiceHandler sh = new ServiceHandler();
               Log.i("URL RESULT", "URL RESULT = " + Preferences.SERVER_URL + "posts/getPost.php?postID=" + postID);
               String jsonStr ="";
               try {
               // Any exception here is swallowed and leaves jsonStr as "". Parsing "" then throws
               // JSONException, which the outer catch handles, so no notification is shown.
               jsonStr = sh.makeServiceCall(Preferences.SERVER_URL + "posts/getPost.php?postID=" + postID, 1);
               }catch (Exception e){e.printStackTrace();}
               Log.i("SJON first Value", "First Value = " + jsonStr);
               if (jsonStr != null) {
                   JSONObject jsonObj = new JSONObject(jsonStr);
                   JSONArray jsonArr = jsonObj.getJSONArray("Table");
                   lastPost = null;
                   // Each row replaces lastPost, so with several rows only the last is notified.
                   // With zero rows lastPost stays null and nothing is shown.
                   for (int i = 0; i < jsonArr.length(); i++) {
                       lastPost = new post_class();
                       JSONObject obj = jsonArr.getJSONObject(i);

                       // getString throws JSONException if a key is absent, which abandons this
                       // message entirely.
                       lastPost.setId(obj.getString("id"));

                       lastPost.setNick(obj.getString("nick"));
                       lastPost.setDesc(obj.getString("desc"));
                       lastPost.setImg(obj.getString("img"));
                       lastPost.setViews(obj.getString("views"));
                       lastPost.setComments(obj.getString("comments"));
                       lastPost.setDate(obj.getString("date"));
                       lastPost.setTime(obj.getString("time"));
                       Log.i("RESULT", lastPost.getDesc());
                   }

               if (lastPost != null)
                   createNotification("new comment Received", lastPost);
               }

           } catch (JSONException e) {
               e.printStackTrace();
           }
       }else {
           Log.e("msg type","msg is else ");
       }

    }

    /**
     * Builds a notification whose tap opens DetailsActivity with the given text in the "msg"
     * extra.
     */
    private void createNotification(String msg) {

        Intent intent = new Intent(this, DetailsActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg", msg);
        // With FLAG_ONE_SHOT the pending intent can be fired only once.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle("Notification Test");
        builder.setContentText(msg);
        builder.setAutoCancel(true);
        builder.setContentIntent(resultIntent);
        // The pattern alternates delay and vibration in milliseconds: wait 1000, vibrate 1000,
        // pause 1000, vibrate 1000, pause 1000.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);

        // Notification id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }
    /**
     * Passing postReceived through putExtra requires post_class to be Serializable or Parcelable.
     * DetailsActivity receives it under the "post" key.
     */
    private void createNotification(String msg,post_class postReceived) {

        Intent intent = new Intent(this, DetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, DetailsActivity.class);

        intent.putExtra("post", postReceived);

        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        // The title and text are fixed Arabic strings, independent of the post contents.
        builder.setContentTitle("تعليق جديد");
        builder.setContentText( "قا شخص بالتعليق على منشورك");
        builder.setAutoCancel(true);
        builder.setContentIntent(resultIntent);
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);

        // This uses the same id 0 as the one-argument variant, so a comment notification replaces
        // whichever notification was shown last.
        notificationManager.notify(0, builder.build());
    }



}
