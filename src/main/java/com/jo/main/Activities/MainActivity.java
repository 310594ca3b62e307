/*
 * MainActivity shows one category feed of posts fetched as JSON from the category URL passed in
 * its launch extras, inside a sliding side menu for switching categories, logging in or out, and
 * adding posts. onCreate wires the menu and then runs GetPosts, which replaces the list with the
 * first page and records the last post id. When the custom scroll view reports its end,
 * GetMorePosts requests the next page using that id and appends rows, with isLoading keeping one
 * page request in flight at a time. A stored user ID of "0" is treated as logged out, and the
 * refresh flag rebuilds the screen after returning from login or registration.
 */
package com.jo.main.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrevan.conff.R;
import com.google.android.gms.ads.MobileAds;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jo.Util.CustomScrollView;
import com.jo.Util.ImageLoader.ImageLoader;
import com.jo.Util.Preferences;
import com.jo.Util.ServiceHandler;
import com.jo.main.ClickHandlers.DetailsClickHandler;
import com.jo.main.Users.LoginActivity;
import com.jo.main.Users.RegisterActivity;
import com.jo.main.Users.UpdateProfileActivity;
import com.jo.main.models.post_class;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements CustomScrollView.ScrollViewListener{
    TextView headerTxt;
    ImageView menuButton;
    TextView t1,t2,t3,t4,t5,t6,t7,t8,add;
    Typeface typeface;
    ImageView p_img;
    /**
     * Id of the last post rendered so far, rewritten by both loaders; GetMorePosts sends it as the
     * "last" parameter so the server can continue after it.
     */
    String lastPostID = "";
    /**
     * Shared by GetPosts and GetMorePosts: each shows a new dialog in onPreExecute and dismisses
     * whatever this field holds in onPostExecute.
     */
    ProgressDialog progress;
    String URL = "https://play.google.com/store/apps/details?id=com.example.conff";
    /**
     * Set in onScrollEnded before a page request starts and cleared in each loader's
     * onPostExecute, so repeated end-of-scroll events do not start parallel requests.
     */
    boolean isLoading = false;
    /**
     * Category feed endpoint taken from the launch extras; paging appends "&last=..." to it.
     */
    String url;
    /**
     * Image loader reused for post thumbnails and the profile picture; onCreate and both feed
     * loaders replace it with a fresh instance.
     */
    ImageLoader loader;
    /**
     * Passed as the "type" extra to the registration and add-post screens.
     */
    ArrayList<String> listCountry;
    /**
     * Set just before opening login or registration so that onResume, on return, rebuilds the
     * activity and the menu reflects the new login state.
     */
    boolean refresh;


    /**
     * Runs after onCreate as well, but refresh is false then; only a return from login or
     * registration triggers recreate, and the flag is cleared first so the rebuilt activity does
     * not loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (refresh){
            refresh = false;
            recreate();
        }
    }

    /**
     * Sets up the window, then, only when launch extras exist, the scroll listener, side menu and
     * handlers; GetPosts runs in every case, using the url read from the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Status bar colouring uses APIs that exist only from Lollipop on, so older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Get the current window on the activity
            Window window = getWindow();
            // Enable writing to it first
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_dark));
        }
        setContentView(R.layout.activity_main);
        if(Preferences.getFirstRun(this)){
            SelectCountry();
        }


        TextView btn_refresh = (TextView)findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();
            }
        });

        headerTxt = (TextView)findViewById(R.id.headerTxt);
        Log.e("regID","regID= "+Preferences.getregID(this));
        Log.e("userID","regID= "+ Preferences.getID(this));
        // The registration id is sent to the server only when both the stored registration id and
        // the user ID differ from "0", so logged-out users or devices without an id skip the
        // request.
        if (!Preferences.getregID(this).equalsIgnoreCase("0")&&!Preferences.getID(this).equalsIgnoreCase("0")){
            Log.e("userID","regID= in the if statement" );
            new SubmitRegID().execute();
        }

        // Ads must be initialized before any ad view loads; the typeface from assets is then
        // applied to the menu and profile labels.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        typeface = Typeface.createFromAsset(getAssets(), "a.ttf");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is no url or title, and none of the menu, scroll paging or button
        // handlers are attached.
        if (bundle != null) {
            url = bundle.getString("url");
            CustomScrollView scroll = (CustomScrollView)findViewById(R.id.scroll);
            // Registers this activity so onScrollEnded is called when the user reaches the bottom,
            // which drives paging.
            scroll.setScrollViewListener(this);
            headerTxt.setText(bundle.getString("title"));
            SlidingMenu menu = new SlidingMenu(this);
            menu.setMode(SlidingMenu.LEFT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            menu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
            menu.setFadeDegree(0.5f);
            // Attaching with SLIDING_CONTENT makes the menu slide the content area; R.layout.menu
            // supplies the views found below.
            menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            menu.setMenu(R.layout.menu);
            t1 = (TextView)findViewById(R.id.t1);
            t2 = (TextView)findViewById(R.id.t2);
            t3 = (TextView)findViewById(R.id.t3);
            t4 = (TextView)findViewById(R.id.t4);
            t5 = (TextView)findViewById(R.id.t5);
            t6 = (TextView)findViewById(R.id.t6);
            t7 = (TextView)findViewById(R.id.t7);
            t8 = (TextView)findViewById(R.id.t8);
            loader = new ImageLoader(MainActivity.this);
            TextView p_name = (TextView)findViewById(R.id.p_name);
            TextView p_email = (TextView)findViewById(R.id.p_email);
            p_img = (ImageView)findViewById(R.id.p_img);
            p_name.setTypeface(typeface);
            p_email.setTypeface(typeface);

            // Each category entry starts a new MainActivity with that category's url and title and
            // finishes this one, so switching categories replaces the screen instead of stacking
            // copies.
            findViewById(R.id.menu_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this,MainActivity.class);
                    i.putExtra("url","http://conf.example/mobapps/conf/posts/getPostbyCategory.php?catID=1");
                    i.putExtra("title","قسم الاعترافات");
                    startActivity(i);
                    finish();
                }
            });
            findViewById(R.id.menu_ask).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this,MainActivity.class);
                    i.putExtra("url","http://conf.example/mobapps/conf/posts/getPostbyCategory.php?catID=2");
                    i.putExtra("title","قسم الاستشارات والاسئلة");
                    startActivity(i);
                    finish();
                }
            });


            ////////////-------------Menu part-----------------------------------------------------------
            findViewById(R.id.menu_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Category 3 requires a logged-in user; with ID "0" a dialog offers login or
                    // registration instead of opening the feed.
                    if(Preferences.getID(MainActivity.this).equalsIgnoreCase("0")){
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                        builder1.setMessage("يجب ان تقوم بتسجيل الدخول لاستخدام قسم التعارف");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton(
                                "تسجيل الدخول",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Marked before leaving so that onResume rebuilds this
                                        // screen once the login screen is closed.
                                        refresh = true;
                                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                                        startActivity(i);
                                        dialog.cancel();
                                    }
                                });

                        builder1.setNegativeButton(
                                "تسجيل مستخدم جديد",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        refresh = true;
                                        Intent i = new Intent(MainActivity.this, RegisterActivity.class);
                                        // Registration receives the same listCountry list that the
                                        // add-post screen gets.
                                        i.putExtra("type",listCountry);
                                        startActivity(i);
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }else {
                        Intent i = new Intent(MainActivity.this,MainActivity.class);
                        i.putExtra("url","http://conf.example/mobapps/conf/posts/getPostbyCategory.php?catID=3");
                        i.putExtra("title","قسم التعارف");
                        startActivity(i);
                        finish();
                    }

                }
            });
            findViewById(R.id.menu_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this,UpdateProfileActivity.class);
                    startActivity(i);
                }
            });
            findViewById(R.id.menu_girls).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this,MainActivity.class);
                    i.putExtra("url","http://conf.example/mobapps/conf/posts/getPostbyCategory.php?catID=4");
                    i.putExtra("title","قسم البنات");
                    startActivity(i);
                    finish();
                }
            });
            findViewById(R.id.menu_guys).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this,MainActivity.class);
                    i.putExtra("url","http://conf.example/mobapps/conf/posts/getPostbyCategory.php?catID=5");
                    i.putExtra("title","قسم الشباب");
                    startActivity(i);
                    finish();
                }
            });
            findViewById(R.id.menu_terms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the privacy page in an external viewer instead of inside the app.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://conf.example/mobapps/conf/privacy.php"));
                    startActivity(i);
                }
            });
            findViewById(R.id.menu_about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this,AboutusActivity.class);
                    startActivity(i);
                }
            });
            // For a logged-in user the stored nickname fills the header right away, while the
            // picture URL is fetched by GetUserImage.
            if(!Preferences.getID(this).equalsIgnoreCase("0")){
                p_name.setText(Preferences.getNick(this));
                new GetUserImage().execute();
            }
            t1.setTypeface(typeface);
            t2.setTypeface(typeface);
            t3.setTypeface(typeface);
            t4.setTypeface(typeface);
            t5.setTypeface(typeface);
            t6.setTypeface(typeface);
            t7.setTypeface(typeface);
            t8.setTypeface(typeface);
            menuButton = (ImageView)findViewById(R.id.menu);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button toggle opens or closes the side menu, in addition to the full-screen
                    // swipe set above.
                    menu.toggle();
                }
            });

            // One menu entry doubles as login or logout; its label and click action are chosen
            // once here from the stored ID and only change when the activity is recreated.
            if(Preferences.getID(this).equalsIgnoreCase("0")){
                t6.setText("تسجيل الدخول");
                findViewById(R.id.menu_account).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh = true;
                        Intent i = new Intent(MainActivity.this,LoginActivity.class);
                        startActivity(i);
                    }
                });

            }else{
                t6.setText("تسجيل الخروج");
                findViewById(R.id.menu_account).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing preferences and recreating rebuilds the menu, so the entry
                        // label and handlers are re-evaluated against the cleared values.
                        Preferences.clearAll(MainActivity.this);
                        recreate();
                    }
                });
            }

            add = (TextView)findViewById(R.id.add);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding a post needs a login; logged-out users get the same login or register
                    // dialog as the gated category.
                    if(Preferences.getID(MainActivity.this).equalsIgnoreCase("0")){
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                        builder1.setMessage("يجب تسجيل الدخول فبل اضافة منشور");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton(
                                "تسجيل الدخول",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        refresh = true;
                                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                                        startActivity(i);
                                        dialog.cancel();
                                    }
                                });

                        builder1.setNegativeButton(
                                "تسجيل مستخدم جديد",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        refresh = true;
                                        Intent i = new Intent(MainActivity.this, RegisterActivity.class);
                                        i.putExtra("type",listCountry);
                                        startActivity(i);
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }else{
                        Intent i = new Intent(MainActivity.this,AddNewPost.class);
                        i.putExtra("type",listCountry);
                        startActivity(i);
                    }
                }
            });

        }
        // First page load; it runs even when no extras were given.
        new GetPosts().execute();
    }

    private void SelectCountry() {
    }

    /**
     * Called by CustomScrollView at the bottom of the list; the isLoading check drops events that
     * arrive while a page is still loading.
     */
    @Override
    public void onScrollEnded(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i("scroll","end scroll");
        if(!isLoading){
            isLoading = true;
            new GetMorePosts().execute();
        }

    }

    /**
     * Loads the next page of the current category and appends its rows below the existing ones
     * without clearing them.
     */
    private class GetMorePosts extends AsyncTask<Void, Void, Void> {
        ArrayList<post_class> classList;
        post_class post = null;
        int i ;
        ImageView img;
        TextView story,views,comments,txt_nick;
        String query;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(MainActivity.this, "loading...", "please wait....", true);
            loader = new ImageLoader(MainActivity.this);
            try {
                // Encodes the last post id so characters such as spaces or ampersands cannot break
                // the query, e.g. an id of 28 gives "&last=28".
                query = "&last="+URLEncoder.encode(lastPostID,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {


                classList = new ArrayList<>();
                ServiceHandler sh = new ServiceHandler();
                Log.i("URL RESULT","URL RESULT = "+url+query);
                String jsonStr = "";
                try {
                    // Network errors are caught and logged; the task then goes on to parsing with
                    // whatever jsonStr holds.
                    jsonStr = sh.makeServiceCall(url+query,1);
                }catch(Exception e2){
                    e2.printStackTrace();
                }
                Log.i("  first Value","First Value = "+jsonStr);
                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Posts are expected under a "Table" array; each entry must have all eight
                    // string fields, since getString throws on a missing key.
                    JSONArray jsonArr = jsonObject.getJSONArray("Table");

                    for (int index = 0; index < jsonArr.length(); index++) {
                        post = new post_class();

                        JSONObject c = jsonArr.getJSONObject(index);
                        post.setId(c.getString("id"));
                        post.setNick(c.getString("nick"));
                        post.setDesc(c.getString("desc"));
                        post.setImg(c.getString("img"));
                        post.setViews(c.getString("views"));
                        post.setComments(c.getString("comments"));
                        post.setDate(c.getString("date"));
                        post.setTime(c.getString("time"));
                        // If a JSONException stops the loop, posts parsed before the bad entry
                        // stay in classList and are still rendered.
                        classList.add(post);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so inflating and adding rows here is allowed.
            progress.dismiss();
            LinearLayout postsLayout = (LinearLayout)findViewById(R.id.Linear);

            if(classList.size()>0){
                for ( i=0; i < classList.size();i++) {
                    // Overwritten on every row, so after the loop it holds the id of the final
                    // item in this page, e.g. rows 30, 29, 28 leave "28" for the next request.
                    lastPostID = classList.get(i).getId();
                    View v = getLayoutInflater().inflate(R.layout.row_post,null);
                    img = (ImageView)v.findViewById(R.id.img);
                    story = (TextView)v.findViewById(R.id.story);
                    views = (TextView)v.findViewById(R.id.views);
                    comments = (TextView)v.findViewById(R.id.comments);
                    loader.DisplayImage(classList.get(i).getImg(),img);
                    story.setText(classList.get(i).getDesc());
                    comments.setText(classList.get(i).getComments());
                    views.setText(classList.get(i).getViews());
                    txt_nick = (TextView) v.findViewById(R.id.txt_nick);
                    txt_nick.setText(classList.get(i).getNick());
                    // Each row gets its own handler bound to its post, so tapping opens that
                    // post's details.
                    DetailsClickHandler resultHandler = new DetailsClickHandler(MainActivity.this,classList.get(i));
                    v.setOnClickListener(resultHandler);
                    postsLayout.addView(v);
                }
            }
            // Cleared even when the page was empty, so a later scroll to the end will ask again.
            isLoading = false;

        }


    }

    /**
     * Reports the stored registration id for the stored user id to the server; the response is
     * only logged.
     */
    private class SubmitRegID extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Both values come from preferences and are put into the query string without
            // encoding.
            String url= "http://conf.example/mobapps/conf/user/updateRegID.php?id="+Preferences.getID(MainActivity.this)+"&regid="+Preferences.getregID(MainActivity.this);
            ServiceHandler sh = new ServiceHandler();
            Log.i("URL RESULT","URL RESULT = "+url);
            String jsonStr = "";
            try {
                jsonStr = sh.makeServiceCall(url,1);
            }catch(Exception e2){
                e2.printStackTrace();
            }
            Log.i("SJON first Value","First Value = "+jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }


    }

    /**
     * Fetches the logged-in user's profile and shows its picture in the menu header.
     */
    private class GetUserImage extends AsyncTask<Void, Void, Void> {

        int i ;
        String urlc = "http://conf.example/mobapps/conf/user/getUserProfile.php?id=";
        String imgUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user id is appended in onPreExecute, on the UI thread, before the background
            // request starts.
            urlc = urlc+Preferences.getID(MainActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                ServiceHandler sh = new ServiceHandler();
                Log.i("URL RESULT","URL RESULT = "+urlc);
                String jsonStr = "";
                try {
                    jsonStr = sh.makeServiceCall(urlc,1);

                }catch (Exception e2){
                    e2.printStackTrace();
                }
                Log.i("SJON first Value","First Value = "+jsonStr);
                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray jsonArr = jsonObject.getJSONArray("Table");

                    // If the array holds several entries, the last entry's "img" wins; an empty
                    // array leaves imgUrl null.
                    for (int index = 0; index < jsonArr.length(); index++) {

                        JSONObject c = jsonArr.getJSONObject(index);
                        imgUrl = c.getString("img");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a found image URL is stored in preferences and displayed; otherwise the header
            // picture is left unchanged.
            if (imgUrl != null) {
                Preferences.setImg(MainActivity.this,imgUrl);
                loader.DisplayImage(imgUrl,p_img);
            }

        }


    }



    /**
     * Loads the first page of the category at url and replaces the list contents with it.
     */
    private class GetPosts extends AsyncTask<Void, Void, Void> {
        ArrayList<post_class> classList ;
        post_class post = null;
        int i ;
        ImageView img;
        TextView story,views,comments,txt_nick;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and stays up until onPostExecute dismisses it.
            progress = ProgressDialog.show(MainActivity.this, "loading...", "please wait....", true);
            loader = new ImageLoader(MainActivity.this);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {


                classList = new ArrayList<>();
                ServiceHandler sh = new ServiceHandler();
                Log.i("URL RESULT","URL RESULT = "+url);
                String jsonStr = "";
                try {
                    jsonStr = sh.makeServiceCall(url,1);
                }catch(Exception e2){
                    e2.printStackTrace();
                }
                Log.i("  first Value","First Value = "+jsonStr);
                if (jsonStr != null) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray jsonArr = jsonObject.getJSONArray("Table");

                    for (int index = 0; index < jsonArr.length(); index++) {
                        post = new post_class();

                        JSONObject c = jsonArr.getJSONObject(index);
                        post.setId(c.getString("id"));
                        post.setNick(c.getString("nick"));
                        post.setDesc(c.getString("desc"));
                        post.setImg(c.getString("img"));
                        post.setViews(c.getString("views"));
                        post.setComments(c.getString("comments"));
                        post.setDate(c.getString("date"));
                        post.setTime(c.getString("time"));
                        classList.add(post);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.dismiss();
            LinearLayout postsLayout = (LinearLayout)findViewById(R.id.Linear);
            // Clearing first makes this a full reload, unlike GetMorePosts, which only appends.
            postsLayout.removeAllViews();
            if(classList.size()>0){
                for ( i=0; i < classList.size();i++) {
                    // Same rule as in GetMorePosts: the id of the last rendered row becomes the
                    // paging cursor.
                    lastPostID = classList.get(i).getId();
                    View v = getLayoutInflater().inflate(R.layout.row_post,null);
                    img = (ImageView)v.findViewById(R.id.img);
                    story = (TextView)v.findViewById(R.id.story);
                    views = (TextView)v.findViewById(R.id.views);
                    comments = (TextView)v.findViewById(R.id.comments);
                    loader.DisplayImage(classList.get(i).getImg(),img);
                    story.setText(classList.get(i).getDesc());
                    comments.setText(classList.get(i).getComments());
                    views.setText(classList.get(i).getViews());
                    txt_nick = (TextView) v.findViewById(R.id.txt_nick);
                    txt_nick.setText(classList.get(i).getNick());
                    DetailsClickHandler resultHandler = new DetailsClickHandler(MainActivity.this,classList.get(i));
                    v.setOnClickListener(resultHandler);
                    postsLayout.addView(v);
                }
            }
            // Paging by scroll becomes possible once the first page has been handled, even if it
            // was empty.
            isLoading = false;

        }


    }

}
