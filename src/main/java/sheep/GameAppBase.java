package sheep;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game: it creates the {@link GameCanvas} and shows it.
 * Showing the canvas is what starts the game (see {@link GameCanvas#showNotify}).
 */
public class GameAppBase extends MIDlet {
	private GameCanvas canvas = null;

	// Called when the MIDlet starts, and again when it resumes after pauseApp
	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
