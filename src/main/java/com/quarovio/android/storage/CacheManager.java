/*
 * A process-wide singleton. init must run before saveResponseToCache or clearCache, which use the
 * stored context; the user-info methods take a context on each call. User info is loaded lazily:
 * the first getUserInfo parses the JSON from preferences and keeps the object. Later saves and
 * deletes update both copies.
 */
package com.quarovio.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.rx.RxHttpHelper;

import java.util.HashMap;

/**
 * Keeps the signed-in user's info (in memory and in preferences, as JSON) and replies cached
 * under a key: in memory for this process, or also on disk per user.
 */
public class CacheManager {
    private static final String USER_CACHE = "user_cache";
    private static final String RESPONSE_CACHE = "response_cache";
    private static final String KEY_USER_INFO = "user_info";

    private Context mContext;
    private UserInfoResponse mUserInfo;
    /**
     * Keys here do not include the user id, unlike the disk entries; clearCache empties both.
     */
    private final HashMap<String, ResponseData> mMemoryCache = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        public static final CacheManager instance = new CacheManager();
    }

    public void init(Context context) {
        // Stores the application context, so the singleton never holds on to an Activity passed
        // in.
        mContext = context.getApplicationContext();
    }

    /**
     * Returns null when no user info has been saved.
     */
    public UserInfoResponse getUserInfo(Context context) {
        if (mUserInfo == null) {
            // Read only while nothing is in memory. Once loaded, preferences are not consulted
            // again until deleteUserInfo clears the field.
            String json = context.getSharedPreferences(USER_CACHE, Context.MODE_PRIVATE).getString(KEY_USER_INFO, null);
            if (json != null) {
                mUserInfo = RxHttpHelper.GSON.fromJson(json, UserInfoResponse.class);
            }
        }
        return mUserInfo;
    }

    public void saveUserInfo(Context context, UserInfoResponse userInfo) {
        mUserInfo = userInfo;
        // apply writes in the background, so the memory copy is current at once while the disk
        // copy may lag briefly.
        context.getSharedPreferences(USER_CACHE, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_INFO, RxHttpHelper.GSON.toJson(userInfo)).apply();
    }

    public void deleteUserInfo(Context context) {
        mUserInfo = null;
        context.getSharedPreferences(USER_CACHE, Context.MODE_PRIVATE).edit().remove(KEY_USER_INFO).apply();
    }

    public ResponseData getResponseFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Memory only: nothing is written to disk, and the entry lasts only as long as the process.
     */
    public void putBeanToMemoryCache(String key, ResponseData response) {
        mMemoryCache.put(key, response);
    }

    /**
     * Caches the reply in memory and writes it to disk under the user's id and the key.
     */
    public void saveResponseToCache(String key, ResponseData response, String uid) {
        mMemoryCache.put(key, response);
        // The stored key is uid + "_" + key. For example, uid "42" and key "hotelList" give
        // "42_hotelList"; a null uid gives "null_hotelList".
        mContext.getSharedPreferences(RESPONSE_CACHE, Context.MODE_PRIVATE).edit()
                .putString(uid + "_" + key, RxHttpHelper.GSON.toJson(response)).apply();
    }

    public void clearCache() {
        mMemoryCache.clear();
        // Clears the whole response file for every user, not just the current one; user info is
        // left untouched.
        mContext.getSharedPreferences(RESPONSE_CACHE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
