/*
 * Six public string fields, including Lng and Lat, which are stored as text rather than numbers.
 */
package com.shop.ibshop.ibshop.Model;

public class ContactusModel {

    public String NamePhones;
    public String NumberPhones;
    public String Mail;
    public String Lng;
    public String Lat;
    public String Address;

}
