package com.shop.ibshop.ibshop.Model;

/**
 * One entry of the new-message receiver list: the user id sent as ReceiverId and the title shown
 * in the spinner.
 */
public class MessageReceivers {

    String UserId;
    String Title;
    String Ex;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setEx(String ex) {
        Ex = ex;
    }
}
