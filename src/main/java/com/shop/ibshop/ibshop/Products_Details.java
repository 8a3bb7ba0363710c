/*
 * Loads one product's details, either from a per-product SharedPreferences cache or from a GET
 * request, fills the screen with them, and drives two dialog flows, Sodor and Ebtal, that turn an
 * amount or a unit count into server requests. Sodor goes from an entry dialog, with an optional
 * calculator dialog that writes back into it, to a confirmation dialog and a POST whose reply
 * carries a URL opened in the browser. Ebtal goes from an entry dialog to a confirmation dialog,
 * then a POST that returns a request id, then a code dialog whose POST completes it. All requests
 * share one lazily created Volley queue, send the stored token as the X-CLIENT-TOKEN header, and
 * show the loading dialog while they wait. The amount and unit fields in each dialog keep each
 * other in step through text watchers, and the shared flag_Cjange fields, set on focus, decide
 * which field drives the other.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.shop.ibshop.ibshop.Model.EbtalModel;
import com.shop.ibshop.ibshop.Model.Product_detail_Items;
import com.shop.ibshop.ibshop.Model.Result_EbtalModel;
import com.shop.ibshop.ibshop.Model.SodorModel;
import com.shop.ibshop.ibshop.Parser.Convert_Persian_To_English_Font_Number;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.Parser.NumbertToWord;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.tools.convert_date;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity for one product. product_items must be filled, from the cache or the network, before
 * either button's dialog is used, because every dialog reads its limits and prices from it.
 */
