/*
 * Extends ScrollView so a listener hears whenever a scroll change leaves the bottom of the content
 * in view. The check runs on every scroll change, so the callback can fire many times while the
 * user stays at or keeps pushing against the bottom.
 */
package com.jo.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener when a scroll reaches the bottom of its content. */
public class CustomScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollEnded(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The bottom counts as reached when the last child's bottom edge is within the visible
        // window. For example, content 1500 tall in a view 600 tall scrolled to y=900 gives 1500
        // <= 600 + 900, so it fires. Nothing happens with no listener or no child.
        if (scrollViewListener != null && getChildCount() > 0
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() + y) {
            scrollViewListener.onScrollEnded(this, x, y, oldx, oldy);
        }
    }
}
