/*
 * Drives the report screens Report_Hesabdari, Report_Request, Report_Sefareshat and Report_Variz
 * from login through the dashboard buttons against the shop server that ShopTest starts. It checks
 * the rows, colours, paging, empty results and date warnings they show. The last three tests call
 * the JSON parsers and the date and digit converters directly. Each screen test follows the same
 * order: login, then report to open a screen and wait for its loading dialog, then pick to set a
 * date, then search or a click that starts Show_List_Variz, then scrollToEnd to fetch the next
 * page. Dates are Shamsi yyyy/MM/dd strings throughout.
 */
package com.shop.ibshop.ibshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shop.ibshop.ibshop.Model.RayanStatementModel;
import com.shop.ibshop.ibshop.Model.ReportSefareshatModel;
import com.shop.ibshop.ibshop.Model.RequestReportsList;
import com.shop.ibshop.ibshop.Model.RequestVarizsList;
import com.shop.ibshop.ibshop.Parser.Convert_Persian_To_English_Font_Number;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.tools.ShamsiCalleder;
import com.shop.ibshop.ibshop.tools.convert_date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShopTest reloads the server's data and empties its call log before every test, so each test here
 * starts from the same rows whichever ran before.
 */
public class ReportsTest extends ShopTest {

    /**
     * Read once, when the class loads, in yyyy/MM/dd form (checked in jalaliDatesAndTypedNumbers),
     * so substring(0, 4) is the year and substring(5, 7) the month.
     */
    private static final String TODAY = ShamsiCalleder.getCurrentShamsidate();

