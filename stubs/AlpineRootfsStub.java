/*
 * AlpineRootfsStub: a stand-in for the Alpine Linux minirootfs download. The real userland (a root file system
 * of a few megabytes from Alpine's release mirrors) can't be had here, so this plain HTTP server (JDK only) serves
 * a small .tar.gz laid out like it: etc/alpine-release, etc/os-release, a bin/busybox script with bin/sh linked
 * to it, and empty usr/bin and tmp folders. It lets the app's LinuxEnvironmentManager download, unpack, report,
 * clear its cache and reset. It is not Alpine and runs nothing.
 *
 * Start it:  java stubs/AlpineRootfsStub.java 8081
 * then set the app's `rootfs_url` setting (preferences `linux_environment`) to
 * http://127.0.0.1:8081/alpine-minirootfs.tar.gz. Tests start it in-process with AlpineRootfsStub.start(0).
 */
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class AlpineRootfsStub {
    public static final String PATH = "/alpine-minirootfs.tar.gz";
    public static final String VERSION = "3.20.3";

    public static HttpServer start(int port) throws IOException {
        byte[] archive = archive();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Any method and any path starting with PATH gets this same archive with status 200, since
        // HttpServer contexts match by prefix; a real mirror serves only the exact file.
        server.createContext(PATH, exchange -> {
            exchange.sendResponseHeaders(200, archive.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(archive); }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Alpine rootfs stand-in at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /** The archive: ustar entries (folders, files, one symbolic link), gzipped. */
    static byte[] archive() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            for (String dir : new String[] {"bin/", "etc/", "tmp/", "usr/", "usr/bin/"}) entry(gzip, dir, '5', 0755, new byte[0], "");
            entry(gzip, "etc/alpine-release", '0', 0644, (VERSION + "\n").getBytes(StandardCharsets.UTF_8), "");
            entry(gzip, "etc/os-release", '0', 0644, ("NAME=\"Alpine Linux\"\nID=alpine\nVERSION_ID=" + VERSION + "\n").getBytes(StandardCharsets.UTF_8), "");
            entry(gzip, "bin/busybox", '0', 0755, "#!/bin/false\n".getBytes(StandardCharsets.UTF_8), "");
            entry(gzip, "bin/sh", '2', 0777, new byte[0], "busybox");
            gzip.write(new byte[1024]);
        }
        return bytes.toByteArray();
    }

    private static void entry(OutputStream out, String name, char type, int mode, byte[] data, String link) throws IOException {
        byte[] header = new byte[512];
        put(header, 0, name);
        put(header, 100, String.format("%07o", mode));
        put(header, 108, "0000000");
        put(header, 116, "0000000");
        put(header, 124, String.format("%011o", data.length));
        put(header, 136, String.format("%011o", 1700000000L));
        put(header, 148, "        ");
        header[156] = (byte) type;
        put(header, 157, link);
        put(header, 257, "ustar");
        put(header, 263, "00");
        int sum = 0;
        for (byte b : header) sum += b & 0xff;
        put(header, 148, String.format("%06o", sum));
        header[154] = 0;
        header[155] = ' ';
        out.write(header);
        out.write(data);
        out.write(new byte[(512 - data.length % 512) % 512]);
    }

    private static void put(byte[] header, int offset, String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, header, offset, b.length);
    }
}
