// Replacement for the Mineweb sign-in library: only what the launcher calls.
package re.alwyn974.mineweb.auth.mineweb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import re.alwyn974.mineweb.auth.mineweb.utils.Get;

/**
 * Posts the name and password as properties to urlRoot plus auth; only a 200 reply sets connected
 * and puts its values in Get.getSession.
 */
public class AuthMineweb
{
	private static String urlRoot;
	private static String username;
	private static String password;
	private static boolean connected;

	public static void setUrlRoot(String urlRoot) {
		AuthMineweb.urlRoot = urlRoot;
	}

	public static void setUsername(String username) {
		AuthMineweb.username = username;
	}

	public static void setPassword(String password) {
		AuthMineweb.password = password;
	}

	// The site's answer, when it accepts the name and password, is the account's values.
	public static void start() throws IOException {
		connected = false;
		HttpURLConnection connection = (HttpURLConnection) new URL(urlRoot + "auth").openConnection();
		connection.setDoOutput(true);
		Properties form = new Properties();
		form.setProperty("username", username);
		form.setProperty("password", password);
		try (OutputStream out = connection.getOutputStream()) {
			form.store(out, null);
		}
		if (connection.getResponseCode() == 200) {
			Properties user = new Properties();
			try (InputStream in = connection.getInputStream()) {
				user.load(in);
			}
			Get.getSession = new Get(user);
			connected = true;
		}
	}

	public static boolean isConnected() {
		return connected;
	}
}
