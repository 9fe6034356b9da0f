// Replacement for the Swinger library: only what the launcher calls.
package fr.theshark34.swinger.animation;

import java.awt.IllegalComponentStateException;
import java.awt.Window;

public class Animator
{
	// Where the display has no window translucency, as under Xvfb, there is no fade.
	public static void fadeOutFrame(Window frame, int speed, Runnable callback) {
		new Thread(() -> {
			try {
				for (int opacity = 100; opacity >= 0; opacity--) {
					frame.setOpacity(opacity / 100F);
					Thread.sleep(speed);
				}
			} catch (UnsupportedOperationException | IllegalComponentStateException | InterruptedException e) {
				// No fade, or a shorter one: the callback runs all the same.
			}
			callback.run();
		}).start();
	}
}
