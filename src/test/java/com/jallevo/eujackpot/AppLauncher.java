/*
 * Runs the app's main activity once under Robolectric with the stub draws server behind it, prints
 * what the start screen shows and saves a picture of it. Native graphics mode makes drawing
 * produce real pixels in the bitmap, which the PNG written at the end relies on.
 */
package com.jallevo.eujackpot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.DrawsServer;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest): starts
 * the stub draws server, launches MainActivityFragment under Robolectric, prints the toolbar title
 * and the texts on the screen, and writes a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        DrawsServer server = DrawsServer.start(0);
        // The app under test reaches the stub server through this property.
        System.setProperty("draws.server.url", server.getUrl());
        System.out.println("Draws server: " + server.getUrl());
        try {
            ActivityController<MainActivityFragment> controller = Robolectric.buildActivity(MainActivityFragment.class).setup();
            // Runs the work the activity posted during start-up, so the texts printed below
            // include what it sets afterwards.
            ShadowLooper.idleMainLooper();
            MainActivityFragment activity = controller.get();
            View root = activity.getWindow().getDecorView();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println("Title: " + toolbar.getTitle());
            printTexts(root);
            // A fixed 480 by 800 layout matches the bitmap's size, so the whole screen is drawn
            // into it.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/app-start.png");
            // Creates the target folder if it is missing, so the stream can open the file.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            // Stops the server even when launching or drawing throws.
            server.stop();
        }
    }

    /** Prints the text of every shown TextView under the view. */
    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the output lists only text that is actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
