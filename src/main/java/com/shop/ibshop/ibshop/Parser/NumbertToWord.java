package com.shop.ibshop.ibshop.Parser;

public class NumbertToWord {

    private static final String[] lowNames = {
            "صفر", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه", "ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده"
    };

    private static final String[] tensNames = {
            "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود"
    };

    private static final String[] handeredNames = {
            "", "یکصد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد"};

    // One name for each three-digit group above the first, up to the largest long.
    private static final String[] bigNames = {"هزار", "میلیون", "بیلیون", "تریلیون", "کوادریلیون", "کوینتیلیون"};

    /**
     * Convert a long to a String represent a number text.
     *
     * @param number the number to convert
     * @return the number in Persian words; values above 999 get the rial suffix
     */
    public static String convertNumberToWords(long number) {

        String retStr;
        // Values up to 999 come back as bare words; only larger values get the rial suffix.
        if (number <= 999) { // convert last 3 digits of the number
            int dig3 = Integer.parseInt(number + "");        // last three digits
            retStr = convert999(dig3);
        } else {
            String s = null;
            int i = 0;
            while (number > 0) {
                // Zero groups are skipped, so for 1,000,005 the millions group is joined straight
                // to the units with no thousands word.
                if (number % 1000 != 0) {
                    int dig3 = Integer.parseInt(number%1000 + "");        // last three digits
                    String sg = convert999(dig3);
                    if (i > 0) {
                        // i counts three-digit groups from the right: group 1 takes bigNames[0],
                        // group 2 takes bigNames[1].
                        sg = sg + " " + bigNames[i - 1];
                    }
                    if (s == null) {
                        s = sg;
                    } else {
                        // Each new group is prepended, so higher groups come first, joined by " و
                        // ".
                        s = sg + " و " + s;
                    }
                }
                number = number / 1000;  //shift three digits
                i++;
            }
            retStr = s + " ریال ";
        }
        return retStr;
    }

    private static String convert999(int number999) {
        int remainderTen = number999 % 100;
        int hundred = number999 / 100;

        String retStr = "";
        String hundredStr = handeredNames[hundred];
        String tenStr = convert99(remainderTen);
        if (number999 > 99) {
            // Exact hundreds such as 300 give only the hundreds word; 305 gives the hundreds word,
            // " و ", then the word for 5.
            if (number999 % 100 == 0) {
                retStr = hundredStr;
            } else {
                retStr = hundredStr + " و " + tenStr;
            }
        } else {   // number <= 99
            retStr = tenStr;
        }
        return retStr;
    }

    /**
     * Read the given number from lowName[] or tensName[].
     *
     * @param i a value from 0 to 99.
     * @return String represent a number in Persian words.
     */
    private static String convert99(int i) {
        String s;
        if (i < 20) {
            s = lowNames[i];
        } else {
            // tensNames starts at twenty, so i / 10 - 2 maps 20..29 to index 0. For 47 that is
            // index 2, plus lowNames[7].
            s = tensNames[i / 10 - 2];
            if (i % 10 != 0) {
                s += " و " + lowNames[i % 10];
            }
        }
        return s;
    }
}
