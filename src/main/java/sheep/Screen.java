package sheep;

/**
 * Base class for the screens shown by {@link GameCanvas}; subclasses
 * override the callbacks they need.
 */
class Screen {
	/**
	 * Each method is empty, so a subclass only needs to override the callbacks it uses.
	 */
	public void show(GameCanvas game) {}
	public void hide() {}
	public void update() {}
	public void onKeyPressed(int key) {}
	public void onKeyReleased(int key) {}
}
