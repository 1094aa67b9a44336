package sheep;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas subclass which is used as entry point for the game's
 * {@link Screen} instances.  The {@link GameAppBase} instance
 * instantiates this canvas to display the game.
 */
class GameCanvas extends FullCanvas {

	private GameAppBase app;
	public Image buffer = null;
	public Graphics bufferGraphics = null;
	public Screen screen = null;
	/**
	 * The flag is set after a tick draws a frame and cleared once paint shows it, so ticks and
	 * paints take turns.
	 */
	boolean paused;	// True while a drawn frame waits to be painted
	Timer timer;

	TitleScreen initialScreen = new TitleScreen();

	Random random = new Random();

	/**
	 * Returns a random number between {@code min} and {@code max} (inclusive of the bounds).
	 *
	 * @param min LBound
	 * @param max UBound
	 * @return Random number
	 */
	public int randomRange(int min, int max) {
		// Math.abs is not used; nextInt can return Integer.MIN_VALUE, whose negation stays
		// negative, so the sign bit is masked off after it.
		int n = random.nextInt();
		if (n < 0) n = -n & Integer.MAX_VALUE;
		// For min 2 and max 5 the span is 4, giving n%4+2 in 2..5. max below min gives a span of
		// zero or less.
		return n % (max + 1 - min) + min;
	}

	// Constructor
	public GameCanvas(GameAppBase parent) {
		this.app = parent;
		paused = true;

		// Set up initial game screen
		screen = initialScreen;
	}

	// Called when the canvas is shown
	protected void showNotify() {
		// Creates 2d offscreen buffer for drawing to, which will be than sent to the display.
		this.buffer = Image.createImage(getWidth(), getHeight());
		// Set up graphics for offscreen buffer
		this.bufferGraphics = this.buffer.getGraphics();

		// Allow the next tick to draw a frame
		this.paused = false;
		// The buffer must exist before the screen is shown, since showing may draw into it.
		this.screen.show(this);
	}

	// Called when the canvas is hidden as a result of a call to setCurrent
	// with a different Canvas or Alert
	protected void hideNotify() {
		screen.hide();
		// Setting paused stops ticks from drawing into the buffer that is being dropped.
		paused = true;

		// Destroy 2d offscreen image
		this.buffer = null;
		// Destroy graphics reference
		this.bufferGraphics = null;
	}

	// Called by the AMS to request a repaint of the associated canvas
	protected void paint(Graphics g) {
		// Paint only draws when a new frame is ready; other repaint requests are ignored.
		if (!this.paused) {
			return;
		}
		if (this.buffer != null) {
			// Draw offscreen buffer
			g.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		// Clearing the flag lets the next tick draw the following frame.
		this.paused = false;
	}

	// Begin timed updates
	public void startTimer(int msPeriod) {
		GameTimerTask task = new GameTimerTask(this);
		// Each call makes a new Timer; calling twice without stopTimer leaves the first one
		// running.
		timer = new Timer();

		// Run at once, then every msPeriod milliseconds
		timer.schedule(task, 0, msPeriod);
	}

	// End timed updates. A cancelled timer is dropped; startTimer creates a new one.
	public void stopTimer() {
		if (timer == null) {
			return;
		}
		timer.cancel();
		timer = null;
	}

	// Timed updates go through this method. Called by the TimerTask thread after every ms period
	// specified in startTimer(); skipped while the last frame is not yet painted
	public void tick() {
		// Drawing happens on the timer thread, while paint runs on the display thread.
		if ((bufferGraphics == null) || (paused) || (screen == null)) {
			return;
		}
		screen.update();
		paused = true;
		repaint();
	}

	// Draws a tile of tileWidth x tileHeight size at (x,y), taken from (xOffset, yOffset) within the image
	public void drawTile(int x, int y, int tileWidth, int tileHeight, int xOffset, int yOffset, Tile tile) {
	   // Read once: hideNotify may drop the buffer's graphics on the display thread meanwhile.
	   Graphics g = this.bufferGraphics;
	   // A tile with no image is skipped without drawing.
	   if ((tile.image == null) || (g == null)) {
		   return;
	   }
	   // The clip limits drawing to one tile, so the image can be offset to show just that cell.
	   g.setClip(x, y, tileWidth, tileHeight);
	   // The image is shifted so the wanted cell lands at (x,y).
	   g.drawImage(tile.image, x - xOffset, y - yOffset, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int k) {
		screen.onKeyPressed(k);
	}

	protected void keyReleased(int k) {
		screen.onKeyReleased(k);
	}

}
