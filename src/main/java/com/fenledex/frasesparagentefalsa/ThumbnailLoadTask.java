package com.fenledex.frasesparagentefalsa;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail from the assets in the background, scaled down to about the size of its
 * grid cell, caches it, and shows it in the cell unless the cell was rebound meanwhile.
 */
public final class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        // The size is 0 without layout params. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are also
        // not positive, and in all three cases the image is decoded unscaled.
        this.size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        AssetManager assets = imageView.getContext().getAssets();
        try {
            // The bounds are read first to choose the largest power of two that keeps the image at
            // least the cell's size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(assets, options);
            options.inSampleSize = 1;
            // Example: a 400x300 image in a 100 px cell stops at 2, since 400/4 >= 100 but 300/4 <
            // 100, giving 200x150.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            // Turned off again so that the second pass returns pixels instead of bounds only.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(assets, options);
            // decodeStream gives null for data it cannot decode, and a null result is neither
            // cached nor shown.
            return bitmap != null ? new BitmapDrawable(imageView.getResources(), bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(AssetManager assets, BitmapFactory.Options options) throws IOException {
        // Each pass opens the asset afresh, because the bounds pass has consumed the previous
        // stream.
        InputStream in = assets.open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // The thumbnail is cached even when the cell has moved on, so the next bind of this path
        // is a cache hit.
        BitmapCache.getInstance(imageView.getContext()).cache.put(path, drawable);
        // The tag holds the path the cell was last bound to; any other value means the cell was
        // rebound meanwhile.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
