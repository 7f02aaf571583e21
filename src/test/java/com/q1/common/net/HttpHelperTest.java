package com.q1.common.net;

import static org.junit.Assert.*;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.entity.DownloadResponse;
import com.q1.common.net.httpconnection.entity.HttpRequestBuilder;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.entity.UploadResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HttpHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    /** Echoes "METHOD query header body"; /err answers 404, /new 201, /slow waits a second. */
    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try { Thread.sleep(1000); } catch (InterruptedException ignored) { }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String text = path.equals("/json") ? "{\"name\":\"bob\",\"age\":7}"
                    : ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " "
                    + ex.getRequestHeaders().getFirst("X-Token") + " " + body;
            byte[] out = text.getBytes(StandardCharsets.ISO_8859_1);
            ex.sendResponseHeaders(path.equals("/err") ? 404 : path.equals("/new") ? 201 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void requestSendsEachMethodAndReadsCodeAndBody() {
        HttpHelper h = HttpHelper.getInstance();
        Map<String, Object> headers = map("X-Token", "t1");
        HttpResponse get = h.request(base + "/a", map("a", 1, "b", "x"), headers, "get");
        assertEquals(200, get.getCode());
        assertEquals("GET a=1&b=x t1 ", get.getBody());
        assertEquals("POST null t1 a=1&b=x", h.request(base + "/a", map("a", 1, "b", "x"), headers, "post").getBody());
        assertEquals("POST null t1 {\"a\":1}", h.request(base + "/a", map("a", 1), headers, "postJson").getBody());
        HttpResponse err = h.request(base + "/err", null, "get");
        assertEquals(404, err.getCode());
        assertEquals("GET null null ", err.getBody());
        HttpResponse created = h.request(base + "/new", null, "get");
        assertEquals("201 GET null null ", created.getCode() + " " + created.getBody());
        assertNull(h.request(base + "/a", null, "put"));
        server.stop(0);
        assertEquals(-10, h.request(base + "/a", null, "get").getCode());
    }

    @Test
    public void getWithBuilderFoldsParamsAndUsesTimeout() {
        HttpRequestBuilder builder = new HttpRequestBuilder().setUrl(base + "/a").setParams(map("k", "v"));
        HttpResponse response = HttpHelper.getInstance().getHttpClient().get(builder);
        assertEquals(base + "/a?k=v", response.getUrl());
        assertEquals("GET k=v null ", response.getBody());
        HttpResponse slow = HttpHelper.getInstance().getHttpClient().get(new HttpRequestBuilder().setUrl(base + "/slow").setTimeout(200));
        assertEquals(-10, slow.getCode());
    }

    @Test
    public void downloadReplacesFileAndReportsProgress() throws Exception {
        File file = new File(tmp.getRoot(), "d/out.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "old content that is longer".getBytes());
        List<Integer> progress = new ArrayList<>();
        DownloadResponse response = HttpHelper.getInstance().getHttpClient()
                .download(base + "/err", map("X-Token", "d"), file.getPath(), progress::add);
        assertEquals(404, response.getCode());
        assertNotNull(response.getError());
        response = HttpHelper.getInstance().getHttpClient()
                .download(base + "/f", map("X-Token", "d"), file.getPath(), progress::add);
        assertEquals(200, response.getCode());
        assertNull(response.getError());
        assertEquals("GET null d ", new String(Files.readAllBytes(file.toPath())));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void uploadSendsMultipartFileAndParamsInQuery() throws Exception {
        File file = tmp.newFile("pic.bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        List<Integer> progress = new ArrayList<>();
        UploadResponse response = HttpHelper.getInstance().getHttpClient()
                .upload(base + "/up", file.getPath(), map("uid", 9), null, progress::add);
        assertEquals(200, response.getCode());
        String body = response.getBody();
        // getResponse joins the echoed lines without their CRLFs.
        assertEquals("POST uid=9 null ----------------------------androidContent-Disposition: form-data;"
                + "name=\"formFile\";filename=\"pic.bin\"\u0001\u0002\u0003----------------------------android--", body);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    public static class Person {
        String name;
        int age;
    }

    private static <T> Object[] run(String url, String mode, Map<String, Object> params, ResponseCallback<T> cb, Object[] out, CountDownLatch latch) throws Exception {
        HttpHelper.getInstance().execute(url, mode, params, map("X-Token", "e"), cb);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void executeParsesIntoCallbackType() throws Exception {
        Object[] out = new Object[2];
        CountDownLatch l1 = new CountDownLatch(1);
        run(base + "/json", "get", null, new ResponseCallback<Person>() {
            public void onSuccess(Person p) { out[0] = p; l1.countDown(); }
            public void onFailure(int code, String message) { l1.countDown(); }
        }, out, l1);
        assertEquals("bob", ((Person) out[0]).name);
        assertEquals(7, ((Person) out[0]).age);
        CountDownLatch l2 = new CountDownLatch(1);
        run(base + "/a", "postJson", map("k", 1), new ResponseCallback<String>() {
            public void onSuccess(String s) { out[0] = s; l2.countDown(); }
            public void onFailure(int code, String message) { l2.countDown(); }
        }, out, l2);
        assertEquals("POST null e {\"k\":1}", out[0]);
        CountDownLatch l3 = new CountDownLatch(1);
        run(base + "/err", "post", map("k", 1), new ResponseCallback<String>() {
            public void onSuccess(String s) { l3.countDown(); }
            public void onFailure(int code, String message) { out[1] = code + " " + message; l3.countDown(); }
        }, out, l3);
        assertEquals("404 POST null e k=1", out[1]);
    }
}
