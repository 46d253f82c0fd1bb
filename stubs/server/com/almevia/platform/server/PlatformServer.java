// Stand-in for the game's platform server (https://api.example/platform/v2/entry.php), a game's
// server that can't be had here: a small in-memory HTTPS server on 127.0.0.1, with a certificate for
// api.example that the JDK's keytool makes once a run. start() points the JVM's standard
// https.proxyHost/https.proxyPort at its tunnel and has HTTPS trust that certificate, so the app's
// URLs stay as they are. Every answer is computed from what it is sent: {"code":0,"data":...} on
// success, else {"code":1,"data":"message"}.
package com.almevia.platform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
    private static final String ENTRY = "/platform/v2/entry.php";
    private static final String HOST = "api.example";
    private static SSLContext sServerTls;

    private static class User {
        String uid;
        String account;
        String password;
        String mailbox;
        boolean guest;
    }

    private final HttpsServer mServer;
    private final ServerSocket mTunnel;
    /**
     * Users live only in these maps, so every account and binding is lost when the process ends.
     */
    private final Map<String, User> mAccounts = new HashMap<>();
    private final Map<String, User> mDevices = new HashMap<>();
    private final Map<String, User> mUids = new HashMap<>();

    private PlatformServer() throws IOException {
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
        mServer.createContext("/", this::handle);
        mTunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static PlatformServer start() throws IOException {
        PlatformServer server = new PlatformServer();
        server.mServer.start();
        daemon(server::tunnel);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.mTunnel.getLocalPort()));
        return server;
    }

    public void stop() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        try {
            mTunnel.close();
        } catch (IOException ignored) {
        }
        mServer.stop(0);
    }

    /** Makes the key and certificate for api.example once, and has HTTPS clients trust it. */
    private static synchronized SSLContext serverTls() throws IOException {
        if (sServerTls == null) {
            File file = File.createTempFile("platform-server", ".p12");
            file.delete();
            file.deleteOnExit();
            String password = "platform";
            try {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", password,
                        "-alias", HOST, "-keyalg", "EC", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                        "-validity", "2").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    keys.load(in, password.toCharArray());
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password.toCharArray());
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                trusted.setCertificateEntry(HOST, keys.getCertificate(HOST));
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(trusted);
                SSLContext client = SSLContext.getInstance("TLS");
                client.init(null, trustManagers.getTrustManagers(), null);
                HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
                sServerTls = SSLContext.getInstance("TLS");
                sServerTls.init(keyManagers.getKeyManagers(), null, null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return sServerTls;
    }

    /** Takes each CONNECT that a client sends its proxy, and carries its bytes to the server and back. */
    private void tunnel() {
        while (true) {
            Socket client;
            try {
                client = mTunnel.accept();
            } catch (IOException closed) {
                return;
            }
            daemon(() -> {
                try (Socket from = client;
                     Socket to = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort())) {
                    InputStream in = from.getInputStream();
                    StringBuilder request = new StringBuilder();
                    while (!request.toString().endsWith("\r\n\r\n")) {
                        int c = in.read();
                        if (c < 0) {
                            return;
                        }
                        request.append((char) c);
                    }
                    from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    daemon(() -> copy(in, to));
                    copy(to.getInputStream(), from);
                } catch (IOException ignored) {
                }
            });
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** An account of channel jedi that exists before the run; password is the plain text. */
    public synchronized void addAccount(String account, String password, String mailbox) {
        // The stored password is the MD5 hex of the plain text, and logins compare passwords by
        // exact string match, so such an account answers only to a client that sends that hash;
        // doAccountRegist and doAccountBind store the password as sent.
        newUser("jedi:" + account, account, md5(password), mailbox);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            in.transferTo(request);
            if (!exchange.getRequestURI().getPath().equals(ENTRY) || !exchange.getRequestMethod().equals("POST")) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer(parse(request.toString("UTF-8"))).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String account = form.getOrDefault("account", "");
        String channel = form.getOrDefault("channel", "jedi");
        User user = mAccounts.get(channel + ":" + account);
        switch (form.getOrDefault("func", "")) {
            case "doAccountRegist":
                if (account.isEmpty() || user != null) {
                    return fail("The account is empty or taken");
                }
                user = newUser("jedi:" + account, account, form.get("password"), form.get("mailbox"));
                return ok(login(user));
            case "doAccountLogin":
                if (!channel.equals("jedi") && user == null) {
                    // An unknown account on any channel other than jedi is created on the spot
                    // with whatever password came, so its first login cannot fail; later logins do
                    // check that password.
                    user = newUser(channel + ":" + account, account, form.get("password"), null);
                } else if (user == null || !user.password.equals(form.get("password"))) {
                    return fail("Wrong account or password");
                }
                return ok(login(user).put("channel", channel));
            case "doGuestLogin":
                // All requests without device_id share one guest, since HashMap takes the null
                // key.
                user = mDevices.get(form.get("device_id"));
                if (user == null) {
                    user = newUser(null, null, null, null);
                    user.guest = true;
                    mDevices.put(form.get("device_id"), user);
                }
                return ok(login(user).put("is_guest", user.guest ? 1 : 0));
            case "doAccountBind":
                User guest = mUids.get(form.get("uid"));
                if (account.isEmpty() || user != null || guest == null || !guest.guest) {
                    return fail("The account is taken or there is no guest to bind");
                }
                guest.account = account;
                guest.password = form.get("password");
                guest.mailbox = form.get("mailbox");
                guest.guest = false;
                mAccounts.put("jedi:" + account, guest);
                return ok("The account " + account + " is bound");
            case "doChangePassword":
                if (user == null || !user.password.equals(form.get("password"))) {
                    return fail("Wrong account or password");
                }
                user.password = form.get("password_new");
                return ok("The password is changed");
            case "doFindPassword":
                if (user == null) {
                    return fail("Unknown account");
                }
                // No mail is sent; the reply only names the mailbox on record, which is null for
                // an account created by a non-jedi login.
                return ok("A mail to reset the password was sent to " + user.mailbox);
            default:
                return fail("Unknown func");
        }
    }

    private User newUser(String key, String account, String password, String mailbox) {
        User user = new User();
        // Uids run 10001, 10002 and on in creation order and restart at 10001 on each run, as the
        // count comes from mUids alone.
        user.uid = String.valueOf(10001 + mUids.size());
        user.account = account;
        user.password = password;
        user.mailbox = mailbox;
        mUids.put(user.uid, user);
        if (key != null) {
            mAccounts.put(key, user);
        }
        return user;
    }

    private static JSONObject login(User user) throws JSONException {
        // No func here ever checks the token again; each login gets a new random one.
        return new JSONObject().put("uid", user.uid).put("token", UUID.randomUUID().toString());
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("code", 1).put("data", message);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
