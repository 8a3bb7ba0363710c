package com.shop.ibshop.ibshop.Model;

/**
 * Result of a login reply. ActiveLogin tells whether the reply was an accepted login, and
 * LinkActive_Verjhon whether it was read as one; LinkNewVerjhonForDownlad holds the update link,
 * "" when none is offered.
 */
public class LoginModel {

    public boolean ActiveLogin;
    public boolean LinkActive_Verjhon;
    public String LinkNewVerjhonForDownlad = "";

    private String ex_Message;
    private String Token;
    private String UserId;
    private String Name;
    private String Roles;
    private boolean CurrectUser;
    private String ServiceURL;

    public String get_ex_Message() {
        return ex_Message;
    }

    public void set_ex_Message(String ex_Message) {
        this.ex_Message = ex_Message;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRoles(String roles) {
        Roles = roles;
    }

    public void setCurrectUser(boolean currectUser) {
        CurrectUser = currectUser;
    }

    public String getServiceURL() {
        return ServiceURL;
    }

    public void setServiceURL(String serviceURL) {
        ServiceURL = serviceURL;
    }
}
