/*
 * Maps airline codes to names, turns a policy's flight rules into text and checks cabins against
 * them, and moves a chosen cabin on to the next screen. checkPolicyRule builds the
 * FlightPolicyRuleModel that toNextPage carries between screens. fillOrderFlight then builds the
 * order route from the search conditions, the chosen flight and cabin, and the over-policy reasons
 * kept in FlightDataKeeper. isBackTrip keeps the outbound and return legs apart throughout,
 * swapping cities, dates and the set of reasons that is read.
 */
package com.quarovio.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.business.flight.FlightClassModel;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.flight.activity.FlightBackTripListActivity;
import com.quarovio.android.flight.activity.FlightFillOrderActivity;
import com.quarovio.android.flight.model.FlightPolicyRuleModel;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;
import com.quarovio.android.storage.FlightDataKeeper;

import java.util.HashMap;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Flight helpers: airline names, travel-policy texts and checks, and the steps from a chosen
 * cabin to the order form.
 */
public class FlightHelper {
    /** IATA code → {full name, short name} of the domestic airlines. */
    private static final HashMap<String, String[]> AIRLINES = new HashMap<>();

    static {
        // Each row is code, full name, short name; the loop below stores the two names under the
        // code.
        String[][] airlines = {
                {"CA", "中国国际航空", "国航"}, {"MU", "中国东方航空", "东航"}, {"CZ", "中国南方航空", "南航"},
                {"HU", "海南航空", "海航"}, {"3U", "四川航空", "川航"}, {"ZH", "深圳航空", "深航"},
                {"MF", "厦门航空", "厦航"}, {"FM", "上海航空", "上航"}, {"SC", "山东航空", "山航"},
                {"KN", "中国联合航空", "联航"}, {"HO", "吉祥航空", "吉祥"}, {"9C", "春秋航空", "春秋"},
                {"GS", "天津航空", "天航"}, {"JD", "首都航空", "首都"}, {"8L", "祥鹏航空", "祥鹏"},
                {"BK", "奥凯航空", "奥凯"}, {"EU", "成都航空", "成都"}, {"G5", "华夏航空", "华夏"},
                {"PN", "西部航空", "西部"}, {"TV", "西藏航空", "西藏"}, {"QW", "青岛航空", "青岛"},
                {"NS", "河北航空", "河北"}, {"KY", "昆明航空", "昆航"}, {"GJ", "长龙航空", "长龙"}};
        for (String[] airline : airlines) {
            AIRLINES.put(airline[0], new String[]{airline[1], airline[2]});
        }
    }

    /**
     * The airline's logo. No airline art is bundled, so every airline shows the take-off icon.
     */
    public static int getAirLineLogoByCode(String code) {
        return R.drawable.ic_take_off;
    }

    /** Full airline name, or the code itself for an unknown airline. */
    public static String getAirLineName(String code) {
        String[] names = AIRLINES.get(code);
        // A null or unknown code finds no entry and is returned unchanged, so a null code gives
        // null back.
        return names == null ? code : names[0];
    }

    /** Short airline name, or the code itself for an unknown airline. */
    public static String getAirLineShortName(String code) {
        String[] names = AIRLINES.get(code);
        return names == null ? code : names[1];
    }

    /** The approval rule of a person's policy: 0 none, 1 for every trip, 2 for trips off policy. */
    public static String getApprovalType(int approvalType) {
        switch (approvalType) {
            case 0:
                return "免审";
            case 1:
                return "出行审批";
            case 2:
                return "违规审批";
            default:
                // Unknown values give an empty string, not null.
                return "";
        }
    }

    /**
     * The flight rules of a policy as text, or null when it sets none.
     */
    public static String createPolicyDesc(Context context, CorpPolicyResponse policy) {
        // A null policy gives null, the same as a policy with no rules, so callers need only one
        // null check.
        return policy == null ? null : flightRules(context, policy.fltPreBookDays, policy.discountRc);
    }

