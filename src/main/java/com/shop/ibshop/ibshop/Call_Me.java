/*
 * Shows the shop's contact details and lets each one start an action in another app. The data
 * follows a cache-or-fetch flow: onResume reads the "callcompany" key from the "callcom"
 * preferences, parses a stored value with JSONParser.Countactus, and otherwise fetches it with
 * Volley when a network is up, storing the response after it has been shown. ShowResultIntoUI
 * fills the address, phone and email fields and binds six click listeners in pairs: the phone icon
 * and text open the dialer, the email icon and text open a send chooser, and the map icon and text
 * open a geo URI. onCreate must run first because it builds the _URL object that gives the request
 * address.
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
import com.shop.ibshop.ibshop.Model.ContactusModel;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Call_Me extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;
    /**
     * Assigned in onResume before any fetch, so the response listener always has a handle to write
     * the cache through.
     */
    private SharedPreferences callComp;
    ContactusModel contactusmodel;
    URL_List _URL;
    /**
     * dl is the newest message dialog and dl_Loading the loading dialog that a later hide call
     * closes.
     */
    Dialog dl, dl_Loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_me);
        _URL = new URL_List(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        callComp = getApplicationContext().getSharedPreferences("callcom", MODE_PRIVATE);
        String Str_callcompany = callComp.getString("callcompany", "");


        // getString gives "" for a missing key, so both a missing and an empty cached value lead
        // to a fetch.
        if (Str_callcompany.equals("")) {
            if (isOnline())
                Get_Countact_US();
            else
                ShowDialogMessage("هشدار", "عدم اتصال به اینترنت");
        } else {
            Log.d("Catch About Us", "True");
            // A cached value is shown with no network call and no loading dialog.
            contactusmodel = JSONParser.Countactus(Str_callcompany);
            Log.d("Catch About Us", Str_callcompany);
            ShowResultIntoUI(contactusmodel);
        }
    }

    private void Get_Countact_US() {
        ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور\r\n لطفاً کمی صبر کنید");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, _URL.Get_URL_ContactUs(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ShowDialogLoading(false, "");
                contactusmodel = JSONParser.Countactus(response);
                ShowResultIntoUI(contactusmodel);
                SharedPreferences.Editor editcall = callComp.edit();
                // The response is cached once it has shown, so later resumes skip the network.
                editcall.putString("callcompany", response);
                // commit writes at once, so the next resume finds the value.
                editcall.commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is cached on error, so a later resume tries the server again.
                ShowDialogLoading(false, "");
                ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
            }
        }) {
        };
        // The queue is made on the first fetch and reused after that.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Runs on both paths, cached and fetched, so the screen looks the same either way; it binds
     * new listeners on every call.
     */
    private void ShowResultIntoUI(ContactusModel contactus) {
        TextView txtAddress = findViewById(R.id.txtAddress);
        final TextView txtTell = findViewById(R.id.txtTell);
        final TextView txtEmail = findViewById(R.id.txtEmail);
        final TextView txtLocationInMap = findViewById(R.id.txtLocationInMap);
        ImageView img_tell = findViewById(R.id.img_tell);
        ImageView img_Email = findViewById(R.id.img_Email);
        ImageView img_locationinmap = findViewById(R.id.img_locationinmap);

        txtAddress.setText(contactus.Address);
        txtTell.setText(contactus.NumberPhones);
        txtEmail.setText(contactus.Mail);
        // The coordinates are copied into final locals so the anonymous listeners can capture
        // them; they keep the values the model had when the listeners were bound.
        final String latitude_source = contactus.Lat;
        final String longitude_source = contactus.Lng;

        img_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the text view when the user clicks and its hyphens are
                // removed, so "021-555-1234" is dialled as "0215551234".
                String phone_no = txtTell.getText().toString().replaceAll("-", "");
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone_no));
                startActivity(intent);
            }
        });
        // The phone text does the same thing as the phone icon.
        txtTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_no = txtTell.getText().toString().replaceAll("-", "");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone_no));
                startActivity(intent);
            }
        });
        img_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient is taken from the email text view at click time, and the subject
                // and body are left empty.
                final Intent emailintent = new Intent(android.content.Intent.ACTION_SEND);
                emailintent.setType("plain/text");
                emailintent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{String.valueOf(txtEmail.getText())});
                emailintent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailintent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // The chooser lets the user pick which app sends the mail.
                startActivity(Intent.createChooser(emailintent, "Send mail..."));
            }
        });
        // The email text does the same thing as the email icon.
        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent emailintent = new Intent(android.content.Intent.ACTION_SEND);
                emailintent.setType("plain/text");
                emailintent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{String.valueOf(txtEmail.getText())});
                emailintent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailintent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailintent, "Send mail..."));
            }
        });
        img_locationinmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseDouble throws if Lat or Lng is null or not a number, and that exception is
                // raised inside the click handler.
                Double latitude = Double.parseDouble(latitude_source);
                Double longitude = Double.parseDouble(longitude_source);
                String label = "ABC Label";
                String uriBegin = "geo:" + latitude + "," + longitude;
                String query = latitude + "," + longitude + "(" + label + ")";
                String encodedQuery = Uri.encode(query);
                // With Lat "35.7" and Lng "51.4" the result is
                // "geo:35.7,51.4?q=35.7%2C51.4(ABC%20Label)&z=20", because Uri.encode escapes the
                // comma and the space but keeps the parentheses; z sets the map zoom.
                String uriString = uriBegin + "?q=" + encodedQuery + "&z=20";
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The location text opens the same geo URI as the map icon.
        txtLocationInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double latitude = Double.parseDouble(latitude_source);
                Double longitude = Double.parseDouble(longitude_source);
                String label = "ABC Label";
                String uriBegin = "geo:" + latitude + "," + longitude;
                String query = latitude + "," + longitude + "(" + label + ")";
                String encodedQuery = Uri.encode(query);
                String uriString = uriBegin + "?q=" + encodedQuery + "&z=20";
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * A true call makes a new loading dialog and keeps it in dl_Loading; a false call dismisses
     * the dialog held there, so every show needs one matching hide.
     */
    private void ShowDialogLoading(boolean Show_State, String msg) {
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
     * Builds a new dialog on each call and replaces dl, so the OK listener closes the dialog it
     * belongs to.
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
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is only connecting also counts as online, so a request can still fail and
        // end in the error dialog.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this screen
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
