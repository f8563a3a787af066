/*
 * Stand-in for the app's backend, which can't be had here: a small working replacement on the
 * JDK's HttpServer, started in-process on 127.0.0.1:13881 (and on port 80 for /photos/ where it
 * can bind it). Its goods and problems come from backend.json beside it; feedback and uploaded
 * files are stored under target/backend/. Replies are {"status":N,"obj":...}.
 */
package com.rendavio.hufu.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {
    public static final int PORT = 13881;
    public static final File STORAGE = new File("target/backend");

    private final JSONArray goods;
    private final JSONArray problems;
    private final Set<String> submitted = new HashSet<>();

    BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.json")) {
            JSONObject data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            goods = data.getJSONArray("goods");
            problems = data.getJSONArray("problems");
        }
    }

    /**
     * Starts the server unless one already holds the port: a second Robolectric sandbox loads this
     * class anew, so the port, not a static field, tells whether it runs.
     */
    public static synchronized void start() throws IOException {
        BackendServer backend = new BackendServer();
        try {
            serve(backend, PORT);
        } catch (BindException running) {
            return;
        }
        try {
            serve(backend, 80);
        } catch (IOException cannotBind) {
            System.err.println("backend stand-in: no photos on port 80: " + cannotBind);
        }
    }

    private static void serve(BackendServer backend, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/photos/goods/")) {
                send(ex, 200, "image/png", photo(path.substring("/photos/goods/".length())));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            String action = path.startsWith("/hufu/") ? path.substring("/hufu/".length()) : path;
            if (action.equals("problemSingle/view.do")) {
                JSONObject problem = problem(p.get("id"));
                String text = problem == null ? "暂无资料" : problem.getString("explanation");
                send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply = reply(action, p, type, body);
            if (reply == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json", echo(-1, e.toString()).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject reply(String action, Map<String, String> p, String type, byte[] body) throws IOException {
        switch (action) {
            case "aboutUser/login.do":
                return echo(1, p.containsKey("idd") ? p.get("idd") : UUID.randomUUID().toString().replace("-", ""));
            case "aboutUser/commitFeedback.do": {
                String value = p.get("value");
                if (value == null || value.trim().isEmpty()) {
                    return echo(0, null);
                }
                File f = new File(STORAGE, "feedback/" + p.get("idd") + ".txt");
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), (value + "\n").getBytes(StandardCharsets.UTF_8),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                return echo(1, "ok");
            }
            case "goodsInfo/findGoodsByBarcode.do": {
                String barcode = p.get("barcode");
                for (Object g : goods) {
                    if (((JSONObject) g).getString("barcode").equals(barcode)) {
                        return echo(1, report((JSONObject) g));
                    }
                }
                synchronized (submitted) {
                    return submitted.contains(barcode) ? echo(2, barcode) : echo(0, null);
                }
            }
            case "goodsInfo/getGoodsById.do": {
                JSONObject g = goodsById(p.get("id"));
                return g == null ? echo(0, null) : echo(1, report(g));
            }
            case "goodsInfo/queryGoodsKeyword.do": {
                String keyword = p.getOrDefault("keyword", "");
                List<JSONObject> found = new ArrayList<>();
                for (Object o : goods) {
                    JSONObject g = (JSONObject) o;
                    if (g.getString("name").contains(keyword) || g.getString("mark").contains(keyword)
                            || g.getString("features").contains(keyword)) {
                        found.add(row(g));
                    }
                }
                int from = Math.min(found.size(), Math.max(0, Integer.parseInt(p.getOrDefault("page", "0"))));
                return echo(1, new ArrayList<>(found.subList(from, Math.min(found.size(), from + 10))));
            }
            case "goodsInfo/test.do": {
                JSONObject problem = problem(p.get("idd"));
                return problem == null ? echo(0, null) : echo(1, rows(problem));
            }
            case "problemSingle/getForID.do": {
                JSONObject problem = problem(p.get("id"));
                if (problem == null) {
                    return echo(0, null);
                }
                JSONObject preview = new JSONObject();
                preview.put("simpleExplanation", problem.getString("explanation"));
                preview.put("recommandGoods", rows(problem));
                return echo(1, preview);
            }
            case "problemCross/getOpinionForSelected.do": {
                StringBuilder opinion = new StringBuilder();
                for (Object id : JSON.parseArray(p.getOrDefault("ids", "[]"))) {
                    JSONObject problem = problem(String.valueOf(id));
                    if (problem != null) {
                        opinion.append(problem.getString("title")).append("：").append(problem.getString("advice")).append('\n');
                    }
                }
                return opinion.length() == 0 ? echo(0, null) : echo(1, opinion.toString().trim());
            }
            case "goodsInfo/upload.do":
                return upload(p.get("barcode"), type, body);
            default:
                return null;
        }
    }

    /** Stores the multipart "files" parts under target/backend/uploads/<barcode>/ and marks the barcode submitted. */
    private JSONObject upload(String barcode, String type, byte[] body) throws IOException {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (barcode == null || barcode.isEmpty() || b < 0) {
            return echo(0, null);
        }
        byte[] delimiter = ("\r\n--" + type.substring(b + "boundary=".length())).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        File dir = new File(STORAGE, "uploads/" + barcode);
        int stored = 0;
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, headStart);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(data, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"files\"")) {
                dir.mkdirs();
                byte[] content = new byte[next - headEnd - 4];
                System.arraycopy(data, headEnd + 4, content, 0, content.length);
                Files.write(new File(dir, (stored++) + "_" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")).toPath(), content);
            }
            at = next;
        }
        if (stored == 0) {
            return echo(0, null);
        }
        synchronized (submitted) {
            submitted.add(barcode);
        }
        return echo(1, "ok");
    }

    private JSONObject goodsById(String id) {
        for (Object g : goods) {
            if (((JSONObject) g).getString("id").equals(id)) {
                return (JSONObject) g;
            }
        }
        return null;
    }

    private JSONObject problem(String id) {
        for (Object o : problems) {
            if (String.valueOf(((JSONObject) o).getIntValue("id")).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private List<JSONObject> rows(JSONObject problem) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object id : problem.getJSONArray("goods")) {
            rows.add(row(goodsById(String.valueOf(id))));
        }
        return rows;
    }

    /** A goods row as the lists show it: its first image and its counts. */
    private static JSONObject row(JSONObject g) {
        JSONObject row = new JSONObject();
        for (String key : new String[] {"id", "price", "mark", "name", "simpleCommentary", "features",
                "bbsCount", "meUsedCount", "dayNoteCount"}) {
            row.put(key, g.get(key));
        }
        row.put("images", g.getString("goodsImg").split(" ")[0]);
        row.put("recommandStatus", g.getIntValue("recommendStatus"));
        return row;
    }

    private static JSONObject report(JSONObject g) {
        JSONObject goods = new JSONObject(new HashMap<>(g));
        goods.remove("ext");
        JSONObject report = new JSONObject();
        report.put("goods", goods);
        report.put("ext", g.get("ext"));
        return report;
    }

    private static JSONObject echo(int status, Object obj) {
        JSONObject e = new JSONObject();
        e.put("status", status);
        e.put("obj", obj);
        return e;
    }

    /** A placeholder picture: one solid square whose colour follows the name. */
    private static byte[] photo(String name) throws IOException {
        BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.4f, 0.85f));
        g.fillRect(20, 20, 80, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
