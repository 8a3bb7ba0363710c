/*
 * Lets a logged-in user change their password, then logs them out when the server's reply does not
 * start with "0". onCreate loads the stored password and token from the "userlog" preferences. A
 * click checks the typed old password against the stored one and the two new entries against each
 * other, then posts all three with the token in a header. The reply's first character sets
 * State_Message and the rest is shown in a warning dialog, whose OK button starts LOGOUT_Fun when
 * State_Message is "1". Both requests go through one lazily created Volley queue that onDestroy
 * stops.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.LoginModel;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Change_PassWord extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;
    Button btnChangePassWordUser;
    EditText txtPrePass,txtNewPass,txtReNewPass;
    /**
     * Holds the most recent message dialog; the OK listener dismisses whatever dl refers to when
     * it is clicked.
     */
    Dialog dl;
    /**
     * Token and Password are read once in onCreate. State_Message carries "1" from a
     * change-password reply to the warning dialog's OK button, which resets it to "0" before
     * logging out.
     */
    String Token="",Password="",UserName="",State_Message="";
    private SharedPreferences sp;
    /**
     * Only the last loading dialog is kept, so hiding it dismisses that one alone.
     */
    Dialog dl_Loading;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        // Each value is read with an empty default, and the same "userlog" store is written again
        // at logout through sp.
        sp = getApplicationContext().getSharedPreferences("userlog", Context.MODE_PRIVATE);
        UserName = sp.getString("UserName", "").toString();
        Password = sp.getString("UserPass", "").toString();
        Token = sp.getString("Token", "").toString();

        btnChangePassWordUser=(Button)findViewById(R.id.btnChangePassWordUser);
        txtPrePass=(EditText)findViewById(R.id.txtPrePass);
        txtNewPass=(EditText)findViewById(R.id.txtNewPass);
        txtReNewPass=(EditText)findViewById(R.id.txtReNewPass);
        btnChangePassWordUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password is checked locally against the copy stored at login before any
                // request is made. A request is sent only when both checks pass; otherwise a
                // warning names the failed check.
                if(txtPrePass.getText().toString().equals(Password)) {
                    // Plain string equality, so "abc" and "abc " count as a mismatch.
                    if(txtNewPass.getText().toString().equals(txtReNewPass.getText().toString())) {
                        ChangePassFun();
                    }
                    else{
                        ShowDialogMessage("هشدار","کلمه عبور با تکرار کلمه عبور یکسان نمی باشد");
                    }
                }else{
                    ShowDialogMessage("هشدار","کلمه عبور قبلی نادرست می باشد");
                }
            }
        });

    }

    /**
     * Shows a loading dialog, then queues a POST to the change-password URL. Both the response and
     * the error callback hide the loader before showing their message.
     */
    private void ChangePassFun() {
        ShowDialogLoading(true, "لطفاً کمی صبر کنید" +
                "\r\n در حال دریافت اطلاعات از سرور");
        URL_List _URL = new URL_List(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_URL_ChangePasswordRequestModel(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ShowDialogLoading(false, "");
                        // ChangePassUser yields a string whose first character is the status and
                        // whose remainder is the text to show. For "1Done", State_Message becomes
                        // "1" and the dialog shows "Done"; any first character other than "0"
                        // gives "1".
                        String ResultPass=JSONParser.ChangePassUser(response);
                        if(ResultPass.substring(0, 1).toString().equals("0"))
                        {
                            State_Message="0";
                        }
                        else
                        {
                            State_Message="1";
                        }
                        // For a reply such as "0Wrong", the dialog shows "Wrong" and State_Message
                        // stays "0", so OK only closes the dialog.
                        ShowDialogMessage("هشدار",ResultPass.substring(1,ResultPass.length()));

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ShowDialogLoading(false, "");
                        // On a network error State_Message is not touched, so this dialog's OK
                        // leads to logout only if the flag was already "1".
                        ShowDialogMessage("هشدار","خطا در برقراری ارتباط با سرور");

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                    params.put("OldPassword",txtPrePass.getText().toString());
                    params.put("NewPassword",txtNewPass.getText().toString());
                    params.put("ReNewPassword",txtReNewPass.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("X-CLIENT-TOKEN",Token);
                return params;
            }
        };

        // The screen's requests share one queue, made on first use.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * true builds a new dialog with the given text on every call, and false dismisses whichever
     * was shown last. Each show should therefore be paired with exactly one hide, or an earlier
     * dialog stays open with no reference left.
     */
    private void ShowDialogLoading(boolean Show_State,String msg) {
        if (Show_State) {
            dl_Loading = new Dialog(this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);
            TextView txtTitle_Loding=(TextView)dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();
        } else {
            dl_Loading.dismiss();
        }
    }

    /**
     * Builds a fresh warning dialog on each call and replaces dl with it. The OK listener also
     * acts as the hand-off point to logout.
     */
    private void ShowDialogMessage(String Title_Message,String Comment_Message) {

        dl= new Dialog(this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle=(TextView)dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);
        TextView txtComment=(TextView)dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);

        Button btnOk=(Button)dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                // Only a "1" flag leads to logout. Resetting it to "0" first keeps a later dialog
                // from logging out again, and any exception from logout is caught and ignored
                // inside the click.
                if(State_Message.equals("1")) {
                    try {
                        State_Message="0";
                        LOGOUT_Fun();

                    } catch (Exception e) {
                    }
                }

            }
        });
        dl.show();


    }

    /**
     * Clears the cached lists and info texts before contacting the server, so they are blanked
     * even when the logout request fails.
     */
    private void LOGOUT_Fun() {
        SharedPreferences DastebandiParentPref;
        SharedPreferences SandoghList;
        SharedPreferences DariList;
        SharedPreferences aboutme;
        SharedPreferences callcom;
        DastebandiParentPref = getApplicationContext().getSharedPreferences("LinkURL", Context.MODE_PRIVATE);
        SandoghList = getApplicationContext().getSharedPreferences("SandoghList", Context.MODE_PRIVATE);
        DariList = getApplicationContext().getSharedPreferences("DariList", Context.MODE_PRIVATE);
        aboutme = getApplicationContext().getSharedPreferences("aboutus", Context.MODE_PRIVATE);
        callcom = getApplicationContext().getSharedPreferences("callcom", Context.MODE_PRIVATE);

        try {

            List <String>SandoghName=new ArrayList<>();
            List <String>SandoghId=new ArrayList<>();
            SandoghList = getApplicationContext().getSharedPreferences("SandoghList", Context.MODE_PRIVATE);
            String Str_SandoghList=SandoghList.getString("SandoghNames","");
            // Each product in the cached list has its own details store, which is blanked. For id
            // 7 that is store "SandoghListDetails7", key "SandoghNames7". An exception ends the
            // loop early and leaves the remaining detail stores untouched, but the lists below are
            // still blanked.
            List<ProductsModel> fundMdlList = JSONParser.productJsonParser(Str_SandoghList);
            for (ProductsModel productMdl : fundMdlList) {
                SandoghName.add(productMdl.getTitle());
                SandoghId.add(productMdl.getId()+"");
                SharedPreferences SandoghListDetails = getApplicationContext().getSharedPreferences("SandoghListDetails"+productMdl.getId(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editSandogh = SandoghListDetails.edit();
                editSandogh.putString("SandoghNames"+productMdl.getId(),"");
                editSandogh.commit();
            }}catch(Exception e){
            }
        // The caches are cleared by writing empty strings under their keys rather than removing
        // them.
        SharedPreferences.Editor editSandogh = SandoghList.edit();
        editSandogh.putString("SandoghNames","");
        editSandogh.commit();

        SharedPreferences.Editor editDari = DariList.edit();
        editDari.putString("DariNames","");
        editDari.commit();

        SharedPreferences.Editor editaboutme = aboutme.edit();
        editaboutme.putString("aboutus1","");
        editaboutme.commit();

        SharedPreferences.Editor editcall = callcom.edit();
        editcall.putString("callcompany","");
        editcall.commit();

        ShowDialogLoading(true,"لطفاً کمی صبر کنید" +
                "\r\n در حال دریافت اطلاعات از سرور جهت خروج از نرم افزار");
        final URL_List _URL =new URL_List(this);
        Log.d("_URL.Get_URL_logout()",_URL.Get_URL_logout_app());

        // Every outcome ends the same way: a JSON reply with or without "ex", a reply that fails
        // to parse, or a network error. statelogin becomes "false", the token is blanked, this
        // screen finishes and MainActivity opens. The server's Message is read but never shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, _URL.Get_URL_logout_app(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoginModel loginMdl=new LoginModel();
                ShowDialogLoading(false,"");
                try {
                    // A non-JSON reply, or one without "Message", throws JSONException and takes
                    // the catch branch, which still logs out.
                    JSONObject objLogin = new JSONObject(response);
                    if(objLogin.has("ex")){
                        String Result=objLogin.getString("Message");
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("statelogin", "false");
                        edit.putString("Token", "");
                        edit.commit();
                        Change_PassWord.this.finish();
                        Intent intDashBoard=new Intent(Change_PassWord.this,MainActivity.class);
                        startActivity(intDashBoard);
                        overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);

                    }else{
                        String Result=objLogin.getString("Message");
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("statelogin", "false");
                        edit.putString("Token", "");
                        edit.commit();
                        Change_PassWord.this.finish();
                        Intent intDashBoard=new Intent(Change_PassWord.this,MainActivity.class);
                        startActivity(intDashBoard);
                        overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("statelogin", "false");
                    edit.putString("Token", "");
                    edit.commit();
                    Change_PassWord.this.finish();
                    Intent intDashBoard=new Intent(Change_PassWord.this,MainActivity.class);
                    startActivity(intDashBoard);
                    overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                }}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, the stored login is cleared and navigation starts before the
                // loader is hidden and the error dialog is shown.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("statelogin", "false");
                edit.putString("Token", "");
                edit.commit();
                Change_PassWord.this.finish();
                Intent intDashBoard=new Intent(Change_PassWord.this,MainActivity.class);
                startActivity(intDashBoard);
                overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
                ShowDialogLoading(false,"");
                ShowDialogMessage("هشدار","خطا در برقراری ارتباط با سرور");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //add headers here
                Map<String, String> params = new HashMap<>();
                // The token field was loaded in onCreate, and the stored token is blanked only
                // inside the callbacks, so this request still carries the old session token.
                params.put("X-CLIENT-TOKEN",Token);
                return params;
            }
        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the text
        // views this screen inflates.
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
