/*
 * Stand-in for the ad service, which is not rebuilt here: no ad is served, so the ad container
 * is hidden.
 */
package com.fenledex.frasesparagentefalsa;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
