package com.valreria.setting.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTaskTest {
    String answer = "none";
    boolean onMain;

    String call(String url, String body) throws Exception {
        answer = "none";
        RequestTask task = new RequestTask(RuntimeEnvironment.getApplication(), url);
        task.body = body;
        task.listener = r -> {
            answer = r;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        };
        task.start();
        for (int i = 0; i < 300 && "none".equals(answer); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void postAnswerArrivesOnMainThreadAndDeadPortArrivesAsNull() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b = (x.getRequestMethod() + " " + new String(x.getRequestBody().readAllBytes())).getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        try {
            assertEquals("POST {\"a\":1}", call("http://127.0.0.1:" + server.getAddress().getPort() + "/x", "{\"a\":1}"));
            assertTrue(onMain);
        } finally {
            server.stop(0);
        }
        ServerSocket s = new ServerSocket(0);
        s.close();
        assertNull(call("http://127.0.0.1:" + s.getLocalPort() + "/x", null));
    }
}
