/*
 * Checks the game's rules by calling TitleScreen, Wanderer, Animal and the map directly on the
 * shared game, without keys. Most tests first load a level with level(), which sets the map that
 * probes and movement read. Positions are set by each test itself, as the game is shared.
 */
package sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sheep.GameDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, in the game's own classes. */
public class RulesTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/**
	 * Asks probeObstacle what lies 4 pixels ahead of a point moving with a velocity: 0 when
	 * nothing blocks, 100 at the map's edge and another nonzero value for a blocking tile, as the
	 * asserts below show.
	 */
	private static int probe(int x, int y, int vx, int vy) {
		return game.probeObstacle(new Point(x, y), new Point(vx, vy), 4);
	}

	/**
	 * Reuses sheep[0] instead of making one: reset places it with the given velocity inside a 400
	 * by 400 area and start sets it moving.
	 */
	private static Wanderer sheep(int x, int y, int vx, int vy) {
		Wanderer w = game.sheep[0];
		w.reset(w.image, new Point(x, y), new Point(vx, vy), (byte) 1, new Rect(0, 0, 400, 400));
		w.start(w.velocity);
		w.pause = 5;
		return w;
	}

	@Test
	public void probeFindsTheFirstBlockingTileAheadOrTheMapsEdge() {
		level(0);
		assertEquals("the pen above", 36, probe(40, 60, 0, -1));
		// With 20-pixel cells, y 60 - 4 = 56 falls in the row above while y 70 - 4 = 66 stays in
		// its own cell.
		assertEquals("only near a cell's edge", 0, probe(40, 70, 0, -1));
		assertEquals("a walkable tile", 0, probe(20, 100, 1, 0));
		assertEquals("a diagonal looks sideways too", 17, probe(20, 70, -1, -1));
		// At x 125 the sprite reaches into a second column, where the probe finds 15; at x 120 it
		// does not.
		assertEquals("the second cell a sprite overlaps", 15, probe(125, 40, 0, -1));
		assertEquals(0, probe(120, 40, 0, -1));
		assertEquals("left edge", 100, probe(0, 100, -1, 0));
		assertEquals("bottom edge", 100, probe(20, 160, 0, 1));
		assertEquals("right edge", 100, probe(120, 100, 1, 1));
		assertEquals("standing still", 0, probe(40, 60, 0, 0));
	}

	@Test
	public void sheepRunAwayFromANearDogOnly() {
		level(0);
		// With the dog at (100, 100) each nearby sheep is pointed away: (95, 70) gets (0, -1),
		// (130, 100) gets (1, 0) and (85, 115) gets (-1, 1). At (140, 150) it is too far, so the
		// call returns false and v keeps (-1, 1).
		game.dog.position.set(100, 100);
		Point v = new Point(0, 1);
		assertTrue(game.chooseDirection(new Point(95, 70), v));
		assertEquals(0, v.x);
		assertEquals(-1, v.y);
		assertTrue(game.chooseDirection(new Point(130, 100), v));
		assertEquals(1, v.x);
		assertEquals(0, v.y);
		assertTrue(game.chooseDirection(new Point(85, 115), v));
		assertEquals(-1, v.x);
		assertEquals(1, v.y);
		assertFalse(game.chooseDirection(new Point(140, 150), v));
		assertEquals(-1, v.x);
		assertEquals(1, v.y);
	}

	@Test
	public void turnsStepThroughTheEightDirectionsAndBack() {
		Wanderer w = sheep(0, 0, 0, -1);
		String seen = "";
		for (int i = 0; i < 8; i++) {
			// Each turn(0) steps round the eight directions, toward smaller x first, and eight
			// steps return to (0, -1); turn(1) then goes one step the other way, to (1, -1).
			w.turn(0);
			seen += w.velocity.x + "," + w.velocity.y + " ";
		}
		assertEquals("-1,-1 -1,0 -1,1 0,1 1,1 1,0 1,-1 0,-1 ", seen);
		w.turn(1);
		assertEquals(1, w.velocity.x);
		assertEquals(-1, w.velocity.y);
		w.turn(7);
		assertEquals(1, w.velocity.x);
	}

	@Test
	public void blockedSheepTurnsToAFreeWay() {
		level(0);
		// Blocked at (120, 121) while moving toward larger x, update turns the sheep instead of
		// moving it, so x stays 120 and a 2-pixel probe along its new velocity finds nothing above
		// solidThreshold.
		Wanderer w = sheep(120, 121, 1, 0);
		w.update(game.playerPos);
		assertEquals(120, w.position.x);
		assertTrue(game.probeObstacle(w.position, w.velocity, 2) <= TitleScreen.solidThreshold);
	}

	@Test
	public void sheepGoesOnPastAFenceAcrossItsWay() {
		level(4);
		// Moving toward smaller x in level index 4, the sheep slides along the fence, keeping y
		// 240, and walks again once past x 60.
		Wanderer w = sheep(80, 240, -1, 0);
		w.update(game.playerPos);
		assertEquals(Wanderer.SLIDING, w.state);
		for (int i = 0; i < 40 && w.state == Wanderer.SLIDING; i++) {
			w.update(game.playerPos);
		}
		assertEquals(Wanderer.WALKING, w.state);
		assertTrue("past the fence at column 3", w.position.x < 60);
		assertEquals(240, w.position.y);
	}

	@Test
	public void sheepEnteringThePenIsCountedOnce() {
		level(0);
		// Starting at y 61 below the pen and moving up, its update results over 30 calls add up to
		// exactly 1, and it ends inside, LOOKING.
		Wanderer w = sheep(40, 61, 0, -1);
		int counted = 0;
		for (int i = 0; i < 30; i++) {
			counted += w.update(game.playerPos);
		}
		assertEquals(1, counted);
		assertEquals(Wanderer.LOOKING, w.state);
		assertTrue("inside the pen", w.position.y < 40);
	}

	@Test
	public void animalsStopAtSolidTilesAndWaitOnTile33() {
		level(3);
		Animal dog = game.dog;
		// In level index 3 the dog moves up 5 a step, from 160 to 155, and update returns 2 when
		// it reaches tile 33 at y 140, where it waits.
		dog.position.set(60, 160);
		dog.start(new Point(0, -1));
		assertEquals(0, dog.update(game.playerPos));
		assertEquals(155, dog.position.y);
		int result = 0;
		for (int i = 0; i < 10 && result == 0; i++) {
			result = dog.update(game.playerPos);
		}
		assertEquals(2, result);
		assertEquals(140, dog.position.y);
		assertEquals(Animal.WAITING, dog.state);
		// At (220, 124) tile 31 stops it without any move.
		dog.reset(dog.image, new Point(220, 124), new Point(0, 0), (byte) 5, new Rect());
		dog.start(new Point(0, -1));
		dog.update(game.playerPos);
		assertEquals("tile 31 blocks", Animal.STOP, dog.state);
		assertEquals(124, dog.position.y);
		// A sheep just below tile 33 gets the same result 2 and waits as well.
		Wanderer w = sheep(60, 141, 0, -1);
		assertEquals(2, w.update(game.playerPos));
		assertEquals(Wanderer.WAITING, w.state);
	}

	@Test
	public void levelsAddALifeEveryFourthLevelAndRepeatWithMoreSheep() {
		// level(-1) starts a new game with 3 lives; loading indexes 1 to 4 in turn adds one, and
		// loading 4 again does not.
		level(-1);
		assertEquals(3, game.lives);
		level(1);
		level(2);
		level(3);
		level(4);
		assertEquals("bonus life", 4, game.lives);
		level(4);
		assertEquals("not on a retry", 4, game.lives);
		// Index 12 uses tileMap[2] with 8 sheep and 60 units of time; index 29 is held to 15
		// sheep.
		level(12);
		assertEquals(2, game.levelIndex);
		assertSame(TitleScreen.tileMap[2], game.map.map);
		assertEquals(8, game.sheepRemaining);
		assertEquals(60, game.timeLeft);
		level(29);
		assertEquals("at most 15 sheep", 15, game.sheepRemaining);
	}

	@Test
	public void theViewIsClampedToTheMap() {
		level(0);
		// render clamps the view's corner to the map: negatives become 0, and the largest corner
		// is the map's pixel size less 128 less 1, which makes level 0's map 7 cells wide and 9
		// high.
		Point view = game.map.render(new Point(-30, -5));
		assertEquals(0, view.x);
		assertEquals(0, view.y);
		view = game.map.render(new Point(500, 20));
		assertEquals(7 * 20 - 128 - 1, view.x);
		assertEquals(20, view.y);
		view = game.map.render(new Point(5, 500));
		assertEquals(9 * 20 - 128 - 1, view.y);
		// A map whose array is exactly as large as its size, seen at its bottom right corner.
		game.map.setMap((byte) 8, (byte) 8, new byte[8][8], game.map.tiles);
		view = game.map.render(new Point(500, 500));
		assertEquals(8 * 20 - 128 - 1, view.x);
		assertEquals(8 * 20 - 128 - 1, view.y);
	}
}
