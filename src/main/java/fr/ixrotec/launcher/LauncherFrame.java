/*
 * Opens the single launcher window, whose content is one LauncherPanel, and keeps it for the other
 * classes to reach through getInstance.
 */
package fr.ixrotec.launcher;

import fr.theshark34.swinger.Swinger;

import javax.swing.JFrame;

public class LauncherFrame extends JFrame
{

	private static LauncherFrame instance;
	private LauncherPanel launcherPanel = new LauncherPanel();

	// Undecorated, since the panel has its own quit and minimise buttons.
	public LauncherFrame()
	{
		this.setUndecorated(true);
		this.setSize(1220, 636);
		this.setLocationRelativeTo(null);
		this.setContentPane(this.launcherPanel);
		this.setVisible(true);
	}

	public static void main(String[] args) {
		Swinger.setResourcePath("/fr/ixrotec/launcher/ressources/");
		// getInstance gives null until this assignment, which runs only after the constructor,
		// panel included, has finished.
		instance = new LauncherFrame();
	}

	public static LauncherFrame getInstance() {
		return instance;
	}

	public LauncherPanel getLauncherPanel() {
		return this.launcherPanel;
	}
}
