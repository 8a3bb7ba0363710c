package com.shop.ibshop.ibshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import shopstub.ShopStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the shop stand-in on this machine: one stand-in for the JVM, its data
 * reloaded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    static ShopStub stub;

    @Before
    public void startShop() throws Exception {
        if (stub == null) {
            stub = new ShopStub(0);
            System.setProperty("URL_IBShop_Link", stub.url);
        } else {
            stub.reload();
        }
    }

    /** Lets the main looper run, with the app's network threads, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper and the app's network threads run for a while, as a user waits. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Opens the screen while the shop holds its reply, leaves it before the reply comes, and checks
     * that its loading dialog went with it and nothing showed after.
     */
    static void leaveWhileLoading(Class<? extends Activity> type) {
        Dialog loading;
        synchronized (stub) {
            ActivityController<? extends Activity> leaving = Robolectric.buildActivity(type).setup();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            leaving.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
        settle(300);
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    /** Waits for the activity to start another one, checks its class and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** What the framework does on the frame after a scroll: tells the view's scroll listeners. */
    static void scrolled(View view) {
        try {
            Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
            dispatch.setAccessible(true);
            dispatch.invoke(view.getViewTreeObserver());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a new dialog to show and returns it. */
    static Dialog dialogAfter(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen and returns the dashboard it opens. */
    static DashboardActivity login(String userName, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.txtUserName)).setText(userName);
        ((TextView) main.findViewById(R.id.txtUserPass)).setText(password);
        main.findViewById(R.id.btnLogin).performClick();
        return next(main, DashboardActivity.class);
    }

    /** Opens a screen from the dashboard's button. */
    static <T extends Activity> T open(DashboardActivity dashboard, int button, Class<T> type) {
        dashboard.findViewById(button).performClick();
        return next(dashboard, type);
    }
}
