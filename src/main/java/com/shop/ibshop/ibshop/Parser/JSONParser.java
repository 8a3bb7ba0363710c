/*
 * Converts JSON text returned by the server into the app's model objects: login results, password
 * and token responses, message lists, product lists and details, statements, request and order
 * reports, about and contact pages, and issuance and cancellation results. Most parsers first peek
 * at the top-level value with JSONTokener. A JSONObject is handled as a rejection or no-data
 * reply, usually giving null or a model carrying the "ex" message, while a JSONArray is read by
 * fixed positions. The message parsers also store their lists in public static fields, so the list
 * they return is shared and is replaced on the next call. Most JSON failures are caught, their
 * stack traces printed, and turned into a null result.
 */
package com.shop.ibshop.ibshop.Parser;

import android.util.Log;

import com.shop.ibshop.ibshop.Model.AboutMeModel;
import com.shop.ibshop.ibshop.Model.AcountBankUser;
import com.shop.ibshop.ibshop.Model.AcountUserInfo;
import com.shop.ibshop.ibshop.Model.CheckTokenModle;
import com.shop.ibshop.ibshop.Model.ContactusModel;
import com.shop.ibshop.ibshop.Model.EbtalModel;
import com.shop.ibshop.ibshop.Model.LoginModel;
import com.shop.ibshop.ibshop.Model.MessageParameters;
import com.shop.ibshop.ibshop.Model.MessageReceivers;
import com.shop.ibshop.ibshop.Model.Product_detail_Items;
import com.shop.ibshop.ibshop.Model.ProductsModel;
import com.shop.ibshop.ibshop.Model.RayanLisenceModel;
import com.shop.ibshop.ibshop.Model.RayanStatementModel;
import com.shop.ibshop.ibshop.Model.ReportSefareshatModel;
import com.shop.ibshop.ibshop.Model.RequestReportsList;
import com.shop.ibshop.ibshop.Model.RequestVarizsList;
import com.shop.ibshop.ibshop.Model.Result_EbtalModel;
import com.shop.ibshop.ibshop.Model.SodorModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All members are static, so no instance is needed; apart from the message lists below, each
 * parser works only from its argument.
 */
public class JSONParser {

    /**
     * Replaced with a new list by each SetMessageInputParameters call. If the JSON fails before
     * that point, the list from an earlier call (or null) stays in place and is returned again.
     */
    public static List<MessageParameters> List_MSG_Input;
    /**
     * Filled by SetMessageReceivers together with List_TitleReceivers.
     */
    public static List<MessageReceivers> List_MessageReceivers;

    /**
     * Holds the receiver titles in the same order as List_MessageReceivers, so index i of both
     * lists refers to the same receiver; the two lists grow in lockstep within each loop pass.
     */
    public static List<String> List_TitleReceivers;
    /**
     * Replaced by each SetMessageOutParameters call and returned from it, so callers share this
     * list.
     */
    public static List<MessageParameters> List_MSG_Out;
    public static AcountUserInfo obj_AcountUserInfo;

    public static List<AcountBankUser> obj_AcountBankUser;

