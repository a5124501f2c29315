package unnamed;

import java.util.Random;

/**
 * Random numbers, rectangle overlap and growing byte arrays shared by the game classes.
 */
public final class Utils {
    private static Random generator = new Random();

    /**
     * Returns a number from 0 to n - 1.
     */
    public static int random(int n) {
        return generator.nextInt(n);
    }

    /**
     * Returns a number from min to max, both included: randomRange(3, 6) gives 3, 4, 5 or 6.
     */
    public static int randomRange(int min, int max) {
        return min + random(max - min + 1);
    }

    /**
     * Whether the rectangles left1..right1 by top1..bottom1 and left2..right2 by top2..bottom2
     * overlap; right and bottom edges are exclusive, so rectangles that only touch do not.
     */
    public static boolean overlaps(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
        return left1 < right2 && left2 < right1 && top1 < bottom2 && top2 < bottom1;
    }

    /**
     * Returns a new array holding the values of array followed by value.
     */
    public static byte[] append(byte value, byte[] array) {
        byte[] out = new byte[array.length + 1];
        System.arraycopy(array, 0, out, 0, array.length);
        out[array.length] = value;
        return out;
    }
}
