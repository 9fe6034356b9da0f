// Replacement for the Mineweb sign-in library: only what the launcher calls.
package re.alwyn974.mineweb.auth.mineweb.utils;

import java.util.Properties;

public class Get
{
	public static Get getSession;

	private final Properties user;

	public Get(Properties user) {
		this.user = user;
	}

	public String getUser(String key) {
		return this.user.getProperty(key);
	}
}
