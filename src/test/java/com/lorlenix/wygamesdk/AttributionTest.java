/*
 * Robolectric tests of ad attribution. Each test starts the demo screen through Screens and drives
 * the SDK by logging in, purchasing or levelling up. It then checks ServerStandIn's report list
 * and the static fields that BaiduAction and KuaishouAgent expose. Report counts are compared with
 * a value read before the start, so reports already in the list do not affect the result.
 */
package com.lorlenix.wygamesdk;

import android.os.Bundle;

import com.baidu.mobads.action.BaiduAction;
import com.q1.sdk.Advertiser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.ServerStandIn;
import thirdparty.kuaishou.ad.agent.KuaishouAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    /**
     * Counts how many recorded reports have this event name.
     */
    private static int count(String event) {
        return Collections.frequency(ServerStandIn.reports(), event);
    }

    /**
     * Counts the recorded BaiduAction actions whose first element equals the type.
     */
    private static int actions(String type) {
        int n = 0;
        for (android.util.Pair<String, ?> action : BaiduAction.actions) {
            n += type.equals(action.first) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theDemoStartsBothAdSdksAndALoginReachesThem() throws Exception {
        int before = count("third_init");
        WyDemoActivity demo = Screens.startDemo();
        assertEquals(10001, BaiduAction.userActionSetId);
        assertEquals("20001", KuaishouAgent.config.appId);
        // The screen's create and the privacy answer come before init; both still arrive.
        assertTrue(KuaishouAgent.events.contains("appCreate"));
        assertEquals(1, BaiduAction.privacyStatus);
        // Two third_init reports are expected, one for each of the two ad SDKs started. They
        // arrive asynchronously, hence the wait.
        Screens.waitFor(() -> count("third_init") == before + 2);

        PayTest.loginAsGuest(demo);
        assertEquals(1, actions("LOGIN"));
        // A first guest login is reported to BaiduAction as both LOGIN and REGISTER, one of each.
        assertEquals(1, actions("REGISTER"));
        assertTrue(KuaishouAgent.events.contains("register"));

        // Starting again (the demo's splash button) reports no second init.
        Screens.tap(demo, "闪屏");
        // The pause and idle give a late report time to land, so a second init would show up in
        // the count.
        Thread.sleep(300);
        Screens.idle();
        assertEquals(before + 2, count("third_init"));
    }

    @Test
    public void aMissingManifestIdIsReportedAndStopsThatSdk() throws Exception {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tt.xxgame.cxt").applicationInfo.metaData;
        // Removing one manifest id for each SDK makes both inits fail, yet each still sends a
        // third_init report.
        metaData.remove("Q1_BAIDU_SET_ID");
        metaData.remove("Q1_KUAISHOU_APPNAME");
        // Clearing the static fields first makes the final checks prove that neither failed init
        // set them.
        BaiduAction.userActionSetId = 0;
        KuaishouAgent.config = null;
        int before = count("third_init");
        Screens.startDemo();
        Screens.waitFor(() -> count("third_init") == before + 2);
        assertEquals("third_init_failed", ServerStandIn.report("third_init").get("action"));
        assertTrue(ServerStandIn.report("third_init").get("msg").startsWith("未在AndroidManifest配置"));
        assertEquals(0, BaiduAction.userActionSetId);
        assertEquals(null, KuaishouAgent.config);
    }

    @Test
    public void theConfigsPriceRulesChangeTheReportedAmount() throws Exception {
        Map<String, Object> small = new HashMap<>();
        small.put("minMoney", 1);
        small.put("maxMoney", 10);
        small.put("reportMoney", 3);
        Map<String, Object> large = new HashMap<>();
        large.put("minMoney", 50);
        large.put("maxMoney", 100);
        large.put("reportMoney", -1);
        // With rules on, 6 falls in [1,10] and is reported as 3. 60 falls in [50,100], whose
        // reportMoney is -1. 20 matches no rule and goes out unchanged.
        ServerStandIn.setConfig("reportRuleDisabled", false);
        ServerStandIn.setConfig("reportRules", Arrays.asList(small, large));
        Screens.startDemo();

        Advertiser.getInstance().purchase(6);
        Advertiser.getInstance().purchase(60);
        Advertiser.getInstance().purchase(20);
        assertTrue(KuaishouAgent.events.contains("pay:3.0"));
        // With no pay:-1.0 event and only two PURCHASE actions, the purchase mapped to -1 reaches
        // neither SDK.
        assertFalse(KuaishouAgent.events.contains("pay:-1.0"));
        assertTrue(KuaishouAgent.events.contains("pay:20.0"));
        assertEquals(2, actions("PURCHASE"));
    }

    @Test
    public void aLevelUpReachesKuaishouThroughReportExit() {
        Screens.startDemo();
        Advertiser.getInstance().levelUp(7);
        // KuaishouAgent records the level-up as levelUp:7.
        assertTrue(KuaishouAgent.events.contains("levelUp:7"));
    }
}
