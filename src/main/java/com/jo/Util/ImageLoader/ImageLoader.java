package com.jo.Util.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    /** The callers hand in their screen; loading needs nothing from it. */
    public ImageLoader(Context context) {
    }

    /** Fetches url off the main thread and shows it on imageView; an empty or failing url leaves the view as it was. */
    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null || url.length() == 0) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... arg0) {
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } catch (Exception e) {
                    Log.e("ImageLoader", "cannot load " + url, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
