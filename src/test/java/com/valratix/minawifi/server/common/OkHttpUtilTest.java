/*
 * Checks that asyncRequest delivers a real HTTP response to its callback, using the JDK's built-in
 * HttpServer on a loopback port.
 */
package com.valratix.minawifi.server.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import okhttp3.Request;

class OkHttpUtilTest {

    @Test
    void callbackGetsResponse() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            // Giving the exact body length makes this a fixed-length response of five bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the lambda on OkHttp's thread pass its result back. The
            // latch makes the test thread wait for it.
            String[] answer = new String[1];
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build();
            OkHttpUtil.asyncRequest(request, response -> {
                try {
                    // The body is read inside the callback because OkHttpUtil closes the response
                    // as soon as the callback returns.
                    answer[0] = response.code() + " " + response.body().string();
                } catch (IOException e) {
                    answer[0] = e.toString();
                }
                latch.countDown();
            });
            // The timeout keeps the test from hanging, since a failed request only logs and never
            // counts down.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            assertEquals("200 hello", answer[0]);
        } finally {
            server.stop(0);
        }
    }
}
