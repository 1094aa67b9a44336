/*
 * Plays the running game through GameDriver: each test first sets a known state with title() or
 * newGame(), then presses keys and ticks by hand, checking state, level, lives, time and pixels.
 * All tests share one game, so each relies on title() or newGame() to undo what the one before
 * left. States are compared as numbers: -1 is the title, 0 the walk to the pen, 1 get ready and 2
 * play, while 3 follows a penned flock, 4 a lost life and 5 the last life lost.
 */
package sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sheep.GameDriver.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test for each job of the game after the start, played through its keys and ticks. */
public class JobsTest {

	/**
	 * Starts the MIDlet once for the whole class; start() returns at once if another class in this
	 * JVM already did.
	 */
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@Test
	public void anyKeyOnTheTitleStartsLevelOneAfterTheWalkAndGetReady() {
		// title() zeroes stateTimer, so the key that follows is taken instead of being ignored
		// while the message shows.
		title();
		press(Canvas.KEY_NUM0);
		assertEquals(0, game.state);
		// A new game starts at level index 0 with 3 lives, 20 units of time and 2 sheep.
		assertEquals(0, game.level);
		assertEquals(3, game.lives);
		assertEquals(20, game.timeLeft);
		assertEquals(2, game.sheepRemaining);
		// tickUntil returns the ticks it took, so the walk must last more than 20.
		int walk = tickUntil(1, 100);
		assertTrue("the view walks to the pen", walk > 20);
		assertEquals(TitleScreen.dogStartY[0] - game.centreOffset.y, game.playerPos.y, TitleScreen.moveSpeed);
		assertEquals("get ready lasts 11 ticks", 11, tickUntil(2, 20));
	}

	@Test
	public void keysSteerTheDogAndSolidTilesStopIt() {
		newGame();
		int y = game.dog.position.y;
		// Key -3 moves the dog 5 pixels a tick toward smaller x: 65 after one tick, then 20 when
		// the fence stops it.
		press(-3);
		tick(1);
		assertEquals(65, game.dog.position.x);
		tick(20);
		assertEquals("the fence at column 0 stops it", 20, game.dog.position.x);
		release(-3);
		// KEY_NUM9 moves it 5 a tick on both axes, so two ticks take x from 20 to 30 and add 10 to
		// y.
		press(Canvas.KEY_NUM9);
		tick(2);
		assertEquals(30, game.dog.position.x);
		assertEquals(y + 10, game.dog.position.y);
		release(Canvas.KEY_NUM9);
		tick(3);
		assertEquals("released, it stands", 30, game.dog.position.x);
		// Key -2 drives it toward larger y until it stops at 8 tiles.
		press(-2);
		tick(20);
		release(-2);
		assertEquals("the map's edge stops it", 8 * TitleScreen.tileSize, game.dog.position.y);
	}

	@Test
	public void sheepRunFromTheDogIntoThePenAndTheLevelEnds() {
		newGame();
		// With the Random seeded, the sheep's run is the same on every run, so both sheep reach
		// the pen within 400 ticks without any key pressed.
		tickUntil(3, 400);
		assertEquals(0, game.sheepRemaining);
		assertEquals(Wanderer.LOOKING, game.sheep[0].state);
		assertEquals(Wanderer.LOOKING, game.sheep[1].state);
		// After 11 ticks a key moves on to level index 1, which has 3 sheep, one more than index
		// 0.
		tick(11);
		press(Canvas.KEY_NUM5);
		assertEquals(1, game.level);
		assertEquals(0, game.state);
		assertEquals(3, game.sheepRemaining);
	}

