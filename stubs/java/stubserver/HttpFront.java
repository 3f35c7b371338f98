package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the app's backend, which can't be had: the front of its plain HTTP port. The app
 * writes some query values into its URLs as they are (a team's Chinese name), which a web server
 * takes; the JDK's HttpServer refuses a request line holding such bytes. The front takes each
 * connection, percent-encodes the bytes of its request line that are not ASCII, has both sides
 * close the connection after the answer (so that the next request comes through the front too) and
 * passes everything else through between the app and the HttpServer behind it unchanged.
 */
final class HttpFront {
    private final ServerSocket server = new ServerSocket();

    HttpFront(InetSocketAddress at, InetSocketAddress back, ExecutorService pool) throws IOException {
        server.setReuseAddress(true);
        server.bind(at, 50);
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    pool.execute(() -> serve(client, back, pool));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    void close() throws IOException {
        server.close();
    }

    private static void serve(Socket client, InetSocketAddress back, ExecutorService pool) {
        try (Socket c = client; Socket up = new Socket(back.getAddress(), back.getPort())) {
            InputStream in = c.getInputStream();
            OutputStream toBack = up.getOutputStream();
            toBack.write(closing(head(in), true));
            toBack.flush();
            pool.execute(() -> pipe(in, toBack));
            InputStream fromBack = up.getInputStream();
            OutputStream toClient = c.getOutputStream();
            toClient.write(closing(head(fromBack), false));
            pipe(fromBack, toClient);
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    /** A message's head, up to and with its blank line. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while (!endsWithBlankLine(head) && (b = in.read()) != -1) {
            head.write(b);
        }
        return head.toString(StandardCharsets.ISO_8859_1.name());
    }

    /**
     * The head with "Connection: close" in place of its own Connection header, so that neither
     * side keeps the connection for another request; a request line's other bytes percent-encoded.
     */
    private static byte[] closing(String head, boolean request) {
        String[] lines = head.split("\r\n");
        StringBuilder out = new StringBuilder();
        for (char ch : lines[0].toCharArray()) {
            out.append(!request || ch < 0x80 ? String.valueOf(ch) : String.format("%%%02X", (int) ch));
        }
        out.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].toLowerCase().startsWith("connection:")) {
                out.append(lines[i]).append("\r\n");
            }
        }
        out.append("Connection: close\r\n\r\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static boolean endsWithBlankLine(ByteArrayOutputStream head) {
        byte[] h = head.toByteArray();
        int n = h.length;
        return n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n';
    }

    private static void pipe(InputStream from, OutputStream to) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = from.read(buffer)) != -1) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (IOException e) {
            // closed
        }
    }
}
