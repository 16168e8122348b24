/*
 * Stand-in for the app's backend, which cannot be had: the HTTP API under /novelsApp/mobilePlatform/ on the
 * hosts under .example that the code names, plus the two AppAgreement pages. One process-local HTTP (port 80)
 * and HTTPS (port 443) server on the address the hosts file gives api.example (127.0.0.1), data in memory (Store), seeded from data.json beside this file.
 * The app reaches it through settings only: -Djdk.net.hosts.file=stubs/server/hosts maps those hosts to
 * 127.0.0.1, and start() writes a trust store for the self-signed certificate and names it in
 * javax.net.ssl.trustStore.
 *
 * Every endpoint takes form fields (query fields too), answers {"status":1,"message":..,"data":..} and
 * {"status":0,"message":reason} on a refused request. The Authorization header is accepted, not required.
 *   selectVersionControl        (channel)                      -> version record
 *   sendMessageForApp           mobilePhone, channelId         -> issues a 6-digit code (printed, lastSmsCode)
 *   login                       mobilePhone, channelId, number -> user (found or created by phone)
 *   OneKeyLogin                 token "token-<phone>", channelId, type -> user
 *   selectUserByUserId          userId                         -> user
 *   updateUserInfoSelective     id, [nickName, gender, sex, interest, headPic]
 *   uploadHeadPic               multipart: userId, file        -> URL of the stored image (also headPic)
 *   cancellation                id, (channelId, phone)         -> deletes the user
 *   selectBannerByLocation      location                       -> banners
 *   findSelectedNovelsByType    type (1 gallery, 2 hot, 3 must-read) -> novels
 *   selectTagsNameByType        type (genderType)              -> tags
 *   selectNovelsByTagsLimit     tags                           -> first batch of that tag, by heat
 *   changeNovelsByTagsLimit     tags                           -> next batch of that tag
 *   selectNovelsByTagsEtc       [tags, genderType, attri, orderType, words] -> filtered, ordered novels
 *   searchNovels                keywords, userId               -> novels whose name or author matches
 *   selectHotSearch / clickHotSearch (novelId)                 -> hot list by click count / count a click
 *   selectSearchHistory / deleteSearchHistory  userId
 *   selectNovelsDetails         novelId                        -> novel
 *   selectNovelsChapter         novelId                        -> chapters (no text)
 *   selectNovelsChapterDetails  chapterId                      -> chapter text
 *   selectNovelsChapterByNum    novelId, chapterNum (from 1)   -> chapter text
 *   addBookHistory              userId, novelId, chapterId;   selectReadHistory  userId
 *   updateBookmark              userId, novelId, chapterCount
 *   addFavoriteBooks / deleteSelectedBooks  userId, novelId;  selectFavoriteBooks  userId
 *   selectReadTaste             userId, [genderType]           -> tastes of that gender (else the user's)
 *   selectUserReadTaste         userId;   updateUserReadTaste  userId, ids "1,2,3"
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    private static final String STARTED = "backend.server.started";
    private static final String SMS_LOG = "backend.server.sms.";
    static final String ANDROID_VERSION = "backend.server.androidVersion";
    private static final String API = "/novelsApp/mobilePlatform/";
    private static final char[] PASS = "backend".toCharArray();

    /**
     * Starts the server once per JVM. The guard is a system property, not a static field, because
     * Robolectric loads this class in its own class loader, possibly more than once. Call it before the
     * app builds its HTTP client, so the trust store is named before any TLS use.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) return;
        try {
            Store store = new Store(Paths.get(System.getProperty("backend.server.data", "stubs/server/data.json")));
            HttpHandler handler = exchange -> handle(store, exchange);
            InetAddress address = InetAddress.getByName("api.example");   // as the hosts file maps it
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            http.createContext("/", handler);
            https.createContext("/", handler);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            // The servers' dispatcher threads take the daemon flag of the thread that starts them, so
            // a daemon thread starts them and they never keep the JVM alive.
            Thread starter = new Thread(() -> { http.start(); https.start(); }, "backend-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(STARTED, "true");
            System.out.println("[backend] listening on " + address.getHostAddress() + ":80 and :443");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** The last SMS code issued for this phone (the code the server log shows), or null. */
    public static String lastSmsCode(String phone) {
        return System.getProperty(SMS_LOG + phone);
    }

    /** Sets the Android version the version record announces. */
    public static void setAndroidVersion(String version) {
        System.setProperty(ANDROID_VERSION, version);
    }

    static void logSmsCode(String phone, String code) {
        System.setProperty(SMS_LOG + phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    /**
     * A self-signed certificate for every host in the hosts file, made with keytool, and a trust store
     * holding it, named in javax.net.ssl.trustStore.
     */
    private static SSLContext tls() throws Exception {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts")))) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) names.add("dns:" + words[i]);
        }
        names.add("ip:127.0.0.1");
        Path dir = Files.createTempDirectory("backend-server");
        Path keys = dir.resolve("server.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend stand-in", "-ext", "SAN=" + String.join(",", names),
                "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", new String(PASS))
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) throw new IOException("keytool: " + output);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            keyStore.load(in, PASS);
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("backend", keyStore.getCertificate("server"));
        Path trust = dir.resolve("trust.p12");
        try (OutputStream out = new FileOutputStream(trust.toFile())) {
            trustStore.store(out, PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, PASS);
        // Under Robolectric, Conscrypt comes first among the security providers, and the JDK's own TLS then
        // fails its handshakes (it takes Conscrypt's key generators); so Conscrypt serves TLS where it is.
        SSLContext context;
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            context = SSLContext.getInstance("TLS", conscrypt);
        } catch (ClassNotFoundException e) {
            context = SSLContext.getInstance("TLS", "SunJSSE");
        }
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(Store store, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = 200;
        String type = "application/json;charset=utf-8";
        byte[] reply;
        try {
            if (path.startsWith(API)) {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                if (contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                String answer = store.call(path.substring(API.length()), params, files);
                reply = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/AppAgreement/") && path.endsWith(".html")) {
                String page = store.page(path.substring("/AppAgreement/".length(), path.length() - ".html".length()));
                reply = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else {
                reply = store.upload(path);
                type = "image/jpeg";
            }
            if (reply == null) {
                code = 404;
                reply = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=utf-8";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, parts with a filename to files, each under its field name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = text.substring(headersStart, headersEnd);
                String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headersEnd + 4, next - headersEnd - 4);
                if (headers.contains("filename=")) {
                    files.put(name, content.toByteArray());
                } else {
                    params.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }
}
