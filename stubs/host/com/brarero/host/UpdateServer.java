package com.brarero.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app-update server (a server that can't be had here, see README): an HTTP
 * server on 127.0.0.1 that answers POST /phone/update (form field packageName) with the packages
 * it has for that app, the newest first, and serves them under /files/. Its packages are the
 * release files in a folder, each named PACKAGE-BUILDVERSION-VERSION.apk, for example
 * com.brarero.appmerge-2-1.1.apk. The app is pointed at it through the setting brarero.app_list
 * (see {@link #pointTheApp}).
 */
public class UpdateServer {
    private static final Pattern RELEASE = Pattern.compile("(.+?)-(\\d+)-(.+)\\.apk");
    private static UpdateServer running;

    private final HttpServer server;
    private final File releases;
    /** The requests it has answered: "METHOD path". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private UpdateServer(File releases) throws IOException {
        this.releases = releases;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        server.createContext("/phone/update", this::update);
        server.createContext("/files/", this::file);
        server.start();
    }

    /**
     * Points the app's update address (the setting brarero.app_list) at this machine, on a port
     * that is free when the host starts; the server always answers there.
     */
    static synchronized void pointTheApp() {
        if (System.getProperty("brarero.app_list") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("brarero.app_list",
                        "http://127.0.0.1:" + free.getLocalPort() + "/phone/update");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static int port() {
        pointTheApp();
        return URI.create(System.getProperty("brarero.app_list")).getPort();
    }

    /** Serves the release files of the folder. */
    public static synchronized UpdateServer serve(File releases) throws IOException {
        stop();
        running = new UpdateServer(releases);
        return running;
    }

    /** Stops answering. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private void update(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = null;
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("packageName")) {
                packageName = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        if (!exchange.getRequestMethod().equals("POST") || packageName == null) {
            send(exchange, 400, "text/plain", "POST packageName".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Matcher> found = new ArrayList<>();
        File[] files = releases.listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher m = RELEASE.matcher(file.getName());
            if (m.matches() && m.group(1).equals(packageName)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong((Matcher m) -> Long.parseLong(m.group(2))).reversed());
        List<Map<String, Object>> packages = new ArrayList<>();
        for (Matcher m : found) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", m.group(0).replace(".apk", ""));
            entry.put("version", m.group(3));
            entry.put("buildVersion", m.group(2));
            entry.put("currentPackage", Map.of("downloadURL", "http://127.0.0.1:" + port() + "/files/" + m.group(0)));
            packages.add(entry);
        }
        send(exchange, 200, "application/json",
                new Gson().toJson(Map.of("packages", packages)).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        File file = new File(releases, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getParentFile().getCanonicalFile().equals(releases.getCanonicalFile())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
