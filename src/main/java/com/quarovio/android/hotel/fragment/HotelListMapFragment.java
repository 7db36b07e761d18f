/*
 * Shows the loaded hotels as price markers on an AMap map and lets the user search the visible
 * region or around a long-pressed point. Each hotel marker is titled with its index in the source
 * list, and getInfoWindow and onInfoWindowClick read that index back to fetch the hotel from
 * adapter. The single long-press destination marker is titled "9999" instead. A long press starts
 * an asynchronous reverse geocode, and onRegeocodeSearched maps the city or province name to a
 * city record through DBHelper and asks the activity to load that position. maskView acts as a
 * loading cover: it is shown when a request starts and hidden by addMarkers, hideLoadView or a
 * failed lookup.
 */
package com.quarovio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.HotelListModel;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.hotel.activity.HotelListActivity;
import com.quarovio.android.hotel.adapter.HotelListAdapter;
import com.quarovio.android.hotel.model.HotelCityModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.utils.VibratorUtil;

import java.util.ArrayList;

public class HotelListMapFragment extends Fragment implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.shadow_view)
    FrameLayout maskView;
    @Bind(R.id.count_message)
    TextView mCountMessage;
    @Bind(R.id.button_long)
    View buttonLong;
    /**
     * Assigned only by the no-argument addMarkers(); the info-window callbacks index into it by
     * marker title.
     */
    HotelListAdapter adapter;
    ArrayList<Marker> markerArrayList;
    GeocodeSearch geocoderSearch;
    /**
     * The long-press destination marker, removed and re-added on each successful reverse geocode.
     */
    Marker marker;
    /**
     * The last long-pressed point, kept in a field because the asynchronous geocode result arrives
     * in onRegeocodeSearched without it.
     */
    LatLng latLng;
    private DBHelper mDBHelper;

    /**
     * The marker whose info window was last opened, so that a tap on the map can hide it.
     */
    Marker currentMarker;

    @OnClick(R.id.get_more)
    public void getHotelMore() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        // When more hotels exist, the mask is shown and stays up until addMarkers or hideLoadView
        // hides it.
        if (!activity.isHasMoreHotel()) {
            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "没有更多的酒店");
        } else {
            maskView.setVisibility(View.VISIBLE);
            activity.loadNextPage();
        }

    }

    public void setCountMessage(int totalPage) {
        HotelListActivity activity = (HotelListActivity) getActivity();
        // While more hotels exist, the adapter's last row is left out of the count. For example,
        // 21 rows give 20. An empty adapter in that state gives -1, which the expression below
        // clamps to 0.
        int count = 0;
        if (adapter != null) {
            if (activity.isHasMoreHotel()) {
                count = adapter.getItemCount() - 1;
            } else {
                count = adapter.getItemCount();
            }
        }
        Spanned text = Html.fromHtml("当前范围共" + totalPage + "家,展示前" + "<font color=#F44336>" + (count < 0 ? 0 : count) + "</font>" + "家");
        mCountMessage.setText(text);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        String title = marker.getTitle();
        int pos = StringUtils.parseStringToInteger(title);
        // 9999 is the destination marker, which has no hotel row, so clicking its window does
        // nothing.
        if (pos == 9999) {
            return;
        }
        HotelListModel model = adapter.getItem(pos);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.toDetailPage(model);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        currentMarker = marker;
        marker.showInfoWindow();
        // Returning true consumes the click so the map's default handling does not run, which is
        // why the info window is opened explicitly here.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_list_map_fragment, container, false);
        ButterKnife.bind(this, view);
        // The map lifecycle must be forwarded before getMap() is used, and savedInstanceState lets
        // the map restore its own state.
        mapView.onCreate(savedInstanceState);
        markerArrayList = new ArrayList<>();
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        mDBHelper = new DBHelper(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView.getMap().setOnMarkerClickListener(this);
        mapView.getMap().setInfoWindowAdapter(this);
        mapView.getMap().setOnMapClickListener(this);
        mapView.getMap().setOnInfoWindowClickListener(this);
        mapView.getMap().setOnMapLongClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentMarker= null;
        if (mapView != null) {
            // Markers are cleared and the MapView destroyed here because ButterKnife.unbind below
            // only nulls the fields, not the native map.
            mapView.getMap().clear();
            mapView.removeAllViews();
            mapView.onDestroy();
            // Nulling mapView lets onRegeocodeSearched drop a geocode result that arrives after
            // the view is gone.
            mapView = null;
        }
        ButterKnife.unbind(this);
        maskView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves getInfoWindow to supply the whole window.
        return null;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getInfoWindow(Marker marker) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_map_item_info_layout, null, false);
        String title = marker.getTitle();
        int pos = StringUtils.parseStringToInteger(title);
        ImageView image = (ImageView) view.findViewById(R.id.image_icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);
        // A 9999 title shows the destination panel, using the address stored as the snippet and
        // hiding the image. Any other title is an adapter index whose hotel name, star rating and
        // score are shown.
        if (pos == 9999) {
            name.setText("目的地");
            price.setText(marker.getSnippet());
            image.setVisibility(View.GONE);
        } else {
            HotelListModel model = adapter.getItem(pos);
            name.setText(model.hotelName);
            price.setText(model.starRatedName + " " + model.score + "好评");
            image.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void searchVisibleRegion() {
        LatLng center = mapView.getMap().getCameraPosition().target;
        VisibleRegion region = mapView.getMap().getProjection().getVisibleRegion();
        // The radius is the distance between the two near corners, that is, the visible width in
        // meters. Corners 2 km apart give 2000.
        float radius = (float) AMapUtils.calculateLineDistance(region.nearLeft, region.nearRight);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.searchVisibleRegion(center, radius);
        activity.disableSortBtn();
        maskView.setVisibility(View.VISIBLE);
    }

    public void addMarkers(ArrayList<HotelListModel> list) {
        // A null or empty list only hides the mask and leaves the existing markers on the map.
        if (list != null && list.size() != 0) {
            int count = list.size();
            clearMarkers();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < count; i++) {
                HotelListModel model = list.get(i);
                // A hotel with latitude or longitude of zero or below gets no marker but still
                // uses up its index, so titles can skip numbers, for example 0, 2, 3.
                if (Double.valueOf(model.latitude) <= 0 || Double.valueOf(model.longitude) <= 0) {
                    continue;
                }
                LatLng latlng = new LatLng(Double.valueOf(model.latitude).doubleValue(), Double.valueOf(model.longitude).doubleValue());
                boundsBuilder.include(latlng);
                View view = View.inflate(getActivity(), R.layout.map_item, null);
                TextView tv_price = (TextView) view.findViewById(R.id.hotel_price);
                tv_price.setText("¥" + model.lowestPrice + "起");
                Bitmap bitmap = convertViewToBitmap(view);
                // The 0.5 anchor centres the price bitmap on the point, and the title is the list
                // index that parseStringToInteger reads back later.
                Marker marker = mapView.getMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latlng).title("" + i).snippet(model.hotelName).draggable(false));
                markerArrayList.add(marker);
            }
            // Any exception from building the bounds or moving the camera is printed and the
            // camera stays where it was. The 10 is the padding around the bounds.
            try {
                LatLngBounds bounds = boundsBuilder.build();
                mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }


    /**
     * Only markers in markerArrayList are removed; the destination marker is held separately and
     * stays on the map.
     */
    public void clearMarkers() {
        for (Marker marker : markerArrayList) {
            marker.remove();
        }
        markerArrayList.clear();
    }

    public void addMarkers() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        adapter = activity.getLoadedData();
        // Old markers are cleared even when the new adapter is empty. In that case the early
        // return leaves the mask as it was.
        clearMarkers();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        // A trailing row with isLoading == 1 is the loading placeholder and gets no marker.
        if (adapter.getItem(count - 1).isLoading == 1) {
            count = count - 1;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < count; i++) {
            HotelListModel model = adapter.getItem(i);
            if (Double.valueOf(model.latitude) <= 0 || Double.valueOf(model.longitude) <= 0) {
                continue;
            }
            LatLng latlng = new LatLng(Double.valueOf(model.latitude).doubleValue(), Double.valueOf(model.longitude).doubleValue());
            boundsBuilder.include(latlng);
            View view = View.inflate(getActivity(), R.layout.map_item, null);
            TextView tv_price = (TextView) view.findViewById(R.id.hotel_price);
            tv_price.setText("¥" + model.lowestPrice + "起");
            Bitmap bitmap = convertViewToBitmap(view);
            Marker marker = mapView.getMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latlng).title(i + "").snippet(model.hotelName).draggable(false));
            markerArrayList.add(marker);
        }
        maskView.setVisibility(View.GONE);
        try {
            LatLngBounds bounds = boundsBuilder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, laying it out at that size
     * gives it bounds, and its drawing cache then serves as the marker bitmap. Each marker
     * inflates its own view, so the cached bitmaps are not shared.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        maskView.setVisibility(View.VISIBLE);
        buttonLong.setVisibility(View.GONE);
        // A second long press before the first result arrives overwrites this point, so the result
        // is placed at the newer point.
        this.latLng = latLng;
        getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // The query searches within 300 meters of the point. The result comes back through
        // onRegeocodeSearched because this fragment was registered as the listener in
        // onCreateView.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (mapView == null) {
            return;
        }
        // 1000 is the success code; on any other code or a null address the mask is hidden and
        // the long-press button shown again.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                if (!TextUtils.isEmpty(address) && address.length() >= 3) {
                    // 根据定位到的市级信息计算出当前的城市代码
                    String s = TextUtils.isEmpty(result.getRegeocodeAddress().getCity()) ? result.getRegeocodeAddress().getProvince() : result.getRegeocodeAddress().getCity();
                    // Only the first two characters of the name are matched; a name shorter than
                    // two characters finds no city.
                    ArrayList<HotelCityModel> findResult = s != null && s.length() >= 2 ? mDBHelper.getHotelCityCodeByName(s.substring(0, 2)) : new ArrayList<HotelCityModel>();
                    // When no city matches, no page is loaded, but the destination marker is still
                    // placed.
                    if (findResult.size() > 0) {
                        HotelCityModel currentCity = findResult.get(0);
                        HotelListActivity activity = (HotelListActivity) getActivity();
                        activity.loadCurrentPositionPage(currentCity, latLng);
                    }
                    if (marker != null) {
                        marker.remove();
                    }
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_mark_green));
                    // The "9999" title is what the info-window callbacks use to tell this marker
                    // apart from hotel markers.
                    marker = mapView.getMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(bd).position(latLng).title("9999").snippet(address).draggable(false));
                    marker.showInfoWindow();
                    VibratorUtil.Vibrate(getActivity(), 1000L); //震动1秒
                } else {
                    ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
                    maskView.setVisibility(View.GONE);
                }
            } else {
                maskView.setVisibility(View.GONE);
                buttonLong.setVisibility(View.VISIBLE);
            }
        } else {
            maskView.setVisibility(View.GONE);
            buttonLong.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only reverse geocoding is requested, so this callback has nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Hides the loading cover without rebuilding the markers.
     */
    public void hideLoadView() {
        maskView.setVisibility(View.GONE);
    }


}
