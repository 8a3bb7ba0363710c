/*
 * Shows the inbox as a list that grows a page at a time as the user scrolls, and opens any message
 * in a dialog. The scroll listener set up in onCreateView calls Get_Data_List_Message_Inbox, which
 * builds a paged URL for Get_List_MSG. Its Volley reply is parsed by JSONParser and handed to
 * ShowResult_List_Input_MSG, which adds inbox rows here and other rows to Fragment_Out_Message's
 * list. Tapping a row calls Get_Body_MSG, whose reply fills ShowDialog_ReadMessage. The listener
 * and the reply handlers share the page number and the end flag, and a failed request rolls them
 * back through Retry_Page.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//************** این کلاس لیست پیامهای دریافتی را نمایش می دهد *************/

public class Fragment_Input_Message extends Fragment {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;
   /**
    * These are static, so each onCreateView replaces them with the views it has just inflated.
    */
   public static ScrollView scroll_Input_Message;
    public static LinearLayout Laout_List_Input_Message ;
    /**
     * dl holds the latest warning dialog, dl_Loading the one loading dialog, and dl_ReadMessage
     * the latest message dialog. Each close handler dismisses whatever its field holds when it is
     * clicked.
     */
    Dialog dl,dl_Loading,dl_ReadMessage;
    /**
     * Page_Number_Inbox starts at 1 and is raised before each request, so the first page this
     * fragment asks for itself is page 2.
     */
    Integer Page_Number_Inbox=1;
    /**
     * Page_Size_Inbox is both the requested page size and the threshold for a short page.
     */
    Integer Page_Size_Inbox=10;
    Boolean FlagStartSearch_Inbox=true;
    /**
     * This flag blocks the scroll listener while a page is in flight and also once the last page
     * has arrived.
     */
    Boolean flag_End_Search_Inbox=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and the returned view is handed back to the
        // fragment.
        View _view = inflater.inflate(R.layout.fragment_input_message, container, false);
        Laout_List_Input_Message=(LinearLayout) _view.findViewById(R.id.Laout_List_Input_Message);
        scroll_Input_Message=(ScrollView)_view.findViewById(R.id.scroll_Input_Message);

