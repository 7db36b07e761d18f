/*
 * View logic for a hotel introduction page. It builds the intro text from opening and decoration
 * dates, fills a layout with one row per item, and fetches hotel details through the MT or regular
 * helper depending on a flag. The text handling follows the detail page's, but here dates are
 * reformatted and text can also split on newlines.
 */
package com.quarovio.android.hotel.viewModel;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.hotel.GetHotelDetailRequest;
import com.quarovio.android.business.hotel.GetHotelDetailResponse;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.utils.StringUtils;

import rx.Observable;

public class HotelIntroductionViewModel {
    Activity activity;

    public HotelIntroductionViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * The template choice matches the detail page's, but each date is split on '-' and rebuilt
     * from its first two parts as first part + 年 + second part + 月, so "A-B-C" gives "A年B月". Each
     * date present must contain at least one '-', or reading the second part throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getHotelIntro(String openDate, String decoradeDate, String hotelIntro) {
        if (!StringUtils.isEmpty(openDate) || !StringUtils.isEmpty(decoradeDate)) {
            if (StringUtils.isEmpty(openDate) && !StringUtils.isEmpty(decoradeDate)) {
                String[] decoParts = decoradeDate.split("-");
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text3), decoParts[0] + "年" + decoParts[1] + "月", hotelIntro);
            } else if (!StringUtils.isEmpty(openDate) && StringUtils.isEmpty(decoradeDate)) {
                String[] openParts = openDate.split("-");
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text2), openParts[0] + "年" + openParts[1] + "月", hotelIntro);
            } else if (openDate.equals(decoradeDate)) {
                String[] decoParts = decoradeDate.split("-");
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text2), decoParts[0] + "年" + decoParts[1] + "月", hotelIntro);
            } else {
                String[] openParts = openDate.split("-");
                String[] decoParts = decoradeDate.split("-");
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text), openParts[0] + "年" + openParts[1] + "月", decoParts[0] + "年" + decoParts[1] + "月", hotelIntro);
            }
        }
        return hotelIntro;
    }

    /**
     * Separators are checked in the order newline, comma, space, then '、', and only the first one
     * found is used. Text holding both a newline and a comma splits only on the newline, which
     * keeps comma-joined pieces together in one row. Rows get a top margin of half default_margin.
     */
    public void pushStringToList(String items, final LinearLayout layout) {
        if (StringUtils.isEmpty(items) || layout == null)
            return;
        layout.removeAllViews();
        items = items.trim();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 2, 0, 0);
        if (items.contains("\n")) {
            String[] itemArray = items.split("\n");
            addStringArray(itemArray, layout, params);
        } else if (items.contains(",")) {
            String[] itemArray = items.split(",");
            addStringArray(itemArray, layout, params);
        } else if (items.contains(" ")) {
            String[] itemArray = items.split(" ");
            addStringArray(itemArray, layout, params);
        } else if (items.contains("、")) {
            String[] itemArray = items.split("、");
            addStringArray(itemArray, layout, params);
        } else {
            TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, layout, false);
            textView.setText(items);
            layout.addView(textView, params);
        }
    }

    /**
     * The caller builds the request; isBusHotel only selects the MT or the regular helper.
     */
    public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest getHotelDetailRequest, boolean isBusHotel) {
        return isBusHotel ? HotelBussinessHelper.getMTHotelDetail(getHotelDetailRequest) : HotelBussinessHelper.getHotelDetail(getHotelDetailRequest);
    }

    /**
     * Each item is inflated from hotel_detail_item without being attached and is added with the
     * given params, one row per array entry including empty ones.
     */
    public void addStringArray(String[] itemArray, LinearLayout layout, LinearLayout.LayoutParams params) {
        TextView textView;
        for (String item : itemArray) {
            textView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, layout, false);
            textView.setText(item);
            layout.addView(textView, params);
        }
    }
}
