/*
 * Runs a payment report search screen: the user picks a start and end date on the Shamsi calendar
 * and may fill in request number, unit count, payment amount and receipt number. The search button
 * sends these as a POST to the payment reports URL, with the stored token as a header. The two
 * amount fields reformat themselves with thousands separators as the user types. A non-empty
 * result list is handed to Show_List_Variz through its static field and that screen is started; an
 * empty or null result shows the no-result text instead. The static Not_ResultSearch flag carries
 * that outcome across lifecycle calls, and a loading dialog opens before each request and is
 * closed on every response path.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Model.RequestVarizsList;
import com.shop.ibshop.ibshop.Parser.Convert_Persian_To_English_Font_Number;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.tools.ShamsiCalleder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Holds the search inputs, date views, dialogs and request queue of one screen; Not_ResultSearch
 * and _Token are static and public, so their values outlive an instance.
 */
public class Report_Variz extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;

    /**
     * Set when the last search returned null or no rows, and cleared when rows arrive or the
     * screen is created; onResume and onRestart read it to decide whether txtResultSearch is
     * shown.
     */
    static public  boolean  Not_ResultSearch=false;
    Convert_Persian_To_English_Font_Number convert_Font;
    EditText NumberRequest,ShomareFish,CountUnitRequest,MablaghVariz;
    Button brnSearchreport;
    List<ProductsModel> ProductList;
    /**
     * Set when a reply has fewer than 20 rows, which is the page size every request asks for, or
     * when it has no rows at all.
     */
    Boolean flag_End_Search =false;
    TextView StartDate,EndDate;
    URL_List _URL;
    /**
     * dl_Loading is replaced by each ShowDialogLoading(true, ...) call and dl by each
     * ShowDialogMessage call, so each field refers only to the latest dialog of its kind.
     */
    Dialog dl_Loading,dl;
    SharedPreferences splink;
    /**
     * Client token read in onCreate from the private "userlog" preferences, or empty when none is
     * stored; it is copied to Show_List_Variz and sent as the X-CLIENT-TOKEN header of each
     * search.
     */
    static public String _Token ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_variz);
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE);
        _Token=sharedPref.getString("Token", "").toString();
        _URL=new URL_List(this);

        // Reset on each creation so a no-result state kept in the static field from an earlier
        // instance does not show the no-result text on a fresh screen.
        Not_ResultSearch=false;

        convert_Font = new Convert_Persian_To_English_Font_Number();
        Log.d("Result Search ",""+ Not_ResultSearch );

        StartDate=(TextView)findViewById(R.id.StartDate);
        EndDate=(TextView)findViewById(R.id.EndDate);
        // Both dates start as today's Shamsi date, so a search works without opening a picker; the
        // pickers later read this text by fixed positions as yyyy/MM/dd.
        String CurrentPersianDate=ShamsiCalleder.getCurrentShamsidate();
        StartDate.setText(CurrentPersianDate);
        EndDate.setText(CurrentPersianDate);

        NumberRequest=(EditText)findViewById(R.id.NumberRequest);
        CountUnitRequest=(EditText)findViewById(R.id.CountUnitRequest);
        MablaghVariz=(EditText)findViewById(R.id.MablaghVariz);
        ShomareFish=(EditText)findViewById(R.id.ShomareFish);

