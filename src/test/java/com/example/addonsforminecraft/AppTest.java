/*
 * Base class that gives every test a MockWebServer as the addon server. startServer installs a
 * dispatcher, starts the server and points ApiClient.BASE_URL at it, so the next
 * ApiClient.getClient call rebuilds Retrofit for this server; stopServer shuts the server down
 * after each test. Tests set addons and files before the screen makes its request, build addon
 * JSON with addon, read recorded query parameters with query, and wait for background responses
 * with waitFor.
 */
package com.example.addonsforminecraft;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A local addon server for the tests: /addons answers the addons field, /files/NAME the files map,
 * and each /addons request is kept in searches.
 */
public abstract class AppTest {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write, because the dispatcher appends on the server's thread while tests read on the
     * test thread.
     */
    protected final List<RecordedRequest> searches = new CopyOnWriteArrayList<>();
    protected final Map<String, byte[]> files = new HashMap<>();
    /**
     * Read at dispatch time, so a test may change it before each request; by default it is an
     * empty list.
     */
    protected String addons = "[]";

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path that begins with /addons, query string included, is recorded as a
                // search.
                if (request.getPath().startsWith("/addons")) {
                    searches.add(request);
                    return new MockResponse().setBody(addons);
                }
                // Looked up by the full path, so keys look like /files/castle.mcworld; any path
                // not in the map gets a 404.
                byte[] file = files.get(request.getPath());
                return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
            }
        });
        server.start();
        // Must come after start, since url() needs the port the server has bound.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Builds one addon JSON object with fixed stats (1200 downloads, rating 4.26, tested version
     * 1.20) and an image URL on this server. The downloads argument is inserted as raw JSON, and
     * the title is not escaped.
     */
    protected String addon(String title, String downloads) {
        String image = server.url("/files/" + title + ".png").toString();
        return "{\"title\":\"" + title + "\",\"text\":\"About " + title + "\","
                + "\"stat\":{\"download\":{\"count\":1200},\"rate\":{\"avg\":4.26}},\"mcversion\":{\"tested\":\"1.20\"},"
                + "\"images\":[{\"url\":\"" + image + "\",\"originUrl\":\"" + image + "\"}],\"downloads\":" + downloads + "}";
    }

    /**
     * The search argument indexes searches in arrival order; the method returns null for a
     * parameter that is absent.
     */
    protected String query(int search, String name) {
        return searches.get(search).getRequestUrl().queryParameter(name);
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 s in total, idling the main looper each
     * time so that Retrofit callbacks posted there can run. The test fails if done is still false
     * at the end.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
