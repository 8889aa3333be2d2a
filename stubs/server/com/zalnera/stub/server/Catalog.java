/*
 * Stand-in: the content side of the local replacement server for the app's EPG (channel detail,
 * virtual channel, favourites), play, CMS, live-schedule, search (hot words, suggestions,
 * results), recommend and VIP servers (see LocalServer). Every reply is computed from the catalog
 * file and the request: look-ups by id, filtering by keyword, paging, selection by date or
 * location. The element and key names are the ones the app's parsers read (data/handler/**,
 * data/search/**).
 */
package com.zalnera.stub.server;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Catalog {
    static final String IMG = "http://img.video.example/";
    static final String MEDIA_HOST = "media.video.example";

    private final Map<String, Object> root;

    @SuppressWarnings("unchecked")
    Catalog(Path file) throws IOException {
        root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    // ---- catalog access ------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? Collections.emptyList() : (List<Map<String, Object>>) v;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static long num(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    List<Map<String, Object>> channels() {
        return list(root, "channels");
    }

    Map<String, Object> channel(String vid) {
        for (Map<String, Object> c : channels()) {
            // ids are numbers: "0100" is channel 100
            if (str(c, "vid").equals(vid) || toInt(vid, -1) == num(c, "vid")) return c;
        }
        return null;
    }

    /** The episode with this id, or the first episode of the channel with this vid. */
    private List<Map<String, Object>> episode(String id) {
        for (Map<String, Object> c : channels()) {
            for (Map<String, Object> e : list(c, "episodes")) {
                if (str(e, "id").equals(id) || str(c, "vid").equals(id)) return Arrays.asList(c, e);
            }
        }
        return null;
    }

    /**
     * The danmu of a video ("vod_<id>"/"live_<id>", by episode or channel id) from its episode's
     * "danmu" list ({at: seconds, text}): those in the 100 s block from pos, both in tenths of a
     * second as the app sends and reads them.
     */
    String danmu(String ref, long pos) {
        String id = ref.substring(ref.indexOf('_') + 1);
        List<Map<String, Object>> ce = episode(id);
        List<Object> infos = new ArrayList<>();
        List<Map<String, Object>> all = ce == null ? Collections.<Map<String, Object>>emptyList() : list(ce.get(1), "danmu");
        for (int i = 0; i < all.size(); i++) {
            long at = num(all.get(i), "at") * 10;
            if (at >= pos && at < pos + 1000) infos.add(Json.obj("id", i + 1, "content", str(all.get(i), "text"), "play_point", at));
        }
        return Json.write(Json.obj("data", Json.obj("name", ref, "start", pos, "end", pos + 1000, "ts", pos, "infos", infos)));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() || size <= 0 ? Collections.<T>emptyList()
                : all.subList(from, Math.min(all.size(), from + size));
    }

    private List<Map<String, Object>> matching(String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return out;
        for (Map<String, Object> c : channels()) {
            String text = (str(c, "title") + "\n" + str(c, "act") + "\n" + str(c, "director") + "\n"
                    + str(c, "catalog")).toLowerCase(Locale.ROOT);
            if (text.contains(k)) out.add(c);
        }
        return out;
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String el(String name, Object text) {
        return "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    private static String vsTitle(Map<String, Object> c) {
        int n = list(c, "episodes").size();
        return n > 1 ? "Episode " + n : "";
    }

    /** A link the app's native-link handler reads (type, vid, sid in the query). */
    private static String playLink(Map<String, Object> c) {
        List<Map<String, Object>> eps = list(c, "episodes");
        String vid = eps.isEmpty() ? str(c, "vid") : str(eps.get(0), "id");
        return "app://aph.example/v4/player/halfscreen?type=" + (num(c, "vt") == 4 ? "live" : "vod")
                + "&vid=" + vid + "&sid=" + str(c, "vid");
    }

    // ---- EPG --------------------------------------------------------------------------------

    /** Leaves shared by the detail and the favourites list (ChannelDetailParser, ChannelListDetailParser). */
    private String channelLeaves(Map<String, Object> c) {
        StringBuilder b = new StringBuilder();
        b.append(el("vid", str(c, "vid"))).append(el("title", str(c, "title")))
                .append(el("type", num(c, "type"))).append(el("catalog", str(c, "catalog")))
                .append(el("director", str(c, "director"))).append(el("act", str(c, "act")))
                .append(el("year", num(c, "year"))).append(el("area", str(c, "area")))
                .append(el("imgurl", IMG + str(c, "img"))).append(el("content", str(c, "content")))
                .append(el("vt", num(c, "vt"))).append(el("vsTitle", vsTitle(c)))
                .append(el("vsValue", list(c, "episodes").size()));
        if (!list(c, "sites").isEmpty()) b.append(el("infoId", str(c, "vid")));
        if (c.containsKey("mark")) b.append(el("mark", str(c, "mark")));
        return b.toString();
    }

    private static String site(Map<String, Object> s, List<Map<String, Object>> episodes) {
        StringBuilder b = new StringBuilder();
        b.append("<site logo=\"").append(esc(IMG + str(s, "logo"))).append("\" title=\"").append(esc(str(s, "title")))
                .append("\" siteid=\"").append(num(s, "siteid")).append("\" total=\"").append(list(s, "episodes").size())
                .append("\" denydownload=\"0\" mode=\"").append(num(s, "mode")).append("\">");
        for (Map<String, Object> e : episodes) {
            b.append("<episode vid=\"").append(esc(str(e, "vid"))).append("\" title=\"").append(esc(str(e, "title")))
                    .append("\" url=\"").append(esc(str(e, "url"))).append("\" extid=\"").append(esc(str(e, "vid")))
                    .append("\" swfUrl=\"\" m3u8Url=\"\"/>");
        }
        return b.append("</site>").toString();
    }

    /**
     * Channel detail by vid; an episode id gets that episode as a detail of its own (under the
     * episode id, with the channel's other leaves); an unknown vid gets an {@code <err>} document,
     * which carries no vid.
     */
    String detail(String vid) {
        Map<String, Object> c = channel(vid);
        List<Map<String, Object>> pair = c == null ? episode(vid) : null;
        if (pair != null) {
            c = new LinkedHashMap<>(pair.get(0));
            c.put("vid", vid);
            c.put("episodes", Collections.singletonList(pair.get(1)));
            c.remove("sites");
        }
        if (c == null) return "<err>no channel " + esc(vid) + "</err>";
        List<Map<String, Object>> eps = list(c, "episodes");
        StringBuilder b = new StringBuilder("<v>").append(channelLeaves(c));
        b.append(el("video_list_count", eps.size()));
        if (!eps.isEmpty()) {
            int maxChars = 0;
            boolean numbers = true;
            for (Map<String, Object> e : eps) {
                maxChars = Math.max(maxChars, str(e, "title").length());
                numbers &= str(e, "title").matches("\\d+");
            }
            b.append("<video_list maxChars=\"").append(maxChars).append("\" isNumber=\"").append(numbers ? 1 : 0).append("\">");
            for (Map<String, Object> e : eps) {
                long sec = num(e, "seconds");
                b.append("<playlink2 id=\"").append(str(e, "id")).append("\" title=\"").append(esc(str(e, "title")))
                        .append("\" duration=\"").append(sec / 60).append("\" durationSecond=\"").append(sec)
                        .append("\" sloturl=\"\" date=\"\" pay=\"0\"><source filelength=\"0\">").append(str(e, "id"))
                        .append("</source></playlink2>");
            }
            b.append("</video_list>");
        }
        for (Map<String, Object> s : list(c, "sites")) b.append(site(s, Collections.emptyList()));
        return b.append("</v>").toString();
    }

    /**
     * The parse server's play list for a partner-site episode, found by its extid (the episode's
     * vid on the site): the channel's media as one mp4. An unknown episode gets result false.
     */
    String partnerPlay(Map<String, String> form) {
        for (Map<String, Object> c : channels()) {
            for (Map<String, Object> s : list(c, "sites")) {
                for (Map<String, Object> e : list(s, "episodes")) {
                    if (!str(e, "vid").equals(form.get("extid")) || !str(s, "siteid").equals(form.get("site"))) continue;
                    Map<String, Object> mp4 = Json.obj("ft", "1", "url", "http://" + MEDIA_HOST + "/" + str(c, "media"));
                    return Json.write(Json.obj("result", true, "next", "play", "play", Json.obj("defaulttype", "mp4",
                            "defaultft", 1, "playertype", 0, "mayParse", false, "m4u", Collections.singletonList(mp4))));
                }
            }
        }
        return Json.write(Json.obj("result", false));
    }

    /** Episodes of one site of a virtual channel, paged by nowpage/pagesize. */
    String virtual(Map<String, String> q) {
        String infoid = q.getOrDefault("infoid", ""), siteid = q.getOrDefault("siteid", "");
        int page = toInt(q.getOrDefault("nowpage", "1"), 1), size = toInt(q.getOrDefault("pagesize", "20"), 20);
        StringBuilder b = new StringBuilder("<root><request infoid=\"").append(esc(infoid)).append("\" nowpage=\"")
                .append(page).append("\" pagesize=\"").append(size).append("\" siteid=\"").append(esc(siteid))
                .append("\" platform=\"").append(esc(q.getOrDefault("platform", ""))).append("\"/>");
        Map<String, Object> found = null;
        for (Map<String, Object> s : list(channel(infoid), "sites")) {
            if (str(s, "siteid").equals(siteid)) found = s;
        }
        List<Map<String, Object>> eps = list(found, "episodes");
        b.append(el("maxTotal", eps.size()));
        if (found != null) b.append(site(found, page(eps, page, size)));
        return b.append("</root>").toString();
    }

    /** Favourites refresh: one {@code <v>} per requested id (ids=1,2,); an unknown id gets only its vid. */
    String detailList(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) list.add(id.trim());
        }
        StringBuilder b = new StringBuilder("<vlist>").append(el("count", list.size()));
        for (String id : list) {
            Map<String, Object> c = channel(id);
            b.append("<v>").append(c == null ? el("vid", id) : channelLeaves(c));
            for (Map<String, Object> s : list(c, "sites")) b.append(site(s, Collections.emptyList()));
            b.append("</v>");
        }
        return b.append("</vlist>").toString();
    }

    // ---- play -------------------------------------------------------------------------------

    /** Play info by episode id (or channel vid); media comes from the local media host. */
    String play(String id) {
        List<Map<String, Object>> pair = episode(id);
        if (pair == null) return "<root><error code=\"1\" pay=\"\"/></root>";
        Map<String, Object> c = pair.get(0), e = pair.get(1);
        long vt = num(c, "vt") == 0 ? 3 : num(c, "vt");
        String item = "<item ft=\"1\" bitrate=\"800\" rid=\"" + esc(str(c, "media")) + "\"";
        StringBuilder b = new StringBuilder("<root><channel id=\"").append(str(e, "id")).append("\" dur=\"")
                .append(num(e, "seconds")).append("\" vt=\"").append(vt).append("\" nm=\"")
                .append(esc(str(c, "title") + " " + str(e, "title"))).append("\" mv=\"\" ts=\"")
                .append(System.currentTimeMillis() / 1000).append("\" share_slogan=\"\">");
        // two streams of the one media file: ft 1 and, at a higher bitrate, ft 2
        b.append("<file cur=\"1\">").append(item).append(" width=\"640\" height=\"360\" vip=\"0\"/>")
                .append(item.replace("ft=\"1\" bitrate=\"800\"", "ft=\"2\" bitrate=\"1300\"")).append(" width=\"1280\" height=\"720\" vip=\"0\"/></file>");
        if (vt == 4) {
            // a live channel's episodes are its feeds (language tracks), each played by its id
            b.append("<lang>");
            for (Map<String, Object> l : list(c, "episodes")) {
                b.append("<item cId=\"").append(str(l, "id")).append("\" title=\"").append(esc(str(l, "title"))).append("\"/>");
            }
            b.append("</lang><stream delay=\"0\" interval=\"5\" cft=\"1\">").append(item).append("/></stream>");
        }
        // an episode with danmu in the catalog shows them by default
        if (e.containsKey("danmu")) b.append("<barrage default_display=\"true\"/>");
        b.append("</channel><dt ft=\"1\">").append(el("sh", MEDIA_HOST))
                .append("<st>Thu, 01 Jan 2099 00:00:00 GMT</st><bwt>0</bwt></dt></root>");
        return b.toString();
    }

    // ---- CMS, VIP, live ---------------------------------------------------------------------

    /**
     * The CMS page for a location, chosen by the location's path ("app://any-host/v4/home" is
     * "/v4/home"); null if the catalog has none. A module's "vids" become its dlist entries.
     */
    @SuppressWarnings("unchecked")
    String cms(String location) {
        String path = location.replaceFirst("^[a-z]+://[^/]*", "");
        Object page = ((Map<String, Object>) root.getOrDefault("cms", Collections.emptyMap())).get(path);
        if (page == null) return null;
        page = Json.parse(Json.write(page)); // a copy, so the expansion does not touch the catalog
        for (Map<String, Object> m : list((Map<String, Object>) page, "modules")) {
            Map<String, Object> data = (Map<String, Object>) m.get("data");
            if (data == null || !data.containsKey("vids")) continue;
            List<Object> dlist = new ArrayList<>();
            for (Object vid : (List<Object>) data.remove("vids")) {
                Map<String, Object> c = channel(String.valueOf(vid));
                if (c == null) continue;
                dlist.add(Json.obj("id", str(c, "vid"), "title", str(c, "title"), "subtitle", vsTitle(c),
                        "img", IMG + str(c, "img"), "link", playLink(c), "target", "native", "source", "native"));
            }
            data.put("dlist", dlist);
        }
        return Json.write(page);
    }

    String vipCovers() {
        StringBuilder b = new StringBuilder("<root>");
        for (Map<String, Object> c : channels()) {
            b.append("<c>").append(el("title", str(c, "title"))).append(el("vid", str(c, "vid")))
                    .append(el("cover_imgurl", IMG + str(c, "img"))).append("<jumpkind>0</jumpkind><url></url></c>");
        }
        return b.append("</root>").toString();
    }

    String vipRecommend() {
        StringBuilder b = new StringBuilder("<root><tab><index>1</index><name>VIP</name><clickname/><clickid/>"
                + "<clickft/><jumpkind>0</jumpkind><jumpurl/><vlist>");
        for (Map<String, Object> c : channels()) {
            b.append("<v>").append(el("vid", str(c, "vid"))).append(el("title", str(c, "title")))
                    .append(el("subtitle", vsTitle(c))).append(el("cover_imgurl", IMG + str(c, "img")))
                    .append("<tips/><jumpkind>0</jumpkind><jumpurl/></v>");
        }
        return b.append("</vlist></tab></root>").toString();
    }

    /**
     * The live schedule of one day (yyyy-MM-dd). Catalog keys are dates or day offsets from today
     * ("0", "-1"); times are HH:mm, and an end before its start falls on the next day.
     */
    @SuppressWarnings("unchecked")
    String liveList(String date) {
        StringBuilder b = new StringBuilder("<liveList>");
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return b.append("</liveList>").toString();
        }
        Map<String, Object> live = (Map<String, Object>) root.getOrDefault("live", Collections.emptyMap());
        for (Map.Entry<String, Object> en : live.entrySet()) {
            String k = en.getKey();
            if (!(k.equals(date) || k.matches("-?\\d+") && LocalDate.now().plusDays(Long.parseLong(k)).equals(day))) continue;
            for (Map<String, Object> p : (List<Map<String, Object>>) en.getValue()) {
                LocalTime start = LocalTime.parse(str(p, "start")), end = LocalTime.parse(str(p, "end"));
                LocalDate endDay = end.isBefore(start) ? day.plusDays(1) : day;
                Map<String, Object> c = channel(str(p, "id"));
                b.append("<live>").append(el("id", str(p, "id"))).append(el("title", str(p, "title")))
                        .append(el("startTime", day + " " + start)).append(el("endTime", endDay + " " + end))
                        .append(el("img", c == null ? "" : IMG + str(c, "img"))).append("<icon/><vtype>4</vtype></live>");
            }
        }
        return b.append("</liveList>").toString();
    }

    // ---- search and recommend -------------------------------------------------------------

    /** Hot words, c per page, page s. */
    @SuppressWarnings("unchecked")
    String hotWords(Map<String, String> q) {
        List<Object> words = (List<Object>) root.getOrDefault("hotwords", Collections.emptyList());
        int size = toInt(q.getOrDefault("c", "10"), 10), page = toInt(q.getOrDefault("s", "1"), 1);
        StringBuilder b = new StringBuilder("<r>").append(el("count", words.size()))
                .append(el("page_count", size <= 0 ? 0 : (words.size() + size - 1) / size));
        for (Object w : page(words, page, size)) b.append(el("keyword", w));
        return b.append("</r>").toString();
    }

    /** Input suggestions: ["keyword", [up to cnt matching channels]] (SearchSection). */
    String suggest(Map<String, String> q) {
        String kw = q.getOrDefault("q", "");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> c : page(matching(kw), 1, toInt(q.getOrDefault("cnt", "10"), 10))) {
            items.add(Json.obj("name", str(c, "title"), "hightLightTitle", str(c, "title"), "years", num(c, "year"),
                    "actors", str(c, "act"), "directors", str(c, "director"), "picUrl", IMG + str(c, "img"),
                    "channelId", num(c, "vid"), "vt", num(c, "vt"), "bkType", num(c, "type"),
                    "isVirtual", list(c, "sites").isEmpty() ? 0 : 1));
        }
        return Json.write(Arrays.asList(kw, items));
    }

    /**
     * Search results for the app's JSON body {"keyword", "navId", "pageNo" (from 1), "type"}: the
     * matches of scope "type" (0 main, 1 related), 10 a page; a navId above 0 keeps one channel type.
     * The navigation lists "All" (-2) and each type among the matches, with counts.
     */
    @SuppressWarnings("unchecked")
    String search(String body) {
        Map<String, Object> req;
        try {
            req = (Map<String, Object>) Json.parse(body);
        } catch (RuntimeException e) {
            return "{\"errorCode\":1,\"msg\":\"bad request body\"}";
        }
        List<Map<String, Object>> all = matching(str(req, "keyword"));
        Map<Long, List<Map<String, Object>>> byType = new TreeMap<>();
        for (Map<String, Object> c : all) byType.computeIfAbsent(num(c, "type"), k -> new ArrayList<>()).add(c);
        List<Object> nav = new ArrayList<>();
        nav.add(Json.obj("id", -2, "name", "All", "count", all.size()));
        for (Map.Entry<Long, List<Map<String, Object>>> e : byType.entrySet()) {
            nav.add(Json.obj("id", e.getKey(), "name", str(e.getValue().get(0), "catalog"), "count", e.getValue().size()));
        }
        long navId = num(req, "navId");
        List<Map<String, Object>> shown = navId <= 0 ? all : byType.getOrDefault(navId, Collections.emptyList());
        int page = req.containsKey("pageNo") ? (int) num(req, "pageNo") : 1;
        List<Object> videos = new ArrayList<>();
        for (Map<String, Object> c : page(shown, page, 10)) {
            videos.add(Json.obj("id", num(c, "vid"), "title", str(c, "title"), "highlightTitle", str(c, "title"),
                    "vt", num(c, "vt"), "cnt", list(c, "episodes").size(), "infoID", num(c, "vid"),
                    "type", num(c, "type"), "coverPic", IMG + str(c, "img"), "year", num(c, "year"),
                    "area", str(c, "area"), "catalog", str(c, "catalog"), "description", str(c, "content"),
                    "vsTitle", vsTitle(c), "available", true, "isVirtual", !list(c, "sites").isEmpty(),
                    "actors", people(str(c, "act")), "directors", people(str(c, "director")), "score", 0,
                    "subChannels", list(c, "episodes")));
        }
        Object scope = Json.obj("scopeType", num(req, "type"), "showNumber", shown.size(), "navigation", nav, "videos", videos);
        Object vr = Json.obj("showNumber", all.size(), "navigation", nav, "scopedVideosList", Collections.singletonList(scope));
        return Json.write(Json.obj("errorCode", 0, "msg", "", "result", Json.obj("keywords",
                Collections.singletonList(str(req, "keyword")), "suggestWords", Collections.emptyList(),
                "videoResult", vr, "context", "")));
    }

    /** Credits of a comma-separated list of names. */
    private static List<Object> people(String names) {
        List<Object> out = new ArrayList<>();
        for (String n : names.split(",")) if (!n.isEmpty()) out.add(Json.obj("title", n));
        return out;
    }

    /** Recommendations: up to num channels, leaving out video and removeVideoIds. */
    String recommend(Map<String, String> q) {
        List<String> skip = new ArrayList<>(Arrays.asList(q.getOrDefault("removeVideoIds", "").split(",")));
        skip.add(q.getOrDefault("video", ""));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> c : channels()) {
            if (skip.contains(str(c, "vid")) || items.size() >= toInt(q.getOrDefault("num", "10"), 10)) continue;
            Object extra = Json.obj("coverPic", str(c, "img"), "videoPic", "", "vt", num(c, "vt"), "years", num(c, "year"),
                    "contentType", num(c, "type"), "isVip", 0, "isPay", 0, "duration", 0);
            items.add(Json.obj("algorithm", "catalog", "id", num(c, "vid"), "score", 1, "title", str(c, "title"),
                    "extraData", extra));
        }
        return Json.write(Json.obj("requestUUID", "local", "errorCode", 0, "itemsSize", items.size(), "items", items));
    }

    /** Paid-channel detail (DIP): the channel's title from the catalog, nothing bought, price 0. */
    String dipDetail(String channelId) {
        Map<String, Object> c = channel(channelId);
        Object ch = Json.obj("channelID", toInt(channelId, 0), "channelVT", num(c, "vt"), "title", str(c, "title"));
        return Json.write(Json.obj("errorCode", c == null ? 1 : 0, "message", c == null ? "no channel " + channelId : "",
                "userBuyed", false, "buyedExpired", false, "channel", ch, "packetList", Collections.emptyList()));
    }

    /** The global config: the catalog's "config" object as it is. */
    String config() {
        return Json.write(root.getOrDefault("config", Collections.emptyMap()));
    }

    /** The catalog's "ads" object: the policy limit, the VAST ads and the page ads. */
    @SuppressWarnings("unchecked")
    Map<String, Object> ads() {
        return (Map<String, Object>) root.getOrDefault("ads", Collections.emptyMap());
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
