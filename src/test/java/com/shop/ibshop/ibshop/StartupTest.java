package com.shop.ibshop.ibshop;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartupTest extends ShopTest {

    @Test
    public void firstStartOpensLoginScreenWithVersion() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("نسخه 1.7.4", text(main, R.id.txt_Verjhon_Login));
    }
}
