/*
 * Runs the app as a user would, with no assertions: it starts a ShopStub server on a free port and
 * points the app at it through the URL_IBShop_Link property. It then builds the launcher activity
 * from the manifest's launch intent and keeps building whichever activity the current one starts
 * until none starts within about five seconds. The last screen's visible texts are printed, and
 * the screen is drawn into target/screenshot.png. The native graphics mode makes Robolectric draw
 * real pixels into the bitmap.
 */
package com.shop.ibshop.ibshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopstub.ShopStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the shop stand-in, launches the
 * manifest's launcher activity under Robolectric, follows the screens it opens, then prints the
 * screen that shows with its visible texts and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; url carries the one chosen.
        ShopStub stub = new ShopStub(0);
        System.setProperty("URL_IBShop_Link", stub.url);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Earlier screens are left as they are, never paused or destroyed, when the next one is
        // built.
        for (Intent next; (next = nextScreen(screen)) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Showing " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/screenshot.png");
        stub.stop();
    }

    /** The screen this one opens within five seconds, or null. */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        // Up to 500 rounds of a looper idle and a 10 ms sleep, about five seconds in all.
        for (int waited = 0; waited < 500; waited++) {
            // With a condition that is already true, waitFor only runs the main looper once and
            // returns.
            ShopTest.waitFor(() -> true);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty TextView prints its hint in parentheses, or "(null)" when it has no hint.
            String shown = textView.getText().length() > 0 ? textView.getText().toString() : "(" + textView.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                printTexts(((ViewGroup) view).getChildAt(index));
            }
        }
    }
}
