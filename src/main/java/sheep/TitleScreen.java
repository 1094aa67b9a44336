/*
 * Runs the title screen and every herding level as one state machine that GameCanvas drives by
 * timer ticks. show() builds the map renderer, the dog, the sheep pool and the images once, then
 * resumes the timer or calls resetLevel() to set up the title view. loadLevel() configures a level
 * from parallel tables indexed by levelIndex, and each tick update() advances the state, draws map
 * and actors and ends with drawHud(). The key handlers change state only once stateTimer reaches
 * zero and steer the dog only while state is 2. playerPos and playerVel are shared scratch points
 * that every method overwrites before use.
 */
package sheep;

import javax.microedition.lcdui.Canvas;

public class TitleScreen extends Screen
{
  /**
   * Caps both the sheep pool allocated in show() and the per-level count computed in loadLevel(),
   * so no level ever runs more than 15 sheep.
   */
  static byte maxSheep      = 15;
  /**
   * Used both as the index of the title grid (the last entry of every per-level table) and as the
   * number of playable levels: loadLevel() wraps with level % startIndex, so level 12 reuses grid
   * 2, and each full wrap raises the sheep multiplier by one.
   */
  static byte startIndex    = 10;
  /**
   * probeObstacle() treats any tile value above this as blocking, so values 0 through 9 can be
   * walked over.
   */
  static byte solidThreshold = 9;