	@Test
	public void lostLivesRetryTheLevelUntilTheGameIsOver() {
		newGame();
		// The dog walks into a tile 33 of level 4.
		level(3);
		tickUntil(2, 200);
		// Placed just below the tile, the dog reaches it within two ticks of key -1, losing a
		// life.
		game.dog.position.set(60, 144);
		press(-1);
		tick(2);
		assertEquals(4, game.state);
		assertEquals(2, game.lives);
		press(Canvas.KEY_NUM5);
		assertEquals("keys wait for the message", 4, game.state);
		// After 10 ticks the key is taken and the same level index 3 starts again.
		tick(10);
		press(Canvas.KEY_NUM5);
		assertEquals(0, game.state);
		assertEquals(3, game.level);
		// Then the time runs out twice.
		for (int lives = 1; lives >= 0; lives--) {
			tickUntil(2, 200);
			// Setting timeLeft to 1 lets one timerReset period of ticks run the time out; the
			// loop's second pass spends the last life and ends in 5 instead of 4.
			game.timeLeft = 1;
			tick(TitleScreen.timerReset + 1);
			assertEquals(lives, game.lives);
			assertEquals(lives > 0 ? 4 : 5, game.state);
			tick(10);
			press(Canvas.KEY_NUM5);
		}
		assertEquals("game over returns to the title", -1, game.state);
	}

	@Test
	public void holdingOneOfStarAndPoundAndUsingTheOtherSkipsTheLevel() {
		newGame();
		// Pound pressed while star is held skips a level; later pound alone does nothing, and star
		// pressed while pound is held skips again.
		press(Canvas.KEY_STAR);
		press(Canvas.KEY_POUND);
		release(Canvas.KEY_POUND);
		assertEquals(1, game.level);
		release(Canvas.KEY_STAR);
		tickUntil(2, 200);
		press(Canvas.KEY_POUND);
		release(Canvas.KEY_POUND);
		assertEquals("# alone does not skip", 1, game.level);
		press(Canvas.KEY_POUND);
		press(Canvas.KEY_STAR);
		release(Canvas.KEY_STAR);
		assertEquals(2, game.level);
		assertEquals(0, game.state);
	}

	@Test
	public void hudShowsLivesAndTimeAsTheyChange() throws Exception {
		newGame();
		// Placeholder images are flat colours, so a pixel matching digits.png's colour means a
		// digit is drawn there; lives sit 8 pixels apart from x 5, the third at 2 + 2 * 8 + 3 =
		// 21, on row 122.
		int digits = colour("/sheep/digits.png");
		tick(1);
		assertEquals("third life", digits, pixel(2 + 2 * 8 + 3, 122));
		assertEquals("time's tens digit", digits, pixel(115, 6));
		// With 9 left the tens place at x 115 is no longer drawn.
		game.timeLeft = 9;
		tick(1);
		assertTrue("one digit left", pixel(115, 6) != digits);
		game.timeLeft = 1;
		// The time runs out, a life goes, and the next frame drops the third mark while the second
		// at x 13 stays.
		tick(TitleScreen.timerReset + 2);
		assertEquals(2, game.lives);
		assertTrue("two lives left", pixel(2 + 2 * 8 + 3, 122) != digits);
		assertEquals(digits, pixel(2 + 8 + 3, 122));
	}

	@Test
	public void hidingTheCanvasPausesTheGameAndShowingResumesIt() throws Exception {
		newGame();
		tick(5);
		// startTimer lets the canvas tick on its own; the loop then waits up to 2 seconds for
		// hiding it to clear its buffer.
		canvas.startTimer(30);
		Display.getDisplay(midlet).setCurrent(new Form("other"));
		for (int i = 0; i < 100 && canvas.buffer != null; i++) {
			Thread.sleep(20);
		}
		assertNull(canvas.timer);
		// A tick already under way when the canvas was hidden may still finish first.
		Thread.sleep(200);
		int stateTimer = game.stateTimer;
		// Ticks made by hand while hidden must leave stateTimer where it was.
		tick(5);
		assertEquals(stateTimer, game.stateTimer);
		Display.getDisplay(midlet).setCurrent(canvas);
		// Showing the canvas restarts its timer; the loop waits for its first tick, and fewer than
		// 10 ticks past the old value show play resumed where it stopped.
		for (int i = 0; i < 100 && game.stateTimer == stateTimer; i++) {
			Thread.sleep(20);
		}
		assertNotNull(canvas.timer);
		holdTimer(null);
		assertEquals(2, game.state);
		assertTrue("the timer goes on from where it was", game.stateTimer > stateTimer && game.stateTimer < stateTimer + 10);
	}
}
