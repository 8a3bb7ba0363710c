/*
 * Shows a two-column product grid from a server and caches two raw JSON bodies in
 * SharedPreferences: the product list and a list of per-product units. On start it draws the grid
 * from the cached product body when one exists, and otherwise starts both background fetches.
 * Swipe-to-refresh and the refresh button always refetch both lists. MyTask parses and draws the
 * products, while MyTaskDarais only caches the unit list, which Call_Detals_Page reads later to
 * hand a unit and a flag to the details screen. A failed fetch clears flagExist, so pressing OK on
 * the warning closes the activity.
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

public class Products extends AppCompatActivity {
    /**
     * Last raw product response. It is written on the background thread and read in onPostExecute
     * to pull an "ex" message out of an error body.
     */
    String content_Str = "";
    /** The Dari task's own body, so the product task cannot overwrite the one it reports on. */
    String content_Dari = "";
    /**
     * dl is the latest message dialog and dl_Loading the latest loading dialog. Hiding the loading
     * dialog only dismisses the one created most recently.
     */
    Dialog dl, dl_Loading;
    /**
     * Read from the "userlog" preferences under "Token" in onCreate, sent as the X-CLIENT-TOKEN
     * header of the unit request, and copied into Products_Details.
     */
    public static String _Token;
    /**
     * SandoghList caches the product body under "SandoghNames"; DariList caches the unit body
     * under "DariNames".
     */
    private SharedPreferences SandoghList, DariList;
    private SwipeRefreshLayout swipeRefreshLayout;
    Button btnrefreshing;
    /**
     * Starts true; either task sets it false on failure so the warning's OK button finishes the
     * activity.
     */
    boolean flagExist = true;
    URL_List _URL;
    List<ProductsModel> ProductList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_activity);
        // The token defaults to an empty string when none has been stored.
        SharedPreferences Remember_User_Login = getApplicationContext().getSharedPreferences("userlog", Context.MODE_PRIVATE);
        _Token = Remember_User_Login.getString("Token", "").toString();
        _URL = new URL_List(this);
        SandoghList = getApplicationContext().getSharedPreferences("SandoghList", Context.MODE_PRIVATE);
        DariList = getApplicationContext().getSharedPreferences("DariList", Context.MODE_PRIVATE);
        String Str_SandoghList = SandoghList.getString("SandoghNames", "");
        String Str_DariList = DariList.getString("DariNames", "");
        // An empty product cache means a network fetch. A cached body is drawn with no request at
        // all, so newer server data appears only after a refresh.
        if (Str_SandoghList.equals("")) {
            if (isOnline()) {
                ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");
                // The unit list is fetched only when its cache is empty. Both tasks run at once,
                // and which one finishes first is not fixed.
                if (Str_DariList.equals("")) {
                    MyTaskDarais taskDarais = new MyTaskDarais();
                    taskDarais.execute(_URL.Get_URL__Darais());
                }
                MyTask task = new MyTask();
                task.execute(_URL.Get_URL_Products());
            } else {
                ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
            }
        } else {
            // The loading dialog is shown with empty text so the dismiss at the end of
            // ShowListProducts has a dialog to close.
            ShowDialogLoading(true, "");
            List<ProductsModel> fundMdlList = JSONParser.productJsonParser(Str_SandoghList);
            ShowListProducts(fundMdlList);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchTimelineAsync(0);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, R.color.colorAccent, R.color.colorPrimaryDark);
        btnrefreshing = (Button) findViewById(R.id.btnrefreshing);
        btnrefreshing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTimelineAsync(0);
            }
        });
    }

    /**
     * Refetches both lists whatever is cached, showing one loading dialog that the product task's
     * result path later closes.
     */
    public void fetchTimelineAsync(int page) {
        if (isOnline()) {
            ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور \r\n لطفاً کمی صبر کنید...");
            MyTaskDarais taskDarais = new MyTaskDarais();
            taskDarais.execute(_URL.Get_URL__Darais());
            MyTask task = new MyTask();
            task.execute(_URL.Get_URL_Products());
        } else {
            ShowDialogMessage("خطای اینترنت", "خطای دسترسی به اینترنت");
        }
        // The swipe spinner is stopped at once because the loading dialog shows progress instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Lays products out two per row: an even index inflates a new row and fills its right half, an
     * odd index fills the left half and adds the row. With 3 products, index 0 starts row A, index
     * 1 completes and adds A, and index 2 starts row B. Index 2 is last (2 == 3 - 1), so B's left
     * half is hidden and B is added. An empty list adds nothing and only closes the loading
     * dialog.
     */
    private void ShowListProducts(List<ProductsModel> productList) {
        try {
            // Groups digits in thousands, so 1234567 is shown as 1,234,567 under the default
            // locale's grouping separator.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            LinearLayout LST_Products = (LinearLayout) findViewById(R.id.LST_Products);
            // Old rows are removed first so a refresh replaces the grid instead of appending to
            // it.
            LST_Products.removeAllViews();
            LayoutInflater in = getLayoutInflater();
            int Index = 0;
            // This first inflate is replaced at index 0 before it is used.
            View row = in.inflate(R.layout.list_products, LST_Products, false);
            for (final ProductsModel productMdl : productList) {
                if (Index % 2 == 0) {
                    row = in.inflate(R.layout.list_products, LST_Products, false);
                }
                LinearLayout Layout_RighttMain = (LinearLayout) row.findViewById(R.id.Layout_RighttMain);
                TextView txt_isActive1 = (TextView) row.findViewById(R.id.txt_isActive1);
                TextView txt_Title_Products1 = (TextView) row.findViewById(R.id.txt_Title_Products1);
                TextView txt_BuyPrice_Products1 = (TextView) row.findViewById(R.id.txt_BuyPrice_Products1);
                ImageView IMG_Products1 = (ImageView) row.findViewById(R.id.IMG_Products1);
                LinearLayout Layout_LeftMain = (LinearLayout) row.findViewById(R.id.Layout_LeftMain);
                TextView txt_isActive2 = (TextView) row.findViewById(R.id.txt_isActive2);
                TextView txt_Title_Products2 = (TextView) row.findViewById(R.id.txt_Title_Products2);
                TextView txt_BuyPrice_Products2 = (TextView) row.findViewById(R.id.txt_BuyPrice_Products2);
                ImageView IMG_Products2 = (ImageView) row.findViewById(R.id.IMG_Products2);

                // The image address is the server's image base followed by the product's
                // small-image path.
                String imageUrl = _URL.Get_IMAGE_BASE_URL() + productMdl.getSmallImageUrl();
                Log.e("imageUrl", imageUrl);
                if (Index % 2 == 0) {
                    // The product id is stored as the view's id. The click handler reads it back
                    // through v.getId(), so each product id doubles as a view id.
                    Layout_RighttMain.setId(productMdl.getId());
                    Layout_RighttMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("v.getId())", "" + v.getId());
                            Call_Detals_Page("" + v.getId());
                        }
                    });
                    txt_isActive1.setText("" + productMdl.getIsActive());
                    txt_Title_Products1.setText(productMdl.getTitle());
                    txt_BuyPrice_Products1.setText("خرید: " + formatter.format(productMdl.getBuyPrice()) + " ریال ");
                    Log.d("Image URL ", imageUrl);
                    Glide.with(this).load(imageUrl).fitCenter().placeholder(R.drawable.ibshop_logo).crossFade().into(IMG_Products1);
                    // An odd-sized list ends on a right-hand item, whose row would otherwise never
                    // be added.
                    if (Index == productList.size() - 1) {
                        Layout_LeftMain.setVisibility(View.GONE);
                        LST_Products.addView(row);
                    }
                } else {
                    Layout_LeftMain.setId(productMdl.getId());
                    Layout_LeftMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("v.getId())", "" + v.getId());
                            Call_Detals_Page("" + v.getId());
                        }
                    });
                    Log.d("Image URL ", imageUrl);
                    txt_isActive2.setText("" + productMdl.getIsActive());
                    txt_Title_Products2.setText(productMdl.getTitle());
                    txt_BuyPrice_Products2.setText("خرید: " + formatter.format(productMdl.getBuyPrice()) + " ریال ");
                    Glide.with(this).load(imageUrl).fitCenter().placeholder(R.drawable.ibshop_logo).crossFade().into(IMG_Products2);
                    LST_Products.addView(row);
                }
                Index++;
            }
            ShowDialogLoading(false, "");
        }
        catch (Exception e)
        {
            // Any error while building the grid closes the loading dialog and leaves the screen.
            ShowDialogLoading(false, "");
            finish();
        }
    }

    /**
     * Scans the cached unit list for an entry whose fund id equals the clicked product id and
     * takes its unit. If several entries match, the last one wins. With no match the unit stays
     * "0", and an empty cache also sets the flag to false. The values reach Products_Details
     * through static fields, so they must be set before startActivity.
     */
    private void Call_Detals_Page(String _productId) {
        Boolean _Flag_Currect_CountUnit = true;
        String _CountUnit = "0";
        if (DariList.getString("DariNames", "").equals("")) {
            _Flag_Currect_CountUnit = false;
        }
        List<RayanLisenceModel> rayanMdlList = JSONParser.rayanLisenceJsonParser(DariList.getString("DariNames", ""));
        // Nothing cached parses to null, and the defaults above stay.
        if (rayanMdlList != null) {
            for (RayanLisenceModel rayanModel : rayanMdlList) {
                // The id arrives as a string built from the view id, so view id 42 is compared as
                // "42".
                if (rayanModel.getFundId().equals(_productId)) {
                    _CountUnit = rayanModel.getUnit();
                }
            }
        }
        Products_Details._CountUnit = _CountUnit;
        Products_Details.productId = _productId;
        Products_Details._Token = _Token;
        Products_Details.Flag_Currect_CountUnit = _Flag_Currect_CountUnit;
        Intent _intent = new Intent(Products.this, Products_Details.class);
        startActivity(_intent);
    }

    /**
     * Fetches the unit list with the token header and caches it. The parsed result is used only to
     * report an error; on success the product task closes the loading dialog.
     */
    private class MyTaskDarais extends AsyncTask<String, String, List<RayanLisenceModel>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<RayanLisenceModel> doInBackground(String... params) {
            ArrayList<HttpHeaderParameter> httpParms = new ArrayList<>();
            httpParms.add(new HttpHeaderParameter("X-CLIENT-TOKEN", _Token));
            List<RayanLisenceModel> list = null;
            try {
                Log.d("errrrror:", params[0]);
                content_Dari = HttpManager.getData(params[0], httpParms);
                // Only a body that parses as a list is cached, so onCreate fetches again after an
                // error instead of reusing it.
                list = JSONParser.rayanLisenceJsonParser(content_Dari);
                if (list != null) {
                    SharedPreferences.Editor editSandogh = DariList.edit();
                    editSandogh.putString("DariNames", content_Dari);
                    editSandogh.commit();
                }
                Log.d("Darai ", content_Dari);
            } catch (Exception ex) {

            }
            return list;
        }


        @Override
        protected void onPostExecute(List<RayanLisenceModel> rayanModels) {
            // A non-null result, empty or not, needs no screen work here.
            if (rayanModels != null) {
                if (rayanModels.size() > 0) {

                } else {

                }
            } else {
                String MSG = "اشکال در دریافت اطلاعات";
                // The generic message is replaced by the body's "ex" field when the body is a JSON
                // object with that key; otherwise it stays.
                try {
                    JSONObject json = new JSONObject(content_Dari);
                    MSG = json.getString("ex");

                } catch (Exception e) {
                }
                ShowDialogLoading(false, "");
                // Set before the dialog appears so its OK button finishes the activity.
                flagExist = false;
                ShowDialogMessage("هشدار", MSG);

            }
        }
    }

    private class MyTask extends AsyncTask<String, String, List<ProductsModel>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<ProductsModel> doInBackground(String... params) {

            List<ProductsModel> list = null;

            try {
                // Unlike the unit request, the product request sends no token header.
                content_Str = HttpManager.getData(params[0]);

                // Only a body that parses as a list is cached; a bad response is fetched again on
                // the next launch.
                list = JSONParser.productJsonParser(content_Str);
                if (list != null) {
                    SharedPreferences.Editor editSandogh = SandoghList.edit();
                    editSandogh.putString("SandoghNames", content_Str);
                    editSandogh.commit();
                }
            } catch (Exception ex) {

            }
            return list;
        }


        @Override
        protected void onPostExecute(List<ProductsModel> fundModels) {
            // A non-empty list is drawn, and ShowListProducts closes the loading dialog. An empty
            // list shows a no-data warning that leaves the screen open. A null result shows the
            // server's error and closes the screen on OK.
            if (fundModels != null) {
                if (fundModels.size() > 0) {
                    ShowListProducts(fundModels);
                } else {
                    ShowDialogLoading(false, "");
                    ShowDialogMessage("هشدار", "هیچ اطلاعاتی جهت نمایش وجود ندارد");
                }
            } else {
                String MSG = "اشکال در دریافت اطلاعات";
                try {
                    JSONObject json = new JSONObject(content_Str);
                    MSG = json.getString("ex");

                } catch (Exception ex) {
                }
                flagExist = false;
                ShowDialogLoading(false, "");
                ShowDialogMessage("هشدار", MSG);

            }
        }
    }

    /**
     * true creates, shows and remembers a new loading dialog with the given text; false dismisses
     * the one remembered. A false call therefore needs an earlier true call, since only that call
     * sets dl_Loading.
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
        } else {
            dl_Loading.dismiss();
        }
    }

    /**
     * Builds a fresh warning dialog with the given title and text each time. Its OK button also
     * finishes the activity when a fetch has failed.
     */
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {
        dl = new Dialog(this);
        // Each OK closes its own dialog, also when both fetches failed and a newer one replaced dl.
        final Dialog dl_Warning = dl;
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
                dl_Warning.dismiss();
                if (!flagExist) {
                    finish();
                }
            }
        });
        dl.show();
    }

    /**
     * Reports only whether an active network is connected or connecting, not whether the server
     * can be reached.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so custom fonts apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
