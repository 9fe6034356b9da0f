// Replacement for OpenLauncherLib: only what the launcher calls.
package re.alwyn974.openlauncherlib;

public class LaunchException extends Exception
{
	public LaunchException(String message, Throwable cause) {
		super(message, cause);
	}
}
