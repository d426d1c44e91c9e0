/*
 * Stand-in for the SMS gateway that SmsSender posts to (the real one cannot be reached from here).
 * An HTTPS server (JDK HttpsServer) that takes the gateway's parameters username, pin, senderid,
 * mnumber and message from the query string or the form body, checks the user name, pin and sender
 * id against the notification settings it is started with, and records each accepted message: it
 * prints a line and appends it to the record file. A request that lacks a number (after the country
 * code 91) or fails the check gets HTTP 400.
 *
 * java stubs/SmsGateway.java <notification.properties> <keystore.p12> <store password> <record file>
 */
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class SmsGateway {

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.ISO_8859_1)) {
            settings.load(in);
        }
        char[] password = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        URI url = URI.create(settings.getProperty("SMS_SITE_URL"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(url.getPath(), exchange -> handle(exchange, settings, args[3]));
        server.start();
        System.out.println("SMS gateway stand-in on " + url);
    }

    private static void handle(HttpExchange exchange, Properties settings, String recordFile) throws java.io.IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(body));
        String user = params.get("username");
        String error = null;
        if (!settings.getProperty("SMS_USERNAME").equals(user) && !settings.getProperty("SMS_USERNAME_OTP").equals(user)) {
            error = "unknown user name";
        } else if (!settings.getProperty("SMS_PIN").equals(params.get("pin"))) {
            error = "wrong pin";
        } else if (!settings.getProperty("SMS_SENDER_ID").equals(params.get("senderid"))) {
            error = "wrong sender id";
        } else if (params.get("mnumber") == null || params.get("mnumber").replaceFirst("^91", "").isEmpty()) {
            // SmsSender puts the country code 91 before the number it is given
            error = "no mobile number";
        }
        String answer;
        int status;
        if (error == null) {
            String line = java.time.LocalDateTime.now() + " " + user + " " + params.get("mnumber") + " " + params.get("message");
            System.out.println(line);
            try (FileWriter out = new FileWriter(recordFile, true)) {
                out.write(line + System.lineSeparator());
            }
            status = 200;
            answer = "OK";
        } else {
            System.out.println("refused: " + error);
            status = 400;
            answer = "ERROR " + error;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty())
            return params;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception ex) {
            return value;
        }
    }
}