  /**
   * Indexed [levelIndex][row][column], with the title grid last. Rows differ in length from level
   * to level. The code reads the map size from levelCols and levelRows rather than from these array
   * lengths, and probeObstacle() indexes the grids directly with cell numbers derived from pixel
   * positions.
   */
  static byte[][][] tileMap =
  {
    { // Level 1
      { 0, 8, 9, 0, 5, 0,13,15 },
      {21,23,24,24,24,25, 7,15 },
      {20,22,36,36,36,26,18,15 },
      {17, 0, 6, 1, 2, 0,15,15 },
      {15, 0, 0, 5, 8, 3,14,15 },
      {10, 0, 1, 7, 6, 0, 0,15 },
      {11, 0, 0, 0, 0, 0, 9,15 },
      {12, 0, 0, 0, 7, 0, 7,15 },
      {16, 0, 0, 0, 0, 0, 0,15 },
      {15,15,15,15,15,15,15,15 }
    },
    { // Level 2
      { 0, 0, 0, 0,21,16, 0, 0, 0, 0,15 },
      {19,19,19,23,24,24,24,25,13,13,15 },
      {18,18,17,22,36,36,36,26,15,20,15 },
      { 7, 8, 0, 0, 0, 0, 0, 0, 0,10,15 },
      {14, 0, 0, 0, 0, 9, 9, 0, 0,11,15 },
      {16, 0, 0, 7, 5, 0, 0, 0,10,11,15 },
      {14, 8, 0, 7, 1, 3, 0, 9,11,11,15 },
      {15, 8, 0, 7, 0, 4, 2, 9,12,11,15 },
      {14,15,21, 9, 0, 0, 0, 0, 9,11,15 },
      {18,18,17, 7, 0, 3, 0, 0, 0,11,15 },
      { 0, 0, 7, 8, 0, 9, 0, 0, 9,12,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 8, 7, 9, 0, 0, 0, 0, 0, 9, 0,15 },
      { 7, 0, 9, 0, 0, 0, 9, 7, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      {15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Level 3
      {20, 0, 0,23,24,24,24,25,16,16,13 },
      { 1, 2, 0,22,36,36,36,26,21,15,13 },
      {10, 4, 3, 5, 5, 0, 0, 0, 0, 0,13 },
      {11,10, 0, 0, 0, 0, 0, 0,15,15,13 },
      {11,11, 0, 0, 0, 7, 0, 0, 9,15,13 },
      {11,11, 0, 9, 9, 8,18,18,17,14,13 },
      {11,11, 0, 0, 0, 0, 0, 0,15,14,13 },
      {11,11, 0, 0, 0, 0, 0,13,13,13,13 },
      {11,11, 7, 0, 0, 8, 0,15,13,13,13 },
      {11,11, 0, 0, 0,27,28,14,13,13,13 },
      {11,11,10, 0, 0, 8, 9,14,14,14,13 },
      {11,11,12, 0, 0, 0, 0, 0,15,15,13 },
      {11,12, 0, 0, 0, 0, 0, 0, 0, 0,13 },
      {12, 0, 8, 0, 0, 0, 0, 0, 0, 0,13 },
      { 0, 0, 0,18,18,18,18,18, 8, 0,13 },
      { 0, 0, 0, 0, 0, 8, 9, 0, 0, 0,13 },
      { 0, 0, 9, 9, 0, 0, 0, 0, 0, 0,13 },
      { 0, 0, 0, 0, 0, 0, 8, 0, 0,20,13 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,13 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
      {13,13,13,13,13,13,13,13,13,13,13 }
    },
    { // Level 4
      {16,10,10,10,10,10, 0, 6, 0, 0,23,24,24,24,25,15 },
      {16,11,11,11,11,11, 0, 0, 0, 0,22,36,36,36,26,15 },
      {10,11,11,11,11,11, 0, 0, 0, 6, 0, 6, 6, 0, 0,15 },
      {12,12,12,12,12,12, 0, 0, 7, 0, 0, 0, 0, 6, 0,15 },
      {20,16,14,14,14,14, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      {15,15,15,15,15,15, 0, 7, 0, 0,27,31,28, 0, 0,15 },
      {33,33,33,33, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 8, 0, 7, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15,15, 0, 0, 0,15 },
      { 0, 0, 0,27,31,31,28, 0, 0,19,19,19,19, 0, 0,15 },
      { 0, 0, 0, 9, 9, 8, 0,21,16,19,19,19,19, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0,16,20,20,15,15, 0, 0,15 },
      { 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 8, 0, 0, 6, 0, 6, 6, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7,15 },
      {15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Level 5
      {10,10,10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15, 0,10,15 },
      {11,11,11,10, 0,23,24,24,24,25, 0, 0, 0, 0, 0, 0, 0,10,10,11,15 },
      {11,11,12,12, 0,22,36,36,36,26, 0, 0, 0, 0, 0, 0,10,11,11,11,15 },
      {11,11,15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,11,11,11,11,15 },
      {11,11,10,10,19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,12,12,11,11,15 },
      {12,11,11,12,19,20,16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,11,11,15 },
      {10,11,11, 0,20,20,15,15,15,20, 0, 0, 0, 0, 0, 0, 0, 0,12,12,15 },
      {12,12,11, 0, 0,20,20,20,20,20,19,19,19,19,14,14, 0, 0, 0, 0,15 },
      { 0,10,12, 0, 0, 0,19, 0, 0, 0, 0, 0, 0, 0,14,14, 0, 0, 0, 0,15 },
      {15,11, 0, 0, 0, 0,19, 0, 0, 0, 0, 0, 0, 0,14,14, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0,19, 0, 0, 0,22, 0, 0, 0,14,14, 0, 0, 0, 0,15 },
      { 0, 0, 0,29, 0, 0, 0, 0, 0, 0,23, 7, 0, 0,15, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0,32, 0, 0, 0, 0, 0, 0,13,13, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0,32, 0, 0, 0, 0, 0, 6, 6,13, 0, 0, 0, 0, 0,14,14, 0,15 },
      { 0, 0, 0,30, 0, 0,10,10, 0, 6, 0,13,13,13,13,13,13,13,13,33,15 },
      { 0, 0, 0,19,19,10,12,12,10, 0, 0,13,13,13,13,13,13,13,13, 0,15 },
      { 0, 0, 0,19,19,11,10,10,11,33,33,33,34, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0,12,12,12,12, 0, 0, 0,35,18,18,18,18,17, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      {15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Level 6
      { 0, 0, 0, 0, 0, 0, 0, 0,14,15,14,15,13, 0, 0, 0,16, 0, 9, 0, 0, 0,15 },
      {33,33,33, 0, 0, 0, 0, 0, 0, 0, 0, 0,29, 0, 0, 0,23,24,24,24,25,15,15 },
      {10,10, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0,32, 0, 0, 0,22,36,36,36,26,18,15 },
      {11,11, 0, 0, 0, 9, 8, 0, 0, 0, 0, 0,30, 0, 0, 0, 0, 0, 0, 0, 0,21,15 },
      {11,11, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0,15,15 },
      {11,11, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 3,15,15 },
      {12,12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,10, 0, 0, 0, 0, 6, 0, 0, 0,15,15 },
      {15,14, 0, 0, 0, 0, 0, 0,13,13,13,13,11,19,19,20, 0, 0, 0, 0, 0,20,15 },
      {15,15,27,31,28, 0, 0, 0,13,13,13,13,11,33, 0, 0, 0, 5, 5, 0, 0,20,15 },
      {13, 0, 0, 0, 0, 7, 0, 0, 0, 0,34, 0,11,33, 0, 0, 0, 0, 0, 0, 0,19,15 },
      {13, 0, 0, 0, 9, 0, 0, 0, 0, 0,35, 7,11,19,19,20, 0, 0, 6, 0, 0,19,15 },
      {13, 0, 0, 0, 0, 0, 0, 0,10,10,10,10,11,19,19,20, 0, 0, 0, 0, 0,19,15 },
      {13, 0, 0, 0, 0,15,15,15,11,11,12,12,11,19,19,20, 0, 0, 0, 0, 0,19,15 },
      {13, 0, 0, 0, 0, 0, 8, 8,12,12,19,19,12,19,19,20, 0, 0, 0, 0, 0,16,15 },
      {13, 0, 7, 0, 0, 7, 0, 0, 0, 0, 0,20,19,19,19,20, 0, 0, 0, 0, 0, 0,15 },
      {13, 0, 0, 0, 0,10,10,10, 0, 0, 0,20,19,18,18,18,17, 0, 0, 0, 0, 0,15 },
      {13, 0, 0, 0, 0,11,11,11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6,15 },
      {13, 8, 0, 0, 0,12,12,12,29, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 6,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0,32, 0, 0, 0, 0, 6, 6, 0, 7, 0, 0, 0, 0, 6,15 },
      { 0, 0, 8, 0, 0, 8, 8, 0,32, 0, 6, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0,16,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0,32, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0,16,15 },
      { 0, 0, 0, 0, 0, 0, 0,16,30,16,19,19,16,18,20,20,18,18,16,20,20,21,15 },
      {15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Level 7
      { 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0,13,13,10,10,23,24,24,25,15 },
      { 0, 0, 0, 0, 8, 2, 5, 0, 0, 0,13,13,13,10,11,11,22,36,36,26,15 },
      {18,17, 0, 0, 0, 5, 3, 0, 0, 0,13, 0,10,11,12,12, 0, 0, 6, 0,15 },
      {20,20, 0, 0, 0, 0, 6, 0, 0,13,13,10,11,11, 0, 0, 0, 0, 6, 0,15 },
      {16,20, 0, 0, 0, 0, 6, 0, 0,13,13,11,11,12, 0, 0, 0, 9,14, 0,15 },
      {16,20,27,31,28, 0, 0, 0, 0,13,13,11,10,15, 0, 0, 0,14,14,14,15 },
      {16,16, 0, 0, 0, 0, 7, 6, 0,13,10,11,11,15, 0, 0, 0, 0,14,14,15 },
      {16,20, 0, 8, 0, 0, 8, 0, 0,10,11,11,12, 7, 0, 1, 0, 0, 0,19,15 },
      { 0,16, 0, 0, 0, 0, 0, 0, 0,11,11,11,10, 7, 0, 0, 0, 0,33,33,15 },
      { 0, 0,27,31,31,28, 0, 0, 0,11,11,12,12, 0, 0, 0, 0, 0,20,19,15 },
      { 0, 0, 0, 0, 0, 0, 0, 7, 0,11,12,10, 0, 0, 1, 0, 0, 0,20,19,15 },
      {15, 0, 0, 0, 0, 0, 0, 0, 0,12,14,12,15, 2, 1, 0, 0, 0,16,19,15 },
      {19,15, 0,27,31,31,28, 0, 0,21,10,14, 4, 3, 3, 0, 0, 0,20,19,15 },
      {19,19,15, 0, 0, 0, 0, 0, 0, 9,11,10, 0, 0, 0, 7, 7, 0,20,19,15 },
      { 0,19,19, 0, 0, 0, 0, 0, 0,10,11,12, 0, 0, 0, 0, 0, 0,15,15,15 },
      { 0,19,19, 0, 0,27,31,31,28,12,12, 0, 0, 0,29, 0, 0, 0,15,15,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0,32, 0, 0, 0, 0,14,15 },
      { 0, 0, 0, 0, 9, 9, 0, 8, 0, 9, 9, 0, 0, 0,32, 0, 0, 0, 7,14,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,30, 0, 0, 0, 0,14,15 },
      { 0,19,19,20,20,20,20,20,19,19,16,16,13,13,13,13,13,13,13,14,15 },
      {15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Level 8
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,20,20,19, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,16,20,19, 0, 0, 0,15 },
      { 0, 0,10,10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,10,20,19, 0, 0, 0,15 },
      {10,10,11,11,10,10, 0, 0, 0, 0, 0, 0, 0, 0,12,19,19, 0, 0, 0,15 },
      {12,11,11,11,12,11,13,13,18,18,18,18, 0, 0,18,18,18, 0, 0, 0,15 },
      {16,12,12,12,15,12,13,13,16, 0, 9,19, 0, 0,19, 7,14, 0, 0, 0,15 },
      {16,14,14,14,33,33,15, 0,20, 8, 8,19, 0, 0,19, 7,15,10, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0,20, 0, 8,19, 0, 0,19, 8,15,12, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0,20, 0, 8,19, 0, 0,19, 8, 0,14, 0, 0,15 },
      { 0, 0, 0,10,10, 0, 0, 0,16, 0, 8,19, 0, 0,19, 7,14, 0, 0, 0,15 },
      { 0, 0, 0,11,11,10, 0, 0,16, 0, 0,19, 0, 0,19, 7,14, 0, 0, 0,15 },
      { 0, 0,10,11,11,11, 0, 0, 0,24,24,24, 0, 0,24,24,25, 0, 0,13,15 },
      { 0, 0,11,11,16,12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,13,15 },
      { 0, 0,12,12,16,16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,10,33,15 },
      { 0, 0, 0,19,19,16,13,13,13,13,13,14,14,14,14,14,10,10,12, 0,15 },
      { 0, 0, 0,19,19,18,18,18,18,18,18,18,18,18,18,18,17,12,12, 0,15 },
      { 0, 0, 0, 0, 0,21,20,20,16,16,16,13,13,15,23,24,24,25, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0,16,20,20,20,16,13,13,21,22,36,36,26, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      {15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Level 9
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,13,13,10,10,10,15 },
      { 0, 0, 9, 0, 6, 0, 0, 0, 0, 0, 0, 6, 0,33,33,33,33,12,12,12,15 },
      {10, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0,20,16,16,21,15 },
      {11,10, 0, 0,18,18,18,17, 0, 0,15,15,13, 0, 0, 6, 0, 0, 0, 0,15 },
      {11,11, 0, 0, 0, 0, 0, 0, 0, 0,15,15,13, 0, 0, 0, 0, 0, 9, 9,15 },
      {12,11, 0, 0, 0, 0, 0, 0, 0, 0,24,24,24,24,25, 0, 0, 6, 0, 0,15 },
      {10,11, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0,19,19,25, 0, 0, 0, 0,15 },
      {12,12, 0, 0,19,19,19,19, 0, 9, 0, 0, 0,19,19,26, 8, 0, 0,10,15 },
      {13,13, 0, 0,19,19,19,19, 0, 0, 0, 0, 0, 0, 0,29, 0, 0, 0,12,15 },
      {15,15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,32, 0, 0, 0, 0,15 },
      { 0, 0, 1, 2, 0, 0, 0, 8, 0, 6,20,20, 0, 0, 0,30, 0, 9, 7, 0,15 },
      { 0, 8, 0, 0, 0, 0, 0, 0, 0, 0,20,20, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0,20,20,20, 0, 0, 0,13,13, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0,20,20, 0, 0, 0, 0, 0, 0, 0, 0, 0,18,18,17, 0, 6, 0,15 },
      {33,33,33,16, 0, 5, 0, 4, 3, 5, 0, 0, 0, 0,10, 0, 0, 0, 0, 0,15 },
      {16,16,16,20, 0, 0, 0, 0, 0, 0, 0, 0,10,10,11, 0, 0, 0, 0, 0,15 },
      {13,13,13, 0, 0, 0, 0, 0,23,24,24,25,11,11,12, 0, 8, 0, 0, 0,15 },
      {13, 0, 0, 0, 0,20,20,21,22, 0, 0,26,12,12, 0, 0, 0, 7, 0,10,15 },
      {13, 0, 8, 0, 0,14,14, 0, 7, 0, 1, 3, 0, 7, 0, 0, 0, 0, 0,12,15 },
      {13, 0, 0, 0, 0,14,14, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0,13,13,16,15 },
      {15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Level 10
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,19,16,13, 9,23,24,24,25,21,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15,16,20, 7,10,22, 0, 0,26, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,13,16, 0, 0,11, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,10,16,20, 7,11, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0,10,11,19, 0, 9,12, 0, 0, 0, 0, 0,15 },
      {33,33,33,34, 0, 0, 0, 0,10,11,12,16, 7, 0,10, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0,35, 0, 0, 0, 0,12,11,10,19,16, 0,11, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0,12,11,19,16, 0,11, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,12,19, 0,13,12, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0,10, 0, 0, 0,18,18,18,17, 0, 0, 0,33,33,15 },
      { 0, 0, 0, 0, 0, 0, 0,12, 0, 0, 0,19,14,15, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0,33,33,33,33,34, 0,20,14,15, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0,35,34,20,14,15, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,16,14,15, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0,33,33,33,33,33,33,33,16, 0,33,33,33,33, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,16,13,13,13, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0,29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0,32, 0, 0, 0, 0, 0, 0, 0, 0, 0,10,15 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0,30, 0, 0, 0, 0, 0, 0, 0, 0, 0,12,15 },
      {15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 }
    },
    { // Title screen
      {18,18,18,18,18,18,18,18,18,18,18 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
      {10,10,10,10,10,10,10,10,10,10,10 },
      {12,12,12,12,12,12,12,12,12,12,12 },
      {18,18,18,18,18,18,18,18,18,18,18 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }
    }
  };

  /**
   * Every per-level table has 11 entries so that index 10 serves the title screen. loadLevel()
   * never produces an index above 9, so the title's time and sheep entries of 0 are never used.
   * levelTimes sets the starting timeLeft.
   */
  static short[]  levelTimes = { 20, 40, 60, 70, 90, 100, 120, 130, 140, 150, 0 };
  /**
   * Base sheep count, multiplied per wrap: level 12 gives levelIndex 2, so 4 * (12 / 10 + 1) = 8
   * sheep.
   */
  static byte[]   sheepPerLevel = { 2, 3, 4, 4, 4, 4, 5, 5, 6, 6, 0 };
  /**
   * Map width and height in tiles. Multiplied by tileSize to give mapWidth and mapHeight in pixels,
   * and passed unscaled to map.setMap().
   */
  static byte[]   levelCols = { 7, 10, 10, 15, 20, 22, 20, 20, 20, 20, 10 };
  static byte[]   levelRows = { 9, 15, 20, 15, 20, 22, 20, 20, 20, 20,  10};

  /**
   * The pen: the point the entry walk starts from in loadLevel(), and the point the view centres on
   * during state 3.
   */
  static short[]  penX      = { 70, 100, 100, 250, 230, 400, 400, 400, 220, 400, 0 };
  static short[]  penY      = {  0,   0,   0,   0,   0,   0,  20, 400, 400,  20, 0 };
  /**
   * The dog's starting point, which the entry walk in state 0 heads for. resetLevel() also places
   * the dog here on the title screen.
   */
  static short[]  dogStartX = { 70, 100, 100, 150, 220,  30,  20,  20,  20, 20,  0 };
  static short[]  dogStartY = {150, 260, 360, 280, 360, 410,  20,  20,  20, 20, 30 };
  /**
   * Centre around which loadLevel() scatters the sheep, each by a random offset within plus or
   * minus sheepRemaining pixels per axis.
   */
  static short[]  sheepBaseX= { 70, 100, 100, 150, 190,  60,  50,  50,  50, 50, 30 };
  static short[]  sheepBaseY= {120, 220, 320, 250, 370, 380,  20,  20,  20, 20, 33 };

  /**
   * Pixel size of one map cell. probeObstacle() turns pixel positions into cells by integer
   * division by this.
   */
  static byte   tileSize    = 20;
  static byte   dogSize     = 20;
  static byte   sheepSize   = 20;

  /**
   * playerSpeed goes to dog.reset() in levels. sheepSpeed goes to every sheep and also to the dog
   * on the title screen.
   */
  static byte   playerSpeed = 5;
  static byte   sheepSpeed  = 3;

  /**
   * Width of one glyph cell in the digits image. drawNumber() takes digit d from x = digitSize *
   * d, so the digits 0 to 9 fill the first ten cells, and the other labels sit at further
   * multiples.
   */
  static byte   digitSize   = 7;
  /**
   * Height of every glyph in the digits image and of each HUD row.
   */
  static byte   hudHeight   = 9;
  /**
   * Pixels per tick of the entry walk, and also the half-width of the window around the start target
   * that ends it.
   */
  static byte   moveSpeed   = 5;
  /**
   * During play stateTimer counts 0 up to this value, then wraps to 0 and takes one from timeLeft,
   * so each unit of time lasts 21 ticks.
   */
  static byte   timerReset  = 20;

  /**
   * Set on every show(). All drawing, timer control and random numbers go through it.
   */
  private GameCanvas canvas;
  /**
   * The images are loaded lazily in show() and kept for later calls, so hiding and showing again
   * reuses them.
   */
  private Tile mapImage   = null;
  private Tile girlImage  = null;
  private Tile sheepImage = null;
  private Tile digitsImage= null;
  private Tile coverImage = null;

  /**
   * Set to 3 on a new game, raised by the bonus in loadLevel(), lowered by each loss in update(),
   * and drawn as icons by drawHud().
   */
  byte          lives;
  /**
   * Counted down when a sheep's update returns 1. Reaching zero ends the level through state 3.
   */
  int           sheepRemaining;
  /**
   * Countdown shown at the top right. Reaching zero during play costs a life.
   */
  int           timeLeft;

  /**
   * The dog is drawn with girlImage and steered by keys. The sheep array is a fixed pool of
   * maxSheep entries, and only the first count of them for the level is reset and updated.
   */
  Animal        dog   = null;
  Wanderer[]    sheep = null;
  MapRenderer   map   = null;

  /**
   * level grows without wrapping, is shown as level + 1, and drives the bonus check. levelIndex =
   * level % startIndex selects the table entries.
   */
  int           level;
  int           levelIndex;
  int           mapHeight;
  int           mapWidth;

  /**
   * In the transition states stateTimer is a countdown that key presses must wait out. In state 2
   * it is the tick counter for timeLeft. caughtSheep holds the index of the sheep that caused a
   * loss, or -1 when the dog or the clock did, and states 4 and 5 point the view at it.
   */
  short         stateTimer;
  short         caughtSheep;
  /**
   * Holds # or * while it is held during play. Releasing the other key while the first is stored
   * skips to the next level.
   */
  int pendingKey = 0;

  /**
   * Scratch points reused by every method; their contents are meaningful only right after they are
   * set.
   */
  Point         playerPos   = new Point();
  Point         playerVel   = new Point();
  /**
   * Half the screen minus half the dog. Subtracting it from a world point gives the view origin
   * that centres that point. It is created in show(), so loadLevel() and update() need show() to
   * have run first.
   */
  Point         centreOffset;
  Rect          walkBounds  = new Rect();
  /**
   * -2 means the title was never set up, so show() calls resetLevel(). The other values are
   * handled in update(): -1 title, 0 entry walk, 1 get ready, 2 play, 3 warp, 4 life lost, 5 game
   * over.
   */
  byte          state       = -2;

  /**
   * Builds the title scene from the entries at startIndex: the dog and sheep[0] stand in PACING
   * over the title grid, and the timer restarts at 50.
   */
  public void resetLevel()
  {
    // The timer is stopped first and restarted last, so the shared objects are reconfigured
    // between the two calls.
    canvas.stopTimer();
    mapWidth = levelCols[startIndex] * tileSize;
    mapHeight = levelRows[startIndex] * tileSize;

    // Girl stands still near her pen.
    playerVel.set(1, 0);
    // The dog's bounds start 40 pixels left of the screen and are 20 wider than it. The sheep's
    // bounds below are set 2 pixels further in each way.
    walkBounds.setBounds(-40, 0, canvas.getWidth() + 20, canvas.getHeight());
    playerPos.set(dogStartX[startIndex], dogStartY[startIndex]);
    // The dog is reset with sheepSpeed here, not playerSpeed, and with the velocity (1, 0) set
    // just above.
    dog.reset(girlImage, playerPos, playerVel, sheepSpeed, walkBounds);
    dog.start(playerVel);
    // PACING is written directly after start(). update() only draws these actors on the title
    // screen.
    dog.state = Animal.PACING;

    // Idle single sheep for title screen.
    walkBounds.setBounds(-42, 0, canvas.getWidth() + 22, canvas.getHeight());
    // The same playerPos and playerVel objects are passed again, with the velocity still (1, 0).
    playerPos.set(sheepBaseX[startIndex], sheepBaseY[startIndex]);
    sheep[0].reset(sheepImage, playerPos, playerVel, sheepSpeed, walkBounds);
    sheep[0].start(playerVel);
    sheep[0].state = Wanderer.PACING;

    // Load title screen map.
    map.setMap(levelCols[startIndex], levelRows[startIndex], tileMap[startIndex], mapImage);

    // stateTimer is left as it is. It is already 0 on the first show and after game over, because
    // state 5 counts it down before a key can reach this method, so the next key press starts a
    // game.
    state = -1;
    // The title runs at 50, while levels run at 30.
    canvas.startTimer(50);
  }

  /**
   * Sets up level `level`, where a negative value means a new game. It fills the counters, places
   * the dog at her starting point, scatters the sheep and prepares the entry walk, which state 0
   * then plays out.
   */
  public void loadLevel(int level)
  {
    canvas.stopTimer();

    // New game.
    if(level < 0)
    {
      // A new game always restarts at level 0 with three lives.
      lives = 3;
      level = 0;
    }

    // Level number, times will repeat.
    levelIndex = level % startIndex;

    // Bonus girl every four levels.
    if((level % 4) == 0 && level > this.level) lives++;

    // this.level is assigned only after the bonus test, which compares against the previous value.
    // Going from level 3 to 4 gives 4 % 4 == 0 and 4 > 3, so one life is added. Retrying 4 after a
    // loss gives 4 > 4, which is false, and a new game at 0 never qualifies.
    this.level = level;

    // Reset timer, and forget a * or # still held from the last level.
    timeLeft = levelTimes[levelIndex];
    pendingKey = 0;
    // Example: level 20 has levelIndex 0, so 2 * (20 / 10 + 1) = 6 sheep. Level 29 gives 6 * 3 =
    // 18, which the next line caps at 15. update() recomputes the same expression for its loop
    // bound.
    sheepRemaining = sheepPerLevel[levelIndex] * (this.level / startIndex + 1);
    if(sheepRemaining > maxSheep) sheepRemaining = maxSheep;

    // Level map.
    mapWidth = levelCols[levelIndex] * tileSize;
    // Pixel size of the current map. resetLevel() sets it for the title grid instead.
    mapHeight = levelRows[levelIndex] * tileSize;

    // Girl stands still at her starting position.
    playerPos.set(dogStartX[levelIndex], dogStartY[levelIndex]);
    // (0, 1) is the starting direction handed to the dog and then to every sheep.
    playerVel.set(0,1);
    // The bounds start at 0,0 and stop one actor size short of levelCols * tileSize and
    // levelRows * tileSize. For levelIndex 1 that gives 180 and 280. The same rectangle is passed to
    // the dog and all the sheep.
    walkBounds.setBounds(0, 0, levelCols[levelIndex] * tileSize - dogSize, levelRows[levelIndex] * tileSize - dogSize);
    // The dog starts here. The entry walk below moves only the view, not the dog.
    dog.reset(girlImage, playerPos, playerVel, playerSpeed, walkBounds);

    // Load level map.
    map.setMap(levelCols[levelIndex], levelRows[levelIndex], tileMap[levelIndex], mapImage);

    // Sheep wander around their base.
    for(int i = 0; i < sheepRemaining; i++)
    {
     	// Only the first sheepRemaining pool entries are reset. The offset comes from
     	// canvas.randomRange() between -sheepRemaining and sheepRemaining, so bigger flocks spread
     	// wider.
     	playerPos.set(
        sheepBaseX[levelIndex] + canvas.randomRange(-sheepRemaining, sheepRemaining),
        sheepBaseY[levelIndex] + canvas.randomRange(-sheepRemaining, sheepRemaining));
      sheep[i].reset(sheepImage, playerPos, playerVel, sheepSpeed, walkBounds);
      sheep[i].start(playerVel);
    }

    // Girl moves onto the map.
    playerPos.set(penX[levelIndex], penY[levelIndex]);
    // playerPos now holds the view origin that centres the pen. State 0 moves this origin toward
    // the one that centres the dog's starting point, one moveSpeed step per axis, and the signs
    // below pick the direction. For levelIndex 0, pen (70,0) and start (70,150) give x velocity 0
    // and y velocity +5.
    playerPos.subtract(centreOffset);
    // Moving left to get to the start?
    if(playerPos.x > dogStartX[levelIndex] - centreOffset.x)
      playerVel.x = -moveSpeed;
    // Moving right to get to the start?
    else if(playerPos.x < dogStartX[levelIndex] - centreOffset.x)
      playerVel.x = moveSpeed;
    // Horizontal pen position is right.
    else
      playerVel.x = 0;
    // Moving up to get to the start?
    if(playerPos.y > dogStartY[levelIndex] - centreOffset.y)
      playerVel.y = -moveSpeed;
    // Moving down to get to the start?
    else if(playerPos.y < dogStartY[levelIndex] - centreOffset.y)
      playerVel.y = moveSpeed;
    // Vertical pen position is right.
    else
      playerVel.y = 0;

    // The 10 set here is counted down in state 1 before play begins.
    state = 0;
    stateTimer = 10;
    canvas.startTimer(30);
  }

  /**
   * Called each time the screen appears. Objects and images already built are kept. centreOffset
   * is recomputed from the current canvas size.
   */
  public void show(GameCanvas canvas)
  {
    this.canvas = canvas;
    // Each object is created only when its field is null, so any state carries over between hide()
    // and show().
    if(map == null) map = new MapRenderer(this.canvas, tileSize, tileSize);
    if(dog == null) dog = new Animal(this.canvas, dogSize, dogSize);

    if(sheep == null)
    {
      sheep = new Wanderer[maxSheep];
      for(int i = 0; i < maxSheep; i++)
      {
        // The whole pool is allocated up front, so per-level code only resets entries and never
        // allocates.
        sheep[i] = new Wanderer(this.canvas, sheepSize, sheepSize);
      }
    }

    // Tiles
    if(mapImage    == null) mapImage    = new Tile("/sheep/map.png");
    // Each image loads once, from a path in the application's resources.
    if(girlImage   == null) girlImage   = new Tile("/sheep/girl.png");
    if(sheepImage  == null) sheepImage  = new Tile("/sheep/sheep.png");
    if(digitsImage == null) digitsImage = new Tile("/sheep/digits.png");
    if(coverImage  == null) coverImage  = new Tile("/sheep/cover.png");

    // Offset that centres the girl on screen.
    centreOffset = new Point((canvas.getWidth() - dogSize) / 2, (canvas.getHeight() - dogSize) / 2);

    // Only state -2 triggers resetLevel(). Any other state resumes at 30, including the title,
    // which resetLevel() had started at 50.
    if(state >= -1)
      this.canvas.startTimer(30);
    else
      resetLevel();
  }

  /**
   * Stopping the timer halts update() calls until show() restarts it.
   */
  public void hide()
  {
    canvas.stopTimer();
  }

  public void onKeyPressed(int key)
  {
    // Go level-to-level.
    if(stateTimer == 0)
    {
      // States 0, 1 and 2 fall through to default here. In state 2 stateTimer being 0 is just a
      // moment of the time counter, so no transition fires.
      switch(state)
      {
      case -1:  // Title screen.
        // Starts a new game: the negative argument sets lives to 3 and level to 0.
        loadLevel(-1);
        break;

      case 3:   // Warp.
        // Next level after every sheep was counted out.
        loadLevel(level + 1);
        break;

      case 4:   // Lose girl.
        // Retries the same level. lives was already lowered when the loss happened.
        loadLevel(level);
        break;

      case 5:   // Game over.
        // Returns to the title scene, and state becomes -1.
        resetLevel();
        break;

      default:
        break;
      }
    }

    // A transition above leaves state at 0, so this same press can never also steer the dog.
    if(state != 2) return;

    // Each key gives a unit direction vector. The pixel speed was fixed by dog.reset() in
    // loadLevel().
    switch(key)
    {
    case Canvas.RIGHT:
    case Canvas.KEY_NUM6:
    // The raw negative codes -4 to -1 are treated the same as the right, left, down and up
    // constants.
    case -4:
      playerVel.set(1, 0);
      dog.start(playerVel);
      break;

    case Canvas.KEY_NUM4:
    case Canvas.LEFT:
    case -3:
      playerVel.set(-1, 0);
      dog.start(playerVel);
      break;

    case Canvas.KEY_NUM8:
    case Canvas.DOWN:
    case -2:
      playerVel.set(0, 1);
      dog.start(playerVel);
      break;

    case Canvas.UP:
    case Canvas.KEY_NUM2:
    case -1:
      playerVel.set(0, -1);
      dog.start(playerVel);
      break;

    // Diagonals come only from the number keys 7, 9, 1 and 3, as combined unit vectors.
    case Canvas.KEY_NUM7:
      playerVel.set(-1, 1);
      dog.start(playerVel);
      break;

    case Canvas.KEY_NUM9:
      playerVel.set(1, 1);
      dog.start(playerVel);
      break;

    case Canvas.KEY_NUM1:
      playerVel.set(-1, -1);
      dog.start(playerVel);
      break;

    case Canvas.KEY_NUM3:
      playerVel.set(1, -1);
      dog.start(playerVel);
      break;

    case Canvas.KEY_POUND:
    case Canvas.KEY_STAR:
      // The press only stores the key, and keeps the one already held. The skip happens on
      // release of the other one.
      if(pendingKey == 0) pendingKey = key;
      break;

    default:
      break;
    }
  }

  /**
   * Only acts in state 2. Releasing # or * checks for the skip combination, and releasing any
   * other key stops the dog.
   */
  public void onKeyReleased(int key)
  {
    if(state != 2) return;

    switch(key)
    {
    case Canvas.KEY_POUND:
      // Example: hold *, which sets pendingKey to STAR, then press and release #. The press keeps
      // STAR, so releasing # skips; releasing the key that was stored just clears it.
      if(pendingKey == Canvas.KEY_STAR)
      {
        loadLevel(level + 1);
      }
      else
      {
        pendingKey = 0;
      }
      break;

    case Canvas.KEY_STAR:
      if(pendingKey == Canvas.KEY_POUND)
      {
        loadLevel(level + 1);
      }
      else
      {
        pendingKey = 0;
      }
      break;

    default:
      // Releasing any movement key stops the dog, even while another direction key is still held.
      dog.stop();
      break;
    }
  }

  /**
   * One timer tick: advances the current state, renders the map with the view origin in playerPos,
   * draws the actors and labels, then draws the HUD.
   */
  public void update()
  {
    switch(state)
    {
    // Title screen.
    case -1:
      // The title view is fixed at 0,0. The cover image is centred on screen, and a 62 by 9 strip
      // from the digits image sits near the bottom right. The early return skips drawHud().
      playerPos.set(0, 0);
      map.render(playerPos);
      dog.update(playerPos);
      sheep[0].update(playerPos);
      canvas.drawTile(
        (canvas.getWidth() - coverImage.getWidth()) / 2,
        (canvas.getHeight() - coverImage.getHeight()) / 2,
        coverImage.getWidth(), coverImage.getHeight(),
        0, 0, coverImage);
      canvas.drawTile(canvas.getWidth() - 65, canvas.getHeight() - 10, 62, hudHeight, 317, 0, digitsImage);
      return;

    // Girl enters the map.
    case 0:
      // x steps until it lies within plus or minus moveSpeed of the target. Because the window is
      // 11 pixels wide and the step is 5, a moving coordinate can never jump past it. State 1
      // starts only when x has stopped moving and y is also inside its window.
      if(playerPos.x < dogStartX[levelIndex] - centreOffset.x - moveSpeed || playerPos.x > dogStartX[levelIndex] - centreOffset.x + moveSpeed)
      {
        playerPos.x += playerVel.x;
      }
      else if(playerPos.y >= dogStartY[levelIndex] - centreOffset.y - moveSpeed && playerPos.y <= dogStartY[levelIndex] - centreOffset.y + moveSpeed)
      {
        state = 1;
      }
      // y steps on the same tick as x, independently, using the same window test.
      if(playerPos.y < dogStartY[levelIndex] - centreOffset.y - moveSpeed || playerPos.y > dogStartY[levelIndex] - centreOffset.y + moveSpeed)
        playerPos.y += playerVel.y;
      // The raw origin is rendered without being replaced by map.render's return value, and no
      // actor is drawn during the walk.
      map.render(playerPos);
      // A five-glyph label centred just above mid-screen.
      canvas.drawTile(
        (canvas.getWidth() - digitSize * 5) / 2, canvas.getHeight() / 2 - hudHeight,
        digitSize * 5, hudHeight,
        digitSize * 16, 0, digitsImage);
      break;

    // Get ready.
    case 1:
      // Counts the 10 from loadLevel() down to 0, then switches on the next tick, so the pause
      // lasts 11 ticks. It enters play with stateTimer at 0, which starts the time counter.
      if(stateTimer == 0) state = 2;
      else stateTimer--;

      // playerPos is replaced with the point map.render() returns, and that point is what the dog
      // is drawn against.
      playerPos.copyFrom(map.render(playerPos));
      dog.update(playerPos);
      canvas.drawTile(
        (canvas.getWidth() - digitSize * 5) / 2, canvas.getHeight() / 2 - hudHeight,
        digitSize * 5, hudHeight,
        digitSize * 16, 0, digitsImage);
      break;

    // Playing level.
    case 2:
      // Camera centres on girl, not origin.
      playerPos.copyFrom(dog.position);
      // dog.position is in map pixels. Subtracting centreOffset gives the origin that centres the
      // dog.
      playerPos.subtract(centreOffset);
      playerPos.copyFrom(map.render(playerPos));
      // The bound is the level's starting count, not sheepRemaining, so every sheep set up by
      // loadLevel() keeps being updated as the count drops.
      for(short i = 0; i < sheepPerLevel[levelIndex] * (this.level / startIndex + 1) && i < maxSheep; i++)
      {
        // A return of 1 counts a sheep out and a return of 2 costs a life. Any other value is
        // ignored.
        int result = sheep[i].update(playerPos);
        if(result == 1)
        {
          sheepRemaining--;
        }
        else if(result == 2)
        {
          caughtSheep = i;
          // Pre-decrement: with 1 life the count drops to 0 and the game ends in state 5.
          if(--lives > 0)
          {
            state = 4;
          }
          else
          {
            state = 5;
          }
          dog.stop();
          stateTimer = 10;
          // The early return skips the rest of the sheep, the dog and drawHud() for this tick.
          return;
        }
      }
      // A dog result of 2 costs a life the same way, with the view staying on the dog.
      if(dog.update(playerPos) == 2)
      {
        caughtSheep = -1;
        if(--lives > 0)
        {
          state = 4;
        }
        else
        {
          state = 5;
        }
        dog.stop();
        stateTimer = 10;
        return;
      }
      // The method does not return here, so the time code below still runs this tick: stateTimer
      // goes 10, then 11 via the increment, and state 3 counts down from 11.
      if(sheepRemaining == 0)
      {
        state = 3;
        dog.stop();
        stateTimer = 10;
      }
      // Counts 0 to 20, then wraps and takes one from timeLeft. Example: with timeLeft 20 at
      // levelIndex 0, the clock runs out after 21 * 20 = 420 ticks.
      if(stateTimer == timerReset)
      {
        stateTimer = 0;
        timeLeft--;
      }
      else
      {
        stateTimer++;
      }
      // Running out of time is charged like the dog being caught, and the view stays on the dog.
      if(timeLeft == 0)
      {
        caughtSheep = -1;
        if(--lives > 0)
        {
          state = 4;
          stateTimer = 10;
        }
        else
        {
          state = 5;
          stateTimer = 10;
        }
        dog.stop();
      }
      break;

    // Warp.
    case 3:
      // Keys are ignored until this reaches 0. The warp continues drawing until a key is pressed.
      if(stateTimer > 0) stateTimer--;

      // View centres on the pen.
      playerPos.set(penX[levelIndex], penY[levelIndex]);
      // The view centres on the pen, and the origin is replaced by map.render's return
      // value.
      playerPos.subtract(centreOffset);
      playerPos.copyFrom(map.render(playerPos));

      // All of the level's sheep and the dog are still updated against this fixed view.
      for(short i = 0; i < sheepPerLevel[levelIndex] * (this.level / startIndex + 1) && i < maxSheep; i++) sheep[i].update(playerPos);
      dog.update(playerPos);
      // Two strips from the digits image are drawn side by side at the same height to form the
      // message.
      canvas.drawTile(
        (canvas.getWidth() - digitSize * 13) / 2, canvas.getHeight() / 2 - hudHeight,
        digitSize * 5, hudHeight,
        digitSize * 11, 0, digitsImage);
      canvas.drawTile(
        (canvas.getWidth() - digitSize) / 2, canvas.getHeight() / 2 - hudHeight,
        digitSize * 7, hudHeight,
        digitSize * 21, 0, digitsImage);
      break;

    // Lose girl.
    case 4:
      if(stateTimer > 0) stateTimer--;
      // The view follows whatever caused the loss, and only that actor is updated.
      if(caughtSheep < 0)
      {
        // Centre gameplay view on girl, not origin.
        playerPos.copyFrom(dog.position);
        playerPos.subtract(centreOffset);
        playerPos.copyFrom(map.render(playerPos));
        dog.update(playerPos);
      }
      else
      {
        // Centre gameplay view on the sheep, not origin.
        playerPos.copyFrom(sheep[caughtSheep].position);
        playerPos.subtract(centreOffset);
        playerPos.copyFrom(map.render(playerPos));
        sheep[caughtSheep].update(playerPos);
      }
      canvas.drawTile(
        (canvas.getWidth() - digitSize * 13) / 2, canvas.getHeight() / 2 - hudHeight,
        digitSize * 5, hudHeight,
        digitSize * 11, 0, digitsImage);
      // Same layout as the warp message, but the second strip is taken from a different part of
      // the digits image.
      canvas.drawTile(
        (canvas.getWidth() - digitSize) / 2, canvas.getHeight() / 2 - hudHeight,
        digitSize * 6, hudHeight,
        digitSize * 37, 0, digitsImage);
      break;

    // Game over.
    case 5:
      // Keys are ignored until this reaches 0. The next key then returns to the title.
      if(stateTimer > 0) stateTimer--;
      if(caughtSheep < 0)
      {
        // Centre gameplay view on girl, not origin.
        playerPos.copyFrom(dog.position);
        playerPos.subtract(centreOffset);
        playerPos.copyFrom(map.render(playerPos));
        dog.update(playerPos);
      }
      else
      {
        // Centre gameplay view on the sheep, not origin.
        playerPos.copyFrom(sheep[caughtSheep].position);
        playerPos.subtract(centreOffset);
        playerPos.copyFrom(map.render(playerPos));
        sheep[caughtSheep].update(playerPos);
      }
      // A single nine-glyph label centred above mid-screen.
      canvas.drawTile(
        (canvas.getWidth() - digitSize * 9) / 2, canvas.getHeight() / 2 - hudHeight,
        digitSize * 9, hudHeight,
        digitSize * 28, 0, digitsImage);
      break;

    default:
      break;
    }

    // Reached by every state except the title and the early loss returns in play.
    drawHud();
  }

  // Sets a velocity leading the sheep away from the dog when the dog is near; returns whether it did.
  boolean chooseDirection(Point sheepPosition, Point desiredVel)
  {
    // A positive distX means the sheep is right of the dog, and a positive distY means it is
    // below.
    int distX = sheepPosition.x - dog.position.x;
    int distY = sheepPosition.y - dog.position.y;
    // Only react when the dog is close, with some randomness.
    if(canvas.randomRange(0, 20) + Math.abs(distX) + Math.abs(distY) >= 60) return(false);
    // The sheep reacts only when a random value from 0 to 20 plus the Manhattan distance stays
    // under 60. The branch picks a direction away from the dog: a straight move when one offset is
    // under half of the other, otherwise a diagonal. Example: distX 10, distY -30 gives 20 < 30,
    // so (0,-1). distX 20, distY -25 gives (1,-1). A zero distY takes the "down" branch and a zero
    // distX takes the "right" one, so a sheep on top of the dog gets (1,1).
    if(distY < 0)
    {
      // Far up.
      if(distX < 0)
      {
        // Far left.
        if(-distX * 2 < -distY)
        {
          desiredVel.set(0, -1);
        }
        else if(-distY * 2 < -distX)
        {
          desiredVel.set(-1, 0);
        }
        else
        {
          desiredVel.set(-1, -1);
        }
      }
      else
      {
        // Far right.
        if(distX * 2 < -distY)
        {
          desiredVel.set(0, -1);
        }
        else if(-distY * 2 < distX)
        {
          desiredVel.set(1, 0);
        }
        else
        {
          desiredVel.set(1, -1);
        }
      }
    }
    else
    {
      // Far down.
      if(distX < 0)
      {
        // Far left.
        if(-distX * 2 < distY)
        {
          desiredVel.set(0, 1);
        }
        else if(distY * 2 < -distX)
        {
          desiredVel.set(-1, 0);
        }
        else
        {
          desiredVel.set(-1, 1);
        }
      }
      else
      {
        // Far right.
        if(distX * 2 < distY)
        {
          desiredVel.set(0, 1);
        }
        else if(distY * 2 < distX)
        {
          desiredVel.set(1, 0);
        }
        else
        {
          desiredVel.set(1, 1);
        }
      }
    }
    return(true);
  }

  // Collision detection with solid tiles.
  int probeObstacle(Point realPos, Point vel, int distance)
  {
    // Returns the value of the first blocking tile found (above solidThreshold), 100 for the map
    // edge, or 0. Checks happen only when the position lies within distance pixels of a cell
    // boundary on the axis being tested.
    int gridY;
    int gridX;

    // Direction code from the velocity.
    switch(vel.y * 3 + vel.x)
    {
    // Up left.
    case -4:
      // Code = vel.y * 3 + vel.x, which maps each unit vector to -4..4. Example: (1,-1) gives -2,
      // up right, and (0,0) gives 0, which falls to default and returns 0. Diagonals test the
      // vertical neighbour first, then the horizontal one.
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridY > 0)
      {
        // Example with tileSize 20 and distance 3 at (45,41): gridY is 2, and 37 <= 41 <= 43, so
        // row 1 column 2 is tested. Because x 45 is not on a cell edge, the sprite also overlaps
        // column 3, which is tested too.
        if(gridY * tileSize + distance >= realPos.y && gridY * tileSize - distance <= realPos.y)
        {
          if(tileMap[levelIndex][gridY - 1][gridX] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY - 1][gridX]);
          }
          else if(gridX * tileSize != realPos.x)
          {
            if(tileMap[levelIndex][gridY - 1][gridX + 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY - 1][gridX + 1]);
            }
          }
        }
      }
      // Hit top of map.
      else if(realPos.y < distance)
      {
        // In the top row, moving up blocks with 100 once y is under distance.
        return(100);
      }
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridX > 0)
      {
        if(gridX * tileSize + distance >= realPos.x && gridX * tileSize - distance <= realPos.x)
        {
          if(tileMap[levelIndex][gridY][gridX - 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY][gridX - 1]);
          }
          else if(gridY * tileSize != realPos.y)
          {
            if(tileMap[levelIndex][gridY + 1][gridX - 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY + 1][gridX - 1]);
            }
          }
        }
      }
      // Hit left of map.
      else if(realPos.x < distance)
      {
        return(100);
      }
      break;

    // Up.
    case -3:
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridY > 0)
      {
        if(gridY * tileSize + distance >= realPos.y && gridY * tileSize - distance <= realPos.y)
        {
          if(tileMap[levelIndex][gridY - 1][gridX] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY - 1][gridX]);
          }
          else if(gridX * tileSize != realPos.x)
          {
            if(tileMap[levelIndex][gridY - 1][gridX + 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY - 1][gridX + 1]);
            }
          }
        }
      }
      // Hit top of map.
      else if(realPos.y < distance)
      {
        return(100);
      }
      break;

    // Up right.
    case -2:
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridY > 0)
      {
        if(gridY * tileSize + distance >= realPos.y && gridY * tileSize - distance <= realPos.y)
        {
          if(tileMap[levelIndex][gridY - 1][gridX] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY - 1][gridX]);
          }
          else if(gridX * tileSize != realPos.x)
          {
            if(tileMap[levelIndex][gridY - 1][gridX + 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY - 1][gridX + 1]);
            }
          }
        }
      }
      // Hit top of map.
      else if(realPos.y < distance)
      {
        return(100);
      }
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      // The horizontal half of the up-right move, using the same boundary window on x.
      if(gridX < levelCols[levelIndex] - 1)
      {
        if(gridX * tileSize + distance >= realPos.x && gridX * tileSize - distance <= realPos.x)
        {
          if(tileMap[levelIndex][gridY][gridX + 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY][gridX + 1]);
          }
          else if(gridY * tileSize != realPos.y)
          {
            if(tileMap[levelIndex][gridY + 1][gridX + 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY + 1][gridX + 1]);
            }
          }
        }
      }
      // Hit right of map.
      else if(gridX * tileSize - distance < realPos.x)
      {
        return(100);
      }
      break;

    // Left.
    case -1:
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridX > 0)
      {
        if(gridX * tileSize + distance >= realPos.x && gridX * tileSize - distance <= realPos.x)
        {
          if(tileMap[levelIndex][gridY][gridX - 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY][gridX - 1]);
          }
          else if(gridY * tileSize != realPos.y)
          {
            if(tileMap[levelIndex][gridY + 1][gridX - 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY + 1][gridX - 1]);
            }
          }
        }
      }
      // Hit left of map.
      else if(realPos.x < distance)
      {
        return(100);
      }
      break;

    // Right.
    case 1:
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridX < levelCols[levelIndex] - 1)
      {
        if(gridX * tileSize + distance >= realPos.x && gridX * tileSize - distance <= realPos.x)
        {
          if(tileMap[levelIndex][gridY][gridX + 1] > solidThreshold)
          {
          return(tileMap[levelIndex][gridY][gridX + 1]);
          }
          else if(gridY * tileSize != realPos.y)
          {
          if(tileMap[levelIndex][gridY + 1][gridX + 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY + 1][gridX + 1]);
          }
          }
        }
      }
      // Hit right of map.
      else if(gridX * tileSize - distance < realPos.x)
      {
        return(100);
      }
      break;

    // Down left.
    case 2:
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridX > 0)
      {
        if(gridX * tileSize + distance >= realPos.x && gridX * tileSize - distance <= realPos.x)
        {
          if(tileMap[levelIndex][gridY][gridX - 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY][gridX - 1]);
          }
          else if(gridY * tileSize != realPos.y)
          {
            if(tileMap[levelIndex][gridY + 1][gridX - 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY + 1][gridX - 1]);
            }
          }
        }
      }
      // Hit left of map.
      else if(realPos.x < distance)
      {
        return(100);
      }
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      // The vertical half of the down-left move. It tests the row below, and the cell to its right
      // when x is not on a cell edge.
      if(gridY < levelRows[levelIndex] - 1)
      {
        if(gridY * tileSize + distance >= realPos.y && gridY * tileSize - distance <= realPos.y)
        {
          if(tileMap[levelIndex][gridY + 1][gridX] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY + 1][gridX]);
          }
          else if(gridX * tileSize != realPos.x)
          {
            if(tileMap[levelIndex][gridY + 1][gridX + 1] > solidThreshold)
            {
               return(tileMap[levelIndex][gridY + 1][gridX + 1]);
            }
          }
        }
      }
      // Hit bottom of map.
      else if(realPos.y > gridY * tileSize - distance)
      {
        return(100);
      }
      break;

    // Down.
    case 3:
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridY < levelRows[levelIndex] - 1)
      {
        if(gridY * tileSize + distance >= realPos.y && gridY * tileSize - distance <= realPos.y)
        {
          if(tileMap[levelIndex][gridY + 1][gridX] > solidThreshold)
          {
          return(tileMap[levelIndex][gridY + 1][gridX]);
          }
          else if(gridX * tileSize != realPos.x)
          {
            if(tileMap[levelIndex][gridY + 1][gridX + 1] > solidThreshold)
            {
              return(tileMap[levelIndex][gridY + 1][gridX + 1]);
            }
          }
        }
      }
      // Hit bottom of map.
      else if(realPos.y > gridY * tileSize - distance)
      {
        return(100);
      }
      break;

    // Down right.
    case 4:
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridX < levelCols[levelIndex] - 1)
      {
        if(gridX * tileSize + distance >= realPos.x && gridX * tileSize - distance <= realPos.x)
        {
          if(tileMap[levelIndex][gridY][gridX + 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY][gridX + 1]);
          }
          else if(gridY * tileSize != realPos.y)
          {
          if(tileMap[levelIndex][gridY + 1][gridX + 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY + 1][gridX + 1]);
          }
          }
        }
      }
      // Hit right of map.
      else if(gridX * tileSize - distance < realPos.x)
      {
        return(100);
      }
      gridY = realPos.y / tileSize;
      gridX = realPos.x / tileSize;
      if(gridY < levelRows[levelIndex] - 1)
      {
        if(gridY * tileSize + distance >= realPos.y && gridY * tileSize - distance <= realPos.y)
        {
          if(tileMap[levelIndex][gridY + 1][gridX] > solidThreshold)
          {
          return(tileMap[levelIndex][gridY + 1][gridX]);
          }
          else if(gridX * tileSize != realPos.x)
          {
          if(tileMap[levelIndex][gridY + 1][gridX + 1] > solidThreshold)
          {
            return(tileMap[levelIndex][gridY + 1][gridX + 1]);
          }
          }
        }
      }
      // Hit bottom of map.
      else if(realPos.y > gridY * tileSize - distance)
      {
        return(100);
      }
      break;

    default:
      break;
    }

    return(0);
  }

  void drawHud()
  {
    // Level.
    canvas.drawTile(2, 2, digitSize * 5, hudHeight, digitSize * 11, 0, digitsImage);
    // The level number is drawn right-aligned, so its units digit sits at 2 + 7 * 7 = 51, just
    // after the five-glyph label.
    drawNumber(level + 1, 2 + digitSize * 7, 2);

    // Time.
    drawNumber(timeLeft, canvas.getWidth() - digitSize - 2, 2);

    // Lives, from the bottom left corner.
    short i;
    // One icon per life, drawn left to right.
    for(i = 0; i < lives; i++)
    {
      // Icons step digitSize + 1 pixels apart (i * digitSize + i), leaving a one-pixel gap between
      // them.
      canvas.drawTile(2 + i * digitSize + i, canvas.getHeight() - hudHeight - 2, digitSize, hudHeight, digitSize * 43, 0, digitsImage);
    }
    // Sheep remaining.
    canvas.drawTile(
      canvas.getWidth() - digitSize * 4 - hudHeight, canvas.getHeight() - hudHeight - 2,
      hudHeight, hudHeight, digitSize * 44, 0, digitsImage);
    // The x offset reduces to width - 26, just right of the square icon drawn before it.
    canvas.drawTile(
      canvas.getWidth() - digitSize * 4 - hudHeight + hudHeight + 2, canvas.getHeight() - hudHeight - 2,
      digitSize, hudHeight, digitSize * 10, 0, digitsImage);
    // Right-aligned so the units digit ends hudHeight + 2 pixels from the right edge.
    drawNumber(sheepRemaining, canvas.getWidth() - hudHeight - 2, canvas.getHeight() - hudHeight - 2);
  }

  // Helper draws from the right, not the left.
  void drawNumber(int num, int x, int y)
  {
    // The units digit is drawn at x, then each higher digit one glyph to the left. Example: 125
    // draws 5 at x, 2 at x - 7 and 1 at x - 14. The do-while means a value of 0 still draws a
    // single "0".
    do
    {
      int digit = num % 10;
      num /= 10;
      canvas.drawTile(x, y, digitSize, hudHeight, digitSize * digit, 0, digitsImage);
      // Next digit.
      x -= digitSize;
      // Any left?
    } while (num != 0);
  }
}
