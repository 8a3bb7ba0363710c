package com.shop.ibshop.ibshop.tools;

import java.util.Locale;

/**
 * Gregorian to Jalali (Shamsi) date conversion.
 */
public class convert_date {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * Returns the Jalali date of the Gregorian year, month (1-12) and day as "yyyy/MM/dd", e.g.
     * 2024, 3, 20 gives "1403/01/01". Every caller passes 0 as mode.
     */
    public String gregorian_to_jalali(int gy, int gm, int gd, int mode) {
        // Days counted from a fixed epoch, with the Gregorian leap days up to this year; the
        // Jalali calendar repeats every 12053 days (33 years), with a leap year every 1461 days.
        int leapYear = (gm > 2) ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + gd + DAYS_BEFORE_MONTH[gm - 1];
        int jy = -1595 + 33 * (int) (days / 12053);
        days %= 12053;
        jy += 4 * (int) (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (int) ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // The first six months have 31 days, the next five 30, and the last 29 or 30.
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return String.format(Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }
}
