/*
 * Validates passenger names for flight or train bookings and returns an error message, or an empty
 * string when the name passes. Each public check first maps its flag to a module and then applies
 * that module's rules. Train English names put a space between surname and given names, while
 * flight names use a slash. checkCNName and checkENName check one typed string and use fixed
 * messages. checkPassengerData checks a stored passenger's Chinese name, or its English parts
 * joined together, and builds its messages from string resources. Length limits come from
 * toUnicode, which counts GBK bytes, so each Chinese character counts as two.
 */
package com.quarovio.android.utils;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;

import java.nio.charset.Charset;

/**
 * 姓名校验辅助工具类
 */
public class NameUtils {

    //模块
    public static final int MODULE_FLIGHT = 11;//机票
    public static final int MODULE_TRAIN = 22;//火车票
    public static final int MODULE_COMMON = 33;//两者通用

    //标签 flag
    public static final int FLAG_ADD_FLIGHT_PASSENGER = 0;
    /**
     * The modify flags reuse the add flags' values 0 to 2, so a flag alone cannot tell an add from
     * a modify.
     */
    public static final int FLAG_ADD_TRAIN_PASSENGER = 1;
    public static final int FLAG_ADD_COMMON_PASSENGER = 2; //通用

    public static final int FLAG_MODIFY_FLIGHT_PASSENGER = 0;
    public static final int FLAG_MODIFY_TRAIN_PASSENGER = 1;
    public static final int FLAG_MODIFY_COMMON_PASSENGER = 2; //通用

    /**
     * 校验用户中文姓名
     * @param fullname 用户输入的中文姓名
     */
    public static String checkCNName(Context context, String fullname, int flag) {
        // Kept for flag 0 and for any value outside 0 to 2, which selects the flight rules; flags
        // 1 and 2 switch to train.
        int module = MODULE_FLIGHT;

        //添加乘客flag
        switch (flag) {
            case FLAG_ADD_COMMON_PASSENGER:
            case FLAG_ADD_TRAIN_PASSENGER:
                module = MODULE_TRAIN;
                break;
            case FLAG_ADD_FLIGHT_PASSENGER:
                module = MODULE_FLIGHT;
                break;
        }

        //修改乘客flag
        switch (flag) {
            // Java allows no duplicate case labels in one switch, and the modify flags share the
            // add flags' values, so they sit in a second switch; for flags 0 to 2 it gives the
            // same module the first switch chose.
            case FLAG_MODIFY_TRAIN_PASSENGER:
                module = MODULE_TRAIN;
                break;
            case FLAG_ADD_FLIGHT_PASSENGER:
                module = MODULE_FLIGHT;
                break;
        }
        // An empty string means the name passed; each failing rule stores its message, and later
        // blocks run only while result is still empty.
        String result = "";
        //校验中文姓名
        if (StringUtils.isEmpty(fullname)) {
            result = "请输入中文名字";
        } else if (fullname.trim().length() < 2) {
            result = "姓名最少两个字符";
        } else if (!StringUtils.checkSpeical(fullname)) {
            result = "中文姓名只能由中,英文字符组成";
        } else if (module == MODULE_TRAIN) {
            // Measured in GBK bytes, so 30 allows 15 Chinese characters or 30 Latin letters; a
            // 16-character Chinese name measures 32 and fails.
            if (toUnicode(fullname.trim()) > 30) {
                result = "乘客姓名长度过长，姓名最多30个字符";
                return result;
            }
        }
        // Reached only when the general checks passed; the train character pattern is applied on
        // top of them.
        if (StringUtils.isEmpty(result) && module == MODULE_TRAIN) {
            // 判断中文名(包括‘·’，其他特殊符号)
            if (!StringUtils.isTrainCNName(fullname)) {
                result = "中文姓名只能由中,英文字符组成";
            }

        }
        if (StringUtils.isEmpty(result) && module == MODULE_FLIGHT) {
            // A Chinese character takes two GBK bytes, so 55 admits at most 27 of them: 27
            // characters measure 54, while 28 measure 56.
            if (toUnicode(fullname.trim()) > 55) {
                result = "乘客姓名长度过长，姓名最多27个字符";
            } else if (!StringUtils.isFlightCNName(fullname)) {
                result = "中文姓名只能由中,英文字符组成";
            } else {
                //验证中文名中英文字符之后是否还有中文
                int findFistEnCharInStringforCn = StringUtils.findFistEnCharInString(fullname.trim());
                // A non-negative index marks where the helper found an English character in the
                // trimmed name; any Chinese character from there to the end rejects the name.
                if (findFistEnCharInStringforCn >= 0) {//有英文字符
                    //查出从在英文字符之后乘客信息有没有中文字符
                    String substringCn = fullname.substring(findFistEnCharInStringforCn, fullname.trim().length());
                    if (StringUtils.isContainChinese(substringCn)) {//如果在有中文，说明中文名字中混有字母
                        result = "英文之后不可再输入中文";
                    }
                }
            }
        }
        return result;
    }


