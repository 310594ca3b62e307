/*
 * Click handler for adding a comment to one post. A click first checks that a user ID is stored,
 * then shows a dialog with a text box. A non-blank text starts AddComment, which builds a GET URL
 * from the post ID, the user ID, the text and the stored time and date. It sends the call in the
 * background and, unless the server answers "0", rebuilds the activity so the new comment appears.
 * Instances hold the activity and post ID given at construction.
 */
package com.jo.main.ClickHandlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jo.Util.Preferences;
import com.jo.Util.ServiceHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommentHandler implements View.OnClickListener {
    Activity act;
    String postId;

    public CommentHandler(Activity act, String postId) {
        this.act = act;
        this.postId = postId;
    }

    @Override
    public void onClick(View v) {
        // A stored ID of "0" means nobody is logged in, so a toast asks the user to log in and no
        // dialog opens.
        if (Preferences.getID(act).equalsIgnoreCase("0")) {
            Toast.makeText(act, "يجب تسجيل الدخول قبل اضافة تعليق", Toast.LENGTH_LONG).show();
            return;
        }
        final EditText input = new EditText(act);
        // Both buttons get a null listener here; the positive one is wired after show, because the
        // builder's listener would always close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(act)
                .setTitle("اضافة تعليق")
                .setView(input)
                .setPositiveButton("ارسال", null)
                .setNegativeButton("الغاء", null)
                .create();
        dialog.show();
        // Set after show, so that an empty text keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a text of only spaces is refused like an empty one. The text that
                // is sent is the untrimmed original.
                if (input.getText().toString().trim().length() == 0) {
                    input.setError("يجب كتابة التعليق اولا");
                } else {
                    dialog.dismiss();
                    new AddComment(input.getText().toString()).execute();
                }
            }
        });
    }

    private class AddComment extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;
        /**
         * Each click makes a new task, so this field starts fresh and the query is appended only
         * once per task.
         */
        String url = Preferences.SERVER_URL + "comments/addComment.php?";
        String text, result;

        AddComment(String text) {
            this.text = text;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(act, "loading...", "please wait....", true);
            try {
                // Each value is URL-encoded so spaces, Arabic letters or an "&" in the comment
                // cannot break the query; for example "a&b" becomes "a%26b".
                url += "id=" + URLEncoder.encode(postId, "UTF-8") +
                        "&userId=" + URLEncoder.encode(Preferences.getID(act), "UTF-8") +
                        "&desc=" + URLEncoder.encode(text, "UTF-8") +
                        "&time=" + URLEncoder.encode(Preferences.getTime(act), "UTF-8") +
                        "&date=" + URLEncoder.encode(Preferences.getDate(act), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            Log.i("URL RESULT", "URL RESULT = " + url);
            // The result starts empty, so a failed call leaves an empty string rather than null
            // for onPostExecute to compare.
            result = "";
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
            // Only the exact reply "0", ignoring case, keeps the screen as it is. An empty result
            // after a failed call also differs from "0" and leads to a rebuild.
            if (!result.equalsIgnoreCase("0")) {
                // The screen is built anew, so its comments are fetched again with the new one.
                act.recreate();
            }
        }
    }
}
