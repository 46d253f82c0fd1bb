// Stand-in for Google's advertising id client (ad service): it answers the all-zero id that a device
// without an advertising id gives.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    /**
     * Never throws here; the real call can throw, e.g. IOException, and refuses the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }
}
