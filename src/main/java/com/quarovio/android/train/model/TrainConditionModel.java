/*
 * Carries the search and booking conditions for a train trip between Android components as a
 * Parcelable: departure and arrival cities, date, public or self travel, reason code and seat
 * policy numbers. writeToParcel and CREATOR.createFromParcel form a pair that must read fields in
 * exactly the order they are written. trainReason, fromCity and toCity are not written, so after a
 * round trip trainReason is null and the two cities hold the constructor defaults.
 */
package com.quarovio.android.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class TrainConditionModel implements Parcelable {

    public TrainCityModel departCity;
    public TrainCityModel arriveCity;
    public DateTime departDate;
    public boolean isForPublic = true;
    public boolean isForSelf = true;
    public String selectedReasonCode;
    public ArrayList<ReasonModel> trainReason;
    public String policyName;
    public boolean isTrainNeedRc;
    public int policyGSeat;
    public int policyDSeat;
    public int policyCSeat;
    public String isTrainBooking;
    public String travelGoal;
    public String travelRemark;

    /**
     * fromCity and toCity are separate from departCity and arriveCity; only the latter two travel
     * through the parcel and feed the list screen's search requests.
     */
    public TrainCityModel fromCity = new TrainCityModel();
    public TrainCityModel toCity;

    public TrainConditionModel() {
        this.fromCity.siteName = "上海";
        this.fromCity.siteSpell = "shanghai";
        this.toCity = new TrainCityModel();
        this.toCity.siteName = "北京";
        this.toCity.siteSpell = "beijing";
        // Defaults the depart date to today, using the text from DateUtils.formatDate parsed by
        // date4j's DateTime.
        this.departDate = new DateTime(DateUtils.formatDate(new Date()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrainConditionModel> CREATOR = new Creator<TrainConditionModel>() {
        @Override
        public TrainConditionModel createFromParcel(Parcel source) {
            // Building through the constructor means a rebuilt model also starts with the default
            // from and to cities and today's date, before the date is overwritten from the parcel.
            TrainConditionModel model = new TrainConditionModel();
            model.departCity = new TrainCityModel();
            model.departCity.siteName = source.readString();
            model.departCity.siteSpell = source.readString();
            model.arriveCity = new TrainCityModel();
            model.arriveCity.siteName = source.readString();
            model.arriveCity.siteSpell = source.readString();
            model.departDate = new DateTime(source.readString());
            // Inverts the writer's encoding: 0 becomes true, any other value false.
            model.isForPublic = source.readInt() == 0;
            model.isForSelf = source.readInt() == 0;
            model.selectedReasonCode = source.readString();
            model.policyName = source.readString();
            model.isTrainNeedRc = source.readInt() == 0;
            model.policyGSeat = source.readInt();
            model.policyDSeat = source.readInt();
            model.policyCSeat = source.readInt();
            model.isTrainBooking = source.readString();
            model.travelGoal = source.readString();
            model.travelRemark = source.readString();
            return model;
        }

        @Override
        public TrainConditionModel[] newArray(int size) {
            return null;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // departCity, arriveCity and departDate must be non-null here, or writing throws a
        // NullPointerException.
        dest.writeString(departCity.siteName);
        dest.writeString(departCity.siteSpell);
        dest.writeString(arriveCity.siteName);
        dest.writeString(arriveCity.siteSpell);
        dest.writeString(departDate.format("YYYY-MM-DD"));
        // booleans are written as 0 for true, 1 for false
        dest.writeInt(isForPublic ? 0 : 1);
        dest.writeInt(isForSelf ? 0 : 1);
        dest.writeString(selectedReasonCode);
        dest.writeString(policyName);
        dest.writeInt(isTrainNeedRc ? 0 : 1);
        dest.writeInt(policyGSeat);
        dest.writeInt(policyDSeat);
        dest.writeInt(policyCSeat);
        dest.writeString(isTrainBooking);
        dest.writeString(travelGoal);
        dest.writeString(travelRemark);

    }
}