 //***Start***Parser Login******************************************************************
 public static LoginModel loginJsonParser(String content) {
     // The result is null only when the fallback in the inner catch also fails; otherwise
     // ActiveLogin tells the caller whether the array form (a successful login) was read. A scalar
     // top-level value matches neither branch and returns a model with ActiveLogin false and the
     // other fields left unset.
     LoginModel loginInfo;
     try {
         loginInfo = null;
         try {
             Log.d("content", content);
             loginInfo = new LoginModel();
             loginInfo.ActiveLogin = false;
             // nextValue reads just the first JSON value and returns its type, which picks the
             // branch below; empty or malformed text throws here and goes to the inner catch.
             Object json = new JSONTokener(content).nextValue();
             if (json instanceof JSONObject) {
                 Log.d("Json", "Object");
                 // Object form, a refused login: both "ex" and "updateUrl" are required. If either
                 // is missing, the inner catch runs and reads only "ex".
                 JSONObject obj_json = new JSONObject(content);
                 loginInfo.set_ex_Message(obj_json.getString("ex"));
                 loginInfo.LinkNewVerjhonForDownlad = obj_json.getString("updateUrl");
                 loginInfo.LinkActive_Verjhon = false;
                 loginInfo.setCurrectUser(false);
                 loginInfo.ActiveLogin = false;
             } else if (json instanceof JSONArray) {
                 Log.d("Json", "Array");
                 // Array form, read by position: 0 token, 1 user id, 2 name, 3 roles, 5 the
                 // boolean for setCurrectUser, and 6 a nested array; index 4 is not read.
                 JSONArray obj_array = new JSONArray(content);
                 loginInfo.ActiveLogin = true;
                 loginInfo.setToken(obj_array.get(0).toString());
                 loginInfo.setUserId(obj_array.get(1).toString());
                 loginInfo.setName(obj_array.get(2).toString());
                 loginInfo.setRoles(obj_array.get(3).toString());
                 // Boolean.parseBoolean yields true only for the text "true" in any letter case;
                 // "1", "yes" or JSON null all give false.
                 loginInfo.setCurrectUser(Boolean.parseBoolean(obj_array.get(5).toString()));
                 // Re-parsing element 6 through toString works whether the server sends a real
                 // nested array or a string holding array JSON. Its index 1 is the service URL and
                 // its index 5 the download link.
                 JSONArray ob_array_sub = new JSONArray(obj_array.get(6).toString());
                 Log.d("setServiceURL", ob_array_sub.get(1).toString());
                 loginInfo.setServiceURL(ob_array_sub.get(1).toString());
                 loginInfo.LinkNewVerjhonForDownlad = ob_array_sub.get(5).toString();
                 loginInfo.LinkActive_Verjhon = true;
             }
         } catch (JSONException e) {
             e.printStackTrace();
             // Starts over with a fresh model, so any array fields already set are dropped. The
             // content is then re-read as an object with "ex". If it is not an object or has no
             // "ex", the exception thrown here reaches the outer catch and the method returns
             // null. For example, empty text fails at nextValue, then again here, and so returns
             // null.
             loginInfo = new LoginModel();
             loginInfo.ActiveLogin = false;
             JSONObject obj_json = new JSONObject(content);
             loginInfo.set_ex_Message(obj_json.getString("ex"));
             loginInfo.LinkNewVerjhonForDownlad = "";
             loginInfo.LinkActive_Verjhon = false;
         }
     } catch (JSONException e) {
         e.printStackTrace();
         loginInfo = null;
     }
     return loginInfo;
 }
 //***End***Parser Login******************************************************************

 //***Start***Parser ResetPassword******************************************************************
 public static String ResetPassword(String Content) {
     // Packs the outcome into the first character: "1" followed by Message on success, or "0"
     // followed by ex. For example {"Message":"sent"} gives "1sent" and {"ex":"bad"} gives "0bad".
     // The result is null when Content is not a JSON object or carries neither key.
     String Address = null;
     try {
         CheckTokenModle CTokne = new CheckTokenModle();
         JSONObject objResetPassword = new JSONObject(Content);
         try {
             // "Message" is tried first, so a reply that has both keys is always reported as a
             // success.
             Address = "1" + objResetPassword.getString("Message");
         } catch (JSONException e) {
             e.printStackTrace();
             // Runs only when "Message" is absent. If "ex" is missing too, the exception here goes
             // to the outer catch and Address stays null.
             Address = "0" + objResetPassword.getString("ex");
         }
     } catch (JSONException e) {
         e.printStackTrace();
     }
     return Address;
 }
 //***End***Parser ResetPassword******************************************************************

 //***Start***Parser ChangePassUser******************************************************************
 public static String ChangePassUser(String Content) {
     // Uses the same "1"/"0" prefix convention and the same key order as ResetPassword, so callers
     // can split the status from the text in the same way.
     String Address = null;

     try {
         CheckTokenModle CTokne = new CheckTokenModle();
         JSONObject objResetPassword = new JSONObject(Content);
         try {
             Address = "1" + objResetPassword.getString("Message");
         } catch (JSONException e) {
             e.printStackTrace();
             Address = "0" + objResetPassword.getString("ex");
         }

     } catch (JSONException e) {
         e.printStackTrace();
     }
     return Address;
 }
 //***End***Parser ChangePassUser******************************************************************

 //***Start***Parser CheckToken******************************************************************
 public static CheckTokenModle CheckToken(String Content) {
     // Status, Token and Ex are all read from one object, in that order. Because Ex comes last, a
     // reply such as {"Status":"ok","Token":"t"} sets two fields, fails on Ex, fails again on Ex
     // in the inner catch, and ends up returning null. A reply missing Status or Token but
     // carrying Ex returns a model with only Ex, plus whatever was set before the failure.
     CheckTokenModle CTokne = null;

     try {
         CTokne = new CheckTokenModle();
         JSONObject objLogin = new JSONObject(Content);

         try {
             CTokne.Status = objLogin.getString("Status");
             CTokne.Token = objLogin.getString("Token");
             CTokne.Ex = objLogin.getString("Ex");
         } catch (JSONException e) {
             e.printStackTrace();
             CTokne.Ex = objLogin.getString("Ex");
         }

     } catch (JSONException e) {
         e.printStackTrace();
         // Any parse failure, including a non-object reply or a missing Ex, is reported as null
         // rather than as a partly filled model.
         CTokne = null;
     }
     return CTokne;
 }
 //***End***Parser CheckToken******************************************************************

