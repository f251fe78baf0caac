package com.fenledex.frasesparagentefalsa;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The base Activity of the app's screens.
 * It sets the content view through the setContentView() hook, shows the action bar with its title
 * and the Up button when the parent screen can be reached, and loads ads once the screen is up.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This hook runs before the action bar setup, so subclasses can call findViewById right
        // after super.onCreate.
        setContentView();

        ActionBar actionBar = getActionBar();
        // getActionBar() is null when the theme has no action bar; showing Up and hiding are then
        // both skipped.
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Up shows only when the first parent class loads and is not this screen, so the
                // gallery itself gets no Up.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }

        // Ads are loaded after the screen has been laid out.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /**
     * Up navigation: starts the parent screen, the first class of getParentClassNamesArray().
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, and only while a parent is reachable; other items, and a
        // class that fails to load, fall through to super.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // Index 0 exists and loads here, because isParentReachable has just checked the
                // same array.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // CLEAR_TOP returns to the parent already on the back stack, finishing the screens
                // above it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.startActivity(this, intent);
                return true;
            } catch (ClassNotFoundException e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return new ParentNavigationHelper().isParentReachable(this, "material");
    }

    /**
     * Hook for subclasses. It is empty here, so a screen that does not override it loads no ads.
     */
    public void onDelayedAdLoad() {
    }

    /** Sets the layout of the screen; called from onCreate. */
    protected abstract void setContentView();

    /** The class names of the parent screens, the first one being the Up target. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean isDetailActivity();

    /**
     * Decides whether the parent screen of an activity can be navigated to.
     */
    public static class ParentNavigationHelper {

        /**
         * @return true when the activity's parent array names a class that loads and is not the
         *         activity's own
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            if (parents == null || parents.length == 0) {
                return false;
            }
            try {
                // A parent naming this activity's own class would lead Up back to itself, so it
                // counts as unreachable.
                return Class.forName(parents[0]) != activity.getClass();
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }
}
