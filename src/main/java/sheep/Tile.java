package sheep;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A Tile holds an image that is drawn into the offscreen buffer
 * of the {@link GameCanvas}.
 */
class Tile {
	public Image image = null;

	/**
	 * Constructor.  Use when a {@code Tile} will have new properties applied (see {@link #load} method...)
	 */
	Tile() {
	}

	/**
	 * Constructor.  Use to immediately create a new {@code Tile} instance from the
	 * specified image file path.
	 * @param inname Path of image file to open.
	 */
	Tile(String inname){
		this.load(inname);
	}

	/**
	 * Loads an image from the specified path.
	 * @param inpath Path of image file to open.
	 * @return 0 - success, -1 - failure.
	 */
	public int load(String inpath) {
		try{
			// Only IOException is caught; the image stays null when loading fails.
			this.image = Image.createImage(inpath);
			return 0;
		} catch(IOException ex) {
			// On failure any image loaded before is kept, not cleared.
			return -1;
		}
	}

	/**
	 * Clears the image sufficent for a new image to be loaded back into this {@code Tile}.
	 */
	public void unload() {
		this.image = null;
	}

	/**
	 * Returns the width of the loaded image.
	 *
	 * @return Width
	 */
	public int getWidth(){
		// A tile whose image failed to load has no size, and drawTile skips it.
		return (this.image == null) ? 0 : this.image.getWidth();
	}

	/**
	 * Returns the height of the loaded image.
	 * @return Height
	 */
	public int getHeight(){
		return (this.image == null) ? 0 : this.image.getHeight();
	}
}
