/*
 * Robolectric tests for the fund screens against a stub server: the product list and its refresh,
 * fund details, buying units through the amount, calculator and acceptance dialogs up to a payment
 * link, selling units with a texted code, holdings, and the JSON parsers and number-to-words
 * converter behind them. Each flow goes from login to the list or holdings screen, then to
 * Products_Details by clicking a view whose id is the fund's id, and then through the dialogs that
 * follow. Helpers wait for the loading dialog to close or the fund title to fill before reading.
 * The money figures in the assertions follow from the stub's unit prices, as traced in the
 * comments.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.ibshop.ibshop.Model.EbtalModel;
import com.shop.ibshop.ibshop.Model.Product_detail_Items;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Model.RayanLisenceModel;
import com.shop.ibshop.ibshop.Model.Result_EbtalModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.Parser.NumbertToWord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends ShopTest {

    /**
     * Opens the product list from the dashboard and waits for its loading dialog to close.
     */
    private static Products products(DashboardActivity dashboard) {
        Products screen = open(dashboard, R.id.btnProducts, Products.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /**
     * Reads the text of the view with the given id inside one list row.
     */
    private static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fund views use the fund's id as their view id, so clicking that id opens the fund's details;
     * the helper waits until the title is filled.
     */
    private static Products_Details details(Products screen, int fundId) {
        screen.findViewById(fundId).performClick();
        Products_Details details = next(screen, Products_Details.class);
        waitFor(() -> text(details, R.id.txt_Title_Produc).length() > 0);
        return details;
    }

    /**
     * Focus is taken first, as a user would, before the text is set.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void productsListTwoToARowAndRefresh() {
        Products screen = products(login("ali", "1234"));
        LinearLayout list = screen.findViewById(R.id.LST_Products);
        // Three funds laid out two to a row give two rows, and the second row hides its unused
        // half.
        assertEquals(2, list.getChildCount());
        assertEquals("صندوق سرمایه گذاری آرمان", row(list.getChildAt(0), R.id.txt_Title_Products1));
        // Prices are shown grouped by thousands with the currency word and a trailing space.
        assertEquals("خرید: 1,025,000 ریال ", row(list.getChildAt(0), R.id.txt_BuyPrice_Products1));
        assertEquals("صندوق سهامی پیشرو", row(list.getChildAt(0), R.id.txt_Title_Products2));
        assertEquals("صندوق مختلط نگین", row(list.getChildAt(1), R.id.txt_Title_Products1));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.Layout_LeftMain).getVisibility());
        ImageView image = list.getChildAt(0).findViewById(R.id.IMG_Products1);
        // The placeholder logo is replaced once the fund's image has loaded.
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ibshop_logo);
        // Listing the funds also caches their licence codes in the DariList preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("DariList", 0).getString("DariNames", "").contains("L-5001"));

        // Rows are cleared before each refresh, so the wait proves that the refresh rebuilt them.
        list.removeAllViews();
        screen.findViewById(R.id.btnrefreshing).performClick();
        waitFor(() -> list.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        list.removeAllViews();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_to_refresh_layout);
        // The layout is put in the refreshing state first, as after a pull, and then its listener
        // is called.
        swipe.setRefreshing(true);
        invokeRefresh(swipe);
        waitFor(() -> list.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** What a pull on the list does: the layout calls its refresh listener. */
    private static void invokeRefresh(SwipeRefreshLayout swipe) {
        // SwipeRefreshLayout keeps its listener in the private mListener field, read here by
        // reflection.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    @Test
    public void productDetailsShowTheFund() {
        // Fund 1 shows its manager, dates, unit prices, fund size, return and description; the buy
        // button is visible.
        Products_Details details = details(products(login("ali", "1234")), 1);
        assertEquals("صندوق سرمایه گذاری آرمان", text(details, R.id.txt_Title_Produc));
        assertEquals("شرکت تأمین سرمایه امید", text(details, R.id.txt_Manager_Produc));
        assertEquals("1394/02/20", text(details, R.id.txt03));
        assertEquals("1405/09/10", text(details, R.id.txt04));
        assertEquals("1,020,000 ریال ", text(details, R.id.txt05));
        assertEquals("1,025,000 ریال ", text(details, R.id.txt13));
        assertEquals("125,000,000,000 ریال ", text(details, R.id.txt12));
        assertEquals("22.5", text(details, R.id.txt16));
        // This field is empty for this fund in the stub data.
        assertEquals("", text(details, R.id.txt10));
        assertEquals("صندوق با درآمد ثابت و پرداخت سود ماهانه", text(details, R.id.txt15));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnSodor).getVisibility());
    }

    @Test
    public void fundOpensAfterAReportCachedTheFundList() {
        // Opening the accounting report first loads the fund list before the product screen does,
        // and fund 2 must still open.
        DashboardActivity dashboard = login("ali", "1234");
        open(dashboard, R.id.btnReport_Hesabdari, Report_Hesabdari.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Products_Details details = details(products(dashboard), 2);
        assertEquals("صندوق سهامی پیشرو", text(details, R.id.txt_Title_Produc));
        // This user holds no units of fund 2, so the held-units flag is false.
        assertFalse(Products_Details.Flag_Currect_CountUnit);
    }

    @Test
    public void buyUnitsOpensThePaymentPage() {
        Products_Details details = details(products(login("ali", "1234")), 1);
        details.findViewById(R.id.btnSodor).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        EditText amount = buy.findViewById(R.id.txt002);
        // The typed amount is regrouped to "5,000,000"; at 1,025,000 a unit that buys 4 whole
        // units (4.87 rounded down), costing 4,100,000, and the amount is also shown in words.
        type(amount, "5000000");
        assertEquals("5,000,000", amount.getText().toString());
        assertEquals("4", text(buy, R.id.txt003));
        assertEquals("4,100,000 ریال ", text(buy, R.id.txt006));
        assertEquals("پنج میلیون ریال ", text(buy, R.id.txt007));

        buy.findViewById(R.id.btn_Calculate).performClick();
        Dialog calculator = ShadowDialog.getLatestDialog();
        assertEquals("4", text(calculator, R.id.txt003));
        // Setting 3 units in the calculator gives 3 × 1,025,000 = 3,075,000, and accepting copies
        // both the amount and the units back into the buy dialog.
        type((EditText) calculator.findViewById(R.id.txt003), "3");
        assertEquals("3,075,000", text(calculator, R.id.txt002));
        calculator.findViewById(R.id.btnAccept).performClick();
        assertEquals("3,075,000", amount.getText().toString());
        assertEquals("3", text(buy, R.id.txt003));
        assertEquals("3,075,000 ریال ", text(buy, R.id.txt006));

        buy.findViewById(R.id.btnCountinu).performClick();
        Dialog accept = ShadowDialog.getLatestDialog();
        assertEquals("3,075,000", text(accept, R.id.txt002));
        // Continuing without ticking the rules checkbox shows a warning instead of proceeding.
        accept.findViewById(R.id.btnCountinu).performClick();
        assertEquals("لطفاً ابتدا قوانین صندوق را مطالعه و سپس تأیید نمایید", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
        ((CheckBox) accept.findViewById(R.id.checkBox_Accept)).setChecked(true);
        accept.findViewById(R.id.btnCountinu).performClick();
        // A one-element array lets the lambda store the started intent for the checks below.
        Intent[] payment = new Intent[1];
        waitFor(() -> (payment[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, payment[0].getAction());
        // Payment opens as a view intent on the stub's pay URL with a request id, and the details
        // screen finishes.
        assertTrue(payment[0].getDataString().startsWith(stub.url + "svc/pay?requestId="));
        assertTrue(details.isFinishing());
    }

    @Test
    public void unitsFromTheCalculatorAloneSetTheCost() {
        Products_Details details = details(products(login("ali", "1234")), 2);
        details.findViewById(R.id.btnSodor).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.btn_Calculate).performClick();
        Dialog calculator = ShadowDialog.getLatestDialog();
        // With no amount typed, 25 units of fund 2 cost 1,300,000, so 52,000 a unit.
        type((EditText) calculator.findViewById(R.id.txt003), "25");
        calculator.findViewById(R.id.btnAccept).performClick();
        assertEquals("1,300,000 ریال ", text(buy, R.id.txt006));
        assertEquals("یک میلیون و سیصد هزار ریال ", text(buy, R.id.txt007));

        // The next dialog carries the same cost.
        buy.findViewById(R.id.btnCountinu).performClick();
        assertEquals("1,300,000 ریال ", text(ShadowDialog.getLatestDialog(), R.id.txt006));
    }

    @Test
    public void buyLimitsAreChecked() {
        Products_Details details = details(products(login("ali", "1234")), 1);
        details.findViewById(R.id.btnSodor).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        EditText amount = buy.findViewById(R.id.txt002);
        // An amount of 500,000 buys no whole unit, which is below the minimum, so continuing is
        // refused.
        type(amount, "500000");
        buy.findViewById(R.id.btnCountinu).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning).startsWith("شما حداقل تعداد واحد و حداقل مبلغ مجاز جهت صدور"));

        // Two billion would buy 1951 units, but the count is capped at 1500 and the error gives
        // the maximum, 1500 × 1,025,000 = 1,537,500,000.
        type(amount, "2000000000");
        assertEquals("1500", text(buy, R.id.txt003));
        assertEquals("حداکثر مبلغ مجاز 1,537,500,000 ریال  می باشد", amount.getError().toString());
        buy.findViewById(R.id.btnCountinu).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning).startsWith("شما حداکثر تعداد واحد و حداکثر مبلغ مجاز جهت صدور"));

        // An empty amount gets its own warning.
        type(amount, "");
        buy.findViewById(R.id.btnCountinu).performClick();
        assertEquals("لطفاً مبلغ آورده را بدرستی وارد نمایید", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
    }

    /**
     * Opens the holdings screen, clicks fund 1's view there and waits for the details to fill.
     */
    private static Products_Details heldFund(DashboardActivity dashboard) {
        Darais holdings = open(dashboard, R.id.btnDarais, Darais.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        holdings.findViewById(1).performClick();
        Products_Details details = next(holdings, Products_Details.class);
        waitFor(() -> text(details, R.id.txt_Title_Produc).length() > 0);
        return details;
    }

    @Test
    public void sellUnitsWithTheTextedCode() {
        DashboardActivity dashboard = login("ali", "1234");
        Products_Details details = heldFund(dashboard);
        details.findViewById(R.id.btnEbtal).performClick();
        Dialog sell = ShadowDialog.getLatestDialog();
        EditText units = sell.findViewById(R.id.txt003);
        // Typing 200 units is cut back to the 120 held.
        type(units, "200");
        assertEquals("120", units.getText().toString());
        type(units, "10");
        // 10 units at 1,020,000 give 10,200,000.
        assertEquals("10,200,000", text(sell, R.id.txt002));
        sell.findViewById(R.id.btnCountinu).performClick();
        Dialog accept = ShadowDialog.getLatestDialog();
        assertEquals("10", text(accept, R.id.txt003));
        ((CheckBox) accept.findViewById(R.id.checkBox_Accept)).setChecked(true);
        accept.findViewById(R.id.btnCountinu).performClick();
        Dialog code = dialogAfter(ShadowDialog.getLatestDialog());

        ((TextView) code.findViewById(R.id.txt_Code_Ebtal)).setText("1");
        // A wrong code shows a warning and keeps the code dialog open for another try.
        code.findViewById(R.id.btnOK).performClick();
        assertEquals("کد وارد شده نادرست می باشد", text(dialogAfter(ShadowDialog.getLatestDialog()), R.id.txtComment_Warning));
        assertTrue(code.isShowing());

        // The stub records the text sent to the user's phone; the five-digit group after the colon
        // is the code.
        Matcher sent = Pattern.compile("(\\d+): (\\d{5})").matcher(stub.sms.get("09121234567"));
        assertTrue(sent.find());
        ((TextView) code.findViewById(R.id.txt_Code_Ebtal)).setText(sent.group(2));
        code.findViewById(R.id.btnOK).performClick();
        assertEquals("ابطال با موفقیت انجام شد", text(dialogAfter(ShadowDialog.getLatestDialog()), R.id.txtComment_Warning));
        // A correct code closes both the code dialog and the sell dialog.
        assertFalse(code.isShowing() || sell.isShowing());

        Darais holdings = open(dashboard, R.id.btnDarais, Darais.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        holdings.findViewById(R.id.btnrefreshingdarai).performClick();
        // After a refresh the holding shows 120 − 10 = 110 units.
        waitFor(() -> "110 واحد ".equals(text(holdings, R.id.txt_Count_darai1)));
    }

    @Test
    public void sellLimitsAreChecked() {
        Products_Details details = heldFund(login("ali", "1234"));
        details.findViewById(R.id.btnEbtal).performClick();
        Dialog sell = ShadowDialog.getLatestDialog();
        // Zero units is below the minimum for selling.
        type((EditText) sell.findViewById(R.id.txt003), "0");
        sell.findViewById(R.id.btnCountinu).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning).startsWith("شما حداقل تعداد واحد و حداقل مبلغ مجاز جهت ابطال"));
    }

    @Test
    public void holdingsShowUnitsValueAndTotal() {
        Darais holdings = open(login("ali", "1234"), R.id.btnDarais, Darais.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        LinearLayout list = holdings.findViewById(R.id.LST_Products);
        assertEquals(1, list.getChildCount());
        assertEquals("صندوق سرمایه گذاری آرمان", row(list.getChildAt(0), R.id.txt_Title_darai1));
        assertEquals("120 واحد ", row(list.getChildAt(0), R.id.txt_Count_darai1));
        // 120 units at 1,020,000 are worth 122,400,000; both figures are shown in one field,
        // separated by a line break.
        assertEquals("1,020,000 ریال  \r\n 122,400,000 ریال ", row(list.getChildAt(0), R.id.txt_Price_darai1));
        assertEquals("3000 واحد ", row(list.getChildAt(0), R.id.txt_Count_darai2));
        // The total 276,900,000 includes the second fund's 3000 units, worth 154,500,000, that is
        // 51,500 a unit.
        assertEquals(" کل دارایی 276,900,000 ریال ", text(holdings, R.id.txtSumALLDaraii));

        // Opening a held fund passes its unit count to Products_Details and sets the held-units
        // flag.
        holdings.findViewById(2).performClick();
        next(holdings, Products_Details.class);
        assertEquals("3000", Products_Details._CountUnit);
        assertTrue(Products_Details.Flag_Currect_CountUnit);
    }

    @Test
    public void holdingsAskAgainAfterAFailedReplyAndCloseTheirDialogWhenLeft() {
        DashboardActivity dashboard = login("ali", "1234");
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userlog", 0);
        SharedPreferences holdings = RuntimeEnvironment.getApplication().getSharedPreferences("DariList", 0);
        String token = user.getString("Token", "");
        // A bad token makes the holdings request fail with the session-expired warning.
        user.edit().putString("Token", "expired").commit();
        open(dashboard, R.id.btnDarais, Darais.class);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtComment_Warning) != null);
        assertEquals("نشست شما منقضی شده است، لطفاً دوباره وارد شوید", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
        // The product list still fills in, but a warning also appears and the cached licence codes
        // stay empty.
        Products products = open(dashboard, R.id.btnProducts, Products.class);
        waitFor(() -> ((LinearLayout) products.findViewById(R.id.LST_Products)).getChildCount() > 0
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtComment_Warning) != null);
        assertEquals("", holdings.getString("DariNames", ""));

        user.edit().putString("Token", token).commit();
        // With the token restored, a new holdings screen must ask again and show its one row.
        Darais again = open(dashboard, R.id.btnDarais, Darais.class);
        waitFor(() -> ((LinearLayout) again.findViewById(R.id.LST_Products)).getChildCount() == 1);

        // The cache is cleared before leaveWhileLoading so the holdings screen has to load again.
        holdings.edit().putString("DariNames", "").commit();
        leaveWhileLoading(Darais.class);
    }

    @Test
    public void productParsers() {
        // Product rows hold six fields: the second is the id, the fourth the buy price and the
        // sixth the active flag.
        List<ProductsModel> products = JSONParser.productJsonParser("[[\"g\",\"7\",\"t\",\"1500\",\"i.png\",\"true\"]]");
        assertEquals(7, products.get(0).getId());
        assertEquals(1500, products.get(0).getBuyPrice());
        assertTrue(products.get(0).getIsActive());
        // An "ex" object or a short row gives null rather than a list.
        assertNull(JSONParser.productJsonParser("{\"ex\":\"e\"}"));
        assertNull(JSONParser.productJsonParser("[[\"g\",\"7\"]]"));

        // A JSON null in the last holding field comes back as the string "null".
        List<RayanLisenceModel> holdings = JSONParser.rayanLisenceJsonParser("[[\"L\",\"5\",\"d\",\"t\",\"2\",\"f\",\"100\",null]]");
        assertEquals("null", holdings.get(0).getSmallImageUrl());
        assertNull(JSONParser.rayanLisenceJsonParser("[[\"L\",\"5\"]]"));

        // The issue reply's first element becomes the payment URL.
        assertEquals("http://pay", JSONParser.SodorJsonParser("[\"http://pay\"]").Key_URL);
        assertNull(JSONParser.SodorJsonParser("{\"ex\":\"e\"}"));

        // A one-element array is a success carrying a code; an "ex" object is a refusal carrying
        // its message; any other object gives null.
        EbtalModel revoke = JSONParser.EbtalJsonParser("[\"77\"]");
        assertEquals("OK", revoke.Str);
        assertEquals("77", revoke.Code_Str);
        EbtalModel refused = JSONParser.EbtalJsonParser("{\"ex\":\"too many\"}");
        assertEquals("NO", refused.Str);
        assertEquals("too many", refused.ex);
        assertNull(JSONParser.EbtalJsonParser("{\"other\":1}"));

        // The verify result is kept as text, from a one-element array or a bare number, while an
        // "ex" object marks a refusal.
        Result_EbtalModel verified = JSONParser.Result_EbtalJsonParser("[false]");
        assertEquals("OK", verified.Str);
        assertEquals("false", verified.Result);
        assertEquals("42", JSONParser.Result_EbtalJsonParser("42").Result);
        assertEquals("NO", JSONParser.Result_EbtalJsonParser("{\"ex\":\"e\"}").Str);
    }

    @Test
    public void productDetailsParserReadsPositionsAndLimits() {
        // Builds a 44-field fund: field 14 is a date, fields 16 to 24 are "1", field 43 is true,
        // and every other field from 9 on holds its own position, so each assertion shows which
        // position a getter reads.
        StringBuilder fund = new StringBuilder("[5,\"n\",true,\"i\",\"d\",10,11,\"2020-01-02\",\"2021-03-04\"");
        for (int position = 9; position < 44; position++) {
            fund.append(position == 14 ? ",\"2019-05-06\"" : position == 43 ? ",true" : ",\"" + (position < 25 && position > 15 ? "1" : position) + "\"");
        }
        Product_detail_Items items = JSONParser.productd_detail_Items(fund.append("]").toString());
        assertEquals("2020-01-02", items.getSubmissionDate());
        assertEquals("2019-05-06", items.getInitiationDate());
        assertEquals(34, items.getisuanceMinCountUnit());
        assertEquals(41, items.getRevocMaxAmount());
        assertTrue(items.getFlag_IsFull());

        // Cutting the array before position 34 leaves the limits out; the minimum unit count then
        // defaults to 1 and the maximum amount to 0.
        String shortFund = fund.substring(0, fund.indexOf(",\"34\"")) + "]";
        Product_detail_Items noLimits = JSONParser.productd_detail_Items(shortFund);
        assertEquals(1, noLimits.getisuanceMinCountUnit());
        assertEquals(0, noLimits.getIsuanceMaxAmount());
        // Keeping position 34 but cutting before 35 gives null, as does an "ex" object.
        assertNull(JSONParser.productd_detail_Items(fund.substring(0, fund.indexOf(",\"35\"")) + "]"));
        assertNull(JSONParser.productd_detail_Items("{\"ex\":\"e\"}"));
    }

    @Test
    public void amountsInWords() {
        // 999 converts to words alone, while the larger amounts end with the currency word and a
        // trailing space.
        assertEquals("نهصد و نود و نه", NumbertToWord.convertNumberToWords(999));
        assertEquals("یک میلیون و پنج ریال ", NumbertToWord.convertNumberToWords(1000005));
        assertEquals("دو هزار و یکصد و بیست ریال ", NumbertToWord.convertNumberToWords(2120));
    }
}
