/*
 * Turns a company travel policy and hotel data into display strings, all read from string
 * resources. getHotelPolicyDesc picks the nightly cap for the search's city tier and writes it
 * back into the HotelConditionModel. Callers should therefore read condition.policyMaxPrice and
 * hasPolicy only after calling it. The other methods only format text and change no state.
 */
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
        // Cities outside both tier lists, and searches with no checkInCity, keep this cap for the
        // remaining cities.
        int maxPrice = policy.hotelAmountLimtMax;
        if (condition.checkInCity != null) {
            // The key uses the condition's cityName, not a name from checkInCity; e.g. id 101 with
            // name "A" gives "101,A", which each tier is searched for with contains.
            String city = condition.checkInCity.id + "," + condition.cityName;
            // First-level is tested first, so a city found in both lists gets hotelOneAmountMax.
            if (policy.firstLevelCities != null && policy.firstLevelCities.contains(city)) {
                maxPrice = policy.hotelOneAmountMax;
            } else if (policy.secondLevelCities != null && policy.secondLevelCities.contains(city)) {
                maxPrice = policy.hotelTwoAmountMax;
            }
        }
        // Stored before the booking check, so the condition gets the cap even when hotel booking
        // is not allowed.
        condition.policyMaxPrice = maxPrice;
        // A cap of 0 or less counts as having no policy limit.
        condition.hasPolicy = maxPrice > 0;
        // Only exactly "T" allows booking; null or any other value returns the cannot-book text.
        if (!"T".equals(policy.isHotelBooking)) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        return maxPrice > 0 ? context.getString(R.string.hotel_night_cap, maxPrice) : context.getString(R.string.hotel_price_any);
    }

    /** The user's hotel rule line: the name of the policy, if the user has one. */
    public static String getHotelPolicyDesc(Context context, UserInfoResponse userInfo) {
        return userInfo.policyID == 0 ? context.getString(R.string.no_flt_policy) : context.getString(R.string.policy_name, userInfo.policyName);
    }

    /** All hotel rules of the policy, one city tier a line. */
    public static String getHotelDisplayPolicyDesc(Context context, CorpPolicyResponse policy) {
        if (!"T".equals(policy.isHotelBooking)) {
            return context.getString(R.string.can_not_booking_hotel);
        }
        // The three caps go in the order first tier, second tier, then other cities, each
        // formatted by cap.
        return context.getString(R.string.hotel_city_caps, cap(context, policy.hotelOneAmountMax), cap(context, policy.hotelTwoAmountMax),
                cap(context, policy.hotelAmountLimtMax));
    }

    private static String cap(Context context, int maxPrice) {
        // Caps of 0 or less show the hotel_star_one text instead of a number.
        return maxPrice > 0 ? context.getString(R.string.hotel_cap, maxPrice) : context.getString(R.string.hotel_star_one);
    }

    /** A person's hotel rule line (no policy / may not book hotels / the policy's name). */
    public static String getPolicyDesc(Context context, PersonModel person) {
        // A missing policy is reported before booking access, so a person with policyId 0 never
        // gets the not-booking text.
        if (person.policyId == 0) {
            return context.getString(R.string.no_flt_policy);
        }
        if (!hasBookingAccess(person.orderRange)) {
            return context.getString(R.string.not_booking_hotel);
        }
        return context.getString(R.string.policy_name, person.policyName);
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
        // A null or empty lastCancelTime gives the no-cancel text; otherwise the time is inserted
        // unchanged.
        String cancel = response.lastCancelTime == null || response.lastCancelTime.isEmpty()
                ? context.getString(R.string.hotel_no_cancel) : context.getString(R.string.hotel_free_cancel, response.lastCancelTime);
        // The amount is rounded to whole units, e.g. 199.5 becomes 200.
        return context.getString(R.string.hotel_guarantee_desc, Math.round(response.amount), cancel);
    }

    /** Smoking rule of a room: 1 non-smoking, 2 partly non-smoking, otherwise nothing said. */
    public static String getSmokingStr(Context context, int noSmoking) {
        switch (noSmoking) {
            case 1:
                return context.getString(R.string.hotel_no_smoking);
            case 2:
                return context.getString(R.string.hotel_part_no_smoking);
            default:
                // Any other code, such as 0 or 3, gives an empty string.
                return "";
        }
    }
}
