/*
 * Three public string fields with an explicit empty constructor, so all start null.
 */
package com.shop.ibshop.ibshop.Model;

public class EbtalModel {
    public EbtalModel(){}

    public String Str;
    public String ex;
    public String Code_Str;
}