    /**
     * 校验用户英文姓名
     * @param fullname 用户输入的英文姓名
     */
    public static String checkENName(String fullname, int flag) {
        // Maps flags the same way as checkCNName: 0 or any unknown value selects flight, and 1 or
        // 2 selects train.
        int module = MODULE_FLIGHT;

        //添加乘客flag
        switch (flag) {
            case FLAG_ADD_FLIGHT_PASSENGER:
                module = MODULE_FLIGHT;
                break;
            case FLAG_ADD_COMMON_PASSENGER:
            case FLAG_ADD_TRAIN_PASSENGER:
                module = MODULE_TRAIN;
                break;

        }

        //修改乘客flag
        switch (flag) {

            case FLAG_ADD_FLIGHT_PASSENGER:
                module = MODULE_FLIGHT;
                break;
            case FLAG_MODIFY_COMMON_PASSENGER:
            case FLAG_MODIFY_TRAIN_PASSENGER:
                module = MODULE_TRAIN;
                break;

        }
        String result = "";
        if (StringUtils.isEmpty(fullname)) {
            result = "请输入英文姓名";
        } else if (fullname.trim().length() < 2) {
            result = "姓名最少两个字符";
        } else if (!StringUtils.checkSpeical(fullname)) {
            result = "英文文姓名只能由英文字符组成";
        } else if (module == MODULE_TRAIN) {
            // Each train rule below returns as soon as it fails, so only the first problem is
            // reported.
            if (toUnicode(fullname.trim()) > 30) {
                result = "乘客姓名长度过长，姓名最多30个字符";
                return result;
            } else if (!fullname.contains(" ")) {
                result = "英文姓名请按LastName(姓) FirstName(名) MiddleName(中间名)的格式输入";
                return result;
            }
            if (!StringUtils.isTrainENName(fullname)) {
                result = "英文姓名中只能包含英文字母,空格，“.”和“·”";
                return result;
            }
            // Counts the characters of the trimmed name, unlike the GBK byte count above.
            if (fullname.trim().length() > 28) {
                result = "英文姓名长度过长，英文姓名最多26个字符，请缩写";
                return result;
            }
            //是否有空格 最少两个字符
            int index = fullname.indexOf(" ");
            // The surname is the text before the first space of the untrimmed input; "AB CD" gives
            // "AB" and passes, "A BC" gives "A" and fails, and a leading space gives "" and fails.
            String substring = fullname.substring(0, index);
            if (substring.length() < 2) {
                result = "Lastname最少两个英文字符";
                return result;
            }
            //判断 lastName 是否有空格
            if(substring.contains(" ")){
                result = "Lastname中间不能有空格";
                return result;
            }
        }
        // The general checks above set result without returning, so this guard stops the flight
        // rules from replacing their message.
        if (StringUtils.isEmpty(result) && module == MODULE_FLIGHT) {
            // Flight English names need a slash between surname and given names, as in "AB/CD".
            if (!fullname.trim().contains("/")) {
                result = "英文姓名请按LastName(姓)/FirstName(名) MiddleName(中间名)的格式输入";
            } else if (fullname.trim().length() > 57) {
                result = "英文姓名长度过长，英文姓名最多55个字符";
            } else if (!StringUtils.isFlightENName(fullname)) {
                result = "英文姓名中只能输入英文字符，/和空格";
            } else {

                //是否有"/" 最少两个字符
                int index = fullname.indexOf("/");
                // The surname is the text before the first slash, so "AB/CD" yields "AB", which
                // meets the two-character minimum.
                String substring = fullname.substring(0, index);
                if (substring.length() < 2) {
                    result = "Lastname最少两个英文字符";
                    return result;
                }
                //判断 lastName 是否有空格
                if(substring.contains(" ")){
                    result = "Lastname中间不能有空格";
                    return result;
                }
            }
        }
        return result;
    }


