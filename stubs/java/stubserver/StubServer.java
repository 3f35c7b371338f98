package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backend, which can't be had: one HTTP server on 127.0.0.1:80 and one HTTPS
 * server on 127.0.0.1:443. The app's JVM maps every host its URLs name to 127.0.0.1
 * (-Djdk.net.hosts.file=target/hosts), so requests are routed by path only. API paths go to
 * {@link Api}, which works on the in-memory {@link Store} seeded from stubs/data/*.json; Qiniu's
 * form upload ("/" on the upload host) keeps the bytes, and any other GET is answered with an
 * uploaded file or a plain placeholder PNG. It also answers DNS for its host names (UDP port 53),
 * for Qiniu's SDK, which resolves through the device's DNS servers.
 *
 * The address is the setting stub.address (default 127.0.0.1; pom.xml passes the same to
 * build/prepare.py for target/hosts), so that several checkouts can run their tests at once.
 *
 * For HTTPS a self-signed certificate whose SAN lists the host names of target/hosts is made with
 * keytool at start (target/stub-tls.jks, password "changeit"); a trust store holding the JDK's CAs
 * plus that certificate is written beside it and made the JVM's trust store, because AndroidAsync
 * checks server certificates with TrustManagerFactory's default (javax.net.ssl.trustStore) and
 * with a strict host name check against the SAN list.
 */
public final class StubServer {

    private static final String PASSWORD = "changeit";
    private static StubServer running;
    private static SSLContext tls;

    private final Store store;
    private final Api api;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final byte[] placeholder = placeholderPng();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActive;
    private HttpServer http;
    private HttpFront front;
    private HttpsServer https;
    private ExecutorService pool;
    private DatagramSocket dns;

    private StubServer(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts the server once per JVM; later calls return the running instance. */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        File target = new File(System.getProperty("stub.target", "target"));
        File data = new File(System.getProperty("stub.data", "stubs/data"));
        StubServer s = new StubServer(Store.load(data));
        try {
            // One certificate a JVM: the trust store that the app's first TLS connection read holds it.
            SSLContext ssl = tls != null ? tls : (tls = s.setUpTls(target));
            // Loads the JDK's TLS tables now: Robolectric later puts Conscrypt first among the
            // security providers, and the JDK's handshake code can't set itself up through it.
            ssl.createSSLEngine();
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            // Port 80 is HttpFront's, which passes the requests on to this server's own port.
            s.http = HttpServer.create(new InetSocketAddress(address(), 0), 50);
            s.https = HttpsServer.create(new InetSocketAddress(address(), 443), 50);
            s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.http.createContext("/", s::handle);
            s.https.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            s.https.setExecutor(s.pool);
            s.http.start();
            s.https.start();
            s.startDns(hostNames(target));
            s.front = new HttpFront(new InetSocketAddress(address(), 80), s.http.getAddress(), s.pool);
        } catch (Exception e) {
            s.stop();
            throw new IllegalStateException("stub server failed to start", e);
        }
        running = s;
        return s;
    }

