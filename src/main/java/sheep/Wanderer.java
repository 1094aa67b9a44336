package sheep;

/**
 * Represents an animal which wanders about the map, turning at random
 * and when blocked.
 */
public class Wanderer {
	private GameCanvas game;
	Point position;	// Position of animal
	Point velocity;	// Direction of animal's movement (each component is -1, 0 or 1)
	Tile image;	// Tile representing the animal graphic
	byte step;	// Distance moved per tick, in multiples of the direction
	byte frame;	// Current animation frame
	byte tileWidth;	// Width of the drawn sprite in pixels
	byte tileHeight;	// Height of the drawn sprite in pixels
	Rect bounds;	// Area the animal is kept in
    byte state;	// State constants defined below
	int timer;	// Ticks left in the SLIDING and STOPPING moves
	int pause = 0;	// Ticks until the speed is chosen again

    int lastStep;	// Step size saved when leaving a walk

	// Animal is idle
    static final byte STOP = 0;

    // Animal walks in its current direction
    static final byte WALKING = 1;

	// Animal reached tile 33, 34 or 35 and stands still
    static final byte WAITING = 2;

	// Animal moves along a blocking wall until its timer runs out
    static final byte SLIDING = 3;

	// Animal moves up for a few ticks after meeting tile 36
    static final byte STOPPING = 4;

	// Animal stands and turns at random
    static final byte LOOKING = 5;

	// Animal walks back and forth horizontally within bounds
    static final byte PACING = 6;

