/*
 * Shows a paged report of orders for one fund chosen from a spinner, filtered by a start and end
 * date picked on a Persian calendar. onCreate fills the fund spinner from a response cached in
 * preferences or, when that cache is empty, from a background request that also fills it. The
 * search button resets to page one and starts a MyTask_Search request built by
 * getData_RayanOrderReport, and its results go to ShowListReportSefareshat, which replaces or
 * appends rows. Scrolling to the bottom asks for the next page, and the shared fields
 * flag_End_Search, FlagStartSearch and Number_Page decide whether a page is requested, whether
 * rows replace or append, and how a failure is undone. A loading dialog is shown before each
 * request and hidden when its result is handled.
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
import com.shop.ibshop.ibshop.Model.ReportSefareshatModel;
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

public class Report_Sefareshat extends AppCompatActivity {

    /**
     * Public and static, so it holds the spinner of the most recently created instance; its
     * selected position indexes SandoghId.
     */
    public static Spinner comGroupSandogh;

    /**
     * Hold dates as text with a four-digit year and two-digit month and day separated by slashes;
     * the pickers and the search both read fixed character positions of this text.
     */
    TextView StartDate;
    TextView EndDate;


    Button brnSearchreport;

    ImageView dropdownimg;
    ImageView datefromimg;
    ImageView datetoimg;

    SharedPreferences splink;
    URL_List _URL;
    ScrollView scroll;
    /**
     * When this is true, scrolling to the end no longer asks for another page. It stays true until
     * a search's page arrives, so nothing pages before a search and one page loads at a time.
     */
    boolean flag_End_Search = true;

    /**
     * Page numbers start at 1. Number_Page is the page last requested and is sent as the page
     * query value; Size_Page is the number of rows asked for per page and also the threshold for
     * deciding that a page was the last one.
     */
    Integer Start_Number_Page = 1;
    Integer Number_Page = Start_Number_Page;
    Integer Size_Page = 20;

    /**
     * True while the first page of a search is loading: its rows replace the list and an empty
     * result shows txtResultSearch. Scroll-triggered pages set it to false so their rows are
     * appended and a failed page can be rolled back.
     */
    Boolean FlagStartSearch = true;
    /**
     * content holds the last report response body and content_Str the last fund list body. Each is
     * written on the background thread and read again in onPostExecute to pull an error message
     * out of it.
     */
    String content = "";
    String content_Str = "";
    Dialog dl_Loading;
    Dialog dl;
    public static String _Token;

    /**
     * Parallel lists filled in the same order by ShowListSandogh: the spinner shows SandoghName,
     * and the same position in SandoghId gives the id sent as fundid.
     */
    List<String> SandoghName;
    List<String> SandoghId;
    List<ProductsModel> ProductList;
    /**
     * Preferences holding the cached fund list response under the key SandoghNames.
     */
    private SharedPreferences SandoghList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_sefareshat);



        // The token saved under userlog is sent as the X-CLIENT-TOKEN header of every report
        // request; it is empty text when none was stored.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE);
        _Token = sp.getString("Token", "").toString();
        _URL = new URL_List(this);


        comGroupSandogh = (Spinner) findViewById(R.id.comGroupSandogh);
        StartDate = (TextView) findViewById(R.id.StartDate);
        EndDate = (TextView) findViewById(R.id.EndDate);
        brnSearchreport = (Button) findViewById(R.id.brnSearchreport);

        dropdownimg = (ImageView) findViewById(R.id.dropdownimg);
        datefromimg = (ImageView) findViewById(R.id.datefromimg);
        datetoimg = (ImageView) findViewById(R.id.datetoimg);
        scroll = (ScrollView) findViewById(R.id.scrollView1);


        // Load the next page when the list is scrolled to its end
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged() {
                if(  flag_End_Search==false ){

                    int diff = (scroll.getBottom() - (scroll.getHeight() + scroll.getScrollY()));
                    // True when the ScrollView's content child ends at or above the bottom of the
                    // visible area, so the user has reached the end of the list. Example: height
                    // 800 scrolled by 1200 shows content up to 2000, so a child whose bottom is
                    // 2000 triggers the next page.
                    if (scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY())) {

                        ShowDialogLoading(true,"در حال دریافت اطلاعات \r\n لطفاً کمی صبر کنید...");

                        // FlagStartSearch false makes the rows of this page append below the
                        // earlier ones and lets a failure undo the page increment below.
                        FlagStartSearch = false;
                        flag_End_Search = true;
                        Number_Page++;

                        getData_RayanOrderReport(Number_Page+"",_URL.Get_URL_RayanOrderReport());

                    }
                }
            }
        });
        comGroupSandogh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                LinearLayout LST_Report_Sefareshat = (LinearLayout) findViewById(R.id.LST_Report_Sefareshat);
                // Rows from the previous fund are cleared right away, so the list never mixes rows
                // from two funds.
                LST_Report_Sefareshat.removeAllViews();
                TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                txtResultSearch.setVisibility(View.GONE);
                // The new entry pages only after its own search.
                flag_End_Search = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });



        // Defaults span from the first day of the current Persian year to today, as text the date
        // pickers can read back.
        String CurrentPersianDate_From=ShamsiCalleder.getCurrentShamsidate_first_Year();
        String CurrentPersianDate_To=ShamsiCalleder.getCurrentShamsidate();
        StartDate.setText(CurrentPersianDate_From);
        EndDate.setText(CurrentPersianDate_To);


        SandoghList = getApplicationContext().getSharedPreferences("SandoghList", MODE_PRIVATE);
        String Str_SandoghList=SandoghList.getString("SandoghNames", "");


        // An empty cache means no fund list was stored yet; the spinner is then filled only after
        // MyTask fetches it.
        if(Str_SandoghList.equals("")){
            if (isOnline() == true) {
                ShowDialogLoading(true,"در حال دریافت نام صندوق ها \r\n لطفاً کمی صبر کنید...");


                final MyTask task = this.new MyTask();
                task.execute(_URL.Get_URL_Products());

            } else {
                ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
            }
        }else{
            // ShowListSandogh dismisses the loading dialog at its end, so one is opened here first
            // with no message.
            ShowDialogLoading(true,"");
            List<ProductsModel> fundMdlList = null;
            fundMdlList=JSONParser.productJsonParser(Str_SandoghList);
            ShowListSandogh(fundMdlList);
        }

        // Both the calendar icon and the date text open the same picker for the start date; the
        // end date below is handled the same way.
        datefromimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShowDialogPersianCalender_FROM(StartDate);



            }
        });
        StartDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShowDialogPersianCalender_FROM(StartDate);



            }
        });


        datetoimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                ShowDialogPersianCalender_To(EndDate);
            }
        });

        EndDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                ShowDialogPersianCalender_To(EndDate);
            }
        });



        brnSearchreport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Offline, nothing is cleared and the previous results stay in place.
                if (isOnline() == true) {

                    ShowDialogLoading(true,"در حال دریافت اطلاعات \r\n لطفاً کمی صبر کنید...");


                    LinearLayout LST_Report_Sefareshat = (LinearLayout) findViewById(R.id.LST_Report_Sefareshat);
                    LST_Report_Sefareshat.removeAllViews();

                    flag_End_Search=true;

                    FlagStartSearch = true;

                    // A new search starts again from the first page, and scrolling waits for it.
                    Number_Page = Start_Number_Page;

                    Log.d("_URL",_URL.Get_URL_RayanOrderReport());
                    getData_RayanOrderReport(Number_Page+"",_URL.Get_URL_RayanOrderReport());



                } else {
                    ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
                }

            }
        });

    }



    /**
     * Checks that a fund is selected and the date range is valid, then starts MyTask_Search for
     * the given page; each rejected case dismisses the loading dialog and shows a warning instead.
     * The Number_Page parameter is the page as text and hides the field of the same name.
     */
    private void getData_RayanOrderReport(String Number_Page,String URL_RayanOrderReport) {

        TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
        // Any message left by an earlier failed or empty search is hidden before the new request.
        txtResultSearch.setVisibility(View.GONE);


        // SandoghId is looked up by spinner position. This only matches the right entry because
        // ShowListSandogh fills SandoghName and SandoghId in the same order. SandoghId is null
        // until the fund list has been loaded, and then there is nothing to search in.
        if (SandoghId == null || comGroupSandogh.getSelectedItemPosition() < 0) {
            ShowDialogLoading(false, "");
            ShowDialogMessage("هشدار", "اشکال در دریافت اطلاعات");
            return;
        }
        String fundId = SandoghId.get(comGroupSandogh.getSelectedItemPosition());

        // Both date texts go through ConvertFormat before use; the converted text is what is
        // compared and what is sent in the query.
        Convert_Persian_To_English_Font_Number convert_Font = new Convert_Persian_To_English_Font_Number();
        String txt_startDate= convert_Font.ConvertFormat(""+StartDate.getText());
        String txt_endDate= convert_Font.ConvertFormat(""+EndDate.getText());



        // Removing the slashes turns a zero-padded date into an eight-digit number whose numeric
        // order matches date order. For example, month 9 day 30 ends in 0930 and month 10 day 1 in
        // 1001, so within one year the first compares smaller. Equal dates pass, so a one-day
        // range is allowed.
        if(txt_startDate.length()>0 && txt_endDate.length()>0 && Integer.parseInt(txt_startDate.replaceAll("/", ""))<=Integer.parseInt(txt_endDate.replaceAll("/", ""))){

            // The query carries the fund id, both dates, the page number as given and Size_Page,
            // so the first request of a search has page=1&size=20.
            String strUrl = URL_RayanOrderReport + "?fundid=" + fundId + "&fromDate="+txt_startDate+"&todate="+txt_endDate+"&page="+Number_Page+"&size="+Size_Page;

            Log.d("URL ", strUrl);
            MyTask_Search task = this.new MyTask_Search();
            task.execute(strUrl);
        }else{
            ShowDialogLoading(false,"");
            ShowDialogMessage("هشدار","لطفاً تاریخ را بدرستی انتخاب نمایید");
        }


    }

    /**
     * Fetches one page of the report off the main thread, then on the main thread either shows its
     * rows, ends paging on an empty page, or shows an error message and undoes the increment of a
     * scroll page.
     */
    private class MyTask_Search extends AsyncTask<String, String, List<ReportSefareshatModel>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<ReportSefareshatModel> doInBackground(String... params) {

            ArrayList<HttpHeaderParameter> httpParms = new ArrayList<>();
            // The token header is added here; the fund list request in MyTask sends no headers.
            httpParms.add(new HttpHeaderParameter("X-CLIENT-TOKEN", _Token));
            // The raw body is kept in the shared field so that onPostExecute can read an error
            // message from it when parsing fails.
            content= HttpManager.getData(params[0], httpParms);

            Log.d("Result : ",""+content);

            List<ReportSefareshatModel> ReportSefaresh = null;
            try {


                Log.d("ReportSefaresh ...",""+content);
                // Any exception from the parser is swallowed and leaves the result null, which
                // onPostExecute treats as a failure.
                ReportSefaresh =JSONParser.ReportSefareshat_Fun(content);




            }catch ( Exception ex){ }
            return ReportSefaresh;
        }

        @Override
        protected void onPostExecute(List<ReportSefareshatModel> ReportSefaresh) {

            if(ReportSefaresh!=null){
                if(ReportSefaresh.size()>0){

                    // A page with fewer rows than Size_Page is the last one. For example, with
                    // size 20 and 7 rows returned, scrolling stops asking for more; a full page
                    // lets it ask for the next.
                    flag_End_Search = ReportSefaresh.size() < Size_Page;

                    ShowListReportSefareshat(ReportSefaresh);


                }else{
                    // An empty page ends paging, and shows txtResultSearch only as the first page.
                    flag_End_Search=true;
                    ShowDialogLoading(false, "");

                    TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                    if (FlagStartSearch)
                        txtResultSearch.setVisibility(View.VISIBLE);

                }

            }else{

                // The default message is replaced by the ex field when the body is a JSON object
                // that has one; any other body keeps the default.
                String MSG="اشکال در دریافت اطلاعات";
                try{
                    JSONObject myjson =new JSONObject(content);
                    MSG=myjson.getString("ex");
                }catch(Exception e){}
                ShowDialogLoading(false, "");
                // A later page that failed is asked for again on the next scroll.
                if (!FlagStartSearch) {
                    Number_Page--;
                    flag_End_Search = false;
                }

                TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                // The error text is shown in txtResultSearch for first and later pages alike; on a
                // later page the rows already shown stay above it.
                txtResultSearch.setVisibility(View.VISIBLE);
                txtResultSearch.setText(MSG);

            }


        }
    }

    /**
     * Inflates one list_sefareshat row per model and adds it to LST_Report_Sefareshat, then
     * dismisses the loading dialog. The list is cleared first only for the first page of a search,
     * so pages loaded by scrolling are appended below the earlier ones.
     */
    private void ShowListReportSefareshat(List<ReportSefareshatModel> ReportSefaresh) {


        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        final LinearLayout LST_Report_Sefareshat = (LinearLayout) findViewById(R.id.LST_Report_Sefareshat);

        if (FlagStartSearch == true)
            LST_Report_Sefareshat.removeAllViews();

        LayoutInflater in = getLayoutInflater();

        for (ReportSefareshatModel ReportSefa : ReportSefaresh) {
            // Inflating with the list as parent but without attaching gives the row the list's
            // layout parameters; addView at the end of the loop attaches it.
            View row = in.inflate(R.layout.list_sefareshat, LST_Report_Sefareshat, false);


            TextView txt_fundUnit = (TextView) row.findViewById(R.id.txt_fundUnit);
            TextView txt_orderDate = (TextView) row.findViewById(R.id.txt_orderDate);
            TextView txt_creationDate = (TextView) row.findViewById(R.id.txt_creationDate);
            TextView txt_modificationDate = (TextView) row.findViewById(R.id.txt_modificationDate);
            TextView txt_fundOrderNumber = (TextView) row.findViewById(R.id.txt_fundOrderNumber);
            TextView txt_orderTypeName = (TextView) row.findViewById(R.id.txt_orderTypeName);
            TextView txt_foStatusName = (TextView) row.findViewById(R.id.txt_foStatusName);



            txt_fundUnit.setText(ReportSefa.fundUnit);
            // The literal text null in the model is shown as an empty field, as is done for
            // fundOrderNumber below.
            if(ReportSefa.fundUnit.equals("null")) txt_fundUnit.setText("");

            txt_orderDate.setText(ReportSefa.orderDate);
            // Date and time are joined with a dash after every space is removed from the time.
            txt_creationDate.setText(ReportSefa.creationDate+"-"+ReportSefa.creationTime.replaceAll(" ",""));
            txt_modificationDate.setText(ReportSefa.modificationDate+"-"+ReportSefa.modificationTime.replaceAll(" ",""));

            if(!ReportSefa.fundOrderNumber.equals("null")){
                txt_fundOrderNumber.setText(ReportSefa.fundOrderNumber);
            }else{
                txt_fundOrderNumber.setText("");
            }

            // Orders whose type name matches one fixed value are colored red, and every other type
            // green.
            if(ReportSefa.orderTypeName.equals("ابطال")){
                txt_orderTypeName.setTextColor(Color.parseColor("#e04246"));
            }else{
                txt_orderTypeName.setTextColor(Color.parseColor("#55bf6b"));
            }
            txt_orderTypeName.setText(ReportSefa.orderTypeName);




            txt_foStatusName.setText(ReportSefa.foStatusName);



            LST_Report_Sefareshat.addView(row);


        }
        ShowDialogLoading(false, "");

    }





    /**
     * Opens a Persian calendar dialog for the start date. The pickers start from the StartDate
     * field's text, read by fixed positions: year from characters 0 to 3, month from 5 and 6, day
     * from 8 and 9, so the text must keep the form yyyy/MM/dd. The returned string is always empty
     * and callers ignore it.
     */
    private String ShowDialogPersianCalender_FROM(final TextView startDate) {

        DecimalFormat MonthDayFormat = new DecimalFormat("00");

        final Dialog dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_alert);

        final NumberPicker  _Year = (NumberPicker) dl_Datetime.findViewById(R.id.yearNumberPicker);
        final NumberPicker _Month =(NumberPicker) dl_Datetime.findViewById(R.id.monthNumberPicker);
        final NumberPicker _Day =(NumberPicker) dl_Datetime.findViewById(R.id.dayNumberPicker);
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);

        Log.d("_Year",StartDate.getText().toString().substring(0,4));

        Log.d("_Month",StartDate.getText().toString().substring(5,7));

        Log.d("_Day",StartDate.getText().toString().substring(8,10));

        _Year.setValue(Integer.parseInt(StartDate.getText().toString().substring(0,4)));
        _Month.setValue(Integer.parseInt(StartDate.getText().toString().substring(5,7)));
        _Day.setValue(Integer.parseInt(StartDate.getText().toString().substring(8,10)));


        Button btn = (Button) dl_Datetime.findViewById(R.id.button1);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Month and day are padded to two digits, so month 5 day 3 is written as 05 and
                // 03; this keeps valid the fixed positions read when the dialog opens again and
                // the eight-digit comparison in getData_RayanOrderReport.
                startDate.setText(Html.fromHtml(_Year.getValue()+"/"+MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue())))+ "/" +MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue())))));
                dl_Datetime.dismiss();

            }
        });

        dl_Datetime.show();


        return  "";
    }
    /**
     * Works like the start-date picker but with the persiandate_to_alert layout; here the
     * parameter EndDate hides the field of the same name, so the pickers start from and write back
     * to the passed view.
     */
    private String ShowDialogPersianCalender_To(final TextView EndDate) {

        DecimalFormat MonthDayFormat = new DecimalFormat("00");


        final Dialog dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_to_alert);

        final NumberPicker  _Year = (NumberPicker) dl_Datetime.findViewById(R.id.yearNumberPicker);
        final NumberPicker _Month =(NumberPicker) dl_Datetime.findViewById(R.id.monthNumberPicker);
        final NumberPicker _Day =(NumberPicker) dl_Datetime.findViewById(R.id.dayNumberPicker);
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);

        Log.d("_Year",EndDate.getText().toString().substring(0,4));

        Log.d("_Month",EndDate.getText().toString().substring(5,7));

        Log.d("_Day",EndDate.getText().toString().substring(8,10));

        _Year.setValue(Integer.parseInt(EndDate.getText().toString().substring(0,4)));
        _Month.setValue(Integer.parseInt(EndDate.getText().toString().substring(5,7)));
        _Day.setValue(Integer.parseInt(EndDate.getText().toString().substring(8,10)));


        Button btn = (Button) dl_Datetime.findViewById(R.id.button1);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                EndDate.setText(Html.fromHtml(_Year.getValue()+"/"+MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue())))+ "/" +MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue())))));
                dl_Datetime.dismiss();

            }
        });

        dl_Datetime.show();


        return  "";
    }




    /**
     * Rebuilds the parallel name and id lists from scratch on every call, binds the names to the
     * spinner and dismisses the loading dialog. The ids are kept as text for the fundid query
     * value.
     */
    private void ShowListSandogh(List<ProductsModel> productList) {

        SandoghName = new ArrayList<>();
        SandoghId = new ArrayList<>();
        for (ProductsModel  productMdl: productList) {
            SandoghName.add(productMdl.getTitle());
            SandoghId.add(""+productMdl.getId());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, SandoghName);

        adapter.setDropDownViewResource(R.layout.spinner_item);
        comGroupSandogh.setAdapter(adapter);
        ShowDialogLoading(false,"");

    }





    /**
     * Fetches the fund list off the main thread without headers, then fills the spinner or shows a
     * warning.
     */
    private class MyTask extends AsyncTask<String, String, List<ProductsModel>> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected List<ProductsModel> doInBackground(String... params) {
            List<ProductsModel> result = null;
            try {
                //http get
                content_Str = HttpManager.getData(params[0]);
                result =JSONParser.productJsonParser(content_Str);
                // The response body is stored once it parses as a fund list. Later launches parse
                // it from preferences instead of fetching it again.
                if (result != null) {
                    SharedPreferences.Editor editSandogh = SandoghList.edit();
                    editSandogh.putString("SandoghNames", content_Str);
                    editSandogh.commit();
                }
            }
            catch (Exception ex){
            }
            return result;
        }
        @Override
        protected void onPostExecute(List<ProductsModel> fundModels) {
            if(fundModels!=null){
                ShowListSandogh(fundModels);
            }else{// نمایش پیغام خطا
                String MSG="اشکال در دریافت اطلاعات";
                try{
                    // As with the report request, an ex field in a JSON error body replaces the
                    // default warning text.
                    JSONObject myjson =new JSONObject(content_Str);
                    MSG=myjson.getString("ex");
                }catch(Exception e){}
                ShowDialogLoading(false, "");
                ShowDialogMessage("هشدار", MSG);

            }

        }
    }




    /**
     * Showing always builds a new dialog and stores it in dl_Loading, while hiding dismisses only
     * the one stored last. Each show must therefore be followed by a hide before the next show, or
     * the earlier dialog stays open with nothing referring to it.
     */
    private void ShowDialogLoading(boolean Show_State,String msg){

        if(Show_State==true){
            dl_Loading = new Dialog(this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);

            TextView txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);

            dl_Loading.show();

        }else{
            dl_Loading.dismiss();
        }

    }
    /**
     * Each call builds a fresh warning dialog and stores it in dl; its OK button dismisses the
     * dialog held in dl at the time of the click, which is the most recent one.
     */
    private void ShowDialogMessage(String Title_Message,String Comment_Message) {
        dl = new Dialog(this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dl.setContentView(R.layout.message_bax_warning);

        TextView txtTitle = (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);

        TextView txtComment = (TextView) dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);


        Button btnOk = (Button) dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();

    }
    /**
     * Counts the device as online while a connection is still being set up, not only once it is
     * connected; with no active network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Wrapping the base context lets the Calligraphy library apply its font setup to the views
     * this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
