// Stand-in for the ad server (config JSON, icons, statistics, click log): a small HTTP server on
// 127.0.0.1 that serves files from a folder by request path, answers 200 with an empty body where no
// file matches, and records every request. The app's fixed hosts reach it as the JVM's HTTP proxy.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class AdServer {
	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();

	private AdServer(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			if (body.size() > 0) {
				line += " " + body.toString(StandardCharsets.UTF_8);
			}
			synchronized (requests) {
				requests.add(line);
			}
			File file = new File(root, exchange.getRequestURI().getPath());
			byte[] reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
	}

	/** Starts the server on a free port and makes it the JVM's HTTP proxy. */
	public static AdServer start(File root) throws IOException {
		AdServer adServer = new AdServer(root);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.server.getAddress().getPort()));
		return adServer;
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
