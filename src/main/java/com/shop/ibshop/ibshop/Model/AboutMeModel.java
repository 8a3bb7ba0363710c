/*
 * Plain holder of five public, mutable string fields, with no behavior or validation.
 */
package com.shop.ibshop.ibshop.Model;

public class AboutMeModel {

    public String Title;
    public String Content;
    public String Banner;
    public String Logo;
    public String AboutUsItems;
}
