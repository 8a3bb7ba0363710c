/*
 * Shows a two-tab screen of the user's messages. The first tab holds received messages and the
 * second holds sent ones, and both are fetched page by page from the server with Volley GET
 * requests that carry the saved token in an X-CLIENT-TOKEN header. Parsed rows are inflated into
 * static layouts owned by the two fragment classes; tapping a row fetches that message's body and
 * shows it, and a received message can be answered. New messages and replies are put into the
 * static obj_Json_AddMessage and POSTed on an AsyncTask; a successful send reloads the sent tab
 * from page 1. Token must be read in onCreate before any request is made, and the receiver list
 * must have arrived for the new-message spinner to offer names.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shop.ibshop.ibshop.Model.MessageParameters;
import com.shop.ibshop.ibshop.Parser.JSONParser;
import com.shop.ibshop.ibshop.URL.URL_List;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity state is shared by the request callbacks, the dialogs and the background send, so most
 * fields are read and written from several methods.
 */
public class Message_List extends AppCompatActivity {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;
    /**
     * Preferences file "userlog", from which onCreate reads the saved token.
     */
    private SharedPreferences sp;
    /**
     * Static because the static POST method reads it off the UI thread; every Volley request of
     * this screen also sends it as the X-CLIENT-TOKEN header.
     */
    public static String Token="";
    Toolbar toolbar_message;
    ViewPager pager_message;
    TabLayout tab_layout_message;
    /**
     * Both icon arrays are indexed by tab position: index 0 is the received tab and index 1 is the
     * sent tab.
     */
    private int[] tabIcons_UnSelect = {R.drawable.inboxw, R.drawable.sendw};
    private int[] tabIcons_Select = {R.drawable.inboxy,R.drawable.sendy};
    /**
     * dl_Loading holds only the loading dialog shown most recently; ShowDialogLoading(false)
     * dismisses whichever dialog that field holds at the time.
     */
    Dialog dl,dl_Loading,dl_ReadMessage,dl_Replay_Message,dl_NewMessage;
    /**
     * The page size is also the end-of-list threshold: with size 10, a page of 7 messages sets
     * flag_End_Search_Inbox, and so does an empty page.
     */
    Integer Page_Number_Inbox=1,Page_Size_Inbox=10;
    Boolean FlagStartSearch_Inbox=true,flag_End_Search_Inbox=false;

    /**
     * Same paging values and end flag as the inbox fields, used for the sent tab.
     */
    Integer Page_Number_Outbox=1,Page_Size_Outbox=10;
    Boolean FlagStartSearch_Outbox=true,flag_End_Search_Outbox=false;

    FloatingActionButton Floatbtn_NewMessage;
    Button btn_Send_Message;
    /**
     * Set by the spinner in the new-message dialog and read when Send is pressed; a reply does not
     * use it.
     */
    public static String  ReceiverId;
    /**
     * Body of the next POST, built by SendToServer_Message just before the AsyncTask starts and
     * read by POST on the background thread.
     */
    public static JSONObject obj_Json_AddMessage;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        // getString returns its default when no token has been saved under the key "Token".
        sp = getApplicationContext().getSharedPreferences("userlog", MODE_PRIVATE);
        Token=sp.getString("Token", "").toString();
        // Define Toolbar
        toolbar_message = (Toolbar)findViewById(R.id.toolbar_message);
        tab_layout_message= (TabLayout) findViewById(R.id.tab_layout_message);
        pager_message= (ViewPager) findViewById(R.id.pager_message);

        setSupportActionBar(toolbar_message);

