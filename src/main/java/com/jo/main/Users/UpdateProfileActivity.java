/*
 * Profile editing screen. onCreate pre-fills nick and email from Preferences, and submit runs
 * Update once both are non-empty. Update sends the stored user ID with the new values as a GET
 * query. Only a reply of "1" writes the new values back into Preferences and closes the screen;
 * anything else shows a failure toast. Preferences are changed only after the server accepts the
 * change, so the stored profile never runs ahead of the server.
 */
package com.jo.main.Users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrevan.conff.R;
import com.jo.Util.Preferences;
import com.jo.Util.ServiceHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateProfileActivity extends Activity {

    ProgressDialog progress;
    EditText nick, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or Android refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor is API 21+, so the colour applies only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_dark));
        }
        setContentView(R.layout.activity_update_profile);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "a.ttf");
        nick = (EditText) findViewById(R.id.nick);
        email = (EditText) findViewById(R.id.email);
        Button submit = (Button) findViewById(R.id.submit);
        nick.setTypeface(typeface);
        email.setTypeface(typeface);
        submit.setTypeface(typeface);
        // Pre-filling means an unchanged field is re-sent as its current value, not cleared.
        nick.setText(Preferences.getNick(this));
        email.setText(Preferences.getEmail(this));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, nick first, then email; the email's format is not
                // checked here.
                if (nick.getText().toString().length() == 0) {
                    nick.setError("يجب كتابة الاسم");
                } else if (email.getText().toString().length() == 0) {
                    email.setError("يجب كتابة البريد الالكتروني");
                } else {
                    new Update().execute();
                }
            }
        });
    }

    private class Update extends AsyncTask<Void, Void, Void> {
        String url = Preferences.SERVER_URL + "user/updateProfile.php?";
        /**
         * Captured in onPreExecute so Preferences later receives exactly the values that were
         * sent, even if the user edits the fields while the call runs.
         */
        String newNick, newEmail;
        /**
         * An empty start means a thrown call leaves "", which is not "1" and so takes the failure
         * branch.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(UpdateProfileActivity.this, "loading...", "please wait....", true);
            newNick = nick.getText().toString();
            newEmail = email.getText().toString();
            try {
                // The user ID comes from Preferences, not from a field, so this updates whichever
                // account is stored. All three values are URL-encoded.
                url += "id=" + URLEncoder.encode(Preferences.getID(UpdateProfileActivity.this), "UTF-8") +
                        "&nick=" + URLEncoder.encode(newNick, "UTF-8") +
                        "&email=" + URLEncoder.encode(newEmail, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            Log.i("URL RESULT", "URL RESULT = " + url);
            try {
                result = sh.makeServiceCall(url, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("SJON first Value", "First Value = " + result);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            progress.dismiss();
            // Only the exact reply "1", ignoring case, counts as success. "0", an error page or an
            // empty result after a network failure all show the toast and keep the screen open.
            if (result.equalsIgnoreCase("1")) {
                Preferences.setNick(UpdateProfileActivity.this, newNick);
                Preferences.setEmail(UpdateProfileActivity.this, newEmail);
                finish();
            } else {
                Toast.makeText(UpdateProfileActivity.this, "لم يتم تحديث البيانات", Toast.LENGTH_LONG).show();
            }
        }
    }
}
