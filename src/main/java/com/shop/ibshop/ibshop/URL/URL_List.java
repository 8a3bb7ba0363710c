package com.shop.ibshop.ibshop.URL;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Builds endpoint URLs from two bases. Login, token check, password reset and images use the fixed
 * URL_IBShop_Link. Every other endpoint is appended to the LinkURL value kept in preferences.
 */
public class URL_List {

    private Activity my_Activity;
    private String URL_LINK;

    public URL_List(Activity _Activity)
    {
        my_Activity = _Activity;
        // If LinkURL is not stored, the dynamic endpoints reduce to bare paths such as "/Products".
        SharedPreferences sp = my_Activity.getApplicationContext().getSharedPreferences("userlog",Context.MODE_PRIVATE);
        // The link is read once, here. A later change to the preference only takes effect through
        // a new URL_List.
        URL_LINK = sp.getString("LinkURL","");
        Log.d("LinkURL====", URL_LINK);
    }
    /**
     * This base ends with a slash, so paths appended to it have none. URL_LINK paths start with
     * "/", so the stored link should not end with one.
     */
    private static String URL_IBShop_Link = System.getProperty("URL_IBShop_Link", "https://store-portal.example/");
    private static String URL_sahra_soft_Link = "http://www.software-house.example/";
    private static String URL_armanib_Link = "http://www.partner-company.example/";

    public String Get_Link_WebSite_IBShop()
    {
        String Link_WebSite_IBShop = URL_IBShop_Link;
        return Link_WebSite_IBShop;
    }
    public String Get_Link_WebSite_sahra_soft()
    {
        String Link_WebSite_sahra_soft = URL_sahra_soft_Link;
        return Link_WebSite_sahra_soft;
    }
    public String Get_Link_WebSite_armanib()
    {
        String Link_WebSite_armanib = URL_armanib_Link;
        return Link_WebSite_armanib;
    }

    public String Get_URL_CheckToken()
    {
        String URL_CheckToken = URL_IBShop_Link +"api/CheckToken";
        return URL_CheckToken;
    }

    public String Get_URL_Login()
    {
        String URL_Login = URL_IBShop_Link +"api/login";
        return URL_Login;
    }

    public String Get_URL_RecoveryPass()
    {
        // Unlike the login and token paths, this one includes the "api/v1/" segment.
        String URL_Login = URL_IBShop_Link +"api/v1/ResetPassword";
        return URL_Login;
    }

    public String Get_URL_ChangePasswordRequestModel()
    {
        String URL_Login = URL_LINK +"/ChangePassword";
        return URL_Login;
    }



    public String Get_URL_Account_User_Info()
    {
        String URL_Login = URL_LINK +"/GetUserInfo";
        return URL_Login;
    }

    public String Get_URL_GetMessagesAsync()
    {
        String URL_Login = URL_LINK +"/GetMessages";
        return URL_Login;
    }

    public String Get_URL_GetMessageReceivers()
    {
        String URL_Login = URL_LINK +"/GetMessageReceivers";
        return URL_Login;
    }


    public String Get_URL_ReadMessage()
    {
        String URL_Login = URL_LINK +"/ReadMessage";
        return URL_Login;
    }

    public String Get_URL_AddMessage()
    {
        String URL_Login = URL_LINK +"/AddMessage";
        return URL_Login;
    }

    public String Get_URL_CountMessage()
    {
        String URL_Login = URL_LINK +"/GetUnreadMessageCount";
        return URL_Login;
    }


    public String Get_VerifyRevoke()
    {
        String VerifyRevoke = URL_LINK + "/VerifyRevoke";
        return VerifyRevoke;
    }

    public String Get_URL_logout_app()
    {
        String URL_logout = URL_LINK +"/logout";
        return URL_logout;
    }

    public String Get_URL_Products()
    {
        String URL_Products = URL_LINK +"/Products";
        return URL_Products;
    }
    public String Get_IMAGE_BASE_URL()
    {
        // Images resolve against the fixed base, not the stored link.
        String IMAGE_BASE_URL = URL_IBShop_Link;
        return IMAGE_BASE_URL;
    }

    public String Get_URL_Product()
    {
        String URL_Product = URL_LINK +"/Product";
        return URL_Product;
    }

    public String Get_URL_IssuanceLisenceRequest()
    {
        String URL_IssuanceLisenceRequest = URL_LINK +"/IssuanceRequest";
        return URL_IssuanceLisenceRequest;
    }

    public String Get_URL_verifyRevoket()
    {
        String URL_verifyRevoke = URL_LINK +"/RevokeLisenceRequest";
        return URL_verifyRevoke;
    }

    public String Get_URL__Darais()
    {
        String URL_Darais =  URL_LINK +"/RayanLisences";

        return URL_Darais;
    }
    public String Get_URL_RayanStatementReport()
    {
        String URL_RayanStatementReport =  URL_LINK +"/RayanStatementReport";

        return URL_RayanStatementReport;
    }

    public String Get_URL_RequestReports()
    {
        String URL_RequestReports =  URL_LINK +"/requestreports";

        return URL_RequestReports;
    }

    public String Get_URL_PaymentReports()
    {
        String URL_PaymentReports =  URL_LINK+ "/paymentreports";

        return URL_PaymentReports;
    }


    public String Get_URL_RayanOrderReport()
    {
        String URL_RayanOrderReport =  URL_LINK +"/RayanOrderReport";

        return URL_RayanOrderReport;
    }

    public String Get_URL_AboutMe()
    {
        String URL_AboutMe =  URL_LINK + "/aboutus";

        return URL_AboutMe;
    }

    public String Get_URL_ContactUs()
    {
        String URL_ContactUs =  URL_LINK +"/contactus";

        return URL_ContactUs;
    }
}
