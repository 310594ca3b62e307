/*
 * Login screen. onCreate styles the window, sets the font on the fields and wires the submit
 * button. When both fields are filled, the button starts Login, which sends email and password as
 * a GET query. keepUser stores the returned user row in Preferences, and a stored row closes the
 * screen. Any reply that is not the expected JSON shows the wrong-credentials toast.
 * RegisterActivity reuses keepUser, so both screens leave the same user fields in Preferences.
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

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

    /**
     * Shared between the activity and its task: Login creates the dialog in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog progress;
    EditText email, pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_dark));
        }
        setContentView(R.layout.activity_login);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "a.ttf");
        email = (EditText) findViewById(R.id.email);
        pass = (EditText) findViewById(R.id.pass);
        Button submit = (Button) findViewById(R.id.submit);
        email.setTypeface(typeface);
        pass.setTypeface(typeface);
        submit.setTypeface(typeface);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order and only the first empty one gets an error. The
                // check uses the raw length, so a value of only spaces passes.
                if (email.getText().toString().length() == 0) {
                    email.setError("يجب كتابة البريد الالكتروني");
                } else if (pass.getText().toString().length() == 0) {
                    pass.setError("يجب كتابة كلمة المرور");
                } else {
                    new Login().execute();
                }
            }
        });
    }

    /** Keeps the user row of a login or a registration in Preferences. */
    static void keepUser(Activity act, String jsonStr) throws JSONException {
        // Expects a reply like {"Table":[{"id":..,"nick":..,"email":..,"img":..}]} and reads only
        // its first row. A non-JSON reply, an empty "Table" or a missing key throws JSONException
        // to the caller.
        JSONObject user = new JSONObject(jsonStr).getJSONArray("Table").getJSONObject(0);
        Preferences.setID(act, user.getString("id"));
        Preferences.setNick(act, user.getString("nick"));
        Preferences.setEmail(act, user.getString("email"));
        Preferences.setImg(act, user.getString("img"));
    }

    private class Login extends AsyncTask<Void, Void, Void> {
        /**
         * Built per task; each button click creates a new Login, so the query is appended once to
         * a fresh URL.
         */
        String url = Preferences.SERVER_URL + "user/login.php?";
        /**
         * Starts empty so that, if the call throws, onPostExecute parses "" and fails with
         * JSONException instead of a null pointer.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(LoginActivity.this, "loading...", "please wait....", true);
            try {
                // Encoding keeps characters such as "&", "+" or spaces in the email or password
                // from changing the query; for example "p&ss" is sent as "p%26ss".
                url += "email=" + URLEncoder.encode(email.getText().toString(), "UTF-8") +
                        "&pass=" + URLEncoder.encode(pass.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            Log.i("URL RESULT", "URL RESULT = " + url);
            try {
                // On failure the exception is only printed, and result keeps its empty value.
                result = sh.makeServiceCall(url, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("SJON first Value", "First Value = " + result);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // The progress dialog is closed before the reply is judged, so it goes away on both
            // outcomes.
            progress.dismiss();
            try {
                // The success path: keepUser stores the row, then finish returns to the screen
                // that opened this one. A network failure ends here too, as parsing "" throws, so
                // the user sees the same wrong-credentials toast.
                keepUser(LoginActivity.this, result);
                finish();
            } catch (JSONException e) {
                Toast.makeText(LoginActivity.this, "البريد الالكتروني او كلمة المرور غير صحيحة", Toast.LENGTH_LONG).show();
            }
        }
    }
}
