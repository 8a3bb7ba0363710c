/*
 * Shows a paged list of request reports fetched from a server, filtered by a start and end date
 * chosen in picker dialogs, a request number and a unit count. Pressing the search button clears
 * the list and posts page one with Volley, and scrolling the ScrollView to its bottom posts the
 * next page. Three flags are shared by the scroll listener, the search button and the response
 * handlers. They decide whether another page may be asked for, whether rows replace or extend the
 * list, and whether a failed page is rolled back. Each row opens a details dialog built from its
 * own shown text, and a client token read in onCreate goes in every request's header.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Model.RequestReportsList;
import com.shop.ibshop.ibshop.Parser.Convert_Persian_To_English_Font_Number;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.tools.ShamsiCalleder;
import com.shop.ibshop.ibshop.tools.convert_date;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Paging state lives in plain fields that the listeners and Volley callbacks read and write;
 * Volley delivers its responses on the main thread.
 */
public class Report_Request extends AppCompatActivity{
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;


    /**
     * Hold the dates as year/month/day text; the calendar dialogs slice it at fixed positions, and
     * the search removes the slashes to compare the two dates as numbers.
     */
    TextView StartDate, EndDate;
    List<String> SandoghId;
    List<String> SandoghName;
    /**
     * Optional filters; their text is sent after passing through convert_Font.ConvertFormat.
     */
    EditText NumberRequest, CountUnitRequest;
    Button brnSearchreport;
    URL_List _URL;
    List<ProductsModel> ProductList;
    ScrollView scroll;
    Convert_Persian_To_English_Font_Number convert_Font ;
    /******** Parameter ***********/
    Integer Start_Number_Page = 1;
    /**
     * Page number sent with each request; the search resets it to Start_Number_Page, and each
     * scroll-triggered request raises it by one before sending.
     */
    Integer Number_Page = Start_Number_Page;
    /**
     * Used both as the PageSize sent to the server and as the threshold below which a returned
     * page counts as the last one.
     */
    Integer Size_Page = 20;
    /**
     * True while the page in play is the first of a search: its rows replace the list, an empty
     * result shows the no-result text, and a failure is not rolled back.
     */
    Boolean FlagStartSearch = true;
    /**
     * While true, the scroll listener asks for nothing; it is set before every request and cleared
     * only by a full page or by the rollback of a later page.
     */
    Boolean flag_End_Search = false;
    /**
     * Stays false until the first search, so scrolling before any search sends nothing.
     */
    Boolean flag_ClickBtn = false;
    /**
     * Static, so the value read by the latest onCreate is shared by every instance of this screen.
     */
    public static  String _Token;
SharedPreferences splink;
    /**
     * Each holds the most recently created dialog of its kind, which is the one a later dismiss
     * call closes.
     */
    Dialog dl ,  dl_Loading , dl_Request_Ditails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_request);

        // Read from the private "userlog" preferences under "Token", empty when absent, and sent
        // as the X-CLIENT-TOKEN header of every request.
        _Token = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE).getString("Token", "").toString();
        /******** Initial to _URL Class **********/
        _URL = new URL_List(this);


        StartDate = (TextView) findViewById(R.id.StartDate);
        EndDate = (TextView) findViewById(R.id.EndDate);
        // Both dates start as the text from ShamsiCalleder.getCurrentShamsidate, so a search run
        // without picking dates covers that single day.
        String CurrentPersianDate = ShamsiCalleder.getCurrentShamsidate();
        StartDate.setText(CurrentPersianDate);
        EndDate.setText(CurrentPersianDate);
        NumberRequest = (EditText) findViewById(R.id.NumberRequest);
        CountUnitRequest = (EditText) findViewById(R.id.CountUnitRequest);

        brnSearchreport = (Button) findViewById(R.id.brnSearchreport);
        scroll = (ScrollView) findViewById(R.id.scrollView1);

        // Load the next page when the list is scrolled to the bottom
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // While a page is on its way, and once a short or empty page has arrived,
                // flag_End_Search stops any further page requests.
                if (!flag_End_Search) {
                    int diff = (scroll.getBottom() - (scroll.getHeight() + scroll.getScrollY()));
                    // The child's bottom at or above the viewport's lower edge means the list is
                    // scrolled to its end; flag_ClickBtn keeps this idle until a search has run.
                    if (scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY())&& flag_ClickBtn)
                    {

                        // Marks the coming page as a later one, so its rows are appended and a
                        // failure can be rolled back by Retry_Page.
                        FlagStartSearch = false;
                        // Paging waits for this page's reply before asking for another.
                        flag_End_Search = true;
                        // The increment happens before sending; Retry_Page undoes it if this page
                        // fails.
                        Number_Page++;
                        Log.d("Call Method", "Calling...111"+(scroll.getHeight() + scroll.getScrollY()));
                        Log.d("Call Method", "Calling...111"+scroll.getChildAt(0).getBottom());
                        getData_RequestReports(_URL.Get_URL_RequestReports());
                    }

                }
            }
        });

        StartDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the picker preset to the current start date; only the picker's confirm
                // button changes the text.
                ShowDialogPersianCalender_FROM(StartDate);
            }
        });


        EndDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowDialogPersianCalender_To(EndDate);
            }
        });

        brnSearchreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked only here, before a new search; scroll paging sends
                // without this check.
                if (isOnline()) {
                    LinearLayout LST_Report_Request = (LinearLayout) findViewById(R.id.LST_Report_Request);
                    // Clearing the rows here, as well as in ShowListRequestReportsList, removes
                    // old results even when the new search fails or returns nothing.
                    LST_Report_Request.removeAllViews();
                    flag_End_Search = true;
                    FlagStartSearch = true;
                    flag_ClickBtn = true;
                    // A new search restarts from the first page and resets both paging flags, so
                    // stale end-of-list state is not carried over; scrolling waits for page one.
                    Number_Page = Start_Number_Page;
                    Log.d("Call Method", "Calling...0000");
                    getData_RequestReports(_URL.Get_URL_RequestReports());
                } else {
                    ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
                }
            }
        });

        // Created after the listeners are set, but they use it only once a search runs, which is
        // after onCreate has returned.
        convert_Font = new Convert_Persian_To_English_Font_Number();

    }


    /************************************************************************/
    private void getData_RequestReports(String URL_RequestReports)
    {

        // Hides any earlier no-result or error text before a new page is fetched.
        TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
        txtResultSearch.setVisibility(View.GONE);
        /******** Get Params REquest Reports *************/
        String txt_startDate = convert_Font.ConvertFormat(""+StartDate.getText());
        String txt_endDate = convert_Font.ConvertFormat(""+ EndDate.getText()) ;
        String NationalId ="";
        String RequestId = convert_Font.ConvertFormat(""+NumberRequest.getText()) ;
        String UnitCount =convert_Font.ConvertFormat(""+CountUnitRequest.getText());


        // Removing the slashes turns each date into one eight-digit number whose order follows the
        // calendar, because the pickers write month and day with two digits. The end date may
        // equal the start date but not precede it. Text that still holds other characters once the
        // slashes are gone makes parseInt throw.
        if (txt_startDate.length() > 0 && txt_endDate.length() > 0 && (Integer.parseInt(txt_startDate.replaceAll("/","")) <=  Integer.parseInt(txt_endDate.replaceAll("/",""))))
        {

          String urlWithParameter = URL_RequestReports +
                  "?StartDate=" + txt_startDate +
                  "&EndDate=" + txt_endDate +
                  "&NationalId=" + NationalId +
                  "&UnitCount=" + convert_Font.ConvertFormat(""+UnitCount) +
                  "&RequestId=" + convert_Font.ConvertFormat(""+RequestId) +
                  "&Page=" + 1 +
                  "&PageSize=" + 100;

            // The loading dialog opened here is closed by whichever path the response takes:
            // ShowListRequestReportsList, the empty-page branch, the catch block or the error
            // listener.
            ShowDialogLoading(true, "در حال دریافت اطلاعات \r\n لطفاً کمی صبر کنید...");
            // The filters travel as POST form fields from getParams below, so only the base URL is
            // passed on.
            SendToServer_Request(URL_RequestReports);
        }
        else
        {
            ShowDialogMessage("هشدار" , "لطفاً تاریخ را بدرستی انتخاب نمایید");
        }
    }
    private  void  SendToServer_Request(final String URL_RequestReports)
    {

        // The views' text is captured when the request is built, so a date changed while the
        // request waits does not alter it.
        final String txt_startDate = StartDate.getText()+"";
        final String txt_endDate = EndDate.getText()+"";
        final String RequestId = NumberRequest.getText()+"";
        final String UnitCount = CountUnitRequest.getText()+"";


        StringRequest jsonObjectrequest = new StringRequest(Request.Method.POST,URL_RequestReports,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String MSG = "اشکال در دریافت اطلاعات";
                        try
                        {

                            Log.d("Number_Page  "  , ""+Number_Page);
                            Log.d("Size_Page " , ""+Size_Page);
                            // A parse failure, or any exception thrown later while rows are built,
                            // leads to the catch block below.
                            List<RequestReportsList> requestreportslists = JSONParser.requestreportslist(response);
                            Log.d("response " , response);
                            if(requestreportslists.size()  > 0 )
                            {
                                // A page holding fewer rows than Size_Page is taken as the last
                                // one. For example, 13 rows with a page size of 20 ends paging; a
                                // full page lets scrolling ask for the next.
                                flag_End_Search = requestreportslists.size() < Size_Page;
                                ShowListRequestReportsList(requestreportslists);
                            }
                            else
                            {
                                // An empty page also ends paging, and the first page shows the
                                // no-result text instead of rows.
                                flag_End_Search = true;
                                // Dismissed here because ShowListRequestReportsList, which
                                // normally closes the loading dialog, is not called for an empty
                                // page.
                                ShowDialogLoading(false, "");

                                  /** Alert Message **/

                              TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                              // A later page that comes back empty leaves the rows already listed
                              // and shows no text.
                              if (FlagStartSearch)
                                  txtResultSearch.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (Exception ex)
                        {
                            try
                            {
                                // If the body is a JSON object with an "ex" field, that text
                                // replaces the default message; anything else keeps the default.
                                JSONObject  json_ex = new JSONObject(response);
                                MSG= json_ex.getString("ex");
                            }catch (Exception exx){}
                            ShowDialogLoading(false, "");
                            // For a later page this rolls back the page number, so the next scroll
                            // asks for the same page again.
                            Retry_Page();

                            /** Alert Message **/
                            TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                            txtResultSearch.setVisibility(View.VISIBLE);
                                 txtResultSearch.setText(MSG);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures come here; the loading dialog is closed and
                        // the page rolled back just as for an unreadable body.
                        ShowDialogLoading(false, "");
                        Retry_Page();
                        ShowDialogMessage("هشدار" ,   "خطا در برقراری ارتباط با سرور");
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("StartDate", txt_startDate);
                params.put("EndDate", txt_endDate);
                params.put("NationalId", "");
                // Only the unit count and request number pass through ConvertFormat here; the
                // dates go as captured from the views.
                params.put("UnitCount", convert_Font.ConvertFormat(UnitCount));
                params.put("RequestId", convert_Font.ConvertFormat(RequestId));
                // Volley calls getParams when it builds the body, so the page sent is whatever
                // Number_Page holds at that moment.
                params.put("Page", ""+Number_Page);
                params.put("PageSize", ""+Size_Page);


                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN", _Token);
                return params;
            }
        };
        // The queue is created on the first request and reused for later pages and searches.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        // The request runs on the queue's own threads; onResponse and onErrorResponse then run on
        // the main thread, where they touch views and flags.
        requestQueue.add(jsonObjectrequest);

    }

    /** A later page that failed is asked for again on the next scroll. */
    private void Retry_Page() {
        // For the first page nothing changes, so flag_End_Search stays true and scrolling sends
        // nothing until the search button is pressed again.
        if (!FlagStartSearch) {
            Number_Page--;
            flag_End_Search = false;
        }
    }

    /*********************************************************************/
    private  void  ShowListRequestReportsList(List<RequestReportsList> requestreportslists)
    {

        // Groups digits in threes, so a price of 1234567 shows as 1,234,567.
        final DecimalFormat formatter = new DecimalFormat("#,###,###");
        final  LinearLayout LST_Report_Request = (LinearLayout) findViewById(R.id.LST_Report_Request);
        /*****************/
        if(FlagStartSearch) {
            LST_Report_Request.removeAllViews();
        }
        LayoutInflater in = getLayoutInflater();

            for(final RequestReportsList requestreportslist: requestreportslists)
            {

                View row;

                // Inflated against the list for its layout parameters but not attached, because
                // addView below attaches it.
                row = in.inflate(R.layout.list_request, LST_Report_Request, false);


                final TextView txt_CountUnit_req = (TextView) row.findViewById(R.id.txt_CountUnit_req);
                final TextView txt_UnitPrice_Req = (TextView) row.findViewById(R.id.txt_UnitPrice_Req);
                final TextView txt_Type0 = (TextView) row.findViewById(R.id.txt_Type0);
                final TextView txt_RequestId = (TextView) row.findViewById(R.id.txt_RequestId);
                final TextView txt_UserName = (TextView) row.findViewById(R.id.txt_UserName);
                final TextView txt_NationalId = (TextView) row.findViewById(R.id.txt_NationalId);
                final TextView txt_Type1 = (TextView) row.findViewById(R.id.txt_Type1);
                final TextView txt_BankPort = (TextView) row.findViewById(R.id.txt_BankPort);
                final TextView txt_ReceiptNumber = (TextView) row.findViewById(R.id.txt_ReceiptNumber);

                final TextView txt_CreateDate = (TextView) row.findViewById(R.id.txt_CreateDate);
                final TextView txt_SendDate = (TextView) row.findViewById(R.id.txt_SendDate);


                // Type must be non-null; the value "2" selects the second label and red text, and
                // any other value keeps the first label.
                final String _Type = requestreportslist.Type.toString();
                Log.d("Type", _Type);
                String Str_type = "صدور";
                if( _Type .equals("2"))
                {
                    Str_type = "ابطال";
                    txt_Type1.setTextColor(Color.RED);
                }
                // Kept in finals so the row's click listener can hand these raw values to the
                // details dialog.
                final String _UnitCount = requestreportslist.UnitCount;
                final String _UnitPrice =  requestreportslist.UnitPrice;
                final String _RayanId = requestreportslist.RayanId;

                txt_CountUnit_req.setText(_UnitCount);
                // UnitPrice must be an integer string to be formatted with separators; read as a
                // long, a price above the int range still shows.
                txt_UnitPrice_Req.setText(formatter.format(Long.parseLong(_UnitPrice))+" ریال ");
                txt_Type0.setText(requestreportslist.FundName);
                txt_RequestId.setText(requestreportslist.RequestId + "");
                txt_UserName.setText( requestreportslist.UserName);
                txt_NationalId.setText(requestreportslist.UserId);
                txt_Type1.setText(Str_type);
                txt_BankPort.setText(requestreportslist.BankPort);

                // A receipt number that arrives as the text "null" is shown as empty rather than
                // printed.
                if(!requestreportslist.ReceiptNumber.equals("null"))
                {
                    txt_ReceiptNumber.setText(requestreportslist.ReceiptNumber);
                }
                else
                {
                    txt_ReceiptNumber.setText("");
                }


                // CreateDate must hold at least 19 characters, with the year at positions 0 to 3,
                // the month at 5 and 6, the day at 8 and 9 and a time at 11 to 18. The date part
                // goes through convert_date, and the time is appended after a dash.
                Integer _Year  = Integer.parseInt(requestreportslist.CreateDate.substring(0,4));
                Integer _Month = Integer.parseInt(requestreportslist.CreateDate.substring(5, 7));
                Integer _Day = Integer.parseInt(requestreportslist.CreateDate.substring(8,10));
                convert_date converter = new convert_date();
                String  DateTime = converter.gregorian_to_jalali(_Year, _Month, _Day, 0);
                txt_CreateDate.setText(DateTime + "-" +requestreportslist.CreateDate.substring(11,19));


                // Without a SendDate the field keeps the text from its layout, and the details
                // dialog then receives that text.
                if(!requestreportslist.SendDate.equals("null"))
                {

                    _Year  = Integer.parseInt(requestreportslist.SendDate.substring(0,4));
                    _Month = Integer.parseInt(requestreportslist.SendDate.substring(5, 7));
                    _Day = Integer.parseInt(requestreportslist.SendDate.substring(8,10));
                     converter = new convert_date();
                    DateTime = converter.gregorian_to_jalali(_Year, _Month, _Day, 0);
                    txt_SendDate.setText(DateTime + "-" + requestreportslist.SendDate.substring(11,19));
                }

                // Copied into a final local because the anonymous listener cannot capture the
                // reassigned Str_type.
                final  String finalStr_type = Str_type;
                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        // The dialog takes most values from the row's own views, so the dates and
                        // receipt number arrive already formatted; unit count, unit price and
                        // RayanId are passed raw.
                        ShowDialog_Request_Ditails(true,
                                txt_RequestId.getText().toString(),
                                txt_CreateDate.getText().toString(),
                                txt_SendDate.getText().toString(),
                                finalStr_type,
                                _Type.equals("2") ? "" : "درگاه",
                                txt_ReceiptNumber.getText().toString() ,
                                txt_Type0.getText().toString(),
                                _UnitCount,
                                _UnitPrice,
                                _RayanId,
                                txt_BankPort.getText().toString());
                    }
                });
                LST_Report_Request.addView(row);

            }
            // Closes the loading dialog opened by getData_RequestReports once every row has been
            // added.
            ShowDialogLoading(false, "");


    }
    /**************************************************************************/
    private  void  ShowDialog_Request_Ditails(boolean Show_State, String RequestId , String CreateDate , String SendDate ,String Type_Request , String Payment_Method , String ReceiptNumber
                                              ,String FundName , String UnitCount , String UnitPrice , String RayanId , String BankPOrt  )
    {
        // Each call with true builds a new dialog; false dismisses the last one built, which must
        // exist.
        if(Show_State)
        {
            dl_Request_Ditails = new Dialog(this);
            dl_Request_Ditails.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Request_Ditails.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Request_Ditails.setContentView(R.layout.alert_request_details);

            TextView txt001 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00001);
            txt001.setText(RequestId);
            TextView txt002 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00002);
            txt002.setText(CreateDate);
            TextView txt003 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00003);
            txt003.setText(SendDate);
            TextView txt004 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00004);
            txt004.setText(Type_Request);
            TextView txt005 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00005);
            txt005.setText(Payment_Method);
            TextView txt006 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00006);
            txt006.setText(ReceiptNumber);
            TextView txt007 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00007);
            txt007.setText(FundName);
            TextView txt008 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00008);
            txt008.setText(UnitCount);
            TextView txt009 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00009);
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            // UnitPrice is parsed as a long and formatted with thousands separators before
            // display.
            txt009.setText(formatter.format(Long.parseLong(UnitPrice))+" ریال ");
            TextView txt010 = (TextView) dl_Request_Ditails.findViewById(R.id.txt00010);
            txt010.setText(RayanId);
            TextView txt_BankPort_Dialog = (TextView) dl_Request_Ditails.findViewById(R.id.txt_BankPort_Dialog);
            txt_BankPort_Dialog.setText(BankPOrt);


            Button btnClose = (Button) dl_Request_Ditails.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dl_Request_Ditails.dismiss();
                }
            });

            dl_Request_Ditails.show();
        }
        else
        {
            dl_Request_Ditails.dismiss();
        }
    }
    /***********************************************************************/

    private String  ShowDialogPersianCalender_FROM(final  TextView startDate)
    {
        // Pads month and day to two digits, so 3 becomes 03, keeping the fixed positions that the
        // slicing below and the date check rely on.
        final DecimalFormat MonthDayFormat = new DecimalFormat("00");

        final Dialog dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_alert);

        final NumberPicker _Year = (NumberPicker) dl_Datetime.findViewById(R.id.yearNumberPicker);
        final NumberPicker _Month = (NumberPicker) dl_Datetime.findViewById(R.id.monthNumberPicker);
        final NumberPicker _Day = (NumberPicker) dl_Datetime.findViewById(R.id.dayNumberPicker);
        // Ranges are set before the values because NumberPicker clamps setValue to its current
        // minimum and maximum.
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);

        Log.d("_Year",  startDate.getText().toString().substring(0,4));
        Log.d("_Month",  startDate.getText().toString().substring(5,7) );
        Log.d("_Day",  startDate.getText().toString().substring(8,10));

          // The pickers start at the date the text view shows now.
          _Year.setValue(Integer.parseInt(startDate.getText().toString().substring(0,4)));
          _Month.setValue(Integer.parseInt(startDate.getText().toString().substring(5, 7)));
          _Day.setValue(Integer.parseInt(startDate.getText().toString().substring(8,10)));


        Button btn = (Button) dl_Datetime.findViewById(R.id.button1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Writes year/MM/dd back into the text view, where the search reads it.
                startDate.setText(Html.fromHtml(_Year.getValue()+"/"+  MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue()))) +"/"+ MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue())))));
                dl_Datetime.dismiss();
            }
        });

    dl_Datetime.show();
        return "";
    }
    /**
     * Works like ShowDialogPersianCalender_FROM but uses its own layout and presets from and
     * writes to the end date view.
     */
    private String  ShowDialogPersianCalender_To(final  TextView EndDate)
    {
        final DecimalFormat MonthDayFormat = new DecimalFormat("00");

        final Dialog dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_to_alert);


        final  NumberPicker _Year = (NumberPicker) dl_Datetime.findViewById(R.id.yearNumberPicker);
        final NumberPicker _Month = (NumberPicker) dl_Datetime.findViewById(R.id.monthNumberPicker);
        final NumberPicker _Day = (NumberPicker) dl_Datetime.findViewById(R.id.dayNumberPicker);
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);

        Log.d("_Year",  EndDate.getText().toString().substring(0,4)   );
        Log.d("_Month",  EndDate.getText().toString().substring(5,7) );
        Log.d("_Day",  EndDate.getText().toString().substring(8,10) );

          _Year.setValue(Integer.parseInt( EndDate.getText().toString().substring(0,4)));
          _Month.setValue(Integer.parseInt( EndDate.getText().toString().substring(5, 7)));
          _Day.setValue(Integer.parseInt( EndDate.getText().toString().substring(8,10)));


        Button btn = (Button) dl_Datetime.findViewById(R.id.button1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                EndDate.setText(Html.fromHtml(_Year.getValue()+"/"+  MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue()))) +"/"+ MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue())))));
                dl_Datetime.dismiss();
            }
        });

        dl_Datetime.show();
        return "";
    }


    /**************************************************************************************/
    private void ShowDialogLoading(boolean Show_State , String msg)
    {

        // True builds and shows a new loading dialog with msg; false dismisses the last one built.
        if(Show_State)
        {
            dl_Loading = new Dialog(Report_Request.this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);
            TextView txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();

        }
        else
        {
            dl_Loading.dismiss();
        }
    }

    /***********************************************************************************/
    private void ShowDialogMessage(String Title_Message, String Comment_Message)
    {
        // A new dialog is built for each message, and dl keeps only the latest one for its OK
        // button.
        dl = new Dialog(Report_Request.this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle = (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);

        TextView txtComment = (TextView) dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);

        Button btnOk = (Button) dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener()
        {@Override
        public void onClick(View v)
        {
            dl.dismiss();
        }
        });

        dl.show();
    }

    public boolean isOnline() {
        // Returns true when an active network exists and is connected or connecting.
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected  void   attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so that its font settings apply to the views
        // this screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // The screen's one request queue ends its threads with it.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
