package sheep;

/**
 * Represents a 2d pair of signed integer x, y screen-coordinates.
 * Provides common operations between two points.
 */
public class Point {
	int x;
	int y;
	
	/**
	 * Constructs a point of coordinates 0,0.
	 */
	Point() {
		x = 0;
		y = 0;
	}
	
	/**
	 * Constructs a point of coordinate X,Y
	 */
	Point(int nx, int ny) {
		x = nx;
		y = ny;
	}
	
	/**
	 * Constructs a copy of another point.
	 */
	Point(Point p) {
		x = p.x;
		y = p.y;
	}
	
	void add(Point p) {
		x += p.x;
		y += p.y;
	}

	/**
	 * x = x + p.x * scalar, y = y + p.y * scalar
	 */
	void addScaled(Point p, int s) {
		// Used with a -1..1 direction and a step size to move a set number of pixels.
		x += p.x * s;
		y += p.y * s;
	}

	void copyFrom(Point p) {
		x = p.x;
		y = p.y;
	}
	
	void set(int nx, int ny) {
		x = nx;
		y = ny;
	}
	
	void subtract(Point p) {
		x -= p.x;
		y -= p.y;
	}

	void clampTo(Rect r) {
		// Clamp each coordinate into the rectangle
		x = (x < r.min.x) ? r.min.x : (x > r.max.x) ? r.max.x : x;
		y = (y < r.min.y) ? r.min.y : (y > r.max.y) ? r.max.y : y;
	}
}
