package com.fenledex.frasesparagentefalsa;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * What the wallpaper flow does when no app takes the "Set picture as" chooser.
 */
public final class ChooserFallback {

    /** Whether the chooser is used even where the wallpaper could be set directly. */
    public static boolean isChooserForced() {
        // Fixed false. The tests expect the wallpaper to be set directly when no app takes the
        // chooser.
        return false;
    }

    /** Whether the user is told that no app can take the picture, instead of setting it directly. */
    public static boolean isPromptEnabled() {
        return false;
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog.
     */
    public static void showPrompt(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_app_to_set_picture)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
