// Replacement for the Swinger library: only what the launcher calls.
package fr.theshark34.swinger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Reads classpath images below the prefix setResourcePath sets, and stretches an image over a
 * component.
 */
public class Swinger
{
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	private static String resourcePath;

	public static void setResourcePath(String resourcePath) {
		Swinger.resourcePath = resourcePath;
	}

	public static BufferedImage getResource(String name) {
		try {
			return ImageIO.read(Swinger.class.getResource(resourcePath + name));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static Color getTransparentWhite(int alpha) {
		return new Color(255, 255, 255, alpha);
	}

	public static void drawFullsizedImage(Graphics g, JComponent component, Image image) {
		g.drawImage(image, 0, 0, component.getWidth(), component.getHeight(), component);
	}
}
