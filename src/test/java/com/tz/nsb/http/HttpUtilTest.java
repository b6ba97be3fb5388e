/*
 * Stands up a JDK HttpServer on a free local port and points the app at it through the nsb.server
 * property. It posts a PurchaseInfoReq through HttpUtil, then checks the path and form the handler
 * recorded and the fields parsed from the canned answer.
 */
package com.tz.nsb.http;

import com.sun.net.httpserver.HttpServer;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.req.buy.PurchaseInfoReq;
import com.tz.nsb.http.resp.uc.FSPWCheckCodeResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        // A later test in the same JVM that does not set the property gets failing requests
        // instead of reaching this stopped server.
        System.setProperty("nsb.server", "http://127.0.0.1:9");
    }

    @Test
    public void requestCarriesItsFieldsAndSignAndTheAnswerIsParsed() throws Exception {
        // One-slot arrays and a shared map are needed because the handler runs on the server's
        // thread and can only capture effectively final locals.
        final String[] path = new String[1];
        final Map<String, String> form = new HashMap<String, String>();
        // Port 0 lets the system pick a free port; backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                // Limit 2 keeps any '=' inside a value; each pair must contain one.
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] answer = "{\"retCode\":\"0\",\"isIdAuth\":\"true\",\"key\":\"k1\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        System.setProperty("nsb.server", "http://127.0.0.1:" + server.getAddress().getPort());

        PurchaseInfoReq req = new PurchaseInfoReq();
        req.setName("大白菜");
        req.setLowprice(1.5f);
        final FSPWCheckCodeResp[] result = new FSPWCheckCodeResp[1];
        HttpUtil.post(req, new HttpBaseCallback<FSPWCheckCodeResp>() {
            @Override
            public void onSuccess(FSPWCheckCodeResp resp) {
                result[0] = resp;
            }

            @Override
            public void onFinished() {
            }
        });
        // waitFor idles the main looper between polls for up to 15 seconds, so a callback posted
        // there can run; it fails the test if none arrives.
        TestUtil.waitFor(() -> result[0] != null);

        assertEquals("/goods/goods/buyinfo/save/app", path[0]);
        assertEquals("大白菜", form.get("name"));
        assertEquals("1.5", form.get("lowprice"));
        // appName and sign were never set on the request, so HttpUtil added them to the form.
        assertEquals("NSB2", form.get("appName"));
        assertEquals("NSB21.0.01", form.get("sign"));
        assertEquals("0", result[0].getRetCode());
        assertEquals("k1", result[0].getKey());
    }
}