        // Load the next page when the list is scrolled to the bottom, once its own first page is
        // shown (the outbox's scrolling runs this window-wide listener too)
        scroll_Input_Message.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The child-count check keeps paging off until the list already holds
                        // rows.
                        if (!flag_End_Search_Inbox && Laout_List_Input_Message.getChildCount() > 0) {
                            int difference = (scroll_Input_Message.getBottom() - (scroll_Input_Message.getHeight() + scroll_Input_Message.getScrollY()));
                            // Get_PointIn is the bottom edge of the scroll content. The end of the
                            // list is on screen when that edge is no lower than the visible
                            // bottom. With content ending at 2000, a height of 800 and scrollY
                            // 1200, 2000 <= 2000 starts a load; at scrollY 1100 it does not.
                            int Get_PointIn = scroll_Input_Message.getChildAt(0).getBottom();
                            if (Get_PointIn <= scroll_Input_Message.getHeight() + scroll_Input_Message.getScrollY()) {
                                FlagStartSearch_Inbox = false;
                                // Paging waits for this page's reply before asking for another.
                                flag_End_Search_Inbox = true;
                                // The page number rises before the request is sent, and Retry_Page
                                // lowers it again if that request fails.
                                Page_Number_Inbox++;
                                Get_Data_List_Message_Inbox(Page_Size_Inbox, Page_Number_Inbox);
                            }

                        }
                    }
                });

        return _view ;
    }

    private void Get_Data_List_Message_Inbox(Integer page_size_inbox, Integer page_number_inbox) {
        // The loading dialog goes up before the request, and every reply path of Get_List_MSG
        // takes it down.
        ShowDialogLoading(true,"در حال دریافت اطلاعات از سرور");
        URL_List _URL=new URL_List(getActivity());
        Log.e("Get_List_MSG","Get_List_MSG");
        // With size 10 and page 2, the query becomes ?inbox=True&pageSize=10&page=2. Passing true
        // lets the reply update the end flag.
        Get_List_MSG(_URL.Get_URL_GetMessagesAsync()+"?inbox=True&pageSize="+page_size_inbox+"&page="+page_number_inbox,true);
    }

    /**
     * Sends the GET request. On success it parses the rows and updates paging. On a bad body or a
     * network error it rolls the page back and shows a warning. Input_scrol decides whether the
     * reply may change flag_End_Search_Inbox.
     */
    private void Get_List_MSG(String URL_GetMessagesAsync, final Boolean Input_scrol) {
        Log.e("Get_List_MSG","Get_List_MSG01");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_GetMessagesAsync,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String MSG = "اشکال در دریافت اطلاعات";
                        try {
                            Log.e("response_MSG",response);
                            // Parsing runs inside the try, so malformed JSON falls to the catch
                            // below like any other failure.
                            List<MessageParameters> result_Fun= JSONParser.SetMessageInputParameters(response);
                            if (result_Fun.size()>0){

                                // A short page marks the end of the inbox. With Page_Size_Inbox at
                                // 10, a page of 7 rows sets flag_End_Search_Inbox, and the scroll
                                // listener stops asking for more pages; a full page lets it go on.
                                if (Input_scrol){
                                   flag_End_Search_Inbox = result_Fun.size() < Page_Size_Inbox;
                               }
                                ShowResult_List_Input_MSG(result_Fun);
                           }else{
                                // An empty page means nothing is left, so paging stops and no rows
                                // are added.
                                if (Input_scrol){
                                flag_End_Search_Inbox=true;
                            }

                            }

                            // The loading dialog closes only after the rows are in place.
                            ShowDialogLoading(false,"");

                        } catch (Exception ee) {
                            // A body that is not a message list may be a JSON object whose ex
                            // field carries the server's text. That text replaces the default
                            // warning; if it cannot be read, the default warning stays.
                            try {
                                JSONObject json = new JSONObject(response);
                                MSG = json.getString("ex");
                            } catch (Exception e) {
                            }
                            ShowDialogLoading(false,"");
                            // A failure undoes the page step. If page 3 fails, the number returns
                            // to 2 and the flag clears, so the next scroll asks for page 3 again.
                            Retry_Page();
                            ShowDialogMessage("هشدار",MSG);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ShowDialogLoading(false,"");
                        // A network failure rolls the page back the same way a bad body does.
                        Retry_Page();
                        ShowDialogMessage("هشدار","خطا در برقراری ارتباط با سرور");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the client token from Message_List.Token, read each time
                // Volley asks for the headers.
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN",Message_List.Token);
                return params;
            }
        };
        // The fragment's requests share one Volley request queue, made on first use.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /** A page that failed is asked for again on the next scroll. */
    private void Retry_Page() {
        Page_Number_Inbox--;
        flag_End_Search_Inbox = false;
    }

    private void ShowResult_List_Input_MSG(List<MessageParameters> messages) {
        LayoutInflater in_Inbux = getActivity().getLayoutInflater();
        LayoutInflater in_Outbox = getActivity().getLayoutInflater();
        View row_Inbox, row_Outbox;
        for (int i = 0; i < messages.size(); i++) {
            // Boolean.parseBoolean returns true only for the text true, in any letter case. Any
            // other type value, null included, sends the row to the outbox list.
            if (Boolean.parseBoolean(messages.get(i).getType_MSG())){
                // Inflating with the list as parent, without attaching, gives the row the list's
                // layout params; addView below attaches it.
                row_Inbox = in_Inbux.inflate(R.layout.list_message_input, Laout_List_Input_Message, false);
                final TextView txt_ID_Message_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_ID_Message_Inbox);
                final TextView txt_Sender_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_Sender_Inbox);
                final TextView txt_DateSend_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_DateSend_Inbox);
                final TextView txt_Subject_Inbox = (TextView) row_Inbox.findViewById(R.id.txt_Subject_Inbox);
                // The message ID is kept in a TextView in the row so the click handler can read it
                // back.
                txt_ID_Message_Inbox.setText(messages.get(i).getId_MSG());
                txt_Sender_Inbox.setText(messages.get(i).getSender_MSG());
                txt_DateSend_Inbox.setText("دریافت " + messages.get(i).getDateTime_MSG());
                txt_Subject_Inbox.setText(messages.get(i).getSubject_MSG());
                // A seen time longer than five characters counts as read and greys the row; a
                // shorter one leaves it black.
                if (messages.get(i).getSeenTime().length()>5){
                    txt_Sender_Inbox.setTextColor(Color.parseColor("#999999"));
                    txt_DateSend_Inbox.setTextColor(Color.parseColor("#999999"));
                    txt_Subject_Inbox.setTextColor(Color.parseColor("#999999"));
                }else{
                    txt_Sender_Inbox.setTextColor(Color.parseColor("#000000"));
                    txt_DateSend_Inbox.setTextColor(Color.parseColor("#000000"));
                    txt_Subject_Inbox.setTextColor(Color.parseColor("#000000"));
                }

                // A click greys the row at once, without waiting for the server, and then fetches
                // the body by the ID stored in the row.
                row_Inbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txt_Sender_Inbox.setTextColor(Color.parseColor("#999999"));
                        txt_DateSend_Inbox.setTextColor(Color.parseColor("#999999"));
                        txt_Subject_Inbox.setTextColor(Color.parseColor("#999999"));
                        Get_Body_MSG( txt_ID_Message_Inbox.getText().toString());
                    }
                });
                Laout_List_Input_Message.addView(row_Inbox);
            }else{
                Log.e("Outtttt",messages.get(i).getCodeMeli());
                // Rows that are not inbox rows go to Fragment_Out_Message's static list, which
                // must already be set when this reply arrives.
                row_Outbox = in_Outbox.inflate(R.layout.list_message_out, Fragment_Out_Message.Laout_List_Out_Message, false);
              final  TextView txt_ID_Message_Out = (TextView) row_Outbox.findViewById(R.id.txt_ID_Message_Out);
              final TextView txt_Sender_Out = (TextView) row_Outbox.findViewById(R.id.txt_Sender_Out);
              final TextView txt_DateSend_Out = (TextView) row_Outbox.findViewById(R.id.txt_DateSend_Out);
              final TextView txt_Subject_Out = (TextView) row_Outbox.findViewById(R.id.txt_Subject_Out);
                txt_ID_Message_Out.setText(messages.get(i).getId_MSG());
                txt_Sender_Out.setText(messages.get(i).getSender_MSG());
                txt_DateSend_Out.setText("ارسال " + messages.get(i).getDateTime_MSG());
                txt_Subject_Out.setText(messages.get(i).getSubject_MSG());
                // Outbox rows keep their colours, and a click only fetches the body.
                row_Outbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Get_Body_MSG( txt_ID_Message_Out.getText().toString());
                    }
                });
                Fragment_Out_Message.Laout_List_Out_Message.addView(row_Outbox);
            }
        }
    }
    /**
     * Fetches one message by its ID and opens it in the read dialog; a failure shows a warning
     * instead.
     */
    private void Get_Body_MSG(final String Id_Message) {
        ShowDialogLoading(true,"در حال دریافت اطلاعات از سرور");
        URL_List _URL=new URL_List(getActivity());
        String URL_ReadMessage=_URL.Get_URL_ReadMessage();
        // With ID 42, the request ends in ?messageId=42; the ID is appended exactly as it stands.
        URL_ReadMessage=URL_ReadMessage+"?messageId="+Id_Message;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_ReadMessage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String MSG = "اشکال در دریافت اطلاعات";
                        try {
                            JSONArray obj_Json = new JSONArray(response);
                            // The reply is a JSON array read by position: 0 is the inbox flag, 1
                            // the sender, 2 the subject, 3 the send time and 4 the body. An array
                            // with fewer than five items throws and ends in the warning path.
                            ShowDialog_ReadMessage(Id_Message,obj_Json.getString(0),obj_Json.getString(1),obj_Json.getString(2),obj_Json.getString(3),obj_Json.getString(4));
                             // The loading dialog closes only after the read dialog is shown.
                             ShowDialogLoading(false,"");
                            } catch (Exception ee) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    MSG = json.getString("ex");
                                } catch (Exception e) {
                                }
                                ShowDialogLoading(false,"");
                                ShowDialogMessage("هشدار",MSG);
                            }
                        }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ShowDialogLoading(false,"");
                        ShowDialogMessage("هشدار","خطا در برقراری ارتباط با سرور");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-CLIENT-TOKEN",Message_List.Token);
                return params;
            }
        };
        // Uses the same queue as the list requests and creates it if this call comes first.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
    /**
     * Builds a new dialog on each call and keeps it in dl_ReadMessage, so the close handlers
     * dismiss the newest one.
     */
    private void ShowDialog_ReadMessage(String messageId,String Inbox,String Sender,String Subject, String SendTime, String Body) {
        dl_ReadMessage = new Dialog(getActivity());
        dl_ReadMessage.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dl_ReadMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_ReadMessage.setContentView(R.layout.message_box_show);
        // The size is set after setContentView, so the dialog spans the screen width and wraps its
        // content in height.
        dl_ReadMessage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final Button btn_Replay_Message = (Button) dl_ReadMessage.findViewById(R.id.btn_Replay_Message);
        TextView txtTitle_Warning = (TextView) dl_ReadMessage.findViewById(R.id.txtTitle_Warning);
        Log.e("_Inbox_", Inbox);
        // The inbox flag only picks the title. The reply button is hidden in both cases, leaving
        // the close image and the close button to dismiss the dialog.
        if (Boolean.parseBoolean(Inbox)){
          txtTitle_Warning.setText("مشاهده پیام دریافتی");
           btn_Replay_Message.setVisibility(View.GONE);
        }else{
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
        btn_Replay_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_ReadMessage.dismiss();
            }
        });
        ImageView imgClosePage = (ImageView) dl_ReadMessage.findViewById(R.id.imgClosePage);
        imgClosePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_ReadMessage.dismiss();
            }
        });
        Button btn_Close_Mesage = (Button) dl_ReadMessage.findViewById(R.id.btn_Close_Mesage);
        btn_Close_Mesage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl_ReadMessage.dismiss();
            }
        });

        dl_ReadMessage.show();
    }
    private void ShowDialogLoading(boolean Show_State,String msg) {
        if (Show_State){
            // A new loading dialog is built only when none is showing. A second call while one is
            // up keeps the first dialog and its text.
            if ( dl_Loading == null || !dl_Loading.isShowing()) {
                dl_Loading = new Dialog(getActivity());
                dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dl_Loading.setContentView(R.layout.loding_message);
                TextView txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
                txtTitle_Loding.setText(msg);
                dl_Loading.show();
            }
        }else{
            // Hiding does nothing when no dialog is showing, so every reply path can call it.
            // Because the dialog is shared, the first reply to arrive hides it even if another
            // request is still pending.
            if ( dl_Loading != null && dl_Loading.isShowing()) {
                dl_Loading.dismiss();

            }
        }
    }

    private void ShowDialogMessage(String Title_Message, String Comment_Message) {
        // Each warning is a new dialog, and the OK button dismisses whichever dialog dl holds when
        // it is clicked.
        dl = new Dialog(getActivity());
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

    @Override
    public void onDestroy() {
        // Replies still on their way are dropped with the screen, so no callback reaches for its
        // gone activity, and the queue's threads end.
        if (requestQueue != null) {
            // The filter accepts every request, so all pending requests are cancelled whatever
            // their tag.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // Stopping the queue ends its dispatcher threads before the fragment's own teardown
            // runs.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
