/*
 * Twelve public string fields. Amount, UnitCount and UnitPrice are text, so arithmetic on them
 * needs parsing first.
 */
package com.shop.ibshop.ibshop.Model;

public class RequestVarizsList {

    public String RequestId;
    public String PaymentId;
    public String UserName;
    public String FundName;
    public String NationalId;
    public String UnitCount;
    public String UnitPrice;
    public String Amount;
    public String CreateDate;
    public String ReceiptNumber;
    public String ResultCode;
    public String ex;

}
