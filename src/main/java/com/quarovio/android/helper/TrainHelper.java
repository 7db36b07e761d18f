/*
 * Checks train seats against a travel policy and builds train policy texts. Seat checks rank a
 * seat name by its position in a fixed class list and compare that rank with the policy level. The
 * policy text indexes resource arrays by the same levels, so those arrays must follow the lists'
 * order. sort reorders the adapter's data in place and then refreshes the list.
 */
package com.quarovio.android.helper;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.enumtype.TrainSortEnum;
import com.quarovio.android.train.adapter.TrainListAdapter;
import com.quarovio.android.train.model.TrainArriveTimeComparator;
import com.quarovio.android.train.model.TrainDepartTimeComparator;
import com.quarovio.android.train.model.TrainDurationComparator;

import java.util.Collections;

/**
 * Train helpers. A policy names the highest seat class allowed (0 = any) on G/C trains (gSeat),
 * D trains (dSeat) and other trains (commonSeat), counted in the SEATS lists.
 */
public class TrainHelper {
    /** Seat classes of G, C and D trains, lowest first. */
    private static final String[] DG_SEATS = {"无座", "二等座", "一等座", "特等座", "商务座"};
    /** Seat classes of other trains, lowest first. */
    private static final String[] PTK_SEATS = {"无座", "硬座", "软座", "硬卧", "软卧", "高级软卧"};

    /** Whether the seat is allowed on a G, C or D train whose policy level is level. */
    public static boolean checkDGSeat(Context context, String seatName, int level) {
        // A level of 0 or less allows any seat; otherwise a rank up to the level passes, e.g.
        // level 2 allows indexes 0 to 2.
        return level <= 0 || seatLevel(DG_SEATS, seatName) <= level;
    }

    /** Whether the seat is allowed on another train whose policy level is level. */
    public static boolean checkPTKSeat(Context context, String seatName, int level) {
        // An unrecognised seat ranks at the list length, so it passes only when the level is 0 or
        // less or at least that length.
        return level <= 0 || seatLevel(PTK_SEATS, seatName) <= level;
    }

    /** Index of the longest seat name that the text starts with ("软卧下" is 软卧); unknown seats rank highest. */
    private static int seatLevel(String[] seats, String seatName) {
        // Starting at the list length makes null or unmatched names rank above every listed class.
        int level = seats.length;
        int length = 0;
        for (int i = 0; i < seats.length; i++) {
            // The strict > keeps the earlier index when two matches have the same length, and lets
            // a name with extra text after the class still match.
            if (seatName != null && seatName.startsWith(seats[i]) && seats[i].length() > length) {
                level = i;
                length = seats[i].length();
            }
        }
        return level;
    }

    /** The train rules of the policy as text. */
    public static String getTrainPolicy(Context context, CorpPolicyResponse policy) {
        if (!"T".equals(policy.isTrainBooking)) {
            return context.getString(R.string.can_not_booking_train);
        }
        // G/C and D caps both index the train_dg_seats array; other trains use train_ptk_seats.
        String[] dg = context.getResources().getStringArray(R.array.train_dg_seats);
        return context.getString(R.string.train_policy_desc, seatCap(context, dg, policy.gSeat), seatCap(context, dg, policy.dSeat),
                seatCap(context, context.getResources().getStringArray(R.array.train_ptk_seats), policy.commonSeat));
    }

    private static String seatCap(Context context, String[] seats, int level) {
        // Levels of 0 or less, or past the array's end, show the hotel_star_one text instead of
        // indexing, so no out-of-range read happens.
        return level <= 0 || level >= seats.length ? context.getString(R.string.hotel_star_one) : context.getString(R.string.seat_or_below, seats[level]);
    }

    /** The user's train rule line: the name of the policy, if the user has one. */
    public static String getTrainPolicy(Context context, UserInfoResponse userInfo) {
        return userInfo.policyID == 0 ? context.getString(R.string.no_flt_policy) : context.getString(R.string.policy_name, userInfo.policyName);
    }

    /** A person's train rule line (no policy / may not book trains / the policy's name). */
    public static String getTDesc(Context context, PersonModel person) {
        // A missing policy is reported before booking access, as in the hotel helper.
        if (person.policyId == 0) {
            return context.getString(R.string.no_flt_policy);
        }
        if (!hasBookingAccess(person.orderRange)) {
            return context.getString(R.string.can_not_booking_train);
        }
        return context.getString(R.string.policy_name, person.policyName);
    }

    /** See FlightHelper.hasBookingAccess. */
    public static boolean hasBookingAccess(int orderRange) {
        return orderRange > 0;
    }

    /** Sorts the list's trains by departure, arrival or travel time. */
    public static void sort(TrainListAdapter adapter, TrainSortEnum sortType) {
        // A null sortType throws NullPointerException; a constant with no case leaves the order
        // unchanged.
        switch (sortType) {
            case sortByDepartTime:
                // Collections.sort is stable, so trains with equal departure times keep their
                // current order.
                Collections.sort(adapter.getData(), new TrainDepartTimeComparator());
                break;
            case sortByArriveTime:
                Collections.sort(adapter.getData(), new TrainArriveTimeComparator());
                break;
            case sortByDuration:
                Collections.sort(adapter.getData(), new TrainDurationComparator());
                break;
        }
        // Runs after every sort, including the no-case path, so the list redraws from the
        // reordered data.
        adapter.notifyDataSetChanged();
    }
}
