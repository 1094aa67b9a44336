/*
 * Starts the MIDlet in its own JVM and checks the title: state -1 on the start map, the dog and
 * first sheep pacing, and the frame drawn.
 */
package sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sheep.GameDriver.*;

import org.junit.Test;

/** Job 1: the MIDlet starts and shows the title screen. Runs in a JVM of its own. */
public class StartTest {

	@Test
	public void startShowsTheTitleWithGirlAndSheepPacing() throws Exception {
		start();
		assertEquals(-1, game.state);
		assertSame(TitleScreen.tileMap[TitleScreen.startIndex], game.map.map);
		assertEquals(Animal.PACING, game.dog.state);
		assertEquals(Wanderer.PACING, game.sheep[0].state);

		// Over 120 ticks the dog's velocity must flip at least once and its x span exceed 100,
		// while the first sheep's x changes.
		int minX = game.dog.position.x, maxX = minX, sheepX = game.sheep[0].position.x;
		boolean turned = false;
		for (int i = 0; i < 120; i++) {
			int vx = game.dog.velocity.x;
			tick(1);
			turned |= game.dog.velocity.x != vx;
			minX = Math.min(minX, game.dog.position.x);
			maxX = Math.max(maxX, game.dog.position.x);
		}
		assertTrue("the girl walks back and forth", turned && maxX - minX > 100);
		assertTrue("the sheep walks", game.sheep[0].position.x != sheepX);

		// Each placeholder image is one flat colour, so a pixel matching it shows which image drew
		// there.
		assertEquals("the cover in the middle", colour("/sheep/cover.png"), pixel(64, 64));
		assertEquals("the label strip at the bottom right", colour("/sheep/digits.png"), pixel(100, 122));
		assertEquals("the title map", colour("/sheep/map.png"), pixel(64, 2));
	}
}
