package sheep;

import java.util.TimerTask;

/**
 * A {@link TimerTask} subclass that is wired to a {@link GameCanvas}
 */
class GameTimerTask extends TimerTask {
    private GameCanvas canvas = null;

    /**
     * Constructs a new GameTimerTask.
     * @param canvas Canvas to tick on every run
     */
    public GameTimerTask(GameCanvas canvas){
        this.canvas = canvas;
    }

    /**
     * Callback to invoke when timer task is run.
     */
    public void run() {
        // The canvas is null only if null was passed in; ticks then do nothing.
        if(canvas!=null) {
            canvas.tick();
        }
    }
}
