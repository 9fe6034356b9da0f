// Stand-in for the server's site (a Mineweb site) on port 8080, run from the project's root: the
// sign-in, with the accounts of stubs/accounts.properties, and the update files, those of stubs/game
// and game.jar, packed from the stand-in game.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Site
{
	public static void main(String[] args) throws Exception {
		start(8080);
	}

	// POST /auth: username and password as properties, the account's values or 403.
	// GET /update/list: a line "sha1 path" a file. GET /update/files/path.
	public static HttpServer start(int port) throws Exception {
		Properties accounts = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get("stubs/accounts.properties"))) {
			accounts.load(in);
		}
		Map<String, byte[]> files = new TreeMap<>();
		Path folder = Paths.get("stubs/game");
		try (Stream<Path> paths = Files.walk(folder)) {
			for (Path path : paths.filter(Files::isRegularFile).toList()) {
				files.put(folder.relativize(path).toString(), Files.readAllBytes(path));
			}
		}
		files.put("game.jar", gameJar());
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		StringBuilder list = new StringBuilder();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			list.append(HexFormat.of().formatHex(sha1.digest(file.getValue()))).append(' ').append(file.getKey()).append('\n');
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/auth", exchange -> {
			Properties form = new Properties();
			form.load(exchange.getRequestBody());
			String prefix = form.getProperty("username") + ".";
			Properties user = new Properties();
			for (String key : accounts.stringPropertyNames()) {
				if (key.startsWith(prefix) && !key.equals(prefix + "password")) {
					user.setProperty(key.substring(prefix.length()), accounts.getProperty(key));
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			user.store(body, null);
			boolean accepted = form.getProperty("password").equals(accounts.getProperty(prefix + "password"));
			send(exchange, accepted ? 200 : 403, accepted ? body.toByteArray() : new byte[0]);
		});
		server.createContext("/update/list", exchange -> send(exchange, 200, list.toString().getBytes(StandardCharsets.UTF_8)));
		server.createContext("/update/files/", exchange -> {
			byte[] file = files.get(exchange.getRequestURI().getPath().substring("/update/files/".length()));
			send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// Dated at a fixed time, so that the jar stays the same from one start to the next.
	private static byte[] gameJar() throws IOException {
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(jar)) {
			for (String name : new String[] {"META-INF/MANIFEST.MF", "standin/Game.class"}) {
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(0);
				zip.putNextEntry(entry);
				zip.write(name.endsWith(".MF") ? "Main-Class: standin.Game\n".getBytes(StandardCharsets.UTF_8)
						: Site.class.getResourceAsStream("Game.class").readAllBytes());
			}
		}
		return jar.toByteArray();
	}
}
