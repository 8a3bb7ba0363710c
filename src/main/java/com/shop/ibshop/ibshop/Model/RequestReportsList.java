/*
 * Seventeen public string fields with no methods. Values such as UnitCount, UnitPrice and
 * ResultCode are held as text, so they must be parsed before any arithmetic or numeric comparison.
 */
package com.shop.ibshop.ibshop.Model;

public class RequestReportsList {
    public String RequestId;
    public String PaymentId;
    public String UserName;
    public String FundName;
    public String NationalId;
    public String BankPort;
    public String Type;
    public String UnitCount;
    public String UnitPrice;
    public String ReceiptNumber;
    public String RayanId;
    public String SendDate;
    public String CreateDate;
    public String ResultCode;
    public String Error;
    public String UserId;
    public String ex;

}
