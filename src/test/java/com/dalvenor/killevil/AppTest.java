/*
 * Checks the App's start-up under Robolectric: registration against the local UserInfoServer,
 * sign-in as 0 when registration fails, analytics hits and shared preferences. Sign-ins and hits
 * are detected only through the messages the Tracker stub logs under the tag Tracker. The App's
 * HTTP traffic is steered to local servers by the JVM's proxy properties, which are cleared in
 * finally blocks.
 */
package com.dalvenor.killevil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.dalvenor.killevil.Utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import service.example.UserInfoServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The Application that Robolectric created; the tests call its onCreate again themselves to
     * rerun start-up.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** Lets the main looper run until the player has signed in with the given id, at most ten seconds. */
    private void awaitSignIn(String userId) throws InterruptedException {
        // Makes up to 100 passes of 100 ms, idling the main looper each time so work queued on it
        // runs. It returns without failing on timeout, so callers assert afterwards.
        for (int i = 0; i < 100 && !signedIn(userId); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean signedIn(String userId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            // A sign-in counts only when a single logged hit has both the user id field and the
            // sign-in action.
            if (item.msg.contains("&uid=" + userId) && item.msg.contains("action=User Sign In")) {
                return true;
            }
        }
        return false;
    }

    private boolean loggedByTracker(String text) {
        return ShadowLog.getLogsForTag("Tracker").toString().contains(text);
    }

    @Test
    public void firstStartRegistersThePlayerAndALaterStartSendsNothing() throws Exception {
        // Opening a socket on port 0 lets the system pick a free port, which is then released for
        // the server to bind.
        ServerSocket freePort = new ServerSocket(0);
        int port = freePort.getLocalPort();
        freePort.close();
        UserInfoServer server = UserInfoServer.start(port);
        // From here on, plain-HTTP requests go to the local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
            PreferenceHelper.getInstance(app).putUserId(null);
            app.onCreate();
            // The server numbers new mobile ids from 1, so the first registration gets user id 1.
            awaitSignIn("1");
            assertEquals("1", PreferenceHelper.getInstance(app).getUserId());
            assertEquals("player@example.com", server.lastForm.get("user_email"));
            assertEquals("Kill Evil", server.lastForm.get("app_name"));
            assertEquals("NA", server.lastForm.get("user_name"));
            assertEquals("player@example.com", PreferenceHelper.getInstance(app).getEmail());

            // Cleared so that a second registration would show up as a new form.
            server.lastForm = null;
            app.onCreate();
            // A fixed wait and a looper idle give a request time to arrive; lastForm staying null
            // shows that none did.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(server.lastForm);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void failedRegistrationSignsInAsZeroAndStoresNothing() throws Exception {
        // With no proxy set and no stored id, start-up must still sign in as user 0 and store no
        // id.
        PreferenceHelper.getInstance(app).putUserId(null);
        app.onCreate();
        awaitSignIn("0");
        assertTrue(signedIn("0"));
        assertNull(PreferenceHelper.getInstance(app).getUserId());

        // the service answers with an error status, so the response has no body
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // Clearing the log makes the sign-in found below come from this second start, not from
            // the first pass.
            ShadowLog.clear();
            app.onCreate();
            awaitSignIn("0");
            assertTrue(signedIn("0"));
            assertNull(PreferenceHelper.getInstance(app).getUserId());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    public void trackingCallsSendTheirHits() {
        // The Tracker stub logs each hit's fields as a map, so the label and the exception
        // description appear as key=value text.
        app.trackEvent("level", "level 5", "gameScore 40");
        app.trackException(new IllegalStateException("lost"));
        assertTrue(loggedByTracker("label=gameScore 40"));
        assertTrue(loggedByTracker("description=java.lang.IllegalStateException: lost"));
    }

    @Test
    public void fontsAndPreferencesComeFromTheApp() {
        app.initFonts();
        assertNotNull(App.rupeeForadian);
        // Both routes must give the same PreferenceHelper instance.
        assertSame(PreferenceHelper.getInstance(app), app.getPreferenceHelper());
    }

    @Test
    public void locationListsKeepTheirOrder() {
        PreferenceHelper preferences = app.getPreferenceHelper();
        preferences.putLocationsInOrder(new ArrayList<String>(Arrays.asList("c", "a", "b")), "outlet");
        // The second list for the same key replaces the first instead of merging with it.
        preferences.putLocationsInOrder(new ArrayList<String>(Arrays.asList("b", "a")), "outlet");
        assertEquals(Arrays.asList("b", "a"), preferences.getLocationOrder("outlet"));
    }
}
