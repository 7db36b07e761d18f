/*
 * Represents either a selectable city or a section header in a city list: the no-argument
 * constructor gives a city for Gson to fill, while the String constructor stores the header text
 * in siteName and sets isTitle.
 */
package com.quarovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainCityModel implements Parcelable
{
	@Expose
	@SerializedName("CityName")
	public String siteName;
	
	@Expose
	@SerializedName("ChSpelling")
	public String siteSpell;
	
	@Expose
	@SerializedName("IsHot")
	public boolean isHot;
	
	@Expose
	@SerializedName("StartChar")
	public String firstChar;
	
	@Expose
	@SerializedName("CityCode")
	public String shortName;
	
	public String name;
	public String siteCity;
	public String siteCitySpell;
	public String title;
	
	public boolean isTitle = false;
	
	public TrainCityModel(String titleStr)
	{
		siteName = titleStr;
		isTitle = true;
	}

	public TrainCityModel()
	{
		
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only siteName and siteSpell are written, so after a Parcel round trip isHot, firstChar,
		// shortName, isTitle and the unexposed fields hold their defaults.
		dest.writeString(siteName);
		dest.writeString(siteSpell);
	}
	
	public static final Creator<TrainCityModel> CREATOR = new Creator<TrainCityModel>()
	{
		public TrainCityModel createFromParcel(Parcel source)
		{
			TrainCityModel item = new TrainCityModel();
			item.siteName = source.readString();
			item.siteSpell = source.readString();
			return item;
		}
		
		public TrainCityModel[] newArray(int size)
		{
			return new TrainCityModel[size];
		}
	};
	
}
