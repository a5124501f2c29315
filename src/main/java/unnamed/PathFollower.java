package unnamed;

/**
 * A path the stage gives a unit: mode 1 runs it to the stop point, mode 2 lets it go at its own
 * pace for a number of animations, mode 3 runs it to the exit point, and mode 0 is no path or the
 * end of it. Enemy moves the unit and keeps it from passing the points; advance, called when the
 * unit's animation ends, moves on to the next mode.
 */
public final class PathFollower {
    public byte mode = 1;
    public int stopX;
    public int stopY;
    public int exitX;
    public int exitY;
    private Enemy unit;
    private int wait;

    public PathFollower(Enemy unit, int stopX, int stopY, int exitX, int exitY, int wait) {
        this.unit = unit;
        this.stopX = stopX;
        this.stopY = stopY;
        this.exitX = exitX;
        this.exitY = exitY;
        this.wait = wait;
    }

    public final void advance() {
        if (mode == 1 && unit.posX == stopX && unit.posY == stopY) {
            mode = 2;
        } else if (mode == 2 && --wait <= 0) {
            mode = 3;
        } else if (mode == 3 && unit.posX == exitX && unit.posY == exitY) {
            mode = 0;
        }
    }
}