        // The adapter creates the two fragments whose static row containers
        // ShowResult_List_Input_MSG fills later.
        pager_message.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        tab_layout_message.setupWithViewPager(pager_message);
        tab_layout_message.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor( "#ffc000"));
        // onPageSelected does not fire for the page shown first, so the starting icons are set
        // here: the received tab is highlighted.
        setupTabIcons();

        pager_message.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only one tab at a time gets its highlighted icon; the other tab gets its plain
                // icon.
                if(position==0){
                    tab_layout_message.getTabAt(0).setIcon(tabIcons_Select[0]);
                    tab_layout_message.getTabAt(1).setIcon(tabIcons_UnSelect[1]);
               }
                if(position==1){
                    tab_layout_message.getTabAt(0).setIcon(tabIcons_UnSelect[0]);
                    tab_layout_message.getTabAt(1).setIcon(tabIcons_Select[1]);
                    // The sent list is fetched lazily the first time its tab is opened, while its
                    // container has no rows; after that, returning to the tab does not fetch it
                    // again.
                    if(Fragment_Out_Message.Laout_List_Out_Message.getChildCount()==0){
                        Get_Data_List_Message_Outbox(Page_Size_Outbox,Page_Number_Outbox);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fills JSONParser's receiver lists, which the new-message spinner reads; this request and
        // the inbox request go on the same queue.
        GetMessageReceivers();
        // The received list is loaded at start with page size 10 and page 1.
        Get_Data_List_Message_Inbox(Page_Size_Inbox,Page_Number_Inbox);


        Floatbtn_NewMessage= (FloatingActionButton) findViewById(R.id.Floatbtn_NewMessage);
        // The floating button opens the compose dialog, and each press builds a new dialog.
        Floatbtn_NewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog_NewMessage();
            }
        });

   }
    /**
     * Fetches the list of users a message can be sent to and hands the raw response to
     * JSONParser.SetMessageReceivers, which keeps the result in its static lists. Parse failures
     * and network errors are both ignored, so the lists stay as they were.
     */
    private void GetMessageReceivers() {
        final URL_List _URL=new URL_List(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, _URL.Get_URL_GetMessageReceivers(),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("response_MSG",response);
                        JSONParser.SetMessageReceivers(response);
                    }
                    catch (Exception ex){
                    }
                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }) {
        // Volley asks for headers when it sends the request, so the token current at that moment
        // is used.
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Log.e("Get_List_MSG2","X-CLIENT-TOKEN set");

            Map<String, String> params = new HashMap<String, String>();
            params.put("X-CLIENT-TOKEN", Token);

            return params;
        }
    };
    // The queue is created on first use and then reused by every request of this screen.
    if (requestQueue == null)
        requestQueue = Volley.newRequestQueue(Message_List.this);
    requestQueue.add(stringRequest);
    }

    /**
     * Builds and shows the compose dialog. Spinner titles come from
     * JSONParser.List_TitleReceivers, and a selected position is looked up in
     * JSONParser.List_MessageReceivers, so the two lists must hold the same receivers in the same
     * order.
     */
    private void ShowDialog_NewMessage() {
        dl_NewMessage= new Dialog(Message_List.this);
        dl_NewMessage.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_NewMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_NewMessage.setContentView(R.layout.message_new);
        dl_NewMessage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final EditText txt_Subject_Message= (EditText) dl_NewMessage.findViewById(R.id.txt_Subject_Message);
        final EditText txt_Text_Message= (EditText) dl_NewMessage.findViewById(R.id.txt_Text_Message);
        ImageView imgClosePage= (ImageView) dl_NewMessage.findViewById(R.id.imgClosePage);
        Button btn_Close_Mesage= (Button) dl_NewMessage.findViewById(R.id.btn_Close_Mesage);
        btn_Send_Message= (Button) dl_NewMessage.findViewById(R.id.btn_Send_Message);
        Spinner spinner_To_Mesage= (Spinner) dl_NewMessage.findViewById(R.id.spinner_To_Mesage);
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, JSONParser.List_TitleReceivers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner_To_Mesage.setAdapter(adapter);
        spinner_To_Mesage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting position 2 takes the user id of the third receiver; ReceiverId keeps
                // it until another item is selected.
                ReceiverId=JSONParser.List_MessageReceivers.get(position).getUserId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_Send_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot send twice; onPostExecute enables it
                // again only when the server answers with an "ex" error.
                btn_Send_Message.setEnabled(false);
                // A null messageId marks a new message rather than a reply; subject and body are
                // trimmed before sending.
                SendToServer_Message(ReceiverId,null,txt_Subject_Message.getText().toString().trim(),txt_Text_Message.getText().toString().trim());
            }
        });
        imgClosePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_NewMessage.dismiss();
            }
        });
        btn_Close_Mesage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_NewMessage.dismiss();
            }
        });
        dl_NewMessage.show();
    }

    /**
     * Builds the received-list URL from the base address, for example base +
     * "?inbox=True&pageSize=10&page=1", and shows the loading dialog that Get_List_MSG later
     * closes.
     */
    private void Get_Data_List_Message_Inbox(Integer page_size_inbox, Integer page_number_inbox) {
        ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور");

        final URL_List _URL=new URL_List(this);
        Log.e("Get_List_MSG", "Get_List_MSG");
        Get_List_MSG(_URL.Get_URL_GetMessagesAsync()+"?inbox=True&pageSize="+page_size_inbox+"&page="+page_number_inbox,true);
    }
    /**
     * Same as the inbox request but with inbox=False, and the sent tab's flag is passed to
     * Get_List_MSG.
     */
    private void Get_Data_List_Message_Outbox(Integer Page_Size_Outbox, Integer Page_Number_Outbox) {
        ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور");
        final URL_List _URL=new URL_List(this);
        Log.e("Get_List_MSG", "Get_List_MSG");
        Get_List_MSG(_URL.Get_URL_GetMessagesAsync()+"?inbox=False&pageSize="+Page_Size_Outbox+"&page="+Page_Number_Outbox,false);
    }

    /**
     * Runs one list request. Input_scrol is true for the received list and false for the sent
     * list, and it only chooses which end flag a short or empty page sets. A failure in parsing or
     * showing is reported with the server's "ex" text when the response is a JSON object holding
     * it.
     */
    private void Get_List_MSG(String URL_GetMessagesAsync,final Boolean Input_scrol) {
        Log.e("Get_List_MSG","Get_List_MSG01");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_GetMessagesAsync,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String MSG="اشکال در دریافت اطلاعات";
                    try {
                        Log.e("response_MSG",response);
                        // Parses the response into message objects; an exception here, or while
                        // rows are added, jumps to the error branch.
                        List<MessageParameters> result_Fun = JSONParser.SetMessageInputParameters(response);
                        if (result_Fun.size() > 0) {
                            if(Input_scrol){
                                // A page shorter than the requested size is the last one; for
                                // example, 4 results with a page size of 10 set the end flag.
                                if(result_Fun.size()<Page_Size_Inbox){
                                    flag_End_Search_Inbox=true;
                                }
                            }
                            else {
                                if(result_Fun.size()<Page_Size_Outbox){
                                    flag_End_Search_Outbox=true;
                                }
                            }
                            // Rows are sorted into tabs by each message's own type field, not by
                            // Input_scrol.
                            ShowResult_List_Input_MSG(result_Fun);
                        }
                        else {
                            if(Input_scrol){
                                flag_End_Search_Inbox=true;
                            }
                            else {
                                flag_End_Search_Outbox=true;
                            }
                        }
                        // The loading dialog is closed only after all rows have been added.
                        ShowDialogLoading(false, "");

                    }catch(Exception ex) {
                        // The default warning text stays when the response is not a JSON object or
                        // has no "ex" field.
                        try {
                            JSONObject jsonobjError = new JSONObject(response);
                            MSG=jsonobjError.getString("ex");
                        }catch (Exception ex2){}
                        ShowDialogLoading(false, "");
                        ShowDialogMessage("هشدار", MSG);
                    }
                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or HTTP failures close the loading dialog and show a connection warning.
            ShowDialogLoading(false, "");
            ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Log.e("Get_List_MSG2","X-CLIENT-TOKEN set");

                Map<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN", Token);

                return params;
            }
        };
      if (requestQueue == null)
          requestQueue = Volley.newRequestQueue(Message_List.this);
      requestQueue.add(stringRequest);
    }
    /**
     * Appends one row per message to the static container of the matching fragment; rows already
     * there stay, which is why a reload clears the container first.
     */
    private void ShowResult_List_Input_MSG(List<MessageParameters> messages) {
        LayoutInflater in_Inbux = getLayoutInflater();
        LayoutInflater in_Outbox = getLayoutInflater();
        for (int i = 0; i < messages.size(); i++) {

            // Boolean.parseBoolean is true only for "true" in any letter case, so any other type
            // value, null included, makes a sent-tab row.
            if (Boolean.parseBoolean(messages.get(i).getType_MSG()) ) {
                View row_Inbox = in_Inbux.inflate(R.layout.list_message_input, Fragment_Input_Message.Laout_List_Input_Message, false);
                final TextView txt_ID_Message_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_ID_Message_Inbox);
                final TextView txt_Sender_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_Sender_Inbox);
                final TextView txt_DateSend_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_DateSend_Inbox);
                final TextView txt_Subject_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_Subject_Inbox);

                txt_ID_Message_Inbox.setText(messages.get(i).getId_MSG());
                txt_Sender_Inbox.setText(messages.get(i).getSender_MSG());
                txt_DateSend_Inbox.setText("دریافت " + messages.get(i).getDateTime_MSG());
                txt_Subject_Inbox.setText(messages.get(i).getSubject_MSG());

                // A seen-time text longer than 5 characters counts as read and is grayed; a
                // shorter one leaves the row black as unread.
                if(messages.get(i).getSeenTime().length()>5){
                    txt_Sender_Inbox.setTextColor(Color.parseColor("#999999"));
                    txt_DateSend_Inbox.setTextColor(Color.parseColor("#999999"));
                    txt_Subject_Inbox.setTextColor(Color.parseColor("#999999"));
                }
                else {
                    txt_Sender_Inbox.setTextColor(Color.parseColor("#000000"));
                    txt_DateSend_Inbox.setTextColor(Color.parseColor("#000000"));
                    txt_Subject_Inbox.setTextColor(Color.parseColor("#000000"));
                }

                // A tap grays the row at once, then loads the body by the id held in the row's
                // first text view.
                row_Inbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txt_Sender_Inbox.setTextColor(Color.parseColor("#999999"));
                        txt_DateSend_Inbox.setTextColor(Color.parseColor("#999999"));
                        txt_Subject_Inbox.setTextColor(Color.parseColor("#999999"));
                        Get_Body_MSG(txt_ID_Message_Inbox.getText().toString());
                    }
                });
                // Rows are inflated with attachToRoot false so that they can be added here, at the
                // end of the received container.
                Fragment_Input_Message.Laout_List_Input_Message.addView(row_Inbox);


            }
            else {
                Log.e("Outtttt",messages.get(i).getCodeMeli());
                View row_Outbox = in_Outbox.inflate(R.layout.list_message_out, Fragment_Out_Message.Laout_List_Out_Message, false);
                final TextView txt_ID_Message_Out = (TextView) row_Outbox.findViewById(R.id.txt_ID_Message_Out);
                final TextView txt_Sender_Out = (TextView) row_Outbox.findViewById(R.id.txt_Sender_Out);
                final TextView txt_DateSend_Out = (TextView) row_Outbox.findViewById(R.id.txt_DateSend_Out);
                final TextView txt_Subject_Out = (TextView) row_Outbox.findViewById(R.id.txt_Subject_Out);
                txt_ID_Message_Out.setText(messages.get(i).getId_MSG());
                txt_Sender_Out.setText(messages.get(i).getSender_MSG());
                txt_DateSend_Out.setText("ارسال " + messages.get(i).getDateTime_MSG());
                txt_Subject_Out.setText(messages.get(i).getSubject_MSG());

                // Sent rows have no read/unread colouring; a tap only loads the body.
                row_Outbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Get_Body_MSG(txt_ID_Message_Out.getText().toString());
                    }
                });
                Fragment_Out_Message.Laout_List_Out_Message.addView(row_Outbox);
            }

        }
    }

    /**
     * Fetches one message by id and opens the read dialog. The response must be a JSON array with
     * at least five entries, in this order: inbox flag, sender, subject, send time and body; any
     * other shape goes to the error branch.
     */
    private void Get_Body_MSG(final String Id_Message) {
        ShowDialogLoading(true, "در حال دریافت اطلاعات از سرور");

        final URL_List _URL=new URL_List(this);
        final String URL_ReadMessage = _URL.Get_URL_ReadMessage()+"?messageId="+Id_Message;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_ReadMessage,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String MSG="اشکال در دریافت اطلاعات";
                    try {
                        JSONArray obj_Json = new JSONArray(response);
                        // Example: the array ["true", sender, subject, time, body] opens the
                        // dialog as a received message with the reply button visible.
                        ShowDialog_ReadMessage(Id_Message,obj_Json.getString(0),obj_Json.getString(1),obj_Json.getString(2),obj_Json.getString(3),obj_Json.getString(4));
                        ShowDialogLoading(false, "");
                    }catch(Exception ex) {
                        try {
                            JSONObject jsonobjError = new JSONObject(response);
                            MSG=jsonobjError.getString("ex");
                        }catch (Exception ex2){}
                        ShowDialogLoading(false, "");
                        ShowDialogMessage("هشدار", MSG);
                    }

                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ShowDialogLoading(false, "");
            ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
        }
    }) {
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Log.e("Get_List_MSG2","X-CLIENT-TOKEN set");

            Map<String, String> params = new HashMap<String, String>();
            params.put("X-CLIENT-TOKEN", Token);

            return params;
        }
    };
    if (requestQueue == null)
        requestQueue = Volley.newRequestQueue(Message_List.this);
    requestQueue.add(stringRequest);
    }

    /**
     * Inbox is the server's flag as text; only "true" in any case titles the dialog as a received
     * message and offers the reply button.
     */
    private void ShowDialog_ReadMessage(final String messageId, String Inbox, final String Sender, final String Subject, String SendTime, String Body) {
        // Each call builds a new dialog and stores it in dl_ReadMessage, which the button handlers
        // then dismiss.
        dl_ReadMessage= new Dialog(Message_List.this);
        dl_ReadMessage.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_ReadMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_ReadMessage.setContentView(R.layout.message_box_show);
        dl_ReadMessage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button btn_Replay_Message= (Button) dl_ReadMessage.findViewById(R.id.btn_Replay_Message);
        TextView txtTitle_Warning= (TextView) dl_ReadMessage.findViewById(R.id.txtTitle_Warning);
        Log.e("_Inbox_",Inbox);
        if(Boolean.parseBoolean(Inbox)){
            txtTitle_Warning.setText("مشاهده پیام دریافتی");
            btn_Replay_Message.setVisibility(View.VISIBLE);
        }
        else {
            txtTitle_Warning.setText("مشاهده پیام ارسالی");
            btn_Replay_Message.setVisibility(View.GONE);
        }
        TextView txt_Subject_Message = (TextView) dl_ReadMessage.findViewById(R.id.txt_Subject_Message);
        txt_Subject_Message.setText(Subject);

        TextView txt_sender_Message = (TextView) dl_ReadMessage.findViewById(R.id.txt_ender_Message);
        txt_sender_Message.setText(Sender);

        TextView txt_DateSend_Message = (TextView) dl_ReadMessage.findViewById(R.id.txt_DateSend_Message);
        txt_DateSend_Message.setText(SendTime);
        TextView txt_Text_Message = (TextView) dl_ReadMessage.findViewById(R.id.txt_Text_Message);
        txt_Text_Message.setText(Body);

        // Reply closes this dialog first and passes on the message id, sender and subject, which
        // the reply dialog needs.
        btn_Replay_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_ReadMessage.dismiss();
                DialogReplayMessage(messageId,Sender,Subject);
            }
        });

        ImageView imgClosePage= (ImageView) dl_ReadMessage.findViewById(R.id.imgClosePage);
        imgClosePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_ReadMessage.dismiss();
            }
        });
        Button btn_Close_Mesage= (Button) dl_ReadMessage.findViewById(R.id.btn_Close_Mesage);
        btn_Close_Mesage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_ReadMessage.dismiss();
            }
        });

        dl_ReadMessage.show();
    }

    /**
     * Builds the reply dialog. It has no receiver picker; the reply is tied to the original
     * message by messageId, and ReceiverId is sent as null.
     */
    private void DialogReplayMessage(final String messageId, String sender, String subject) {
        dl_Replay_Message= new Dialog(Message_List.this);
        dl_Replay_Message.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_Replay_Message.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_Replay_Message.setContentView(R.layout.message_box_replay);
        dl_Replay_Message.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView txtTitle_SendMessage= (TextView) dl_Replay_Message.findViewById(R.id.txtTitle_SendMessage);
        txtTitle_SendMessage.setText("به : "+sender);

        final TextView txt_Subject_Message = (TextView) dl_Replay_Message.findViewById(R.id.txt_Subject_Message);
        txt_Subject_Message.setText(subject);

        final EditText txt_Text_Message = (EditText) dl_Replay_Message.findViewById(R.id.txt_Text_Message);


        Button btn_Replay_Message= (Button) dl_Replay_Message.findViewById(R.id.btn_Replay_Message);
        btn_Replay_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject gets the prefix "Re : ", and the body is sent as typed, without
                // trimming.
                SendToServer_Message(null,messageId,"Re : "+txt_Subject_Message.getText().toString(),txt_Text_Message.getText().toString());
            }
        });
        ImageView imgClosePage= (ImageView) dl_Replay_Message.findViewById(R.id.imgClosePage);
        imgClosePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_Replay_Message.dismiss();
            }
        });
        Button btn_Close_Mesage= (Button) dl_Replay_Message.findViewById(R.id.btn_Close_Mesage);
        btn_Close_Mesage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_Replay_Message.dismiss();
            }
        });

        dl_Replay_Message.show();
    }


    /**
     * Builds the JSON body for a new message or a reply, then sends it on a background thread.
     * org.json drops a key whose value is put as null, so a new message is sent without
     * "messageId" and a reply without "ReceiverId".
     */
    private void SendToServer_Message(String ReceiverId,String messageId, String Subject, String Body) {
        ShowDialogLoading(true, "در حال ارسال پیام لطفاً کمی صبر کنید");
        obj_Json_AddMessage = new JSONObject();
        try {
            obj_Json_AddMessage.put("ReceiverId", ReceiverId);
            obj_Json_AddMessage.put("Subject", Subject);
            obj_Json_AddMessage.put("Body", Body);
            obj_Json_AddMessage.put("messageId",messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final URL_List _URL=new URL_List(this);
        String URL_AddMessage = _URL.Get_URL_AddMessage();
        // POST blocks on the network, so it runs in doInBackground, and its result comes back to
        // onPostExecute on the UI thread.
        new HttpAsyncTask().execute(URL_AddMessage);
    }

    /**
     * Sends obj_Json_AddMessage as UTF-8 JSON and returns the response body as one string. Any
     * exception is only logged, and the method then returns "", which onPostExecute cannot parse,
     * so an error toast is shown.
     */
    public static String POST(String url) {
        InputStream inputStream;
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            String json = "";
            // 3. convert JSONObject to JSON to String
            json = obj_Json_AddMessage.toString();


            // 5. set json to StringEntity
            StringEntity se = new StringEntity(json,"UTF-8");

            // 6. set httpPost Entity
            httpPost.setEntity(se);

            // 7. Set some headers to inform server about the type of the content
            httpPost.setHeader("X-CLIENT-TOKEN", Token);
            // The charset in Content-type matches the UTF-8 encoding given to the StringEntity.
            httpPost.setHeader("Content-type", "application/json;charset=UTF-8" );


            // 8. Execute POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // 9. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();
            // 10. convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "نتیجه ای یافت نشد";
            // The client is made per send, so its connections are closed once the reply is read.
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }
        // 11. return result
        return result;
    }

    /**
     * Reads the stream line by line with the platform default charset; readLine strips line
     * breaks, so a body split across lines is joined without them.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Runs one send. doInBackground does the blocking POST, and onPostExecute turns the reply into
     * UI feedback.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            return POST(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // The reply is read in two passes. A JSON object with "ex" is a server error, which is
            // shown, and the send button is enabled again. If "ex" is missing, getString throws
            // and the catch block reparses the reply and requires "messageId" as proof of success.
            // Anything else, including an empty or non-JSON reply, ends in the error toast.
            try {

                JSONObject obj = new JSONObject(result);
                Log.e("Exception","try");

                ShowDialogLoading(false, "");
                ShowDialogMessage("هشدار", obj.getString("ex"));
                btn_Send_Message.setEnabled(true);
            } catch (Exception ex) {
                try {

                    JSONObject obj = new JSONObject(result);
                    Log.e("Exception","try");

                    ShowDialogLoading(false, "");
                    // throws when the response carries no messageId
                    obj.getString("messageId");
                    Log.e("Exception","catch");
                    ShowDialogLoading(false, "");
                    // Rows are only ever appended, so the sent container is emptied before page 1
                    // is fetched again; otherwise old rows would show twice.
                    Fragment_Out_Message.Laout_List_Out_Message.removeAllViews();
                    Get_Data_List_Message_Outbox(Page_Size_Outbox,1);
                    // Only one of the compose and reply dialogs started this send, so each is
                    // closed only if it is still showing.
                    if(dl_NewMessage!=null && dl_NewMessage.isShowing()){
                        dl_NewMessage.dismiss();
                    }
                    if(dl_Replay_Message!=null && dl_Replay_Message.isShowing()){
                        dl_Replay_Message.dismiss();
                    }
                    Toast.makeText(getBaseContext(), "پیام شما با موفقیت ارسال شد", Toast.LENGTH_LONG).show();

                    }catch (Exception ex2){
                    // The loading dialog must be closed here as well, because this path is reached
                    // when neither "ex" nor "messageId" could be read.
                    ShowDialogLoading(false, "");
                    Toast.makeText(getBaseContext(), "خطا در ارسال پیام",Toast.LENGTH_LONG).show();
                }
            }

        }
    }




















    /**
     * Two pages: position 0 creates the received-messages fragment, and every other position
     * creates the sent-messages fragment.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    Log.e("Crteate","Fragment_Input_Message");
                    return new Fragment_Input_Message();
                default:
                    Log.e("Crteate","Fragment_Out_Message");
                    return new Fragment_Out_Message();

            }

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same positions as getItem: 0 is the received tab and anything else
            // is the sent tab.
            switch (position) {
                case 0:
                    return "پیام های دریافتی";
                default:
                    return " پیام های ارسالی";
            }
        }
    }
    /**
     * Sets the starting icon state for page 0, matching what onPageSelected sets when position 0
     * is selected.
     */
    private void setupTabIcons() {
        tab_layout_message.getTabAt(0).setIcon(tabIcons_Select[0]);
        tab_layout_message.getTabAt(1).setIcon(tabIcons_UnSelect[1]);
    }
    /**
     * Shows a warning dialog with a title and text. Each call makes a new dialog stored in dl, and
     * OK dismisses the dialog that dl holds.
     */
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {
        dl= new Dialog(Message_List.this);
        dl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.message_bax_warning);
        TextView txtTitle= (TextView) dl.findViewById(R.id.txtTitle_Warning);
        txtTitle.setText(Title_Message);
        TextView txtComment= (TextView) dl.findViewById(R.id.txtComment_Warning);
        txtComment.setText(Comment_Message);
        Button btnOk= (Button) dl.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();
    }
    /**
     * true builds and shows a new loading dialog with msg as its text and stores it in dl_Loading;
     * false dismisses the dialog currently held there, so every false call must follow a true
     * call.
     */
    private void ShowDialogLoading(boolean Show_State,String msg) {
        if(Show_State){
            dl_Loading= new Dialog(Message_List.this);
            dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl_Loading.setContentView(R.layout.loding_message);
            TextView txtTitle_Loding= (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
            txtTitle_Loding.setText(msg);
            dl_Loading.show();
        }
        else {
            dl_Loading.dismiss();
        }
    }
    /**
     * Wraps the base context with Calligraphy so that this activity's views can use the library's
     * custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = CalligraphyContextWrapper.wrap(newBase);

        super.attachBaseContext(newBase);
    }

    @Override
    protected void onDestroy() {
        // The screen's one request queue ends its threads with it.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
