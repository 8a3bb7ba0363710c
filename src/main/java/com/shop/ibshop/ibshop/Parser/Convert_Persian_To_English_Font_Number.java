package com.shop.ibshop.ibshop.Parser;

/**
 * Turns typed numbers into text that parses: Persian (U+06F0..U+06F9) and Arabic-Indic
 * (U+0660..U+0669) digits become ASCII digits, and the thousands separators the screens put in
 * amounts ("," and U+066C) are dropped. Every other character, such as "/" in a date, is kept.
 */
public class Convert_Persian_To_English_Font_Number {

    public String ConvertFormat(String Str_Number) {
        StringBuilder result = new StringBuilder();
        for (char ch : Str_Number.toCharArray()) {
            if (ch >= '\u06F0' && ch <= '\u06F9') {
                result.append((char) ('0' + ch - '\u06F0'));
            } else if (ch >= '\u0660' && ch <= '\u0669') {
                result.append((char) ('0' + ch - '\u0660'));
            } else if (ch != ',' && ch != '\u066C') {
                result.append(ch);
            }
        }
        return result.toString();
    }
}
