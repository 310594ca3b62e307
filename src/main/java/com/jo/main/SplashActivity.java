/*
 * Shows the splash layout for one second, then opens MainActivity on the first category's feed and
 * finishes itself. Destroying the splash early cancels the pending launch.
 */
package com.jo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.garrevan.conff.R;
import com.jo.main.Activities.MainActivity;

public class SplashActivity extends Activity {

    /**
     * Kept in a field so onDestroy can cancel the delayed launch.
     */
    Handler handler;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

            handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    // catID=1 and this title match the first spinner entry in AddNewPost, which is
                    // sent as category "1".
                    i.putExtra("url","http://conf-server.example/mobapps/conf/posts/getPostbyCategory.php?catID=1");
                    i.putExtra("title","قسم الاعترافات");
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                    // close this activity
                }
            }, 1000);
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so leaving before the second elapses stops
        // MainActivity from being started.
        handler.removeCallbacksAndMessages(null);
    }

    }
