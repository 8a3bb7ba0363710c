/*
 * Shows a paged account statement for the fund chosen in a spinner, over a date range picked with
 * Persian-calendar dialogs. onCreate fills the spinner from a raw JSON fund list cached in
 * SharedPreferences, or fetches that list with MyTask and caches it. The search button resets
 * paging and calls getData_RayanStatementReport, which checks the dates, builds the query URL and
 * runs MyTask_Search with the stored token as a header. Its onPostExecute hands the rows to
 * ShowListRayanStatementModels. Reaching the bottom of the scroll view asks for the next page, and
 * the flags FlagStartSearch and flag_End_Search decide whether rows replace or extend the list and
 * whether another page may be requested.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.shop.ibshop.ibshop.Model.HttpHeaderParameter;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Model.RayanStatementModel;
import com.shop.ibshop.ibshop.Parser.Convert_Persian_To_English_Font_Number;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.tools.HttpManager;
import com.shop.ibshop.ibshop.tools.ShamsiCalleder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The paging fields are only changed in main-thread callbacks: the scroll listener, click and
 * selection handlers, and the tasks' onPostExecute. Only the response bodies are written from
 * background threads.
 */
public class Report_Hesabdari extends AppCompatActivity {

    /**
     * First page number sent to the server; each new search restarts Number_Page from it.
     */
    Integer Start_Number_Page = 1;
    Integer Number_Page = Start_Number_Page;
    /**
     * Rows requested per page, and also the test for the last page: a reply with fewer rows than
     * this ends paging.
     */
    Integer Size_Page = 20;
    /**
     * True while the request in flight is a search's first page, so its rows replace the list and
     * an empty reply shows the no-result text. Pages loaded by scrolling set it false so their
     * rows are appended.
     */
    Boolean FlagStartSearch = true;
    // Set until a search's page arrives: scrolling asks for nothing before a search, and for
    // one page at a time.
    Boolean flag_End_Search = true;
    URL_List _URL;
    Dialog dl_Loading, dl;
    List<ProductsModel> ProductList;
    /**
     * Fund titles and ids at matching positions, both rebuilt by ShowListSandogh; they stay null
     * until a fund list has loaded.
     */
    List<String> SandoghName;
    List<String> SandoghId;
    String URL_Link;
    /**
     * Fund spinner whose selected position indexes SandoghId when a request URL is built, so its
     * adapter and SandoghId must come from the same list.
     */
    public static Spinner comGroupSandogh;
    private SharedPreferences SandoghList;
    SharedPreferences splink;
    TextView StartDate, EndDate;
    ImageView imgdatefrom, imgdateto;
    Button brnSearchreport;
    /**
     * Read from the userlog preferences in onCreate and sent as X-CLIENT-TOKEN with every
     * statement request; it is an empty string when nothing is stored.
     */
    public static String _Token;
    /**
     * Raw response bodies, written in doInBackground and read again in onPostExecute to pull an
     * error message out of a JSON reply.
     */
    String content = "", content_Str = "";
    ScrollView scroll;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_hesabdari);

        SharedPreferences spToken = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE);
        _Token = spToken.getString("Token", "").toString();

        _URL = new URL_List(this);
        comGroupSandogh = (Spinner) findViewById(R.id.comGroupSandogh);
        StartDate = (TextView) findViewById(R.id.StartDate);
        EndDate = (TextView) findViewById(R.id.EndDate);
        imgdatefrom = (ImageView) findViewById(R.id.imgdatefrom);
        imgdateto = (ImageView) findViewById(R.id.imgdateto);
        brnSearchreport = (Button) findViewById(R.id.brnSearchreport);

        // Both date texts start out as strings from ShamsiCalleder. The picker dialogs later read
        // them back by fixed character positions, so the text must keep the yyyy/MM/dd shape.
        String CurrentPersianDate_From = ShamsiCalleder.getCurrentShamsidate_first_Year();

        String CurrentPersianDate_To = ShamsiCalleder.getCurrentShamsidate();

        StartDate.setText(CurrentPersianDate_From);
        EndDate.setText(CurrentPersianDate_To);

        scroll = (ScrollView) findViewById(R.id.scrollView1);
        // Runs on every scroll change. A page is requested only while flag_End_Search is false,
        // which holds only after a full page has arrived.
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                ShowDialogLoading(false, "");
                // The bottom test compares where the content ends with where the visible area
                // ends. With a content bottom of 2000, a height of 800 and a scroll offset of
                // 1200, it gives 2000 <= 2000, so the next page is requested.
                if (!flag_End_Search) {
                    int diff = (scroll.getBottom() - (scroll.getHeight() + scroll.getScrollY()));
                    Log.d("getBottom ", "" + scroll.getBottom());
                    Log.d("getHeight ", "" + scroll.getHeight());
                    Log.d("getScrollY ", "" + scroll.getScrollY());
                    Log.d("getMaxScrollAmount ", "" + scroll.getMaxScrollAmount());
                    Log.d("getTop ", "" + scroll.getTop());
                    // reached the end of the list: load the next page
                    if (scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY())) {
                        ShowDialogLoading(true, "در حال دریافت اطلاعات \r\n لطفاً کمی صبر کنید...");
                        // Setting flag_End_Search before the request stops later scroll events
                        // from asking again until onPostExecute decides. FlagStartSearch false
                        // makes the new rows append.
                        FlagStartSearch = false;
                        flag_End_Search = true;

                        Number_Page++;
                        getData_RayanStatementReport("" + Number_Page, _URL.Get_URL_RayanStatementReport());
                    }
                }

            }
        });


        // Android also calls this for the initial selection after the adapter is set, so the list
        // starts out cleared.
        comGroupSandogh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                /** reset Lisvew**/
                LinearLayout LST_Report_Hesabdari = (LinearLayout) findViewById(R.id.LST_Report_Hesabdari);
                LST_Report_Hesabdari.removeAllViews();
                TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                txtResultSearch.setVisibility(View.GONE);
                // The new fund pages only after its own search.
                flag_End_Search = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        SandoghList = getApplicationContext().getSharedPreferences("SandoghList", MODE_PRIVATE);
        String Str_SandoghList = SandoghList.getString("SandoghNames", "");

        // An empty stored string means no fund list has been cached yet. Otherwise the cached text
        // is parsed right away and no request is made.
        if (Str_SandoghList.equals("")) {
            if (isOnline()) {
                /** get Sandogh Name and ID **/
                ShowDialogLoading(true, "در حال دریافت نام صندوق ها \r\n لطفاً کمی صبر کنید...");
                MyTask task = new MyTask();
                task.execute(new String[]{_URL.Get_URL_Products()});

            } else {
                ShowDialogLoading(false, "");
                ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
            }
        } else {
            // The loading dialog opened here is closed again at the end of ShowListSandogh.
            ShowDialogLoading(true, "");
            List<ProductsModel> fundMdlList = JSONParser.productJsonParser(Str_SandoghList);
            ShowListSandogh(fundMdlList);
        }


        // The icon and the text both open the same picker for each date.
        imgdatefrom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDialogPersianCalender_FROM(StartDate);
            }
        });
        StartDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDialogPersianCalender_FROM(StartDate);
            }
        });

        imgdateto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDialogPersianCalender_To(EndDate);
            }
        });
        EndDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDialogPersianCalender_To(EndDate);
            }
        });


        brnSearchreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check only guards against sending with no network. A request
                // that still fails is reported by MyTask_Search's onPostExecute.
                if (isOnline()) {

                    ShowDialogLoading(true, "در حال دریافت اطلاعات \r\n لطفاً کمی صبر کنید...");
                    try {

                        /** reset Lisvew**/
                        LinearLayout LST_Report_Hesabdari = (LinearLayout) findViewById(R.id.LST_Report_Hesabdari);
                        LST_Report_Hesabdari.removeAllViews();

                        // Resetting the paging state makes the first page replace the list;
                        // scrolling loads pages again once it has arrived.
                        flag_End_Search = true;
                        FlagStartSearch = true;
                        Number_Page = Start_Number_Page;
                        getData_RayanStatementReport("" + Number_Page, _URL.Get_URL_RayanStatementReport());
                    } catch (Exception ex) {
                        // No fund list to search in (it failed to load): say so instead of
                        // leaving the loading dialog up.
                        ShowDialogLoading(false, "");
                        ShowDialogMessage("هشدار", "اشکال در دریافت اطلاعات");
                    }
                } else {
                    ShowDialogLoading(false, "");
                    ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
                }

            }
        });

    }

    /**
     * Builds and starts the request for one page. The fund id comes from SandoghId at the
     * spinner's current position, and the date texts are first passed through
     * Convert_Persian_To_English_Font_Number so their digits can be parsed as integers.
     */
    private void getData_RayanStatementReport(String Number_Page, String URL_RayanStatementReport) {
        TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
        txtResultSearch.setVisibility(View.GONE);

        String fundId = SandoghId.get(comGroupSandogh.getSelectedItemPosition());

        Convert_Persian_To_English_Font_Number convert_Font = new Convert_Persian_To_English_Font_Number();
        String txt_startDate = convert_Font.ConvertFormat("" + StartDate.getText());
        String txt_endDate = convert_Font.ConvertFormat("" + EndDate.getText());

        // Dropping the slashes turns yyyy/MM/dd into an eight-digit number, with year, month and
        // day in that order, so integer order matches calendar order. A start equal to the end is
        // accepted. An empty date or a start after the end sends nothing and shows a warning.
        if ((txt_startDate.length() > 0 && txt_endDate.length() > 0) && (Integer.parseInt(txt_startDate.replaceAll("/", "")) <= Integer.parseInt(txt_endDate.replaceAll("/", "")))) {
            // The page number arrives as text, while the size is always Size_Page.
            String strUrl = URL_RayanStatementReport + "?fundid=" + fundId + "&fromDate=" + txt_startDate + "&todate=" + txt_endDate + "&page=" + Number_Page + "&size=" + Size_Page;
            MyTask_Search task = new MyTask_Search();
            task.execute(new String[]{strUrl});
        } else {
            ShowDialogLoading(false, "");
            ShowDialogMessage("هشدار", "لطفاً تاریخ را بدرستی انتخاب نمایید");
        }


    }

    /**
     * Adds one inflated row for each statement entry, after first clearing the list for a first
     * page, and then closes the loading dialog.
     */
    private void ShowListRayanStatementModels(List<RayanStatementModel> rayanStatementModels) {

        // Groups digits in threes, so an amount of 1234567 shows as 1,234,567 in a locale that
        // uses commas.
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        LinearLayout LST_Report_Hesabdari = (LinearLayout) findViewById(R.id.LST_Report_Hesabdari);
        if (FlagStartSearch) {
            LST_Report_Hesabdari.removeAllViews();
        }

        LayoutInflater in = getLayoutInflater();
        for (RayanStatementModel rayanStatementModel : rayanStatementModels) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params, and the row is then added explicitly at the end of the loop.
            View row = in.inflate(R.layout.list_reports, LST_Report_Hesabdari, false);

            TextView txt_transactionType = (TextView) row.findViewById(R.id.txt_transactionType);
            TextView txt_Amount = (TextView) row.findViewById(R.id.txt_Amount);
            TextView txt_branchName = (TextView) row.findViewById(R.id.txt_branchName);
            TextView txt_transactionDate = (TextView) row.findViewById(R.id.txt_transactionDate);
            TextView txt_comments = (TextView) row.findViewById(R.id.txt_comments);

            txt_transactionType.setText(rayanStatementModel.getTransactionType());
            // رنگ خروجی قرمز می باشد یعنی فیلد دبت مقدار دارد
            if (Long.parseLong(rayanStatementModel.getDebitAmount()) == 0) {
                txt_transactionType.setTextColor(Color.GREEN);
                txt_Amount.setText(formatter.format(Long.parseLong(rayanStatementModel.getCreditAmount())) + " ریال ");
            } else {
                txt_transactionType.setTextColor(Color.RED);
                txt_Amount.setText(formatter.format(Long.parseLong(rayanStatementModel.getDebitAmount())) + " ریال ");
            }

            txt_branchName.setText(rayanStatementModel.getBranchName());
            txt_transactionDate.setText(rayanStatementModel.getTransactionDate());
            txt_comments.setText(rayanStatementModel.getComments());

            LST_Report_Hesabdari.addView(row);
        }
        ShowDialogLoading(false, "");

    }


    /**
     * Opens a year, month and day picker seeded from the text of StartDate. Its button writes the
     * picked date into StartDate_ as yyyy/MM/dd. The returned string is always empty, and callers
     * ignore it.
     */
    private String ShowDialogPersianCalender_FROM(final TextView StartDate_) {
        final DecimalFormat MonthDayFormat = new DecimalFormat("00");
        // custom dialog
        final Dialog dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_alert);
        final NumberPicker _Year = (NumberPicker) dl_Datetime.findViewById(R.id.yearNumberPicker);
        final NumberPicker _Month = (NumberPicker) dl_Datetime.findViewById(R.id.monthNumberPicker);
        final NumberPicker _Day = (NumberPicker) dl_Datetime.findViewById(R.id.dayNumberPicker);
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);

        Log.d("_Year", StartDate.getText().toString().substring(0, 4));
        Log.d("_Month", StartDate.getText().toString().substring(5, 7));
        Log.d("_Day", StartDate.getText().toString().substring(8, 10));

        // Characters 0 to 3, 5 to 6 and 8 to 9 are taken, so the text must be exactly yyyy/MM/dd.
        // The ranges are set beforehand because NumberPicker adjusts values that fall outside its
        // current range.
        _Year.setValue(Integer.parseInt(StartDate.getText().toString().substring(0, 4)));
        _Month.setValue(Integer.parseInt(StartDate.getText().toString().substring(5, 7)));
        _Day.setValue(Integer.parseInt(StartDate.getText().toString().substring(8, 10)));

        Button btn = (Button) dl_Datetime.findViewById(R.id.button1);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Month and day are padded to two digits, so a month of 3 becomes 03. This keeps
                // the fixed positions that the parsing above and getData_RayanStatementReport rely
                // on.
                StartDate_.setText(
                        Html.fromHtml(_Year.getValue() + "/" + MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue())))
                                + "/" + MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue())))));
                dl_Datetime.dismiss();

            }
        });
        dl_Datetime.show();
        return "";
    }

    /**
     * Works like the start-date picker but uses its own layout and is both seeded from and written
     * back to EndDate_.
     */
    private String ShowDialogPersianCalender_To(final TextView EndDate_) {
        final DecimalFormat MonthDayFormat = new DecimalFormat("00");
        // custom dialog
        final Dialog dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_to_alert);
        final NumberPicker _Year = (NumberPicker) dl_Datetime.findViewById(R.id.yearNumberPicker);
        final NumberPicker _Month = (NumberPicker) dl_Datetime.findViewById(R.id.monthNumberPicker);
        final NumberPicker _Day = (NumberPicker) dl_Datetime.findViewById(R.id.dayNumberPicker);
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);

        Log.d("_Year", EndDate_.getText().toString().substring(0, 4));
        Log.d("_Month", EndDate_.getText().toString().substring(5, 7));
        Log.d("_Day", EndDate_.getText().toString().substring(8, 10));

        _Year.setValue(Integer.parseInt(EndDate_.getText().toString().substring(0, 4)));
        _Month.setValue(Integer.parseInt(EndDate_.getText().toString().substring(5, 7)));
        _Day.setValue(Integer.parseInt(EndDate_.getText().toString().substring(8, 10)));


        Button btn = (Button) dl_Datetime.findViewById(R.id.button1);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EndDate_.setText(
                        Html.fromHtml(_Year.getValue() + "/" + MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue())))
                                + "/" + MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue())))));
                dl_Datetime.dismiss();

            }
        });
        dl_Datetime.show();
        return "";
    }

    /**
     * Rebuilds both lists in the order of the parsed models, so a spinner position selects the
     * matching id. Ids are stored as text for the request URL.
     */
    private void ShowListSandogh(List<ProductsModel> productList) {
        SandoghName = new ArrayList<String>();
        SandoghId = new ArrayList<String>();
        for (ProductsModel productMdl : productList) {
            SandoghName.add(productMdl.getTitle());
            SandoghId.add("" + productMdl.getId());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getApplicationContext(),
                R.layout.spinner_item,
                SandoghName);
        // The same item layout serves the closed spinner and its drop-down.
        adapter.setDropDownViewResource(R.layout.spinner_item);
        comGroupSandogh.setAdapter(adapter); // bind spinner to list values
        ShowDialogLoading(false, "");

    }

    /**
     * With true, creates and shows a new loading dialog with the given message and keeps it in
     * dl_Loading. With false, dismisses whichever dialog dl_Loading last held, and does nothing
     * before the first one exists.
     */
    private void ShowDialogLoading(boolean Show_State, String msg) {
        if (Show_State) {

            dl_Loading = new Dialog(this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);
            TextView txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();
        } else if (dl_Loading != null) {
            dl_Loading.dismiss();
        }
    }

    /**
     * Shows a title and text in a warning dialog that its OK button closes. dl holds the latest
     * dialog so that the listener can dismiss it.
     */
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {
        dl = new Dialog(this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle = (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);
        TextView txtComment = (TextView) dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);
        Button btnOk = (Button) dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }

    /** Async Task to load the fund list from the server */
    private class MyTask extends AsyncTask<String, String, List<ProductsModel>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<ProductsModel> doInBackground(String... params) {
            List<ProductsModel> list = null;
            content_Str = HttpManager.getData(params[0]); // get Data
            try {
                list = JSONParser.productJsonParser(content_Str); // send to Parser
                // Only a fund list that parsed is cached as raw text. onCreate parses this same
                // text on later launches instead of fetching it again.
                if (list != null) {
                    // Save fund list in to Shared Preferences
                    SharedPreferences.Editor editSandogh = SandoghList.edit();
                    editSandogh.putString("SandoghNames", content_Str);
                    editSandogh.commit();
                }
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ProductsModel> fundModels) {
            if (fundModels != null) {
                ShowListSandogh(fundModels);
            } else {
                String MSG = "اشکال در دریافت اطلاعات";
                try {
                    JSONObject jsonObj = new JSONObject(content_Str);
                    MSG = jsonObj.getString("ex");
                } catch (Exception ex) {
                }
                ShowDialogLoading(false, "");
                ShowDialogMessage("هشدار", MSG);
            }
        }
    }

    private class MyTask_Search extends AsyncTask<String, String, List<RayanStatementModel>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<RayanStatementModel> doInBackground(String... params) {
            List<RayanStatementModel> list = null;
            ArrayList<HttpHeaderParameter> httpParms = new ArrayList<>();
            httpParms.add(new HttpHeaderParameter("X-CLIENT-TOKEN", _Token));
            content = HttpManager.getData(params[0], httpParms); // get Data
            try {
                Log.d("content", content);
                list = JSONParser.rayanStatementReport(content); // send to Parser
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<RayanStatementModel> rayanStatementModels) {
            if (rayanStatementModels != null) {
                // A page shorter than Size_Page is the last one. For example, 13 rows when the
                // size is 20 sets flag_End_Search, and further scrolling stops asking for pages;
                // a full page lets it ask for the next.
                // An empty page ends the search the same way, and says "nothing found" only when
                // it is the first page.
                if (rayanStatementModels.size() > 0) {
                    /** check End Search List Value **/
                    flag_End_Search = rayanStatementModels.size() < Size_Page;

                    ShowListRayanStatementModels(rayanStatementModels);
                } else {
                    flag_End_Search = true;
                    ShowDialogLoading(false, "");
                    /** populate View For No Result Search **/
                    TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                    if (FlagStartSearch)
                        txtResultSearch.setVisibility(View.VISIBLE);
                }
            } else {
                String MSG = "اشکال در دریافت اطلاعات";
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    MSG = jsonObj.getString("ex");
                } catch (Exception ex) {
                }
                ShowDialogLoading(false, "");
                // A later page that failed is asked for again on the next scroll.
                if (!FlagStartSearch) {
                    Number_Page--;
                    flag_End_Search = false;
                }

                // The error text reuses the no-result view and is shown for both first and later
                // pages.
                TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                txtResultSearch.setVisibility(View.VISIBLE);
                txtResultSearch.setText(MSG);
            }
        }
    }

    /**
     * True when an active network exists and is connected or connecting. It does not show that the
     * server itself can be reached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
