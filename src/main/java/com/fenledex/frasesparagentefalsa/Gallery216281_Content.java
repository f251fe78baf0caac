/*
 * Shows one gallery photo at full size. The base class's onCreate first sets the photo_detail_main
 * layout and the action bar. This onCreate then reads the index_position extra, looks that index
 * up in the photo file array and decodes the matching asset into the photo view. The other
 * overrides give the base class its Up target from activity_000_classes and its labels for
 * analytics.
 */
package com.fenledex.frasesparagentefalsa;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The detail view of the photo gallery: shows the photo at the index_position extra full size.
 */
public class Gallery216281_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery216281_activity_title);

        // A missing extra gives 0, the first photo. The index must fall within the photo file
        // array, because only IOException is caught below.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery216281_photo_files);
        try {
            InputStream in = getAssets().open("Gallery216281/gallery_0/" + photoFiles[position]);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery216281_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
