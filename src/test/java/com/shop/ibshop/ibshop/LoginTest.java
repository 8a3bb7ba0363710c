/*
 * Robolectric tests of the login screen and what follows it. They cover a login that saves the
 * user and opens the dashboard, refused and empty logins, update offers by app version, and
 * password recovery by SMS. They also cover the screen's links and clear icons, the dashboard
 * buttons, and the parsers for login, token and reset replies. loginScreen builds a fresh
 * MainActivity and types the credentials without pressing login, so each test chooses when to
 * click.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.shop.ibshop.ibshop.Model.CheckTokenModle;
import com.shop.ibshop.ibshop.Model.LoginModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.Variables.ListVariables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ShopTest {

    private static MainActivity loginScreen(String userName, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.txtUserName)).setText(userName);
        ((TextView) main.findViewById(R.id.txtUserPass)).setText(password);
        return main;
    }

    @Test
    public void loginSavesUserAndOpensDashboardWithName() {
        MainActivity main = loginScreen("ali", "1234");
        main.findViewById(R.id.btnLogin).performClick();
        // The progress layout is visible right after the click, before the reply arrives.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutProgress).getVisibility());
        DashboardActivity dashboard = next(main, DashboardActivity.class);

        // The dashboard label shows the full name saved under "FNameLName" by the login.
        assertEquals("علی رضایی", text(dashboard, R.id.txtUserName_Dashboard));
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userlog", 0);
        assertEquals("true", user.getString("statelogin", ""));
        assertEquals("ali", user.getString("UserName", ""));
        assertEquals("1234", user.getString("UserPass", ""));
        // LinkURL holds the service URL from the reply, the stub address followed by "svc".
        assertEquals(stub.url + "svc", user.getString("LinkURL", ""));
        // Only the token's length, 36, is asserted, not its value.
        assertEquals(36, user.getString("Token", "").length());
    }

    @Test
    public void refusedLoginShowsWarnings() {
        MainActivity main = loginScreen("ali", "wrong");
        main.findViewById(R.id.btnLogin).performClick();
        // dialogAfter(null) takes the first dialog shown; after a refusal the progress layout goes
        // back to GONE.
        Dialog warning = dialogAfter(null);
        assertEquals("نام کاربری یا رمز عبور اشتباه است", text(warning, R.id.txtComment_Warning));
        assertEquals(View.GONE, main.findViewById(R.id.layoutProgress).getVisibility());

        ((TextView) main.findViewById(R.id.txtUserPass)).setText("");
        main.findViewById(R.id.btnLogin).performClick();
        assertEquals("لطفاً نام کاربری یا رمز ورود را وارد نمایید", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
        // An empty password is caught with a warning, and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateOffersAtLogin() {
        // Str_Verjhon is shared static state, so the finally block restores "1.7.4" for the other
        // tests, such as the about screen check of version 1.7.4, whatever the order of the tests.
        try {
            // Version 1.6.5 gets an optional offer whose download button opens the store page and
            // whose login button goes on to the dashboard.
            ListVariables.Str_Verjhon = "1.6.5";
            MainActivity main = loginScreen("ali", "1234");
            main.findViewById(R.id.btnLogin).performClick();
            Dialog offer = dialogAfter(null);
            offer.findViewById(R.id.btn_Download).performClick();
            assertEquals("market://details?id=com.shop.ibshop.ibshop", shadowOf(main).getNextStartedActivity().getDataString());
            // A second click brings a fresh offer dialog, and its login button continues to the
            // dashboard.
            main.findViewById(R.id.btnLogin).performClick();
            dialogAfter(offer).findViewById(R.id.btn_Login).performClick();
            next(main, DashboardActivity.class);

            // Version 1.5.0 gets a forced warning that the app is too old instead of the optional
            // offer.
            ListVariables.Str_Verjhon = "1.5.0";
            MainActivity old = loginScreen("ali", "1234");
            old.findViewById(R.id.btnLogin).performClick();
            Dialog forced = dialogAfter(ShadowDialog.getLatestDialog());
            assertEquals("نسخه نرم افزار شما قدیمی است، لطفاً نسخه جدید را نصب نمایید", text(forced, R.id.txtComment_Warning_DOWNLOAD));
        } finally {
            ListVariables.Str_Verjhon = "1.7.4";
        }
    }

    @Test
    public void recoverPassword() {
        MainActivity main = loginScreen("", "");
        main.findViewById(R.id.txt_ResetPass).performClick();
        Dialog recovery = ShadowDialog.getLatestDialog();
        recovery.findViewById(R.id.btnAcceptResetPass).performClick();
        // Submitting empty recovery fields shows a warning asking for the username or mobile
        // number.
        assertEquals("لطفاً نام کاربری یا شماره موبایل را وارد نمایید", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));

        ((TextView) recovery.findViewById(R.id.txtUserNameRecovery)).setText("ali");
        ((TextView) recovery.findViewById(R.id.txtUserPhoneRecovery)).setText("09120000000");
        recovery.findViewById(R.id.btnAcceptResetPass).performClick();
        Dialog error = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("نام کاربری و شماره موبایل با هم مطابقت ندارند", text(error, R.id.txtComment_Warning));
        error.findViewById(R.id.btnOK).performClick();
        // Closing the mismatch error leaves the recovery dialog open so the user can correct the
        // number.
        assertTrue(recovery.isShowing());

        ((TextView) recovery.findViewById(R.id.txtUserPhoneRecovery)).setText("09121234567");
        recovery.findViewById(R.id.btnAcceptResetPass).performClick();
        Dialog done = dialogAfter(error);
        assertEquals("رمز عبور جدید به شماره موبایل شما پیامک شد", text(done, R.id.txtComment_Warning));
        done.findViewById(R.id.btnOK).performClick();
        // Only a matching username and mobile number closes the recovery dialog after its
        // confirmation.
        assertFalse(recovery.isShowing());

        // The stub records the SMS sent to each number; the six-digit password found in it must
        // then log in.
        Matcher password = Pattern.compile("\\d{6}").matcher(stub.sms.get("09121234567"));
        assertTrue(password.find());
        login("ali", password.group());
    }

    @Test
    public void linksOpenBrowserAndClearIconsEmptyFields() {
        MainActivity main = loginScreen("", "");
        // The links and addresses arrays are paired by index, and each click must start
        // ACTION_VIEW with the address at the same position.
        int[] links = {R.id.txt_ibshop, R.id.imgLinkSahra, R.id.imgLinkArman, R.id.txt_LinkRegister};
        String[] addresses = {stub.url, "http://www.software-house.example/", "http://www.partner-company.example/",
                "https://store.example/Account/NewAccount"};
        for (int index = 0; index < links.length; index++) {
            main.findViewById(links[index]).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(addresses[index], browser.getDataString());
        }

        TextView userName = main.findViewById(R.id.txtUserName);
        View clear = main.findViewById(R.id.imgclearusername);
        // The username clear icon is hidden while the field is empty, appears once text is typed,
        // and hides again after clearing it.
        assertEquals(View.GONE, clear.getVisibility());
        userName.setText("ali");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", userName.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        ((TextView) main.findViewById(R.id.txtUserPass)).setText("1");
        main.findViewById(R.id.imgclearpass).performClick();
        assertEquals("", ((TextView) main.findViewById(R.id.txtUserPass)).getText().toString());
    }

    @Test
    public void dashboardOpensEachScreen() {
        DashboardActivity dashboard = login("ali", "1234");
        // These arrays mirror DashboardActivity's own pairs; getNextStartedActivity takes each
        // started intent in turn, so click order and array order must match.
        int[] buttons = {R.id.btnProducts, R.id.btnDarais, R.id.btnReport_Hesabdari, R.id.btnReport_Request,
                R.id.btnReport_Sefareshat, R.id.btnReport_Variz, R.id.btnMessage_List, R.id.btnUser_Account_Info,
                R.id.btnChange_PassWord, R.id.btnAboutMe, R.id.btnCall_Me};
        Class<?>[] screens = {Products.class, Darais.class, Report_Hesabdari.class, Report_Request.class,
                Report_Sefareshat.class, Report_Variz.class, Message_List.class, User_Account_Info.class,
                Change_PassWord.class, AboutMe.class, Call_Me.class};
        for (int index = 0; index < buttons.length; index++) {
            dashboard.findViewById(buttons[index]).performClick();
            assertEquals(screens[index].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loginParserReadsEachReplyShape() {
        // An accepted reply is an array with the token at index 0 and a nested array at index 6
        // whose index 1 is the service URL; both flags come out true and the update link stays "".
        LoginModel accepted = JSONParser.loginJsonParser("[\"tok\",\"7\",\"نام\",\"r\",\"\",\"true\",[\"\",\"http://s/svc\",\"\",\"\",\"\",\"\"]]");
        assertTrue(accepted.ActiveLogin && accepted.LinkActive_Verjhon);
        assertEquals("tok", accepted.getToken());
        assertEquals("http://s/svc", accepted.getServiceURL());
        assertEquals("", accepted.LinkNewVerjhonForDownlad);

        // An ex object sets both flags false, keeps the message, and copies updateUrl into
        // LinkNewVerjhonForDownlad, which stays "" when the key is absent.
        LoginModel refused = JSONParser.loginJsonParser("{\"ex\":\"no\",\"updateUrl\":\"http://u\"}");
        assertFalse(refused.ActiveLogin || refused.LinkActive_Verjhon);
        assertEquals("no", refused.get_ex_Message());
        assertEquals("http://u", refused.LinkNewVerjhonForDownlad);

        LoginModel withoutLink = JSONParser.loginJsonParser("{\"ex\":\"no\"}");
        assertEquals("", withoutLink.LinkNewVerjhonForDownlad);
        assertEquals("no", withoutLink.get_ex_Message());
        // An array too short to read, and JSON that does not parse, both give null.
        assertNull(JSONParser.loginJsonParser("[\"tok\"]"));
        assertNull(JSONParser.loginJsonParser("{"));
    }

    @Test
    public void tokenAndResetParsersKeepStatusAndMessage() {
        // CheckToken needs Ex: without Status the model keeps a null Status and the Ex text, while
        // without Ex the whole result is null.
        CheckTokenModle token = JSONParser.CheckToken("{\"Status\":\"true\",\"Token\":\"t\",\"Ex\":\"\"}");
        assertEquals("true", token.Status);
        CheckTokenModle noStatus = JSONParser.CheckToken("{\"Ex\":\"bad\"}");
        assertNull(noStatus.Status);
        assertEquals("bad", noStatus.Ex);
        assertNull(JSONParser.CheckToken("{\"Status\":\"true\"}"));

        // ResetPassword uses the same prefix scheme as ChangePassUser: "1" plus Message, "0" plus
        // ex, and null for a reply such as an empty array.
        assertEquals("1sent", JSONParser.ResetPassword("{\"Message\":\"sent\"}"));
        assertEquals("0bad", JSONParser.ResetPassword("{\"ex\":\"bad\"}"));
        assertNull(JSONParser.ResetPassword("[]"));
    }
}
