/*
 * Two public string fields, null until assigned, with no methods.
 */
package com.shop.ibshop.ibshop.Model;

public class SodorModel {
    public String ex;
    public String Key_URL;
}
