/*
 * Shows a scrolling list of payment records and loads further pages from the server as the user
 * reaches the bottom. The first page arrives ready in the static requestreportslist, which
 * onResume draws after resetting the paging state. The static date and filter fields go into every
 * later request. Each scroll to the bottom raises the page number and posts a form request through
 * Volley with a token header, and the parsed rows are appended to the list. flag_End_Search gates
 * the scroll listener so only one page loads at a time, and a failed page is rolled back so the
 * next scroll asks for it again.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.RequestVarizsList;
import com.shop.ibshop.ibshop.Parser.Convert_Persian_To_English_Font_Number;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.tools.convert_date;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Show_List_Variz extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;

    ScrollView scroll ;

    /**
     * Client token, read from the "userlog" preferences in onCreate and sent as the X-CLIENT-TOKEN
     * header; it is empty when none is stored.
     */
    public static String _Token;
    Dialog dl_Loading;
    URL_List _URL;
    Dialog dl;

    SharedPreferences splink;
    Convert_Persian_To_English_Font_Number convert_Font;
    public static List<RequestVarizsList> Show_requestreportslists;
    /**
     * Search filters kept as static strings. getParams reads them each time a request body is
     * built, so a change made between loads goes into the next page's request.
     */
    public static String txt_startDate;
    public static String txt_endDate;
    public static String UnitCount;
    public static String mablaghvariz;
    public static String shomarefish;
    public static String RequestId;
    /**
     * First page of results, drawn by onResume. The reply handler parses into a local list of the
     * same name and never changes this field.
     */
    public static List<RequestVarizsList> requestreportslist;

    /**
     * Paging state. onResume resets Number_Page to Start_Number_Page, so the first scroll load
     * asks for page 2. FlagStartSearch true makes the next draw clear the list. flag_End_Search
     * true stops scroll loads, either while a page is loading or after the last page.
     */
    Integer Start_Number_Page=1;
    Integer Number_Page=Start_Number_Page+1;
    Integer Size_Page=20;
    Boolean FlagStartSearch=true;
    Boolean flag_End_Search=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_list_variz);

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("userlog", Context.MODE_PRIVATE);
        _Token =sharedPref.getString("Token", "").toString();


        _URL=new URL_List(this);
        convert_Font=new Convert_Persian_To_English_Font_Number();

        scroll=(ScrollView)findViewById(R.id.scrollView1);
        // Runs on every scroll change. It first closes any loading dialog; that call swallows the
        // error when no dialog has been made yet. It then checks whether the bottom of the content
        // is in view.
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                ShowDialogLoading(false,"");
                if(!flag_End_Search) {
                    int diff = (scroll.getBottom() -
                            (scroll.getHeight() + scroll.getScrollY()));
                    // True once the child's bottom edge is within the visible area. Example: a
                    // content bottom of 2000, a height of 800 and a scrollY of 1200 give 2000 <=
                    // 2000, which triggers a load.
                    if (scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY())) {
                        //Bottom
                        FlagStartSearch = false;
                        // Paging waits for this page's reply before asking for another.
                        flag_End_Search = true;
                        // Example: after onResume sets it to 1, the first bottom scroll asks for
                        // page 2 and the next for page 3.
                        Number_Page = Number_Page + 1;
                        getData_PaymentReports("" + Number_Page, _URL.Get_URL_PaymentReports());
                    }
                }
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging each time the screen returns to the front. The static first page is then
        // drawn with FlagStartSearch true, which clears rows that earlier scroll loads appended.
        flag_End_Search=false;
        FlagStartSearch=true;
        Number_Page=Start_Number_Page;

        ShowListRequestReportsList(requestreportslist);

    }


    private void getData_PaymentReports(String Number_Page,String  URL_RequestReports) {

        // Both dates must be non-empty before a request goes out; otherwise only a warning dialog
        // is shown.
        if ((txt_startDate.length() > 0) && (txt_endDate.length() > 0)  ) {

            ShowDialogLoading(true, "در حال دریافت اطلاعات \r\n" +
                    " لطفاً کمی صبر کنید...");
            SendToServer_Request(URL_RequestReports);
        }else{

            ShowDialogMessage("هشدار", "لطفاً تاریخ را بدرستی انتخاب نمایید");

        }
    }

    private void SendToServer_Request(String URL_RequestReports) {


        // POST whose form body comes from getParams and whose headers come from getHeaders. Volley
        // calls both listeners on the main thread, so they can touch views directly.
        final StringRequest stringRequest=new StringRequest(Request.Method.POST,URL_RequestReports,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String MSG = "اشکال در دریافت اطلاعات";

                        try {
                            Log.d("StartDate", txt_startDate);
                            Log.d("EndDate", txt_endDate);
                            Log.d("NationalId", "" + "_");
                            Log.d("UnitCount", "" + "_" + UnitCount);
                            Log.d("PaymentAmount", "" + "_" + mablaghvariz);
                            Log.d("ReceiptNumber", "" + "_" + shomarefish);
                            Log.d("RequestId", "" + "_" + RequestId);

                            Log.d("Page", "" + Number_Page);
                            Log.d("PageSize", "" + Size_Page);

                            // Local list that shadows the static field of the same name.
                            List<RequestVarizsList> requestreportslist = JSONParser.requestvarizsList(response);
                            if (requestreportslist != null) {
                                if (requestreportslist.size() > 0) {

                                    // A page shorter than Size_Page is the last one. For example,
                                    // 13 rows with a Size_Page of 20 stop further scroll loads; a
                                    // full page lets the next scroll load more.
                                    flag_End_Search = requestreportslist.size() < Size_Page;
                                    ShowListRequestReportsList(requestreportslist);
                                    Report_Variz.Not_ResultSearch=false;
                                } else {
                                    // Page 1 was not empty, so an empty later page only ends
                                    // paging, as a short page does.
                                    flag_End_Search=true;
                                    ShowDialogLoading(false, "");
                                } }
                            else {

                                // A null list from the parser sets Report_Variz.Not_ResultSearch
                                // and closes this screen.
                                ShowDialogLoading(false, "");
                                Report_Variz.Not_ResultSearch=true;
                                finish();

                            }

                        } catch (Exception ex) {
                            // Any exception from parsing or drawing lands here, including a bad
                            // number or date in a row. If the reply is a JSON object with an "ex"
                            // string, that text replaces the default message.
                            try {
                                JSONObject jsonOBJ = new JSONObject(response);
                                MSG = jsonOBJ.getString("ex");
                            } catch (Exception ex2) {

                            }
                            ShowDialogLoading(false, "");
                            Retry_Page();
                            ShowDialogMessage("هشدار", MSG);
                        }

                    }},




                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP error: the same rollback as a parse failure, with a
                        // connection-error message.
                        ShowDialogLoading(false, "");
                        Retry_Page();
                        ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");

                    }
                })
        {
            @Override//پارمترهایی که ارسال می کنیم
            protected Map<String,String> getParams(){
                // Built when Volley asks for the body, so Number_Page and the static filters are
                // read at send time rather than when the request object was made.
                Map<String,String> params=new HashMap<String, String>();
                params.put("StartDate",txt_startDate);
                params.put("EndDate",txt_endDate);
                params.put("NationalId","");

                String UnitCount_Temp=UnitCount;
                String mablaghvariz_Temp=mablaghvariz;
                String shomarefish_Temp=shomarefish;
                String RequestId_Temp=RequestId;

                // Each of the four filter values passes through convert_Font.ConvertFormat before
                // it is sent.
                params.put("UnitCount", convert_Font.ConvertFormat(UnitCount_Temp));

                params.put("PaymentAmount",convert_Font.ConvertFormat(mablaghvariz_Temp));
                params.put("ReceiptNumber",convert_Font.ConvertFormat(shomarefish_Temp));
                params.put("RequestId",convert_Font.ConvertFormat(RequestId_Temp));

                // Page number and page size go out as decimal strings, for example "3" and "20".
                params.put("Page",""+Number_Page);

                params.put("PageSize",""+Size_Page);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN",_Token);
                return params;

            }
        };

        // Every request uses the one RequestQueue, made on the first.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /** A page that failed is asked for again on the next scroll. */
    private void Retry_Page() {
        // Example: if page 3 fails, Number_Page drops to 2, and the next bottom scroll raises it
        // back to 3 and asks again.
        Number_Page--;
        flag_End_Search = false;
    }

    private void ShowListRequestReportsList(List<RequestVarizsList> requestreportslist) {

        // Groups digits in threes, so 1234567 prints as 1,234,567. Long.parseLong throws on a
        // non-numeric UnitPrice or Amount; during a reply, that ends in the catch block's retry
        // and warning.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
         //تبدیل به اعداد
        LinearLayout LST_Report_variz = (LinearLayout) findViewById(R.id.LST_Report_Variz);

        // The first draw clears old rows. Scroll loads set FlagStartSearch to false, so their rows
        // append below the existing ones.
        if(FlagStartSearch) {
            LST_Report_variz.removeAllViews();
        }
        LayoutInflater in=this.getLayoutInflater();
       // A short list ends paging here as well.
       if(requestreportslist.size()<Size_Page){
            flag_End_Search=true;
        }
        for ( final RequestVarizsList requestreportslist2:requestreportslist)
        {
            // The list is passed as parent only for layout params. attachToRoot is false, so the
            // row joins the list through the addView call below.
            final View row = in.inflate(R.layout.list_varizi, LST_Report_variz, false);

            TextView txt_FundName=(TextView)row.findViewById(R.id.txt_FundName);
            TextView txt_CreateDate=(TextView)row.findViewById(R.id.txt_CreateDate);
            TextView txt_UserName=(TextView)row.findViewById(R.id.txt_UserName);
            TextView txt_UnitCount=(TextView)row.findViewById(R.id.txt_UnitCount);
            TextView txt_UnitPrice=(TextView)row.findViewById(R.id.txt_UnitPrice);
            TextView txt_Mablagh=(TextView)row.findViewById(R.id.txt_Mablagh);
            TextView txt_RequestId=(TextView)row.findViewById(R.id.txt_RequestId);

            TextView txt_PaymentId=(TextView)row.findViewById(R.id.txt_PaymentId);

            txt_FundName.setText(requestreportslist2.FundName);
            // CreateDate is read as yyyy-MM-dd?HH:mm:ss and shown as a Jalali date plus time
            Integer _Year=Integer.parseInt(requestreportslist2.CreateDate.substring(0,4));
            Integer _Month=Integer.parseInt(requestreportslist2.CreateDate.substring(5,7));
            Integer _Day=Integer.parseInt(requestreportslist2.CreateDate.substring(8,10));
            convert_date converter=new convert_date();
            // Receives the year, month and day parsed from indexes 0-4, 5-7 and 8-10, with 0 as
            // the last argument. A CreateDate shorter than 19 characters throws
            // StringIndexOutOfBoundsException.
            String DateTime=converter.gregorian_to_jalali(_Year, _Month, _Day, 0);

            // The second line shows the eight characters at indexes 11-19, the time part of
            // CreateDate.
            txt_CreateDate.setText(""+DateTime+"\r\n"+requestreportslist2.CreateDate.substring(11,19) );
            txt_UserName.setText(requestreportslist2.UserName);
            txt_UnitCount.setText(requestreportslist2.UnitCount);

            txt_UnitPrice.setText(formatter.format(Long.parseLong(requestreportslist2.UnitPrice))+" ریال ");

            txt_Mablagh.setText(formatter.format(Long.parseLong(requestreportslist2.Amount))+" ریال ");
            // A RequestId that arrives as the text "null" is shown as blank.
            if(!(requestreportslist2.RequestId.equals("null"))) {
                txt_RequestId.setText(requestreportslist2.RequestId);
            }else
            {
                txt_RequestId.setText("");
            }

            txt_PaymentId.setText(requestreportslist2.ReceiptNumber);

            LST_Report_variz.addView(row);

        }

        ShowDialogLoading(false, "");

    }
    /**
     * Each true call makes a new Dialog and drops the reference to any earlier one; false
     * dismisses only the latest. Any exception is swallowed, such as dismissing before the first
     * dialog exists.
     */
    private void ShowDialogLoading(boolean Show_State,String msg) {

        try {

            if (Show_State) {
                dl_Loading = new Dialog(Show_List_Variz.this);
                dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dl_Loading.setContentView(R.layout.loding_message);

                TextView txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
                txtTitle_Loding.setText(msg);

                dl_Loading.show();
            } else {

                dl_Loading.dismiss();
            }

        }
        catch (Exception ee){

        }

    }
    /*****ShowDialogMessage
     * Show : Alert Message
     * *******/
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {

        // Each call builds a new warning dialog in the field dl. The OK button dismisses whichever
        // dialog dl refers to at click time.
        dl = new Dialog(Show_List_Variz.this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle = (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);


        TextView txtComment = (TextView) dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);

        Button btnOk = (Button) dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });


        dl.show();
    }

    public boolean isOnline() {
        // True only when an active network exists and is connected or connecting; false when
        // getActiveNetworkInfo returns null.
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font setup to views that this
        // activity inflates.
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
