/*
 * Tests HttpRequest against a local StatsGateway. In normal mode the URL is fetched, the echoed
 * act is read back, and the gateway must have received the data wrapped in a JSON array. Test mode
 * switches the host, and the two error URL builders encode data differently.
 */
package com.belvalix.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import example.stats.StatsGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private final JSONObject data = new JSONObject().put("packname", "org.cocos2dx.lib");

    public HttpRequestTest() throws Exception {
    }

    /**
     * The test-URL flag is static, so it is reset after each test; otherwise the normal-host test
     * would see the test host.
     */
    @After
    public void normalUrl() {
        HttpRequest.setIsTestUrl(false);
    }

    @Test
    public void requestReachesTheGatewayAndItsAnswerIsRead() throws Exception {
        StatsGateway gateway = new StatsGateway();
        try {
            String url = HttpRequest.getUrlFromParameter(101, data);
            assertTrue(url.startsWith("http://analysis2.stats.example/"));
            JSONObject answer = HttpRequest.getJSONObjectForInputStream(HttpRequest.getInputStreamFromUrl(url));
            assertEquals("101", answer.getString("act"));
            assertEquals("[" + data + "]", gateway.received.get(0)[1]);
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void testUrlAndErrorUrls() throws Exception {
        HttpRequest.setIsTestUrl(true);
        assertTrue(HttpRequest.getUrlFromParameter(101, data).startsWith("http://analysis3.stats.example/"));

        String luaUrl = HttpRequest.getLuaErrorUrlFromParameter(7, data);
        // The Lua error URL carries the data as URL-safe Base64 inside a URL-encoded parameter.
        // The text after &data= up to the next & is URL-decoded, then Base64-decoded back to the
        // JSON.
        String sData = URLDecoder.decode(luaUrl.split("&data=")[1].split("&")[0], "UTF-8");
        assertEquals(data.toString(), new String(Base64.decode(sData, Base64.URL_SAFE)));
        // The C++ error URL instead puts the JSON plainly URL-encoded and, in test mode, ends with
        // &test=1.
        assertTrue(HttpRequest.getCppErrorUrlFromParameter(7, data).endsWith("?act=7&data=" + URLEncoder.encode(data.toString(), "UTF-8") + "&test=1"));
    }
}
