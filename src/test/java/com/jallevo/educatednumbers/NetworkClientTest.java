package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.DrawsServer;

/** The draw update's request to the draws server (job 6), against the local server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private DrawsServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("draws.server.url");
    }

    @Test
    public void aFailedAnswerGivesNoDraws() {
        // HTTP 400: the server refuses a request without a token.
        assertEquals(0, NetworkClient.fetchDraws(context, "https://draws.example", "", 49, null, "2026-12-04", false).length());
        // A page that is not JSON.
        assertNull(NetworkClient.requestJson(context, "https://draws.example/rate.php", "regID=t"));
    }
}
