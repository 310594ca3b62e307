/*
 * Shows one post passed in the launching Intent under the key "post", then fetches and lists its
 * comments below it. onCreate styles the window, starts an interstitial ad that is shown as soon
 * as it loads, fills in the post's nickname and text in a custom font, and reports a screen view
 * to analytics. It then starts two background tasks keyed by the post id. SubmitViewTask sends a
 * view-count request and only logs the reply. GetComments parses comment JSON into the shared
 * itemsList on a worker thread, then inflates one row per entry on the UI thread.
 */
package com.jo.main.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrevan.conff.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jo.Util.ImageLoader.ImageLoader;
import com.jo.Util.ServiceHandler;
import com.jo.main.ClickHandlers.CommentHandler;
import com.jo.main.models.post_class;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends Activity {
    ImageLoader loader;
    /**
     * Filled by GetComments.doInBackground on a worker thread and read in its onPostExecute on the
     * UI thread; AsyncTask orders the two, so no locking is used.
     */
    ArrayList<post_class> itemsList = new ArrayList<post_class>();
    ImageView img;
    TextView desc, txt_nick;
    post_class post;
    Typeface font;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists only from API 21, hence the version guard; older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_dark));
        }
        setContentView(R.layout.activity_details);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener shows the ad as soon as loading ends, so the interstitial appears
                // over this screen without any user action.
                super.onAdLoaded();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
            }
        };
        mInterstitialAd.setAdListener(adListener);
        // Load ads into Interstitial Ads
        requestNewInterstitial();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        font = Typeface.createFromAsset(getAssets(), "a.ttf");
        loader = new ImageLoader(this);
        img = (ImageView) findViewById(R.id.img);
        txt_nick = ((TextView) findViewById(R.id.txt_nick));
        desc = ((TextView) findViewById(R.id.story));

        txt_nick.setTypeface(font);
        desc.setTypeface(font);
        desc.setMovementMethod(new ScrollingMovementMethod()); // to make the textview scrollable

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Everything that depends on the post (texts, analytics, both network tasks) runs only
        // when the Intent carries extras.
        if (bundle != null) {
            post = (post_class) bundle.getSerializable("post");
            // The trailing blank lines let the end of the story scroll clear of the bottom edge of
            // the scrollable TextView.
            desc.setText(post.getDesc() + "\n\n\n\n\n");
            txt_nick.setText(post.getNick());

            // Google Analytics: obtain the shared Tracker instance.
            mTracker = getDefaultTracker();
            mTracker.setScreenName("Details of " + post.getNick() + " postID Story = " + post.getId());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            // Increase the view count on the server
            new SubmitViewTask(post.getId()).execute();

            // to get the comments
            new GetComments(post.getId()).execute();

        }
    }

    /**
     * Fire-and-forget task that asks the server to count one view of the post; its reply is only
     * logged.
     */
    private class SubmitViewTask extends AsyncTask<Void, Void, Void> {
        String id;

        public SubmitViewTask(String mId) {
            this.id = mId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = "http://conf-backend.example/mobapps/conf/posts/addView.php?id=" + id;
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            Log.i("URL RESULT", "URL RESULT = " + url);
            String jsonStr = "";
            try {
                // A thrown exception is printed and jsonStr stays empty, so the task still
                // finishes normally.
                jsonStr = sh.makeServiceCall(url, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("SJON first Value", "First Value = " + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    // For Comments section: display comments

    private class GetComments extends AsyncTask<Void, Void, Void> {
        /**
         * Kept as a field and reused as the loop index in onPostExecute.
         */
        int i;
        String[] values;
        String[] fName;
        String id;
        ListView lv;
        TextView txtViewBody;
        TextView txtViewTitle;
        post_class comment = null;
        Typeface font;
        Button slideButton;
        ProgressBar PB;
        TextView txtNameLabel;
        TextView txtTitleLabel;
        TextView name;
        Button adComment;

        public GetComments(String mId) {
            this.id = mId;
        }

        /**
         * Runs on the UI thread before doInBackground, so font and slideButton are set before
         * onPostExecute uses them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            font = Typeface.createFromAsset(getAssets(), "a.ttf");
            slideButton = (Button) DetailsActivity.this.findViewById(R.id.slideButton);
            slideButton.setTypeface(font);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The post id is appended as the query parameter, e.g. id "42" requests comments for
            // post 42.
            String url = "http://conf-backend.example/mobapps/conf/comments/getComments.php?id=" + id;
            // Creating service handler class instance
            try {
                ServiceHandler sh = new ServiceHandler();
                // Making a request to url and getting response
                Log.i("URL RESULT", "URL RESULT = " + url);
                String jsonStr = "";
                try {
                    jsonStr = sh.makeServiceCall(url, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("SJON first Value", "First Value = " + jsonStr);
                // If the call threw, jsonStr is the empty string, and new JSONObject("") throws
                // JSONException, which the outer catch absorbs, leaving itemsList unchanged.
                if (jsonStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Expects an object whose "Table" array holds one object per comment with id,
                    // nick, desc, time and date strings; a missing key throws and stops parsing at
                    // that entry.
                    JSONArray jsonArr = jsonObj.getJSONArray("Table");
                    for (int index = 0; index < jsonArr.length(); index++) {
                        Log.i("for", "for" + String.valueOf(index));
                        comment = new post_class();
                        JSONObject c = jsonArr.getJSONObject(index);
                        comment.setId(c.getString("id"));
                        comment.setNick(c.getString("nick"));
                        comment.setDesc(c.getString("desc"));
                        comment.setTime(c.getString("time"));
                        comment.setDate(c.getString("date"));
                        // Entries already added stay in the list even if a later entry fails to
                        // parse.
                        itemsList.add(comment);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Comment rows and the add-comment view are appended to this container in order, so
            // the add-comment view always ends up last.
            LinearLayout commentsLayout = (LinearLayout) findViewById(R.id.newLay);
            View vAdd = getLayoutInflater().inflate(R.layout.comments_add_comment, null);
            // The handler gets the post id so a new comment can be attached to this post; it is
            // set on the whole inflated view, not only on its button.
            CommentHandler commentHandler = new CommentHandler(DetailsActivity.this, id);
            vAdd.setOnClickListener(commentHandler);
            adComment = (Button) vAdd.findViewById(R.id.adComment);
            adComment.setTypeface(font);
            // After the loop counter equals itemsList.size(); with three comments the button label
            // ends in "(3)".
            int counter = 0;
            if (itemsList.size() > 0) {
                for (i = 0; i < itemsList.size(); i++) {
                    Log.i("for", "for post" + String.valueOf(i));
                    View v = getLayoutInflater().inflate(R.layout.comments_row, null);
                    name = (TextView) v.findViewById(R.id.txtName);
                    txtViewBody = (TextView) v.findViewById(R.id.txtBody);
                    txtViewTitle = (TextView) v.findViewById(R.id.txtTitle);
                    txtNameLabel = (TextView) v.findViewById(R.id.txtNameLabel);
                    txtTitleLabel = (TextView) v.findViewById(R.id.txtTitleLabel);
                    txtTitleLabel.setTypeface(font);
                    txtNameLabel.setTypeface(font);
                    name.setTypeface(font);
                    txtViewBody.setTypeface(font);
                    txtViewTitle.setTypeface(font);
                    // Each row shows the comment text and the author nickname; the id, time and
                    // date parsed above are not displayed.
                    txtViewBody.setText(itemsList.get(i).getDesc());
                    txtViewTitle.setText(itemsList.get(i).getNick());
                    commentsLayout.addView(v);
                    counter++;
                }
                Log.i("Count comments", "CCCCC" + counter);
                slideButton.setText("تعليق" + "(" + Integer.toString(counter) + ")");
                commentsLayout.addView(vAdd);
            } else {
                // With no comments, only a fixed label is shown and the add-comment view is still
                // appended, so users can post the first comment.
                slideButton.setText("لا يوجد تعليقات");
                commentsLayout.addView(vAdd);
            }

        }
    }
    // End of Comments Display

    // interstitial ads
    InterstitialAd mInterstitialAd;

    /**
     * Starts an asynchronous load; showing happens later in the listener's onAdLoaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    // Google Analytics part
    private Tracker mTracker;

    /**
     * Lazily creates the tracker on first call and returns the cached one afterwards; synchronized
     * keeps concurrent first calls from building two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        return mTracker;
    }
    // End Google analytics Part
}
