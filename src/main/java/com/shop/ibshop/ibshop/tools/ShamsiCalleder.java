package com.shop.ibshop.ibshop.tools;

import android.widget.NumberPicker;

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

    /**
     * Gives a date dialog's pickers their ranges, which a NumberPicker lacks until set (it clamps
     * every value to 0 without them): years around the current Jalali year, months 1-12, days 1-31.
     */
    public static void setPickerRanges(NumberPicker year, NumberPicker month, NumberPicker day) {
        int currentYear = Integer.parseInt(getCurrentShamsidate().substring(0, 4));
        year.setMinValue(currentYear - 20);
        year.setMaxValue(currentYear + 1);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        day.setMaxValue(31);
    }
}
