// Replacement for the Swinger library: only what the launcher calls.
package fr.theshark34.swinger.colored;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

// The background colour, and over it the share value / maximum in the foreground colour.
public class SColoredBar extends JComponent
{
	private final Color background;
	private final Color foreground;
	private int value;
	private int maximum;

	public SColoredBar(Color background, Color foreground) {
		this.background = background;
		this.foreground = foreground;
	}

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
		this.repaint();
	}

	public int getMaximum() {
		return this.maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		this.repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(this.background);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (this.maximum > 0) {
			g.setColor(this.foreground);
			g.fillRect(0, 0, this.getWidth() * this.value / this.maximum, this.getHeight());
		}
	}
}
