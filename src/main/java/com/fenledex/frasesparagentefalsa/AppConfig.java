package com.fenledex.frasesparagentefalsa;

import android.content.Context;

/**
 * The app's configuration.
 */
public final class AppConfig {

    /**
     * @return the index of the gallery that the app shows, as in the asset folder gallery_0
     */
    public static int getGalleryIndex(Context context) {
        // Fixed at 0, which matches the gallery_0 asset folder that the photo paths use.
        return 0;
    }
}
