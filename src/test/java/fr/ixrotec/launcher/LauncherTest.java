package fr.ixrotec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import re.alwyn974.openlauncherlib.util.Saver;
import standin.Site;

// The launcher against the stand-in site. The build puts user.home, so the game folder, in target/.
public class LauncherTest
{
	private static LauncherPanel panel;
	private static File saved = new File(Launcher.SK_DIR, "ixrotec.properties");

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, and Launcher reads the property at each call,
		// so a later change takes effect at the next log in.
		System.setProperty("ixrotec.site", "http://localhost:" + Site.start(0).getAddress().getPort() + "/");
		main(new String[0]);
	}

	@Test
	public void startShowsThePanelAndTheSavedValues() throws Exception {
		AbstractButton quit = (AbstractButton) field(panel, "quitButton");
		assertTrue(quit.isShowing() && quit.getBounds().getMaxX() <= 1220);
		saved.delete();
		new LauncherPanel();
		assertEquals(3, LauncherPanel.getRamValue());
		// The saved RAM coming back is checked at launch.
		new Saver(saved).set("pbs", "150 Euro(s)");
		assertEquals("150 Euro(s)", ((JLabel) field(new LauncherPanel(), "pbs")).getText());
	}

	@Test
	public void playWithoutNameOrPasswordShowsTheError() throws Exception {
		// A name of blanks is refused like an empty password, with the same message.
		for (String[] input : new String[][] {{"  ", "soleil"}, {"alice", ""}}) {
			play(input[0], input[1]);
			assertEquals("Erreur, veuillez entrer un pseudo et/ou un mot de passe valide !", dialog());
		}
	}

	@Test
	public void logInShowsAndSavesTheAccountOrTheError() throws Exception {
		play("alice", "faux");
		assertEquals("Erreur, pseudo ou mot de passe incorrect !", dialog());
		assertEquals("alice", ((JTextField) field(panel, "usernameField")).getText());

		String site = System.getProperty("ixrotec.site");
		// The port is freed when the try ends, so unless something takes it again nothing listens
		// there and auth takes its IOException branch.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("ixrotec.site", "http://localhost:" + closed.getLocalPort() + "/");
		}
		play("alice", "soleil");
		assertTrue(dialog().startsWith("Erreur, impossible de joindre le site"));
		System.setProperty("ixrotec.site", site);

		// A folder where game.jar goes makes the update fail, so that the game doesn't start here.
		File game = new File(Launcher.SK_DIR, "game.jar");
		// The delete clears a game.jar file left by an earlier update, which would make mkdirs
		// fail.
		game.delete();
		new File(game, "dossier").mkdirs();
		play("alice", "soleil");
		assertTrue(dialog().startsWith("Erreur, impossible de mettre le jeu"));
		new File(game, "dossier").delete();
		game.delete();
		assertEquals("alice@example.org", ((JLabel) field(panel, "email")).getText());
		assertEquals("150 Euro(s)", new Saver(saved).get("pbs"));
	}

	@Test
	public void updateBringsTheMissingAndChangedFilesOnly() throws Exception {
		// The first update makes the folder match the site, so the second shows which files it
		// fetches.
		Launcher.update();
		Path options = Launcher.SK_DIR.toPath().resolve("options.txt");
		File display = new File(Launcher.SK_DIR, "config/affichage.txt");
		File game = new File(Launcher.SK_DIR, "game.jar");
		Files.writeString(options, "change");
		display.delete();
		// game.jar keeps its content, so date 0 survives only if the second update, finding its
		// hash equal, does not rewrite it.
		game.setLastModified(0);
		Launcher.update();
		assertEquals(-1, Files.mismatch(options, Path.of("stubs/game/options.txt")));
		assertEquals(-1, Files.mismatch(display.toPath(), Path.of("stubs/game/config/affichage.txt")));
		assertEquals(0, game.lastModified());
		// The progress thread sets the bar every 100 ms and once more after its interrupt, so the
		// final values can land after update returns; until waits for them.
		until(() -> panel.getProgressBar().getValue() == 3 && panel.getProgressBar().getMaximum() == 3);
	}

	@Test
	public void playLaunchesTheGameWithTheNameAndTheSliderRam() throws Exception {
		// Set on the event thread and waited for, so the label read next is already updated.
		SwingUtilities.invokeAndWait(() -> panel.ramslider.setValue(6));
		assertEquals("6 Go", ((JLabel) field(panel, "ramlabel")).getText());
		// A new launcher restores the slider, and ends with the game.
		String output = run("playButton", "bob", "lune42");
		assertTrue(output, output.contains("--username bob") && output.contains(": 6 Go"));
	}

	@Test
	public void quitEndsTheLauncher() throws Exception {
		run("quitButton");
	}

	@Test
	public void hideMinimisesTheWindow() throws Exception {
		click("hideButton");
		until(() -> LauncherFrame.getInstance().getState() == Frame.ICONIFIED);
		LauncherFrame.getInstance().setState(Frame.NORMAL);
	}

	// In run's JVM, the launcher then clicks the button named, after typing a name and password.
	public static void main(String[] args) throws Exception {
		LauncherFrame.main(args);
		panel = LauncherFrame.getInstance().getLauncherPanel();
		// With two or more arguments, args[1] and args[2] are the name and password, and the play
		// button is clicked whatever args[0] is. One argument names the button to click, and none
		// only opens the window.
		if (args.length > 1) {
			play(args[1], args[2]);
		} else if (args.length > 0) {
			click(args[0]);
		}
	}

	private static String run(String... args) throws Exception {
		File output = File.createTempFile("launcher", ".log");
		ProcessBuilder launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Duser.home=" + System.getProperty("user.home"), "-Dixrotec.site=" + System.getProperty("ixrotec.site"),
				"-cp", System.getProperty("java.class.path"), LauncherTest.class.getName());
		launcher.command().addAll(List.of(args));
		Process process = launcher.redirectErrorStream(true).redirectOutput(output).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
		return Files.readString(output.toPath());
	}

	private static Object field(LauncherPanel panel, String name) throws Exception {
		Field field = LauncherPanel.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(panel);
	}

	private static void play(String username, String password) throws Exception {
		((JTextField) field(panel, "usernameField")).setText(username);
		((JTextField) field(panel, "passwordField")).setText(password);
		click("playButton");
	}

	private static void click(String button) throws Exception {
		// invokeLater queues the click on the event thread and returns at once, so the test can go
		// on to find and close a dialog that the click opens.
		SwingUtilities.invokeLater(((AbstractButton) field(panel, button))::doClick);
	}

	// Closes the error dialog once it shows, waits for the fields to come back and gives its text.
	private static String dialog() throws Exception {
		JDialog[] shown = new JDialog[1];
		until(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					shown[0] = (JDialog) window;
				}
			}
			return shown[0] != null;
		});
		Object message = ((JOptionPane) shown[0].getContentPane().getComponent(0)).getMessage();
		SwingUtilities.invokeLater(shown[0]::dispose);
		// auth enables the fields again only after its dialog closes, so this keeps the next play
		// from starting too early.
		until(((JTextField) field(panel, "passwordField"))::isEnabled);
		return String.valueOf(message);
	}

	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// 200 tries, 50 ms apart, give the 10 s that the message names.
			assertTrue("still waiting after 10 s", i < 200);
			Thread.sleep(50);
		}
	}
}
