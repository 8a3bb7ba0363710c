/*
 * Holds one version string that the whole app shares through a static field.
 */
package com.shop.ibshop.ibshop.Variables;

public class ListVariables {

    public static String Str_Verjhon = "1.7.4";
}
