/*
 * Stand-in for the app's web server, which can't be had here: it serves the files of one folder on
 * localhost (the news feed news.json, and under update/ the update files, only with the update
 * credentials) and records each posted feedback form as a line of feedback.txt in that folder.
 * See README.md. Run: java stubs/stubserver/StubServer.java FOLDER [PORT USER PASSWORD]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class StubServer {

	private final HttpServer server;
	private final File folder;
	private final String authorization;

	public StubServer(File folder, int port, String user, String password) throws IOException {
		this.folder = folder;
		this.authorization = "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod()) && path.equals("/feedback")) {
			byte[] form = read(exchange.getRequestBody());
			try (OutputStream out = new FileOutputStream(new File(folder, "feedback.txt"), true)) {
				out.write(form);
				out.write('\n');
			}
			reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/update/") && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"update\"");
			reply(exchange, 401, new byte[0]);
			return;
		}
		File file = new File(folder, path);
		if (path.contains("..") || !file.isFile()) {
			reply(exchange, 404, new byte[0]);
			return;
		}
		reply(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, len);
		}
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
		String user = args.length > 3 ? args[2] : "kcupdate";
		String password = args.length > 3 ? args[3] : "kcupdate-pass";
		new StubServer(new File(args[0]), port, user, password);
		System.out.println("serving " + args[0] + " on http://localhost:" + port + "/");
	}
}
