// Stand-in for the ad server (config JSON, icons, statistics, click log): a small HTTP server on
// 127.0.0.1 that serves files from a folder by request path, answers 200 with an empty body where no
// file matches, and records every request. The app's fixed hosts reach it as the JVM's HTTP and
// HTTPS proxy; HTTPS is decrypted in the proxy's tunnel and handed on to the HTTP server. Its TLS
// key, for adconfig.example, is made by the JDK's keytool at the first start and is what the JVM's
// HTTPS connections trust.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class AdServer {
	private static SSLContext tls;
	private final HttpServer server;
	private final ServerSocket httpsProxy;
	private final List<String> requests = new ArrayList<String>();

	private AdServer(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			URI uri = exchange.getRequestURI();
			String target = uri.isAbsolute() ? uri.toString() : "https://" + exchange.getRequestHeaders().getFirst("Host") + uri;
			String line = exchange.getRequestMethod() + " " + target;
			if (body.size() > 0) {
				line += " " + body.toString(StandardCharsets.UTF_8);
			}
			synchronized (requests) {
				requests.add(line);
			}
			File file = new File(root, uri.getPath());
			byte[] reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		tls();
		httpsProxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (!httpsProxy.isClosed()) {
				try {
					tunnel(httpsProxy.accept());
				} catch (IOException e) {
				}
			}
		});
	}

	/** Made once: a key and certificate for adconfig.example, which HTTPS connections trust. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			try {
				File store = File.createTempFile("adserver", ".p12");
				store.delete();
				new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", store.getPath(), "-storepass", "adserver", "-alias", "adconfig",
						"-keyalg", "EC", "-dname", "CN=adconfig.example", "-ext", "SAN=dns:adconfig.example",
						"-validity", "2").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
						.start().waitFor();
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, "adserver".toCharArray());
				}
				store.delete();
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, "adserver".toCharArray());
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
				HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
				tls = context;
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** Answers a proxy's CONNECT, whatever host it names, and hands the TLS inside on to the HTTP server. */
	private void tunnel(Socket client) throws IOException {
		try {
			InputStream in = client.getInputStream();
			for (int lineEnds = 0, b; lineEnds < 4 && (b = in.read()) != -1; ) {
				lineEnds = b == '\r' || b == '\n' ? lineEnds + 1 : 0;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "adconfig.example", client.getPort(), true);
			secure.setUseClientMode(false);
			Socket plain = new Socket("127.0.0.1", server.getAddress().getPort());
			pipe(secure.getInputStream(), plain);
			pipe(plain.getInputStream(), secure);
		} catch (IOException e) {
			// The server is stopping: the client is closed rather than left waiting.
			client.close();
		}
	}

	private static void pipe(InputStream from, Socket to) {
		daemon(() -> {
			try (to) {
				from.transferTo(to.getOutputStream());
			} catch (IOException e) {
			}
		});
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts the server on free ports and makes it the JVM's HTTP and HTTPS proxy. */
	public static AdServer start(File root) throws IOException {
		AdServer adServer = new AdServer(root);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(adServer.httpsProxy.getLocalPort()));
		return adServer;
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		try {
			httpsProxy.close();
		} catch (IOException e) {
		}
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}
}
