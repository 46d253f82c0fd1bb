// Stand-in for AppsFlyer's event parameter names (ad attribution service), with the SDK's
// documented values.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CONTENT_TYPE = "af_content_type";
    public static final String CONTENT_ID = "af_content_id";
    public static final String CURRENCY = "af_currency";
    public static final String LEVEL = "af_level";
    public static final String CUSTOMER_USER_ID = "af_customer_user_id";
}
