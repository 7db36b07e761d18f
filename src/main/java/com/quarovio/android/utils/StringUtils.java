/*
 * Stateless string checks and formatters used by the booking screens. The regex checks match the
 * whole text. The number helpers turn text that is null or not a number into 0, so the price and
 * discount formatters never throw on bad input. Name initials come from looking up each
 * character's GB2312 code in a range table. The address helpers map three address models onto one
 * joinAddress layout.
 */
package com.quarovio.android.utils;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.business.flight.CorpAddressModel;
import com.quarovio.android.business.flight.ZQAddressModel;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Static string checks and formats: prices, discounts, names, card types and addresses.
 */
public class StringUtils {

    /**
     * GB2312 area/position codes where each first letter of pinyin starts, for the level-1
     * characters (1601 to 5589).
     */
    private static final int[] FIRST_LETTER_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Letter i covers the codes from FIRST_LETTER_CODES[i] up to the next entry, so the code array
     * holds one more bound than there are letters (24 against 23). No pinyin syllable begins with
     * i, u or v, which is why those letters are absent.
     */
    private static final String FIRST_LETTERS = "abcdefghjklmnopqrstwxyz";

    /**
     * 证件类型, indexed by IDCardModel.cardType.
     */
    private static final String[] CARD_TYPES = {"身份证", "护照", "军官证", "回乡证", "台胞证", "港澳通行证", "其他"};

    /**
     * checkSpeical tests this character class against one character at a time.
     */
    private static final String SPECIAL_CHARS = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhone(String str) {
        // The whole text must be 11 digits beginning with 1, so spaces, a + prefix or a country
        // code make it fail.
        return str != null && str.matches("^1\\d{10}$");
    }

