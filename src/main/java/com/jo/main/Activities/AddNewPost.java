/*
 * Screen for composing a post. The user picks one of five categories, writes a description and
 * ticks the terms checkbox. Submitting sends the text, current time and date, the 1-based category
 * number and the stored user ID as an encoded GET query through ServiceHandler in an AsyncTask.
 * The activity closes when the server replies with anything other than "0". Screen views and
 * submit clicks are reported to Google Analytics through a lazily created Tracker.
 */
package com.jo.main.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevan.conff.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jo.Util.Preferences;
import com.jo.Util.ServiceHandler;
import com.jo.main.models.post_class;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AddNewPost extends Activity {

    /**
     * Shown in the task's onPreExecute and dismissed in its onPostExecute, so it is shared between
     * the activity and the task.
     */
    ProgressDialog progress;
    ArrayList<post_class> itemsList;
    Spinner spin_type;
    Button submit;
    EditText desc;
    String type, privacy;
    boolean selected;
    /**
     * Holds the category number as text. It is set in the click handler before the task starts and
     * read in the task's onPreExecute.
     */
    String cat;
    private Tracker mTracker;

    /**
     * Synchronized lazy creation: the first call builds the tracker and later calls return the
     * same instance.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a thread policy that permits everything, so disk or network calls on this
        // thread are not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_dark));
        }
        setContentView(R.layout.activity_new_post);
        // Obtain the shared Tracker instance.
        mTracker = getDefaultTracker();

        mTracker.setScreenName("Screen~ New Post");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        spin_type = (Spinner) findViewById(R.id.spin_type);

        itemsList = new ArrayList<>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The spinner only gets its items when the launching intent has extras. Without them it
        // stays empty, getSelectedItemPosition returns -1, and cat becomes "0".
        if (bundle != null) {
            ArrayList<String> typeList = new ArrayList<>();
            // The order defines the category IDs: position i is sent as i+1, so the third entry
            // posts cat "3".
            typeList.add("قسم الاعترافات");
            typeList.add("قسم الاستشارات والاسئلة");
            typeList.add("قسم التعارف");
            typeList.add("قسم البنات");
            typeList.add("قسم الشباب");
            ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeList) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    // A new Typeface is loaded from assets every time a row view is bound.
                    Typeface externalFont = Typeface.createFromAsset(getAssets(), "a.ttf");
                    ((TextView) v).setTypeface(externalFont);

                    return v;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);

                    Typeface externalFont = Typeface.createFromAsset(getAssets(), "a.ttf");
                    ((TextView) v).setTypeface(externalFont);

                    return v;
                }
            };
            itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_type.setAdapter(itemsAdapter);
        }
        desc = (EditText) findViewById(R.id.desc);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mTracker.send(new HitBuilders.EventBuilder().setCategory("Submit").setAction("New Post").build());
                cat = String.valueOf(spin_type.getSelectedItemPosition() + 1);
                privacy = "0";
                CheckBox check_agree = (CheckBox) findViewById(R.id.check_agree);
                if (check_agree.isChecked()) {
                    // Fewer than 10 characters (UTF-16 units) sets an error on the field and sends
                    // nothing. Nine characters are rejected and ten are accepted.
                    if (desc.getText().toString().length() < 10) {
                        desc.setError("يجب كتابة المنشور اولا");
                    }
                    else {
                        // Each click creates a new task, since one AsyncTask instance can execute
                        // only once.
                        new Post().execute();
                    }
                }
                else
                    Toast.makeText(AddNewPost.this, "يجب ان توافق على الشروط والاحكام", Toast.LENGTH_LONG).show();
            }
        });

    }

    private class Post extends AsyncTask<Void, Void, Void> {
        Typeface font;
        ProgressBar PB;

        String result;
        /**
         * The URL is a per-task field, so each task appends its query exactly once.
         */
        String url = Preferences.SERVER_URL+"posts/newPost.php?";
        String query = null;
        Context act;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            act = AddNewPost.this;
            progress = ProgressDialog.show(AddNewPost.this, "loading...", "please wait....", true);

            try {
                // Each value is UTF-8 URL-encoded. A single-digit hour from getTime carries a
                // leading space, so " 9:05" becomes "+9%3A05".
                query = "desc=" + URLEncoder.encode(desc.getText().toString(), "UTF-8") +
                        "&time=" + URLEncoder.encode(Preferences.getTime(act), "UTF-8") +
                        "&date=" + URLEncoder.encode(Preferences.getDate(act), "UTF-8") +
                        "&cat=" + URLEncoder.encode(cat, "UTF-8") +
                        "&userId=" + URLEncoder.encode(Preferences.getID(act), "UTF-8")

                ;
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
            // If encoding threw, query is still null and string concatenation appends the literal
            // "null".
            url += query;

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            Log.i("URL RESULT", "URL RESULT = " + url);
            String jsonStr = "";
            try {
                // The call blocks this worker thread. Any exception is caught and leaves jsonStr
                // as "".
                jsonStr = sh.makeServiceCall(url, 1) ;
            }catch (Exception e){e.printStackTrace();}
            Log.i("SJON first Value", "First Value = " + jsonStr);
            result = jsonStr;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The dialog is dismissed before any toast or finish, so it does not outlive the
            // screen.
            progress.dismiss();
            // A reply of "0" (case-insensitive) keeps the screen open with no message. Any other
            // reply shows "Sent!" and closes the activity.
            if (!this.result.equalsIgnoreCase("0")) {
                Toast.makeText(act, "Sent!", Toast.LENGTH_LONG).show();
                finish();

            }
        }

    }
}
