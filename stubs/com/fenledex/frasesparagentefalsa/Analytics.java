/*
 * Stand-in for the analytics service, which is not rebuilt here: each event is logged.
 */
package com.fenledex.frasesparagentefalsa;

import android.util.Log;

public final class Analytics {

    public static void trackEvent(String category, String action, String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