    public static boolean isEmail(String str) {
        // At least one dot is required after the @, so a domain without a dot is rejected.
        return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * True when no character of the text is a special character.
     */
    public static boolean checkSpeical(String str) {
        // Empty text has no characters to test and passes; null text throws NullPointerException.
        for (int i = 0; i < str.length(); i++) {
            if (String.valueOf(str.charAt(i)).matches(SPECIAL_CHARS)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pinyin first letter of each Chinese character (lower case); other characters are kept.
     * For example "张三" gives "zs".
     */
    public static String getNameFirstLetter(String name) {
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray()) {
            builder.append(firstLetter(c));
        }
        return builder.toString();
    }

    /**
     * The first letters of the person's Chinese name, or of the English name when there is none.
     */
    public static String getNameFirstLetter(PersonModel model) {
        // userName wins when it is not empty. Otherwise a null lastName or firstName is replaced
        // by "", so the English parts are joined without the word "null".
        String name = !isEmpty(model.userName) ? model.userName : formatEmptyString(model.lastName) + formatEmptyString(model.firstName);
        return getNameFirstLetter(name);
    }

    private static char firstLetter(char c) {
        // ASCII characters have no pinyin letter to look up, so they are returned unchanged before
        // any encoding work.
        if (c < 0x80) {
            return c;
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Each GB2312 byte minus 160 gives the area and the position, combined as area *
                // 100 + position. For example, bytes 0xB0 0xA1 give 16 * 100 + 1 = 1601, the first
                // bound, so the letter is a.
                int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
                // Codes below the first bound, or at or above the last one, fall through and the
                // character is returned unchanged. The same happens to any character that does not
                // encode to two bytes.
                for (int i = 0; i < FIRST_LETTERS.length(); i++) {
                    if (code >= FIRST_LETTER_CODES[i] && code < FIRST_LETTER_CODES[i + 1]) {
                        return FIRST_LETTERS.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * True when the amount has a fractional part, e.g. 12.5 but not 12.0.
     */
    public static boolean isDecimal(double price) {
        // Math.floor returns the value itself only for whole numbers, so 12.0 gives false.
        return price != Math.floor(price);
    }

    public static boolean isDecimal(String price) {
        // Empty or unparsable text gives false rather than an exception, because it parses to 0.
        return !isEmpty(price) && isDecimal(parseStringToDouble(price));
    }

    /**
     * The amount with at most two decimals, e.g. 12.5 gives "12.5" and 3.456 gives "3.46".
     */
    public static String getFinalPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    public static String getFinalPrice(String price) {
        return getFinalPrice(parseStringToDouble(price));
    }

    /**
     * The amount after the ￥ sign.
     */
    public static String getPriceString(Context context, String price) {
        return context.getString(R.string.rmb) + price;
    }

    public static String getPriceString(Context context, double price) {
        // Whole amounts are cast to int so that no ".0" appears; for example, 12.0 is shown as 12
        // after the currency sign, and 12.5 as 12.5.
        return getPriceString(context, isDecimal(price) ? getFinalPrice(price) : String.valueOf((int) price));
    }

    /**
     * A discount on the ten scale: "8.5折" in Chinese, "15% off" in English; full price (10 or
     * more) gives "".
     */
    public static String getDiscountByLanguage(float discount, Context context) {
        // Zero and negative values count as no discount, just like 10 and above.
        if (discount <= 0 || discount >= 10) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().locale;
        if ("en".equals(locale.getLanguage())) {
            // English shows the share taken off: 8.5 gives (10 - 8.5) * 10 = 15, so the result is
            // "15% off".
            return formatDouble1((10 - discount) * 10) + "% off";
        }
        return formatDouble1(discount) + context.getString(R.string.discount);
    }

    /**
     * Drops the words after the airport's own name, e.g. "首都国际机场" gives "首都".
     */
    public static String shortAirPortName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        // The longer word is removed first; removing 机场 first would leave 国际 behind in names
        // ending in 国际机场.
        return name.replace("国际机场", "").replace("机场", "");
    }

    public static String getIDCardNamebyId(Context context, int cardType) {
        String[] names = context.getResources().getStringArray(R.array.card_types);
        // A cardType outside the resource array falls back to its last entry, the same rule
        // getZHCardTypebyId follows.
        return cardType >= 0 && cardType < names.length ? names[cardType] : names[names.length - 1];
    }

    public static String getZHCardTypebyId(int cardType) {
        // Out-of-range types, including negative ones, give the last entry, 其他.
        return cardType >= 0 && cardType < CARD_TYPES.length ? CARD_TYPES[cardType] : CARD_TYPES[CARD_TYPES.length - 1];
    }

    public static String getDeliveryAddress(Context context, CommonDeliveryAddressModel model) {
        return joinAddress(model.provinceName, model.cityName, model.cantonName, model.address, model.receiver, model.mobile);
    }

    public static String getDeliveryAddress(Context context, CorpAddressModel model) {
        return joinAddress(model.ProvinceName, model.CityName, model.CantonName, model.Address, model.RecipientName, model.Mobile);
    }

    public static String getDeliveryAddress(Context context, ZQAddressModel model) {
        // This model supplies only an address and a phone, so the region and receiver parts are
        // passed as null and drop out.
        return joinAddress(null, null, null, model.Address, null, model.Phone);
    }

    /**
     * The address on the first line, then the receiver and mobile; null parts are left out.
     */
    private static String joinAddress(String province, String city, String canton, String address, String receiver, String mobile) {
        StringBuilder builder = new StringBuilder();
        // The region parts are joined with no separators, and each null part becomes "" so no
        // "null" text appears.
        builder.append(formatEmptyString(province)).append(formatEmptyString(city))
                .append(formatEmptyString(canton)).append(formatEmptyString(address)).append("\n")
                .append(formatEmptyString(receiver));
        if (mobile != null) {
            builder.append(" ").append(mobile);
        }
        // trim removes a newline or space left at an edge when parts are missing. For example, an
        // address alone gives "address\n", which is returned as just the address.
        return builder.toString().trim();
    }

    public static boolean isContainChinese(String str) {
        // matches needs the whole text to fit, hence the .* on both sides of the ideograph range.
        return str.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public static boolean isAllChinses(String str) {
        return str.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isEnName(String str) {
        // Only letters, spaces and / are allowed; empty text fails because + needs at least one
        // character.
        return str.matches("[a-zA-Z /]+");
    }

    /**
     * 火车票中文名: Chinese or English letters and "·".
     */
    public static boolean isTrainCNName(String str) {
        return str.matches("[\\u4e00-\\u9fa5a-zA-Z·]+");
    }

    /**
     * 火车票英文名: English letters, spaces, "." and "·".
     */
    public static boolean isTrainENName(String str) {
        return str.matches("[a-zA-Z .·]+");
    }

    /**
     * 机票中文名: Chinese or English letters only.
     */
    public static boolean isFlightCNName(String str) {
        return str.matches("[\\u4e00-\\u9fa5a-zA-Z]+");
    }

    /**
     * 机票英文名: English letters, "/" and spaces.
     */
    public static boolean isFlightENName(String str) {
        return str.matches("[a-zA-Z/ ]+");
    }

    /**
     * Index of the first English letter, or -1.
     */
    public static int findFistEnCharInString(String str) {
        // Only ASCII letters count, so "张San" gives 1 and full-width letters are skipped.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static int parseStringToInteger(String str) {
        try {
            // The broad catch also covers null text, whose trim throws NullPointerException, so
            // null gives 0 as well. Spaces around the number are trimmed first.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static double parseStringToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * At most one decimal, e.g. 12.0 gives "12" and 8.55 gives "8.6".
     */
    public static String formatDouble1(double value) {
        return new DecimalFormat("0.#").format(value);
    }

    public static String formatEmptyString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Metres below 1 km, otherwise km with one decimal.
     */
    public static String convertDistance(Context context, float meters) {
        if (meters < 1000) {
            // Metres are truncated, not rounded, so 999.9 gives 999. From 1000 on the km resource
            // is used, and 1500 gives "1.5".
            return context.getString(R.string.distance_m, (int) meters);
        }
        return context.getString(R.string.distance_km, formatDouble1(meters / 1000));
    }
}