//CountUnitRequest with ThousandSeparator
        CountUnitRequest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The listener detaches itself before the setText below, because setText would
                // otherwise fire afterTextChanged again and re-enter this method; it is reattached
                // after the try block whether or not parsing succeeded.
                CountUnitRequest.removeTextChangedListener(this);
                try {
                    // The text goes through ConvertFormat first, then commas from the previous
                    // formatting are stripped so it parses as a plain number. For example, typing
                    // a 6 after "12,345" gives "12,3456", which becomes 123456 and is shown as
                    // "123,456".
                    String originalString = convert_Font.ConvertFormat(s.toString());
                    Log.d("originalString",originalString);
                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Empty text, any non-digit left in the text, or a value beyond the long range
                    // makes parseLong throw NumberFormatException, which is caught, so the field
                    // keeps what the user typed, unformatted.
                    longval = Long.parseLong(originalString);
                    String formattedString;
                    DecimalFormat formatter =
                            (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    // The pattern groups digits by three with US separators regardless of the
                    // device locale, so the separator that the next edit strips is always a comma.
                    formatter.applyPattern("#,###,###,###");
                    formattedString = formatter.format(longval);
                    //setting text after format to EditText
                    CountUnitRequest.setText(formattedString);
                    // setText replaces the text and its cursor position, and the added commas
                    // shift positions, so the cursor is put back at the end where typing
                    // continues.
                    CountUnitRequest.setSelection(CountUnitRequest.getText().length());
                    int pos = CountUnitRequest.getText().length();
                    CountUnitRequest.setSelection(pos);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                CountUnitRequest.addTextChangedListener(this);
            }
        });

