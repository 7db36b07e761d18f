/*
 * Main ride-hailing view model. It forwards fee, city and order requests to TaxiBusinessHelper and
 * reads and writes stored site history and city lists through a DBHelper created in the
 * constructor. getCarlevelPrice picks the lowest price among the car levels in an estimate
 * response. processEstPriceStyle formats a fee string for display. checkSpeical rejects text that
 * contains any listed punctuation character. The Activity is kept to build styled text and the
 * DBHelper.
 */
package com.quarovio.android.taxi.viewModel;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;

import com.amap.api.services.core.PoiItem;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetCorpNoteToolTipResponse;
import com.quarovio.android.business.taxi.CityCarLevel;
import com.quarovio.android.business.taxi.GetCityCarRequest;
import com.quarovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.quarovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class TaxiViewModel {

    /**
     * Created once per view model from the Activity; every local history and city read or write
     * goes through it.
     */
    private DBHelper dbHelper;
    private Activity activity;
    public GetCorpNoteToolTipResponse corpNoteToolTipResponse;

    public TaxiViewModel(Activity act) {
        activity = act;
        dbHelper = new DBHelper(act);
    }

    /**
     * 查询滴滴的预估价格
     * @param request
     * @return
     */
    public Observable<GetDiEstimatePriceResponse> queryDidiEstFee(GetDiEstimatePriceRequest request) {
        return TaxiBusinessHelper.queryDidiEstFee(request);
    }

    /**
     * 查询滴滴、的城市列表
     * @param request
     * @return
     */
    public Observable<ArrayList<TaxiCityModel>> queryDiDiCity(GetCityCarRequest request) {
        return TaxiBusinessHelper.queryDiDiCity(request);
    }

    /**
     * 提交叫车行程
     * @param request
     * @return
     */
    public Observable<PlaceOrderMiutripResponse> submitTaxiOrder(PlaceOrderMiutripRequest request) {
        return TaxiBusinessHelper.submitTaxiOrder(request);
    }

    /**
     * 处理预估颜色的 样式
     * @param feeStr
     * @return
     */
    public SpannableString processEstPriceStyle(String feeStr) {
        // The label is the fixed prefix, then the yuan sign, then the fee; for example, feeStr
        // "23.5" gives 预估￥23.5, with the sign at index 2.
        SpannableString spannableString = new SpannableString("预估￥" + feeStr);
        int indexStart = spannableString.toString().indexOf("￥");
        int indexOf = indexStart + 1;
        // The text-appearance style runs from the yuan sign to the end, so the prefix stays
        // unstyled. 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text added at the end joins the
        // span.
        spannableString.setSpan(new TextAppearanceSpan(
                activity, R.style.text_rmb_style), indexStart,
                spannableString.length(), 33);
        // The sign and the amount each get their own 14 dp size span (true means dip units); for
        // 预估￥23.5 these cover indices 2–3 and 3–7.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                indexStart, indexOf, 33);

        spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                indexOf, spannableString.length(), 33);

        return spannableString;
    }

    /**
     * Returns the lowest price among the levels in the response, or 0 for a null response; for
     * example, levels priced 30.5, 18 and 25 give 18. The data map must be non-null and non-empty,
     * because list.get(0) throws on an empty list.
     */
    public float getCarlevelPrice(GetDiEstimatePriceResponse didiRespones) {
        if (didiRespones == null) {
            return 0.0f;
        } else {
            ArrayList<CityCarLevel> list = new ArrayList<CityCarLevel>();
            Map<String, CityCarLevel> maps = didiRespones.data;
            for (Map.Entry<String, CityCarLevel> map : maps.entrySet()) {
                list.add(map.getValue());
            }
            // Sorting the copied values in ascending order puts the cheapest level first, so the
            // map's iteration order has no effect.
            Collections.sort(list, new firstCityCarLevelComparator());
            CityCarLevel cityCarLevel = list.get(0);
            return cityCarLevel.price;
        }
    }

    /**
     * 获取叫车地点的历史记录
     *
     * @param isFilterSite
     */
    public ArrayList<PoiItem> getTaxiSiteHistory(boolean isFilterSite) {
        // isFilterSite goes straight to DBHelper, which decides what gets filtered.
        return dbHelper.getTaxiSiteHistory(isFilterSite);
    }

    public ArrayList<TaxiCityModel> getTaxiCityData() {
        return dbHelper.getTaxiCityData();
    }

    public ArrayList<TaxiCityModel> getTaxiCityDiDiList() {
        return dbHelper.getTaxiCityDiDiList();
    }

    public void insertTaxiCityList(ArrayList<TaxiCityModel> taxiCityList) {
        dbHelper.insertTaxiCityList(taxiCityList);
    }

    /**
     * Returns true when no single character matches the pattern, meaning the text is accepted; an
     * empty string also returns true. Each character is tested on its own, so the pattern is
     * compiled once per character.
     */
    public boolean checkSpeical(String editString) {
        int lenth = editString.length();
        for (int index = 0; index < lenth; index++) {
            String tempstr = String.valueOf(editString.charAt(index));
            if (isCheckSpeicalSucess(tempstr)) {
                return false;
            }
        }
        return true;
    }

    public boolean isCheckSpeicalSucess(String tempStr) {
        // The character class lists ASCII and full-width punctuation. matches() needs the whole
        // one-character string to fall in the class, so letters and digits are never flagged.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(tempStr);
        return m.matches();
    }

    public interface OnResponseDoneListener {
        void onResponseDoneListener(boolean b, String errorMsg);
    }

    /**
     * 按照价格对车型等级升序排序
     */
    class firstCityCarLevelComparator implements Comparator<CityCarLevel> {

        @Override
        public int compare(CityCarLevel object1, CityCarLevel object2) {
            // Compares float values directly, unlike the int truncation in
            // TaxiProductPriceAsceComparator, so 18.2 sorts before 18.9.
            float lpackage = object1.price;
            float rpackage = object2.price;
            return lpackage > rpackage ? 1 : (lpackage < rpackage ? -1 : 0);
        }
    }
}