    public static List<MessageParameters> SetMessageInputParameters(String Content) {
        // Expects a top-level array whose element 0 is the list of message rows; any further
        // elements are ignored. Each row needs seven positions, in the order given by the comment
        // below. A malformed row stops the loop, and the static list keeps the rows parsed before
        // it.
        try {
            //وضعیت تراکنش	کد باربری	عنوان پیام	زمان پیام	 زمان دیدن	  کد کاربری مخاطب	 شناسه پیام
            JSONArray jsonItem = new JSONArray(Content);
            // getJSONArray requires element 0 to be an actual array; a string holding array JSON
            // throws here, unlike the toString re-parsing used by the other parsers.
            JSONArray obj_Json_01 = jsonItem.getJSONArray(0);
            List_MSG_Input = new ArrayList<>();

            for (int i = 0; i < obj_Json_01.length(); i++) {
                MessageParameters msgParam = new MessageParameters();
                JSONArray obj_OneItem_Message = obj_Json_01.getJSONArray(i);
                msgParam.setType_MSG(obj_OneItem_Message.getString(0));
                // The inbox rows carry no value for these fields, so they are set to empty strings
                // rather than left unset.
                msgParam.setCodeMeli("");
                msgParam.setSender_MSG(obj_OneItem_Message.getString(1));
                msgParam.setSubject_MSG(obj_OneItem_Message.getString(2));
                msgParam.setDateTime_MSG(obj_OneItem_Message.getString(3));

                msgParam.setSeenTime(obj_OneItem_Message.getString(4));
                msgParam.setReciverID(obj_OneItem_Message.getString(5));
                msgParam.setId_MSG(obj_OneItem_Message.getString(6));

                msgParam.setText_MSG("");

                List_MSG_Input.add(msgParam);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return List_MSG_Input;
    }

    public static List<MessageReceivers> SetMessageReceivers(String Content) {
        // Reads a top-level array of rows [userId, title, ex]. Both static lists are recreated
        // before the loop, so a failure in row k leaves both lists holding rows 0 to k-1.
        try {
            JSONArray jsonItem = new JSONArray(Content);
            List_MessageReceivers = new ArrayList<>();
            List_TitleReceivers = new ArrayList<>();
            for (int i = 0; i < jsonItem.length(); i++) {
                MessageReceivers msgReceiversParam = new MessageReceivers();
                JSONArray obj_OneItem_Message = jsonItem.getJSONArray(i);
                msgReceiversParam.setUserId(obj_OneItem_Message.getString(0));
                msgReceiversParam.setTitle(obj_OneItem_Message.getString(1));
                msgReceiversParam.setEx(obj_OneItem_Message.getString(2));

                Log.e("setTitle", msgReceiversParam.getTitle());
                // Index 1 was already read successfully just above, so this call cannot throw, and
                // the two lists keep equal sizes.
                List_TitleReceivers.add(obj_OneItem_Message.getString(1));
                List_MessageReceivers.add(msgReceiversParam);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return List_MessageReceivers;
    }

    public static List<MessageParameters> SetMessageOutParameters(String Content) {
        // Reads a top-level array of six-position rows, all kept as strings. A bad row ends the
        // loop, leaving the earlier rows in List_MSG_Out.
        try {
            JSONArray jsonItem = new JSONArray(Content);
            List_MSG_Out = new ArrayList<>();

            for (int i = 0; i < jsonItem.length(); i++) {
                MessageParameters msgParam = new MessageParameters();
                // Re-parsing each element through toString accepts a nested array or a string
                // holding array JSON.
                JSONArray obj_OneItem_Message = new JSONArray(jsonItem.get(i).toString());
                msgParam.setType_MSG(obj_OneItem_Message.getString(0));   //وضعیت================================
                msgParam.setCodeMeli(obj_OneItem_Message.getString(1));   //کد ========================================
                msgParam.setSender_MSG(obj_OneItem_Message.getString(2));   //عنوان================================
                msgParam.setSubject_MSG(obj_OneItem_Message.getString(3));   //نام مخاطب================================
                msgParam.setDateTime_MSG(obj_OneItem_Message.getString(4));   //زمان================================

                msgParam.setText_MSG(obj_OneItem_Message.getString(5));   //متن================================

                List_MSG_Out.add(msgParam);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return List_MSG_Out;
    }

    //***Start***Parser getProductList******************************************************************
    public static List<ProductsModel> productJsonParser(String contentList) {
        // Returns null for an object reply or any JSONException, an empty list for [], and
        // otherwise one model per row of six positions. Integer.parseInt and Long.parseLong throw
        // NumberFormatException, which neither catch handles, so a non-numeric id or price reaches
        // the caller. A value like "12.5" for the id fails in the same way.
        JSONArray obj_array_sub;
        List<ProductsModel> prdLst = null;
        ProductsModel prdMdl;
        try {
            prdLst = new ArrayList<>();
            JSONArray json_array;
            Object json = new JSONTokener(contentList).nextValue();
            try {
                if (json instanceof JSONObject) {
                    Log.d("Json", "Object");
                    JSONObject obj_json = new JSONObject(contentList);
                    // An object reply means no product list, so null replaces the empty list
                    // created above.
                    prdLst = null;
                } else if (json instanceof JSONArray) {
                    json_array = new JSONArray(contentList);
                    for (int i = 0; i < json_array.length(); i++) {
                        obj_array_sub = new JSONArray(json_array.get(i).toString());
                        prdMdl = new ProductsModel();
                        prdMdl.setGroupName(obj_array_sub.get(0).toString());
                        prdMdl.setId(Integer.parseInt(obj_array_sub.get(1).toString()));//IDProduct

                        prdMdl.setTitle(obj_array_sub.get(2).toString());
                        prdMdl.setBuyPrice(Long.parseLong(obj_array_sub.get(3).toString()));
                        prdMdl.setSmallImageUrl(obj_array_sub.get(4).toString());
                        // Only the text "true" (any letter case) marks a product active; every
                        // other value gives false.
                        prdMdl.setIsActive(Boolean.parseBoolean(obj_array_sub.get(5).toString()));
                        prdLst.add(prdMdl);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                prdLst = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            prdLst = null;
        }
        return prdLst;
    }
    //***End***Parser getProductList******************************************************************

    //***Start***Parser product_detail_Items******************************************************************
    public static Product_detail_Items productd_detail_Items(String contentList) {
        // Reads one flat array describing a single product. Indices 24 and 28 are skipped and the
        // rest map as the trailing comments show. An object reply or any JSONException gives null.
        // The numeric fields are converted with parseInt, parseLong and Double.valueOf, whose
        // NumberFormatException is not caught here.
        JSONArray json_array;
        Product_detail_Items pdMdl = null;
        try {
            pdMdl = new Product_detail_Items();
            Object json = new JSONTokener(contentList).nextValue();
            try {
                if (json instanceof JSONObject) {
                    Log.d("Json", "Object");
                    JSONObject obj_json = new JSONObject(contentList);
                    pdMdl = null;
                } else if (json instanceof JSONArray) {
                    json_array = new JSONArray(contentList);
                    pdMdl.setId(Integer.parseInt(json_array.get(0).toString()));//ID
                    pdMdl.setName(json_array.get(1).toString());//Name
                    // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case;
                    // any other value throws JSONException and the method returns null.
                    pdMdl.setActive(json_array.getBoolean(2));//Active
                    pdMdl.setSmallImageUrl(json_array.get(3).toString());//Image Url
                    pdMdl.setDescription(json_array.get(4).toString());//Description
                    pdMdl.setnAVSub(Integer.parseInt(json_array.get(5).toString()));//nAVSub
                    pdMdl.setnAVStat(Integer.parseInt(json_array.get(6).toString()));//nAVStat

                    pdMdl.setSubmissionDate(json_array.get(7).toString());//submissionDate
                    pdMdl.setLastUpdateDate(json_array.get(8).toString());//lastUpdateDate
                    pdMdl.setManager(json_array.get(9).toString());//manager

                    pdMdl.setInvestmentManager(json_array.get(10).toString());//InvestmentManager
                    pdMdl.setGuarantor(json_array.get(11).toString());//guarantor
                    pdMdl.setProfitGuarantor(json_array.get(12).toString());//ProfitGuarantor
                    pdMdl.setRegistrationManager(json_array.get(13).toString());//registrationManager
                    pdMdl.setInitiationDate(json_array.get(14).toString());//InitiationDate
                    pdMdl.setAuditor(json_array.get(15).toString());//auditor
                    pdMdl.setNetAsset(Long.parseLong(json_array.get(16).toString()));//NetAsset
                    pdMdl.setDay30Return(Double.valueOf(json_array.get(17).toString()));//Day30Return
                    pdMdl.setDay90Return(Double.valueOf(json_array.get(18).toString()));//Day90Return
                    pdMdl.setDay180Return(Double.valueOf(json_array.get(19).toString()));//Day180Return
                    pdMdl.setDay365Return(Double.valueOf(json_array.get(20).toString()));//Day365Return
                    pdMdl.setDayFirstReturn(Double.valueOf(json_array.get(21).toString()));//DayFirstReturn
                    pdMdl.setPaymentBankAccountId(json_array.get(22).toString());//PaymentBankAccountId
                    pdMdl.setMerchantId(json_array.get(23).toString());//MerchantId
                    // Index 24 is passed over, so the element order the server sends must stay
                    // aligned with these fixed positions.
                    pdMdl.setIssuanceNAVFactor(Double.valueOf(json_array.get(25).toString()));//IssuanceNAVFactor
                    pdMdl.setCriteriaLink(json_array.get(26).toString());//criteriaLink
                    pdMdl.setSendRequestMaxDailyTime(json_array.get(27).toString());//SendRequestMaxDailyTime
                    pdMdl.setGroupName(json_array.get(29).toString());//Id Group
                    pdMdl.setIssuanceNAV(Integer.parseInt(json_array.get(30).toString()));//issuanceNAV
                    pdMdl.setIsWorkingDay(Boolean.parseBoolean(json_array.get(31).toString()));//IsWorkingDay
                    pdMdl.setPayments(json_array.get(32).toString());//Payments
                    Log.e("json_array.length()", "" + json_array.length());
                    // a 34-element array carries no issuance/revocation limits
                    if (json_array.length() == 34) {

                        // Only the minimum unit count gets a value, 1; the other limits and
                        // DeActiveMessage keep whatever the model starts with.
                        pdMdl.setisuanceMinCountUnit(1);
                    } else {
                        // getInt converts numeric text or truncates decimals through org.json's
                        // number coercion; a non-numeric element throws JSONException and the
                        // method returns null.
                        pdMdl.setisuanceMinCountUnit(json_array.getInt(34));
                        pdMdl.setIsuanceMinAmount(json_array.getInt(35));
                        pdMdl.setIsuanceMaxCountUnit(json_array.getInt(36));
                        pdMdl.setIsuanceMaxAmount(json_array.getInt(37));
                        pdMdl.setRevocMinCountUnit(json_array.getInt(38));
                        pdMdl.setRevocMinAmount(json_array.getInt(39));
                        pdMdl.setRevocMaxCountUnit(json_array.getInt(40));
                        pdMdl.setRevocMaxAmount(json_array.getInt(41));
                        pdMdl.setDeActiveMessage(json_array.getString(42));
                        pdMdl.setFlag_IsFull(json_array.getBoolean(43));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pdMdl = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pdMdl = null;
        }
        return pdMdl;
    }
    //***End***Parser product_detail_Items******************************************************************

    //***Start***Parser rayanLisenceJsonParser******************************************************************
    public static List<RayanLisenceModel> rayanLisenceJsonParser(String contentList) {
        // Reads a top-level array of eight-position rows. Every value is kept as a string, so
        // numeric fields such as the unit count or revoke price cannot cause a number-format
        // failure here. An object reply or a malformed row gives null, and [] gives an empty list.
        JSONArray obj_array_sub;
        List<RayanLisenceModel> rayanLsList = null;
        RayanLisenceModel rayanLsMdl;
        try {
            rayanLsList = new ArrayList<>();
            JSONArray json_array;
            Object json = new JSONTokener(contentList).nextValue();
            try {
                if (json instanceof JSONObject) {
                    Log.d("Json", "Object");
                    JSONObject obj_json = new JSONObject(contentList);
                    rayanLsList = null;
                } else if (json instanceof JSONArray) {
                    json_array = new JSONArray(contentList);
                    for (int i = 0; i < json_array.length(); i++) {
                        obj_array_sub = new JSONArray(json_array.get(i).toString());
                        rayanLsMdl = new RayanLisenceModel();
                        rayanLsMdl.setLicenseNumber(obj_array_sub.get(0).toString());
                        rayanLsMdl.setUnit(obj_array_sub.get(1).toString());
                        rayanLsMdl.setDate(obj_array_sub.get(2).toString());
                        rayanLsMdl.setType(obj_array_sub.get(3).toString());
                        rayanLsMdl.setFundId(obj_array_sub.get(4).toString());
                        rayanLsMdl.setFundName(obj_array_sub.get(5).toString());
                        rayanLsMdl.setRevokePrice(obj_array_sub.get(6).toString());
                        rayanLsMdl.setSmallImageUrl(obj_array_sub.get(7).toString());
                        rayanLsList.add(rayanLsMdl);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                rayanLsList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rayanLsList = null;
        }
        return rayanLsList;
    }
    //***End***Parser rayanLisenceJsonParser******************************************************************

    //***Start***Parser rayanStatementReport******************************************************************
    public static List<RayanStatementModel> rayanStatementReport(String contentList) {
        // The rows sit one level down: element 0 of the top-level array holds the list, and each
        // row has six positions. An object reply or a JSONException gives null, and the debit and
        // credit amounts stay unformatted strings.
        JSONArray finReportList_Json, obj_array_sub;
        List<RayanStatementModel> finReportList = null;
        RayanStatementModel finRepMdlItem;
        try {
            finReportList = new ArrayList<>();
            JSONArray json_array;
            Object json = new JSONTokener(contentList).nextValue();
            try {
                if (json instanceof JSONObject) {
                    Log.d("Json", "Object");
                    JSONObject obj_json = new JSONObject(contentList);
                    finReportList = null;
                } else if (json instanceof JSONArray) {
                    json_array = new JSONArray(contentList);
                    // getJSONArray(0) requires element 0 to be a real array; converting it to text
                    // and parsing it again yields a separate copy to iterate.
                    finReportList_Json = new JSONArray(json_array.getJSONArray(0).toString());
                    for (int i = 0; i < finReportList_Json.length(); i++) {
                        obj_array_sub = new JSONArray(finReportList_Json.get(i).toString());
                        finRepMdlItem = new RayanStatementModel();
                        finRepMdlItem.setTransactionDate(obj_array_sub.get(0).toString());
                        finRepMdlItem.setTransactionType(obj_array_sub.get(1).toString());
                        finRepMdlItem.setComments(obj_array_sub.get(2).toString());
                        finRepMdlItem.setDebitAmount(obj_array_sub.get(3).toString());

                        finRepMdlItem.setCreditAmount(obj_array_sub.get(4).toString());
                        finRepMdlItem.setBranchName(obj_array_sub.get(5).toString());
                        finReportList.add(finRepMdlItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finReportList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finReportList = null;
        }
        return finReportList;
    }
    //***End***Parser rayanStatementReport******************************************************************

    //***Start***Parser requestreportslist******************************************************************
    public static List<RequestReportsList> requestreportslist(String contentList) {
        // Element 0 of the top-level array holds the rows, each with twelve positions. UserId and
        // UserName are not in the row and are filled with empty strings. Any JSONException,
        // including a row shorter than twelve, gives null rather than a partial list.
        JSONArray json_array, obj_array_sub, finReportList_Json;
        List<RequestReportsList> finReportList = null;
        RequestReportsList finRequest;
        try {
            finReportList = new ArrayList<>();

            Object json = new JSONTokener(contentList).nextValue();
            try {
                if (json instanceof JSONObject) {
                    Log.d("Json", "Object");
                    JSONObject obj_json = new JSONObject(contentList);
                    finReportList = null;
                } else if (json instanceof JSONArray) {
                    json_array = new JSONArray(contentList);
                    finReportList_Json = new JSONArray(json_array.getJSONArray(0).toString());
                    for (int i = 0; i < finReportList_Json.length(); i++) {
                        obj_array_sub = new JSONArray(finReportList_Json.get(i).toString());
                        finRequest = new RequestReportsList();
                        finRequest.RequestId = obj_array_sub.get(0).toString();
                        finRequest.PaymentId = obj_array_sub.get(1).toString();
                        finRequest.FundName = obj_array_sub.get(2).toString();
                        finRequest.UserId = "";
                        // In these rows index 3 is the creation date and index 2 the fund name,
                        // the reverse of the requestvarizsList rows.
                        finRequest.CreateDate = obj_array_sub.get(3).toString();
                        finRequest.UserName = "";
                        finRequest.SendDate = obj_array_sub.get(4).toString();
                        finRequest.ReceiptNumber = obj_array_sub.get(5).toString();
                        finRequest.UnitPrice = obj_array_sub.get(6).toString();
                        finRequest.UnitCount = obj_array_sub.get(7).toString();
                        finRequest.RayanId = obj_array_sub.get(8).toString();
                        finRequest.Error = obj_array_sub.get(9).toString();
                        finRequest.Type = obj_array_sub.get(10).toString();
                        finRequest.BankPort = obj_array_sub.getString(11);
                        finReportList.add(finRequest);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finReportList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finReportList = null;
        }
        return finReportList;
    }
    //***End***Parser requestreportslist******************************************************************

    //***Start***Parser requestvarizsList******************************************************************
    public static List<RequestVarizsList> requestvarizsList(String contentList) {
        // Element 0 of the top-level array holds the rows, each with nine positions. Index 2 is
        // the creation date and index 3 the fund name, the reverse of requestreportslist. An
        // object reply or a JSONException gives null, and an empty inner array gives an empty
        // list.
        JSONArray json_array, obj_array_sub, finReportList_Json;
        List<RequestVarizsList> finReportList = null;
        RequestVarizsList varizlist;
        try {
            finReportList = new ArrayList<>();

            Object json = new JSONTokener(contentList).nextValue();
            try {
                if (json instanceof JSONObject) {
                    Log.d("Json", "Object");
                    JSONObject obj_json = new JSONObject(contentList);
                    finReportList = null;
                } else if (json instanceof JSONArray) {
                    json_array = new JSONArray(contentList);
                    finReportList_Json = new JSONArray(json_array.getJSONArray(0).toString());
                    for (int i = 0; i < finReportList_Json.length(); i++) {
                        obj_array_sub = new JSONArray(finReportList_Json.get(i).toString());
                        varizlist = new RequestVarizsList();
                        varizlist.RequestId = obj_array_sub.get(0).toString();
                        varizlist.PaymentId = obj_array_sub.get(1).toString();
                        varizlist.RequestId = obj_array_sub.get(0).toString();
                        varizlist.CreateDate = obj_array_sub.get(2).toString();
                        // The payment rows carry no user name, so it is set to an empty string.
                        varizlist.UserName = "";
                        varizlist.FundName = obj_array_sub.get(3).toString();
                        varizlist.ReceiptNumber = obj_array_sub.get(4).toString();
                        varizlist.UnitPrice = obj_array_sub.get(5).toString();
                        varizlist.UnitCount = obj_array_sub.get(6).toString();
                        varizlist.ResultCode = obj_array_sub.get(7).toString();
                        varizlist.Amount = obj_array_sub.get(8).toString();
                        finReportList.add(varizlist);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finReportList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finReportList = null;
        }
        return finReportList;
    }
    //***End***Parser requestvarizsList******************************************************************

    //***Start***Parser ReportSefareshat_Fun******************************************************************
    public static List<ReportSefareshatModel> ReportSefareshat_Fun(String contentList) {
        // Element 0 of the top-level array holds the order rows, each with nine positions, all
        // kept as strings. An object reply or any JSONException gives null.
        JSONArray contentlistArray_First, contentlistArray;
        List<ReportSefareshatModel> ReportSefareshat = null;
        ReportSefareshatModel reportsefareshat_mdl;
        try {
            ReportSefareshat = new ArrayList<>();
            Object json = new JSONTokener(contentList).nextValue();
            try {
                if (json instanceof JSONObject) {
                    Log.d("Json", "Object");
                    JSONObject obj_json = new JSONObject(contentList);
                    ReportSefareshat = null;
                } else if (json instanceof JSONArray) {
                    contentlistArray_First = new JSONArray(contentList);
                    contentlistArray = new JSONArray(contentlistArray_First.getJSONArray(0).toString());
                    for (int i = 0; i < contentlistArray.length(); i++) {
                        // Reuses contentlistArray_First for each row; the outer array is no longer
                        // needed once contentlistArray has been taken from it.
                        contentlistArray_First = new JSONArray(contentlistArray.get(i).toString());
                        reportsefareshat_mdl = new ReportSefareshatModel();
                        reportsefareshat_mdl.fundUnit = contentlistArray_First.get(0).toString();
                        reportsefareshat_mdl.orderDate = contentlistArray_First.get(1).toString();
                        reportsefareshat_mdl.creationDate = contentlistArray_First.get(2).toString();
                        reportsefareshat_mdl.creationTime = contentlistArray_First.get(3).toString();
                        reportsefareshat_mdl.modificationDate = contentlistArray_First.get(4).toString();
                        reportsefareshat_mdl.modificationTime = contentlistArray_First.get(5).toString();
                        reportsefareshat_mdl.fundOrderNumber = contentlistArray_First.get(6).toString();
                        reportsefareshat_mdl.orderTypeName = contentlistArray_First.get(7).toString();
                        reportsefareshat_mdl.foStatusName = contentlistArray_First.get(8).toString();
                        ReportSefareshat.add(reportsefareshat_mdl);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ReportSefareshat = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ReportSefareshat = null;
        }
        return ReportSefareshat;
    }
    //***End***Parser ReportSefareshat_Fun******************************************************************

    //***Start***Parser AboutMeFunJson****************************************************************
    public static AboutMeModel AboutMeFunJson(String Content) {
        // Catches every Exception, not just JSONException, so any failure returns null. An object
        // reply or a scalar value also leaves the result null. The array positions are 0 title, 1
        // about-us items and 2 content, so the assignments below do not follow index order.
        AboutMeModel aboutmemodel = null;

        try {

            Object json = new JSONTokener(Content).nextValue();
            if (json instanceof JSONObject) {
                Log.d("Json", "Object");
                aboutmemodel = null;
            } else if (json instanceof JSONArray) {
                aboutmemodel = new AboutMeModel();
                JSONArray objLogin = new JSONArray(Content);
                Log.d("aboutmemodel.Title000 ", objLogin.get(0).toString());
                aboutmemodel.Title = objLogin.get(0).toString();
                aboutmemodel.Content = objLogin.get(2).toString();
                aboutmemodel.AboutUsItems = objLogin.get(1).toString();
            }
        } catch (Exception exc) {
            aboutmemodel = null;
        }
        return aboutmemodel;
    }
    //***End***Parser  [AboutMeFunJson]******************************************************************

    //Parser***Countactus****************************************************************
    public static ContactusModel Countactus(String Content) {
        // Array positions are 0 address, 1 mail, 2 latitude and 3 longitude, with 4 a nested array
        // from which only index 1 is taken as the phone numbers. An object reply, a scalar value
        // or any exception gives null.
        ContactusModel Countactus = null;

        try {

            Object json = new JSONTokener(Content).nextValue();
            if (json instanceof JSONObject) {
                Log.d("Json", "Object");
                Countactus = null;
            } else if (json instanceof JSONArray) {
                Countactus = new ContactusModel();
                JSONArray objLogin = new JSONArray(Content);
                Log.d("aboutmemodel.Title000 ", objLogin.get(0).toString());
                Countactus.Address = objLogin.get(0).toString();
                Countactus.Mail = objLogin.get(1).toString();
                Countactus.Lat = objLogin.get(2).toString();
                Countactus.Lng = objLogin.get(3).toString();
                JSONArray objLogin2 = new JSONArray(objLogin.get(4).toString());
                Countactus.NumberPhones = objLogin2.get(1).toString();

            }
        } catch (Exception exc) {
            Countactus = null;
        }
        return Countactus;
    }
    //Parser***Countactus******************************************************************

    //***Start***Parser  [FileParser]******************************************************************
    public static SodorModel SodorJsonParser(String Str) {
        // The model is created before parsing, so a scalar top-level value such as a bare number
        // returns an empty SodorModel rather than null. An object reply or any exception gives
        // null. From an array only element 0 is read, into Key_URL.
        SodorModel loginInfo = new SodorModel();
        try {
            JSONObject json_File = null;
            Object json = new JSONTokener(Str).nextValue();
            if (json instanceof JSONObject) {
                Log.d("Json", "Object");
                json_File = new JSONObject(Str);
                loginInfo = null;
            } else if (json instanceof JSONArray) {
                JSONArray array_URL = new JSONArray(Str);
                loginInfo.Key_URL = array_URL.get(0).toString();

            }
        } catch (Exception exc) {
            loginInfo = null;
        }
        return loginInfo;
    }
    //***End***Parser  [FileParser]******************************************************************

    //***Start***Parser  [EbtalJsonParser]******************************************************************
public static EbtalModel EbtalJsonParser(String Str) {
    // Callers tell the outcome from Str. An object reply gives "NO" with the server message in ex,
    // and an array gives "OK" with element 0 in Code_Str. A scalar value returns the model with
    // its fields unset. A JSONException, including an object without "ex", gives null.
    EbtalModel JosnFileURL = new EbtalModel();
    try {
        Object json = new JSONTokener(Str).nextValue();
        if (json instanceof JSONObject) {

            JSONObject objResetPassword = new JSONObject(Str);
            JosnFileURL.Str = "NO";
            JosnFileURL.Code_Str = "";
            JosnFileURL.ex = objResetPassword.getString("ex");
        } else if (json instanceof JSONArray) {
            JSONArray jArray = new JSONArray(Str);
            JosnFileURL.Code_Str = jArray.get(0).toString();
            JosnFileURL.Str = "OK";
            JosnFileURL.ex = "";

        }
    } catch (JSONException e1) {
        e1.printStackTrace();
        JosnFileURL = null;
    }
    return JosnFileURL;
}
    //***End***Parser  [EbtalJsonParser]******************************************************************

    //***Start***Parser  [Result_EbtalJsonParser]******************************************************************
public static Result_EbtalModel Result_EbtalJsonParser(String Str) {
    // Unlike EbtalJsonParser, a scalar value is treated as success. For example, the text 42 makes
    // nextValue return a number, so the else branch stores the raw text "42" as Result with Str
    // "OK". A quoted string keeps its quotes, because the raw text is stored. Empty text makes
    // nextValue throw, and the method returns null.
    Result_EbtalModel JosnFileURL = new Result_EbtalModel();
    try {
        Object json = new JSONTokener(Str).nextValue();
        if (json instanceof JSONObject) {

            JSONObject objResetPassword = new JSONObject(Str);
            JosnFileURL.Str = "NO";
            // On the failure path Result holds the whole raw reply, and the message is read from
            // "ex"; if "ex" is missing, the method returns null.
            JosnFileURL.Result = Str;
            JosnFileURL.ex = objResetPassword.getString("ex");
        } else if (json instanceof JSONArray) {
            JSONArray jArray = new JSONArray(Str);
            JosnFileURL.Result = jArray.get(0).toString();
            JosnFileURL.Str = "OK";
            JosnFileURL.ex = "";

        } else {
            JosnFileURL.Result = Str;
            JosnFileURL.Str = "OK";
            JosnFileURL.ex = "";
        }
    } catch (JSONException e1) {
        e1.printStackTrace();
        JosnFileURL = null;
    }
    return JosnFileURL;
}
    //***End***Parser  [Result_EbtalJsonParser]******************************************************************

}
