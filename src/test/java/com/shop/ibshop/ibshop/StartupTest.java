/*
 * Checks how Splash_Activity starts: a first start opens MainActivity showing the version. With no
 * network it shows a dialog whose exit button finishes the splash and whose OK retries. A saved
 * login leads to DashboardActivity only while the server still accepts the saved token, and a
 * refused token also empties the saved fund list.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends ShopTest {

    @Test
    public void firstStartOpensLoginScreenWithVersion() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("نسخه 1.7.4", text(main, R.id.txt_Verjhon_Login));
    }

    @Test
    public void startWithoutNetworkOffersRetryAndExit() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network is set rather than none, and the splash treats it as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        Splash_Activity leaving = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Dialog reload = ShadowDialog.getLatestDialog();
        assertEquals("خطای دسترسی به اینترنت لطفاً ابتدا وضعیت اینترنت خود را بررسی نمایید", text(reload, R.id.txtComment_Warning));
        reload.findViewById(R.id.btnExiteApp).performClick();
        assertTrue(leaving.isFinishing());

        Splash_Activity retrying = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // The network comes back before OK is pressed, so the retry goes on to MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        next(retrying, MainActivity.class);
    }

    @Test
    public void savedLoginChecksTokenWithShop() {
        // The login saves the token that the following splash starts check with the server.
        login("ali", "1234");
        SharedPreferences funds = RuntimeEnvironment.getApplication().getSharedPreferences("SandoghList", 0);
        // After a check the server accepts, the saved fund list is unchanged.
        funds.edit().putString("SandoghNames", "[[\"x\",1,\"t\",1,\"i\",true]]").commit();
        next(Robolectric.buildActivity(Splash_Activity.class).setup().get(), DashboardActivity.class);
        assertEquals("[[\"x\",1,\"t\",1,\"i\",true]]", funds.getString("SandoghNames", ""));

        Splash_Activity waiting;
        // The server is held unanswered for 2.6 seconds while the splash starts; once it answers,
        // the splash still reaches the dashboard.
        synchronized (stub) {
            waiting = Robolectric.buildActivity(Splash_Activity.class).setup().get();
            settle(2600);
        }
        next(waiting, DashboardActivity.class);

        // The server's CheckToken does not know this token, so the splash returns to MainActivity
        // and the saved fund list is emptied.
        RuntimeEnvironment.getApplication().getSharedPreferences("userlog", 0).edit().putString("Token", "expired").commit();
        next(Robolectric.buildActivity(Splash_Activity.class).setup().get(), MainActivity.class);
        assertEquals("", funds.getString("SandoghNames", null));
    }
}
