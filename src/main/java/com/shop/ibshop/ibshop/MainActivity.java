/*
 * Runs the login screen: it saves the app's version string under "VerjhenApp", sets up the form,
 * the link and clear controls, and on the login button posts the username, password, device type
 * and version to the login URL through one request queue. The parsed LoginModel leads to one of
 * three outcomes: saving the credentials and token to "userlog" and opening DashboardActivity,
 * offering an update next to login or as the only choice, or showing the server's message. A
 * second dialog posts a username and mobile number for password recovery. The shared State_Message
 * field lets the message dialog close the recovery dialog once a recovery reply succeeds.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.LoginModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;
import com.shop.ibshop.ibshop.Variables.ListVariables;

import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;

    ImageView imgclearusername, imgclearpass;
    TextView txt_ibshop, txt_Verjhon_Login, txt_ResetPass, txt_LinkRegister;
    EditText txtUserName, txtUserPass;
    Button btnLogin;
    LinearLayout layoutProgress, layoutLogintxtsbtn;
    ImageView imgLinkSahra, imgLinkArman;

    /**
     * Result_Login holds the last parsed login reply. LoginToApp reads the token, name and service
     * URL from it, so onResponse must set it before LoginToApp runs.
     */
    String Result_Login_Str;
    LoginModel Result_Login;
    String UserName, UserPass;
    Dialog dl, dl_Recovery, dl_DownloadOrExit, dl_DownloadOrLogin, dl_Loading;
    /**
     * Set to "1" after a recovery reply whose first character is not "0". The OK button of the
     * message dialog then dismisses the recovery dialog and sets it back to "0".
     */
    String State_Message = "";

    private SharedPreferences sp;       //For set Username & Pass
    private SharedPreferences sp_Link;
    private SharedPreferences sp_verjhen;
    URL_List _URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The version from ListVariables is written on every launch, so each later read of
        // "Verjhen" in this screen sees ListVariables.Str_Verjhon.
        sp_verjhen = getApplicationContext().getSharedPreferences("VerjhenApp", MODE_PRIVATE);
        SharedPreferences.Editor editVerjhon = sp_verjhen.edit();

        //Set Verjhen
        editVerjhon.putString("Verjhen", ListVariables.Str_Verjhon);
        // commit() writes to storage synchronously before onCreate goes on.
        editVerjhon.commit();

        /******************** Defined Varible **************/
        Result_Login_Str = "";
        /******************** Define Controls **************/
        txtUserName = (EditText) findViewById(R.id.txtUserName);
        txtUserPass = (EditText) findViewById(R.id.txtUserPass);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
        layoutLogintxtsbtn = (LinearLayout) findViewById(R.id.layoutLogintxtsbtn);
        imgLinkSahra = (ImageView) findViewById(R.id.imgLinkSahra);
        imgLinkArman = (ImageView) findViewById(R.id.imgLinkArman);
        imgclearusername = (ImageView) findViewById(R.id.imgclearusername);
        imgclearpass = (ImageView) findViewById(R.id.imgclearpass);
        txt_ibshop = (TextView) findViewById(R.id.txt_ibshop);
        txt_Verjhon_Login = (TextView) findViewById(R.id.txt_Verjhon_Login);
        txt_ResetPass = (TextView) findViewById(R.id.txt_ResetPass);
        txt_LinkRegister = (TextView) findViewById(R.id.txt_LinkRegister);
        /******************** SharedPrefrences **************/
        sp_verjhen = getApplicationContext().getSharedPreferences("VerjhenApp", MODE_PRIVATE);

        // The label shows a fixed prefix followed by the stored version. If nothing is stored it
        // falls back to "".
        txt_Verjhon_Login.setText("نسخه " + sp_verjhen.getString("Verjhen", ""));


        // These link handlers read _URL, which is assigned further down in onCreate. That happens
        // before any click can be delivered, so _URL is already set when they run.
        txt_ibshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(_URL.Get_Link_WebSite_IBShop()));
                startActivity(intent);
            }
        });

        imgLinkSahra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(_URL.Get_Link_WebSite_sahra_soft()));
                startActivity(intent);
            }
        });
        imgLinkArman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(_URL.Get_Link_WebSite_armanib()));
                startActivity(intent);
            }
        });

        // Clearing the field fires the TextWatcher below, which hides this icon again because the
        // text is now empty.
        imgclearusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtUserName.setText("");
                txtUserName.requestFocus();
            }
        });


        imgclearpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtUserPass.setText("");
                txtUserPass.requestFocus();
            }
        });
        // The recovery dialog handles the rest of the password reset flow; see
        // ShowDialogRecoveryPass.
        txt_ResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogRecoveryPass();
            }
        });

        // Registration opens a fixed address in the browser instead of an address from a _URL
        // getter.
        txt_LinkRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://store.example/Account/NewAccount"));
                startActivity(intent);
            }
        });

        /******************** SharedPrefrences **************/
        sp = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE);
        sp_Link = getApplicationContext().getSharedPreferences("LinkURL", MODE_PRIVATE);
        //Input change character For UserName////////////////
        txtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has at least one character. For
                // example, typing "a" shows it, and deleting that "a" sets it to GONE.
                if (s.length() > 0) {
                    imgclearusername.setVisibility(View.VISIBLE);
                } else {
                    imgclearusername.setVisibility(View.GONE);
                }
            }
        });
        //Input change character For pass////////////////
        txtUserPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    imgclearpass.setVisibility(View.VISIBLE);
                } else {
                    imgclearpass.setVisibility(View.GONE);
                }
            }
        });

        // Every server and link address in this screen comes from this URL_List's getters.
        _URL = new URL_List(MainActivity.this);

        Typeface.createFromAsset(getAssets(), "Font/fontawesome-webfont.ttf");

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOnline only checks for a connected or connecting network. If the server itself
                // is unreachable, the failure arrives in the error listener inside Login_Users.
                if (isOnline() == true) {
                    Login_Users();

                } else {
                    ShowDialogMessage("هشدار", "عدم اتصال به اینترنت");
                }
            }
        });

    }

    /**
     * Trims both fields and refuses empty ones with a warning. Otherwise it hides the form behind
     * the progress layout and posts the credentials. The success listener restores the form before
     * it branches on the reply; the error listener restores it and shows a connection warning.
     */
    private void Login_Users() {

        // The version is captured in a final local, so getParams can read it when Volley builds
        // the request body after this method returns.
        final String str_Verjhon = getApplicationContext().getSharedPreferences("VerjhenApp", MODE_PRIVATE).getString("Verjhen", "");

        // Trimming means input of only spaces counts as empty, and " user1 " is sent as "user1".
        final String username = txtUserName.getText().toString().trim();
        final String password = txtUserPass.getText().toString().trim();

        if (username.length() > 0 && password.length() > 0) {

            ShowProgress(true);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_URL_Login(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            ShowProgress(false);
                            // If LinkActive_Verjhon and ActiveLogin are both true, an empty
                            // download link logs in directly and a non-empty one offers download
                            // or login. If ActiveLogin is false, the server message is shown. If
                            // LinkActive_Verjhon is false, an empty link shows the message and any
                            // other link opens the download dialog without a login option.
                            Result_Login = JSONParser.loginJsonParser(response);

                            Log.d("Link Active", "" + Result_Login.LinkActive_Verjhon);
                            Log.d("ActiveLogin", "" + Result_Login.ActiveLogin);

                            if (Result_Login.LinkActive_Verjhon == true) {
                                if (Result_Login.ActiveLogin) {

                                    Log.d("Link Active", "" + Result_Login.LinkActive_Verjhon);
                                    if (Result_Login.LinkNewVerjhonForDownlad.equals("")) {
                                        LoginToApp(username, password);
                                    } else {
                                        ShowDialogDownloadOrLogin(username, password, Result_Login.LinkNewVerjhonForDownlad.toString());
                                    }

                                } else {
                                    ShowProgress(false);
                                    ShowDialogMessage("هشدار", Result_Login.get_ex_Message());
                                }
                            } else {
                                if (Result_Login.LinkNewVerjhonForDownlad.toString().equals("")) {
                                    ShowProgress(false);
                                    ShowDialogMessage("هشدار", Result_Login.get_ex_Message());
                                } else {
                                    ShowDialogDownloadOrExit(username, password, Result_Login.LinkNewVerjhonForDownlad.toString(), Result_Login.get_ex_Message());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ShowProgress(false);
                    ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // The form fields are sent as the POST body. DeviceAppType is always "1", and
                    // Version is the stored version string.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("username", username);
                    params.put("password", password);
                    params.put("DeviceAppType", "1");
                    params.put("Version", str_Verjhon);


                    return params;
                }
            };

            // The queue is created on the first request of either kind and then reused by the
            // later login and recovery requests. onDestroy stops it.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(MainActivity.this);
            requestQueue.add(stringRequest);

        } else {
            ShowDialogMessage("هشدار", "لطفاً نام کاربری یا رمز ورود را وارد نمایید");

        }
    }

    /**
     * Shown when the server does not accept this version. The server message fills the dialog
     * text, and the only listener attached is on the download button.
     */
    private void ShowDialogDownloadOrExit(final String username, final String password, final String LinkDownloadAPP, String MSG) {
        dl_DownloadOrExit = new Dialog(MainActivity.this);
        dl_DownloadOrExit.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_DownloadOrExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_DownloadOrExit.setContentView(R.layout.download_verjhon_only_alert);

        final TextView txtComment_Warning_DOWNLOAD = (TextView) dl_DownloadOrExit.findViewById(R.id.txtComment_Warning_DOWNLOAD);
        Button btn_Download = (Button) dl_DownloadOrExit.findViewById(R.id.btn_Download);
        Button btn_Login = (Button) dl_DownloadOrExit.findViewById(R.id.btn_Login);

        txtComment_Warning_DOWNLOAD.setText(MSG);

        btn_Download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_DownloadOrExit.dismiss();
                // The store page opened belongs to this app's own package name.
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    ShowDialogMessage("هشدار", "برنامه ای برای دانلود نسخه جدید یافت نشد");
                }
            }
        });


        dl_DownloadOrExit.show();
    }

    /**
     * Saves statelogin "true", the token, the username and password, the full name and the service
     * URL to "userlog". It then hands the token to DashboardActivity through its static field and
     * starts that screen.
     */
    private void LoginToApp(String username, String password) {
        // For save Username & Password
        SharedPreferences.Editor edit = sp.edit();

        edit.putString("statelogin", "true");
        edit.putString("Token", Result_Login.getToken());
        edit.putString("UserName", username);
        edit.putString("UserPass", password);
        edit.putString("FNameLName", Result_Login.getName());
        edit.putString("LinkURL", Result_Login.getServiceURL());
        Log.d("LinkURL", Result_Login.getServiceURL());
        edit.commit();

        DashboardActivity._Token = Result_Login.getToken();
        Intent _intent = new Intent(MainActivity.this, DashboardActivity.class);
        startActivity(_intent);
        // finish() removes the login screen from the back stack, so pressing Back from the
        // dashboard does not return here.
        finish();
    }

    /**
     * Shown when login is allowed but the reply carries a download link. Download opens the store
     * page; login continues with the credentials captured when the request was sent.
     */
    private void ShowDialogDownloadOrLogin(final String username, final String password, String LinkDownloadAPP) {
        dl_DownloadOrLogin = new Dialog(MainActivity.this);
        dl_DownloadOrLogin.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_DownloadOrLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_DownloadOrLogin.setContentView(R.layout.download_alert);

        Button btn_Download = (Button) dl_DownloadOrLogin.findViewById(R.id.btn_Download);
        Button btn_Login = (Button) dl_DownloadOrLogin.findViewById(R.id.btn_Login);

        btn_Download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_DownloadOrLogin.dismiss();
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    ShowDialogMessage("هشدار", "برنامه ای برای دانلود نسخه جدید یافت نشد");
                }
            }
        });

        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_DownloadOrLogin.dismiss();
                LoginToApp(username, password);
            }
        });

        dl_DownloadOrLogin.show();
    }

    /**
     * Passing true builds a new loading dialog with msg and shows it. Passing false dismisses the
     * dialog from the most recent true call, so a call with false needs an earlier call with true.
     */
    private void ShowDialogLoading(boolean Show_State, String msg) {

        if (Show_State == true) {
            dl_Loading = new Dialog(MainActivity.this);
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
     * Each call builds a new recovery dialog and keeps it in dl_Recovery. ResetPassWordUser looks
     * up its inputs through that field, so the field must refer to the dialog on screen.
     */
    private void ShowDialogRecoveryPass() {
        dl_Recovery = new Dialog(MainActivity.this);
        dl_Recovery.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Recovery.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Recovery.setContentView(R.layout.message_recovery_pass);


        Button btnAcceptResetPass = (Button) dl_Recovery.findViewById(R.id.btnAcceptResetPass);
        ImageView imgClosePage = (ImageView) dl_Recovery.findViewById(R.id.imgClosePage);

        btnAcceptResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetPassWordUser();

            }
        });

        imgClosePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dl_Recovery.dismiss();

            }
        });

        dl_Recovery.show();
    }

    private void ResetPassWordUser() {

        final Button btnAcceptResetPass = (Button) dl_Recovery.findViewById(R.id.btnAcceptResetPass);
        final EditText txtUserNameRecovery = (EditText) dl_Recovery.findViewById(R.id.txtUserNameRecovery);
        final EditText txtUserPhoneRecovery = (EditText) dl_Recovery.findViewById(R.id.txtUserPhoneRecovery);


        // Both fields must be non-empty. Unlike login, nothing is trimmed here, so a field of only
        // spaces passes this check.
        if (txtUserNameRecovery.getText().toString().length() > 0 && txtUserPhoneRecovery.getText().toString().length() > 0) {
            final String username_Recover = txtUserNameRecovery.getText().toString();
            // Going through Long.parseLong drops leading zeros. For example, "09121234567" is sent
            // as "9121234567".
            final String Phone_Rrecovery = "" + Long.parseLong(txtUserPhoneRecovery.getText().toString());
            // The button stays disabled while the request is in flight, which stops repeat
            // submissions. Both listeners enable it again.
            btnAcceptResetPass.setEnabled(false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_URL_RecoveryPass(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            btnAcceptResetPass.setEnabled(true);

                            String ResultPass = JSONParser.ResetPassword(response);

                            btnAcceptResetPass.setEnabled(true);

                            // The first character of the reply is a status flag and the rest is
                            // the message. For example, "1Done" sets State_Message to "1" and
                            // shows "Done", while "0Fail" sets it to "0" and shows "Fail".
                            if (ResultPass.substring(0, 1).toString().equals("0")) {
                                State_Message = "0";
                            } else {
                                State_Message = "1";
                            }

                            ShowDialogMessage("هشدار", ResultPass.substring(1, ResultPass.length()));

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    btnAcceptResetPass.setEnabled(true);
                    ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("UserName", username_Recover);
                    params.put("Mobile", Phone_Rrecovery);

                    return params;
                }
            };

            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(MainActivity.this);
            requestQueue.add(stringRequest);

        } else {
            ShowDialogMessage("هشدار", "لطفاً نام کاربری یا شماره موبایل را وارد نمایید");
        }
    }

    /**
     * Each call builds a new dialog and stores it in dl, replacing the earlier reference. OK
     * dismisses it. When State_Message is "1", OK also resets the flag and closes the recovery
     * dialog; any exception from that dismissal is swallowed.
     */
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {

        dl = new Dialog(MainActivity.this);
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
                if (State_Message.equals("1")) {
                    try {
                        State_Message = "0";
                        dl_Recovery.dismiss();
                    } catch (Exception ex) {

                    }
                }
            }
        });
        dl.show();
    }

    /**
     * true swaps the form for the progress layout, and false swaps it back. Exactly one of the two
     * is visible after each call.
     */
    public void ShowProgress(boolean p) {
        if (p) {
            layoutProgress.setVisibility(View.VISIBLE);
            layoutLogintxtsbtn.setVisibility(View.GONE);
        } else {
            layoutProgress.setVisibility(View.GONE);
            layoutLogintxtsbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and that case reports offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Wrapping the base context lets the Calligraphy library apply its configured fonts to the
     * views this activity inflates.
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