public class Products_Details extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;

    TextView txt_Title_Produc;
    TextView txt_Manager_Produc;

    ImageView IMGLogo;
    Button btnSodor, btnEbtal;

    /**
     * Preferences file named "SandoghListDetails" plus the product id. It holds the raw JSON of
     * that product under the key "SandoghNames" plus the id, so each product has its own file and
     * its own entry.
     */
    private SharedPreferences SandoghListDetails;
    //صفحات دیالوگ صدور و ابطال
    Dialog dl_Calculator, dl_Accept_Sodor, dl_Sodor, dl_Accept_Ebtal, dl_Ebtal;
    Dialog dl;
    Dialog dl_Loading, dl_AcceptCode;

    /**
     * productId is static and is only read in this class. The cache name, the cache key and every
     * request use it, so it must hold the product's id before onCreate runs. _Token is filled in
     * onCreate and sent as the X-CLIENT-TOKEN header.
     */
    public static String productId, _Token;

    URL_List _URL;
    /**
     * Parsed product shared by every dialog. It supplies the name, the NAV values, the minimum and
     * maximum unit counts and amounts, and the criteria link.
     */
    Product_detail_Items product_items;
    SodorModel sodormodel;

    EbtalModel ebtalmodel;
    Result_EbtalModel result_ebtalmodel;

    TextView txt01, txt02, txt03, txt04, txt05, txt06, txt07, txt08, txt09, txt10,
            txt11, txt12, txt13, txt14, txt15, txt16;

    /**
     * The focused field sets these. flag_Cjange_txt002 lets the amount watcher recompute the unit
     * count, and flag_Cjange_txt003 lets the unit watcher recompute the amount, so a value written
     * by one watcher does not set off the other and cause a loop. Both buttons clear them before
     * opening a dialog.
     */
    boolean flag_Cjange_txt002 = false, flag_Cjange_txt003 = false;
    boolean RE_flag_Cjange_txt002 = false, RE_flag_Cjange_txt003 = false;

    /**
     * Read only by the Ebtal watchers. _CountUnit is the unit count, as text, used as an upper
     * cap, and the cap applies only when Flag_Currect_CountUnit is true. Both are static and are
     * never assigned in this class.
     */
    public static String _CountUnit;
    public static Boolean Flag_Currect_CountUnit;

    /**
     * Converts the digit text of each field before Long.parseLong runs, so every numeric read in
     * the dialogs passes through ConvertFormat first.
     */
    Convert_Persian_To_English_Font_Number convert_Font;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.products_details_activity);
        convert_Font = new Convert_Persian_To_English_Font_Number();

        // Token from the "userlog" preferences. It is read once per onCreate and then reused by
        // every request header.
        _Token = getApplicationContext().getSharedPreferences
                ("userlog", MODE_PRIVATE).
                getString("Token", "").toString();

        txt_Title_Produc = (TextView)findViewById(R.id.txt_Title_Produc);
        txt_Manager_Produc = (TextView)findViewById(R.id.txt_Manager_Produc);

        txt01 = (TextView)findViewById(R.id.txt01);
        txt02 = (TextView)findViewById(R.id.txt02);
        txt03 = (TextView)findViewById(R.id.txt03);
        txt04 = (TextView)findViewById(R.id.txt04);
        txt05 = (TextView)findViewById(R.id.txt05);
        txt06 = (TextView)findViewById(R.id.txt06);
        txt07 = (TextView)findViewById(R.id.txt07);
        txt08 = (TextView)findViewById(R.id.txt08);
        txt09 = (TextView)findViewById(R.id.txt09);
        txt10 = (TextView)findViewById(R.id.txt10);

        txt11 = (TextView)findViewById(R.id.txt11);
        txt12 = (TextView)findViewById(R.id.txt12);
        txt13 = (TextView)findViewById(R.id.txt13);
        txt14 = (TextView)findViewById(R.id.txt14);
        txt15 = (TextView)findViewById(R.id.txt15);
        txt16 = (TextView)findViewById(R.id.txt16);

        IMGLogo = (ImageView)findViewById(R.id.IMGLogo);
        btnSodor = (Button)findViewById(R.id.btnSodor);
        btnEbtal = (Button)findViewById(R.id.btnEbtal);


        _URL = new URL_List(Products_Details.this);

        // The file name and the key both include productId, so cached details are never shared
        // between products.
        SandoghListDetails = getApplicationContext().
                getSharedPreferences("SandoghListDetails"+productId,MODE_PRIVATE);
        String Str_SandoghListDetails = SandoghListDetails.getString("SandoghNames"+productId,"");

        // When nothing is cached for this product, it is fetched. Otherwise the cached JSON is
        // parsed and shown with no network call.
        if(Str_SandoghListDetails.equals("")) {

            // Checks connectivity before showing the loading dialog, so offline users get the
            // message dialog and no request is queued.
            if (isOnline()) {

                ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");
                Log.d("productId ", productId);
                // The id goes into the query string as ?productId=. The response handler both
                // fills the screen and writes the cache.
                Get_Product_Items(_URL.Get_URL_Product() + "?productId=" + productId);
            } else {
                ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
            }
        }else{
            // A cache hit skips the loading dialog entirely. If the cached JSON no longer parses,
            // nothing here catches the failure, unlike the network path.
            product_items = JSONParser.productd_detail_Items(Str_SandoghListDetails);
            Set_TextView_Items(product_items);

        }


        btnSodor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the focus flags left over from any earlier dialog, so no watcher in the
                // new dialog runs until one of its fields gains focus.
                flag_Cjange_txt002 = false;flag_Cjange_txt003 = false;
                RE_flag_Cjange_txt002 = false;RE_flag_Cjange_txt003 = false;
                Sodor_Dialog();
            }
        });

        btnEbtal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as for Sodor. The Ebtal dialog then sets the flags again from its own
                // focus listeners.
                flag_Cjange_txt002 = false;flag_Cjange_txt003 = false;
                RE_flag_Cjange_txt002 = false;RE_flag_Cjange_txt003 = false;
                Ebtal_Dialog();
            }
        });
    }

    /**
     * Sends a GET for the product JSON. On success it parses, shows and caches the response, then
     * hides the loading dialog. A parse or display exception, or a Volley error, hides the loading
     * dialog and shows a server-error message instead.
     */
    private void Get_Product_Items(String URL_Product) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Product, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("SandoghNames", response);
                    // Parsing and Set_TextView_Items sit inside the try, so a malformed body or an
                    // unparseable date lands in the catch and is never cached.
                    product_items = JSONParser.productd_detail_Items(response);
                    Set_TextView_Items(product_items);
                    // Only a response that parsed and showed is cached; one that fails is asked
                    // for again on the next visit.
                    SharedPreferences.Editor editSandogh = SandoghListDetails.edit();
                    editSandogh.putString("SandoghNames"+productId, response);
                    editSandogh.commit();
                    ShowDialogLoading(false, "");
                }catch (Exception e){

                    ShowDialogLoading(false,"");
                    ShowDialogMessage("هشدار",
                            "خطا در برقراری ارتباط با سرور");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ShowDialogLoading(false,"");
                ShowDialogMessage("هشدار",
                        "خطا در برقراری ارتباط با سرور");
            }
        }){

        };
        // The queue is created on first use and then reused by every later request. onDestroy
        // stops it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(Products_Details.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Sets the button visibility from the product state, then writes every detail field and loads
     * the logo. Called with both cached and fresh data.
     */
    private void Set_TextView_Items(Product_detail_Items product_items) {

        DecimalFormat formatter = new DecimalFormat("#,###,###");

                 // Three states. Inactive hides both buttons. Full, meaning getFlag_IsFull is
                 // true, hides only Sodor and keeps Ebtal. Otherwise both are shown. Only the
                 // first two show the getDeActiveMessage text in a message dialog.
                 if(product_items.isActive() == false) {
                    ShowDialogMessage("هشدار", product_items.getDeActiveMessage());
                    btnSodor.setVisibility(View.GONE);
                    btnEbtal.setVisibility(View.GONE);
                    Log.e("isActive", ""+product_items.isActive());
                }else if(product_items.getFlag_IsFull() == true){
                    ShowDialogMessage("مسدود شدن درخواست", product_items.getDeActiveMessage());
                    btnSodor.setVisibility(View.GONE);
                    btnEbtal.setVisibility(View.VISIBLE);
                    Log.e("getFlag_IsFull", ""+product_items.getFlag_IsFull());

                }else{
                    btnSodor.setVisibility(View.VISIBLE);
                    btnEbtal.setVisibility(View.VISIBLE);
                }


        txt_Title_Produc.setText(product_items.getName());
        txt_Manager_Produc.setText(product_items.getManager());

        txt01.setText(product_items.getInvestmentManager());
        txt02.setText(product_items.getGuarantor());

        //=======================

        Integer _Year = Integer.parseInt(product_items.getSubmissionDate().substring(0,4));//بدست آوردن سال
        // With the year line above, the fixed offsets 0–4, 5–7 and 8–10 assume a text laid out as
        // yyyy-MM-dd at its start. A shorter text throws from substring, and non-digits throw from
        // parseInt.
        Integer _Month = Integer.parseInt(product_items.getSubmissionDate().substring(5,7));//بدست آوردن ماه
        Integer _Day = Integer.parseInt(product_items.getSubmissionDate().substring(8,10));//بدست آوردن روز

        convert_date converter = new convert_date();
        // The parsed parts go to convert_date.gregorian_to_jalali, and its returned text is shown
        // as is in txt03.
        String DateTime = converter.gregorian_to_jalali(_Year, _Month, _Day, 0);

        txt03.setText(DateTime);

        //=======================

        _Year = Integer.parseInt(product_items.getLastUpdateDate().substring(0,4));//بدست آوردن سال
        // Same offsets as the submission date, applied to the last update date for txt04.
        _Month = Integer.parseInt(product_items.getLastUpdateDate().substring(5,7));//بدست آوردن ماه
        _Day = Integer.parseInt(product_items.getLastUpdateDate().substring(8,10));//بدست آوردن روز

        convert_date converter1 = new convert_date();
        DateTime = converter1.gregorian_to_jalali(_Year, _Month, _Day, 0);

        txt04.setText(DateTime);

        // The pattern groups digits by threes, so 1234567 becomes 1,234,567 where the default
        // locale groups with commas. The rial suffix is appended after formatting.
        txt05.setText(formatter.format(product_items.getnAVStat())+" ریال ");
        txt06.setText(""+product_items.getDay30Return());
        txt07.setText(""+product_items.getDay180Return());
        txt08.setText(""+product_items.getDayFirstReturn());
        txt09.setText(product_items.getAuditor());
        // A profit guarantor equal to the literal text "null" is shown as an empty field rather
        // than as that word.
        if(!product_items.getProfitGuarantor().equals("null"))
        txt10.setText(product_items.getProfitGuarantor());
        else
            txt10.setText("");

        txt11.setText(product_items.getRegistrationManager());
        txt12.setText(formatter.format (product_items.getNetAsset())+" ریال ");
        txt13.setText(formatter.format(product_items.getnAVSub())+" ریال ");
        txt14.setText(""+product_items.getDay90Return());
        txt15.setText(""+product_items.getDescription());
        txt16.setText(""+product_items.getDay365Return());



        // The product supplies only a relative image path, which is joined to the image base URL.
        // Glide shows ibshop_logo until the image arrives.
        String imageUrl = _URL.Get_IMAGE_BASE_URL()+product_items.getSmallImageUrl();

        Glide.with(Products_Details.this)
                .load(imageUrl)
                .fitCenter()
                .placeholder(R.drawable.ibshop_logo)
                .crossFade()
                .into(IMGLogo);



    }
    /**
     * Builds the Sodor entry dialog: product name, amount txt002, unit count txt003 starting at
     * "0", unit price from getIssuanceNAV, cost txt006 and amount in words txt007. Typing an
     * amount recomputes the units, the cost and the words, and Continue checks the limits before
     * opening Sodor_Accept_Dialog.
     */
    private void Sodor_Dialog() {
        final DecimalFormat formatter = new DecimalFormat("#,###,###");

        dl_Sodor = new Dialog(Products_Details.this);
        dl_Sodor.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Sodor.setCancelable(true);
        dl_Sodor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Sodor.setContentView(R.layout.sodor_alert_activity);

        final EditText txt001 = (EditText)dl_Sodor.findViewById(R.id.txt001);
        txt001.setText(product_items.getName());

        final EditText txt002 = (EditText)dl_Sodor.findViewById(R.id.txt002);

        final EditText txt003 = (EditText)dl_Sodor.findViewById(R.id.txt003);
        // Units start at "0" so Continue's unit parse has a number even before any amount is
        // typed.
        txt003.setText("0");

        final EditText txt004 = (EditText)dl_Sodor.findViewById(R.id.txt004);
        // The unit price shown here, and later passed to the calculator, is getIssuanceNAV, not
        // the nAVStat used by Ebtal.
        txt004.setText(formatter.format(product_items.getIssuanceNAV())+" ریال ");

        EditText txt005 = (EditText)dl_Sodor.findViewById(R.id.txt005);
        txt005.setText("درگاه");

        final TextView txt006 = (TextView)dl_Sodor.findViewById(R.id.txt006);
        final TextView txt007 = (TextView)dl_Sodor.findViewById(R.id.txt007);

        Button btnCuntinu = (Button)dl_Sodor.findViewById(R.id.btnCountinu);
        Button btnNoCountinu = (Button)dl_Sodor.findViewById(R.id.btnNoCountinu);

        ImageView btn_Calculate = (ImageView)dl_Sodor.findViewById(R.id.btn_Calculate);


        //--------------------------
        ImageView imgClode = (ImageView)dl_Sodor.findViewById(R.id.IMG_Close);
        imgClode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Sodor.dismiss();
            }
        });
        // Hands the current amount text and the unit-price text to the calculator. Its Accept
        // button writes its results back into this dialog's txt002 and txt003.
        btn_Calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calculator_Dialog(txt002.getText().toString() ,txt004.getText().toString());
            }
        });

        //============================================

        txt002.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus moves the cursor to the end and makes the amount field the driver.
                // Losing focus changes nothing, so the flags stay as the last focused field left
                // them.
                if(hasFocus){
                    int pos = txt002.getText().length();
                    txt002.setSelection(pos);

                    flag_Cjange_txt002 = true;
                    flag_Cjange_txt003 = false;
                }
            }});
        txt003.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int pos = txt003.getText().length();
                    txt003.setSelection(pos);

                    flag_Cjange_txt002 =  false;
                    flag_Cjange_txt003 = true;
                }
            }
        });

        // Amount watcher. While the amount field drives, onTextChanged derives the units, cost and
        // words, and afterTextChanged reformats the amount with grouping commas.
        txt002.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs only while the amount field is the driver, so text written into txt002 by
                // the calculator has no effect here unless the flag has been set first.
                if(flag_Cjange_txt002){
                    flag_Cjange_txt003 = false;
                    long Div_Number002 = 0;
                    if (txt002.getText().length() > 0) {
                        Long Number002 = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt002.getText())));

                        // Units are the amount divided by getIssuanceNAV using whole-number
                        // division. For example, 1,000,000 at 120,000 gives 8 units, and the
                        // 40,000 left over is dropped.
                        Div_Number002 = Number002 / product_items.getIssuanceNAV();

                        // An amount over the maximum marks the field with an error and caps the
                        // units at max / NAV. For example, a maximum of 50,000,000 at 12,000,000
                        // gives 4 units. The typed amount itself is left unchanged.
                        if(Number002 > product_items.getIsuanceMaxAmount()){
                            txt002.setError("حداکثر مبلغ مجاز "+formatter.format(product_items.getIsuanceMaxAmount()) +" ریال  می باشد");
                            Div_Number002 = product_items.getIsuanceMaxAmount() / product_items.getIssuanceNAV();
                        }
                    }else{
                        Div_Number002 = 0;
                    }

                    if(Div_Number002 == 0){
                        txt003.setText("0");
                    }else {
                        txt003.setText(String.valueOf(Div_Number002));
                    }

                    // Cost is NAV times the derived units, so with the 8 units above it is
                    // 960,000, not the typed 1,000,000.
                    txt006.setText(formatter.format(product_items.getIssuanceNAV() * Div_Number002) +" ریال ");
                    // The words come from the typed amount, not from the cost, and an empty field
                    // is read as 0. txt003 has no watcher of its own in this dialog, so only
                    // amount edits recompute the cost and the words.
                    txt007.setText(NumbertToWord.convertNumberToWords(Long.parseLong((txt002.getText().length() >0 ?
                            convert_Font.ConvertFormat(txt002.getText().toString()):"0"))));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is detached before setText, so that rewriting the field does not
                // call this watcher again and loop. The last line re-attaches it.
                txt002.removeTextChangedListener(this);
                try {
                    String originalString = convert_Font.ConvertFormat(editable.toString());
                    Log.d("originalString", originalString);

                    if(originalString.contains(",")){
                        originalString = originalString.replaceAll(",", "");
                    }
                    // An empty field or any non-digit text throws NumberFormatException here. The
                    // catch then leaves the text as typed and only logs the trace.
                    Long longval = Long.parseLong(originalString);

                    // Locale.US makes the grouping separator an ASCII comma, the same character
                    // the lines above strip out. This lets the next edit parse the field again:
                    // 1234567 becomes 1,234,567 and then reads back as 1234567.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    txt002.setText(formattedString);
                    // After setText replaces the text, the cursor is moved back to the end so
                    // typing can continue after the reformatted digits.
                    txt002.setSelection(txt002.getText().length());
                    int pos = txt002.getText().length();
                    txt002.setSelection(pos);

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                txt002.addTextChangedListener(this);
            }
        });
        //============================================

        btnCuntinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty amount gets the invalid-data message. Otherwise the minimums are
                // checked first and the maximums second, so a value that breaks both sides reports
                // only the minimums.
                if (convert_Font.ConvertFormat("" + txt002.getText()).length() > 0) {

                    // Both minimums must hold together. For example, 3 units against a minimum of
                    // 5 fails even if the amount meets its own minimum, and the message shows both
                    // limits.
                    if (Long.parseLong(convert_Font.ConvertFormat("" + txt003.getText())) >= product_items.getisuanceMinCountUnit()
                            && Long.parseLong(convert_Font.ConvertFormat("" + txt002.getText())) >= product_items.getIsuanceMinAmount()) {
                        // Both maximums, getIsuanceMaxCountUnit and getIsuanceMaxAmount, must hold
                        // before the confirmation opens.
                        if (Long.parseLong(convert_Font.ConvertFormat("" + txt003.getText())) <= product_items.getIsuanceMaxCountUnit()
                                && Long.parseLong(convert_Font.ConvertFormat("" + txt002.getText())) <= product_items.getIsuanceMaxAmount()) {
                            // Passes the converted amount and unit text, plus the displayed cost
                            // and words as they stand, with the rial suffix still on the cost.
                            // Sodor_Accept_Dialog strips that suffix itself.
                            Sodor_Accept_Dialog(convert_Font.ConvertFormat("" +txt002.getText()),
                                    convert_Font.ConvertFormat("" +txt003.getText()), txt006.getText() + "", txt007.getText() + "");
                        } else {


                            ShowDialogMessage("هشدار", "شما حداکثر تعداد واحد و حداکثر مبلغ مجاز جهت صدور در "+product_items.getName()+" را رعایت نکرده اید \n" +
                                    "  حداکثر تعداد واحد : " + product_items.getIsuanceMaxCountUnit() +
                                    " \n حداکثر مبلغ : " + formatter.format(product_items.getIsuanceMaxAmount()) + " ریال ");
                        }
                    } else {
                        ShowDialogMessage("هشدار", "شما حداقل تعداد واحد و حداقل مبلغ مجاز جهت صدور در "+product_items.getName()+" را رعایت نکرده اید \n" +
                                "  حداقل تعداد واحد : " + product_items.getisuanceMinCountUnit() +
                                " \n حداقل مبلغ : " + formatter.format(product_items.getIsuanceMinAmount()) + " ریال ");
                    }
                } else {
                    ShowDialogMessage("عدم صحت اطلاعات", "لطفاً مبلغ آورده را بدرستی وارد نمایید");
                }
            }
        });
        //------------------------
        btnNoCountinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Sodor.dismiss();
            }
        });
        //------------------------
        dl_Sodor.show();
    }
    /**
     * Calculator dialog opened from the Sodor dialog. Here the amount and the unit count each
     * drive the other through watchers, and Accept copies both back into dl_Sodor after the same
     * minimum and maximum checks that Sodor's Continue uses.
     */
    private void Calculator_Dialog(final String Price, String UnitPrice) {

        // A Locale.US formatter, so the amounts this dialog writes and shows always use ASCII
        // commas.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###,###,###");

        dl_Calculator = new Dialog(Products_Details.this);
        dl_Calculator.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Calculator.setCancelable(true);
        dl_Calculator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Calculator.setContentView(R.layout.sodor_calculate_acticity);

        final EditText txt002 = (EditText)dl_Calculator.findViewById(R.id.txt002);
        final EditText txt003 = (EditText)dl_Calculator.findViewById(R.id.txt003);
        final EditText txt004 = (EditText)dl_Calculator.findViewById(R.id.txt004);

        //--------------------------
        Button btnAccept = (Button)dl_Calculator.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The same two-stage minimum-then-maximum check as Sodor's Continue, applied to
                // this dialog's own fields before anything is copied back.
                if (Long.parseLong(convert_Font.ConvertFormat("" + txt003.getText())) >= product_items.getisuanceMinCountUnit()
                        && Long.parseLong(convert_Font.ConvertFormat("" + txt002.getText())) >= product_items.getIsuanceMinAmount()) {
                    if (Long.parseLong(convert_Font.ConvertFormat("" + txt003.getText())) <= product_items.getIsuanceMaxCountUnit()
                            && Long.parseLong(convert_Font.ConvertFormat("" + txt002.getText())) <= product_items.getIsuanceMaxAmount()) {

                        // These lookups go through dl_Sodor, so the calculator only works while
                        // the Sodor dialog it was opened from still exists.
                        TextView  txt007_sodor = (TextView)dl_Sodor.findViewById(R.id.txt007);
                        TextView  txt003_sodor = (TextView)dl_Sodor.findViewById(R.id.txt003);
                        EditText txt002_sodor = (EditText) dl_Sodor.findViewById(R.id.txt002);

                        // Order matters. Writing the amount first runs the Sodor dialog's own
                        // watcher, which recomputes txt003, the cost and the words; the flag lets
                        // it run even after the calculator's unit field took focus. Writing txt003
                        // afterwards makes the calculator's unit count win over that recomputation.
                        flag_Cjange_txt002 = true;
                        txt002_sodor.setText(txt002.getText());
                        txt003_sodor.setText(txt003.getText());

                        // Rewrites the words from the amount as it stands in the Sodor field after
                        // the copy, with an empty field read as 0.
                        txt007_sodor.setText(NumbertToWord.convertNumberToWords(Long.parseLong((txt002_sodor.getText().length() >0 ?
                        convert_Font.ConvertFormat(txt002_sodor.getText().toString()):"0"))));
                        dl_Calculator.dismiss();

                    } else {
                        ShowDialogMessage("هشدار", "شما حداکثر تعداد واحد و حداکثر مبلغ مجاز جهت صدور در "+product_items.getName()+" را رعایت نکرده اید \n" +
                                "  حداکثر تعداد واحد : " + product_items.getIsuanceMaxCountUnit() +
                                " \n حداکثر مبلغ : " + formatter.format(product_items.getIsuanceMaxAmount()) + " ریال ");
                    }

                } else {
                    ShowDialogMessage("هشدار", "شما حداقل تعداد واحد و حداقل مبلغ مجاز جهت صدور در "+product_items.getName()+" را رعایت نکرده اید \n" +
                            "  حداقل تعداد واحد : " + product_items.getisuanceMinCountUnit() +
                            " \n حداقل مبلغ : " + formatter.format(product_items.getIsuanceMinAmount()) + " ریال ");
                }


            }
        });

        //--------------------------

        txt002.setText(Price);
        txt004.setText(UnitPrice);
        // Runs before any watcher is attached, so filling txt002 from Price above does not call a
        // watcher, and the units are computed once here instead.
        long Div_Number002 = 0;

        if(txt002.getText().length()>0) {
            Long Number002 = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt002.getText())));

            Div_Number002 = Number002 / product_items.getIssuanceNAV();

            // The first fill caps by the maximum unit count, whereas the amount watcher below caps
            // by the maximum amount. For example, 5,000,000 at 1,000,000 gives 5 units, which is
            // cut to 3 with an error if the maximum is 3.
            if(Div_Number002 > product_items.getIsuanceMaxCountUnit()){
                txt002.setError("حداکثر تعداد واحد مجاز "+formatter.format(product_items.getIsuanceMaxCountUnit()) +" می باشد");
                Div_Number002 = product_items.getIsuanceMaxCountUnit();
            }
        }else{
            Div_Number002 = 0;
        }

        if(Div_Number002 == 0){
            txt003.setText("0");
        }else {
            txt003.setText(String.valueOf(Div_Number002));
        }

        //============================================
        txt002.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int pos = txt002.getText().length();
                    txt002.setSelection(pos);

                    flag_Cjange_txt002 = true;
                    flag_Cjange_txt003 = false;
                }
            }});
        txt003.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int pos = txt003.getText().length();
                    txt003.setSelection(pos);

                    flag_Cjange_txt002 =  false;
                    flag_Cjange_txt003 = true;
                }
            }
        });

        // Calculator amount watcher. onTextChanged follows Sodor's rule for the units but sets no
        // cost or words, and afterTextChanged reformats exactly as in Sodor.
        txt002.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(flag_Cjange_txt002){
                    flag_Cjange_txt003 = false;
                    long Div_Number002 = 0;
                    if (txt002.getText().length() > 0) {
                        Long Number002 = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt002.getText())));
                        Div_Number002 = Number002 / product_items.getIssuanceNAV();

                        // Over the maximum amount, the units become max amount / NAV, as in the
                        // Sodor dialog. The error marks the amount field.
                        if(Number002 > product_items.getIsuanceMaxAmount()){
                            txt002.setError("حداکثر مبلغ مجاز "+formatter.format(product_items.getIsuanceMaxAmount()) +" ریال  می باشد");
                            Div_Number002 = product_items.getIsuanceMaxAmount() / product_items.getIssuanceNAV();
                        }
                    }else{
                        Div_Number002 = 0;
                    }

                    if(Div_Number002 == 0){
                        txt003.setText("0");
                    }else {
                        txt003.setText(String.valueOf(Div_Number002));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                txt002.removeTextChangedListener(this);
                try {
                    String originalString = convert_Font.ConvertFormat(editable.toString());
                    Log.d("originalString", originalString);

                    if(originalString.contains(",")){
                        originalString = originalString.replaceAll(",", "");
                    }
                    Long longval = Long.parseLong(originalString);

                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    txt002.setText(formattedString);
                    txt002.setSelection(txt002.getText().length());
                    int pos = txt002.getText().length();
                    txt002.setSelection(pos);

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                txt002.addTextChangedListener(this);
            }
        });
        //============================================

        txt003.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Unit watcher. While the unit field drives, it clears the amount flag, so the
                // amount it writes below reformats through txt002's afterTextChanged without
                // changing the units back.
                if(flag_Cjange_txt003){
                    flag_Cjange_txt002 = false;

                    long Count_Vahed = 0;
                    if (txt003.getText().length() > 0) {
                        Count_Vahed = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt003.getText())));

                        if(Count_Vahed > product_items.getIsuanceMaxCountUnit()){
                            txt003.setError("حداکثر واحد مجاز "+(product_items.getIsuanceMaxCountUnit()) +" می باشد");
                        }
                    }else{
                        Count_Vahed = 0;
                    }
                    // Amount is NAV times units. For example, 7 units at 1,000,000 gives
                    // 7,000,000, written with the Locale.US formatter. Units above the maximum
                    // show an error but are not capped.
                    Long Number002 = product_items.getIssuanceNAV() * Count_Vahed;

                    if(Number002 == 0){
                        txt002.setText("0");
                    }else {
                        txt002.setText(formatter.format(Number002));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Detached for the same reason as the amount watcher, so the normalizing setText
                // below does not call this watcher again.
                txt003.removeTextChangedListener(this);
                try {
                    long Count_Vahed = 0;
                    if (txt003.getText().length() > 0) {
                        Count_Vahed = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt003.getText())));
                    } else {
                        Count_Vahed = 0;
                    }
                    // Over the maximum, only the error is set and the text is kept. Otherwise the
                    // parsed number is written back, which turns text like "007" into "7". A parse
                    // failure is swallowed and leaves the text as typed.
                    if (Count_Vahed > product_items.getIsuanceMaxCountUnit()) {
                        txt003.setError("حداکثر واحد مجاز " + (product_items.getIsuanceMaxCountUnit()) + " می باشد");
                    }else {
                        Log.d("Count_Vahed ", "" + Count_Vahed);
                        txt003.setText("" + Count_Vahed);
                    }
                    int pos = txt003.getText().length();
                    txt003.setSelection(pos);

                } catch (Exception nfe) {

                }

                txt003.addTextChangedListener(this);
            }
        });

        //============================================

        ImageView imgClode = (ImageView)dl_Calculator.findViewById(R.id.IMG_Close);
        imgClode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Calculator.dismiss();
            }
        });

        dl_Calculator.show();
    }
    /**
     * Read-only Sodor confirmation. It shows the amount, unit price, cost and words, opens the
     * criteria link, and on Continue with the box ticked sends the Sodor request. Count_Unit is
     * not shown here.
     */
    private void Sodor_Accept_Dialog(String Amount_Price,
                                     String Count_Unit, String Cost_Price, String Amount_Words) {

        // Both amounts arrive with the rial suffix possibly attached. Removing it before
        // ConvertFormat lets parseLong accept them below.
        String s1 = convert_Font.ConvertFormat(Amount_Price.replaceAll(" ریال ",""));
        String s2 = convert_Font.ConvertFormat(Cost_Price.replaceAll(" ریال ",""));
        convert_Font.ConvertFormat(Amount_Words);
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        dl_Accept_Sodor = new Dialog(Products_Details.this);
        dl_Accept_Sodor.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Accept_Sodor.setCancelable(true);
        dl_Accept_Sodor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Accept_Sodor.setContentView(R.layout.sodor_alert_accept_activity);

        EditText txt001 = (EditText)dl_Accept_Sodor.findViewById(R.id.txt001);
        txt001.setText(product_items.getName());

        EditText txt002 = (EditText)dl_Accept_Sodor.findViewById(R.id.txt002);
        // The amount is shown with the default-locale formatter, while the cost below uses the
        // same formatter with the rial suffix added back.
        txt002.setText(formatter.format(Long.parseLong(s1)));

        EditText txt004 = (EditText)dl_Accept_Sodor.findViewById(R.id.txt004);
        txt004.setText(formatter.format(product_items.getIssuanceNAV())+" ریال ");

        EditText txt005 = (EditText)dl_Accept_Sodor.findViewById(R.id.txt005);
        txt005.setText("درگاه");

        TextView txt006 = (TextView)dl_Accept_Sodor.findViewById(R.id.txt006);
        txt006.setText(formatter.format(Long.parseLong(s2))+" ریال ");

        TextView txt007 = (TextView)dl_Accept_Sodor.findViewById(R.id.txt007);
        // The words are rebuilt from the amount, s1, so they match the amount shown rather than
        // the cost.
        txt007.setText(NumbertToWord.convertNumberToWords(Long.parseLong(convert_Font.ConvertFormat(s1))));

        TextView txt00Link = (TextView)dl_Accept_Sodor.findViewById(R.id.txt00Link);
        //----------
        txt00Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens getCriteriaLink in whatever app handles ACTION_VIEW for that URI. Nothing
                // here checks that such an app exists.
                Uri uriUrl = Uri.parse(product_items.getCriteriaLink());
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        //----------

        Button btnCuntinu = (Button)dl_Accept_Sodor.findViewById(R.id.btnCountinu);
        Button btnNoCountinu = (Button)dl_Accept_Sodor.findViewById(R.id.btnNoCountinu);

        //--------------------
        ImageView imgClode = (ImageView)dl_Accept_Sodor.findViewById(R.id.IMG_Close);
        imgClode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Accept_Sodor.dismiss();
            }
        });
        //--------------------
        final CheckBox checkBox_Accept = (CheckBox)dl_Accept_Sodor.findViewById(R.id.checkBox_Accept);
        //------------------------

        btnCuntinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when the acceptance box is ticked. Otherwise a message
                // asks the user to read and accept the rules first.
                if(checkBox_Accept.isChecked()) {
                    // Both texts lose Arabic commas and the rial suffix before sending. The first
                    // comes from the unit-price field and the second from the amount field, and
                    // SendToServer_Sodor strips any ASCII commas from the amount.
                    SendToServer_Sodor(convert_Font.ConvertFormat("" + txt004.getText().toString().replaceAll("،","")).replaceAll(" ریال ",""), convert_Font.ConvertFormat("" + txt002.getText().toString().replaceAll("،","")).replaceAll(" ریال ",""));

                }else{
                    ShowDialogMessage("قوانین صندوق", "لطفاً ابتدا قوانین صندوق را مطالعه و سپس تأیید نمایید");
                }
            }
        });
        btnNoCountinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Accept_Sodor.dismiss();
            }
        });

        //------------------------
        dl_Accept_Sodor.show();
        //------------------------
    }
    /**
     * POSTs the Sodor request with the token header. A reply whose Key_URL is non-empty opens that
     * URL in the browser and finishes this activity, and an empty Key_URL shows a message asking
     * the user to sign in again.
     */
    private void SendToServer_Sodor(String Unit_Price, final String Amount_Price) {


        // Shown before the request is queued. Each path in the callbacks below hides it once.
        ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_URL_IssuanceLisenceRequest(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                sodormodel = JSONParser.SodorJsonParser(response);
                Log.d("URL LINK", ""+response);
                // Decides the outcome by Key_URL alone. The response is assumed to parse into a
                // SodorModel whose Key_URL is never null.
                if(!sodormodel.Key_URL.equals("")) {

                    Uri uriUrl = Uri.parse(sodormodel.Key_URL);

                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchBrowser);
                    // finish() runs before the loading dialog is hidden. The hide on the next line
                    // still runs within this callback.
                    finish();
                    ShowDialogLoading(false, "");
                }else{
                    ShowDialogLoading(false, "");
                    ShowDialogMessage("هشدار",
                            "لطفاً مجدداً وارد حساب کاربری خود شوید");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ShowDialogLoading(false, "");
                ShowDialogMessage("هشدار",
                        "خطا در برقراری ارتباط با سرور");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body carries productId, Unit and UnitPrice fixed at "0", and Amount
                // with its commas removed.
                Map<String, String> params = new HashMap<String, String>();
                params.put("productId", productId);
                params.put("Unit", "0");
                params.put("UnitPrice", "0");
                params.put("Amount", Amount_Price.replaceAll(",", ""));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same token header as every other request in this class.
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN", _Token);
                return params;
            }
        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(Products_Details.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the Ebtal entry dialog. The amount txt002 and the units txt003 drive each other using
     * getnAVStat as the unit price, with caps from _CountUnit and getRevocMaxCountUnit, and
     * Continue checks the Revoc limits before opening Ebtal_Accept_Dialog.
     */
    private void Ebtal_Dialog(){
        // The trailing 0 in the pattern makes a zero value print as "0", and this formatter serves
        // the unit price, the cost and the limit messages of this dialog.
        final DecimalFormat formatter = new DecimalFormat("#,###,##0");

        dl_Ebtal = new Dialog(Products_Details.this);
        dl_Ebtal.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Ebtal.setCancelable(true);
        dl_Ebtal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Ebtal.setContentView(R.layout.ebtal_alert_activity);

        final EditText txt001 = (EditText)dl_Ebtal.findViewById(R.id.txt001);
        txt001.setText(product_items.getName());

        final EditText txt002 = (EditText)dl_Ebtal.findViewById(R.id.txt002);

        final EditText txt003 = (EditText)dl_Ebtal.findViewById(R.id.txt003);

        final EditText txt004 = (EditText)dl_Ebtal.findViewById(R.id.txt004);
        // Ebtal prices units at getnAVStat, the same value shown in txt05 on the main screen, not
        // at the issuance NAV.
        txt004.setText(formatter.format(product_items.getnAVStat())+" ریال ");

        final TextView txt006 = (TextView)dl_Ebtal.findViewById(R.id.txt006);
        final TextView txt007 = (TextView)dl_Ebtal.findViewById(R.id.txt007);

        Button btnCuntinu = (Button)dl_Ebtal.findViewById(R.id.btnCountinu);
        Button btnNoCountinu = (Button)dl_Ebtal.findViewById(R.id.btnNoCountinu);

        //--------------------------
        ImageView imgClode = (ImageView)dl_Ebtal.findViewById(R.id.IMG_Close);
        imgClode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Ebtal.dismiss();
            }
        });
        //-------------------------
        txt002.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int pos = txt002.getText().length();
                    txt002.setSelection(pos);

                    flag_Cjange_txt002 = true;
                    flag_Cjange_txt003 = false;
                }
            }});
        txt003.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int pos = txt003.getText().length();
                    txt003.setSelection(pos);

                    flag_Cjange_txt002 =  false;
                    flag_Cjange_txt003 = true;
                }
            }
        });
        //============================================

        txt002.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Amount watcher for Ebtal. While the amount drives, the units, cost and words are
                // derived, as in Sodor but with different caps.
                if(flag_Cjange_txt002){
                    flag_Cjange_txt003 = false;
                    long Div_Number002 = 0;
                    if (txt002.getText().length() > 0) {
                        Long Number002 = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt002.getText())));

                        // Units are the amount divided by nAVStat using whole-number division. For
                        // example, 1,500,000 at 100,000 gives 15.
                        Div_Number002 = Number002 / product_items.getnAVStat();

                        // When the cap applies, units above _CountUnit are cut to it with an
                        // error. With a cap of 10, the 15 above becomes 10 and the cost becomes
                        // 1,000,000.
                        if(Div_Number002 > Long.parseLong(_CountUnit) && Flag_Currect_CountUnit == true){
                            txt002.setError("تعداد دارایی شما از این صندوق "+_CountUnit+ " واحد می باشد و اجازه ابطال بیشتر از این تعداد را ندارید ");
                            Div_Number002 = Long.parseLong(_CountUnit);
                        }
                        // The Revoc maximum only marks the field with an error. Unlike the
                        // _CountUnit cap, it does not lower the units.
                        if(Div_Number002 > product_items.getRevocMaxCountUnit()){
                            txt002.setError("حداکثر تعداد واحد مجاز "+product_items.getRevocMaxCountUnit() +" می باشد");
                        }
                    }else{
                        Div_Number002 = 0;
                    }

                    if(Div_Number002 == 0){
                        txt003.setText("0");
                    }else {
                        txt003.setText(String.valueOf(Div_Number002));
                    }

                    // Cost is nAVStat times the capped units, but the words below come from the
                    // typed amount, 1,500,000 in the example rather than 1,000,000.
                    txt006.setText(formatter.format(product_items.getnAVStat() * Div_Number002) +" ریال ");
                    txt007.setText(NumbertToWord.convertNumberToWords(Long.parseLong((txt002.getText().length() >0 ?
                            convert_Font.ConvertFormat(txt002.getText().toString()):"0"))));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                txt002.removeTextChangedListener(this);
                try {
                    String originalString = convert_Font.ConvertFormat(editable.toString());
                    Log.d("originalString", originalString);

                    if(originalString.contains(",")){
                        originalString = originalString.replaceAll(",", "");
                    }
                    Long longval = Long.parseLong(originalString);

                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    txt002.setText(formattedString);
                    txt002.setSelection(txt002.getText().length());
                    int pos = txt002.getText().length();
                    txt002.setSelection(pos);

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                txt002.addTextChangedListener(this);
            }
        });
        //============================================

        txt003.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Unit watcher for Ebtal. While the units drive, it derives the amount, cost and
                // words, so all three follow the unit count.
                if(flag_Cjange_txt003){
                    flag_Cjange_txt002 = false;

                    long Count_Vahed = 0;
                    if (txt003.getText().length() > 0) {
                        Count_Vahed = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt003.getText())));


                        // Units above _CountUnit are capped to it for the amount computed below,
                        // but the text in txt003 is replaced only in afterTextChanged.
                        if(Count_Vahed > Long.parseLong(_CountUnit) && Flag_Currect_CountUnit == true){
                            txt003.setError("تعداد دارایی شما از این صندوق "+_CountUnit+ " واحد می باشد و اجازه ابطال بیشتر از این تعداد را ندارید ");
                            Count_Vahed = Long.parseLong(_CountUnit);
                        }
                        if(Count_Vahed > product_items.getRevocMaxCountUnit()){
                            txt003.setError("حداکثر تعداد واحد مجاز "+(product_items.getRevocMaxCountUnit()) +" می باشد");
                        }
                    }else{
                        Count_Vahed = 0;
                    }
                    // Amount is nAVStat times units. For example, 5 units at 120,000 gives
                    // 600,000, which fills the amount, the cost and the words alike.
                    Long Number002 = product_items.getnAVStat() * Count_Vahed;

                    // Zero units clear the amount field instead of writing "0". The Sodor
                    // calculator writes "0" in the same case.
                    if(Number002 == 0){
                        txt002.setText("");
                    }else {
                        txt002.setText(formatter.format(Number002));
                    }

                    txt006.setText(formatter.format(Number002)+" ریال ");
                    txt007.setText(NumbertToWord.convertNumberToWords(Number002));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                txt003.removeTextChangedListener(this);
                try {
                    long Count_Vahed = 0;
                    if (txt003.getText().length() > 0) {
                        Count_Vahed = Long.parseLong(convert_Font.ConvertFormat(String.valueOf(txt003.getText())));
                    } else {
                        Count_Vahed = 0;
                    }
                    // Over the holdings cap, the text is replaced by _CountUnit, so 55 typed
                    // against 40 shows 40. Over the Revoc maximum, only an error is set. Otherwise
                    // the parsed number is written back.
                    if (Count_Vahed > Long.parseLong(_CountUnit) && Flag_Currect_CountUnit == true) {
                        txt003.setText(_CountUnit);
                    }else if (Count_Vahed > product_items.getRevocMaxCountUnit()) {
                        txt003.setError("حداکثر تعداد واحد مجاز " + (product_items.getRevocMaxCountUnit()) + " می باشد");
                    }else {
                        Log.d("Count_Vahed ", "" + Count_Vahed);
                        txt003.setText("" + Count_Vahed);
                    }
                    int pos = txt003.getText().length();
                    txt003.setSelection(pos);

                } catch (Exception nfe) {

                }

                txt003.addTextChangedListener(this);
            }
        });
        //============================================
        btnCuntinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ebtal checks the unit field for emptiness, whereas Sodor checks the amount
                // field, because units drive this flow.
                if (convert_Font.ConvertFormat(""+txt003.getText()).length() > 0) {

                    // The same minimum-then-maximum order as Sodor, using the four Revoc limits.
                    if (Long.parseLong(convert_Font.ConvertFormat("" + txt003.getText())) >= product_items.getRevocMinCountUnit()
                            && Long.parseLong(convert_Font.ConvertFormat("" + txt002.getText())) >= product_items.getRevocMinAmount()) {
                        if (Long.parseLong(convert_Font.ConvertFormat("" + txt003.getText())) <= product_items.getRevocMaxCountUnit()
                                && Long.parseLong(convert_Font.ConvertFormat("" + txt002.getText())) <= product_items.getRevocMaxAmount()) {

                            // Passes the converted amount and units together with the displayed
                            // cost and words. The confirmation rebuilds its amount from the units.
                            Ebtal_Accept_Dialog(convert_Font.ConvertFormat("" + txt002.getText()), convert_Font.ConvertFormat("" + txt003.getText()),
                                    txt006.getText() + "", txt007.getText() + "");

                        } else {
                            ShowDialogMessage("هشدار", "شما حداکثر تعداد واحد و حداکثر مبلغ مجاز جهت ابطال در "+product_items.getName()+" را رعایت نکرده اید \n" +
                                    "  حداکثر تعداد واحد : " + product_items.getRevocMaxCountUnit() +
                                    " \n حداکثر مبلغ : " + formatter.format(product_items.getRevocMaxAmount()) + " ریال ");
                        }

                    } else {
                        ShowDialogMessage("هشدار", "شما حداقل تعداد واحد و حداقل مبلغ مجاز جهت ابطال در "+product_items.getName()+" را رعایت نکرده اید \n" +
                                "  حداقل تعداد واحد : " + product_items.getRevocMinCountUnit() +
                                " \n حداقل مبلغ : " + formatter.format(product_items.getRevocMinAmount()) + " ریال ");
                    }
                } else {
                    ShowDialogMessage("عدم صحت اطلاعات", "لطفاً تعداد واحد و یا مبلغ آورده را بدرستی وارد نمایید");
                }
            }
        });
        //--------------------------------------
        btnNoCountinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Ebtal.dismiss();
            }
        });
        //--------------------------------------
        dl_Ebtal.show();
    }
    /**
     * Read-only Ebtal confirmation. It shows the units, unit price, cost and words, and on
     * Continue with the box ticked sends the unit count and unit price through SendToServer_Ebtal.
     */
    private void Ebtal_Accept_Dialog(String Amount_Price, String Count_Unit, String Cost_Price, String Amount_Words ) {
        convert_Font.ConvertFormat(Amount_Price.replaceAll(" ریال ",""));
        String s2 = convert_Font.ConvertFormat(Count_Unit.replaceAll(" ریال ",""));
        String s3 = convert_Font.ConvertFormat(Cost_Price.replaceAll(" ریال ",""));
        final DecimalFormat formatter = new DecimalFormat("#,###,###");

        dl_Accept_Ebtal = new Dialog(Products_Details.this);
        dl_Accept_Ebtal.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Accept_Ebtal.setCancelable(true);
        dl_Accept_Ebtal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Accept_Ebtal.setContentView(R.layout.ebtal_alert_accept_activity);

        EditText txt001 = (EditText)dl_Accept_Ebtal.findViewById(R.id.txt001);
        txt001.setText(product_items.getName());

        EditText txt002 = (EditText)dl_Accept_Ebtal.findViewById(R.id.txt002);
        // The Ebtal confirmation ignores the amount typed earlier. The amount shown is recomputed
        // as units times nAVStat, e.g. 5 units at 120,000 gives 600,000. Amount_Price is converted
        // but its result is not kept.
        txt002.setText(""+formatter.format(Long.parseLong(s2) * product_items.getnAVStat()));

        final EditText txt003 = (EditText)dl_Accept_Ebtal.findViewById(R.id.txt003);
        // s2 is the unit count. The rial replacement leaves plain digits unchanged, and it is
        // shown here and read back on Continue.
        txt003.setText(s2);

        final EditText txt004 = (EditText)dl_Accept_Ebtal.findViewById(R.id.txt004);
        txt004.setText(formatter.format( product_items.getnAVStat())+" ریال ");


        TextView txt006 = (TextView)dl_Accept_Ebtal.findViewById(R.id.txt006);
        // The cost and the words below come from the cost text passed in, Cost_Price. In Sodor the
        // words come from the amount instead.
        txt006.setText(formatter.format(Long.parseLong(s3))+" ریال ");

        TextView txt007 = (TextView)dl_Accept_Ebtal.findViewById(R.id.txt007);
        txt007.setText(NumbertToWord.convertNumberToWords(Long.parseLong(convert_Font.ConvertFormat(s3))));
        //---------
        TextView txt00Link = (TextView)dl_Accept_Ebtal.findViewById(R.id.txt00Link);
        //----------
        txt00Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uriUrl = Uri.parse(product_items.getCriteriaLink());
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        //----------
        Button btnCuntinu = (Button)dl_Accept_Ebtal.findViewById(R.id.btnCountinu);
        Button btnNoCountinu = (Button)dl_Accept_Ebtal.findViewById(R.id.btnNoCountinu);

        //--------------------
        ImageView imgClode = (ImageView)dl_Accept_Ebtal.findViewById(R.id.IMG_Close);
        imgClode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Accept_Ebtal.dismiss();
            }
        });
        //--------------------
        final CheckBox checkBox_Accept = (CheckBox)dl_Accept_Ebtal.findViewById(R.id.checkBox_Accept);
        //------------------------

        btnCuntinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(checkBox_Accept.isChecked()) {
                    // Sends the unit count from txt003 and the nAVStat text from txt004 with
                    // Arabic commas and the rial suffix removed.
                    SendToServer_Ebtal(convert_Font.ConvertFormat("" + txt003.getText()).replaceAll(" ریال ",""),
                            convert_Font.ConvertFormat("" + txt004.getText().toString().replaceAll("،","")).replaceAll(" ریال ",""));
                }else{
                    ShowDialogMessage("قوانین صندوق", "لطفاً ابتدا قوانین صندوق را مطالعه و سپس تأیید نمایید");
                }
            }
        });
        btnNoCountinu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_Accept_Ebtal.dismiss();
            }
        });
        //------------------------
        dl_Accept_Ebtal.show();
        //------------------------

    }
    /**
     * POSTs the unit count and unit price. A reply with Str equal to "OK" opens the code dialog
     * with Code_Str as its request id, and any other reply shows the server's ex text.
     */
    private void SendToServer_Ebtal(final String Unit , final String unitPrice) {

        ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");


        StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_URL_verifyRevoket(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ebtalmodel = JSONParser.EbtalJsonParser(response);
                Log.d("productId ", ""+productId);
                Log.d("Unit ", ""+Unit);
                Log.d("UnitPrice ", ""+unitPrice);
                Log.d("SendToServer_Ebtal ", ""+response);

                // Success is decided only by the exact text "OK" in Str. Anything else is treated
                // as a refusal and its ex message is shown.
                if(ebtalmodel.Str.equals("OK")){

                    ShowDialogLoading(false,"");
                    // Code_Str is passed on as the RequestId that Accept_Ebtal sends back with the
                    // code the user enters.
                    Show_Dialog_For_Get_Code_Ebtal(ebtalmodel.Code_Str);
                }else{
                    ShowDialogLoading(false,"");
                    ShowDialogMessage("هشدار",
                            ebtalmodel.ex);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ShowDialogLoading(false,"");
                ShowDialogMessage("هشدار",
                        "خطا در برقراری ارتباط با سرور");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The form body carries ProductId, Unit and UnitPrice exactly as received from the
                // confirmation dialog.
                params.put("ProductId", productId);
                params.put("Unit", Unit);
                params.put("UnitPrice", unitPrice);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN", _Token);
                return params;
            }
        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(Products_Details.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Code entry dialog for an Ebtal request. OK sends the entered code with RequestId, and Cancel
     * closes this dialog along with the Ebtal confirmation and entry dialogs.
     */
    private void Show_Dialog_For_Get_Code_Ebtal(final String RequestId) {
        final DecimalFormat formatter = new DecimalFormat("#,###,###");

        dl_AcceptCode = new Dialog(Products_Details.this);
        dl_AcceptCode.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Not cancelable, so back and outside taps do nothing. Only OK or Cancel can leave this
        // step.
        dl_AcceptCode.setCancelable(false);
        dl_AcceptCode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_AcceptCode.setContentView(R.layout.ebtal_code_accept);

        final EditText txt_Code_Ebtal = (EditText)dl_AcceptCode.findViewById(R.id.txt_Code_Ebtal);
        Button btnOK = (Button)dl_AcceptCode.findViewById(R.id.btnOK);
        Button btnCancle = (Button)dl_AcceptCode.findViewById(R.id.btnCancle);

        //--------------------------------------
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open while the check runs. Accept_Ebtal closes it only on a
                // successful result, so a wrong code can be retried here.
                Accept_Ebtal(RequestId, ""+txt_Code_Ebtal.getText());
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three dismiss calls assume all three dialogs were created, which holds when
                // this dialog is reached through the Ebtal entry and confirmation steps.
                dl_AcceptCode.dismiss();
                dl_Accept_Ebtal.dismiss();
                dl_Ebtal.dismiss();
            }
        });

        //--------------------------------------
        dl_AcceptCode.show();
        //--------------------------------------

    }
    /**
     * POSTs the request id and the entered code. An "OK" reply whose Result is not "false" closes
     * all three Ebtal dialogs and shows success. A "false" Result reports a wrong code, and any
     * other Str shows ex.
     */
    private void Accept_Ebtal(final String RequestId , final String Code) {

        ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");


        StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_VerifyRevoke(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                result_ebtalmodel = JSONParser.Result_EbtalJsonParser(response);
                Log.d("RequestId", RequestId);
                Log.d("Accept Code Ebtal", ""+response);
                Log.d("result_ebtalmodel", result_ebtalmodel.Str+"  str");
                if(result_ebtalmodel.Str.equals("OK")) {

                    // Only the exact text "false" counts as a rejected code. Any other Result
                    // value is treated as success.
                    if (result_ebtalmodel.Result.equals("false")) {
                        ShowDialogLoading(false,"");
                        ShowDialogMessage("عدم تأیید", "کد وارد شده نادرست می باشد");
                    }else{
                        ShowDialogLoading(false,"");
                        // Closes the dialogs innermost first, from the code dialog to the
                        // confirmation to the entry, before the success message opens.
                        dl_AcceptCode.dismiss();
                        dl_Accept_Ebtal.dismiss();
                        dl_Ebtal.dismiss();
                        ShowDialogMessage("تأیید ابطال", "ابطال با موفقیت انجام شد");

                    }
                }else{
                    ShowDialogLoading(false,"");
                    ShowDialogMessage("هشدار",
                    result_ebtalmodel.ex);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ShowDialogLoading(false,"");
                ShowDialogMessage("هشدار",
                "خطا در برقراری ارتباط با سرور");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("RequestId", RequestId);
                params.put("Code", Code);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN", _Token);
                return params;
            }
        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(Products_Details.this);
        requestQueue.add(stringRequest);
    }

    /**
     * true builds and shows a new non-cancelable loading dialog with msg. false dismisses the one
     * stored last in dl_Loading, so each show must be followed by one hide before the next show,
     * and a hide needs an earlier show.
     */
    private void ShowDialogLoading(boolean Show_State, String msg) {

        if(Show_State) {
            dl_Loading = new Dialog(this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Loading.setCancelable(false);
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);

            TextView txtTitle_Loding = (TextView)dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();
        }else{
            // Dismisses whichever dialog dl_Loading refers to, which is always the one from the
            // most recent show.
            dl_Loading.dismiss();
        }

    }
    /**
     * Shows a title and a message with an OK button. Every failure and warning path in this class
     * reports through this method.
     */
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {

        // Each call builds a new dialog and stores it in dl.
        dl = new Dialog(this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the loading dialog, this one keeps the default cancelable setting, so back or an
        // outside tap also closes it.
        dl.setContentView(R.layout.message_bax_warning);

        TextView txtTitle = (TextView)dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);

        TextView txtComment = (TextView)dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);
        Button btnOk = (Button)dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl.dismiss();
            }
        });

        dl.show();

    }
    /**
     * Treats a connecting network as online, and no active network as offline. Only the first
     * fetch in onCreate checks this.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Wraps the base context with Calligraphy so its font settings reach the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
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
