package unnamed;

/**
 * Shot trajectories and draw layers. A trajectory set is indexed [trajectory][frame]; each frame
 * is a sequence index of the shooter's sprite, optionally followed by x and y deltas. Only the
 * sets of the shot kinds that the stage's units fire are filled.
 */
public final class Animations {

    private static final byte[][][][] trajectories = {
        // 0: kinds 12 to 14, an arc, then its landing
        { { { 2 }, { 3 } }, { { 4 }, { 4 }, { 4 } } },
        // 1: kind 0
        { { { 2 }, { 3 } } },
        // 2: kind 6
        { { { 2 }, { 3 } } },
        // 3: kind 1
        { { { 2 }, { 3 } } },
        null, null, null, null, null, null,
        // 10: kind 17, by variant 0 to 3
        { { { 2 }, { 3 } }, { { 2 }, { 3 } }, { { 2 }, { 3 } }, { { 3 }, { 2 } } },
        null
    };

    /** The number of draw layers. */
    public static final byte LAYERS = 6;

    public static byte[][][] loadTrajectories(byte set) {
        return trajectories[set];
    }

    /**
     * Layer 0 holds floor y up to the row 0 line (130), layer n the rows up to line 98 + 32 *
     * (n + 1), and the last layer everything below row 4 (258).
     */
    public static boolean inLayer(int y, int layer) {
        int rowLayer = (y - 99) / 32;
        if (rowLayer < 0) {
            rowLayer = 0;
        } else if (rowLayer > LAYERS - 1) {
            rowLayer = LAYERS - 1;
        }
        return rowLayer == layer;
    }
}
