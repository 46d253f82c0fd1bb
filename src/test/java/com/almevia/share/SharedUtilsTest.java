/*
 * Robolectric tests of the values and actions the game's Lua reads through SharedUtils and
 * SelfUtils. They check return values, the Intents started, the AIHelp FAQ call and the AppsFlyer
 * log.
 */
package com.almevia.share;

import com.almevia.self.SelfUtils;

import org.cocos2dx.lua.GameTestBase;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The switches, pages, tables and tracking that the game's Lua reads through SharedUtils and SelfUtils. */
public class SharedUtilsTest extends GameTestBase {

    @Test
    public void functionSwitchesByName() {
        // A known switch answers 1 when open and 0 when closed, and an unknown name answers -1.
        assertEquals(1, SharedUtils.isFunctionOpen("jedi_flash"));
        assertEquals(0, SharedUtils.isFunctionOpen("protect"));
        assertEquals(1, SharedUtils.isFunctionOpen("forceTypeUname"));
        assertEquals(0, SharedUtils.isFunctionOpen("chargeDiscount"));
        assertEquals(-1, SharedUtils.isFunctionOpen("noSuchSwitch"));
    }

    @Test
    public void helpAdvicePageOpensAIHelpForTheUser() throws Exception {
        SharedUtils.openHelpAdviceUrl("{\"isAdvice\":true,\"sid\":3,\"uid\":42,\"uname\":\"Ann\",\"curVersion\":\"1.2\","
                + "\"ulevel\":15,\"vip\":2,\"ustate\":1,\"lang\":\"ja_jp\"}");
        // The user fields must reach AIHelp: "ja_jp" becomes language ja, and level, vip, the
        // platform name, version, ustate and sid become tags.
        String faq = lastFaq();
        assertTrue(faq, faq.startsWith("faq language=ja user=42 name=Ann server=3 "));
        assertTrue(faq, faq.contains("elva-tags=[level15, vip2, googleplay, 1.2, ustate-1, sid-3]"));
    }

    @Test
    public void storePageAndGameName() {
        SharedUtils.openPlatformStoreUrl();
        // The store page must be a market details link for the app's own package.
        assertEquals("market://details?id=com.almevia.p16.jp.googleplay", shadowOf(game).getNextStartedActivity().getDataString());
        assertEquals("P16", SharedUtils.getGameName());
    }

    @Test
    public void priceTableFallbackAndLanguageMap() throws Exception {
        // GooglePriceHelper returns no prices, so this is SelfUtils' fallback table.
        JSONObject prices = new JSONObject(SelfUtils.getPriceInfo());
        assertEquals("%d\uffe5", prices.getString("tag"));
        assertEquals("[730,2,300]", prices.getJSONArray("price").getJSONArray(0).toString());
        assertEquals(26, prices.getJSONObject("gift").getJSONArray("price").length());
        JSONArray languages = new JSONArray(SelfUtils.getLanguageMap());
        assertEquals("[[\"ja_jp\",\"日本語\",\"選択言語\",\"確認\"]]", languages.toString());
    }

    @Test
    public void levelUpAndPurchaseAreTracked() {
        SelfUtils.trackPlayerLevelUp(10);
        SelfUtils.logThirdPay("order-7", 250);
        String events = logs("AppsFlyer").toString();
        // Level 10 must be logged padded to three digits. The two calls together must also log
        // tutorial completion, and the purchase of 250 must appear as revenue 0.5 in USD.
        assertTrue(events, events.contains("event af_level_achieved {af_level=010} customer="));
        assertTrue(events, events.contains("event af_tutorial_completion {} customer="));
        assertTrue(events, events.contains("event af_purchase {af_content_id=order-7, af_content_type=1, af_currency=USD, af_revenue=0.5}"));
    }
}
