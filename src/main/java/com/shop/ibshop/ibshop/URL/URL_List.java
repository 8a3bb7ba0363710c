/*
 * Builds the endpoint URLs the app calls, from two bases. A static site link, taken from the
 * system property "URL_IBShop_Link" or a built-in default, backs token check, login, password
 * reset and image loading. Every other endpoint appends a path to URL_LINK, which the constructor
 * reads from the "userlog" preferences.
 */
package com.shop.ibshop.ibshop.URL;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class URL_List {

    private Activity my_Activity;
    private String URL_LINK;

    public URL_List(Activity _Activity)
    {
        my_Activity = _Activity;
        // If LinkURL is not stored, the dynamic endpoints reduce to bare paths such as "/Products".
        SharedPreferences sp = my_Activity.getApplicationContext().getSharedPreferences("userlog",Context.MODE_PRIVATE);
        // Read once here, so a "LinkURL" saved after construction is not seen by this instance;
        // build a new URL_List after storing it.
        URL_LINK = sp.getString("LinkURL","");
        Log.d("LinkURL====", URL_LINK);
    }
    /**
     * Static, so the system property is read once when the class loads. The trailing slash lets
     * paths like "api/login" be appended with no separator.
     */
    private static String URL_IBShop_Link = System.getProperty("URL_IBShop_Link", "https://store-portal.example/");
    private static String URL_sahra_soft_Link = "http://www.software-house.example/";
    private static String URL_armanib_Link = "http://www.partner-company.example/";

    public String Get_Link_WebSite_IBShop()
    {
        return URL_IBShop_Link;
    }
    public String Get_Link_WebSite_sahra_soft()
    {
        return URL_sahra_soft_Link;
    }
    public String Get_Link_WebSite_armanib()
    {
        return URL_armanib_Link;
    }

    /**
     * These endpoints use only the static link, so they work before any LinkURL has been stored.
     * With the default base, this returns that base plus "api/CheckToken".
     */
    public String Get_URL_CheckToken()
    {
        return URL_IBShop_Link +"api/CheckToken";
    }

    public String Get_URL_Login()
    {
        return URL_IBShop_Link +"api/login";
    }

    public String Get_URL_RecoveryPass()
    {
        return URL_IBShop_Link +"api/v1/ResetPassword";
    }

    /**
     * Dynamic paths begin with "/", so a stored LinkURL ending in "/" would produce
     * "//ChangePassword".
     */
    public String Get_URL_ChangePasswordRequestModel()
    {
        return URL_LINK +"/ChangePassword";
    }



    public String Get_URL_Account_User_Info()
    {
        return URL_LINK +"/GetUserInfo";
    }

    public String Get_URL_GetMessagesAsync()
    {
        return URL_LINK +"/GetMessages";
    }

    public String Get_URL_GetMessageReceivers()
    {
        return URL_LINK +"/GetMessageReceivers";
    }


    public String Get_URL_ReadMessage()
    {
        return URL_LINK +"/ReadMessage";
    }

    public String Get_URL_AddMessage()
    {
        return URL_LINK +"/AddMessage";
    }

    public String Get_URL_CountMessage()
    {
        return URL_LINK +"/GetUnreadMessageCount";
    }


    public String Get_VerifyRevoke()
    {
        return URL_LINK + "/VerifyRevoke";
    }

    public String Get_URL_logout_app()
    {
        return URL_LINK +"/logout";
    }

    public String Get_URL_Products()
    {
        return URL_LINK +"/Products";
    }
    /**
     * Image paths resolve against the static site link, not against LinkURL.
     */
    public String Get_IMAGE_BASE_URL()
    {
        return URL_IBShop_Link;
    }

    public String Get_URL_Product()
    {
        return URL_LINK +"/Product";
    }

    public String Get_URL_IssuanceLisenceRequest()
    {
        return URL_LINK +"/IssuanceRequest";
    }

    public String Get_URL_verifyRevoket()
    {
        return URL_LINK +"/RevokeLisenceRequest";
    }

    public String Get_URL__Darais()
    {
        return URL_LINK +"/RayanLisences";
    }
    public String Get_URL_RayanStatementReport()
    {
        return URL_LINK +"/RayanStatementReport";
    }

    public String Get_URL_RequestReports()
    {
        return URL_LINK +"/requestreports";
    }

    public String Get_URL_PaymentReports()
    {
        return URL_LINK+ "/paymentreports";
    }


    public String Get_URL_RayanOrderReport()
    {
        return URL_LINK +"/RayanOrderReport";
    }

    public String Get_URL_AboutMe()
    {
        return URL_LINK + "/aboutus";
    }

    public String Get_URL_ContactUs()
    {
        return URL_LINK +"/contactus";
    }
}
