/*
 * Stand-in: the local replacement for the servers the app calls and that can't be had: content
 * (EPG detail, virtual channels, favourites, CMS pages, live schedule, VIP), search (hot words,
 * suggestions, results), recommend, play and media, ads (policy, VAST, page ads), sign-in and pay,
 * feedback, sync, P2P and global config, and the report, DAC, heartbeat, ad-tracking and
 * click-counter hosts. A JDK HTTP server on a loopback port; start() points the JVM's
 * http.proxyHost/http.proxyPort at it, so every http URL the code names, fixed addresses included,
 * reaches it (the https pair too: HTTPS, which it does not serve, fails here instead of leaving the
 * machine). It answers by host and path: content is computed from a catalog file (Catalog), the
 * rest are plain stand-ins, and every request is recorded for tests to read.
 */
package com.zalnera.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalServer {
    /** Folder of the server's files, relative to the project root (the tests' working folder). */
    public static final String DIR = "stubs/server";
    public static final String DEFAULT_CATALOG = DIR + "/catalog.json";

    private static final String[] PROXY_PROPERTIES = {
            "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};

    /** Fixed addresses the code writes, and the host each stands for. */
    private static final Map<String, String> ADDRESSES = Map.of(
            "203.0.113.226", "epg.api.video.example",
            "203.0.113.252", "play.api.example");

    /** Hosts that only take reports: any path answers 200 with an empty body. */
    private static final List<String> FIRE_AND_FORGET = Arrays.asList(
            "report.example", "plt.data.media.example", "connector.liao.media.example",
            "android.config.example", "ads.data.example", "dac.example");

    /** One request as the server saw it. */
    public static final class Request {
        public final String method, host, path, query, body;
        /** The Range header, or null. */
        public final String range;

        Request(String method, String host, String path, String query, String body, String range) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.range = range;
        }

        /** The decoded value of a query parameter, or null. */
        public String param(String name) {
            return params(query).get(name);
        }

        @Override
        public String toString() {
            return method + " http://" + host + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " [" + body + "]");
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger feedbackCount = new AtomicInteger();
    /** Sync records by "user/category", each by its Id; the ETag is the change count. */
    private final Map<String, Map<String, Object>> sync = new HashMap<>();
    private int syncVersion = 1;

    private LocalServer(String catalogPath) throws IOException {
        catalog = new Catalog(Paths.get(catalogPath));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts the server with the default catalog; see {@link #start(String)}. */
    public static LocalServer start() {
        return start(DEFAULT_CATALOG);
    }

    /**
     * Starts the server on a free loopback port with the given catalog file and routes the JVM's
     * HTTP (and HTTPS) proxy through it. Loopback addresses stay direct.
     */
    public static LocalServer start(String catalogPath) {
        try {
            LocalServer s = new LocalServer(catalogPath);
            s.server.start();
            String port = String.valueOf(s.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("local server: " + e, e);
        }
    }

    /** Stops the server and clears the proxy properties. */
    public void stop() {
        for (String p : PROXY_PROPERTIES) System.clearProperty(p);
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests received for one host. */
    public List<Request> requests(String host) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (r.host.equals(host)) out.add(r);
        }
        return out;
    }

    public void clearRequests() {
        requests.clear();
    }

    // ---- transport ---------------------------------------------------------------------------

    private static final class Reply {
        int status = 200;
        String type = "text/xml; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply text(String type, String text) {
            this.type = type;
            this.body = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }
    }

    private static Reply xml(String text) {
        return new Reply().text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text);
    }

    private static Reply json(String text) {
        return new Reply().text("application/json; charset=utf-8", text);
    }

    private static Reply status(int code, String text) {
        Reply r = new Reply().text("text/plain; charset=utf-8", text);
        r.status = code;
        return r;
    }

    static Map<String, String> params(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        if (query == null) return m;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // not percent-encoded after all, e.g. a raw Base64 query
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            URI uri = ex.getRequestURI();
            // A proxy-form request names its host in the URI; otherwise the Host header does.
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            host = host.replaceFirst(":\\d+$", "").toLowerCase();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Request req = new Request(ex.getRequestMethod(), host, uri.getRawPath(), uri.getRawQuery(), body,
                    ex.getRequestHeaders().getFirst("Range"));
            requests.add(req);
            Reply r;
            try {
                r = route(req, ADDRESSES.getOrDefault(host, host), params(req.query));
            } catch (RuntimeException e) {
                r = status(500, e.toString());
            }
            for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    // media goes out at a link's pace (8 KB each 10 ms), so a transfer can be cut
                    int step = r.type.startsWith("video/") ? 8192 : r.body.length;
                    for (int i = 0; i < r.body.length; i += step) {
                        if (i > 0) pause(10);
                        out.write(r.body, i, Math.min(step, r.body.length - i));
                        out.flush();
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void pause(long ms) throws IOException {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    // ---- routes ------------------------------------------------------------------------------

    private Reply route(Request req, String host, Map<String, String> q) throws IOException {
        String path = req.path;
        if (FIRE_AND_FORGET.contains(host)) return new Reply().text("text/plain", "");
        switch (host) {
            case "epg.api.video.example":
                if (path.equals("/detail.api")) return xml(catalog.detail(q.getOrDefault("vid", "")));
                if (path.equals("/virtual.api")) return xml(catalog.virtual(q));
                if (path.equals("/detail-list.api")) return xml(catalog.detailList(q.getOrDefault("ids", "")));
                break;
            case "play.api.example":
            case "play.api.webcdn.example":
            case "play.api.backup.example":
                if (path.equals("/boxplay.api")) return xml(catalog.play(q.getOrDefault("id", "")));
                break;
            case Catalog.MEDIA_HOST:
            case "img.video.example":
            case "images.example":
                // images.example is asked for sized copies, e.g. poster_230X306.jpg of poster.jpg
                return file(path.replaceFirst("^/w/", "/").replaceFirst("_\\d+X\\d+(\\.\\w+)$", "$1"), req.range);
            case "cms.api.video.example":
                if (path.equals("/modules.api")) {
                    String page = catalog.cms(q.getOrDefault("location", ""));
                    return page != null ? json(page) : status(404, "no page for " + q.get("location"));
                }
                break;
            case "cover.api.video.example":
                if (path.equals("/vipcover.api")) return xml(catalog.vipCovers());
                if (path.equals("/viprecommend.api")) return xml(catalog.vipRecommend());
                break;
            case "mtbu.api.video.example":
                // /tvlist/<yyyy-MM-dd>/platform=<p>&<bip params>: the date is a path segment
                if (path.startsWith("/tvlist/")) return xml(catalog.liveList(path.split("/")[2]));
                break;
            case "so.api.video.example":
                if (path.equals("/hotwords.api")) return xml(catalog.hotWords(q));
                break;
            case "recommend.video.example":
                if (path.equals("/recommend")) return json(catalog.recommend(q));
                break;
            case "api.ddp.vip.video.example":
                if (path.equals("/channel/detail")) return json(catalog.dipDetail(q.getOrDefault("channelid", "")));
                if (path.equals("/channel/livedetail")) return json("{\"errorCode\":0,\"message\":\"\",\"programs\":[]}");
                // billing: nothing is paid here, so an order is refused
                if (path.equals("/order/create")) return json("{\"errorCode\":1,\"message\":\"unpaid\"}");
                return json("{\"errorCode\":0,\"message\":\"\"}");
            case "api.video.example":
                if (path.equals("/openapi")) return json(catalog.partnerPlay(params(req.body)));
                break;
            case "ad.example":
                return ad(path, q);
            case "apicdn.danmu.video.example":
            case "livecdn.danmu.video.example":
                // /danmu/v1/app/ref/<vod_id|live_id>/danmu?pos=<tenths of a second>
                if (path.startsWith("/danmu/v1/app/ref/")) return json(catalog.danmu(path.split("/")[5], Catalog.toInt(q.getOrDefault("pos", "0"), 0)));
                break;
            case "settings.example":
                // P2P start policy: playmode 0 plays the CDN (media host) file directly
                if (path.equals("/getConfig")) {
                    return xml("<r><flag>1</flag><msg/><level>0</level><playmode>0</playmode><player>0</player></r>");
                }
                break;
            case "config.example":
                if (path.equals("/globalConfig")) return json(catalog.config());
                break;
            case "way.media.example":
                // the device token it issues names the device id it was sent
                if (path.equals("/public/ppi")) return json(Json.write(Json.obj("ppi", "ppi-" + q.getOrDefault("deviceid", ""))));
                break;
            case "app.feedback.example":
                if (path.equals("/web/launcher")) return new Reply().text("text/html; charset=utf-8", FEEDBACK_PAGE);
                break;
            case "feedback.client.video.example":
                if (path.equals("/api/api/errorLog")) {
                    // a form without a message is shown again (200, no ticket); else 302 with the next ticket
                    if (params(req.body).getOrDefault("message", "").isEmpty()) return new Reply().text("text/html", "message required");
                    Reply r = status(302, "");
                    r.headers.put("Location", "android?stat=" + feedbackCount.incrementAndGet());
                    return r;
                }
                break;
            case "feedback.example":
                if (path.equals("/api/api/do_upload")) return new Reply().text("text/plain", "1");
                break;
            case "tips.passport.example":
            case "tips.passport.video.example":
            case "taskservice.example":
                // sign-in and pay side: a plain "nothing to report"
                return json("{\"errorCode\":0,\"message\":\"\"}");
            case "sync.video.example":
            case "sync.videoapp.example":
                if (path.startsWith("/v6/")) return sync(req);
                break;
            default:
                break;
        }
        // search and web-play hosts on the product's own domain, known here by their paths only
        if (path.equals("/query/nt")) return json(catalog.suggest(q));
        if (path.equals("/uniSearch.api")) return json(catalog.search(req.body));
        if (path.equals("/v1/play/get.api")) {
            return json(Json.write(Json.obj("play", Json.obj("web_url", q.getOrDefault("web_url", ""),
                    "upload", false, "direct_popup", 0))));
        }
        return status(404, "no route for " + req);
    }

    /** The feedback page: its button hands the form as JSON to the app's "external" interface. */
    private static final String FEEDBACK_PAGE = "<html><body><select id=\"e\"><option>play</option><option>other</option></select>"
            + "<textarea id=\"m\"></textarea><input id=\"a\"><button onclick=\"send()\">Submit</button><script>"
            + "function v(id){return document.getElementById(id).value;}"
            + "function send(){external.submitFeedback(JSON.stringify({error:v('e'),message:v('m'),account:v('a')}),'done()');}"
            + "function done(){document.body.innerHTML='OK';}</script></body></html>";

    private static Reply file(String path) throws IOException {
        return file(path, null);
    }

    /** A file of DIR/media by the path's last segment; a "bytes=N-" range gives its tail (206). */
    private static Reply file(String path, String range) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path f = Paths.get(DIR, "media", name);
        if (name.isEmpty() || !Files.isRegularFile(f)) return status(404, "no file " + name);
        Reply r = new Reply();
        r.type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        r.body = Files.readAllBytes(f);
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1)), length = r.body.length;
            if (from >= length) return status(416, "range past " + length);
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
            r.body = Arrays.copyOfRange(r.body, from, length);
        }
        return r;
    }

    /**
     * The ad server, from the catalog's "ads": the policy (no pre-roll while the watch time since
     * the last ad is under minWatchSeconds), VAST replies with the ads of the requested slot and
     * channel (a "wrapper" ad is sent as a Wrapper whose tag URI asks for it by id, a "backup" goes
     * into its BackupAdList), the page-ad list of a slot, the materials and the landing page.
     * Tracking URLs point at the ads.data.example receiver.
     */
    private Reply ad(String path, Map<String, String> q) throws IOException {
        Map<String, Object> ads = catalog.ads();
        String pos = q.getOrDefault("pos", "");
        if (path.startsWith("/material/")) return file(path);
        if (path.equals("/policy/v1.0/app")) {
            String ad = "<Ad>maxc=1&amp;maxl=60</Ad>";
            return xml("<Policy><LinearRules><OnStart><If><WatchTimeSinceLastAd><LessThan>" + Catalog.num(ads, "minWatchSeconds")
                    + "</LessThan></WatchTimeSinceLastAd></If><Then/><Else>" + ad + "</Else></OnStart><OnMidRollPoint>" + ad
                    + "</OnMidRollPoint><OnStop>" + ad + "</OnStop></LinearRules></Policy>");
        }
        if (path.equals("/delivery/vast/3.0draft/")) {
            StringBuilder vast = new StringBuilder("<VAST version=\"3.0\">");
            for (Map<String, Object> a : Catalog.list(ads, "vast")) {
                String id = Catalog.str(a, "id");
                if (q.containsKey("ad") ? !id.equals(q.get("ad")) : !pos.equals(Catalog.str(a, "pos"))
                        || a.containsKey("chid") && !Catalog.str(a, "chid").equals(q.get("chid"))) continue;
                if (!q.containsKey("ad") && Boolean.TRUE.equals(a.get("wrapper"))) {
                    vast.append("<Ad id=\"").append(Catalog.esc(id)).append("\"><Wrapper><AdSystem>local</AdSystem><VASTAdTagURI>")
                            .append(Catalog.esc("http://ad.example/delivery/vast/3.0draft/?ad=" + Catalog.enc(id)))
                            .append("</VASTAdTagURI><Impression>").append(Catalog.esc(track(id, "wrapper"))).append("</Impression></Wrapper></Ad>");
                } else {
                    vast.append(inline(a));
                }
            }
            return xml(vast.append("</VAST>").toString());
        }
        if (path.equals("/delivery/ipadad")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : Catalog.list(ads, "page")) {
                if (!pos.equals(Catalog.str(a, "pos"))) continue;
                String id = Catalog.str(a, "id");
                Object material = Json.obj("src", "http://ad.example/material/" + Catalog.str(a, "media"),
                        "link", Catalog.str(a, "link"), "width", "640", "height", "360");
                Object monitor = Json.obj("start", track(id, "start"), "end", track(id, "complete"), "click", track(id, "click"));
                list.add(Json.obj("posid", pos, "tid", id, "stat", track(id, "stat"), "time", String.valueOf(Catalog.num(a, "seconds")),
                        "material", Collections.singletonList(material), "monitor", monitor));
            }
            return json(Json.write(list));
        }
        if (path.equals("/landing")) return new Reply().text("text/html; charset=utf-8", "<html><body>Local ad</body></html>");
        return status(404, "no ad route " + path);
    }

    private static String track(String id, String event) {
        return "http://ads.data.example/track?ad=" + Catalog.enc(id) + "&event=" + event;
    }

    /** One catalog ad as an InLine, with its backup (if any) in the BackupAdList. */
    @SuppressWarnings("unchecked")
    private static String inline(Map<String, Object> a) {
        String id = Catalog.str(a, "id"), media = Catalog.str(a, "media");
        long s = Catalog.num(a, "seconds");
        Map<String, Object> backup = (Map<String, Object>) a.get("backup");
        String clicks = Catalog.str(a, "link").isEmpty() ? "" : "<VideoClicks><ClickThrough>" + Catalog.esc(Catalog.str(a, "link"))
                + "</ClickThrough><ClickTracking>" + Catalog.esc(track(id, "click")) + "</ClickTracking></VideoClicks>";
        return "<Ad id=\"" + Catalog.esc(id) + "\"><InLine><AdSystem>local</AdSystem><AdTitle>" + Catalog.esc(id) + "</AdTitle>"
                + "<Impression>" + Catalog.esc(track(id, "impression")) + "</Impression>"
                + "<Creatives><Creative sequence=\"1\"><Linear><CreativeExtensions><CreativeExtension>"
                + "<PositionId>" + Catalog.esc(Catalog.str(a, "pos")) + "</PositionId><Mute>false</Mute>"
                + "<ThirdPartyCreative>false</ThirdPartyCreative><IgnoreDuration>false</IgnoreDuration>"
                + "<SDKmonitor></SDKmonitor><Owner>0</Owner><Ui>0</Ui><IgnoreAdvert>0</IgnoreAdvert>"
                + "<SDKextension></SDKextension><IsOralAd>0</IsOralAd></CreativeExtension></CreativeExtensions>"
                + String.format("<Duration>%02d:%02d:%02d</Duration>", s / 3600, s / 60 % 60, s % 60) + "<TrackingEvents>"
                + "<Tracking event=\"start\">" + Catalog.esc(track(id, "start")) + "</Tracking>"
                + "<Tracking event=\"complete\">" + Catalog.esc(track(id, "complete")) + "</Tracking>"
                + "</TrackingEvents>" + clicks + "<MediaFiles><MediaFile id=\"m1\" delivery=\"progressive\" type=\""
                + (media.endsWith(".mp4") ? "video/mp4" : "image/jpeg") + "\" width=\"640\" height=\"360\" maintainAspectRatio=\"true\">"
                + Catalog.esc("http://ad.example/material/" + media) + "</MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + (backup == null ? "" : "<Extensions><Extension><BackupAdList>" + inline(backup) + "</BackupAdList></Extension></Extensions>")
                + "</InLine></Ad>";
    }

    /**
     * Sync, kept in memory: GET lists the records of /v6/user/category (always 200, with the
     * change count as ETag), POST applies {"modify":[..],"remove":[..]} by Id, DELETE drops them.
     */
    @SuppressWarnings("unchecked")
    private synchronized Reply sync(Request req) {
        String key = req.path.substring("/v6/".length());
        Map<String, Object> store = sync.computeIfAbsent(key, k -> new LinkedHashMap<>());
        Reply r;
        if ("GET".equals(req.method)) {
            r = json(Json.write(new ArrayList<>(store.values())));
        } else {
            if ("DELETE".equals(req.method)) {
                store.clear();
            } else if (!req.body.isEmpty()) {
                Map<String, Object> change = (Map<String, Object>) Json.parse(req.body);
                for (Map<String, Object> item : Catalog.list(change, "remove")) store.remove(Catalog.str(item, "Id"));
                for (Map<String, Object> item : Catalog.list(change, "modify")) {
                    Map<String, Object> rec = new LinkedHashMap<>();
                    // the keys the app's sync parser requires, as strings
                    for (String k : new String[] {"UUID", "Device", "DeviceHistory", "Id", "ClId", "Name", "SubName",
                            "SubId", "Pos", "Duration", "ModifyTime", "Property", "VideoType", "Mode"}) {
                        rec.put(k, Catalog.str(item, k));
                    }
                    store.put(Catalog.str(item, "Id"), rec);
                }
            }
            syncVersion++;
            r = json("");
        }
        r.headers.put("ETag", "\"" + syncVersion + "\"");
        return r;
    }
}
