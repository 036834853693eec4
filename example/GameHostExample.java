/*
 * Walks through each part in one Robolectric test, printing instead of asserting: first the
 * Background foreground switch, then the install referrer broadcast and the stats reports it
 * starts against a local StatsGateway, then each ad adapter's preload and show with a listener
 * that prints every event and the state it leads to. The helpers share the activity field, which
 * run sets before anything else. After each step, idle drains the main looper so posted broadcasts
 * and SDK callbacks print before the next heading.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvalix.function.Background;
import com.belvalix.function.BackgroundListener;
import com.belvalix.returned.Return;
import com.belvalix.statistics.HttpRequest;
import com.belvalix.um.DJDBroadcastReceiver;
import com.belvalix.um.UM;
import com.cyvebex.all.RedData;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.applovin.AdAdapterInterstitialApplovin;
import com.facebook.appevents.a.adapter.chartboost.bidding.AdAdapterBannerChartboostBid;
import com.facebook.appevents.a.adapter.chartboost.bidding.AdAdapterInterstitialChartboostBid;
import com.facebook.appevents.a.adapter.chartboost.bidding.AdAdapterVideoChartboostBid;
import com.facebook.appevents.a.adapter.facebook.AdAdapterInterstitialFacebook;
import com.facebook.appevents.a.adapter.facebook.AdAdapterNativeFacebook;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterInterstitialIronSource;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterIronSource;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterVideoIronSource;

import example.stats.StatsGateway;

import org.cocos2dx.lib.Cocos2dxNativeViewHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The start: does the game's part (the host, not in this project) under Robolectric and prints
 * what each part gives back. Run: mvn -B test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    /**
     * Set at the start of run; topActivity builds its component names in this activity's package.
     */
    private Activity activity;

    /**
     * Makes the shadowed ActivityManager report a single running task with className on top, which
     * is how the Background calls below learn whether the game or another activity is in front.
     */
    private void topActivity(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, className);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Runs everything posted to the main looper, so queued broadcasts and SDK callbacks are
     * delivered and printed before the next step starts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints each event with the state it moved the adapter to. Price and message are added only
     * for the price events and load errors, because those are the events that write them.
     */
    private static <T extends AdAdapter> T listen(T adapter) {
        adapter.setAdAdapterListener((a, event) -> System.out.println("  " + a.adapterKey + ": " + event
                + " -> " + a.state + (event.startsWith("OnSdkPrice") || event.equals("onSdkAdLoadError")
                ? " (price " + a.price + ", message '" + a.message + "')" : "")));
        return adapter;
    }

    /**
     * Shows only when the load ended in Loaded. Otherwise the listener has already printed the
     * error, and show is skipped.
     */
    private static void preloadAndShow(AdAdapter adapter) {
        adapter.preload();
        idle();
        if (adapter.isReady()) {
            adapter.show();
            idle();
        }
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("== Background");
        Background.init(activity);
        Background.setBackgroundListener(new BackgroundListener() {
            @Override
            public void enterBackground() {
                System.out.println("  enterBackground");
            }

            @Override
            public void enterForeground() {
                System.out.println("  enterForeground");
            }
        });
        // Another app is on top at stop, so enterBackground prints. Putting this activity back on
        // top before onResume makes enterForeground print.
        topActivity("com.other.app.MainActivity");
        Background.onStop();
        topActivity(activity.getComponentName().getClassName());
        Background.onResume();

        System.out.println("== Install referrer and statistics");
        StatsGateway gateway = new StatsGateway();
        // UM, Return and RedData are set up before the broadcast because receiving a referrer
        // leads to the channel report and the uuid2 lookup, as ReferrerTest checks.
        UM.init(activity, "default");
        Return.init(activity, UM.getUmChannel());
        RedData.init(activity);
        Cocos2dxNativeViewHelper.init(activity);
        // Sent only to this package. By the cases in ReferrerTest, pid fb-ads_77 gives pidOfTrack
        // fb-ads, isOfferWallRef false and isAdwordsFbRef true, and the UM channel then becomes
        // fb-ads.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName())
                .putExtra("referrer", "pid=fb-ads_77&c=spring"));
        idle();
        System.out.println("  stored referrer: " + DJDBroadcastReceiver.getReferrerChannel(activity));
        System.out.println("  pidOfTrack: " + DJDBroadcastReceiver.pidOfTrack(activity) + ", isOfferWallRef: "
                + DJDBroadcastReceiver.isOfferWallRef(activity) + ", isAdwordsFbRef: " + DJDBroadcastReceiver.isAdwordsFbRef(activity)
                + ", UM channel: " + UM.getUmChannel());
        // Request with act 101 and only the package name, made on the test thread; the gateway
        // answers with a JSON that echoes the act.
        String url = HttpRequest.getUrlFromParameter(101, new JSONObject().put("packname", activity.getPackageName()));
        System.out.println("  " + url + "\n  answer: " + HttpRequest.getJSONObjectForInputStream(HttpRequest.getInputStreamFromUrl(url)));
        // The reports started by the broadcast run on worker threads, so this waits for them to
        // reach the gateway before listing what it received.
        Thread.sleep(1000);
        // Each received entry is an act and its data, in arrival order.
        for (String[] request : gateway.received) {
            System.out.println("  gateway received act=" + request[0] + " data=" + request[1]);
        }
        // Written by RedData's worker thread; it prints empty if the ad id lookup has not finished
        // or threw.
        System.out.println("  uuid2: " + activity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).getString("uuid2", ""));
        gateway.stop();

        System.out.println("== AppLovin interstitial");
        AdAdapterInterstitialApplovin applovin = listen(new AdAdapterInterstitialApplovin());
        // Ad type 0 for every adapter here. preloadAndShow prints the load events, then showing,
        // the pause request and close.
        applovin.init(activity, "applovin", "zone-1", 0);
        preloadAndShow(applovin);

        System.out.println("== Facebook interstitial, then showWithAlpha(2600)");
        AdAdapterInterstitialFacebook facebook = listen(new AdAdapterInterstitialFacebook());
        facebook.init(activity, "facebook", "placement-1", 0);
        preloadAndShow(facebook);
        // The first show left the state Closed, and only Loaded can show, so the ad is loaded
        // again before showWithAlpha.
        facebook.preload();
        idle();
        facebook.showWithAlpha(2600);
        idle();
        // As AdAdaptersTest asserts, a duration of 2600 selects the in2500 enter animation; its
        // entry name is printed.
        System.out.println("  enter animation: " + activity.getResources().getResourceEntryName(
                shadowOf(activity).getPendingTransitionEnterAnimationResourceId()));

        System.out.println("== Facebook native");
        AdAdapterNativeFacebook nativeAd = listen(new AdAdapterNativeFacebook());
        nativeAd.init(activity, "native", "native-1", 0);
        nativeAd.preload();
        idle();
        // A JSON description of the loaded native ad; its icon field is a file name built from the
        // image URL.
        System.out.println("  content: " + nativeAd.getNatvieAdContentJson());
        nativeAd.nativeAdShow();
        nativeAd.nativeAdClicked();
        // The AdChoices click starts a view intent, which the Robolectric shadow keeps and the
        // next line prints.
        nativeAd.nativeAdChoiceClicked();
        System.out.println("  started: " + shadowOf(activity).getNextStartedActivity());
        nativeAd.nativeAdClosed();

        System.out.println("== Chartboost bidding banner");
        AdAdapterBannerChartboostBid banner = listen(new AdAdapterBannerChartboostBid());
        banner.init(activity, "cb-banner", "banner-1", 0);
        // The banner is bid on first, then preloaded into its cache, swapped in and shown; the
        // click on bannerAd reports a click and a pause request.
        banner.bidQueryPrice();
        idle();
        banner.preloadCacheAd();
        banner.swap();
        banner.showCurrentAd();
        banner.bannerAd.performClick();

        System.out.println("== Chartboost bidding interstitial and rewarded video");
        AdAdapterInterstitialChartboostBid cbInterstitial = listen(new AdAdapterInterstitialChartboostBid());
        cbInterstitial.init(activity, "cb-interstitial", "interstitial-1", 0);
        AdAdapterVideoChartboostBid cbVideo = listen(new AdAdapterVideoChartboostBid());
        cbVideo.init(activity, "cb-video", "video-1", 0);
        for (AdAdapter adapter : new AdAdapter[]{cbInterstitial, cbVideo}) {
            ((com.facebook.appevents.a.bidding.IAdBidding) adapter).bidQueryPrice();
            idle();
            preloadAndShow(adapter);
        }

        System.out.println("== IronSource interstitial and rewarded video");
        // The platform adapter routes SDK callbacks to units by adId, so both units are registered
        // with addAdapter before they are preloaded.
        AdAdapterIronSource ironSource = new AdAdapterIronSource();
        ironSource.init(activity, 4, "app-key");
        AdAdapterInterstitialIronSource isInterstitial = listen(new AdAdapterInterstitialIronSource());
        isInterstitial.init(activity, "is-interstitial", "is-1", 0);
        AdAdapterVideoIronSource isVideo = listen(new AdAdapterVideoIronSource());
        isVideo.init(activity, "is-video", "rv-1", 0);
        ironSource.addAdapter(isInterstitial);
        ironSource.addAdapter(isVideo);
        preloadAndShow(isInterstitial);
        preloadAndShow(isVideo);
    }
}
