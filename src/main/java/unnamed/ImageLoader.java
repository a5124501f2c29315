package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads images and tables from the jar's resources. Tables are big-endian: a short table is rows
 * times columns shorts; an animation table is a count file of one byte per frame, the number of
 * rows of that frame, and a row file of all frames' rows, columns shorts each; an image array is,
 * for each image, an int byte count followed by the PNG bytes.
 */
public final class ImageLoader {

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * size is the expected byte count of the file: the read buffer starts at that size and grows
     * when the file is larger.
     */
    public static Image loadImage(String path, int size) {
        try {
            InputStream input = ImageLoader.class.getResourceAsStream(path);
            byte[] data = new byte[size];
            int length = 0;
            int read;
            while ((read = input.read(data, length, data.length - length)) >= 0) {
                length += read;
                if (length == data.length) {
                    byte[] larger = new byte[data.length * 2];
                    System.arraycopy(data, 0, larger, 0, length);
                    data = larger;
                }
            }
            input.close();
            return Image.createImage(data, 0, length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Image[] loadArray(String path, int count) {
        Image[] images = new Image[count];
        try {
            DataInputStream input = open(path);
            for (int i = 0; i < count; i++) {
                byte[] data = new byte[input.readInt()];
                input.readFully(data);
                images[i] = Image.createImage(data, 0, data.length);
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return images;
    }

    public static short[][] loadShortTable(int rows, int columns, String path) {
        short[][] table = new short[rows][columns];
        try {
            DataInputStream input = open(path);
            readRows(input, table);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return table;
    }

    public static short[][][] loadAnimTable(int frames, int columns, String countPath, String rowPath) {
        short[][][] table = new short[frames][][];
        try {
            DataInputStream counts = open(countPath);
            DataInputStream rows = open(rowPath);
            for (int i = 0; i < frames; i++) {
                table[i] = new short[counts.readUnsignedByte()][columns];
                readRows(rows, table[i]);
            }
            counts.close();
            rows.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return table;
    }

    /**
     * Lets the collector take the images and tables the callers have just dropped.
     */
    public static void release() {
        System.gc();
    }

    private static DataInputStream open(String path) throws IOException {
        InputStream input = ImageLoader.class.getResourceAsStream(path);
        if (input == null) {
            throw new IOException(path);
        }
        return new DataInputStream(input);
    }

    private static void readRows(DataInputStream input, short[][] rows) throws IOException {
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                rows[i][j] = input.readShort();
            }
        }
    }
}
