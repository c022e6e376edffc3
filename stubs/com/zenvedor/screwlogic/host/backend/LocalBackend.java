// Stand-in for the app's backends (GUIDE "Backends"): one HTTP server on the loopback address that
// answers each request path from a JSON data file of its data folder ("/game/sign-upload" ->
// game_sign-upload.json; an unknown path gets 404), "{backend}" in a data file standing for its own
// base URL; a path naming a non-JSON file of the folder ("/float/a.png" -> float_a.png) gets the
// file's bytes, for images. A request whose body is the game core's
// RequestFormat JSON with a "param" is decrypted as PayloadCipher encrypts it (the session key
// unwrapped with private_key.pem beside this file, the pair of the app's assets/public_key), logged,
// and answered {"status":"success","data":<the data file encrypted under that session key>}; any
// other request gets the data file as it is. The app reaches it through -Dscrewlogic.backend=<url>.
package com.zenvedor.screwlogic.host.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LocalBackend {
    /** The data files it ships, relative to the project folder. */
    public static final String DATA_DIR = "stubs/backend";
    public static final String KEY_FILE = "stubs/com/zenvedor/screwlogic/host/backend/private_key.pem";

    private final SecureRandom random = new SecureRandom();
    private final List<String> received = new ArrayList<>();
    private HttpServer server;
    private File dataDir;
    private String baseUrl;
    private PrivateKey privateKey;

    /** Starts on a free port; dataDir null means DATA_DIR. Returns the base URL. */
    public String start(String dataDir) throws IOException {
        return start(dataDir, 0);
    }

    public synchronized String start(String dataDir, int port) throws IOException {
        this.dataDir = new File(dataDir == null ? DATA_DIR : dataDir);
        privateKey = readPrivateKey(new File(KEY_FILE));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::answer);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        System.out.println("LocalBackend: serving " + this.dataDir + " at " + baseUrl);
        return baseUrl;
    }

    public void stop() {
        HttpServer stopping;
        // not under the lock: stopping waits for a request in hand, which logs under it
        synchronized (this) {
            stopping = server;
            server = null;
        }
        if (stopping != null) {
            stopping.stop(0);
        }
    }

    /** "PATH BODY" of each request so far, the body decrypted when it was encrypted. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        File file = new File(dataDir, path.replaceFirst("^/", "").replace('/', '_') + ".json");
        File raw = new File(dataDir, path.replaceFirst("^/", "").replace('/', '_'));
        if (raw.isFile() && !raw.getName().endsWith(".json")) {
            log(path, body, "file");
            byte[] bytes = Files.readAllBytes(raw.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        if (!file.isFile()) {
            log(path, body, "404");
            send(exchange, 404, "{\"status\":\"fail\",\"data\":\"no data for " + path + "\"}");
            return;
        }
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim()
                .replace("{backend}", baseUrl);
        String param = param(body);
        if (param == null) {
            log(path, body, "plain");
            send(exchange, 200, content);
            return;
        }
        try {
            byte[] in = Base64.getDecoder().decode(param);
            int n = ((in[0] & 0xff) << 8) | (in[1] & 0xff);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            SecretKeySpec sessionKey = new SecretKeySpec(rsa.doFinal(in, 2, n), "AES");
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, sessionKey, new GCMParameterSpec(128, in, 2 + n, 12));
            String plain = new String(aes.doFinal(in, 14 + n, in.length - 14 - n), StandardCharsets.UTF_8);
            log(path, plain, "encrypted");

            byte[] iv = new byte[12];
            random.nextBytes(iv);
            aes.init(Cipher.ENCRYPT_MODE, sessionKey, new GCMParameterSpec(128, iv));
            byte[] sealed = aes.doFinal(content.getBytes(StandardCharsets.UTF_8));
            JsonObject out = new JsonObject();
            out.addProperty("status", "success");
            out.addProperty("data", Base64.getEncoder().encodeToString(
                    ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array()));
            send(exchange, 200, out.toString());
        } catch (GeneralSecurityException | RuntimeException e) {
            log(path, body, "undecryptable: " + e);
            send(exchange, 400, "{\"status\":\"fail\",\"data\":\"bad param\"}");
        }
    }

    private static String param(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            JsonElement param = json.isJsonObject() ? json.getAsJsonObject().get("param") : null;
            return param != null && param.isJsonPrimitive() ? param.getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized void log(String path, String body, String how) {
        received.add(path + " " + body);
        System.out.println("LocalBackend: " + path + " (" + how + ") " + body);
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int len; (len = in.read(buf)) != -1; ) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static PrivateKey readPrivateKey(File pem) throws IOException {
        String text = new String(Files.readAllBytes(pem.toPath()), StandardCharsets.US_ASCII)
                .replace("-----BEGIN PRIVATE KEY-----", "").replace("-----END PRIVATE KEY-----", "")
                .replaceAll("\\s", "");
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
        } catch (GeneralSecurityException e) {
            throw new IOException("bad private key " + pem, e);
        }
    }
}
