/*
 * Supplies this build's values: a server base, integer feature switches, analytics calls, and
 * price and language tables. Each method here hides the SharedUtils static of the same name, so a
 * caller gets whichever value belongs to the class named at the call site.
 * SharedUtils.isFunctionOpen finds the is...Open switches here by reflection, so renaming one
 * changes what that lookup finds. Switches not declared here fall through to the SharedUtils
 * versions.
 */
package com.almevia.self;

import com.almevia.share.SharedUtils;

import org.cocos2dx.lua.AppsFlyerHelper;
import org.cocos2dx.lua.GooglePriceHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfUtils extends SharedUtils {

	public static String getMainServer() {
		return "http://server-jp.example";
	}

	public static int needShowInviteFriend() {
		return 0;
	}

	public static int isForceTypeUnameOpen() {
		return 1;
	}

	public static int isTDLogOpen() {
		return 1;
	}

	public static int isProtectOpen() {
		return 0;
	}

	// 使用闪屏图
	public static int needShowFlashScreen() {
		return 0;
	}

	public static int isRateAppOpen() {
		return 1;
	}
	
	public static int isSendAppsInfoOpen() {
		return 0;
	}

	public static int getLoadingAnimationType() {
		return 1;
	}

	/**
	 * The amount is divided by 500.0 before it is reported in USD, so a chargeAmount of 1000 is
	 * sent as 2.0.
	 */
	public static void logThirdPay(String cpOrderId, int chargeAmount) {
		// AppsFlyer发值
		AppsFlyerHelper.getInstance().trackPurchase(chargeAmount / 500.0, "USD",
				cpOrderId);
	}

	public static void trackPlayerLevelUp(int level) {
		// AppsFlyer发值
		AppsFlyerHelper.getInstance().trackLevel(level);
		// Every level is tracked. Only a call with exactly 10 also sends the tutorial completion
		// event, so a call with 11 alone does not send it.
		if (level == 10) {
			// AppsFlyer发值
			AppsFlyerHelper.getInstance().trackTutorialCompletion();
		}
	}

	public static String getPriceInfo() throws JSONException {
		// A non-null result from GooglePriceHelper is returned unchanged, and the tables below
		// serve only as a fallback.
		String priceResult = GooglePriceHelper.getInstance().getPriceResult();
		if (priceResult != null) {
			return priceResult;
		}
		JSONObject resultJO = new JSONObject();
		resultJO.put("tag", "%d\uffe5");
		// Columns 1 and 2 are cast to int while column 0 stays a double, so row {730, 2, 300}
		// becomes the double 730 followed by the ints 2 and 300.
		double[][] priceGroup = new double[][] { { 730, 2, 300 },
				{ 12000, 1, 5000 },
				{ 7500, 1, 3000 },
				{ 2440, 1, 1000 },
				{ 1220, 1, 500 },
				{ 250, 1, 100 },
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
		// Gift rows keep columns 0 and 3 as doubles and cast columns 1 and 2 to int. Rows are
		// written in table order without de-duplication, so rows that differ only in column 1,
		// such as 203 and 204, both appear.
		double[][] giftGroup = new double[][] {
				{ 250, 201, 50, 3600 },
				{ 610, 202, 300, 2560 },
				{ 2700, 203, 1500, 8000 },
				{ 2700, 204, 1500, 8000 },
				{ 3680, 205, 2000, 12000 },
				{ 3680, 206, 2000, 12000 },
				{ 610, 207, 300, 4000 },
				{ 1840, 208, 1000, 16000 },
				{ 250, 209, 50, 2400 },
				{ 250, 210, 50, 2400 },
				{ 250, 211, 50, 2400 },
				{ 610, 212, 300, 3600 },
				{ 610, 213, 300, 3600 },
				{ 610, 214, 300, 6000 },
				{ 610, 215, 300, 1500 },
				{ 250, 216, 50, 4140 },
				{ 610, 217, 300, 4200 },
				{ 1840, 218, 1000, 8000 },
				{ 610, 219, 300, 3000 },
				{ 250, 220, 50,  720},
				{ 1840,221,1000,6000},
				{ 2700,222,1500,10000},
				{ 2700,223,1500,10000},
				{ 2700,224,1500,10000},
				{ 2700,225,1500,10000},
				{ 3680,226,2000,16000}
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
     * Returns a JSON array that holds one inner array of four strings per table row, in row order.
     * This build lists a single row.
     */
    public static String getLanguageMap() {
        //一组四个为语言缩写，语言名称，提示语言，确定按钮
        String[][] languageArray = new String[][]{
                {"ja_jp", "日本語", "選択言語", "確認"},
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

}
