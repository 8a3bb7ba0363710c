/*
 * Shows an about screen whose title and content come from one JSON string, cached in the "aboutus"
 * preferences under "aboutus1". Each onResume reads that cache: a stored string is parsed by
 * JSONParser.AboutMeFunJson and shown straight away, while an empty one starts a Volley GET if a
 * network is up, or else shows a warning dialog. A good response is parsed, shown and then stored,
 * and an error leaves the cache empty so the next resume tries again. onCreate must run before any
 * fetch, because it builds the _URL object that supplies the request address.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.AboutMeModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutMe extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;
    /**
     * Set in onResume before any fetch can start, so the response listener can write the cache
     * through it.
     */
    private SharedPreferences aboutme;
    AboutMeModel aboutmemodel;
    URL_List _URL;
    /**
     * dl holds the newest message dialog so its OK button can close it; dl_Loading keeps the
     * loading dialog between the show call and the hide call.
     */
    Dialog dl,dl_Loading;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_me);
        TextView txt_Verjhen=findViewById(R.id.txt_Verjhen);
        SharedPreferences sp_verjhen = getApplicationContext().getSharedPreferences("VerjhenApp",MODE_PRIVATE);
        // When the "Verjhen" key is missing, the label shows the prefix followed by an empty
        // string.
        txt_Verjhen.setText("نسخه "+sp_verjhen.getString("Verjhen",""));
        _URL = new URL_List(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        aboutme=getApplicationContext().getSharedPreferences("aboutus", MODE_PRIVATE);
        String Str_aboutus = aboutme.getString("aboutus1", "");
        // getString returns the "" default when the key is missing, so a missing key and a stored
        // empty value both lead to a fetch.
        if (Str_aboutus.equals("")){
            Log.d("No Catch About Us","True");
            if (isOnline())
                Get_About_Me();
            else
                ShowDialogMessage("هشدار", "عدم اتصال به اینترنت");
        }else{
            Log.d("Catch About Us","True");
            // The cached path shows the content with no network call and no loading dialog.
            aboutmemodel = JSONParser.AboutMeFunJson(Str_aboutus);
            Log.d("Title",""+aboutmemodel.Title);
            ShowResultIntoUI(aboutmemodel);
        }


    }

    private void Get_About_Me() {
        ShowDialogLoading(true,"در حال دریافت اطلاعات از سرور\r\n لطفاً کمی صبر کنید");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, _URL.Get_URL_AboutMe(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ShowDialogLoading(false,"");
                Log.d("aboutus1",response);
                aboutmemodel = JSONParser.AboutMeFunJson(response);
                ShowResultIntoUI(aboutmemodel);
                SharedPreferences.Editor  editaboutme=aboutme.edit();
                // The response is stored once it has shown. After that, every resume uses it and
                // the server is not asked again.
                editaboutme.putString("aboutus1",response);
                // commit writes the value before it returns, so a resume that comes right after
                // finds the cache filled.
                editaboutme.commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No cache write happens here, so the next resume starts a new fetch.
                ShowDialogLoading(false,"");
                ShowDialogMessage("هشدار","خطا در برقراری ارتباط با سرور");
            }
        }){
        };
        // The queue is made on the first fetch and reused after that.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Puts the model's Title and Content into the two text views; the other path calls this with
     * the cached model, so both paths give the same screen.
     */
    private void ShowResultIntoUI(AboutMeModel aboutmemodel) {
        ImageView view=findViewById(R.id.IMG_Banner);
        TextView txt_Title=findViewById(R.id.txt_Title);
        TextView txt_Content=findViewById(R.id.txt_Content);
        Log.d("aboutmemodel.Title",""+aboutmemodel.Title);
        txt_Title.setText(aboutmemodel.Title);
        txt_Content.setText(aboutmemodel.Content);
    }

    /**
     * A true call builds a new dialog each time and keeps it in dl_Loading; a false call dismisses
     * whatever that field holds, so each show must be paired with one hide.
     */
    private void ShowDialogLoading(boolean Show_State,String msg) {
        if (Show_State) {
            dl_Loading = new Dialog(this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Android needs window features requested before setContentView.
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);
            final TextView txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();
        } else {
            dl_Loading.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and replaces dl, so the OK button closes the dialog it belongs
     * to.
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
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is only connecting also counts as online, so a true result does not
        // promise the request will succeed.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to every view this screen
        // inflates.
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
