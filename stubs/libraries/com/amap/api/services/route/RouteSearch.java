// Stand-in for AMap's RouteSearch (com.amap.api:search), whose route planning asks AMap's online
// service, which can't be reached here: this one plans a drive as the straight line between the
// two points, at the road length and town speed the backend replacement charges by.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drive route planning: one path of one step from the start to the target; its distance is 1.3
 * times the straight line, driven at 30 km/h. The result reaches the listener on the main
 * thread, with code 1000 as the service's success.
 */
public class RouteSearch {
    public static final int DrivingDefault = 0;

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        double dLat = Math.toRadians(to.getLatitude() - from.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.getLatitude()))
                * Math.cos(Math.toRadians(to.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        float meters = (float) (6371000 * 2 * Math.asin(Math.sqrt(a)) * 1.3);
        DriveStep step = new DriveStep();
        step.setDistance(meters);
        step.setPolyline(Arrays.asList(from, to));
        DrivePath path = new DrivePath();
        path.setDistance(meters);
        // Duration is in seconds at a fixed 30 km/h (30000 / 3600 m/s): 1300 m gives 1300 / 8.33 =
        // 156 s.
        path.setDuration((long) (meters / (30000 / 3600.0)));
        path.setSteps(Collections.singletonList(step));
        final DriveRouteResult result = new DriveRouteResult();
        result.setStartPos(from);
        result.setTargetPos(to);
        result.setPaths(Collections.singletonList(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, 1000);
                }
            }
        });
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode, the waypoints, the avoided areas and the avoided road are all ignored, while
         * AMap plans around them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }
}
