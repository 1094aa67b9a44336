package sheep;

/**
 * Draws tilesets as a game level, using a map of tile indices as reference.
 */
public class MapRenderer {
	private GameCanvas canvas;
	byte tileWidth;
	byte tileHeight;
	byte mapCols;
	byte mapRows;
	int viewCols;
	int viewRows;
	byte map[][];
	Tile tiles;
	Rect clip;
	Point offset;
	
	/**
	 * Constructor for the MapRenderer, initialized for the specified canvas
	 * and tile size.
	 * 
	 * @param c Current {@link GameCanvas} instance
	 * @param nTileWidth Tile width in pixels
	 * @param nTileHeight Tile height in pixels
	 */
	public MapRenderer(GameCanvas c, byte nTileWidth, byte nTileHeight){
		canvas = c;
		tileWidth = nTileWidth;
		tileHeight = nTileHeight;
		
		// Two extra tiles cover the partial columns at both edges when the view is scrolled
		// between tiles.
		viewCols = c.getWidth() / nTileWidth + 2;
		viewRows = c.getHeight() / nTileHeight + 2;
		
		clip = new Rect();
		offset = new Point();
	}

	/**
	 * Sets a specific map to read data out of, and specifies the tileset associated to it
	 * 
	 * @param nCols	Number of map columns
	 * @param nRows	Number of map rows
	 * @param nMap	Tile indices, indexed [row][column]
	 * @param nTiles Tileset image, 13 tiles per row
	 */
	void setMap(byte nCols, byte nRows, byte nMap[][], Tile nTiles) {
		mapCols = nCols;
		mapRows = nRows;
		map = nMap;
		tiles = nTiles;
		// The clip is the range of allowed scroll offsets. For 20 columns of 16 pixels and a width
		// of 176 the max x is 320-176-1=143. A map smaller than the screen gives a negative max.
		clip.setBounds(0, 0, nCols * tileWidth - canvas.getWidth() - 1, nRows * tileHeight - canvas.getHeight() - 1);
	}

	/**
	 * Draw the map scrolled to the given pixel offset.  The offset is first
	 * clamped so that the view stays inside the map.
	 *
	 * @param target Requested scroll offset in pixels.
	 * @return offset returns the map's offset that was applied
	 */
	Point render(Point target) {
		offset.copyFrom(target);
		offset.clampTo(clip);
		// sX and sY are zero or negative: the part of the first tile that is scrolled off the
		// top-left edge.
		int row = offset.y / this.tileHeight, col = offset.x / this.tileWidth, sX = (col * this.tileWidth - offset.x), sY = (row * this.tileHeight - offset.y);
		// The loops stop at the map's last row and column: at the largest offset the view's last
		// tile lies past the screen's edge.
		for (int y = row; y < row+viewRows && y < mapRows; y++ ) {
			int sx = sX;
			for (int x = col; x < col+viewCols && x < mapCols; x++ ) {
				canvas.drawTile(
					sx,
					sY,
					this.tileWidth,
					this.tileHeight,
					(map[y][x] % 13) * this.tileWidth,
					(map[y][x] / 13) * this.tileHeight,
					this.tiles
							);
						sx += this.tileWidth;
			}
			sY += this.tileHeight;
		}
		// The same Point is returned on every call and changes on the next render.
		return offset;
	}
}
