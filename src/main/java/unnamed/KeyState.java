package unnamed;

/**
 * Keys pressed since the last tick, as bits: 16400 up, 32832 down, 4100 left, 8200 right, 1056
 * fire, 65536 left soft key, 131072 right soft key. The canvas sets them from its key events and
 * clears them after each tick.
 */
public final class KeyState {
    public static int pressed;

    public static boolean isPressed(int keys) {
        return (pressed & keys) != 0;
    }
}
