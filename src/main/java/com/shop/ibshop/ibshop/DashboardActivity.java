/*
 * Shows the logged-in user's name and gives each dashboard button a click listener that starts the
 * activity class at the same index of screens.
 */
package com.shop.ibshop.ibshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The screen opened after login. It shows the logged-in user's name and opens each screen of the
 * app from its button.
 */
public class DashboardActivity extends AppCompatActivity {
    public static String _Token;

    /**
     * Must match screens in length and order: button i starts screens[i], and the loop runs to
     * buttons.length, so a shorter screens array would throw ArrayIndexOutOfBoundsException in
     * onCreate.
     */
    private final int[] buttons = {R.id.btnProducts, R.id.btnDarais, R.id.btnReport_Hesabdari,
            R.id.btnReport_Request, R.id.btnReport_Sefareshat, R.id.btnReport_Variz, R.id.btnMessage_List,
            R.id.btnUser_Account_Info, R.id.btnChange_PassWord, R.id.btnAboutMe, R.id.btnCall_Me};
    private final Class[] screens = {Products.class, Darais.class, Report_Hesabdari.class,
            Report_Request.class, Report_Sefareshat.class, Report_Variz.class, Message_List.class,
            User_Account_Info.class, Change_PassWord.class, AboutMe.class, Call_Me.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        TextView txtUserName_Dashboard = (TextView) findViewById(R.id.txtUserName_Dashboard);
        // Reads "FNameLName" from the private "userlog" preferences; if nothing was saved under
        // that key, the label shows "" rather than null.
        txtUserName_Dashboard.setText(getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE).getString("FNameLName", ""));

        for (int index = 0; index < buttons.length; index++) {
            // Copied into a final local so each anonymous listener captures its own class; the
            // changing loop index can't be captured.
            final Class screen = screens[index];
            findViewById(buttons[index]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DashboardActivity.this, screen));
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
