/*
 * Nine public string fields, the date and time ones included, stored as text with no parsing,
 * defaults or methods.
 */
package com.shop.ibshop.ibshop.Model;

public class ReportSefareshatModel {
    public String creationDate;
    public String creationTime;
    public String modificationDate;
    public String modificationTime;
    public String foStatusName;
    public String fundUnit;
    public String orderDate;
    public String orderTypeName;
    public String fundOrderNumber;

}
