/*
 * Draws one driving route on an AMap: a single polyline from the start point, through every step's
 * points, to the end point. Azure markers at the first point of each step, and green and red start
 * and end markers, are optional. Everything added is kept in mMarkers and mPolylines so
 * removeFromMap can take it off again. The two flags are read only in addToMap, so they must be
 * set before it runs. zoomToSpan works from the path data alone and does not need addToMap first.
 */
package com.quarovio.android.taxi.widget;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.quarovio.android.R;

import java.util.ArrayList;

/**
 * 驾车路线图层：把一条 DrivePath 画到地图上（路线、起终点和每段路口的节点标记）
 */
public class DrivingRouteTool {
    private AMap mAMap;
    private DrivePath mDrivePath;
    private LatLng mStart;
    private LatLng mEnd;
    /** 是否画起点和终点标记 */
    private boolean isShowStartAndEnd = true;
    /** 是否画路段节点标记 */
    private boolean isNodeIconVisible = true;
    private ArrayList<Marker> mMarkers = new ArrayList<>();
    private ArrayList<Polyline> mPolylines = new ArrayList<>();
    private final String mStartTitle;
    private final String mEndTitle;

    /**
     * The start and end marker titles are read from resources once, and both points are converted
     * to LatLng here.
     */
    public DrivingRouteTool(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint target) {
        mAMap = aMap;
        mDrivePath = path;
        mStart = toLatLng(start);
        mEnd = toLatLng(target);
        mStartTitle = context.getString(R.string.route_start);
        mEndTitle = context.getString(R.string.route_end);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void clearStartAndEndBit() {
        isShowStartAndEnd = false;
    }

    public void setNodeIconVisibility(boolean visible) {
        isNodeIconVisible = visible;
    }

    public void addToMap() {
        // The line is 18 px wide in a fixed blue. The start point is added before any step, so the
        // line always begins at mStart.
        PolylineOptions options = new PolylineOptions().width(18).color(Color.parseColor("#537edc"));
        options.add(mStart);
        for (DriveStep step : mDrivePath.getSteps()) {
            ArrayList<LatLng> points = new ArrayList<>();
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
            options.addAll(points);
            // A step with an empty polyline adds no points and no marker. The node marker is
            // centred on the step's first point and shows the instruction as its title and the
            // road as its snippet.
            if (isNodeIconVisible && !points.isEmpty()) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(points.get(0)).anchor(0.5f, 0.5f)
                        .title(step.getInstruction()).snippet(step.getRoad())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
        }
        // The end point is appended last, so the line always finishes at the target.
        options.add(mEnd);
        mPolylines.add(mAMap.addPolyline(options));
        if (isShowStartAndEnd) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).title(mStartTitle)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title(mEndTitle)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        }
    }

    /**
     * Calling addToMap twice with no removal in between draws a second copy. Removing, then
     * clearing both lists, lets the same tool be added again.
     */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        mMarkers.clear();
        mPolylines.clear();
    }

    /** 把镜头移到能看见整条路线的范围 */
    public void zoomToSpan() {
        // The bounds cover start, end and every step point. 100 is the padding in pixels around
        // them.
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(mStart).include(mEnd);
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
