package com.solrinor.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.camera.AppRun;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.Dec_Enc;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import standin.Standins;

/** The reply side of a cloud call: error statuses, transport failures and undecodable replies. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApITest {
    private final Object[] reply = new Object[3];
    private Activity screen;

    @Before
    public void seed() {
        Standins.reset();
        screen = AppRun.launch();
    }

    @Test
    public void aBadStatusHandsOnTheOuterJsonWithItsErrorMsg() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String salt = "4711";
            byte[] body = (salt + new Dec_Enc().Encode("{\"status\":\"ERROR\",\"errorMsg\":\"NOT-ONLINE\"}",
                    UserInfoBean.getInfoBean().getKey() + salt)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            call("http://127.0.0.1:" + server.getAddress().getPort() + "/current.do");
        } finally {
            server.stop(0);
        }
        assertEquals("ERROR", reply[0]);
        assertEquals("NOT-ONLINE", JSON.parseObject((String) reply[1]).getString("errorMsg"));
    }

    @Test
    public void aFailedConnectionIsRequestFailMinusOne() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        call("http://127.0.0.1:" + closed + "/devList.do");
        assertEquals(-1, reply[2]);
    }

    @Test
    public void aReplyThatDoesNotDecodeIsRequestFailMinusTwo() {
        call(System.getProperty("cloud.url") + "page/privacy.html");
        assertEquals(-2, reply[2]);
    }

    private void call(String url) {
        ServiceApI.getInstance().doPostRequest(screen, "test", new HashMap<>(), url, new RequestListener() {
            @Override
            public void requestSuccess(String u, String result, String status, Object tag) {
                reply[0] = status;
                reply[1] = result;
            }

            @Override
            public void requestFail(String u, String result, int code, String msg) {
                reply[2] = code;
            }
        });
        AppRun.until(() -> reply[0] != null || reply[2] != null);
    }
}
