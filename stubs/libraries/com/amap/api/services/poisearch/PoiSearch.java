// Stand-in for AMap's PoiSearch (com.amap.api:search), whose place search asks AMap's online
// service, which can't be reached here: this one searches a small table of places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Place search by keyword within a city: the places whose name or address holds the keyword.
 * The result reaches the listener on the main thread, with code 1000 as the service's success.
 */
public class PoiSearch {
    /** Name, address, city, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"北京首都国际机场", "顺义区首都机场路", "北京市", 40.0799, 116.6031},
            {"北京大兴国际机场", "大兴区大兴机场高速", "北京市", 39.5098, 116.4105},
            {"北京南站", "丰台区永外大街车站路12号", "北京市", 39.8652, 116.3786},
            {"国贸大厦", "朝阳区建国门外大街1号", "北京市", 39.9087, 116.4597},
            {"中关村", "海淀区中关村大街", "北京市", 39.9841, 116.3075},
            {"上海虹桥国际机场", "长宁区虹桥路2550号", "上海市", 31.1979, 121.3363},
            {"上海浦东国际机场", "浦东新区启航路900号", "上海市", 31.1443, 121.8083},
            {"上海虹桥站", "闵行区申贵路1500号", "上海市", 31.1945, 121.3204},
            {"陆家嘴", "浦东新区陆家嘴环路", "上海市", 31.2397, 121.4998},
            {"广州白云国际机场", "白云区机场路", "广州市", 23.3924, 113.2988},
            {"广州南站", "番禺区石壁街", "广州市", 22.9884, 113.2693},
            {"天河城", "天河区天河路208号", "广州市", 23.1317, 113.3265},
            {"重庆江北国际机场", "渝北区机场路", "重庆市", 29.7192, 106.6417},
            {"解放碑", "渝中区民族路", "重庆市", 29.5575, 106.5772}};

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        String city = query.getCity().replace("市", "");
        final ArrayList<PoiItem> pois = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (pois.size() < query.getPageSize() && ((String) place[2]).startsWith(city)
                    && (((String) place[0]).contains(query.getQueryString()) || ((String) place[1]).contains(query.getQueryString()))) {
                // Each item's id is its index among these results, not an AMap place id.
                PoiItem item = new PoiItem(String.valueOf(pois.size()), new LatLonPoint((Double) place[3], (Double) place[4]),
                        (String) place[0], (String) place[1]);
                item.setCityName((String) place[2]);
                pois.add(item);
            }
        }
        // Always reports one page and no city or keyword suggestions, while AMap pages through its
        // results.
        final PoiResult result = PoiResult.createPagedResult(query, null, Collections.<String>emptyList(),
                null, query.getPageSize(), 1, pois);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;

        /**
         * The category is ignored here, while AMap narrows the search to it.
         */
        public Query(String query, String category, String city) {
            this.queryString = query;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