    /**
     * 集合了ADD，MODIFY时的中英文姓名校验
     * 返回错误信息
     */
    public static String checkPassengerData(Context context, PersonModel passenger, int flag, boolean isModifyFlag) {


        // Uses the same flag-to-module mapping as the two checks above.
        int module = MODULE_FLIGHT;

        //添加乘客flag
        switch (flag) {
            case FLAG_ADD_COMMON_PASSENGER:
            case FLAG_ADD_TRAIN_PASSENGER:
                module = MODULE_TRAIN;
                break;
            case FLAG_ADD_FLIGHT_PASSENGER:
                module = MODULE_FLIGHT;
                break;
        }

        //修改乘客flag
        switch (flag) {
            case FLAG_MODIFY_COMMON_PASSENGER:
            case FLAG_MODIFY_TRAIN_PASSENGER:
                module = MODULE_TRAIN;
                break;
            case FLAG_ADD_FLIGHT_PASSENGER:
                module = MODULE_FLIGHT;
                break;
        }

        String msg = "";
        // A missing passenger gives an empty message, which counts as no error.
        if (passenger == null) {
            return msg;
        }
        //如果中文姓名不为空,那么就表示填写了中文姓名; 反之,填写了英文姓名;
        if (!StringUtils.isEmpty(passenger.userName)) {
            //中文姓名
            String fullname = passenger.userName;

            // A non-empty Chinese name takes priority, and the English fields are checked only
            // when it is empty; unlike checkCNName, this length is measured without trimming.
            if (fullname.length() < 2) {
                // Each resource string is used as a format pattern with the name as its argument,
                // so the message can quote the name being rejected.
                msg = String.format(context.getString(R.string.name_length_error1), fullname);
                return msg;
            }
            // Train Chinese names must contain at least one Chinese character, then match the
            // train pattern, then fit within 30 GBK bytes, checked in that order.
            if (module == MODULE_TRAIN) {
                if (!StringUtils.isContainChinese(fullname)) {
                    msg = String.format(context.getString(R.string.name_contain_chinese), fullname);
                    return msg;
                }
                //判断中文名是否为正确格式(包括"·",其他特殊符号等)
                else if (!StringUtils.isTrainCNName(fullname)) {
                    msg = String.format(context.getString(R.string.name_form_error), fullname);
                    return msg;
                }
                if (toUnicode(fullname.trim()) > 30) {
                    msg = String.format(context.getString(R.string.name_length_error), fullname);
                    return msg;
                }
            } else {
                //校验中文名格式
                if (!StringUtils.isFlightCNName(fullname)) {
                    msg = String.format(context.getString(R.string.name_form_error), fullname);
                    return msg;
                }

                //验证中文名中英文字符之后是否还有中文
                int findFistEnCharInStringforCn = StringUtils.findFistEnCharInString(fullname);
                if (findFistEnCharInStringforCn >= 0) {//有英文字符
                    //查出从在英文字符之后乘客信息有没有中文字符
                    String substringCn = fullname.substring(findFistEnCharInStringforCn, fullname.length());
                    if (StringUtils.isContainChinese(substringCn)) {//如果在有中文，说明中文名字中混有字母
                        msg = String.format(context.getString(R.string.name_error_CN_EN_CN), fullname);
                        return msg;
                    }
                }
            }
        }
        //如果是填写英文姓名
        else {
            //3部分拼接的完整英文名
            String fullname;
            if (module == MODULE_FLIGHT) {
                // The parts are joined as surname/given, plus a space and the middle name when
                // there is one; surname AB and given name CD give "AB/CD", 5 characters against
                // the limit of 28.
                fullname = passenger.lastName + "/" + passenger.firstName + (StringUtils.isEmpty(passenger.middleName) ? "" : " " + passenger.middleName);
                if (!StringUtils.isFlightENName(fullname)) {
                    msg = String.format(context.getString(R.string.name_EN_name_error1), fullname);
                    return msg;
                }
                if (fullname.length() > 28) {
                    msg = String.format(context.getString(R.string.name_length_error2), fullname);
                    return msg;
                }
            } else {
                // Train joins the parts with spaces, so AB, CD and EF give "AB CD EF", 8
                // characters against the limit of 32.
                fullname = passenger.lastName + " " + passenger.firstName + (StringUtils.isEmpty(passenger.middleName) ? "" : " " + passenger.middleName);
                if (!StringUtils.isTrainENName(fullname)) {
                    msg = String.format(context.getString(R.string.name_EN_name_error2), fullname);
                    return msg;
                }
                if (fullname.length() > 32) {
                    msg = String.format(context.getString(R.string.name_length_error), fullname);
                    return msg;
                }
            }
            // These part rules run only after the joined name passed for either module: the
            // surname needs at least two characters, and no part may contain a space.
            String lastname = passenger.lastName;
            String firstname = passenger.firstName;
            String middlename = passenger.middleName;

            //lastName 最小长度为2
            if (lastname.length() < 2) {
                msg = String.format(context.getString(R.string.lastname_length_error), fullname);
                return msg;
            }
            if (lastname.contains(" ")) {
                msg = String.format(context.getString(R.string.lastname_form_error), fullname);
                return msg;
            }
            //firstname 中不能有空格
            if (firstname.contains(" ")) {
                msg = String.format(context.getString(R.string.firstname_form_error), fullname);
                return msg;
            }

            // The middle name is optional, so its space check is skipped when it is empty.
            if (!StringUtils.isEmpty(middlename) && middlename.contains(" ")) {
                msg = String.format(context.getString(R.string.middlename_form_error), fullname);
                return msg;
            }
        }
        return msg;
    }

    /**
     * 按GBK编码计算字符串的字节长度
     */
    public static int toUnicode(String str) {
        // Starts as one space so that if encoding throws, including for a null str, the method
        // returns 1 instead of failing.
        String encoded = " ";
        try {
            // Decoding the GBK bytes as ISO-8859-1 turns each byte into one char, so the length
            // equals the GBK byte count: two Chinese characters give 4, and "AB" gives 2.
            encoded = new String(str.getBytes(Charset.forName("GBK")), "ISO8859_1");
        } catch (Exception e) {
        }
        return encoded.length();
    }

}
