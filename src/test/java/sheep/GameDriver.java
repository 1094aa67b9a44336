package sheep;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game's MIDlet in MicroEmulator without a window, as the README's command does with a
 * window, and drives its canvas: the canvas's timer is stopped after each step that starts it, so
 * the tests tick the game themselves, with a seeded Random.
 */
class GameDriver {
	static MIDlet midlet;
	static GameCanvas canvas;
	static TitleScreen game;
	static Graphics screen;

	static void start() throws Exception {
		if (canvas != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "128", "128", "sheep.GameAppBase"});
		for (int i = 0; i < 100 && (canvas == null || canvas.timer == null); i++) {
			Thread.sleep(50);
			midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet != null) {
				canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
			}
		}
		if (canvas == null || canvas.timer == null) {
			throw new AssertionError("the game's canvas was not shown with its timer running");
		}
		game = canvas.initialScreen;
		screen = Image.createImage(128, 128).getGraphics();
		holdTimer(null);
	}

	/** Runs what may start the canvas's timer, then stops it; no timer tick draws meanwhile. */
	static void holdTimer(Runnable action) {
		Graphics g = canvas.bufferGraphics;
		canvas.bufferGraphics = null;
		if (action != null) {
			action.run();
		}
		canvas.stopTimer();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		if (canvas.bufferGraphics == null) {
			canvas.bufferGraphics = g;
		}
		canvas.random = new Random(1);
	}

	/** A timer tick followed by the paint that shows its frame. */
	static void tick(int n) {
		for (int i = 0; i < n; i++) {
			canvas.tick();
			canvas.paint(screen);
		}
	}

	static void press(final int key) {
		holdTimer(new Runnable() {
			public void run() {
				canvas.keyPressed(key);
			}
		});
	}

	static void release(final int key) {
		holdTimer(new Runnable() {
			public void run() {
				canvas.keyReleased(key);
			}
		});
	}

	/** Ticks until the game reaches the state, failing after max ticks. */
	static int tickUntil(int state, int max) {
		int n = 0;
		while (game.state != state) {
			if (++n > max) {
				throw new AssertionError("state " + state + " not reached, still " + game.state);
			}
			tick(1);
		}
		return n;
	}

	/** From whatever state, back to the title as game over leaves it, its message waited out. */
	static void title() {
		holdTimer(new Runnable() {
			public void run() {
				game.resetLevel();
			}
		});
		game.stateTimer = 0;
	}

	/** Loads a level as the game does, a negative one for a new game. */
	static void level(final int level) {
		holdTimer(new Runnable() {
			public void run() {
				game.loadLevel(level);
			}
		});
	}

	/** From whatever state, into the play of a new game's level 1. */
	static void newGame() {
		title();
		press(Canvas.KEY_NUM5);
		tickUntil(2, 200);
	}

	/** The colour of a pixel of the last frame the game drew. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		canvas.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** The colour of a placeholder image, each being one flat colour. */
	static int colour(String image) throws Exception {
		int[] rgb = new int[1];
		Image.createImage(image).getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
