/*
 * Builds request URLs for a statistics gateway, performs plain GET requests and parses the
 * responses as JSON. getUrlFromParameter uses the normal address, or the test address once
 * setIsTestUrl(true) has been called, and appends act and the raw JSON data. getInputStreamFromUrl
 * opens the connection, and getJSONObjectForInputStream reads the body into a JSONObject. The two
 * error-report builders percent-encode their data instead; the Lua one first applies URL-safe
 * Base64.
 */
package com.belvalix.statistics;

import android.util.Base64;

import com.cyvebex.tool.Tool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    //测试的地址
    private static String mUrlTestAddress = "http://analysis3.stats.example/appfloor/selfpush/gameframe/www/wwwroot/gateway.php";
    private static Random mRandom = new Random();
    //正式发布，默认为false
    private static boolean mIsTestUrl = false;
    private static String mLuaErrorUrlAddress = "http://analysis2.stats.example/appfloor/selfpush/gameframe/www/wwwroot/gateway.php";
    private static String mCppErrorUrlAddress = "http://analysis2.stats.example/appfloor/selfpush/gameframe/www/wwwroot/gateway.php";


    public static void setIsTestUrl(boolean isTest)
    {
        mIsTestUrl = isTest;
    }

    /**
     * 得到服务器地址,随机
     *
     * @return
     */
    public static String getUrlAddress() {
        // Fills ten slots with the same address and picks one at random. The result is therefore
        // always that address: a random index such as 7 only chooses among identical entries.
        final int nUrl = 10;
        String[] pUrlList = new String[nUrl];
        String url = "http://analysis2.stats.example/appfloor/selfpush/gameframe/www/wwwroot/gateway.php";
        for (int i = 0; i < pUrlList.length; i++) {
            pUrlList[i] = url;
        }
        int index = mRandom.nextInt(nUrl);
        return pUrlList[index];
    }

    /**
     * Returns the open response stream, or null if building the URL, connecting or reading the
     * response throws. The connection is not disconnected here, so the caller is responsible for
     * closing the stream.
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

    public static String getUrlFromParameter(int act, JSONObject data) {
        String url_str = getUrlAddress();
        if(mIsTestUrl)
        {
            url_str = mUrlTestAddress;
            Tool.log_v("statistics", "测试url:" + url_str);
        }else{
            Tool.log_v("statistics", "正常url:" + url_str);
        }

        // The JSON text goes in raw inside square brackets, without percent-encoding. For example,
        // act 104 with {"a":1} gives <address>?act=104&data=[{"a":1}]&test=1.
        url_str += "?act=" + act + "&data=[" + data.toString() + "]&test=1";
        return url_str;
    }

    public static JSONObject getJSONObjectForInputStream(InputStream in)
    {
        // Passes the stream to Tool.getStringForInputStream to read the body as text.
        String data_string = Tool.getStringForInputStream(in);
        Tool.log_v("tao", "data_string:" + data_string);
        JSONObject data = null;
        // Returns null when the body is not valid JSON, because the JSONException is only printed.
        try {
            data = new JSONObject(data_string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getLuaErrorUrlFromParameter(int act, JSONObject data) {
        // URL_SAFE Base64 uses '-' and '_' in place of '+' and '/', and NO_WRAP drops line breaks.
        // The later URL encoding then only changes any '=' padding to %3D.
        String sData = Base64.encodeToString(data.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        try {
            sData = URLEncoder.encode(sData, "UTF-8");
        }catch (Exception e){};
        return mLuaErrorUrlAddress + "?act=" + act + "&data=" + sData + "&test=1";
    }

    public static String getCppErrorUrlFromParameter(int act, JSONObject data) {
        // Unlike the Lua variant, the JSON text is only percent-encoded and not Base64 encoded. If
        // encoding throws, the raw text is sent.
        String sData = data.toString();
        try {
            sData = URLEncoder.encode(sData, "UTF-8");
        }catch (Exception e){};
        return mCppErrorUrlAddress + "?act=" + act + "&data=" + sData + "&test=1";
    }
}
