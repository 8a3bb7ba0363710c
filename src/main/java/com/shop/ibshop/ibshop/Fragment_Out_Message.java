/*
 * Shows the outbox as a list that grows a page at a time as the user scrolls, and opens a message
 * in a dialog when a row is tapped. Reaching the bottom of the scroll view raises the page number
 * and calls Get_Data_List_Message_Outbox, which sends a Volley GET through Get_List_MSG. A
 * successful reply is turned into rows by ShowResult_List_Out_MSG, while a failed one rolls the
 * page back with Retry_Page. Tapping a row sends a second GET through Get_Body_MSG, and its JSON
 * array fills ShowDialog_ReadMessage. The paging fields, the shared request queue and the dialog
 * fields hold state across these callbacks, and onDestroy cancels every queued request.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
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

public class Fragment_Out_Message extends Fragment {
    /** One request queue serves every request of this screen. */
    RequestQueue requestQueue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static, so it points at the list made by the most recent onCreateView. Rows are only ever
     * appended to it, so pages build up in the order they arrive.
     */
    public static LinearLayout Laout_List_Out_Message;

    /**
     * Page_Number_Outbox is the last page asked for. It starts at 1, and each bottom-of-scroll
     * event raises it before the request, so the first scroll asks for page 2. Page_Size_Outbox
     * goes into the URL and is also the yardstick for a short, final page.
     */
    Integer Page_Number_Outbox=1,Page_Size_Outbox=10;

    /**
     * While flag_End_Search_Outbox is true, because a page is on its way or the last one has come,
     * scrolling requests no pages.
     */
    Boolean FlagStartSearch_Outbox=true,flag_End_Search_Outbox=false;

    public static ScrollView scroll_OUT_Message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_message, container, false);

        // The scroll listener and the reply callbacks read these two fields after this method
        // returns, so they must be set here before any scroll or reply arrives.
        Laout_List_Out_Message=(LinearLayout)view.findViewById(R.id.Laout_List_Out_Message);
        scroll_OUT_Message=(ScrollView) view.findViewById(R.id.scroll_OUT_Message);

        // onScrollChanged is given no position, so the listener reads the position from the scroll
        // view itself each time it runs.
        scroll_OUT_Message.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Stops paging after a short or empty page has marked the end. The listener is the
                // window's, so the inbox's scrolling runs it too: it waits for this list's first page.
                if (!flag_End_Search_Outbox && Laout_List_Out_Message.getChildCount() > 0) {

                    int scrolly = scroll_OUT_Message.getBottom() - (scroll_OUT_Message.getHeight() + scroll_OUT_Message.getScrollY());
                    // Fires when the child's bottom is at or above the viewport bottom, e.g. child
                    // bottom 1500, height 800, scrollY 700 gives 1500 <= 1500.
                    if (scroll_OUT_Message.getChildAt(0).getBottom() <= (scroll_OUT_Message.getHeight() + scroll_OUT_Message.getScrollY())) {
                        FlagStartSearch_Outbox = false;
                        // Paging waits for this page's reply before asking for another.
                        flag_End_Search_Outbox = true;
                        // Raised before the request so the URL carries the next page; Retry_Page
                        // lowers it again if the request fails.
                        Page_Number_Outbox=Page_Number_Outbox+1;
                        Get_Data_List_Message_Outbox(Page_Size_Outbox,Page_Number_Outbox);
                    }
                }
            }
        });

        return view;
    }


    //--------------------------------------------------------------
    private void Get_Data_List_Message_Outbox(Integer page_size_Outbox,Integer page_number_Outbox) {
        // Shown before the request and hidden again in each branch of both reply callbacks.
        ShowDialogLoading(true,"در حال دریافت اطلاعات از سرور");

        URL_List Message_URL_List=new URL_List(getActivity());

        Log.e("Get_List_MSG","Get_List_MSG");
        // The query carries inbox=False with the page size and number. The true flag marks this as
        // a paging request whose reply must update flag_End_Search_Outbox.
        Get_List_MSG(Message_URL_List.Get_URL_GetMessagesAsync()+"?inbox=False&pageSize=" + page_size_Outbox + "&page=" + page_number_Outbox,true);
    }

    //---------------------------------------------------------------

    //Get List Message OutBox.................................
    private void Get_List_MSG(String URL_GetMessagesAsync,final Boolean Input_scrol) {
        Log.e("Get_List_MSG","Get_List_MSG01");

        // Volley delivers replies on the main thread by default, so both listeners below may touch
        // views and dialogs directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_GetMessagesAsync,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String MSG = "اشکال در دریافت اطلاعات";
                        try {
                            List<MessageParameters> result_Fun=null;
                            Log.e("response_MSG",response);

                            // Any exception from parsing or from building the rows drops to the
                            // catch, which treats the whole page as failed.
                            result_Fun = JSONParser.SetMessageInputParameters(response);

                            // An empty list means there are no further pages: the end flag is set
                            // and nothing is drawn.
                            if (result_Fun.size() > 0) {
                                // Only a paging request (Input_scrol true) updates the flag. With
                                // false, the flag keeps whatever state it had.
                                if (Input_scrol) {
                                    // A short page is the last one. With Page_Size_Outbox 10, a
                                    // reply of 7 sets the flag to true and scrolling stops. A full
                                    // reply of 10 leaves it false, so the next bottom-of-scroll
                                    // asks for another page.
                                    flag_End_Search_Outbox = result_Fun.size() < Page_Size_Outbox;
                                }
                                ShowResult_List_Out_MSG(result_Fun);
                            } else {
                                if (Input_scrol)
                                    flag_End_Search_Outbox = true;
                            }
                            ShowDialogLoading(false,"");
                        } catch (Exception ex) {
                            try {
                                // A reply that is a JSON object with a string ex field supplies
                                // the warning text. For any other reply the inner exception is
                                // swallowed and the default text stays.
                                JSONObject Object_Ex = new JSONObject(response);
                                MSG = Object_Ex.getString("ex");
                            } catch (Exception ex2) {
                            }
                            ShowDialogLoading(false,"");
                            // The page is rolled back so that the same page is asked for on the
                            // next scroll.
                            Retry_Page();
                            ShowDialogMessage("هشدار", MSG);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ShowDialogLoading(false,"");
                        // A network or HTTP error rolls the page back the same way a parse failure
                        // does.
                        Retry_Page();
                        ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
                    }
                }
        ) {

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Log.e("Get_List_MSG2","Get_List_MSG2");
                Map<String,String> params = new HashMap<>();
                // Every request sends Message_List.Token in the X-CLIENT-TOKEN header. Volley
                // reads it when it builds the headers to send, not when the request object is
                // created.
                params.put("X-CLIENT-TOKEN", Message_List.Token);

                return params;
            }
        };
        // Created on first use and then reused by both kinds of request, so onDestroy has a single
        // queue to cancel and stop.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    /** A page that failed is asked for again on the next scroll. */
    private void Retry_Page() {
        // Example: a failed request for page 3 sets the number back to 2, and the next
        // bottom-of-scroll raises it to 3 again. Clearing the end flag reopens the paging that the
        // listener closed before sending the request.
        Page_Number_Outbox--;
        flag_End_Search_Outbox = false;
    }

    //---------------------------------------------------------------------------------------------

    private void ShowResult_List_Out_MSG(List<MessageParameters> messages) {
        LayoutInflater in_Outbox = getActivity().getLayoutInflater();
        for (int i = 0; i < messages.size(); i++) {
            // Boolean.parseBoolean is true only for the text "true" in any case. Rows are
            // therefore built for every other type value, null included, and messages whose type
            // reads true are skipped.
            if (!Boolean.parseBoolean(messages.get(i).getType_MSG())) {
                Log.e("Outtttt", messages.get(i).getCodeMeli());

                // Inflated against the list without attaching, so the row gets the list's layout
                // parameters. addView below then appends it after the rows of earlier pages.
                View row_Outbox = in_Outbox.inflate(R.layout.list_message_out, Laout_List_Out_Message, false);

                final TextView txt_ID_Message_Out = (TextView) row_Outbox.findViewById(R.id.txt_ID_Message_Out);
                TextView txt_Sender_Out = (TextView) row_Outbox.findViewById(R.id.txt_Sender_Out);
                TextView txt_DateSend_Out = (TextView) row_Outbox.findViewById(R.id.txt_DateSend_Out);
                TextView txt_Subject_Out = (TextView) row_Outbox.findViewById(R.id.txt_Subject_Out);

                txt_ID_Message_Out.setText(messages.get(i).getId_MSG());
                txt_Sender_Out.setText(messages.get(i).getSender_MSG());
                txt_DateSend_Out.setText("ارسال " + messages.get(i).getDateTime_MSG());
                txt_Subject_Out.setText(messages.get(i).getSubject_MSG());

                row_Outbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read back from the row's TextView at tap time, so each row
                        // opens its own message.
                        Get_Body_MSG(txt_ID_Message_Out.getText().toString());
                    }
                });

                Laout_List_Out_Message.addView(row_Outbox);
            }
        }
    }

    /**
     * Fetches one message by id and shows it in the read dialog. Unlike the list request, a
     * failure here changes no paging state, so nothing is rolled back.
     */
    private void Get_Body_MSG(final String Id_Message) {
        ShowDialogLoading(true,"در حال دریافت اطلاعات از سرور");

        URL_List Message_URL_List=new URL_List(getActivity());

        String URL_ReadMessage = Message_URL_List.Get_URL_ReadMessage() + "?messageId=" + Id_Message;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_ReadMessage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String MSG = "اشکال در دریافت اطلاعات";
                        try {
                            // The reply must be a JSON array with at least five entries, taken in
                            // order as outbox flag, sender, subject, send time and body. A shorter
                            // array, or a reply that is not an array, throws and ends in the
                            // warning dialog.
                            JSONArray json = new JSONArray(response);

                            ShowDialog_ReadMessage(Id_Message, json.getString(0), json.getString(1), json.getString(2),json.getString(3), json.getString(4));

                            ShowDialogLoading(false,"");
                        } catch (Exception ex) {
                            try {
                                JSONObject Object_Ex = new JSONObject(response);
                                MSG = Object_Ex.getString("ex");
                            } catch (Exception ex2) {
                            }
                            ShowDialogLoading(false,"");
                            ShowDialogMessage("هشدار", MSG);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ShowDialogLoading(false,"");
                        ShowDialogMessage("هشدار", "خطا در برقراری ارتباط با سرور");
                    }
                }
        ) {

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Log.e("Get_List_MSG2","Get_List_MSG2");
                Map<String,String> params = new HashMap<>();
                params.put("X-CLIENT-TOKEN", Message_List.Token);

                return params;
            }
        };
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    Dialog dl_ReadMessage;

    /**
     * Builds a fresh dialog on each call and keeps it in dl_ReadMessage so the click handlers
     * below can dismiss it.
     */
    private void ShowDialog_ReadMessage(final String messageId, final String Outbox, final String Sender, String Subject, String SendTime, String Body) {
        dl_ReadMessage = new Dialog(getActivity());
        dl_ReadMessage.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        dl_ReadMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl_ReadMessage.setContentView(R.layout.message_box_show);
        dl_ReadMessage.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_Replay_Message = (Button) dl_ReadMessage.findViewById(R.id.btn_Replay_Message);
        TextView txtTitle_Warning = (TextView) dl_ReadMessage.findViewById(R.id.txtTitle_Warning);

        Log.e("_Outbox_", Outbox);

        // The outbox flag chooses only the title text; the reply button is hidden in both
        // branches.
        if (Boolean.parseBoolean(Outbox)) {
            txtTitle_Warning.setText("مشاهده پیام دریافتی");
            btn_Replay_Message.setVisibility(View.GONE);
        } else {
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

        //btn_Replay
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
    //-----------------------------------------------------------------------
    Dialog dl_Loading;

    /**
     * Keeps at most one loading dialog visible. A show request while one is visible leaves it, and
     * its text, untouched. A hide request with none showing does nothing.
     */
    private void ShowDialogLoading(boolean Show_State, String msg) {
        if (Show_State) {
            if (dl_Loading == null || !dl_Loading.isShowing()) {
                dl_Loading = new Dialog(getActivity());
                dl_Loading.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dl_Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dl_Loading.setContentView(R.layout.loding_message);

                TextView txtTitle_Loding = (TextView) dl_Loading.findViewById(R.id.txtTitle_Loding);
                txtTitle_Loding.setText(msg);

                dl_Loading.show();
            }
        } else {
            if (dl_Loading != null) {
                if (dl_Loading.isShowing()) {
                    dl_Loading.dismiss();
                }
            }
        }
    }
    //-----------------------------------------------------------------------
    Dialog dl;

    /**
     * Each call creates a new warning dialog and points dl at it. The OK handler dismisses
     * whatever dl holds at the moment it is tapped.
     */
    private void ShowDialogMessage(String Title_Message, String Comment_Message) {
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
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Returning true matches every request in the queue, both list pages and
                    // message reads.
                    return true;
                }
            });
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
