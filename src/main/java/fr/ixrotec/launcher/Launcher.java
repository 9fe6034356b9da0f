package fr.ixrotec.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import javax.swing.JOptionPane;

import re.alwyn974.mineweb.auth.mineweb.AuthMineweb;
import re.alwyn974.openlauncherlib.LaunchException;

public class Launcher
{

	// The game folder, which also holds the launcher's saved values.
	public static final File SK_DIR = new File(System.getProperty("user.home"), ".ixrotec");

	private static String username;
	private static Thread updateThread;
	private static volatile int done;
	private static volatile int total;

	// The server's site, unless the system property ixrotec.site names another.
	private static String site() {
		return System.getProperty("ixrotec.site", "https://server-portal.example/");
	}

	// Where the log in fails, the panel stops: the error and the fields are left to this.
	public static void auth(String username, String password) {
		Launcher.username = username;
		AuthMineweb.setUrlRoot(site());
		AuthMineweb.setUsername(username);
		AuthMineweb.setPassword(password);
		String error = "pseudo ou mot de passe incorrect !";
		try {
			AuthMineweb.start();
		} catch (IOException e) {
			error = "impossible de joindre le site : " + e;
		}
		if (!AuthMineweb.isConnected()) {
			LauncherPanel panel = LauncherFrame.getInstance().getLauncherPanel();
			JOptionPane.showMessageDialog(panel, "Erreur, " + error, "Erreur", JOptionPane.ERROR_MESSAGE);
			panel.setFieldsEnable(true);
		}
	}

	// Downloads the files of the site's list that are missing or differ, while a thread shows the
	// progress.
	public static void update() throws Exception {
		LauncherPanel panel = LauncherFrame.getInstance().getLauncherPanel();
		done = 0;
		total = 0;
		updateThread = new Thread(() -> {
			boolean running = true;
			while (running) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					running = false;
				}
				panel.getProgressBar().setMaximum(total);
				panel.getProgressBar().setValue(done);
				panel.setInfoText("Mise à jour : " + done + "/" + total + " fichiers");
			}
		});
		updateThread.start();

		List<String> list;
		try (InputStream in = new URL(site() + "update/list").openStream()) {
			list = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().toList();
		}
		total = list.size();
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		for (String line : list) {
			// "sha1 path", the path within the game folder
			String[] entry = line.split(" ", 2);
			File file = new File(SK_DIR, entry[1]);
			if (!file.isFile() || !entry[0].equals(HexFormat.of().formatHex(sha1.digest(Files.readAllBytes(file.toPath()))))) {
				file.getParentFile().mkdirs();
				try (InputStream in = new URL(site() + "update/files/" + entry[1]).openStream()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			done++;
		}
		interruptThread();
	}

	public static void interruptThread() {
		updateThread.interrupt();
	}

	// The launcher hides while the game runs and ends with it.
	public static void launch() throws LaunchException {
		Process game;
		try {
			game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"-Xmx" + LauncherPanel.getRamValue() + "G", "-jar", "game.jar",
					"--username", username, "--gameDir", SK_DIR.getAbsolutePath())
					.directory(SK_DIR).inheritIO().start();
		} catch (IOException e) {
			throw new LaunchException("le jeu n'a pas démarré", e);
		}
		LauncherFrame.getInstance().setVisible(false);
		game.onExit().join();
		System.exit(0);
	}
}
