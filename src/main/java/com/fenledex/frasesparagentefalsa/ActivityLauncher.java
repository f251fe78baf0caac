/*
 * Funnels screen starts through one static call that hands the intent to the given activity.
 */
package com.fenledex.frasesparagentefalsa;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
