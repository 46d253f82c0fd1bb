// Stand-in for the AppsFlyer SDK (ad attribution service; the real one contacts its own hosts when
// tracking starts, which no run here may do): each tracked event is logged under the tag
// "AppsFlyer" with its values and the customer id.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    private String mCustomerUserId;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    /**
     * Empty here; in the real SDK this switches Android ID collection.
     */
    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    /**
     * Only logs; the real SDK starts sending data to AppsFlyer.
     */
    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "start " + application.getPackageName());
    }

    public void setCustomerUserId(String id) {
        mCustomerUserId = id;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + (eventValues == null ? "{}" : new TreeMap<>(eventValues))
                + " customer=" + mCustomerUserId);
    }
}
