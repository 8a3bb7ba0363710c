/*
 * Shows the user's fund holdings as a two-column grid, along with their total value. On create,
 * the screen renders the JSON list cached in the "DariList" preferences. If there is no cache and
 * a network is up, it runs MyTask instead. MyTask fetches the list with the stored token, caches a
 * parsable response and hands it to ShowListProducts. A pull-to-refresh or the refresh button
 * fetches again the same way. dl_Loading covers every fetch and render, and flagExist decides
 * whether a message's OK button also closes the screen.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.ibshop.ibshop.Model.HttpHeaderParameter;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Model.RayanLisenceModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.tools.HttpManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Darais extends AppCompatActivity {

    /**
     * Not read by any method here; the rendered list is always RayanLisenceModel.
     */
    List<ProductsModel> ProductList;
    SharedPreferences sp;
    URL_List _URL;
    /**
     * Loaded once in onCreate from the "userlog" preferences and defaults to an empty string. It
     * is sent as the request header and copied to Products_Details.
     */
    public static String _Token;
   /**
    * Starts true, so an offline message leaves the screen open. Each failed or empty fetch sets it
    * false so that OK also finishes the activity.
    */
   boolean flagExist = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Written by the background fetch and read by onPostExecute on the UI thread, where the raw
     * body is searched for a server error text.
     */
    String content_Str;

    private SharedPreferences DariList;
    MyTask task;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darai_activity);
        // The token must be read before any fetch starts, because MyTask reads it from this static
        // field.
        _Token = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE).getString("Token", "").toString();
        _URL = new URL_List(this);
        DariList = getApplicationContext().getSharedPreferences("DariList", MODE_PRIVATE);
        String Str_DariList = DariList.getString("DariNames", "");
        // Only a missing cache triggers a network fetch. Otherwise the cached list is shown and
        // stays until the user refreshes.
        if (Str_DariList.equals("")) {
            if (isOnline() == true) {
                ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");
                task = new MyTask();
                task.execute(_URL.Get_URL__Darais());
            } else {
                ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
            }
        } else {
            // Opened with no text so that ShowListProducts has a dialog to dismiss when it
            // finishes.
            ShowDialogLoading(true, "");
            List<RayanLisenceModel> rayanMdlList = JSONParser.rayanLisenceJsonParser(Str_DariList);
            ShowListProducts(rayanMdlList);
        }
        // SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh_layout);

        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchTimelineAsync(0);
                    }
                }
        );

        // setting up SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                R.color.colorAccent,
                R.color.colorPrimaryDark);
        final Button btnrefreshingdarai = (Button) findViewById(R.id.btnrefreshingdarai);
        btnrefreshingdarai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fetchTimelineAsync(0);
            }
        });
    }

    /**
     * Used by both the swipe gesture and the refresh button. The page argument plays no part in
     * the request.
     */
    public void fetchTimelineAsync(int page) {

        // Send the network request to fetch the updated data
        if (isOnline() == true) {
            ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");
            task = new MyTask();
            task.execute(_URL.Get_URL__Darais());
        } else {
            ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
        }
        // The swipe spinner is stopped right away, because the loading dialog covers the fetch
        // that is still running.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Lays the funds out two per row: an even index starts a new row and fills its right half, and
     * the following odd index fills the left half and adds the row. For example, with 3 funds,
     * index 0 starts row A, index 1 completes and adds A, and index 2 starts row B. Because index
     * 2 is the last, B's left half is hidden and B is added alone. An empty list adds no rows and
     * shows a total of 0.
     */
    private void ShowListProducts(List<RayanLisenceModel> rayanModels) {
        try {
            long Sum_ALL_Darai = 0;
            // Groups digits in threes, so 60000 prints as 60,000.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            LinearLayout LST_Products = (LinearLayout) findViewById(R.id.LST_Products);
            // Clearing first means that a refresh replaces the rows instead of appending to them.
            LST_Products.removeAllViews();
            LayoutInflater in = getLayoutInflater();
            int Index = 0;
            // This view is always replaced at index 0, which inflates a list_darai row before any
            // field lookup.
            View row = in.inflate(R.layout.list_products, LST_Products, false);
            for (RayanLisenceModel rayanModel : rayanModels) {
                Log.d("Counter :", Index + "");
                if (Index % 2 == 0) {
                    row = in.inflate(R.layout.list_darai, LST_Products, false);
                }

                LinearLayout Layout_RighttMain = (LinearLayout) row.findViewById(R.id.Layout_RighttMain);
                TextView txt_Title_darai1 = (TextView) row.findViewById(R.id.txt_Title_darai1);
                final TextView txt_Price_darai1 = (TextView) row.findViewById(R.id.txt_Price_darai1);
                final TextView txt_Count_darai1 = (TextView) row.findViewById(R.id.txt_Count_darai1);
                ImageView IMG_darai1 = (ImageView) row.findViewById(R.id.IMG_darai1);

                LinearLayout Layout_LeftMain = (LinearLayout) row.findViewById(R.id.Layout_LeftMain);
                TextView txt_Title_darai2 = (TextView) row.findViewById(R.id.txt_Title_darai2);
                final TextView txt_Price_darai2 = (TextView) row.findViewById(R.id.txt_Price_darai2);
                final TextView txt_Count_darai2 = (TextView) row.findViewById(R.id.txt_Count_darai2);
                ImageView IMG_darai2 = (ImageView) row.findViewById(R.id.IMG_darai2);
                String imageUrl = _URL.Get_IMAGE_BASE_URL() + rayanModel.getSmallImageUrl();


                if (Index % 2 == 0) {
                    txt_Title_darai1.setText(rayanModel.getFundName());
                    txt_Price_darai1.setText(formatter.format(Long.parseLong(rayanModel.getRevokePrice())) + " ریال  \r\n " + formatter.format(Long.parseLong(rayanModel.getRevokePrice()) * Long.parseLong(rayanModel.getUnit())) + " ریال ");
                    // Each fund adds revoke price × units to the total, for example 12000 × 5 =
                    // 60000. The fields are parsed as long, so a non-numeric value throws into the
                    // catch below.
                    Sum_ALL_Darai = Sum_ALL_Darai + (Long.parseLong(rayanModel.getRevokePrice()) * Long.parseLong(rayanModel.getUnit()));
                    txt_Count_darai1.setText(rayanModel.getUnit() + " واحد ");
                    Glide.with(this).load(imageUrl).fitCenter().placeholder(R.drawable.ibshop_logo).crossFade().into(IMG_darai1);
                    // The fund id becomes the view id, which is how the click handler recovers it.
                    // The id must therefore parse as an int.
                    Layout_RighttMain.setId(Integer.parseInt(rayanModel.getFundId()));
                    Layout_RighttMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("v.getId())", "" + v.getId());
                            Call_Detals_Page("" + v.getId(), txt_Count_darai1.getText().toString());
                        }
                    });
                    Log.d("rayanModels :", rayanModels.size() + "");
                    // An odd-sized list ends on an even index, so the last row is added here with
                    // its empty half hidden.
                    if (Index == rayanModels.size() - 1) {
                        Log.d("rayanModels.size() :", rayanModels.size() + "");
                        Layout_LeftMain.setVisibility(View.GONE);
                        LST_Products.addView(row);
                    }

                } else {
                    txt_Title_darai2.setText(rayanModel.getFundName());
                    txt_Price_darai2.setText(formatter.format(Long.parseLong(rayanModel.getRevokePrice())) + " ریال  \r\n " + formatter.format(Long.parseLong(rayanModel.getRevokePrice()) * Long.parseLong(rayanModel.getUnit())) + " ریال ");
                    Sum_ALL_Darai = Sum_ALL_Darai + (Long.parseLong(rayanModel.getRevokePrice()) * Long.parseLong(rayanModel.getUnit()));
                    txt_Count_darai2.setText(rayanModel.getUnit() + " واحد ");
                    Glide.with(this).load(imageUrl).fitCenter().placeholder(R.drawable.ibshop_logo).crossFade().into(IMG_darai2);
                    Layout_LeftMain.setId(Integer.parseInt(rayanModel.getFundId()));
                    Layout_LeftMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("v.getId())", "" + v.getId());
                            Call_Detals_Page("" + v.getId(), txt_Count_darai2.getText().toString());
                        }
                    });
                    // A row is added only once both halves are filled.
                    LST_Products.addView(row);
                }
                Index++;

            }
            TextView txtSumALLDaraii = (TextView) findViewById(R.id.txtSumALLDaraii);
            txtSumALLDaraii.setText(" کل دارایی " + formatter.format(Sum_ALL_Darai) + " ریال ");
            ShowDialogLoading(false, "");
        } catch (Exception e) {
            // Any parse or layout failure closes the loading dialog and then the whole screen,
            // rather than leaving a partly built grid.
            ShowDialogLoading(false, "");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes is dropped with its loading dialog, so its
        // result never reaches the closed screen's dialogs.
        if (task != null)
            task.cancel(false);
        if (dl_Loading != null)
            dl_Loading.dismiss();
        super.onDestroy();
    }

    /**
     * Passes its values to Products_Details through static fields, which must be set before
     * startActivity. The unit count arrives as the displayed text, and the unit suffix that
     * ShowListProducts appended is stripped here.
     */
    private void Call_Detals_Page(String _productId, String _CountUnit) {
        Products_Details._CountUnit = _CountUnit.replaceAll(" واحد ", "");
        Products_Details._Token = _Token;
        Products_Details.productId = _productId;
        Products_Details.Flag_Currect_CountUnit = true;
        Intent _intent = new Intent(this, Products_Details.class);
        startActivity(_intent);
    }

    /**
     * Holds only the most recently shown loading dialog, because each show creates a new one. The
     * hide branch depends on a prior show, since this field starts null.
     */
    Dialog dl_Loading;

    private void ShowDialogLoading(boolean Show_State, String msg) {
        if (Show_State) {

            dl_Loading = new Dialog(this);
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

    private class MyTask extends AsyncTask<String, String, List<RayanLisenceModel>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<RayanLisenceModel> doInBackground(String... params) {
            List<RayanLisenceModel> rayanMdlList = null;
            try {
                ArrayList<HttpHeaderParameter> httpParms = new ArrayList<HttpHeaderParameter>();
                // The stored token goes in the X-CLIENT-TOKEN header. With no saved login, it is
                // the empty default.
                httpParms.add(new HttpHeaderParameter("X-CLIENT-TOKEN", _Token));
                // Only a response that parses as a list is cached, so an error is fetched again.
                // The next onCreate will render from this cache instead of fetching.
                content_Str = HttpManager.getData(params[0], httpParms);
                rayanMdlList = JSONParser.rayanLisenceJsonParser(content_Str);
                if (rayanMdlList != null) {
                    SharedPreferences.Editor editSandogh = DariList.edit();
                    editSandogh.putString("DariNames", content_Str);
                    editSandogh.commit();
                }
                // Logs the raw body after the cache write, so a null body from getData can throw
                // here while still returning the parsed list.
                Log.d("Darai ", content_Str);
            } catch (Exception e) {

            }
            return rayanMdlList;
        }

        @Override
        protected void onPostExecute(List<RayanLisenceModel> rayanModels) {

            if (rayanModels != null) {
                if (rayanModels.size() > 0) {
                    ShowListProducts(rayanModels);
                } else {
                    ShowDialogLoading(false, "");
                    flagExist = false;
                    ShowDialogMessage("هشدار", "هیچ اطلاعاتی جهت نمایش وجود ندارد");
                }
            } else {
                String MSG = "اشکال در دریافت اطلاعات";
                // If the body is a JSON object with an "ex" key, its text replaces the generic
                // message. Otherwise, including when content_Str is null, the generic text stays.
                try {
                    JSONObject jsonObject = new JSONObject(content_Str);
                    MSG = jsonObject.getString("ex");
                } catch (Exception e) {

                }
                ShowDialogLoading(false, "");
                flagExist = false;
                ShowDialogMessage("هشدار", MSG);
            }
        }
    }

    /**
     * Only the latest message dialog is kept. Its OK handler dismisses whichever dialog this field
     * refers to when it is clicked.
     */
    Dialog dl;

    private void ShowDialogMessage(String Title_Message, String Comment_Message) {
        dl = new Dialog(this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle = (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);
        TextView txtComment = (TextView) dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);

        final Button btnOk = (Button) dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dl.dismiss();
                // Failed or empty fetches set flagExist false, so pressing OK leaves the screen.
                // Offline notices keep it open so the user can retry.
                if (!flagExist)
                    finish();
            }
        });
        dl.show();
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network counts as offline. A connection still being set up counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font settings reach this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