	/**
	 * Creates a new Wanderer, set for a given game canvas instance and for specified
	 * sprite dimensions.
	 *
	 * @param game Current {@link GameCanvas} instance
	 * @param tileWidth Sprite width
	 * @param tileHeight Sprite height
	 */
	Wanderer(GameCanvas game,byte tileWidth, byte tileHeight) {
		// Initialize game window and position vectors
		this.game = game;
		position = new Point();
		velocity = new Point();
		bounds = new Rect();
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	/**
	 * Configures a created animal; the bounds are shrunk by 2 pixels on each side.
	 */
	void reset(Tile nImage,Point nPos,Point nVel,byte nStep,Rect nBounds) {
		image = nImage;
		position.copyFrom(nPos);
		velocity.copyFrom(nVel);
		step = nStep;
		// For bounds 0..100 the animal is kept within 2..98.
		bounds.setBounds(nBounds.min.x+2,nBounds.min.y+2,nBounds.max.x-2,nBounds.max.y-2);
		state = STOP;
		frame = 0;
	}

	/**
	 * Starts an idle animal moving in a given start direction
	 */
	void start(Point start) {
		if (state == STOP) {
			state = WALKING;
			velocity.copyFrom(start);
		}
	}

	/**
	 * Returns a walking animal to the idle state
	 */
	void stop() {
		if (state == WALKING) {
			state = STOP;
			frame = 0;
		}
	}

	/**
	 * Draws and animates the animal for the current tick.
	 * @param pos Current position of map view
	 * @return Result code: 2 when tile 33, 34 or 35 was reached, 1 when the STOPPING move ended, else 0
	 */
	int update(Point pos) {
		int turns;
		int result = 0;
		// Sprite column is the animation frame, sprite row the direction of movement
		game.drawTile(
			position.x-pos.x,
			position.y-pos.y,
			tileWidth,
			tileHeight,
			frame*20,
			(velocity.y*3+velocity.x+4)*20,
			image
		);

		switch (state) {
			case STOP:
				break;

			case WALKING:
				// While pause counts down the speed stays the same; at zero a new speed and pause
				// are chosen.
				if (pause==0) {
					// Choose a new speed for a few ticks
					if (game.initialScreen.chooseDirection(position, velocity)) {
						pause = game.randomRange(2,5);
						step = 3;
					} else {
						step = 1;
						pause = game.randomRange(1,2);
					}
				} else {
					pause--;
				}
				// Looks step+1 pixels ahead, one further than the coming move.
				int wall = game.initialScreen.probeObstacle(position,velocity,step+1);	// position, direction, check distance
				switch (wall) {
					case 33:
					case 34:
					case 35:
						// Stand still...
						state = WAITING;
						frame = 0;
						velocity.set(0,0);
						// ... and return 2 to notify the caller
						return 2;
					default:
						// Walls lying along the direction of movement
						if ((velocity.y==0 && wall == 32) ||
							(velocity.y==0 && wall == 29) ||
							(velocity.x==0 && wall == 31) ||
							(velocity.x==0 && wall == 27)) {
							lastStep = step;
							step = 3;
							state = SLIDING;
							frame = 2;
							break;
						} else if (wall == 36) {
							step = 3;
							state = STOPPING;
							frame = 2;
							timer = game.randomRange(9,11);
							velocity.set(0,-1);
							break;
						}
						if (wall<=TitleScreen.solidThreshold) {
							// Step forward.
							position.addScaled(velocity,step);
							// Even a walkable step is clamped, so the animal never leaves the
							// shrunken bounds.
							position.clampTo(bounds);
							// Cycle animation
							frame++;
							if (frame>2) {
								frame = 0;
							}
							// Values 2 to 15 change nothing, so a walking animal turns on about 2
							// ticks in 16.
							turn(game.randomRange(0,15));
						} else {
							// Blocked: turn back and forth by growing amounts until the way is free
							turns = 1;
							int direction = game.randomRange(0,1);
							// Turns go 1, 2, 3 … in alternating directions, sweeping out on both
							// sides. After 7 tries it gives up even if still blocked.
							while (true) {
								for (int i = 0; i<turns; i++) {
									turn(direction);
								}
								wall = game.initialScreen.probeObstacle(position, velocity,step+1);
								if (wall<=TitleScreen.solidThreshold || turns>=7) {
									break;
								}
								direction = 1-direction;
								turns++;
							}
						}
						break;
				}
				break;

			case WAITING:
				// Standing still -- cycle frames 0 to 2
				frame++;
				if (frame>2) {
					frame = 0;
				}
				break;

			case SLIDING:
				// The first tick only sets frame 3 and the timer; the move starts on the next
				// tick.
				if (frame==2) {
					frame = 3;
					// Two tile lengths divided by the step: a width of 20 and a step of 3 gives
					// 39/3 = 13 ticks.
					timer = (velocity.x==0)?(tileWidth*2-1)/step:(tileHeight*2-1)/step;
					break;
				}
				if(game.initialScreen.probeObstacle(position,velocity,step+1)>TitleScreen.solidThreshold) {
					// While the wall is still blocked ahead the timer starts again, so the slide
					// goes on until the way is clear.
					timer = (velocity.x==0)?(tileWidth*2-1)/step:(tileHeight*2-1)/step;
				} else {
					--timer;
				}
				position.addScaled(velocity,step);
				position.clampTo(bounds);
				// The slide ends only when the timer reaches exactly zero.
				if (timer==0) {
					step = (byte)lastStep;
					frame = 2;
					state = WALKING;
					break;
				}
				break;

			case STOPPING:
				if (timer>0) {
					frame = 3;
					position.addScaled(velocity,step);
					position.clampTo(bounds);
					timer--;
					break;
				}
				frame = 2;
				position.addScaled(velocity,step);
				position.clampTo(bounds);
				state = LOOKING;
				// Returns 1 once, on the tick the STOPPING move ends.
				result = 1;
				break;

			case LOOKING:
				// Stationary animal -- draw next frame and maybe turn
				frame++;
				if (frame>2) {
					frame = 0;
				}
				// Only 0 and 1 turn the animal, so it turns on about 2 ticks in 31.
				turn(game.randomRange(0, 30));
				break;

			case PACING:	// Animal walks back and forth within 'bounds'
				// Step forward.
				position.addScaled(velocity,step);
				// Only x is checked here; vertical movement is not bounded in this state.
				if (position.x>bounds.max.x || position.x<bounds.min.x) {
					velocity.x = -velocity.x;
				}
				// Cycle animation
				frame++;
				if (frame>3) {
					frame = 0;
				}
				break;
		}

		return result;
	}

    // Turns the direction by one of eight steps: 0 one way, 1 the other, anything else keeps it
    void turn(int direction) {
	    // The key y*3+x maps the eight directions to -4..4 apart from 0; a zero velocity is never
	    // turned.
	    switch(direction){
            case 0:
                switch (velocity.y * 3 + velocity.x) {
                    // Direction 0 turns one step one way, and direction 1 undoes it: (-1,-1)
                    // becomes (-1,0) and back.
                    case -4:
                        velocity.set(-1, 0);
                        break;
                    case -3:
                        velocity.set(-1, -1);
                        break;
                    case -2:
                        velocity.set(0, -1);
                        break;
                    case -1:
                        velocity.set(-1, 1);
                        break;
                    case 1:
                        velocity.set(1, -1);
                        break;
                    case 2:
                        velocity.set(0, 1);
                        break;
                    case 3:
                        velocity.set(1, 1);
                        break;
                    case 4:
                        velocity.set(1, 0);
                        break;
                }
                break;
            case 1:
                switch (velocity.y * 3 + velocity.x) {
                    case -4:
                        velocity.set(0, -1);
                        break;
                    case -3:
                        velocity.set(1, -1);
                        break;
                    case -2:
                        velocity.set(1, 0);
                        break;
                    case -1:
                        velocity.set(-1, -1);
                        break;
                    case 1:
                        velocity.set(1, 1);
                        break;
                    case 2:
                        velocity.set(-1, 0);
                        break;
                    case 3:
                        velocity.set(-1, 1);
                        break;
                    case 4:
                        velocity.set(0, 1);
                        break;
                }
                break;
        }
    }
}
