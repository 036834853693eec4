// Stand-in for the stats gateway (http://analysis*.stats.example/.../gateway.php), a server that
// can't be had here: an HTTP server on this machine that the JVM's proxy setting points the
// code's fixed URLs at. It records each request's act and data and answers JSON. It reads the
// request line itself, as the gateway's web server does, since the code sends JSON unencoded.
package example.stats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsGateway {

    /** What was received, in order: {act, data}, each decoded once as the gateway does. */
    public final List<String[]> received = new CopyOnWriteArrayList<>();
    private final ServerSocket mServer;

    /** Starts the gateway on a free loopback port and sends this JVM's HTTP requests to it. */
    public StatsGateway() throws IOException {
        mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getLocalPort()));
        Thread thread = new Thread(() -> {
            while (!mServer.isClosed()) {
                try (Socket socket = mServer.accept()) {
                    handle(socket);
                } catch (IOException e) {
                    // closed, or a client gone
                }
            }
        }, "stats-gateway");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        mServer.close();
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] requestLine = in.readLine().split(" ");
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // headers are not used
        }
        String target = requestLine.length > 1 ? requestLine[1] : "";
        int queryStart = target.indexOf('?');
        String path = queryStart < 0 ? target : target.substring(0, queryStart);
        String act = "";
        String data = "";
        for (String pair : (queryStart < 0 ? "" : target.substring(queryStart + 1)).split("&")) {
            String[] keyValue = pair.split("=", 2);
            String value = keyValue.length > 1 ? decode(keyValue[1]) : "";
            if (keyValue[0].equals("act")) {
                act = value;
            } else if (keyValue[0].equals("data")) {
                data = value;
            }
        }
        boolean known = path.endsWith("/gateway.php");
        if (known) {
            received.add(new String[]{act, data});
        }
        byte[] body = (known ? "{\"ret\":0,\"act\":\"" + act + "\",\"count\":" + received.size() + "}"
                : "{\"ret\":-1}").getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(((known ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json\r\n"
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
