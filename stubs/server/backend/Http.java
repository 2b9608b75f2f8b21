package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request parsing, answer builders and the PNG maker of the loan backend stand-in (BackendServer).
 */
final class Http {

    private Http() {
    }

    /** One parsed request: method, path without the leading slash, query + body params, files, token. */
    static final class Req {
        String method, path, token, ip, agent;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
    }

    /** One answer: HTTP status, content type, body, optional redirect location. */
    static final class Reply {
        int http = 200;
        String type = "application/json; charset=utf-8", location;
        byte[] body = new byte[0];
    }

    // ---------------------------------------------------------------- requests

    static Req parse(HttpExchange ex) throws IOException, JSONException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        r.agent = ex.getRequestHeaders().getFirst("User-Agent");
        r.token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        putForm(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    r.p.put(k, json.optString(k));
                }
            } else {
                putForm(r.p, text);
            }
        }
        if (r.token == null) {
            Map<String, String> query = new HashMap<>();
            putForm(query, ex.getRequestURI().getRawQuery());
            r.token = query.get("token");
        }
        return r;
    }

    static void putForm(Map<String, String> p, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void parseMultipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(m.group(1), bytes);
            } else {
                r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- answers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                j.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    static Reply json(JSONObject j) {
        Reply reply = new Reply();
        reply.body = j.toString().getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    static Reply ok(Object data) {
        return ok(data, "成功");
    }

    static Reply ok(Object data, String msg) {
        return json(o("code", 200, "msg", msg, "data", data));
    }

    static Reply fail(int code, String msg) {
        return json(o("code", code, "msg", msg));
    }

    static Reply notFound() {
        Reply reply = json(o("code", 404, "msg", "not found"));
        reply.http = 404;
        return reply;
    }

    static Reply bytes(String type, byte[] body) {
        Reply reply = new Reply();
        reply.type = type;
        reply.body = body;
        return reply;
    }

    static Reply png(byte[] png) {
        return bytes("image/png", png);
    }

    static Reply html(String title, String body) {
        return bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static Reply redirect(String location) {
        Reply reply = new Reply();
        reply.http = 302;
        reply.location = location;
        return reply;
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long ms, String pattern) {
        return ms == 0 ? "" : new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String time(long ms) {
        return date(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static int intParam(Req r, String key) {
        try {
            return Integer.parseInt(str(r.p.get(key)).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    static JSONObject merge(JSONObject j, String key, Object value) {
        try {
            return j.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- images

    /** A grayscale PNG of cells x cells squares, each scale pixels wide, black or white from the seed. */
    static byte[] png(String seed, int cells, int scale) {
        Random rnd = new Random(seed.hashCode());
        boolean[][] dark = new boolean[cells][cells];
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) {
                dark[y][x] = rnd.nextBoolean();
            }
        }
        int size = cells * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(dark[y / scale][x / scale] ? 0 : 255);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (size >> 8), (byte) size, 0, 0, (byte) (size >> 8), (byte) size, 8, 0, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }}
