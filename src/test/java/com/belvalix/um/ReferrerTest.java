/*
 * Tests install referrer handling in two ways. One sends the Play Store INSTALL_REFERRER broadcast
 * with a local StatsGateway running; the other writes referrer strings straight into the prefs and
 * reads DJDBroadcastReceiver's attribution methods. The first test shows that only the first
 * referrer is kept and that UM's channel and the act 102 report then use its source. It also shows
 * that exactly one act 104 report carries the package, referrer and version code, and that uuid2
 * is filled on a worker thread.
 */
package com.belvalix.um;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belvalix.returned.Return;
import com.cyvebex.all.RedData;

import example.stats.StatsGateway;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);

    /**
     * Polls every 50 ms, up to 100 times (about 5 s), because the reports and uuid2 are written on
     * worker threads; the final assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until a request with this act arrives, then returns the first one as an act and data
     * pair.
     */
    private String[] received(StatsGateway gateway, String act) throws InterruptedException {
        waitFor(() -> gateway.received.stream().anyMatch(r -> r[0].equals(act)));
        return gateway.received.stream().filter(r -> r[0].equals(act)).findFirst().get();
    }

    private void sendReferrer(String referrer) {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName()).putExtra("referrer", referrer));
        // Idling the main looper delivers the broadcast to the receiver before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsStoredOnceAndReported() throws Exception {
        StatsGateway gateway = new StatsGateway();
        try {
            UM.init(context, "default");
            Return.init(context, UM.getUmChannel());
            RedData.init(context);
            sendReferrer("utm_source=google&utm_medium=cpc");
            // A second referrer arrives after the first is stored and must not replace it.
            sendReferrer("pid=tapjoy");

            assertEquals("utm_source=google&utm_medium=cpc", DJDBroadcastReceiver.getReferrerChannel(context));
            // UM was initialised before the broadcast, yet its channel is now the referrer's
            // utm_source, so receiving a referrer refreshes the channel.
            assertEquals("google", UM.getUmChannel());
            assertEquals("google", new JSONArray(received(gateway, "102")[1]).getJSONObject(0).getString("channel"));
            JSONObject report = new JSONArray(received(gateway, "104")[1]).getJSONObject(0);
            assertEquals(context.getPackageName(), report.getString("packname"));
            assertEquals("utm_source=google&utm_medium=cpc", report.getJSONObject("info").getString("referrer"));
            assertEquals(1, report.getJSONObject("info").getInt("versionCode"));
            waitFor(() -> !prefs.getString("uuid2", "").isEmpty());
            // Checked only after uuid2 appears: there is still exactly one act 104 report, so the
            // second broadcast sent none.
            assertEquals(1, gateway.received.stream().filter(r -> r[0].equals("104")).count());
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void referrerAttribution() {
        // The cases show the order of the rules. A non-empty pid wins, and an empty pid falls
        // through to utm_source. mat_click_id and adsplayload come back as their own names. An
        // unrecognised referrer gives its whole first parameter, and an empty one gives an empty
        // source.
        String[][] cases = {
                // referrer, pidOfTrack, isOfferWallRef, isAdwordsFbRef
                {"pid=fb-ads_123&c=x", "fb-ads", "false", "true"},
                {"x?pid=supersonicads_1", "supersonicads", "true", "false"},
                {"utm_source=tapjoy&utm_medium=x", "tapjoy", "true", "false"},
                {"pid=&utm_source=tapjoy&x=1", "tapjoy", "true", "false"},
                {"utm_source=adwords&utm_medium=cpc", "adwords", "false", "true"},
                {"mat_click_id=5", "mat_click_id", "false", "false"},
                {"adsplayload=CAE1", "adsplayload", "false", "false"},
                {"campaigntype=a&network=g", "campaigntype=a", "false", "true"},
                {"", "", "false", "false"},
        };
        for (String[] c : cases) {
            // Writing straight into the receiver's prefs key skips the broadcast and its
            // store-once rule, so each case replaces the last one.
            prefs.edit().putString("um_ReferrerChannel", c[0]).commit();
            assertEquals(c[0], c[1], DJDBroadcastReceiver.pidOfTrack(context));
            assertEquals(c[0], Boolean.valueOf(c[2]), DJDBroadcastReceiver.isOfferWallRef(context));
            assertEquals(c[0], Boolean.valueOf(c[3]), DJDBroadcastReceiver.isAdwordsFbRef(context));
        }
        // The static offer-wall test switch forces isOfferWallRef true whatever is stored, so the
        // test turns it back off.
        DJDBroadcastReceiver.setOfferWallTest(true);
        assertTrue(DJDBroadcastReceiver.isOfferWallRef(context));
        DJDBroadcastReceiver.setOfferWallTest(false);
    }
}
