/*
 * Test HTTPS endpoint at the configured SMS URL. start() makes a fresh self-signed key and uses it
 * both as the server key and as the JVM's default HTTPS trust, then records form-encoded posts;
 * await() polls that record for the tests.
 */
package vel.wf;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * An HTTPS receiver on the SMS_SITE_URL of the notification settings, with a certificate made by
 * keytool and trusted by this JVM's HTTPS connections. It keeps the parameters of each request that
 * names a mobile number and answers 400 to the others.
 */
public class SmsReceiver {

	/**
	 * Shared by all tests and written from the server's threads, which is why the list is
	 * synchronized.
	 */
	public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		received.clear();
		// Cleared before this check, so every caller starts with no messages, while the server
		// itself is created once per JVM.
		if (server != null)
			return;
		File store = new File("target/sms-receiver.p12");
		// Deleted first because keytool refuses to add a key under an alias the store already
		// holds.
		store.delete();
		char[] pw = "secret1".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "sms", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1").inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pw);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trusting the store that holds the key makes this self-signed certificate accepted by
		// every default HttpsURLConnection in the JVM.
		tmf.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

		// Host, port and path come from SMS_SITE_URL. The URL must carry an explicit port, because
		// getPort() otherwise gives -1 and the socket address rejects it.
		URI url = URI.create(ResourceBundle.getBundle("in.gov.rera.notification.config.notification").getString("SMS_SITE_URL"));
		server = HttpsServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext(url.getPath(), exchange -> {
			Map<String, String> params = new HashMap<String, String>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				// Keeps only pairs whose name is not empty. Values are URL-decoded but names are
				// not, so message=Leave+request gives the value "Leave request".
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			// At least three characters are required, so a missing or very short number is refused
			// with 400 and not recorded.
			boolean ok = params.get("mnumber") != null && params.get("mnumber").length() > 2;
			if (ok)
				received.add(params);
			exchange.sendResponseHeaders(ok ? 200 : 400, -1);
			exchange.close();
		});
		server.start();
	}

	/** The messages received, once there are at least n of them or five seconds have passed. */
	public static List<Map<String, String>> await(int n) throws InterruptedException {
		// Polls every 100 ms, up to 50 times. It returns a copy, so messages that arrive later
		// don't change the caller's list, and the copy may hold fewer than n.
		for (int i = 0; i < 50 && received.size() < n; i++)
			Thread.sleep(100);
		return new ArrayList<Map<String, String>>(received);
	}
}
