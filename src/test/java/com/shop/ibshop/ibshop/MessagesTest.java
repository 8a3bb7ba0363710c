/*
 * Robolectric tests that drive the message screen against a stub server and check inbox and outbox
 * listing, paging on scroll, reading, composing and replying, warnings, and the parsers for
 * message rows and receivers. Each test logs in, opens Message_List and waits for the loading
 * dialog to close before it reads rows. Rows are read from static layouts on the two fragments, so
 * a check always sees the lists of the screen opened last. Several tests log in as a second user
 * to see a message arrive at the other end.
 */
package com.shop.ibshop.ibshop;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.shop.ibshop.ibshop.Model.MessageParameters;
import com.shop.ibshop.ibshop.Parser.JSONParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends ShopTest {

    /**
     * Logs in, taps the dashboard's message button and waits until the latest dialog is no longer
     * showing, which the tests take as the first page having arrived.
     */
    private static Message_List messages(String userName, String password) {
        Message_List screen = open(login(userName, password), R.id.btnMessage_List, Message_List.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /**
     * Returns the text of the view with the given id inside the row at index; a missing row or
     * view makes the test throw rather than compare.
     */
    private static String row(LinearLayout list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the tab's icon was created from, read from Robolectric's shadow
     * drawable, so icons can be compared to R.drawable ids.
     */
    private static int drawable(TabLayout tabs, int tab) {
        return shadowOf(tabs.getTabAt(tab).getIcon()).getCreatedFromResId();
    }

    /**
     * Switches the pager to the outbox page without animation, then waits until outbox rows exist
     * and the loading dialog has closed.
     */
    private static void showOutbox(Message_List screen) {
        ((ViewPager) screen.findViewById(R.id.pager_message)).setCurrentItem(1, false);
        waitFor(() -> Fragment_Out_Message.Laout_List_Out_Message.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inboxShowsFirstPageNewestFirst() {
        // The first page holds ten rows with the highest-numbered message on top, so messages 12
        // down to 3 are shown.
        Message_List screen = messages("ali", "1234");
        LinearLayout inbox = Fragment_Input_Message.Laout_List_Input_Message;
        assertEquals(10, inbox.getChildCount());
        assertEquals("اطلاعیه شماره 12", row(inbox, 0, R.id.txt_Subject_Inbox));
        assertEquals("پشتیبانی آی بی شاپ", row(inbox, 0, R.id.txt_Sender_Inbox));
        assertEquals("دریافت 1405/04/23 10:44", row(inbox, 0, R.id.txt_DateSend_Inbox));
        // Unread subjects are black and read ones grey; in the stub data the fourth row is already
        // read.
        assertEquals(Color.BLACK, ((TextView) inbox.getChildAt(0).findViewById(R.id.txt_Subject_Inbox)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) inbox.getChildAt(3).findViewById(R.id.txt_Subject_Inbox)).getCurrentTextColor());

        TabLayout tabs = screen.findViewById(R.id.tab_layout_message);
        // Each tab's icon changes drawable when the selection moves, and switching to the outbox
        // must swap both icons.
        assertEquals(R.drawable.inboxy, drawable(tabs, 0));
        assertEquals(R.drawable.sendw, drawable(tabs, 1));
        showOutbox(screen);
        assertEquals(R.drawable.inboxw, drawable(tabs, 0));
        assertEquals(R.drawable.sendy, drawable(tabs, 1));
    }

    @Test
    public void outboxShowsSentMessages() {
        showOutbox(messages("ali", "1234"));
        LinearLayout outbox = Fragment_Out_Message.Laout_List_Out_Message;
        // This user has two sent messages, both on the first outbox page.
        assertEquals(2, outbox.getChildCount());
        assertEquals("سلام", row(outbox, 0, R.id.txt_Subject_Out));
        assertEquals("سارا کریمی", row(outbox, 0, R.id.txt_Sender_Out));
        assertEquals("ارسال 1405/05/03 17:30", row(outbox, 0, R.id.txt_DateSend_Out));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        messages("ali", "1234");
        LinearLayout inbox = Fragment_Input_Message.Laout_List_Input_Message;
        // The inbox scrolls to its end three times, but only the first scroll may fetch a page: 10
        // rows plus the 2 on page 2 give 12, and later scrolls must add nothing.
        for (int scrolls = 0; scrolls < 3; scrolls++) {
            // The scroll position is set to the list's full height before the scroll callback
            // runs, so the screen sees that the end has been reached.
            Fragment_Input_Message.scroll_Input_Message.scrollTo(0, inbox.getHeight());
            scrolled(Fragment_Input_Message.scroll_Input_Message);
            waitFor(() -> inbox.getChildCount() == 12 && !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(12, inbox.getChildCount());
        // Page 2 continues the numbering, so row 10 is message 2.
        assertEquals("اطلاعیه شماره 2", row(inbox, 10, R.id.txt_Subject_Inbox));
    }

    @Test
    public void scrollingTheInboxLeavesTheOutboxToItsOwnPages() {
        // This user has more than ten sent messages, so the outbox has a page 2 of its own.
        Message_List screen = messages("support", "s3cret");
        // A scroll callback on the inbox runs before the outbox has loaded.
        scrolled(Fragment_Input_Message.scroll_Input_Message);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        showOutbox(screen);
        LinearLayout outbox = Fragment_Out_Message.Laout_List_Out_Message;
        // The outbox must still start at its own first page of ten rows, with message 12 on top.
        assertEquals(10, outbox.getChildCount());
        assertEquals("اطلاعیه شماره 12", row(outbox, 0, R.id.txt_Subject_Out));
        Fragment_Out_Message.scroll_OUT_Message.scrollTo(0, outbox.getHeight());
        scrolled(Fragment_Out_Message.scroll_OUT_Message);
        // Paging the outbox then reaches 12 rows, so the inbox scroll did not use up the outbox's
        // page count.
        waitFor(() -> outbox.getChildCount() == 12 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPageOnItsWayIsAskedForOnceAndAFailedOneAgain() throws Exception {
        messages("ali", "1234");
        LinearLayout inbox = Fragment_Input_Message.Laout_List_Input_Message;
        Fragment_Input_Message.scroll_Input_Message.scrollTo(0, inbox.getHeight());
        // Both scroll callbacks run while this thread holds the stub's monitor, so any stub code
        // that synchronizes on the stub waits until the second scroll has been handled.
        synchronized (stub) {
            scrolled(Fragment_Input_Message.scroll_Input_Message);
            scrolled(Fragment_Input_Message.scroll_Input_Message);
        }
        waitFor(() -> inbox.getChildCount() == 12 && !ShadowDialog.getLatestDialog().isShowing());
        settle(300);
        // The request URL carries page size 10 and page 2: exactly one such request may be
        // recorded, and none for page 3.
        assertEquals(1, stub.calls.stream().filter(call -> call.contains("inbox=True&pageSize=10&page=2")).count());
        assertFalse(stub.calls.stream().anyMatch(call -> call.contains("inbox=True&pageSize=10&page=3")));

        Message_List screen = messages("support", "s3cret");
        scrolled(Fragment_Input_Message.scroll_Input_Message);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userlog", 0);
        String link = user.getString("LinkURL", "");
        int closedPort;
        // Binding to port 0 gets a free port, and the try-with-resources block closes it again, so
        // connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        showOutbox(screen);
        // The service address is changed only after the outbox's first page has loaded, so just
        // the next page request fails.
        user.edit().putString("LinkURL", "http://127.0.0.1:" + closedPort + "/svc").commit();
        LinearLayout outbox = Fragment_Out_Message.Laout_List_Out_Message;
        Fragment_Out_Message.scroll_OUT_Message.scrollTo(0, outbox.getHeight());
        scrolled(Fragment_Out_Message.scroll_OUT_Message);
        // The failed request must show a warning dialog with its text in txtComment_Warning.
        Dialog failed = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("خطا در برقراری ارتباط با سرور", text(failed, R.id.txtComment_Warning));
        failed.findViewById(R.id.btnOK).performClick();
        // With the address restored, a new scroll must ask again for the page that failed and
        // reach 12 rows.
        user.edit().putString("LinkURL", link).commit();
        scrolled(Fragment_Out_Message.scroll_OUT_Message);
        waitFor(() -> outbox.getChildCount() == 12 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWhileAPageLoadsDropsItsReply() {
        login("ali", "1234");
        // The activity is built and set up directly rather than through the dashboard, so the test
        // holds its controller and can take it through the lifecycle.
        ActivityController<Message_List> leaving = Robolectric.buildActivity(Message_List.class).setup();
        LinearLayout inbox = Fragment_Input_Message.Laout_List_Input_Message;
        waitFor(() -> inbox.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        Fragment_Input_Message.scroll_Input_Message.scrollTo(0, inbox.getHeight());
        // The page is requested and the activity destroyed while the stub's monitor is held, so
        // any reply the stub gives arrives after destroy.
        synchronized (stub) {
            scrolled(Fragment_Input_Message.scroll_Input_Message);
            leaving.pause().stop().destroy();
        }
        // The test has no assertion after the pause; it fails only if the late reply makes
        // something throw.
        settle(300);
    }

    @Test
    public void readingAMessageShowsItAndMarksItRead() {
        Message_List screen = messages("ali", "1234");
        LinearLayout inbox = Fragment_Input_Message.Laout_List_Input_Message;
        // Clicking a row opens a dialog with its subject, sender, date and body; a received
        // message shows the reply button.
        inbox.getChildAt(0).performClick();
        Dialog read = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("اطلاعیه شماره 12", text(read, R.id.txt_Subject_Message));
        assertEquals("پشتیبانی آی بی شاپ", text(read, R.id.txt_ender_Message));
        assertEquals("1405/04/23 10:44", text(read, R.id.txt_DateSend_Message));
        assertEquals("متن اطلاعیه شماره 12 برای سهامداران", text(read, R.id.txt_Text_Message));
        assertEquals(View.VISIBLE, read.findViewById(R.id.btn_Replay_Message).getVisibility());
        // Reading the top message turns its subject grey in the list.
        assertEquals(Color.parseColor("#999999"), ((TextView) inbox.getChildAt(0).findViewById(R.id.txt_Subject_Inbox)).getCurrentTextColor());

        // Reopening the screen loads the list again, and the message is still shown as read.
        messages("ali", "1234");
        assertEquals(Color.parseColor("#999999"), ((TextView) Fragment_Input_Message.Laout_List_Input_Message.getChildAt(0)
                .findViewById(R.id.txt_Subject_Inbox)).getCurrentTextColor());

        // The older screen object still works here because the outbox list is read from the
        // fragment's static layout.
        showOutbox(screen);
        Fragment_Out_Message.Laout_List_Out_Message.getChildAt(0).performClick();
        Dialog sent = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("مشاهده پیام ارسالی", text(sent, R.id.txtTitle_Warning));
        // A sent message opens under a different title and hides the reply button.
        assertEquals(View.GONE, sent.findViewById(R.id.btn_Replay_Message).getVisibility());
    }

    @Test
    public void sendingAMessageReachesTheReceiver() {
        Message_List screen = messages("ali", "1234");
        showOutbox(screen);
        screen.findViewById(R.id.Floatbtn_NewMessage).performClick();
        Dialog compose = ShadowDialog.getLatestDialog();
        Spinner receivers = compose.findViewById(R.id.spinner_To_Mesage);
        // The stub offers two receivers; picking the first sets Message_List.ReceiverId to "2",
        // which the test waits for before sending.
        assertEquals(2, receivers.getCount());
        receivers.setSelection(0);
        waitFor(() -> "2".equals(Message_List.ReceiverId));
        ((TextView) compose.findViewById(R.id.txt_Subject_Message)).setText("گزارش ماهانه");
        ((TextView) compose.findViewById(R.id.txt_Text_Message)).setText("لطفاً گزارش را بفرستید");
        compose.findViewById(R.id.btn_Send_Message).performClick();
        waitFor(() -> "پیام شما با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the success toast and once the dialog closes, the new message is at the top of the
        // outbox.
        assertEquals("گزارش ماهانه", row(Fragment_Out_Message.Laout_List_Out_Message, 0, R.id.txt_Subject_Out));

        // Logging in as the receiver shows the same subject at the top of that inbox, with the
        // sender's name.
        messages("sara", "abcd");
        assertEquals("گزارش ماهانه", row(Fragment_Input_Message.Laout_List_Input_Message, 0, R.id.txt_Subject_Inbox));
        assertEquals("علی رضایی", row(Fragment_Input_Message.Laout_List_Input_Message, 0, R.id.txt_Sender_Inbox));
    }

    @Test
    public void replyingToAReceivedMessageReachesItsSender() {
        messages("ali", "1234");
        // The second row is message 11.
        Fragment_Input_Message.Laout_List_Input_Message.getChildAt(1).performClick();
        Dialog read = dialogAfter(ShadowDialog.getLatestDialog());
        read.findViewById(R.id.btn_Replay_Message).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // The reply dialog's title names the sender of the message being answered.
        assertEquals("به : پشتیبانی آی بی شاپ", text(reply, R.id.txtTitle_SendMessage));
        ((TextView) reply.findViewById(R.id.txt_Text_Message)).setText("متشکرم");
        // In the reply dialog the send action uses the btn_Replay_Message id.
        reply.findViewById(R.id.btn_Replay_Message).performClick();
        waitFor(() -> "پیام شما با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));

        messages("support", "s3cret");
        LinearLayout inbox = Fragment_Input_Message.Laout_List_Input_Message;
        // The receiver sees the original subject with "Re : " in front.
        assertEquals("Re : اطلاعیه شماره 11", row(inbox, 0, R.id.txt_Subject_Inbox));
        assertEquals("علی رضایی", row(inbox, 0, R.id.txt_Sender_Inbox));
    }

    @Test
    public void shopErrorsShowInTheWarning() throws Exception {
        Message_List screen = messages("ali", "1234");
        screen.findViewById(R.id.Floatbtn_NewMessage).performClick();
        Dialog compose = ShadowDialog.getLatestDialog();
        // Sending with no receiver, subject or text is refused with a warning, and the send button
        // stays enabled for a retry.
        compose.findViewById(R.id.btn_Send_Message).performClick();
        Dialog refused = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("گیرنده، موضوع و متن پیام را وارد نمایید", text(refused, R.id.txtComment_Warning));
        assertTrue(compose.findViewById(R.id.btn_Send_Message).isEnabled());

        refused.findViewById(R.id.btnOK).performClick();
        compose.dismiss();

        // After stub.reload(), the request made by clicking a row must get the session-expired
        // warning.
        stub.reload();
        Fragment_Input_Message.Laout_List_Input_Message.getChildAt(0).performClick();
        Dialog expired = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals("نشست شما منقضی شده است، لطفاً دوباره وارد شوید", text(expired, R.id.txtComment_Warning));
    }

    @Test
    public void messageParsersKeepRowsAndReceiversInStep() {
        // One row nested three arrays deep with seven fields yields one message whose Id_MSG is
        // the last field, "9".
        List<MessageParameters> rows = JSONParser.SetMessageInputParameters("[[[\"true\",\"s\",\"subject\",\"t\",\"\",\"1\",\"9\"]]]");
        assertEquals(1, rows.size());
        assertEquals("9", rows.get(0).getId_MSG());
        assertEquals("", rows.get(0).getSeenTime());
        // A reply holding an "ex" object returns the same list instance as the call before.
        assertSame(rows, JSONParser.SetMessageInputParameters("{\"ex\":\"e\"}"));
        // A row with too few fields yields an empty list.
        assertEquals(0, JSONParser.SetMessageInputParameters("[[[\"true\",\"s\"]]]").size());

        // Receivers fill two static lists in step, titles and models at the same index, so the
        // second entry's title matches its user id "3".
        JSONParser.SetMessageReceivers("[[\"2\",\"سارا\",\"\"],[\"3\",\"پشتیبانی\",\"\"]]");
        assertEquals("پشتیبانی", JSONParser.List_TitleReceivers.get(1));
        assertEquals("3", JSONParser.List_MessageReceivers.get(1).getUserId());
    }
}
