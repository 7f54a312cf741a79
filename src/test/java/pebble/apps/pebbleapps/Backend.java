package pebble.apps.pebbleapps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import pebble.apps.pebbleapps.util.PebbleConstants;

/**
 * Test helpers: the local Parse server's REST API with the master key (backend/start.sh), waiting
 * on the main looper, and small files served over http on localhost.
 */
public final class Backend {

    private static final String MASTER_KEY = "pebbleapps-master";

    /** Deletes each class with its rows, so its columns take new types from the next rows. */
    public static void purge(String... classNames) throws Exception {
        for (String className : classNames) {
            request("DELETE", "purge/" + className, null);
            request("DELETE", "schemas/" + className, null);
        }
    }

    /** A row of PebbleApps_GplayApps: a free, real watch app in Tools, opened by its link. */
    public static JSONObject app(String title) throws Exception {
        return new JSONObject().put("title", title).put("isFake", false).put("isWatchface", false)
                .put("category", "Tools").put("price", 0).put("isGplayApp", false)
                .put("linkToApp", "https://apps.example.org/" + title.replace(' ', '-'));
    }

    /** A row of PebbleApps_watchfaces; the lists need its Image. */
    public static JSONObject face(String name) throws Exception {
        return new JSONObject().put("Name", name).put("Image", "assets://faces/" + name.replace(' ', '_') + ".png");
    }

    /** Saves a row and returns its objectId; rows made one after the other differ in createdAt. */
    public static String create(String className, JSONObject row) throws Exception {
        String objectId = new JSONObject(request("POST", "classes/" + className, row.toString())).getString("objectId");
        Thread.sleep(2);
        return objectId;
    }

    /** Lets only the master key do the operation ("find", "create") on the class: the app's requests fail. */
    public static void forbid(String className, String operation) throws Exception {
        request("PUT", "schemas/" + className, new JSONObject().put("classLevelPermissions",
                new JSONObject().put(operation, new JSONObject())).toString());
    }

    public static JSONArray find(String className, JSONObject where) throws Exception {
        String query = "classes/" + className + "?where=" + URLEncoder.encode(where.toString(), "UTF-8");
        return new JSONObject(request("GET", query, null)).getJSONArray("results");
    }

    private static String request(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(PebbleConstants.PARSE_SERVER_URL + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", PebbleConstants.PARSE_APPLICATION_ID);
        connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(result);
        }
        // A purge of a class that does not exist yet is not an error for the tests.
        if (status >= 400 && !method.equals("DELETE")) {
            throw new AssertionError(method + " " + path + ": " + status + " " + result);
        }
        return result.toString(StandardCharsets.UTF_8);
    }

    /** Runs the main looper until done holds; callbacks of Parse and Volley arrive there. */
    public static void until(BooleanSupplier done) {
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Serves body at http://localhost:port/path until stopped; status 404 for other paths. */
    public static HttpServer serve(String path, byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }
}