    /**
     * The flight rules of a person's policy as text (no policy / may not book flights / the rules).
     */
    public static String createFltPolicyDesc(Context context, PersonModel person) {
        // The order of the checks matters: no policy comes before no booking right, which comes
        // before the rules.
        if (person.policyId == 0) {
            return context.getString(R.string.no_flt_policy);
        }
        if (!hasBookingAccess(person.orderRange)) {
            return context.getString(R.string.not_booking_flight);
        }
        String rules = flightRules(context, person.fltPreBookDays, person.fltDiscountRC);
        // A policy with neither a day rule nor a discount rule still shows the policy's name
        // instead of null.
        return rules != null ? rules : context.getString(R.string.policy_name, person.policyName);
    }

    /**
     * Joins the rules that are present with the list comma. For example, 3 days ahead and discount
     * 8 give the days text, a comma, then the discount text; with neither rule it returns null.
     */
    private static String flightRules(Context context, int preBookDays, int discount) {
        StringBuilder text = new StringBuilder();
        if (preBookDays > 0) {
            text.append(context.getString(R.string.hotel_policy_dys, preBookDays));
        }
        // Only discounts 1 to 9 count as limits; 0 or less and 10 or more mean no limit, as in
        // checkPolicyRule.
        if (discount > 0 && discount < 10) {
            text.append(text.length() > 0 ? context.getString(R.string.list_comma) : "").append(context.getString(R.string.flight_discount_limit, discount));
        }
        return text.length() > 0 ? text.toString() : null;
    }

    /**
     * orderRange is the booking scope of a person's policy: 0 may not book, 1 for oneself, 2 for
     * oneself and others.
     */
    public static boolean hasBookingAccess(int orderRange) {
        // Ranges 1 and 2 both allow booking.
        return orderRange > 0;
    }

    /**
     * Selects the person's default identity card (see IDCardHelper) as the card of the booking;
     * null when the person has none.
     */
    public static IDCardModel getDefaultCard(PersonModel person) {
        // Replaces any earlier selection whenever cards exist; with a null or empty list, the
        // earlier selection, possibly null, is kept and returned.
        if (person.cardList != null && !person.cardList.isEmpty()) {
            person.mSelectedCard = new IDCardHelper().defaultCard(person.cardList);
        }
        return person.mSelectedCard;
    }

    /**
     * Checks a cabin against the flight rules of the policy: days booked ahead of departDate, the
     * price against the lowest price of the policy's time window, and the discount.
     */
    public static FlightPolicyRuleModel checkPolicyRule(FlightClassModel model, int policyLowestPrice,
                                                        CorpPolicyResponse policy, DateTime departDate) {
        FlightPolicyRuleModel rule = new FlightPolicyRuleModel();
        rule.policy = policy;
        rule.isFltBooking = policy.isFltBooking;
        // Counts days from today in the device time zone to departure. Today the 1st and departure
        // the 5th give 4, which is legal when fltPreBookDays is 4 or less; 0 or less means no
        // limit.
        rule.currentPreDays = DateTime.today(TimeZone.getDefault()).numDaysFrom(departDate);
        rule.isPreDaysLegal = policy.fltPreBookDays <= 0 || rule.currentPreDays >= policy.fltPreBookDays;
        // The price shown is rounded, but the check uses the exact price: 820.5 against a lowest
        // price of 820 shows 821 and fails.
        rule.currentPrice = Math.round(model.adultPrice);
        rule.policyPrice = policyLowestPrice;
        // A lowest price of 0 or less means no price limit.
        rule.isPriceLegal = policyLowestPrice <= 0 || model.adultPrice <= policyLowestPrice;
        rule.currentDiscount = model.discount;
        // With discountRc 7, a cabin at discount 8 fails; discountRc of 0 or less, or 10 and
        // above, never fails.
        rule.isDiscountLegal = policy.discountRc <= 0 || policy.discountRc >= 10 || model.discount <= policy.discountRc;
        // isFltBooking is copied unchanged and plays no part in isLegal.
        rule.isLegal = rule.isPreDaysLegal && rule.isPriceLegal && rule.isDiscountLegal;
        return rule;
    }

