/*
 * Holds the contact person for a train order, bound by Gson; email starts as an empty string, so a
 * JSON without an Email key leaves it non-null.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainOrderContactor
{
	@Expose
	@SerializedName("UserName")
	public String userName;

	@Expose
	@SerializedName("Mobilephone")
	public String mobilephone;
	
	@Expose
	@SerializedName("Email")
	public String email = "";
	
	@Expose
	@SerializedName("ContactID")
	public int contactID;
}
