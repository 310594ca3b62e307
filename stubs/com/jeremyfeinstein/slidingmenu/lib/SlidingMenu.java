// Small working replacement for the SlidingMenu library, with the members MainActivity calls:
// the menu layout is put beside the activity's content, hidden, and toggle shows and hides it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final Activity activity;
    private ViewGroup content;
    private View menu;
    private int behindOffset;

    public SlidingMenu(Activity activity) {
        this.activity = activity;
    }

    /** Only LEFT is used: the menu comes in from the left. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float degree) {
    }

    /** How much of the content stays visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = activity.getResources().getDimensionPixelSize(resId);
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        content = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public void setMenu(int layoutResId) {
        menu = activity.getLayoutInflater().inflate(layoutResId, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        menu.setVisibility(View.GONE);
        content.addView(menu, params);
    }

    public void toggle() {
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