    /**
     * After a cabin is chosen: the outbound flight of a round trip goes on to the return flights,
     * anything else to the order form. ruleModel is the failed policy check, or null. The
     * outbound check travels as "singleData", the flight's own as "data".
     */
    public static void toNextPage(Activity activity, boolean isBackTrip, FlightSearchConditionsModel condition,
                                  FlightPolicyRuleModel ruleModel) {
        Intent intent;
        if (!condition.isSingleTrip && !isBackTrip) {
            intent = new Intent(activity, FlightBackTripListActivity.class);
            // The outbound check goes along so the return list can pass it on once its own flight
            // is chosen.
            intent.putExtra("singleData", ruleModel);
        } else {
            intent = new Intent(activity, FlightFillOrderActivity.class);
            intent.putExtra("isBackTrip", isBackTrip);
            intent.putExtra("data", ruleModel);
            if (isBackTrip) {
                // Takes the outbound check from the intent that opened the return list, so on the
                // return leg this relies on the outbound step having set that extra; if it is
                // absent, null is passed on.
                intent.putExtra("singleData", activity.getIntent().getSerializableExtra("singleData"));
            }
        }
        activity.startActivity(intent);
    }

    /**
     * The route of the order request for the chosen flight and cabin, with the reasons chosen for
     * breaking the policy (FlightDataKeeper) and the values they answer for.
     */
    public static OrderFlightModel fillOrderFlight(Context context, boolean isBackTrip, FlightSearchConditionsModel condition,
                                                   FlightListModel flight, FlightClassModel flightClass,
                                                   int policyLowestPrice, int policyLargestPrice) {
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        OrderFlightModel route = new OrderFlightModel();
        route.flight = flight.flight;
        route.airLineCode = flight.airlineCode;
        route.className = flightClass.flightClass;
        route.subClass = flightClass.subClass;
        // On the return leg, the search's arrival city becomes the departure city and the other
        // way round.
        route.dCityName = (isBackTrip ? condition.arriveCity : condition.departCity).name;
        route.aCityName = (isBackTrip ? condition.departCity : condition.arriveCity).name;
        route.dPortName = flight.dAirport;
        route.aPortName = flight.aAirport;
        route.departAirportBuilding = flight.dPortBuilding;
        route.arriveAirportBuilding = flight.aPortBuilding;
        route.takeOffTime = flight.takeOffDate + " " + flight.takeOffTime;
        route.arriveTime = flight.arriveDate + " " + flight.arriveTime;
        route.price = flightClass.adultPrice;
        route.tax = flightClass.adultTax;
        route.privceRate = String.valueOf(flightClass.discount);
        // Each over-policy reason is read from this leg's set; a null reason leaves its code and
        // value fields unset.
        ReasonModel days = isBackTrip ? keeper.backPreDaysReason : keeper.preDaysReason;
        ReasonModel price = isBackTrip ? keeper.backPriceReason : keeper.priceReason;
        ReasonModel rate = isBackTrip ? keeper.backDiscountReason : keeper.discountReason;
        if (days != null) {
            route.rCofDaysCode = days.reasonCode;
            // The days value is worked out again from today to this leg's date, not taken from the
            // earlier policy check.
            route.rCofDays = String.valueOf(DateTime.today(TimeZone.getDefault())
                    .numDaysFrom(isBackTrip ? condition.backDate : condition.departDate));
        }
        if (price != null) {
            route.rCofPriceCode = price.reasonCode;
            // The price value is the policy's price range as text, e.g. 800 and 1200 give
            // "800-1200".
            route.rCofPrice = policyLowestPrice + "-" + policyLargestPrice;
        }
        if (rate != null) {
            route.rCofRateCode = rate.reasonCode;
            // The discount value repeats the cabin discount already stored in privceRate.
            route.rCofRate = route.privceRate;
        }
        return route;
    }
}
