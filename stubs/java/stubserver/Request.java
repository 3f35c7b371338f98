package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: one parsed request. Parameters come from the
 * query string, a url-encoded form body (Ion's setBodyParameter) or a multipart body (Qiniu's
 * form upload); file parts are kept as bytes.
 */
final class Request {
    String method;
    String host;
    String path;
    final Map<String, List<String>> params = new HashMap<String, List<String>>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        r.path = ex.getRequestURI().getPath();
        r.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                r.parseMultipart(body, type);
            } else if (type == null || type.toLowerCase().contains("urlencoded")) {
                r.parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    /** First value of a parameter, or null. */
    String param(String name) {
        List<String> l = params.get(name);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    /** First value, or def when missing or blank. */
    String param(String name, String def) {
        String v = param(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long longParam(String name, long def) {
        try {
            return Long.parseLong(param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void add(String k, String v) {
        List<String> l = params.get(k);
        if (l == null) {
            l = new ArrayList<String>();
            params.put(k, l);
        }
        l.add(v);
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    add(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(out);
        return out.toByteArray();
    }
}
