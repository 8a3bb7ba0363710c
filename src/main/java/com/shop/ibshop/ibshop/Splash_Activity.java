/*
 * Runs the app's start screen: it checks the network, optionally confirms a saved login token with
 * the server, and picks the next screen. onCreate opens the preference files, records the app's
 * version string and calls StartFor_Login. StartFor_Login may send the token request, then starts
 * a 10 ms timer whose ticks run on the UI thread. The countdown and the token callbacks share
 * State_Login and Wait_Token: the timer only navigates after Wait_Token has gone false. When the
 * device is offline, a dialog offers a retry of StartFor_Login or closes the screen.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.CheckTokenModle;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.Variables.ListVariables;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Splash screen. It checks connectivity and, for a saved login, verifies the token with the
 * server. After about 2.1 s, and once the token check has answered, it opens DashboardActivity if
 * the server confirmed the token, or otherwise clears cached data and opens MainActivity.
 */
public class Splash_Activity extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;
    ImageView imgSplash;
    Animation zoomin;
    Animation zoomout;
    private Calendar calendar;
    URL_List _URL;
    /**
     * Counts timer ticks; it is reset to 0 at each start and again on navigation, so a retry after
     * the offline dialog counts from zero.
     */
    Integer counter = 0;
    Dialog dl_Loading;
    Dialog dl;
    /**
     * Preference files opened in onCreate by name; the branch to MainActivity blanks a cached
     * value in several of them, while sp holds the login data read by the token request.
     */
    private SharedPreferences callcom;
    private SharedPreferences aboutme;
    private SharedPreferences sp;
    private SharedPreferences Sp_AcountUser;
    private SharedPreferences sp_Link;
    private SharedPreferences sp_verjhen;
    private SharedPreferences SandoghList;
    private SharedPreferences SandoghListDetails;
    private SharedPreferences DariList;

    /**
     * Result of the token check; it stays false when no saved login exists, so the default route
     * is MainActivity.
     */
    public boolean State_Login = false;

    /** True while the token check waits for its reply; the countdown waits with it. */
    boolean Wait_Token = false;

    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Supplies the address used by the token check request.
        _URL = new URL_List(Splash_Activity.this);

        imgSplash = (ImageView) findViewById(R.id.imgSplash);
        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        // "userlog" holds statelogin, UserName, UserPass and Token, all read later in this class.
        sp= getApplicationContext().getSharedPreferences("userlog",MODE_PRIVATE);
        sp_Link = getApplicationContext().getSharedPreferences("LinkURL",MODE_PRIVATE);
        SandoghList = getApplicationContext().getSharedPreferences("SandoghList",MODE_PRIVATE);
        DariList = getApplicationContext().getSharedPreferences("DariList",MODE_PRIVATE);
        aboutme = getApplicationContext().getSharedPreferences("aboutus",MODE_PRIVATE);
        callcom = getApplicationContext().getSharedPreferences("callcom",MODE_PRIVATE);
        sp_verjhen = getApplicationContext().getSharedPreferences("VerjhenApp",MODE_PRIVATE);
        Sp_AcountUser = getApplicationContext().getSharedPreferences("AcountUser", MODE_PRIVATE);
        // Each start writes ListVariables.Str_Verjhon under "Verjhen"; commit writes it
        // synchronously before the login flow begins.
        SharedPreferences.Editor editVerjhon=sp_verjhen.edit();
        editVerjhon.putString("Verjhen", ListVariables.Str_Verjhon);
        editVerjhon.commit();

        Log.d("Start ", ".....1");
        StartFor_Login();
    }

    /**
     * Entry of the start flow, also called again from the offline dialog's OK button, so every
     * path here must cope with running more than once.
     */
    private void StartFor_Login(){
        Boolean Check_Internet = isOnline();
        if (Check_Internet) {

            Log.d("Start ", ".....2");
            Log.d("Start ", "" + sp.getString("statelogin", "false"));
            // A missing key reads as "false", so no request is sent, Wait_Token stays false and
            // tick 210 routes to MainActivity.
            if (sp.getString("statelogin", "false").equals("true")) {
                Log.d("Start ", ".....Get_Accept_Token_From_Server");
                // Called before the timer exists, so Wait_Token is already true when the first
                // tick arrives.
                Get_Accept_Token_From_Server();
            }

            counter = 0;
            final Timer tm = new Timer();
            // The first tick comes after 1 ms, then one every 10 ms. Tick 200 is about 2 s
            // (zoom-in starts) and tick 210 about 2.1 s (navigate, once no token check is waiting).
            // Each tick is posted to the UI thread, the same thread the Volley callbacks run on, so
            // counter, State_Login and Wait_Token are only touched there.
            tm.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            counter++;
                            if (counter == 200) {
                                Log.d("counter ", "" + counter);
                                imgSplash.setAnimation(zoomin);
                                imgSplash.startAnimation(zoomin);
                            } else if (counter >= 210 && !Wait_Token) {
                                counter = 0;
                                // Cancelling stops further ticks, so the navigation below runs
                                // once.
                                tm.cancel();
                                // The choice is made once, here, after the token reply: a slow
                                // server keeps the splash up until it answers or its request fails.
                                if (State_Login) {
                                    // The saved token is handed to DashboardActivity through its
                                    // static field before that screen starts.
                                    String _Token = sp.getString("Token", "").toString();
                                    DashboardActivity._Token = _Token;
                                    Intent _intent = new Intent(Splash_Activity.this, DashboardActivity.class);
                                    startActivity(_intent);
                                    Splash_Activity.this.overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                                } else {
                                    // Parses the cached JSON under "SandoghNames" and blanks each
                                    // item's detail file; any exception skips the rest of the
                                    // loop, but the clearing below still runs.
                                    try {
                                        //This Opration For update SandoghNames
                                        List<String> SandoghName = new ArrayList<String>();
                                        List<String> SandoghId = new ArrayList<String>();
                                        SandoghList = getApplicationContext().getSharedPreferences("SandoghList", MODE_PRIVATE);
                                        String Str_SandoghList = SandoghList.getString("SandoghNames", "");

                                        final List<ProductsModel> fundMdlList = JSONParser.productJsonParser(Str_SandoghList);
                                        for (ProductsModel productMdl : fundMdlList) {
                                            SandoghName.add(productMdl.getTitle());
                                            SandoghId.add("" + productMdl.getId());
                                            // For an item with id 7 this opens file
                                            // "SandoghListDetails7" and blanks its key
                                            // "SandoghNames7".
                                            SandoghListDetails = getApplicationContext().getSharedPreferences("SandoghListDetails" + productMdl.getId(), MODE_PRIVATE);
                                            SharedPreferences.Editor editSandogh = SandoghListDetails.edit();
                                            editSandogh.putString("SandoghNames" + productMdl.getId(), "");
                                            editSandogh.commit();
                                        }
                                    } catch (Exception ex) {
                                    }


                                    // The shared list is blanked only after the loop, since the
                                    // loop reads it first.
                                    SharedPreferences.Editor editSandogh = SandoghList.edit();
                                    editSandogh.putString("SandoghNames", "");
                                    editSandogh.commit();

                                    SharedPreferences.Editor editDari = DariList.edit();
                                    editDari.putString("DariNames", "");
                                    editDari.commit();

                                    SharedPreferences.Editor editaboutme = aboutme.edit();
                                    editaboutme.putString("aboutus1", "");
                                    editaboutme.commit();

                                    SharedPreferences.Editor editcall = callcom.edit();
                                    editcall.putString("callcompany", "");
                                    editcall.commit();

                                    SharedPreferences.Editor editAcount = Sp_AcountUser.edit();
                                    editAcount.putString("AcountUserInfo", "");
                                    editAcount.commit();

                                    Intent intDashBoard = new Intent(Splash_Activity.this, MainActivity.class);
                                    startActivity(intDashBoard);
                                    Splash_Activity.this.overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                                }
                                // Finishing removes the splash from the back stack, so Back from
                                // the next screen does not return here.
                                Splash_Activity.this.finish();
                            }
                        }
                    });
                }
            }, 1, 10);
        } else {
            // No timer is started here; the screen waits on this dialog's buttons.
            ShowDialogMessage("خطای دسترسی اینترنت", "خطای دسترسی به اینترنت لطفاً ابتدا وضعیت اینترنت خود را بررسی نمایید");
        }
    }

    /**
     * Marks a token check as pending and posts the saved credentials as a form with the token also
     * in a header; both the reply and the error callback clear Wait_Token, which releases the
     * countdown.
     */
    private void Get_Accept_Token_From_Server(){
        Log.d("Start ", ".....Start");
        Wait_Token = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_URL_CheckToken(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing so that even a failed parse releases the
                        // countdown.
                        Wait_Token = false;
                        try {
                            CheckTokenModle requestreportslists = JSONParser.CheckToken(response);
                            Log.d("State https ",""+response);
                            // Only the exact string "true" logs in; any other value, or a null
                            // model or Status (the exception is caught below), leaves State_Login
                            // false.
                            if (requestreportslists.Status.equals("true")){
                                State_Login = true;
                            }else{
                                State_Login = false;
                            }

                        }   catch (Exception e) {
                            Log.d("https:", e.toString());
                            State_Login = false;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error sends the user to MainActivity.
                        Log.d("https002 :", error.toString());
                        Wait_Token = false;
                        State_Login = false;
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", sp.getString("UserName", "").toString());
                params.put("Password", sp.getString("UserPass", "").toString());
                params.put("Token", sp.getString("Token", "").toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN", sp.getString("Token", "").toString());
                return params;
            }
        };
        // Created once and reused when the start flow runs again.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(Splash_Activity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Showing builds a new dialog each time; hiding dismisses only the latest one and needs an
     * earlier show, since dl_Loading starts null.
     */
    private void ShowDialogLoading(boolean Show_State, String msg) {
        if (Show_State) {
            dl_Loading = new Dialog(Splash_Activity.this);
            dl_Loading.setCancelable(false);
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
     * The dialog cannot be cancelled, so only its two buttons close it: OK reruns the whole start
     * flow and the other button finishes the screen.
     */
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {
        dl = new Dialog(Splash_Activity.this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.setCancelable(false);
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_reload);

        TextView txtTitle = (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);
        TextView txtComment = (TextView) dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);
        Button btnOk = (Button) dl.findViewById(R.id.btnOK);
        Button btnExiteApp = (Button) dl.findViewById(R.id.btnExiteApp);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                StartFor_Login();
            }
        });

        btnExiteApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                Splash_Activity.this.finish();
            }
        });
        dl.show();
    }

    /**
     * True when an active network is connected or still connecting; with no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        // The screen's one request queue ends its threads with it.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
