/*
 * Three public string fields held as given, with no methods or checks.
 */
package com.shop.ibshop.ibshop.Model;

public class CheckTokenModle {
    public String Status;
    public String Token;
    public String Ex;



}
