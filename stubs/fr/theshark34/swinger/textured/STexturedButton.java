// Replacement for the Swinger library: only what the launcher calls.
package fr.theshark34.swinger.textured;

import fr.theshark34.swinger.event.SwingerEvent;
import fr.theshark34.swinger.event.SwingerEventListener;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

// Like any JButton, it is clicked only while enabled.
public class STexturedButton extends JButton
{
	public STexturedButton(BufferedImage texture, BufferedImage hoverTexture) {
		super(new ImageIcon(texture));
		this.setRolloverIcon(new ImageIcon(hoverTexture));
		this.setBorder(null);
		this.setContentAreaFilled(false);
	}

	public void addEventListener(SwingerEventListener listener) {
		this.addActionListener(e -> listener.onEvent(new SwingerEvent(this)));
	}

	public void setBounds(int x, int y) {
		this.setBounds(x, y, this.getIcon().getIconWidth(), this.getIcon().getIconHeight());
	}
}
