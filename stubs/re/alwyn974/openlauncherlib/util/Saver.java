// Replacement for OpenLauncherLib: only what the launcher calls.
package re.alwyn974.openlauncherlib.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Properties;

// A properties file, made with its folder when missing and written at each set.
public class Saver
{
	private final File file;
	private final Properties properties = new Properties();

	public Saver(File file) {
		this.file = file;
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				this.properties.load(reader);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String get(String key) {
		return this.properties.getProperty(key);
	}

	public void set(String key, String value) {
		this.properties.setProperty(key, value);
		try (Writer writer = Files.newBufferedWriter(this.file.toPath())) {
			this.properties.store(writer, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
