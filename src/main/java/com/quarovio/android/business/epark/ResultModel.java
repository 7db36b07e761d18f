/*
 * Models one parking order as two parts parsed by Gson. OrderDetail holds what the traveller
 * booked. OrderService holds what the valets have done so far and stays null until one is
 * allotted. Both nested classes are Serializable, so the whole order can travel between screens as
 * one object. Primitive fields fall back to 0 or false when their key is missing, while strings
 * fall back to null.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A parking order: what was booked, and the valet service done so far (null until a valet is
 * allotted).
 */
public class ResultModel implements Serializable {

    /**
     * Null if the reply has no "orderDetail" key; check it before reading any booking field.
     */
    @Expose
    @SerializedName("orderDetail")
    public OrderDetail orderDetail;

    /**
     * Stays null until a valet is allotted, so code reading it must handle null.
     */
    @Expose
    @SerializedName("orderService")
    public OrderService orderService;

    /**
     * What the traveller booked.
     */
    public static class OrderDetail implements Serializable {
        /**
         * Identifies the order; TakingCarRequest and TakingCaiImmediatelyRequest in this package
         * each carry an orderNumber field of the same name.
         */
        @Expose
        @SerializedName("orderNumber")
        public String orderNumber;

        /**
         * See ParkingViewModel for the codes.
         */
        @Expose
        @SerializedName("statusCode")
        public int statusCode;

        /**
         * Display text for statusCode, the same pairing used by ParkStatusModel.
         */
        @Expose
        @SerializedName("statusDescription")
        public String statusDescription;

        /**
         * A separate string from statusDescription; either may be null on its own.
         */
        @Expose
        @SerializedName("statusMessage")
        public String statusMessage;

        /**
         * Drop-off airport, read together with parkedTerminal and parkedAppointment below.
         */
        @Expose
        @SerializedName("parkedAirport")
        public String parkedAirport;

        /**
         * Free text; nothing here ties it to a TerminalsModel entry.
         */
        @Expose
        @SerializedName("parkedTerminal")
        public String parkedTerminal;

        /**
         * "yyyy-MM-dd HH:mm", optionally followed by ":ss".
         */
        @Expose
        @SerializedName("parkedAppointment")
        public String parkedAppointment;

        /**
         * Pick-up airport, read together with takeCarTerminal and takeCarAppointment.
         */
        @Expose
        @SerializedName("takeCarAirport")
        public String takeCarAirport;

        @Expose
        @SerializedName("takeCarTerminal")
        public String takeCarTerminal;

        /**
         * "yyyy-MM-dd HH:mm", optionally followed by ":ss".
         */
        @Expose
        @SerializedName("takeCarAppointment")
        public String takeCarAppointment;

        /**
         * Outbound flight number; null when the reply omits it.
         */
        @Expose
        @SerializedName("goFlightNumber")
        public String goFlightNumber;

        /**
         * Plate of the parked car as sent by the server.
         */
        @Expose
        @SerializedName("carNumber")
        public String carNumber;

        @Expose
        @SerializedName("mobile")
        public String mobile;

        @Expose
        @SerializedName("feeCostCenter")
        public String feeCostCenter;

        @Expose
        @SerializedName("remark")
        public String remark;

        /**
         * Payment status text.
         */
        @Expose
        @SerializedName("withholdStatus")
        public String withholdStatus;
    }

    /**
     * The valets, meeting places, charging times and photos.
     */
    public static class OrderService implements Serializable {
        /**
         * First of three valet strings for the drop-off; the returnMember fields below describe
         * the valet for the return in the same way.
         */
        @Expose
        @SerializedName("pickMemberName")
        public String pickMemberName;

        @Expose
        @SerializedName("pickMemberMobile")
        public String pickMemberMobile;

        @Expose
        @SerializedName("pickMemberPhoto")
        public String pickMemberPhoto;

        /**
         * Null until a return valet is known, even if the pick valet fields are set.
         */
        @Expose
        @SerializedName("returnMemberName")
        public String returnMemberName;

        @Expose
        @SerializedName("returnMemberMobile")
        public String returnMemberMobile;

        @Expose
        @SerializedName("returnMemberPhoto")
        public String returnMemberPhoto;

        /**
         * Place name for the drop-off meeting; its coordinates are parkedMeetLat and
         * parkedMeetLon.
         */
        @Expose
        @SerializedName("parkedAppointmentPlace")
        public String parkedAppointmentPlace;

        /**
         * A primitive double, so a missing value reads as 0.0 and cannot be told apart from a real
         * zero latitude.
         */
        @Expose
        @SerializedName("parkedMeetLat")
        public double parkedMeetLat;

        @Expose
        @SerializedName("parkedMeetLon")
        public double parkedMeetLon;

        /**
         * The key is spelled "takeCarAppointPlace", not "takeCarAppointmentPlace"; the
         * SerializedName must match the server's spelling exactly or the field stays null.
         */
        @Expose
        @SerializedName("takeCarAppointPlace")
        public String takeCarAppointPlace;

        /**
         * Like parkedMeetLat, this reads as 0.0 when missing.
         */
        @Expose
        @SerializedName("takeCarMeetLat")
        public double takeCarMeetLat;

        @Expose
        @SerializedName("takeCarMeetLon")
        public double takeCarMeetLon;

        /**
         * The car was asked back at once.
         */
        @Expose
        @SerializedName("isUseTakeCarImmediately")
        public boolean isUseTakeCarImmediately;

        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        @Expose
        @SerializedName("chargeStart")
        public String chargeStart;

        /**
         * End of the charged period; the format comment on chargeStart does not cover this field.
         */
        @Expose
        @SerializedName("chargeEnd")
        public String chargeEnd;

        /**
         * Code to show when the car is handed back.
         */
        @Expose
        @SerializedName("fetchCarCode")
        public String fetchCarCode;

        /**
         * Photo string of the car's front; null until the server sends one.
         */
        @Expose
        @SerializedName("carFrontPhoto")
        public String carFrontPhoto;

        /**
         * Photo string of the dashboard, set independently of carFrontPhoto.
         */
        @Expose
        @SerializedName("carDashboardPhoto")
        public String carDashboardPhoto;

        /**
         * A float, so a missing fee reads as 0 and amounts carry float rounding; for example, 0.1f
         * is stored as about 0.100000001.
         */
        @Expose
        @SerializedName("serviceFee")
        public float serviceFee;
    }
}