    /** Picks a date in the field's date dialog, as a user turns the three pickers. */
    private static void pick(Activity screen, int field, int year, int month, int day) {
        // The click on the field, or on its icon (imgdatefrom, datefromimg), must open the picker
        // synchronously, because the dialog is taken as the latest one right after.
        screen.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.yearNumberPicker)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.monthNumberPicker)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.dayNumberPicker)).setValue(day);
        picker.findViewById(R.id.button1).performClick();
    }

    /**
     * Returns once the latest dialog is hidden, or at once if no dialog was ever shown, so later
     * clicks act on a screen that has finished its first load.
     */
    private static <T extends Activity> T report(DashboardActivity dashboard, int button, Class<T> type) {
        T screen = open(dashboard, button, type);
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /**
     * The wait ends as soon as the latest dialog is hidden, so it only waits for the search when
     * the click has already shown its own dialog; otherwise an earlier, hidden dialog ends it at
     * once.
     */
    private static void search(Activity screen) {
        screen.findViewById(R.id.brnSearchreport).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * index picks a row view of the list; id names a TextView inside that row.
     */
    private static String row(LinearLayout list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    /**
     * Robolectric does not tell scroll listeners after scrollTo, so scrolled dispatches that by
     * hand. The wait then needs exactly rows children: if a load adds more, the count passes the
     * target and the wait times out after 15 seconds.
     */
    private static void scrollToEnd(Activity screen, LinearLayout list, int rows) {
        ScrollView scroll = screen.findViewById(R.id.scrollView1);
        scroll.scrollTo(0, list.getHeight());
        scrolled(scroll);
        waitFor(() -> list.getChildCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void datePickerOpensOnTheFieldsDateAndWritesThePickedOne() {
        DashboardActivity dashboard = login("ali", "1234");
        Report_Hesabdari screen = report(dashboard, R.id.btnReport_Hesabdari, Report_Hesabdari.class);
        // The start date defaults to the first of the current Shamsi year and the end date to
        // today.
        assertEquals(TODAY.substring(0, 4) + "/01/01", text(screen, R.id.StartDate));
        assertEquals(TODAY, text(screen, R.id.EndDate));
        screen.findViewById(R.id.EndDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens on the field's own date: here the month of TODAY.
        assertEquals(Integer.parseInt(TODAY.substring(5, 7)), ((NumberPicker) picker.findViewById(R.id.monthNumberPicker)).getValue());
        picker.findViewById(R.id.button1).performClick();
        assertEquals(TODAY, text(screen, R.id.EndDate));

        // The icon opens the same start-date picker as the field, and month 3 and day 7 come back
        // zero-padded as "/03/07".
        pick(screen, R.id.imgdatefrom, Integer.parseInt(TODAY.substring(0, 4)) - 1, 3, 7);
        assertEquals((Integer.parseInt(TODAY.substring(0, 4)) - 1) + "/03/07", text(screen, R.id.StartDate));

        // A start date in the next year falls after the end date of today, so the search shows the
        // warning instead of loading.
        pick(screen, R.id.StartDate, Integer.parseInt(TODAY.substring(0, 4)) + 1, 1, 1);
        screen.findViewById(R.id.brnSearchreport).performClick();
        assertEquals("لطفاً تاریخ را بدرستی انتخاب نمایید", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
        // The warning is dismissed so it is not the latest dialog when Report_Variz opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        Report_Variz payments = report(dashboard, R.id.btnReport_Variz, Report_Variz.class);
        ((TextView) payments.findViewById(R.id.StartDate)).setText("");
        payments.findViewById(R.id.brnSearchreport).performClick();
        assertEquals("لطفاً تاریخ را بدرستی انتخاب نمایید", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
    }

    @Test
    public void statementListsTheFundsRowsPageByPage() {
        Report_Hesabdari screen = report(login("ali", "1234"), R.id.btnReport_Hesabdari, Report_Hesabdari.class);
        // The fund spinner is filled by the time report returns, and its first fund is selected.
        assertEquals("صندوق سرمایه گذاری آرمان", Report_Hesabdari.comGroupSandogh.getSelectedItem());
        // The default range finds nothing, so txtResultSearch stays visible; from 1404/01/01 the
        // rows arrive and it is hidden.
        search(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtResultSearch).getVisibility());

        pick(screen, R.id.StartDate, 1404, 1, 1);
        search(screen);
        LinearLayout list = screen.findViewById(R.id.LST_Report_Hesabdari);
        // The first page holds 20 rows.
        assertEquals(20, list.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.txtResultSearch).getVisibility());
        assertEquals("1404/01/01", row(list, 0, R.id.txt_transactionDate));
        assertEquals("صدور", row(list, 0, R.id.txt_transactionType));
        // Amounts get thousands separators and a unit suffix that ends in a space.
        assertEquals("1,025,000 ریال ", row(list, 0, R.id.txt_Amount));
        // The type label is coloured by type: row 0 is green and row 3 red.
        assertEquals(Color.GREEN, ((TextView) list.getChildAt(0).findViewById(R.id.txt_transactionType)).getCurrentTextColor());
        assertEquals("ابطال", row(list, 3, R.id.txt_transactionType));
        assertEquals("4,080,000 ریال ", row(list, 3, R.id.txt_Amount));
        assertEquals(Color.RED, ((TextView) list.getChildAt(3).findViewById(R.id.txt_transactionType)).getCurrentTextColor());
        // The scroll brings the other 5 rows, 25 in all. The second call passes only if scrolling
        // again adds nothing.
        scrollToEnd(screen, list, 25);
        scrollToEnd(screen, list, 25);
    }

    @Test
    public void requestReportShowsABoughtRequest() {
        DashboardActivity dashboard = login("ali", "1234");
        Report_Request report = report(dashboard, R.id.btnReport_Request, Report_Request.class);
        // Before the purchase, the default range holds no request.
        search(report);
        assertEquals(View.VISIBLE, report.findViewById(R.id.txtResultSearch).getVisibility());

        Products products = open(dashboard, R.id.btnProducts, Products.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clicks the product list view whose id is 2.
        products.findViewById(2).performClick();
        Products_Details details = next(products, Products_Details.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        details.findViewById(R.id.btnSodor).performClick();
        EditText amount = ShadowDialog.getLatestDialog().findViewById(R.id.txt002);
        amount.requestFocus();
        // The amount, 520000, is checked by the server against the fund's limits and divided by
        // its unit price into units.
        amount.setText("520000");
        // Pressing btnCountinu twice, with checkBox_Accept ticked in between, is what makes
        // Products_Details finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCountinu).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_Accept)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCountinu).performClick();
        waitFor(details::isFinishing);

        search(report);
        LinearLayout list = report.findViewById(R.id.LST_Report_Request);
        // The default range ends today, so it now holds just the request made above: 520000 /
        // 52,000 gives the 10 units shown.
        assertEquals(1, list.getChildCount());
        assertEquals("صندوق سهامی پیشرو", row(list, 0, R.id.txt_Type0));
        assertEquals("صدور", row(list, 0, R.id.txt_Type1));
        assertEquals("10", row(list, 0, R.id.txt_CountUnit_req));
        assertEquals("52,000 ریال ", row(list, 0, R.id.txt_UnitPrice_Req));
        // Create dates are shown as the Shamsi date, a dash, then the time.
        assertTrue(row(list, 0, R.id.txt_CreateDate).startsWith(TODAY + "-"));

        pick(report, R.id.StartDate, 1404, 1, 1);
        ((TextView) report.findViewById(R.id.NumberRequest)).setText("9002");
        search(report);
        assertEquals(1, list.getChildCount());
        assertEquals("ابطال", row(list, 0, R.id.txt_Type1));
        assertEquals(Color.RED, ((TextView) list.getChildAt(0).findViewById(R.id.txt_Type1)).getCurrentTextColor());
        assertEquals("1404/05/20-11:20:00", row(list, 0, R.id.txt_SendDate));
        // Clicking a row opens a dialog with that request's details.
        list.getChildAt(0).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        assertEquals("9002", text(request, R.id.txt00001));
        assertEquals("1,020,000 ریال ", text(request, R.id.txt00009));
        assertEquals("7002", text(request, R.id.txt00010));
    }

    @Test
    public void paymentReportOpensTheListAndLoadsMore() {
        DashboardActivity dashboard = login("ali", "1234");
        Report_Variz report = report(dashboard, R.id.btnReport_Variz, Report_Variz.class);
        pick(report, R.id.StartDate, 1404, 1, 1);
        EditText amount = report.findViewById(R.id.MablaghVariz);
        // The amount field formats what is typed: 2050000 shows as 2,050,000.
        amount.setText("2050000");
        assertEquals("2,050,000", amount.getText().toString());
        report.findViewById(R.id.brnSearchreport).performClick();
        // Report_Variz lists nothing itself; a search with results starts Show_List_Variz.
        Show_List_Variz list = next(report, Show_List_Variz.class);
        LinearLayout rows = list.findViewById(R.id.LST_Report_Variz);
        // Four payments match that amount.
        assertEquals(4, rows.getChildCount());
        assertEquals("2,050,000 ریال ", row(rows, 0, R.id.txt_Mablagh));

        amount.setText("");
        report.findViewById(R.id.brnSearchreport).performClick();
        Show_List_Variz all = next(report, Show_List_Variz.class);
        LinearLayout allRows = all.findViewById(R.id.LST_Report_Variz);
        // With no amount filter, the first page holds 20 rows and scrolling brings it to 22.
        assertEquals(20, allRows.getChildCount());
        assertEquals("صندوق سرمایه گذاری آرمان", row(allRows, 0, R.id.txt_FundName));
        scrollToEnd(all, allRows, 22);

        ((TextView) report.findViewById(R.id.ShomareFish)).setText("1");
        report.findViewById(R.id.brnSearchreport).performClick();
        waitFor(() -> report.findViewById(R.id.txtResultSearch).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void anEmptyPageAfterFullOnesOnlyEndsPaging() {
        DashboardActivity dashboard = login("ali", "1234");
        Report_Variz report = report(dashboard, R.id.btnReport_Variz, Report_Variz.class);
        // From 1404/01/24 to 1404/08/17 exactly 20 payments match, so the first page is full and
        // the page asked for on scrolling comes back empty.
        pick(report, R.id.StartDate, 1404, 1, 24);
        ((TextView) report.findViewById(R.id.EndDate)).setText("1404/08/17");
        report.findViewById(R.id.brnSearchreport).performClick();
        Show_List_Variz payments = next(report, Show_List_Variz.class);
        LinearLayout rows = payments.findViewById(R.id.LST_Report_Variz);
        scrollToEnd(payments, rows, 20);
        // That empty page must neither close the list nor mark the search as having no results.
        assertFalse(payments.isFinishing());
        assertEquals(View.GONE, report.findViewById(R.id.txtResultSearch).getVisibility());

        ((TextView) report.findViewById(R.id.ShomareFish)).setText("56013");
        report.findViewById(R.id.brnSearchreport).performClick();
        // The filter 56013 leads to a row whose create date, before the time, is 1404/06/19.
        assertEquals("1404/06/19", row(next(report, Show_List_Variz.class).findViewById(R.id.LST_Report_Variz), 0, R.id.txt_CreateDate).substring(0, 10));

        Report_Hesabdari statement = report(dashboard, R.id.btnReport_Hesabdari, Report_Hesabdari.class);
        pick(statement, R.id.StartDate, 1404, 1, 1);
        ((TextView) statement.findViewById(R.id.EndDate)).setText("1404/07/18");
        search(statement);
        // Report_Hesabdari, from 1404/01/01 to 1404/07/18, likewise fills exactly one page of 20.
        scrollToEnd(statement, statement.findViewById(R.id.LST_Report_Hesabdari), 20);
        assertEquals(View.GONE, statement.findViewById(R.id.txtResultSearch).getVisibility());
    }

    @Test
    public void pagesAreAskedForOnlyAfterASearchAndOneAtATime() {
        DashboardActivity dashboard = login("ali", "1234");
        Report_Hesabdari statement = report(dashboard, R.id.btnReport_Hesabdari, Report_Hesabdari.class);
        // Scrolling before any search must not ask the server for a statement page.
        scrolled(statement.findViewById(R.id.scrollView1));
        settle(300);
        assertFalse(stub.calls.stream().anyMatch(call -> call.startsWith("/svc/RayanStatementReport")));

        Report_Request requests = report(dashboard, R.id.btnReport_Request, Report_Request.class);
        Report_Sefareshat orders = report(dashboard, R.id.btnReport_Sefareshat, Report_Sefareshat.class);
        // ShopStub.exchange is synchronized on the stub, so holding its monitor keeps the server
        // from answering or logging calls. The search and the scroll both happen while the first
        // request is still pending.
        synchronized (stub) {
            requests.findViewById(R.id.brnSearchreport).performClick();
            scrolled(requests.findViewById(R.id.scrollView1));
            orders.findViewById(R.id.brnSearchreport).performClick();
            scrolled(orders.findViewById(R.id.scrollView1));
        }
        settle(1000);
        // With a search still pending, the scroll must not send a second request: each path is
        // called once.
        assertEquals(1, stub.calls.stream().filter(call -> call.startsWith("/svc/requestreports")).count());
        assertEquals(1, stub.calls.stream().filter(call -> call.startsWith("/svc/RayanOrderReport")).count());

        Report_Variz report = report(dashboard, R.id.btnReport_Variz, Report_Variz.class);
        pick(report, R.id.StartDate, 1404, 1, 1);
        report.findViewById(R.id.brnSearchreport).performClick();
        Show_List_Variz payments = next(report, Show_List_Variz.class);
        LinearLayout rows = payments.findViewById(R.id.LST_Report_Variz);
        ScrollView scroll = payments.findViewById(R.id.scrollView1);
        scroll.scrollTo(0, rows.getHeight());
        // Two scroll events while the server is held must ask for only one more page: the first
        // page plus one, two calls in all, 22 rows.
        synchronized (stub) {
            scrolled(scroll);
            scrolled(scroll);
        }
        waitFor(() -> rows.getChildCount() == 22 && !ShadowDialog.getLatestDialog().isShowing());
        settle(300);
        assertEquals(2, stub.calls.stream().filter(call -> call.startsWith("/svc/paymentreports")).count());
    }

    @Test
    public void searchWithoutAFundListSaysSo() {
        DashboardActivity dashboard = login("ali", "1234");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the two screens open without loading their fund list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Report_Sefareshat orders = open(dashboard, R.id.btnReport_Sefareshat, Report_Sefareshat.class);
        Report_Hesabdari statement = open(dashboard, R.id.btnReport_Hesabdari, Report_Hesabdari.class);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a search on a screen that never got its fund list shows the
        // warning dialog.
        orders.findViewById(R.id.brnSearchreport).performClick();
        assertEquals("اشکال در دریافت اطلاعات", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
        statement.findViewById(R.id.brnSearchreport).performClick();
        assertEquals("اشکال در دریافت اطلاعات", text(ShadowDialog.getLatestDialog(), R.id.txtComment_Warning));
    }

    @Test
    public void orderReportColoursBuyAndSell() {
        Report_Sefareshat screen = report(login("ali", "1234"), R.id.btnReport_Sefareshat, Report_Sefareshat.class);
        // The default range has no orders.
        search(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtResultSearch).getVisibility());
        pick(screen, R.id.datefromimg, 1404, 1, 1);
        search(screen);
        LinearLayout list = screen.findViewById(R.id.LST_Report_Sefareshat);
        assertEquals(3, list.getChildCount());
        assertEquals("7001", row(list, 0, R.id.txt_fundOrderNumber));
        // Row 0's type label is green and row 1's red, as the two hex colours show.
        assertEquals(Color.parseColor("#55bf6b"), ((TextView) list.getChildAt(0).findViewById(R.id.txt_orderTypeName)).getCurrentTextColor());
        assertEquals(Color.parseColor("#e04246"), ((TextView) list.getChildAt(1).findViewById(R.id.txt_orderTypeName)).getCurrentTextColor());
        // Row 2 has an empty fund unit, and its creation date and time are joined by a dash, to
        // the minute.
        assertEquals("", row(list, 2, R.id.txt_fundUnit));
        assertEquals("1404/08/03-13:05", row(list, 2, R.id.txt_creationDate));
    }

    @Test
    public void reportParsers() {
        // Only the first element of the outer array is read, as the row list; the second element
        // is ignored. The credit amount is the fifth field of a row.
        List<RayanStatementModel> statement = JSONParser.rayanStatementReport("[[[\"1404/01/01\",\"t\",\"c\",\"0\",\"5\",\"b\"]],[\"ignored\"]]");
        assertEquals("5", statement.get(0).getCreditAmount());
        // A reply that is an object carrying "ex" gives null, and so does a row with too few
        // fields.
        assertNull(JSONParser.rayanStatementReport("{\"ex\":\"e\"}"));
        assertNull(JSONParser.rayanStatementReport("[[[\"1404/01/01\"]]]"));

        // Numeric fields come back as strings, and UserId, which the row does not carry, is empty.
        List<RequestReportsList> requests = JSONParser.requestreportslist("[[[1,\"p\",\"f\",\"c\",\"s\",\"r\",10,2,\"ry\",\"e\",2,\"bank\"]]]");
        assertEquals("f", requests.get(0).FundName);
        assertEquals("2", requests.get(0).Type);
        assertEquals("", requests.get(0).UserId);
        assertNull(JSONParser.requestreportslist("[[[1,\"p\"]]]"));

        // The create date is the third field, the fund the fourth and the amount, 20, the last
        // one.
        List<RequestVarizsList> payments = JSONParser.requestvarizsList("[[[1,\"p\",\"created\",\"fund\",\"r\",10,2,\"0\",20]]]");
        assertEquals("created", payments.get(0).CreateDate);
        assertEquals("fund", payments.get(0).FundName);
        assertEquals("20", payments.get(0).Amount);
        assertNull(JSONParser.requestvarizsList("{\"ex\":\"e\"}"));

        // The order type name and status name are the last two of the nine fields.
        List<ReportSefareshatModel> orders = JSONParser.ReportSefareshat_Fun("[[[\"1\",\"o\",\"c\",\"ct\",\"m\",\"mt\",\"n\",\"type\",\"st\"]]]");
        assertEquals("type", orders.get(0).orderTypeName);
        assertEquals("st", orders.get(0).foStatusName);
        assertNull(JSONParser.ReportSefareshat_Fun("[[[\"1\"]]]"));
    }

    @Test
    public void jalaliDatesAndTypedNumbers() {
        convert_date converter = new convert_date();
        // 20 March 2024 is 1 Farvardin 1403, and the day before is the last day of 1402.
        assertEquals("1403/01/01", converter.gregorian_to_jalali(2024, 3, 20, 0));
        assertEquals("1402/12/29", converter.gregorian_to_jalali(2024, 3, 19, 0));
        // 1403 is a leap year, so 20 March 2025 is still its 30 Esfand. The first six months have
        // 31 days, so 22 September 2025 is 1404/06/31 and the next day is 1404/07/01.
        assertEquals("1403/12/30", converter.gregorian_to_jalali(2025, 3, 20, 0));
        assertEquals("1404/06/31", converter.gregorian_to_jalali(2025, 9, 22, 0));
        assertEquals("1404/07/01", converter.gregorian_to_jalali(2025, 9, 23, 0));
        assertEquals("1378/10/11", converter.gregorian_to_jalali(2000, 1, 1, 0));

        assertTrue(TODAY.matches("\\d{4}/\\d{2}/\\d{2}"));
        assertEquals(TODAY.substring(0, 4) + "/01/01", ShamsiCalleder.getCurrentShamsidate_first_Year());

        Convert_Persian_To_English_Font_Number convert = new Convert_Persian_To_English_Font_Number();
        // Persian digits become ASCII and the slashes stay.
        assertEquals("1404/05/09", convert.ConvertFormat("۱۴۰۴/۰۵/۰۹"));
        // Arabic-Indic digits become ASCII, and both the Arabic thousands separator and the comma
        // are dropped; other text, as the unit suffix in the next case, is kept.
        assertEquals("1234567", convert.ConvertFormat("١٬٢٣٤,٥٦٧"));
        assertEquals("300000 ریال ", convert.ConvertFormat("300,000 ریال "));
        assertEquals("", convert.ConvertFormat(""));
    }
}
