package com.shop.ibshop.ibshop.tools;

import java.util.Calendar;

/**
 * Today's date in the Jalali (Shamsi) calendar, as "yyyy/MM/dd" with ASCII digits.
 */
public class ShamsiCalleder {

    public static String getCurrentShamsidate() {
        Calendar today = Calendar.getInstance();
        return new convert_date().gregorian_to_jalali(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0);
    }

    /**
     * The first day of the current Jalali year, e.g. "1403/01/01".
     */
    public static String getCurrentShamsidate_first_Year() {
        return getCurrentShamsidate().substring(0, 4) + "/01/01";
    }
}
