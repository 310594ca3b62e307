/*
 * Shows the about screen with no title bar and a dark status bar on Lollipop and later. The title
 * and description are drawn in the bundled "a.ttf" font.
 */
package com.jo.main.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrevan.conff.R;

public class AboutusActivity extends Activity {

    TextView title,desc;
    Typeface typeface;


    /**
     * NewApi is suppressed because setStatusBarColor needs API 21, and it is reached only behind
     * the LOLLIPOP check.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            // The status bar color only applies when system bar backgrounds are drawn and the
            // translucent status flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_dark));
        }
        setContentView(R.layout.activity_aboutus);

        title =(TextView)findViewById(R.id.abt_title);
        desc =(TextView)findViewById(R.id.abt_desc);

       // A missing "a.ttf" asset makes createFromAsset throw during onCreate.
       typeface = Typeface.createFromAsset(getAssets(),"a.ttf");

        title.setTypeface(typeface);
        desc.setTypeface(typeface);

    }
}
