/*
 * Reply that carries the image code, read from the JSON key ImageCode into imageCode.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

public class GetCorpRegImageCodeResponse extends ResponseData {

	@Expose
	@SerializedName("ImageCode")
	public String imageCode;

}