    public synchronized void stop() {
        if (front != null) {
            try {
                front.close();
            } catch (IOException e) {
                // already closed
            }
        }
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        if (dns != null) {
            dns.close();
        }
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** Seeds the store again from stubs/data: a test that changed it leaves it as it found it. */
    public void reset() {
        Store seeded = Store.load(new File(System.getProperty("stub.data", "stubs/data")));
        synchronized (store) {
            store.resetTo(seeded);
        }
    }

    public static String address() {
        return System.getProperty("stub.address", "127.0.0.1");
    }

    public Store getStore() {
        return store;
    }

    /** Starts the server and blocks, for manual runs. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on " + address() + ":80 and :443");
        Thread.currentThread().join();
    }

    /** True when no request is being answered and none has come for the last ms milliseconds. */
    public boolean quietFor(long ms) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastActive >= ms;
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActive = System.currentTimeMillis();
        try {
            Request req = Request.read(ex);
            String path = req.path;
            if (path.contains("/api/") || path.endsWith(".jsp")) {
                JsonElement body = api.handle(req);
                send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/") && "POST".equals(req.method)) {
                qiniuUpload(ex, req);
            } else {
                byte[] file = uploads.get(path.substring(1));
                if (file == null && path.lastIndexOf('/') > 0) {
                    // An image style of Qiniu's ("<key>/<style>", e.g. GifFirstFrame): here the upload as it is.
                    file = uploads.get(path.substring(1, path.lastIndexOf('/')));
                }
                if (file != null) {
                    send(ex, 200, contentType(path), file);
                } else if (isImage(req)) {
                    send(ex, 200, "image/png", placeholder);
                } else {
                    String html = "<html><body><p>" + req.host + path + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastActive = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** Qiniu's form upload: fields token, key, file (and crc32); it answers {"key", "hash"}. */
    private void qiniuUpload(HttpExchange ex, Request req) throws IOException {
        byte[] file = req.files.get("file");
        String key = req.param("key");
        if (file == null || req.param("token") == null) {
            putExactHeader(ex.getResponseHeaders(), "X-Reqid", "stub-" + System.nanoTime());
            send(ex, 400, "application/json", "{\"error\":\"file or token missing\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!UserApi.qiniuTokenValid(req.param("token"))) {
            putExactHeader(ex.getResponseHeaders(), "X-Reqid", "stub-" + System.nanoTime());
            send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String hash = Integer.toHexString(java.util.Arrays.hashCode(file));
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        uploads.put(key, file);
        putExactHeader(ex.getResponseHeaders(), "X-Reqid", "stub-" + System.nanoTime());
        String json = "{\"key\":" + new com.google.gson.JsonPrimitive(key) + ",\"hash\":\"" + hash + "\"}";
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Qiniu's SDK finds its request id by a case-sensitive match on "X-Reqid", while Headers turns
     * every name into "X-reqid"; so this one header goes into the header map as written.
     */
    @SuppressWarnings("unchecked")
    private static void putExactHeader(Headers headers, String name, String value) {
        try {
            Field field = Headers.class.getDeclaredField("map");
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, field);
            Map<String, List<String>> map = (Map<String, List<String>>) unsafeClass
                    .getMethod("getObject", Object.class, long.class).invoke(unsafe, headers, offset);
            map.put(name, new ArrayList<String>(Collections.singletonList(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.set(name, value);
        }
    }

    private static boolean isImage(Request req) {
        String p = req.path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")
                || p.endsWith(".webp") || req.host.startsWith("img") || req.host.contains("images")
                || req.host.startsWith("cdn");
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] placeholderPng() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9E, 0xB8, 0xA8));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- DNS ----

    /**
     * The network's name service on UDP port 53 of this address. Qiniu's SDK resolves its upload
     * host through the device's DNS servers (the tests' device names this address as net.dns1), not
     * through the hosts file. A served host name gets a CNAME to this server's name and an A record
     * of this address with a TTL of at most an hour (the SDK takes an answer without a CNAME, or with
     * a longer TTL, for a hijacked one); any other name gets "no such name".
     */
    private void startDns(Set<String> names) throws IOException {
        dns = new DatagramSocket(new InetSocketAddress(address(), 53));
        byte[] self = InetAddress.getByName(address()).getAddress();
        Thread t = new Thread(() -> {
            byte[] buf = new byte[512];
            while (!dns.isClosed()) {
                try {
                    DatagramPacket query = new DatagramPacket(buf, buf.length);
                    dns.receive(query);
                    byte[] answer = dnsAnswer(java.util.Arrays.copyOf(buf, query.getLength()), names, self);
                    dns.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
                } catch (IOException | RuntimeException e) {
                    // A closed socket ends the loop; a malformed query gets no answer.
                }
            }
        }, "stub-dns");
        t.setDaemon(true);
        t.start();
    }

    private static byte[] dnsAnswer(byte[] query, Set<String> names, byte[] self) throws IOException {
        StringBuilder name = new StringBuilder();
        int end = 12;
        for (int len = query[end]; len != 0; end += len + 1, len = query[end]) {
            name.append(name.length() > 0 ? "." : "").append(new String(query, end + 1, len, StandardCharsets.US_ASCII));
        }
        boolean served = names.contains(name.toString().toLowerCase());
        boolean known = served && query[end + 1] == 0 && query[end + 2] == 1;
        end += 5;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(query, 0, 2);
        out.writeShort(served ? 0x8180 : 0x8183);
        out.writeShort(1);
        out.writeShort(known ? 2 : 0);
        out.writeInt(0);
        out.write(query, 12, end - 12);
        if (known) {
            byte[] canonical = {11, 's', 't', 'u', 'b', '-', 's', 'e', 'r', 'v', 'e', 'r', 0};
            out.writeShort(0xC00C);
            out.writeShort(5);
            out.writeShort(1);
            out.writeInt(600);
            out.writeShort(canonical.length);
            out.write(canonical);
            out.writeShort(0xC000 | (end + 12));
            out.writeShort(1);
            out.writeShort(1);
            out.writeInt(600);
            out.writeShort(self.length);
            out.write(self);
        }
        return bytes.toByteArray();
    }

    // ---- TLS ----

    private SSLContext setUpTls(File target) throws Exception {
        target.mkdirs();
        File keyFile = new File(target, "stub-tls.jks");
        File trustFile = new File(target, "stub-trust.jks");
        Set<String> names = hostNames(target);
        StringBuilder san = new StringBuilder();
        for (String n : names) {
            san.append("dns:").append(n).append(',');
        }
        san.append("ip:").append(address());
        keyFile.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=" + san,
                "-storetype", "JKS", "-keystore", keyFile.getPath(), "-storepass", PASSWORD,
                "-keypass", PASSWORD).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyFile)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        Certificate cert = ks.getCertificate("stub");

        // Trust store: the JDK's CAs plus the stub certificate.
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            KeyStore ca = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                ca.load(in, PASSWORD.toCharArray());
            }
            for (Enumeration<String> e = ca.aliases(); e.hasMoreElements();) {
                String alias = e.nextElement();
                if (ca.isCertificateEntry(alias)) {
                    trust.setCertificateEntry(alias, ca.getCertificate(alias));
                }
            }
        }
        trust.setCertificateEntry("stub-server", cert);
        try (OutputStream o = new FileOutputStream(trustFile)) {
            trust.store(o, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        return server;
    }

    private static Set<String> hostNames(File target) throws IOException {
        Set<String> names = new LinkedHashSet<String>();
        names.add("localhost");
        String prop = System.getProperty("jdk.net.hosts.file");
        File hosts = prop != null ? new File(prop) : new File(target, "hosts");
        if (hosts.isFile()) {
            for (String line : Files.readAllLines(hosts.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split("\\s+");
                for (int i = 1; i < parts.length && !parts[0].startsWith("#"); i++) {
                    if (parts[i].matches("[A-Za-z0-9.-]+")) {
                        names.add(parts[i]);
                    }
                }
            }
        }
        return names;
    }
}
