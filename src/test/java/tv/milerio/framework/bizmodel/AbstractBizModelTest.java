/*
 * Runs a loopback HttpServer that echoes each request's method, query, User-Token and Content-Type
 * headers and body as JSON. Three paths instead answer with a non-zero status code, a 500 or an
 * empty body. TestModel points at that server and listens on EventBus2 for each transport result
 * type. It parses only results whose tag starts with that type's verb prefix and builds a Reply
 * carrying the tag. The test collects Replies by tag in onEventMainThread, and await turns the
 * Robolectric main looper until the wanted Reply arrives. setUp must start the server before the
 * model's address can name its port.
 */
package tv.milerio.framework.bizmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.milerio.framework.EventBus2;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;

/**
 * Requests sent through AbstractBizModel reach a local server with the right verb, come back as
 * the transport result the model listens for, and are parsed into the posted BaseResult.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractBizModelTest {

    /** What a parser makes of a reply: the status, error and data text it was given. */
    static class Reply extends BaseResult {
        /**
         * The request's tag, carried back so that replies can be looked up by it.
         */
        final Object tag;
        /**
         * The data text exactly as the parser received it: the echo JSON on success, null for
         * /fail and "500" for /down.
         */
        final String data;

        Reply(int statusCode, String message, int httpStatusCode, Object tag, String data) {
            super(statusCode, message, httpStatusCode);
            this.tag = tag;
            this.data = data;
        }
    }

    /** A model as BaseBizModel joins it: one handler per transport result type, filtered by tag. */
    public static class TestModel extends AbstractBizModel {
        String addr;

        @Override
        public String getServerAddr() {
            return addr;
        }

        @Override
        public String getServerSignAndTime(String baseUrl) {
            // Appends to an existing query or starts one: "/v1/video/7?count=20" gains "&sign=s1",
            // while "/v1/comment" gains "?sign=s1".
            return (baseUrl.contains("?") ? "&" : "?") + "sign=s1";
        }

        @Override
        public String getUserToken() {
            // A fixed token; the echo's token field shows that it arrived as the User-Token
            // header.
            return "tok";
        }

        @Override
        public void start() {
            // The onEvent handlers only receive results while the model is registered; tearDown
            // calls stop.
            EventBus2.register(this);
        }

        @Override
        public void stop() {
            EventBus2.unregister(this);
        }

        public void onEvent(RequestWrapper.RequestResult r) {
            handle(r, "GET");
        }

        public void onEvent(RequestWrapper.UploadResult r) {
            handle(r, "POST");
        }

        public void onEvent(RequestWrapper.DownloadResult r) {
            handle(r, "PUT");
        }

        public void onEvent(RequestWrapper.GetResult r) {
            handle(r, "DELETE");
        }

        public void onEvent(RequestWrapper.PostResult r) {
            handle(r, "MULTIPART");
        }

        private void handle(ResultBase r, String verb) {
            // The request's tag comes back as the result's data.
            final Object tag = r.data;
            // The prefix check lets only the handler for this tag's verb parse the result; a null
            // or non-String tag fails instanceof and is ignored.
            if (tag instanceof String && ((String) tag).startsWith(verb + ":")) {
                parseHttpResult(r, new ResponseParser() {
                    @Override
                    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) {
                        // The anonymous parser captures tag so that the Reply can be keyed by it.
                        return new Reply(statusCode, errorMsg, httpStatusCode, tag, dataMsg);
                    }
                });
            }
        }
    }

    private HttpServer server;
    /**
     * Counts hits on /down. The test expects 4: the first attempt plus three retries.
     */
    private final AtomicInteger failHits = new AtomicInteger();
    /**
     * Keyed by tag; a later reply with the same tag replaces the earlier one.
     */
    private final Map<Object, Reply> replies = Collections.synchronizedMap(new HashMap<Object, Reply>());
    private final TestModel model = new TestModel();

    /**
     * EventBus delivers this on the main looper, so it only runs while await idles that looper.
     */
    public void onEventMainThread(Reply reply) {
        replies.put(reply.tag, reply);
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context catches every path, so serve branches on the path itself.
        server.createContext("/", this::serve);
        server.start();
        // The actual port is only known after create.
        model.addr = "http://127.0.0.1:" + server.getAddress().getPort();
        model.start();
        EventBus2.register(this);
    }

    @After
    public void tearDown() {
        EventBus2.unregister(this);
        model.stop();
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        // The whole body is read before answering; multipart bytes are decoded as UTF-8 so the
        // test can search them as text.
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        byte[] out;
        int code = 200;
        if (path.equals("/fail")) {
            // HTTP 200 but with a non-zero status_code, so this is an application-level error.
            out = "{\"status_code\":40100,\"message\":\"token expired\"}".getBytes("UTF-8");
        } else if (path.equals("/down")) {
            // Counted before answering, so each retry adds one.
            failHits.incrementAndGet();
            code = 500;
            out = "oops".getBytes("UTF-8");
        } else if (path.equals("/empty")) {
            out = new byte[0];
        } else {
            try {
                JSONObject echo = new JSONObject();
                echo.put("method", ex.getRequestMethod());
                echo.put("query", ex.getRequestURI().getRawQuery());
                echo.put("token", ex.getRequestHeaders().getFirst("User-Token"));
                echo.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
                echo.put("body", body);
                // The echo goes in the message field. With status_code 0, the tests show this text
                // reaching the parser as data; with a non-zero code, as on /fail, it arrives as
                // the error message.
                out = new JSONObject().put("status_code", 0).put("message", echo).toString().getBytes("UTF-8");
            } catch (org.json.JSONException e) {
                // serve may only throw IOException, so the JSON error is wrapped.
                throw new java.io.IOException(e);
            }
        }
        // For sendResponseHeaders, -1 means no body while 0 would mean a chunked body of unknown
        // length, so an empty reply needs -1.
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        // Closing the body stream completes the exchange.
        os.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private Reply await(Object tag) throws InterruptedException {
        // Each tag gets a 30 s deadline before the test fails.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs the posted main-thread work, which is where onEventMainThread is delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Reply r = replies.get(tag);
            if (r != null) {
                return r;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply for " + tag);
    }

    private JSONObject echoOf(Object tag) throws Exception {
        Reply r = await(tag);
        // Every echo must come back as a success with HTTP 200 and no error message.
        assertEquals(BaseResult.STATUS_SUCCESS, r.getStatusCode());
        assertEquals(200, r.getHttpStatusCode());
        assertNull(r.getMessage());
        return new JSONObject(r.data);
    }

    @Test
    public void eachVerbRoundTrips() throws Exception {
        // The format arguments give "/v1/video/7?count=20", which with the sign appended reaches
        // the server as the query "count=20&sign=s1".
        model.sendGetRequest("GET:1", "/v1/video/%d?count=%d", 7, 20);
        model.sendPostRequest("POST:1", "/v1/comment", "{\"text\":\"hi\"}");
        model.sendPutRequest("PUT:1", "/v1/user/gender", "gender=1");
        model.sendDeleteRequest("DELETE:1", "/v1/favorite", "{\"ids\":[3]}");

        File file = File.createTempFile("portrait", ".png");
        FileOutputStream fo = new FileOutputStream(file);
        fo.write("PNGDATA".getBytes("UTF-8"));
        fo.close();
        List<RequestWrapper.FormEntry> entries = new ArrayList<RequestWrapper.FormEntry>();
        entries.add(new RequestWrapper.FormEntry(RequestWrapper.FormEntry.Type.String, "key", "k9"));
        entries.add(new RequestWrapper.FormEntry(RequestWrapper.FormEntry.Type.File, "file", file.getPath()));
        // The multipart request is built and performed directly rather than through the model,
        // with the model's address.
        RequestWrapper.MultipartRequest multipart = new RequestWrapper.MultipartRequest(model.addr + "/upload",
                entries, null, RequestWrapper.RequestPriority.Default, 3, "tok");
        // The MULTIPART prefix routes its result to the PostResult handler.
        multipart.tag = "MULTIPART:1";
        multipart.perform();

        JSONObject get = echoOf("GET:1");
        assertEquals("GET", get.getString("method"));
        assertEquals("count=20&sign=s1", get.getString("query"));
        assertEquals("tok", get.getString("token"));

        JSONObject post = echoOf("POST:1");
        assertEquals("POST", post.getString("method"));
        assertEquals("{\"text\":\"hi\"}", post.getString("body"));
        assertEquals("sign=s1", post.getString("query"));

        JSONObject put = echoOf("PUT:1");
        assertEquals("PUT", put.getString("method"));
        assertEquals("gender=1", put.getString("body"));

        JSONObject delete = echoOf("DELETE:1");
        assertEquals("DELETE", delete.getString("method"));
        assertEquals("{\"ids\":[3]}", delete.getString("body"));

        JSONObject form = echoOf("MULTIPART:1");
        assertEquals("POST", form.getString("method"));
        // The boundary travels in the Content-Type header.
        assertTrue(form.getString("type").startsWith("multipart/form-data; boundary="));
        String body = form.getString("body");
        // The String entry must become a text/plain part, with exact CRLF framing around the value
        // k9.
        assertTrue(body, body.contains("name=\"key\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nk9\r\n"));
        assertTrue(body, body.contains("filename=\"" + file.getName() + "\"") && body.contains("PNGDATA"));
        file.delete();
    }

    @Test
    public void errorsReachTheParser() throws Exception {
        // All three error requests are in flight at once and are awaited by tag.
        model.sendGetRequest("GET:fail", "/fail");
        model.sendGetRequest("GET:empty", "/empty");
        model.sendPostRequest("POST:down", "/down", "{}");

        Reply fail = await("GET:fail");
        assertEquals(40100, fail.getStatusCode());
        assertEquals("token expired", fail.getMessage());
        // An application error carries its text as the message and leaves data null.
        assertNull(fail.data);

        Reply empty = await("GET:empty");
        assertEquals(BaseResult.STATUS_NONE, empty.getStatusCode());
        // An empty body gives STATUS_NONE with this fixed message and keeps the HTTP 200.
        assertEquals("result.content is empty", empty.getMessage());
        assertEquals(200, empty.getHttpStatusCode());

        // A server error is retried three times before the parser sees the HTTP status as data.
        Reply down = await("POST:down");
        assertEquals(BaseResult.STATUS_NONE, down.getStatusCode());
        assertEquals(500, down.getHttpStatusCode());
        assertEquals("500", down.data);
        // One attempt plus three retries makes 4 hits.
        assertEquals(4, failHits.get());
    }
}
