package sheep;

/**
 * A pair of {@link Point} values that define a rectangular region.
 */
class Rect {
	Point min;
	Point max;
	
	/**
	 * Construct a rectangle made of 0,0 to 0,0.
	 */
	Rect() {
		// Each rect owns its own two points, so copies never share them with the source.
		min = new Point(0, 0);
		max = new Point(0, 0);
	}
	
	/**
	 * Construct a rectangle from two @{@link Point} instances
	 * @param nMin First Point-coordinate
	 * @param nMax Second Point-coordinate
	 */
	Rect(Point nMin, Point nMax) {
		// The passed points are copied, so later changes to them do not affect this rect.
		min = new Point(nMin);
		max = new Point(nMax);
	}
	
	/**
	 * Construct a rectangle from min-x, min-y, max-x, max-y values
	 */
	Rect(int minX, int minY, int maxX, int maxY) {
		min = new Point(minX, minY);
		max = new Point(maxX, maxY);
	}
	
	/**
	 * Set current rectangle data by copying the passed rect
	 */
	void copyFrom(Rect r) {
		// Copies values into this rect's own points rather than sharing the other rect's.
		min.copyFrom(r.min);
		max.copyFrom(r.max);
	}
	
	/**
	 * Set current rectangle data using two points.
	 */
	void setCorners(Point nMin, Point nMax) {
		min.copyFrom(nMin);
		max.copyFrom(nMax);
	}
	
	/**
	 * Set current rectangle data using min-x, min-y, max-x, max-y values.
	 */
	void setBounds(int minX, int minY, int maxX, int maxY) {
		min.set(minX, minY);
		max.set(maxX, maxY);
	}
}
