package com.quarovio.android.helper;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.quarovio.android.hotel.model.HotelConditionModel;

/**
 * Hotel helpers: the hotel rules of a travel policy and room texts. A policy caps the nightly
 * price by city tier: first-level cities, second-level cities (lists of "id,name") and the rest.
 */
public class HotelHelper {

    /**
     * The hotel rules of the policy for the search's city; also stores that city's cap as
     * condition.policyMaxPrice, and whether there is one as condition.hasPolicy.
     */
    public static String getHotelPolicyDesc(Context context, CorpPolicyResponse policy, HotelConditionModel condition) {
        int maxPrice = policy.hotelAmountLimtMax;
        if (condition.checkInCity != null) {
            String city = condition.checkInCity.id + "," + condition.cityName;
            if (policy.firstLevelCities != null && policy.firstLevelCities.contains(city)) {
                maxPrice = policy.hotelOneAmountMax;
            } else if (policy.secondLevelCities != null && policy.secondLevelCities.contains(city)) {
                maxPrice = policy.hotelTwoAmountMax;
            }
        }
        condition.policyMaxPrice = maxPrice;
        condition.hasPolicy = maxPrice > 0;
        if (!"T".equals(policy.isHotelBooking)) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        return maxPrice > 0 ? "每晚房价不超过¥" + maxPrice : "房价不限";
    }

    /** The user's hotel rule line: the name of the policy, if the user has one. */
    public static String getHotelPolicyDesc(Context context, UserInfoResponse userInfo) {
        return userInfo.policyID == 0 ? context.getString(R.string.no_flt_policy) : userInfo.policyName + "差旅标准";
    }

    /** All hotel rules of the policy, one city tier a line. */
    public static String getHotelDisplayPolicyDesc(Context context, CorpPolicyResponse policy) {
        if (!"T".equals(policy.isHotelBooking)) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        return "一线城市：" + cap(policy.hotelOneAmountMax) + "\n二线城市：" + cap(policy.hotelTwoAmountMax)
                + "\n其他城市：" + cap(policy.hotelAmountLimtMax);
    }

    private static String cap(int maxPrice) {
        return maxPrice > 0 ? "每晚不超过¥" + maxPrice : "不限";
    }

    /** A person's hotel rule line (no policy / may not book hotels / the policy's name). */
    public static String getPolicyDesc(Context context, PersonModel person) {
        if (person.policyId == 0) {
            return context.getString(R.string.no_flt_policy);
        }
        if (!hasBookingAccess(person.orderRange)) {
            return context.getString(R.string.not_booking_hotel);
        }
        return person.policyName + "差旅标准";
    }

    /** See FlightHelper.hasBookingAccess. */
    public static boolean hasBookingAccess(int orderRange) {
        return orderRange > 0;
    }

    /**
     * The guarantee rule of a room: the amount held on the card and until when the order can be
     * cancelled free of charge.
     */
    public static String getGuaranteePolicyDesc(Context context, GetGuaranteePolicyResponse response) {
        String cancel = response.lastCancelTime == null || response.lastCancelTime.isEmpty()
                ? "预订后不可取消" : response.lastCancelTime + "前可免费取消";
        return "需担保¥" + Math.round(response.amount) + "，" + cancel;
    }

    /** Smoking rule of a room: 1 non-smoking, 2 partly non-smoking, otherwise nothing said. */
    public static String getSmokingStr(Context context, int noSmoking) {
        switch (noSmoking) {
            case 1:
                return "无烟房";
            case 2:
                return "部分无烟";
            default:
                return "";
        }
    }
}
