// Stand-in for Baidu Location SDK: LocationClient, hands Android LocationManager's last known fix to its listeners every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    /**
     * Takes a fix, hands it to every listener and, with a scan span of 1000 ms or more, comes back
     * after that span.
     */
    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            // Only the cached last known fix is read and no new fix is requested, so with nothing
            // cached the listeners get no call this cycle; the real client locates the device
            // itself.
            Location location = lastKnownLocation();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    // 每个监听者每次都得到一个新的BDLocation
                    listener.onReceiveLocation(new BDLocation(location));
                }
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * Starts locating: a fix is delivered at once (posted on the main thread), then every scan
     * span until stop(). Calling it again while started restarts the cycle with a fresh fix.
     */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    /**
     * The last known GPS location (when the option opens GPS), otherwise the network one; null
     * when there is none or location permission is missing.
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = null;
            if (mOption.mOpenGps) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException e) {
            return null;
        }
    }
}
