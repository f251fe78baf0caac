/*
 * Launches the gallery in Robolectric through the shared test helper, then prints the action bar
 * title and the content view tree. Each line of the tree is indented by depth. It gives the class
 * name, the resource entry name when the view has an id, the size, a hidden mark when the view is
 * not visible, and for image views whether a drawable is set.
 */
package com.fenledex.frasesparagentefalsa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric, and prints what the screen shows. Run by name
 * (see README.md); the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGallery {

    @Test
    public void start() throws Exception {
        Gallery216281 activity = Gallery216281Test.startGallery();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id report View.NO_ID, which is -1, so the check skips a resource lookup
        // that would fail for them.
        String id = view.getId() > 0 ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        String line = indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden");
        if (view instanceof ImageView) {
            line += ((ImageView) view).getDrawable() != null ? " image: drawn" : " image: none";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            // Recurses depth-first, adding two spaces of indent per level, so children are printed
            // right under their parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