//MablaghVariz with ThousandSeparator
        MablaghVariz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same formatting as the unit count field: detach, strip commas, parse, reformat,
                // move the cursor to the end and reattach; for example 1500000 is shown as
                // "1,500,000".
                MablaghVariz.removeTextChangedListener(this);
                try {
                    String originalString = convert_Font.ConvertFormat(s.toString());
                    Log.d("originalString",originalString);
                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    longval = Long.parseLong(originalString);
                    String formattedString;
                    DecimalFormat formatter =
                            (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    formattedString = formatter.format(longval);
                    //setting text after format to EditText
                    MablaghVariz.setText(formattedString);
                    MablaghVariz.setSelection(MablaghVariz.getText().length());
                    int pos = MablaghVariz.getText().length();
                    MablaghVariz.setSelection(pos);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                MablaghVariz.addTextChangedListener(this);
            }
        });

        brnSearchreport=(Button)findViewById(R.id.brnSearchreport);

        StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogPersianCalender_FROM(StartDate);
            }
        });

        EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogPersianCalender_To(EndDate);
            }
        });

        brnSearchreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press hides the no-result text first, so it shows again only if this search
                // also comes back empty.
                TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                txtResultSearch.setVisibility(View.GONE);
                // Without an active or connecting network, no request is made and an internet
                // error dialog appears instead.
                if (isOnline()){

                    // The raw field texts are copied into Show_List_Variz's static fields before
                    // any check, so that screen holds the same criteria and token as the request
                    // sent from here; the amounts keep their thousands separators as displayed.
                    Show_List_Variz.txt_startDate= "" + StartDate.getText();
                    Show_List_Variz.txt_endDate = "" + EndDate.getText();
                    Show_List_Variz.RequestId = "" + NumberRequest.getText();
                    Show_List_Variz.UnitCount = "" + CountUnitRequest.getText() ;
                    Show_List_Variz.mablaghvariz = "" + MablaghVariz.getText() ;
                    Show_List_Variz.shomarefish = "" + ShomareFish.getText();
                    Show_List_Variz._Token =_Token;

                    String txt_startDate="" + StartDate.getText();
                    String txt_endDate="" + EndDate.getText();
                    // An empty date blocks the search with a warning; the order of the two dates
                    // is checked later, in getData_PaymentReports.
                    if (txt_startDate.length() > 0 && txt_endDate.length() > 0){
                        getData_PaymentReports(_URL.Get_URL_PaymentReports());
                    }else {
                        ShowDialogMessage("هشدار","لطفاً تاریخ را بدرستی انتخاب نمایید");
                    }
                }else {
                    ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
                }
            }
        });
    }

    /**
     * Checks the date range and, if it is valid, opens the loading dialog and then calls
     * SendToServer_Request; the dialog must be open first, because every response path of the
     * request dismisses dl_Loading.
     */
    private void getData_PaymentReports(String URL_RequestReports) {
        Convert_Persian_To_English_Font_Number convertformat=new Convert_Persian_To_English_Font_Number();
        String   txt_startDate = "" + StartDate.getText();
        String    txt_endDate ="" + EndDate.getText();
        String RequestId ="" + NumberRequest.getText();
        String UnitCount ="" + CountUnitRequest.getText() ;
             UnitCount =convertformat.ConvertFormat(UnitCount);
        String mablaghvariz ="" + MablaghVariz.getText() ;
        String shomarefish ="" + ShomareFish.getText();

        // dates are compared as yyyyMMdd numbers; the start must not be after the end
        if (txt_startDate.length()>0 && txt_endDate.length()>0 && Integer.parseInt(txt_startDate.replaceAll("/",""))<=Integer.parseInt(txt_endDate.replaceAll("/","")) ){

          // Month and day are zero-padded to two digits, so after the slashes are removed a later
          // day is always a larger number; equal dates pass, which allows a one-day range.
          ShowDialogLoading(true,"در حال دریافت اطلاعات \r\n لطفاً کمی صبر کنید...");
            SendToServer_Request(URL_RequestReports);
        }else {
            ShowDialogMessage("هشدار", "لطفاً تاریخ را بدرستی انتخاب نمایید");
             }
    }

    /**
     * Builds the POST request from the current field texts, each passed through ConvertFormat (the
     * unit count twice), and queues it. The values are captured as local strings, so getParams
     * sends what the fields held when the search started, not any later edits.
     */
    private void SendToServer_Request(String URL_RequestReports) {
        Convert_Persian_To_English_Font_Number convertformat=new Convert_Persian_To_English_Font_Number();
        Convert_Persian_To_English_Font_Number convert_Font=new Convert_Persian_To_English_Font_Number();
        String    txt_startDate = convert_Font.ConvertFormat("" + StartDate.getText());
        String    txt_endDate =convert_Font.ConvertFormat("" + EndDate.getText());
        String RequestId =convert_Font.ConvertFormat("" + NumberRequest.getText());
        String UnitCount =convert_Font.ConvertFormat( convertformat.ConvertFormat("" + CountUnitRequest.getText())) ;
        String mablaghvariz =convert_Font.ConvertFormat(""+ MablaghVariz.getText()) ;
        String shomarefish = convert_Font.ConvertFormat( "" + ShomareFish.getText());


        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_RequestReports  ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Default message, shown when handling fails and the reply carries no "ex"
                        // field.
                        String MSG="اشکال در دریافت اطلاعات";
                        try {
                            Log.d("StartDate",""+txt_startDate);
                            Log.d("EndDate",""+txt_endDate);
                            Log.d("NationalId",""+"_");
                            Log.d("UnitCount",""+"_" +UnitCount);
                            Log.d("PaymentAmount",""+"_" +mablaghvariz);
                            Log.d("ReceiptNumber",""+"_" + shomarefish);
                            Log.d("RequestId",""+"_" + RequestId);
                            Log.d("Page",""+"1");
                            Log.d("PageSize",""+"20");
                            // JSONParser.requestvarizsList decides the outcome below: null and an
                            // empty list both count as no result, while a non-empty list opens the
                            // result screen.
                            List<RequestVarizsList> requestreportslists= JSONParser.requestvarizsList(response);
                                if (requestreportslists!=null) {

                                    if (requestreportslists.size()>0){
                                        // Every request asks for page 1 with 20 rows, so a shorter
                                        // reply is treated as the last page; for example, 7 rows
                                        // set flag_End_Search, while 20 rows leave it unchanged.
                                        if (requestreportslists.size()<20)
                                            flag_End_Search =true;

                                        ShowListRequestReportsList(requestreportslists);
                                        Not_ResultSearch = false;
                                        ShowDialogLoading(false, "");
                                        // The list reaches Show_List_Variz through its static
                                        // field, which is set before startActivity so it is
                                        // already in place when that screen starts.
                                        Show_List_Variz.requestreportslist = requestreportslists;
                                        Intent intAction = new Intent(Report_Variz.this, Show_List_Variz.class);
                                        startActivity(intAction);
                                    }else {
                                        flag_End_Search =true;
                                        Not_ResultSearch=true;
                                        if (Not_ResultSearch) {
                                            ShowDialogLoading(false, "");
                                            TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                                            txtResultSearch.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }else {
                                    ShowDialogLoading(false, "");
                                    Not_ResultSearch=true;
                                    if (Not_ResultSearch) {
                                        TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
                                        txtResultSearch.setVisibility(View.VISIBLE);
                                    }
                                }
                        }catch (Exception ex){
                            try {
                                // Any exception above, including one from parsing, lands here. If
                                // the reply is a JSON object with an "ex" string, that text
                                // replaces the default message; any failure while reading it is
                                // ignored, so the dialog still shows.
                                JSONObject  dobj = new JSONObject(response);
                                MSG=dobj.getString("ex");
                            }catch (Exception _ex){

                            }
                            ShowDialogLoading(false,"");
                            ShowDialogMessage("هشدار", MSG);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors close the loading dialog and show a connection error,
                // and leave Not_ResultSearch unchanged.
                ShowDialogLoading(false,"");
                ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form parameters in the POST body; NationalId is always
                // sent empty, and Page and PageSize are fixed at 1 and 20.
                Map<String, String> params = new HashMap<String, String>();
                params.put("StartDate", txt_startDate);
                params.put("EndDate", txt_endDate);
                params.put("NationalId", "");
                params.put("UnitCount", UnitCount);
                params.put("PaymentAmount", mablaghvariz);
                params.put("ReceiptNumber", shomarefish);
                params.put("RequestId", RequestId);
                params.put("Page", ""+"1");
                params.put("PageSize", ""+"20");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The token read in onCreate travels in this header; an empty string is sent when
                // none was stored.
                params.put("X-CLIENT-TOKEN", _Token);
                return params;
            }
        };
        // Every search uses the one RequestQueue, made on the first.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void ShowListRequestReportsList(List<RequestVarizsList> requestreportslists) {

    }

    /**
     * Opens a dialog with year, month and day pickers preset from StartDate's yyyy/MM/dd text. Its
     * button writes the chosen date back with month and day padded by the "00" format (month 3
     * becomes "03"), so the positional reading here and the numeric comparison in
     * getData_PaymentReports keep working. The returned string is always empty.
     */
    private String ShowDialogPersianCalender_FROM(final TextView startDate) {
        final DecimalFormat MonthDayFormat = new DecimalFormat("00");
        final Dialog dl_Datetime;
        dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_alert);

        final NumberPicker _Year,_Month,_Day;
        _Year=(NumberPicker)  dl_Datetime.findViewById(R.id.yearNumberPicker);
        _Month=(NumberPicker)  dl_Datetime.findViewById(R.id.monthNumberPicker);
        _Day=(NumberPicker)  dl_Datetime.findViewById(R.id.dayNumberPicker);
        // Ranges are set before any value, so the values below are applied against the final
        // ranges.
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);
        Log.d("_Year",""+ StartDate.getText().toString().substring(0,4));
        Log.d("_Month",""+ StartDate.getText().toString().substring(5,7));
        Log.d("_Day",""+ StartDate.getText().toString().substring(8,10));
        // The fixed substrings read year, month and day from yyyy/MM/dd text; the button writes
        // that same shape back, so a reopened picker starts at the last chosen date.
        _Year.setValue(Integer.parseInt( StartDate.getText().toString().substring(0,4)));
        _Month.setValue(Integer.parseInt( StartDate.getText().toString().substring(5,7)));
        _Day.setValue(Integer.parseInt( StartDate.getText().toString().substring(8,10)));
        Button btn=(Button)  dl_Datetime.findViewById(R.id.button1);

        btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                startDate.setText( Html.fromHtml(("" +_Year.getValue() + "/" +MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue()))) +"/"+ MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue()))))));
                dl_Datetime.dismiss();
                }
        });
        dl_Datetime.show();
        return "";
    }

    /**
     * Works like the start picker but uses its own layout and reads and writes the view passed in;
     * the returned string is always empty.
     */
    private String ShowDialogPersianCalender_To(final TextView EndDate) {
        final DecimalFormat MonthDayFormat = new DecimalFormat("00");
        final Dialog dl_Datetime;
        dl_Datetime = new Dialog(this);
        dl_Datetime.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation;
        dl_Datetime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Datetime.setContentView(R.layout.persiandate_to_alert);

        final NumberPicker _Year,_Month,_Day;
        _Year=(NumberPicker)  dl_Datetime.findViewById(R.id.yearNumberPicker);
        _Month=(NumberPicker)  dl_Datetime.findViewById(R.id.monthNumberPicker);
        _Day=(NumberPicker)  dl_Datetime.findViewById(R.id.dayNumberPicker);
        ShamsiCalleder.setPickerRanges(_Year, _Month, _Day);
        Log.d("_Year",""+ EndDate.getText().toString().substring(0,4));
        Log.d("_Month",""+ EndDate.getText().toString().substring(5,7));
        Log.d("_Day",""+ EndDate.getText().toString().substring(8,10));
        _Year.setValue(Integer.parseInt( EndDate.getText().toString().substring(0,4)));
        _Month.setValue(Integer.parseInt( EndDate.getText().toString().substring(5,7)));
        _Day.setValue(Integer.parseInt( EndDate.getText().toString().substring(8,10)));
        Button btn=(Button)  dl_Datetime.findViewById(R.id.button1);

        btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                EndDate.setText( Html.fromHtml(("" +_Year.getValue() + "/" +MonthDayFormat.format(Integer.parseInt(String.valueOf(_Month.getValue()))) +"/"+ MonthDayFormat.format(Integer.parseInt(String.valueOf(_Day.getValue()))))));
                dl_Datetime.dismiss();
            }
        });
        dl_Datetime.show();

        return "";
    }

    /**
     * When Show_State is true, shows a new loading dialog with the given message; otherwise
     * dismisses the last one and ignores the message. A false call needs an earlier true call,
     * because dl_Loading is only assigned there.
     */
    private void ShowDialogLoading(boolean Show_State,String msg) {
        if (Show_State)
        {
            dl_Loading = new Dialog(this);
            dl_Loading.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation;
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);
            TextView txtTitle_Loding;
            txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();
        }else {
            dl_Loading.dismiss();
        }
    }


    /**
     * Builds a new warning dialog on each call with the given title and text; its OK button
     * dismisses the dialog held in dl.
     */
    private void ShowDialogMessage(String Title_Message,String Comment_Message) {


        dl = new Dialog(this);
        dl.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle;
        txtTitle = (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);
        TextView txtComment;
        txtComment = (TextView) dl.findViewById(R.id.txtComment_Warning);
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
     * Returns true only when an active network exists and is connected or connecting;
     * getActiveNetworkInfo returns null when there is none, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Wraps the base context with Calligraphy so the views of this screen use its configured
     * fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the no-result text again if the last search found nothing, because the static flag
     * survives a trip to another screen and back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("Result Search 00 ",""+Not_ResultSearch);
        if (Not_ResultSearch) {
            TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
            txtResultSearch.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Also runs after onRestart, so on a return both callbacks set the same visibility; on a first
     * start the flag was just cleared in onCreate, so nothing is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Result Search 00 ",""+Not_ResultSearch);
        if (Not_ResultSearch) {
            TextView txtResultSearch = (TextView) findViewById(R.id.txtResultSearch);
            txtResultSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The screen's one request queue ends its threads with it.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
