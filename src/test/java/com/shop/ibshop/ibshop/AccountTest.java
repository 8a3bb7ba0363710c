/*
 * Robolectric tests of the account screens opened from the dashboard: account info tabs, password
 * change, about-us and contact, plus the JSON parsers behind them. Each test logs in with the
 * inherited login helper, opens a screen by clicking its dashboard button, and uses waitFor until
 * loading settles before asserting. The fragments expose their views through static fields, so
 * assertions read OneFragment through FourFragment directly, and those fields always point at the
 * views made last. The users "ali", "sara" and "support" get different replies from the shared
 * stub, which the assertions rely on.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.shop.ibshop.ibshop.Model.AboutMeModel;
import com.shop.ibshop.ibshop.Model.ContactusModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTest {

    /**
     * Returns once the most recent dialog, the loading one, is no longer showing, so the tabs'
     * fields have been filled.
     */
    private static User_Account_Info accountInfo(String userName, String password) {
        User_Account_Info screen = open(login(userName, password), R.id.btnUser_Account_Info, User_Account_Info.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /**
     * Switches the pager without animation, so the page is selected at once, then calls waitFor
     * with a condition that is already met so the page can settle before the static fragment
     * fields are read.
     */
    private static void showTab(User_Account_Info screen, int tab) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(tab, false);
        waitFor(() -> true);
    }

    /**
     * Tabs 0 and 1 are checked without switching because a ViewPager by default keeps one page on
     * each side of the current one, while tabs 2 and 3 need showTab first. The disabled fields
     * show that the info is read-only.
     */
    @Test
    public void accountInfoFillsAllTabs() {
        User_Account_Info screen = accountInfo("ali", "1234");
        assertEquals("مرد", OneFragment.txtJensiat_Acount.getText().toString());
        assertEquals("0012345678", OneFragment.txtCodeMeli_Acount.getText().toString());
        assertEquals("12-ب-345678", OneFragment.txtSeriShSh_Acount.getText().toString());
        assertFalse(OneFragment.txtFName_Acount.isEnabled());
        assertEquals("لیسانس", TwoFragment.txtMaghta_Acount.getText().toString());
        showTab(screen, 2);
        assertEquals("ali@mail.example", ThreeFragment.txtEmail_Acount.getText().toString());
        assertFalse(ThreeFragment.txtEmail_Acount.isEnabled());
        showTab(screen, 3);
        // One list_bank row is added per account in reply order; ali has two, a savings account
        // then a current account.
        assertEquals(2, FourFragment.List_Bank.getChildCount());
        assertEquals("پس انداز", ((TextView) FourFragment.List_Bank.getChildAt(0).findViewById(R.id.txt_TypeHesab_Acount)).getText().toString());
        assertEquals("جاري", ((TextView) FourFragment.List_Bank.getChildAt(1).findViewById(R.id.txt_TypeHesab_Acount)).getText().toString());
    }

    @Test
    public void userWithoutBankAccountsSeesTabsFilledWhenMadeAgain() {
        DashboardActivity dashboard = login("sara", "abcd");
        User_Account_Info screen = open(dashboard, R.id.btnUser_Account_Info, User_Account_Info.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        showTab(screen, 3);
        // A user with no bank accounts gets an empty list with no child rows.
        assertEquals(0, FourFragment.List_Bank.getChildCount());

        // Opened again, the tabs' views are made anew from the loaded info, here while the reply fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("userlog", 0).edit().putString("Token", "expired").commit();
        open(dashboard, R.id.btnUser_Account_Info, User_Account_Info.class);
        // Waits until the newest dialog is the warning, recognised by its txtComment_Warning view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtComment_Warning) != null);
        assertEquals("اشکال در دریافت اطلاعات", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
        assertEquals("سارا", OneFragment.txtFName_Acount.getText().toString());
        assertEquals("زن", OneFragment.txtJensiat_Acount.getText().toString());
        assertEquals("مدیریت", TwoFragment.txtReshte_Acount.getText().toString());
    }

    /**
     * Codes with no label map to "", as Sex(0) and BankAccountType(3) do in accountLabels, so the
     * labels come out empty and never show text like "null".
     */
    @Test
    public void codesTheUserNeverSetShowEmptyLabels() {
        User_Account_Info screen = accountInfo("support", "s3cret");
        assertEquals("", OneFragment.txtJensiat_Acount.getText().toString());
        assertEquals("واحد", OneFragment.txtFName_Acount.getText().toString());
        showTab(screen, 3);
        assertEquals("بانک تجارت", ((TextView) FourFragment.List_Bank.getChildAt(0).findViewById(R.id.txt_BankName_Acount)).getText().toString());
        assertEquals("", ((TextView) FourFragment.List_Bank.getChildAt(0).findViewById(R.id.txt_TypeHesab_Acount)).getText().toString());
    }

    /**
     * The check that the loading dialog closes lives in the inherited leaveWhileLoading.
     */
    @Test
    public void leavingWhileLoadingClosesTheLoadingDialog() {
        login("ali", "1234");
        leaveWhileLoading(User_Account_Info.class);
    }

    /**
     * Sex(1) is "woman" and 0 has no label; Get_Grade runs from 1, doctorate and above, to 7, no
     * education; BankAccountType knows 101 short-term and 102 long-term, and any other code, such
     * as 3, gives "".
     */
    @Test
    public void accountLabels() {
        assertEquals("زن", User_Account_Info.Sex(1));
        assertEquals("", User_Account_Info.Sex(0));
        assertEquals("دکترا و بالاتر", User_Account_Info.Get_Grade(1));
        assertEquals("سیکل", User_Account_Info.Get_Grade(6));
        assertEquals("بدون تحصیلات", User_Account_Info.Get_Grade(7));
        assertEquals("کوتاه مدت", User_Account_Info.BankAccountType(101));
        assertEquals("بلند مدت", User_Account_Info.BankAccountType(102));
        assertEquals("", User_Account_Info.BankAccountType(3));
    }

    /**
     * Types the old, new and repeated password into the form and submits it with the change
     * button.
     */
    private static void changePassword(Change_PassWord screen, String old, String password, String repeat) {
        ((TextView) screen.findViewById(R.id.txtPrePass)).setText(old);
        ((TextView) screen.findViewById(R.id.txtNewPass)).setText(password);
        ((TextView) screen.findViewById(R.id.txtReNewPass)).setText(repeat);
        screen.findViewById(R.id.btnChangePassWordUser).performClick();
    }

    @Test
    public void changePasswordLogsOutAndNewPasswordWorks() {
        // Seeds a cached about-us reply so the test can see that a successful change clears it.
        RuntimeEnvironment.getApplication().getSharedPreferences("aboutus", 0).edit().putString("aboutus1", "[\"t\",\"i\",\"c\"]").commit();
        Change_PassWord screen = open(login("ali", "1234"), R.id.btnChange_PassWord, Change_PassWord.class);
        // A wrong old password is refused first, then a repeat that differs from the new password.
        changePassword(screen, "4321", "5678", "5678");
        assertEquals("کلمه عبور قبلی نادرست می باشد", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
        changePassword(screen, "1234", "5678", "8765");
        assertEquals("کلمه عبور با تکرار کلمه عبور یکسان نمی باشد", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));

        // A two-character password passes both of those checks but is refused in a further dialog
        // saying the new password needs at least 4 characters.
        changePassword(screen, "1234", "12", "12");
        Dialog refused = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("رمز عبور جدید باید حداقل ۴ حرف و با تکرار آن یکسان باشد", text(refused, R.id.txtComment_Warning));
        refused.findViewById(R.id.btnOK).performClick();

        changePassword(screen, "1234", "5678", "5678");
        Dialog changed = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("رمز عبور با موفقیت تغییر کرد", text(changed, R.id.txtComment_Warning));
        changed.findViewById(R.id.btnOK).performClick();
        // Accepting the success dialog leads to the login screen, with the saved state set to
        // "false" and the about-us cache emptied.
        next(screen, MainActivity.class);
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userlog", 0);
        assertEquals("false", user.getString("statelogin", ""));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("aboutus", 0).getString("aboutus1", null));

        // After the change, logging in with the new password works and the old password "1234" is
        // refused.
        login("ali", "5678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.txtUserName)).setText("ali");
        ((TextView) main.findViewById(R.id.txtUserPass)).setText("1234");
        main.findViewById(R.id.btnLogin).performClick();
        assertEquals("نام کاربری یا رمز عبور اشتباه است", text(dialogAfter(ShadowDialog.getLatestDialog()), R.id.txtComment_Warning));
    }

    @Test
    public void aboutUsIsLoadedOnceThenCached() {
        DashboardActivity dashboard = login("ali", "1234");
        AboutMe about = open(dashboard, R.id.btnAboutMe, AboutMe.class);
        waitFor(() -> text(about, R.id.txt_Title).length() > 0);
        assertEquals("درباره آی بی شاپ", text(about, R.id.txt_Title));
        assertEquals("آی بی شاپ فروشگاه آنلاین واحدهای صندوق های سرمایه گذاری است.", text(about, R.id.txt_Content));
        assertEquals("نسخه 1.7.4", text(about, R.id.txt_Verjhen));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second opening can only show the title from the cached copy,
        // and it is read right away without waitFor.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AboutMe cached = open(dashboard, R.id.btnAboutMe, AboutMe.class);
        assertEquals("درباره آی بی شاپ", text(cached, R.id.txt_Title));
    }

    @Test
    public void contactUsShowsAndOpensPhoneMailAndMap() {
        Call_Me contact = open(login("ali", "1234"), R.id.btnCall_Me, Call_Me.class);
        waitFor(() -> text(contact, R.id.txtTell).length() > 0);
        assertEquals("تهران، خیابان ولیعصر، پلاک ۱۲۰", text(contact, R.id.txtAddress));
        assertEquals("info@ibshop.example", text(contact, R.id.txtEmail));

        // The phone label starts ACTION_DIAL with a tel: URI; the mail image starts a chooser
        // wrapping a mail intent addressed through EXTRA_EMAIL.
        contact.findViewById(R.id.txtTell).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188776655", dial.getDataString());

        contact.findViewById(R.id.img_Email).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@ibshop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        contact.findViewById(R.id.img_locationinmap).performClick();
        // The map URI carries latitude and longitude, a query with the comma encoded as %2C and a
        // label, and zoom level 20.
        assertEquals("geo:35.7575,51.4101?q=35.7575%2C51.4101(ABC%20Label)&z=20", shadowOf(contact).getNextStartedActivity().getDataString());
    }

    @Test
    public void accountParsers() {
        // ChangePassUser prefixes "1" to a Message and "0" to an ex, and returns null when the
        // reply has neither.
        assertEquals("1done", JSONParser.ChangePassUser("{\"Message\":\"done\"}"));
        assertEquals("0refused", JSONParser.ChangePassUser("{\"ex\":\"refused\"}"));
        assertNull(JSONParser.ChangePassUser("{\"other\":1}"));

        // AboutMeFunJson reads a three-element array, items at index 1 and content at index 2; an
        // ex object or a shorter array gives null.
        AboutMeModel about = JSONParser.AboutMeFunJson("[\"title\",\"items\",\"content\"]");
        assertEquals("content", about.Content);
        assertEquals("items", about.AboutUsItems);
        assertNull(JSONParser.AboutMeFunJson("{\"ex\":\"e\"}"));
        assertNull(JSONParser.AboutMeFunJson("[\"title\"]"));

        // Countactus takes Lng from the fourth element and the phone from index 1 of the nested
        // fifth array, and returns null when that fifth element is missing.
        ContactusModel contact = JSONParser.Countactus("[\"a\",\"m\",\"1\",\"2\",[\"office\",\"021\"]]");
        assertEquals("021", contact.NumberPhones);
        assertEquals("2", contact.Lng);
        assertNull(JSONParser.Countactus("[\"a\",\"m\",\"1\",\"2\"]"));
    }
}
