/*
 * Holds default feature switches, the support-page and store links, analytics hooks, and fallback
 * price and language tables. SelfUtils extends this class and hides many of these statics, while
 * several methods here call SelfUtils directly. isFunctionOpen connects the two classes by turning
 * a feature name into a SelfUtils method name at run time.
 */
package com.almevia.share;

import android.net.Uri;

import com.almevia.self.SelfUtils;

import java.lang.reflect.InvocationTargetException;

import org.cocos2dx.lua.AppUtils;
import org.cocos2dx.lua.AppsFlyerHelper;
import org.cocos2dx.lua.MyPlatform;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedUtils {
	public static final String os = "android";

	// Looks up SelfUtils.is<Name>Open() by reflection; -1 when no such switch exists
	public static int isFunctionOpen(String functionName) {
		// This name is handled first because the capitalising rule below would turn it into
		// "isJedi_flashOpen", and no method has that name.
		if (functionName.equals("jedi_flash")) {
			return SelfUtils.isJediFlashOpen();
		}
		// Only the first letter is upper-cased, so "rateApp" maps to isRateAppOpen and yields 1.
		// An empty name throws StringIndexOutOfBoundsException and a null name throws
		// NullPointerException; neither is caught.
		String upperCaseFirstLetter = functionName.substring(0, 1)
				.toUpperCase();
		String otherLetters = functionName.substring(1);
		try {
			// getMethod also finds public statics inherited from this class, so "chargeDiscount"
			// resolves to isChargeDiscountOpen and yields 0. invoke(null) works because these
			// switches are static.
			if (SelfUtils.class
					.getMethod("is" + upperCaseFirstLetter + otherLetters
							+ "Open") != null) {
				return (Integer) SelfUtils.class.getMethod(
						"is" + upperCaseFirstLetter + otherLetters + "Open")
						.invoke(null);
			} else {
				return -1;
			}
		} catch (NoSuchMethodException
				| IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			return -1;
		}
	}

	public static String getKefuPageUrl() {
		// Built on SelfUtils.getMainServer() rather than this class's own getMainServer, so the
		// support page uses the SelfUtils server value.
		return SelfUtils.getMainServer() + "/jedi_kefu/client/main.php";
	}

	public static int getDebugIgnoreError() {
		return 1;
	}

	public static void openHelpAdviceUrl(String extInfo) throws JSONException {
		String kefuPageUrl = getKefuPageUrl();
		// extInfo must be a JSON object holding isAdvice, sid, uid, uname, curVersion, ulevel,
		// vip, ustate and lang. A missing or mistyped key makes its getter throw JSONException
		// before any URL is opened.
		JSONObject extInfoJson = new JSONObject(extInfo);
		boolean isAdvice = extInfoJson.getBoolean("isAdvice");
		String platformName = MyPlatform.PlatformGetName();

		// The player name is URL-encoded, other values go in as given; os fills uphone, and the device
		// id gets a "1_" prefix.
		String params = String
				.format("pid=p16&pltid=0&sid=%d&uid=%d&uname=%s&uversion=%s&uphone=%s&ulv=%d&uvip=%d&platform=%s&ustate=%d&deviceID=%s&lang=%s",
						extInfoJson.getInt("sid"), extInfoJson.getInt("uid"),
						Uri.encode(extInfoJson.getString("uname")),
						extInfoJson.getString("curVersion"), os,
						extInfoJson.getInt("ulevel"),
						extInfoJson.getInt("vip"), platformName,
						extInfoJson.getInt("ustate"), "1_"
								+ AppUtils.getDeviceUUID(),
						extInfoJson.getString("lang"));
		// When isAdvice is true, "type=7&" is placed before the parameters, so the query starts
		// "type=7&pid=p16". Otherwise it starts "pid=p16".
		String open = isAdvice ? String.format("%s?type=7&%s", kefuPageUrl,
				params) : String.format("%s?%s", kefuPageUrl, params);
		AppUtils.openUrlInApp(open);
	}

	public static void openPlatformStoreUrl() {
		AppUtils.openUrl(String.format("market://details?id=%s", AppUtils.getPackageName()));
	}

	// 读取Activity中的gameName
	public static String getGameName() {
		// A missing app_name resource throws, just as in ResourcesManager.getString.
		return ResourcesManager.getString(MyPlatform.mAppActivity, "app_name");
	}

	public static int getLoadingAnimationType() {
		return 1;
	}

	public static int getLoadingAnimationEnableBack() {
		return 0;
	}

	public static void onGameLoadingEnd(int value) {

	}

	public static int isChargeDiscountOpen() {
		return 0;
	}

	public static int isRateAppOpen() {
		return 1;
	}

	/**
	 * SelfUtils hides this method, but a call written as SharedUtils.getMainServer still returns
	 * this value, because static calls bind to the named class.
	 */
	public static String getMainServer() {
		return "http://server-test.example";
	}

	public static int needShowInviteFriend() {
		return 0;
	}

	public static int isTDLogOpen() {
		return 1;
	}

	public static int needShowFlashScreen() {
		return 1;
	}

	public static void trackPlayerLevelUp(int level) {
		AppsFlyerHelper.getInstance().trackLevel(level);
		if (level == 10) {
			AppsFlyerHelper.getInstance().trackTutorialCompletion();
		}
	}

	public static void logThirdPay(String cpOrderId, int chargeAmount) {

	}
	
	//公告配置
	public static int needShowNaverCafe() {
		return 0;
	}

	public static String getPriceInfo() throws JSONException {
		JSONObject resultJO = new JSONObject();
		// This tag puts %d before the fixed character, whereas the SelfUtils tag puts it after.
		resultJO.put("tag", "\uffe5%d");
		double[][] priceGroup = new double[][]{
				{30, 2, 300},
				{500, 1, 5000},
				{300, 1, 3000},
				{100, 1, 1000},
				{50, 1, 500},
				{10, 1, 100},
				{1000, 1, 10000},
				{2000, 1, 20000},
		};
		JSONArray priceArray = new JSONArray();
		for (double[] priceGroupItem : priceGroup) {
			JSONArray priceItem = new JSONArray();
			priceItem.put(priceGroupItem[0]);
			priceItem.put((int) priceGroupItem[1]);
			priceItem.put((int) priceGroupItem[2]);
			priceArray.put(priceItem);
		}
		resultJO.put("price", priceArray);
		JSONObject giftJO = new JSONObject();
		giftJO.put("type", 1);
		// Gift rows follow the SelfUtils layout, with doubles at columns 0 and 3 and ints at
		// columns 1 and 2. Rows 101 to 108 appear only in this table.
		double[][] giftGroup = new double[][]{
				{42, 101, 420, 180},
				{60, 102, 600, 120},
				{180, 103, 1800, 400},
				{180, 104, 1800, 400},
				{240, 105, 2400, 600},
				{240, 106, 2400, 600},
				{60, 107, 600, 300},
				{180, 108, 1800, 800},
				{6, 201, 60, 150},
				{30, 202, 300, 128},
				{148, 203, 1480, 400},
				{148, 204, 1480, 400},
				{198, 205, 1980, 600},
				{198, 206, 1980, 600},
				{30, 207, 300, 200},
				{98, 208, 980, 800},
				{6, 209, 60, 120},
				{6, 210, 60, 120},
				{6, 211, 60, 120},
				{30, 212, 300, 180},
				{30, 213, 300, 180},
				{30, 214, 300, 300},
				{30, 215, 300, 75},
				{6, 216, 60, 207},
				{30, 217, 300, 210},
				{98, 218, 980, 400},
				{30, 219, 300, 150},
				{6, 220, 60, 36},
				{98, 221, 980, 300},
				{148, 222, 1480, 500},
				{148, 223, 1480, 500},
				{148, 224, 1480, 500},
				{148, 225, 1480, 500},
				{198, 226, 1980, 800},
		};
		JSONArray giftArray = new JSONArray();
		for (double[] giftGroupItem : giftGroup) {
			JSONArray giftItem = new JSONArray();
			giftItem.put(giftGroupItem[0]);
			giftItem.put((int) giftGroupItem[1]);
			giftItem.put((int) giftGroupItem[2]);
			giftItem.put(giftGroupItem[3]);
			giftArray.put(giftItem);
		}
		giftJO.put("price", giftArray);
		resultJO.put("gift", giftJO);
		return resultJO.toString();
	}

	/**
	 * Emits one inner array per row, in row order. This default lists two rows.
	 */
	public static String getLanguageMap() {
		//一组四个为语言缩写，语言名称，提示语言，确定按钮
		String[][] languageArray = new String[][]{
				{"zh_cn", "\u7b80\u4f53\u4e2d\u6587", "\u9009\u62e9\u8bed\u8a00", "\u786e\u5b9a"},
				{"zh_tw", "\u7e41\u9ad4\u4e2d\u6587-\u53f0\u7063", "\u9078\u64c7\u8a9e\u8a00", "\u78ba\u5b9a"},
		};
		JSONArray json = new JSONArray();
		for (String[] languageGroup : languageArray) {
			JSONArray itemJson = new JSONArray();
			for (String languageItem : languageGroup) {
				itemJson.put(languageItem);
			}
			json.put(itemJson);
		}
		return json.toString();
	}
	
	public static int needShowGerenXinxiTiaokuan() {
		return 0;
	}

	public static int isJediFlashOpen() {
		return 1;
	}
	
}
