/*
 * Gives one shared instance that answers price queries.
 */
package org.cocos2dx.lua;

/**
 * The store's prices as the price JSON of SelfUtils.getPriceInfo. This build has no billing
 * client, so there are none and SelfUtils falls back to its table.
 */
public class GooglePriceHelper {
    private static final GooglePriceHelper sInstance = new GooglePriceHelper();

    public static GooglePriceHelper getInstance() {
        return sInstance;
    }

    public String getPriceResult() {
        // Always null, so callers must take their own fallback.
        return null;
    }
}
