/*
 * Static helpers that store small app settings and session values in Android SharedPreferences and
 * read them back. Each setter opens a named preferences file, writes through an Editor and calls
 * apply(), which updates the in-memory copy at once and writes to disk in the background. Each
 * getter reopens the same file and returns a fixed default when the key is absent. Several values
 * use a file named after their own key, while others share one file, so a getter must use the same
 * file and key as its setter. The class keeps no instance state: everything lives in the
 * preferences files reached through the Context passed to each call.
 */
package com.quarovio.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesKeeper {
    public static final String DEVICE_ID = "uid";
    private static final String DEVICE_INFO = "deviceInfo";
    /**
     * Used both as the preferences file name and as the key inside it; REMARK_TIPS, TMC_MOBILE,
     * APP_CODE_URL, TAXI_CITY_TIME_STAMP, LOGIN_USER_NAME and HOTEL_PREPAY are used the same
     * double way.
     */
    private static final String USER_TOKEN = "authTkn";
    /**
     * File name shared by the user name (KEY_USER_NAME) and the login status (KEY_STATUS).
     */
    private static final String USER_INFO_NAME = "user_info";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_STATUS = "login_status";
    /**
     * File name for the policy and crop ids, and also for the HAS_NEW_FEATURE_SHOWN flag.
     */
    private static final String USER_POLICY = "user_policy";
    private static final String KEY_CROP_ID = "crop_id";
    private static final String KEY_POLICY_ID = "policy_id";
    private static final String HAS_NEW_FEATURE_SHOWN = "has_new_feature_show";
    /**
     * File that holds the two flags keyed by USER_SUPPORT_TAXI and USER_SUPPORT_PARK.
     */
    private static final String USER_SUPPORT = "user_support";
    private static final String USER_SUPPORT_TAXI = "user_support_taxi";
    private static final String USER_SUPPORT_PARK = "user_support_park";
    private static final String REMARK_TIPS = "remark_order";
    private static final String TMC_MOBILE = "tmc_mobile";
    private static final String HAS_NEW_TAXI_TIPS = "has_new_taxi_tips";
    /**
     * File for the taxi pay tips flag, which is stored under the key HAS_NEW_TAXI_TIPS.
     */
    private static final String TAXI_TIPS = "taxi_tips";
    private static final String APP_CODE_URL = "app_code_url";
    private static final String TAXI_CITY_TIME_STAMP = "time_stamp";
    private static final String LOGIN_USER_NAME = "login_user_name";
    private static final String HOTEL_PREPAY = "hotel_prepay";

    /**
     * The id goes into the deviceInfo file, not into a file named after its key, so getDeviceId
     * must open that same file. apply() returns before the disk write finishes, but a later
     * getDeviceId in the same process already sees the new id.
     */
    public static void saveDeviceId(Context context, String id) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEVICE_ID, id);
        editor.apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_INFO, Context.MODE_APPEND);
        // Returns "" when no id has been saved.
        return pref.getString(DEVICE_ID, "");
    }

    public static void saveUserToken(Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences(USER_TOKEN, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_TOKEN, token);
        editor.apply();
    }

    public static String getUserToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_TOKEN, Context.MODE_APPEND);
        return pref.getString(USER_TOKEN, "");
    }

    public static String getUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_NAME, Context.MODE_APPEND);
        return pref.getString(KEY_USER_NAME, "");
    }

    /**
     * Name and status are written through one Editor and land in a single apply(); updateLogState
     * changes only the status and keeps the stored name.
     */
    public static void saveUserInfo(Context context, String userName, int loginState) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_NAME, userName);
        editor.putInt(KEY_STATUS, loginState);
        editor.apply();
    }

    public static void updateLogState(Context context, int loginState) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_STATUS, loginState);
        editor.apply();
    }

    /**
     * Only a stored status of exactly 1 counts as logged in: a missing key reads as 0, and any
     * other value, such as 2 or -1, gives false. Example: saveUserInfo(ctx, "a", 1) makes this
     * true; a later updateLogState(ctx, 0) makes it false, while getUserName still returns "a".
     */
    public static boolean hasUserLogged (Context context) {
        return context.getSharedPreferences(USER_INFO_NAME, Context.MODE_APPEND).getInt(KEY_STATUS, 0) == 1;
    }

    /**
     * Both ids go into the USER_POLICY file in one apply(); getUserPolicyId and getUserCropId
     * return 0 when nothing was saved.
     */
    public static void saveUserPolicyInfo (Context context, int policyId, int cropId) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_POLICY_ID, policyId);
        editor.putInt(KEY_CROP_ID, cropId);
        editor.apply();
    }

    public static int getUserPolicyId (Context context) {
        return context.getSharedPreferences(USER_POLICY, Context.MODE_APPEND).getInt(KEY_POLICY_ID, 0);
    }

    public static int getUserCropId (Context context) {
        return context.getSharedPreferences(USER_POLICY, Context.MODE_APPEND).getInt(KEY_CROP_ID, 0);
    }

    /**
     * One-way flag: only true is ever written, and no method here writes false.
     */
    public static void setHasNewFeatureShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(HAS_NEW_FEATURE_SHOWN, true);
        editor.apply();
    }

    /**
     * Gives false until setHasNewFeatureShown has run; the flag shares the USER_POLICY file with
     * the policy ids.
     */
    public static boolean getHasNewFeatureShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_POLICY, Context.MODE_APPEND);
        return pref != null && pref.getBoolean(HAS_NEW_FEATURE_SHOWN, false);
    }

    /**
     * One-way flag like the new-feature flag: only true is written here.
     */
    public static void setHasTaxiPayTipsShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_TIPS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(HAS_NEW_TAXI_TIPS, true);
        editor.apply();
    }

    public static boolean getHasTaxiPayTipsShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_TIPS, Context.MODE_APPEND);
        return pref != null && pref.getBoolean(HAS_NEW_TAXI_TIPS, false);
    }

    public static void setRemarkOrder(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences(REMARK_TIPS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(REMARK_TIPS, value);
        editor.apply();
    }

    public static String getRemarkOrder(Context context) {
        SharedPreferences pref = context.getSharedPreferences(REMARK_TIPS, Context.MODE_APPEND);
        return pref.getString(REMARK_TIPS, "");
    }

    public static void setTMCMobile(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences(TMC_MOBILE, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TMC_MOBILE, value);
        editor.apply();
    }

    public static String getTMCMobile(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TMC_MOBILE, Context.MODE_APPEND);
        return pref.getString(TMC_MOBILE, "");
    }

    public static void setAppCodeUrl(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences(APP_CODE_URL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(APP_CODE_URL, value);
        editor.apply();
    }

    public static String getAppCodeUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_CODE_URL, Context.MODE_APPEND);
        return pref.getString(APP_CODE_URL, "");
    }

    public static void setTaxiCityTimeStamp(Context context, long timeStamp) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_CITY_TIME_STAMP, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(TAXI_CITY_TIME_STAMP, timeStamp);
        editor.apply();
    }

    /**
     * getLong yields a primitive that is boxed on return, so the result is never null; 0 means
     * that no timestamp was saved.
     */
    public static Long getTaxiCityTimeStamp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TAXI_CITY_TIME_STAMP, Context.MODE_APPEND);
        return pref.getLong(TAXI_CITY_TIME_STAMP, 0);
    }

    public static void setLoginUserName(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences(LOGIN_USER_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LOGIN_USER_NAME, value);
        editor.apply();
    }

    public static String getLoginUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LOGIN_USER_NAME, Context.MODE_APPEND);
        return pref.getString(LOGIN_USER_NAME, "");
    }

    public static void setHotelPrepay(Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences(HOTEL_PREPAY, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(HOTEL_PREPAY, value);
        editor.apply();
    }

    /**
     * The default is -1 rather than 0, so a missing value can be told apart from a stored 0.
     */
    public static int getHotelPrepay(Context context) {
        SharedPreferences pref = context.getSharedPreferences(HOTEL_PREPAY, Context.MODE_APPEND);
        return pref.getInt(HOTEL_PREPAY, -1);
    }

    /**
     * Both flags are written together; each of the two getters returns false when nothing was
     * saved.
     */
    public static void saveUserSupport(Context context, boolean isSupportTaxi, boolean isSupportPark) {
        SharedPreferences pref = context.getSharedPreferences(USER_SUPPORT, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(USER_SUPPORT_TAXI, isSupportTaxi);
        editor.putBoolean(USER_SUPPORT_PARK, isSupportPark);
        editor.apply();
    }

    public static boolean getUsersupportTaxi(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_SUPPORT, Context.MODE_APPEND);
        return pref.getBoolean(USER_SUPPORT_TAXI, false);
    }

    public static boolean getUsersupportPark(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_SUPPORT, Context.MODE_APPEND);
        return pref.getBoolean(USER_SUPPORT_PARK, false);
    }
    /**
     * appName is both the file name and the key, so each app name gets its own one-entry file.
     * getDownLoadPath with the same appName reads the path back, and returns "" for a name that
     * was never saved.
     */
    public static void saveDownLoadPath(Context context, String appName, String downLoadPath) {
        SharedPreferences pref = context.getSharedPreferences(appName, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(appName, downLoadPath);
        editor.apply();
    }

    public static String getDownLoadPath(Context context, String appName) {
        SharedPreferences pref = context.getSharedPreferences(appName, Context.MODE_APPEND);
        return pref.getString(appName, "");
    }
}
