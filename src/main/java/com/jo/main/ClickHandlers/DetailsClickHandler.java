/*
 * Click handler that opens DetailsActivity for one post, passing the post object it was built
 * with.
 */
package com.jo.main.ClickHandlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jo.main.Activities.DetailsActivity;
import com.jo.main.models.post_class;

public class DetailsClickHandler implements View.OnClickListener {
    Activity act;
    post_class post;

    public DetailsClickHandler(Activity act, post_class post) {
        this.act = act;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(act, DetailsActivity.class);
        // post_class is Serializable, which lets the whole post ride in the intent under the key
        // "post".
        i.putExtra("post", post);
        act.startActivity(i);
    }
}
