/*
 * Declares Close_All_Page, an instance method that takes no arguments and returns nothing.
 */
package com.shop.ibshop.ibshop.tools;

public class CloseAllPage {
    public void Close_All_Page() {
    }
}
