/*
 * Three public string fields and an empty constructor, so all start null.
 */
package com.shop.ibshop.ibshop.Model;

public class Result_EbtalModel {
    public Result_EbtalModel(){}

    public String Str;
    public String ex;
    public String Result;
}
