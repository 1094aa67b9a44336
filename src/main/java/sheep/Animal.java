package sheep;

/**
 * An animal that walks over the map in its current direction, moving a fixed number
 * of pixels per tick, and that is drawn from a sprite sheet of 20x20 frames.
 */
public class Animal {
	private GameCanvas game;
	Point position;	// Position of animal
	Point velocity;	// Direction of animal's movement (each component is -1, 0 or 1)
	Tile image;	// Tile representing the animal graphic
	byte step;	// Distance moved per tick, in multiples of the direction
	byte frame;	// Current animation frame
	byte tileWidth;	// Width of the drawn sprite in pixels
	byte tileHeight;	// Height of the drawn sprite in pixels
	Rect bounds;	// Boundary of wandering area (used only while PACING)
	byte state;	// State constants defined below

	// Animal is idle
    static final byte STOP = 0;

    // Animal walks in its current direction
    static final byte WALKING = 1;

    // Animal reached tile 33, 34 or 35 and stands still
    static final byte WAITING = 2;

	// Animal walks back and forth horizontally within bounds
    static final byte PACING = 6;

	/**
	 * Creates a new Animal, set for a given game canvas instance and for specified
	 * sprite dimensions.
	 *
	 * @param game Current {@link GameCanvas} instance
	 * @param tileWidth Sprite width
	 * @param tileHeight Sprite height
	 */
	Animal(GameCanvas game,byte tileWidth, byte tileHeight) {
		// Initialize game window and position vectors
		this.game = game;
		// Each animal owns its own points and rect; reset copies into them, so callers can reuse
		// their arguments.
		position = new Point();
		velocity = new Point();
		bounds = new Rect();
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	/**
	 * Configures a created animal.
	 */
	void reset(Tile nImage,Point nPos,Point nVel,byte nStep,Rect nBounds) {
		image = nImage;
		position.copyFrom(nPos);
		velocity.copyFrom(nVel);
		step = nStep;
		bounds.copyFrom(nBounds);
		// Reset always leaves the animal idle; start must be called to make it walk.
		state = STOP;
		frame = 0;
	}

	/**
	 * Starts an idle animal moving in a given start direction
	 */
	void start(Point start) {
		// Only an idle animal can be started; a walking or waiting one keeps its direction.
		if (state == STOP) {
			state = WALKING;
			velocity.copyFrom(start);
		}
	}

	/**
	 * Returns a walking animal to the idle state
	 */
	void stop() {
		// Only a walking animal is stopped; WAITING and PACING are left as they are.
		if (state == WALKING) {
			state = STOP;
			frame = 0;
		}
	}

	/**
	 * Draws and animates the animal for the current tick.
	 * @param pos Current position of map view
	 * @return 2 if the animal reached tile 33, 34 or 35, else 0
	 */
	int update(Point pos) {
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

		// Only STOP, WALKING, WAITING and PACING are handled; any other state just draws the
		// sprite.
		switch (state) {
			case STOP:
				break;

			case WALKING:
				// Looks step-1 pixels ahead, so a step of 0 checks one pixel behind the animal.
				int wall = game.initialScreen.probeObstacle(position,velocity,step-1);	// position, direction, check distance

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
						// Tiles numbered up to solidThreshold can be walked on; anything higher
						// blocks the animal and stops it.
						if (wall<=TitleScreen.solidThreshold) {
							// Step forward.
							position.addScaled(velocity,step);
							// Cycle animation
							frame++;
							// Walking uses frames 0 to 3, so the sheet needs four columns (0 to 60
							// pixels across).
							if (frame>3) {
								frame = 0;
							}
						} else {
							// Blocked tile ahead
							stop();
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

			case PACING:
				// Step forward.
				position.addScaled(velocity,step);
				// The step is taken before the check, so the animal can be up to one step past a
				// bound before it turns back.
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

		return 0;
	}



}
