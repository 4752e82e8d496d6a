/*
 * Spells a non-negative int in English words. convert splits the number into groups of three
 * digits, belowThousand spells each group, and the matching scale word is added after it.
 */
package sales.smtk.com.salesapp;

/**
 * Writes an amount in English words for the receipts, e.g. 1250 as "one thousand two hundred fifty".
 */
public class EnglishNumberToWords {

    private static final String[] UNITS = {"", "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
            "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
            "eighty", "ninety"};
    /**
     * Four scales cover every int, since the largest int is about 2.1 billion.
     */
    private static final String[] SCALES = {"", " thousand", " million", " billion"};

    public static String convert(int number) {
        if (number == 0) {
            return "zero";
        }
        String words = "";
        // Works from the lowest group up and puts each new group in front. For 1250, group 250
        // gives "two hundred fifty" and then group 1 gives "one thousand". A negative number never
        // enters the loop and returns an empty string.
        for (int scale = 0; number > 0; scale++, number /= 1000) {
            int group = number % 1000;
            // Zero groups are skipped, so 1000000 reads "one million" with no "thousand".
            if (group != 0) {
                words = (belowThousand(group) + SCALES[scale] + " " + words).trim();
            }
        }
        return words;
    }

    private static String belowThousand(int number) {
        String words = "";
        if (number >= 100) {
            words = UNITS[number / 100] + " hundred ";
            number %= 100;
        }
        // Numbers below 20 fall straight through to UNITS, because each of them has its own word
        // there.
        if (number >= 20) {
            words += TENS[number / 10] + " ";
            number %= 10;
        }
        return (words + UNITS[number]).trim();
    }
}
