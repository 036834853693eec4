/*
 * Receives the install-referrer broadcast, stores the referrer string once in a shared preferences
 * file, and reports it to a statistics gateway on a worker thread. After storing, it refreshes
 * Return's channel if Return is initialised, and calls RedData.sendGoogleAdIdForUUID2. pidOfTrack
 * later parses the stored referrer into a source id. isOfferWallRef and isAdwordsFbRef match that
 * id against fixed name lists, and setOfferWallTest forces isOfferWallRef to return true.
 */
package com.belvalix.um;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belvalix.returned.Return;
import com.cyvebex.all.RedData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class DJDBroadcastReceiver extends BroadcastReceiver {

    /**
     * Public as well as static, so it can also be set directly. When it is true, isOfferWallRef
     * skips parsing and returns true.
     */
    public static boolean mIsOfferWallTest = false;
    private static String mUrlAddress = "http://analysis2.stats.example/appfloor/selfpush/gameframe/www/wwwroot/gateway.php";//正式发布

    @Override
    public void onReceive(Context context, Intent intent) {


        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            // An empty stored value means no referrer has been saved yet. Only the first broadcast
            // is stored; later ones are ignored.
            if (getReferrerChannel(context).equals("")) {
                String referrer = intent.getStringExtra("referrer");
                Log.d("referrer", "DJDBroadcastReceiver--referrer:" + referrer + "packname:" + context.getPackageName());
                putReferrerChannel(context, referrer);
            }
        }


    }

    public static void setOfferWallTest(boolean isTest)
    {
        mIsOfferWallTest = isTest;
    }

    public static void putReferrerChannel(final Context context, final String value) {

        // getReferrerChannel reads the same file and key. commit writes synchronously, so the
        // value is in place before the steps that follow.
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("um_ReferrerChannel", value);
        editor.commit();

        // The channel update and resend happen only when Return is already initialised; otherwise
        // this method leaves Return unchanged.
        if (Return.inited) {
            Log.d("referrer", "send updateUmChannel and Request...");
            UM.updateUmChannel();
            Return.setChannel(UM.getUmChannel());
            Return.handSendRequest();
        }

        RedData.sendGoogleAdIdForUUID2();//google adid

        // These values are read on the calling thread and captured as finals for the worker
        // thread.
        final String packname = context.getPackageName();
        final String language = getLanguage();
        final int versionCode = getVersionCode(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject info = new JSONObject();
                    info.put("language", language);
                    info.put("versionCode", versionCode);
                    // The referrer is percent-encoded before it goes into the JSON. For example,
                    // 'utm_source=x&y=z' becomes 'utm_source%3Dx%26y%3Dz'.
                    String referrer_urlEncode = URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8");
                    info.put("referrer", referrer_urlEncode);

                    JSONObject data = new JSONObject();
                    data.put("packname", packname);
                    data.put("info", info);

                    String url_str = getUrlFromParameter(104, data);
                    // The response body is not read. If the request failed, the stream is null and
                    // close throws, which the catch below prints.
                    InputStream in = getInputStreamFromUrl(url_str);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static String getReferrerChannel(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
        return settings.getString("um_ReferrerChannel", "");
    }

    /**
     * Returns the text between the first startStr and the next endStr after it, or up to the end
     * of str when endStr is empty. For example, 'a=1&utm_source=net&b=2' with 'utm_source=' and
     * '&' gives 'net'. If the start or a non-empty end is missing, the result is an empty string.
     */
    public static String subStringFromRge(String str, String startStr, String endStr)
    {
        String ret = "";

        int sIdx = str.indexOf(startStr);
        if(sIdx != -1)
        {
            int fStart = sIdx + startStr.length();
            if(!endStr.equals(""))
            {
                int eIdx = str.indexOf(endStr, fStart);
                if(eIdx != -1)
                {
                    ret = str.substring(fStart, eIdx);
                }
            }else{
                ret = str.substring(fStart);
            }

        }

        return ret;
    }

    /**
     * Returns resultStr when findStr occurs anywhere in str; otherwise returns an empty string.
     */
    public static String subStringFromFind(String str, String findStr, String resultStr)
    {
        String ret = "";
        if(str.indexOf(findStr) != -1)
        {
            ret = resultStr;
        }
        return ret;
    }

    //选择Track发送方pid
    public static String pidOfTrack(Context context)
    {
        String ret = "";
        String referrerChannel = getReferrerChannel(context);
        //匹配
            {
                String spStr = "&";
                // When the referrer contains '?', it is split on '?' instead of '&'. split takes a
                // regex, so the '?' is escaped.
                if(referrerChannel.contains("?"))
                {
                   spStr = "\\?";
                }

                String[] arr = referrerChannel.split(spStr);
                for(int i=0;i<arr.length;++i)
                {
                    String[] tmpArr = arr[i].split("=");
                    if(tmpArr[0].equals("pid") && tmpArr.length > 1)
                    {
                        // Keeps the part before the first underscore, so 'pid=net_123' yields
                        // 'net'. A 'pid' key with no value is skipped.
                        ret = tmpArr[1].split("_")[0];
                        break;
                    }
                }
            }

        // The fallbacks run in order, each only while no earlier step has produced a value. The
        // last three return fixed marker strings rather than text taken from the referrer.
        if(ret.equals("")) {
            ret = subStringFromRge(referrerChannel, "utm_source=", "&");
        }
        if(ret.equals("")) {
            ret = subStringFromFind(referrerChannel, "mat_click_id", "mat_click_id");
        }
        if(ret.equals("")){
            ret = subStringFromFind(referrerChannel, "adsplayload=CAE", "adsplayload");
        }
        if(ret.equals("")){
            ret = subStringFromFind(referrerChannel, "campaigntype=a&network=", "campaigntype=a");
        }
        Log.v("Del:", "reference:" + referrerChannel);
        Log.v("Del:", "pid:" + ret);
        return ret;
    }

    //监测OfferWall
    public static Boolean isOfferWallRef(Context context)
    {
        if(mIsOfferWallTest)
        {
            return true;
        }

        String pid = pidOfTrack(context);
        String[] owArr = {"supersonicads", "tapjoy", "sponsorpay"};
        for(int i=0;i<owArr.length;++i)
        {
            // An exact, case-sensitive match of the parsed id against the three names in the list.
            if(pid.equals(owArr[i]))
            {
                return true;
            }
        }
        return false;
    }

    //监测adwords fb
    public static Boolean isAdwordsFbRef(Context context)
    {
        String pid = pidOfTrack(context);
        String[] adwordsFbArr = {"adwords", "fb-", "campaigntype=a"};
        for(int i=0;i<adwordsFbArr.length;++i)
        {
            // A prefix match, so any id starting with 'fb-' is accepted. 'campaigntype=a' matches
            // the marker that pidOfTrack returns for that referrer pattern.
            if(pid.startsWith(adwordsFbArr[i]))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取versionCode
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    public static String getLanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    public static String getUrlFromParameter(int act, JSONObject data) {
        // Uses the same raw, bracketed format as the statistics builder, but always with
        // mUrlAddress; there is no test switch.
        return mUrlAddress + "?act=" + act + "&data=[" + data.toString() + "]&test=1";
    }

    /**
     * Returns null if any step throws; the caller closes the stream.
     */
    public static InputStream getInputStreamFromUrl(String url) {
        URL u;
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        try {
            u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            //设置请求方式
            urlConnection.setRequestMethod("GET");
            //设置允许输入
            urlConnection.setDoInput(true);
            //连接服务器
            urlConnection.connect();
            is = urlConnection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }
}
