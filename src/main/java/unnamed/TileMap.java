/*
 * Parses the binary map files that make up a scene and draws their layers. load creates one slot
 * per map file listed for the scene and fills each through loadArea, then loads every image those
 * maps need into a ten-slot scene cache, sharing each image once. refreshImages copies the current
 * area's images into areaImages, in that map's imageSets order. drawLayer walks one layer of the
 * current area and sends each entry, by its type byte, to a routine that ends in drawTile. load
 * must run before drawLayer or setArea, and setArea switches areas while release drops the parsed
 * arrays and images.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {

	/** Image ids needed by each map file. */
	private byte[][] imageSets = { { 0, 7, 9 }, { 0, 7, 4, 8, 9 }, { 7, 6, 9 }, { 7, 6, 4, 8, 9 }, { 7, 2, 9 }, { 3, 2, 8, 4, 9 }, { 7, 5, 9 }, { 7, 1, 9 },
			{ 0, 7, 9 }, { 7, 1, 0, 9 }, { 3, 2, 6, 9 }, { 0, 7, 6, 5, 3, 9 } };

	/** Map file ids that make up each scene. */
	private byte[][] sceneMaps = { { 0 }, { 1 }, { 0, 1 }, { 2 }, { 3 }, { 2, 3 }, { 4 }, { 5 }, { 4, 5 }, { 6 }, { 7 }, {}, {}, { 8 }, { 9 }, { 10 }, { 11 } };

	public byte area;
	public byte scene;
	public short[][] areaInfo;
	public int[] bgColors;
	public short[][][] tileDefs;
	private InputStream input;
	private ByteArrayInputStream byteInput;
	private DataInputStream dataInput;

	public Image sceneImages[];
	public Image areaImages[];
	private byte offsetX[] = { 2, 2, 0, 0, 0, 0, 2, 0, 2, 0, 0, 0 };
	private byte offsetY[] = { 0, -2, 0, 0, -5, -12, 0, -2, 0, 0, 0, 2 };
	public byte[][][][] layers;
	public short[][][][][] layerTiles;
	public short[][][] rects;
	/**
	 * A file is a 4-byte header whose leading int is the body length, followed by that many body
	 * bytes, read from the same stream. If reading the header or body fails, the method returns
	 * and leaves this index's slots null.
	 */
	private void loadArea(String path, byte index) {
		byte header[] = new byte[4];
		int length = 0;
		byte body[];
		try {
			input = getClass().getResourceAsStream(path);
			new DataInputStream(input).readFully(header);
			openStream(header);
			length = dataInput.readInt();
			closeStream();
			body = new byte[length];
			new DataInputStream(input).readFully(body);
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
		try {
			openStream(body);
			// The body is read in this fixed order: areaInfo (a count, then shorts), the
			// background color int, then tile definitions (a count, then 5 shorts each). drawTile
			// uses those 5 shorts as the areaImages index and the x, y, width and height of the
			// region.
			areaInfo[index] = new short[dataInput.readShort()];
			for (int k1 = 0; k1 < areaInfo[index].length; k1++)
				areaInfo[index][k1] = dataInput.readShort();

			bgColors[index] = dataInput.readInt();
			tileDefs[index] = new short[dataInput.readShort()][];
			for (int j2 = 0; j2 < tileDefs[index].length; j2++) {
				tileDefs[index][j2] = new short[5];
				for (int k2 = 0; k2 < tileDefs[index][j2].length; k2++) {
					tileDefs[index][j2][k2] = dataInput.readShort();
				}

			}

			// Each layer holds a count of entries, and each entry starts with a type byte. Type 0
			// stores only the type. Type 1 adds two zeroed counters that drawAnimated advances.
			// Type 2 adds two bytes (columns, rows). Type 3 adds three bytes (columns, rows,
			// horizontal speed).
			layers[index] = new byte[dataInput.readShort()][][];
			for (int l2 = 0; l2 < layers[index].length; l2++) {
				layers[index][l2] = new byte[dataInput.readShort()][];
				byte type;
				for (int i3 = 0; i3 < layers[index][l2].length; i3++)
					switch (type = dataInput.readByte()) {
					case 0:
						layers[index][l2][i3] = new byte[1];
						layers[index][l2][i3][0] = type;
						break;

					case 1:
						layers[index][l2][i3] = new byte[3];
						layers[index][l2][i3][0] = type;
						layers[index][l2][i3][1] = 0;
						layers[index][l2][i3][2] = 0;
						break;

					case 2:
						layers[index][l2][i3] = new byte[3];
						layers[index][l2][i3][0] = type;
						for (int j3 = 1; j3 < layers[index][l2][i3].length; j3++)
							layers[index][l2][i3][j3] = dataInput.readByte();

						break;

					case 3:
						layers[index][l2][i3] = new byte[4];
						layers[index][l2][i3][0] = type;
						for (int k3 = 1; k3 < layers[index][l2][i3].length; k3++)
							layers[index][l2][i3][k3] = dataInput.readByte();

						break;
					}

			}

			// Tile records follow the layers, one count per entry. The draw routines read a record
			// as tile definition index, transform, x, y. Type 1 records carry a fifth short, the
			// number of ticks that frame stays on screen.
			layerTiles[index] = new short[layers[index].length][][][];
			for (int i4 = 0; i4 < layerTiles[index].length; i4++) {
				layerTiles[index][i4] = new short[layers[index][i4].length][][];
				for (int l3 = 0; l3 < layerTiles[index][i4].length; l3++) {
					layerTiles[index][i4][l3] = new short[dataInput.readShort()][];
					for (int k5 = 0; k5 < layerTiles[index][i4][l3].length; k5++) {
						switch (layers[index][i4][l3][0]) {
						case 0:
							layerTiles[index][i4][l3][k5] = new short[4];
							break;

						case 1:
							layerTiles[index][i4][l3][k5] = new short[5];
							break;

						case 2:
							layerTiles[index][i4][l3][k5] = new short[4];
							break;

						case 3:
							layerTiles[index][i4][l3][k5] = new short[4];
							break;
						}
						for (int j4 = 0; j4 < layerTiles[index][i4][l3][k5].length; j4++)
							layerTiles[index][i4][l3][k5][j4] = dataInput.readShort();

					}

				}

			}

			// Rectangles are a count, then 4 shorts each; none of the drawing code here reads
			// them.
			rects[index] = new short[dataInput.readShort()][4];
			for (int j4 = 0; j4 < rects[index].length; j4++)
				for (int k4 = 0; k4 < rects[index][j4].length; k4++)
					rects[index][j4][k4] = dataInput.readShort();

			closeStream();
			input.close();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			return;
		}
	}

	/**
	 * Arrays are sized by the scene's map count, so scenes 11 and 12, whose lists are empty, get
	 * zero-length arrays. Example: scene 2 uses maps {0,1}, which need images {0,7,9} and
	 * {0,7,4,8,9}. The null check loads 0, 7, 9, 4 and 8 once each.
	 */
	public final void load(byte scene, Game world) {
		this.world = world;
		areaInfo = new short[sceneMaps[scene].length][];
		bgColors = new int[areaInfo.length];
		tileDefs = new short[areaInfo.length][][];
		layers = new byte[areaInfo.length][][][];
		layerTiles = new short[areaInfo.length][][][][];
		rects = new short[areaInfo.length][][];
		for (byte k1 = 0; k1 < areaInfo.length; k1++)
			loadArea("/map/" + sceneMaps[scene][k1] + ".data", k1);
		this.scene = scene;
		// area must be reset before refreshImages, because it indexes sceneMaps[scene][area] there
		// and in drawTile.
		area = 0;
		sceneImages = null;
		areaImages = null;
		sceneImages = new Image[10];
		for (byte k1 = 0; k1 < sceneMaps[this.scene].length; k1++)
			for (byte k2 = 0; k2 < imageSets[sceneMaps[this.scene][k1]].length; k2++)
				if (sceneImages[imageSets[sceneMaps[this.scene][k1]][k2]] == null)
					sceneImages[imageSets[sceneMaps[this.scene][k1]][k2]] = ImageLoader.loadImage("/map/" + imageSets[sceneMaps[this.scene][k1]][k2] + ".png");
		refreshImages();
	}

	private void openStream(byte data[]) {
		byteInput = new ByteArrayInputStream(data);
		dataInput = new DataInputStream(byteInput);
	}

	private void closeStream() {
		try {
			dataInput.close();
			byteInput.close();
			return;
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}

	/** Layer entry types: 0 static tiles, 1 frame animation, 2 tiled grid, 3 scrolling grid. */
	public final void drawLayer(byte layer, boolean clearBackground) {
		// When clearBackground is set, the whole 640x360 screen is filled with the area's
		// background color before any tiles are drawn.
		if (clearBackground) {
			MainCanvas.graphics.setColor(bgColors[area]);
			MainCanvas.graphics.fillRect(0, 0, 640, 360);
		}
		for (int k1 = 0; k1 < layers[area][layer].length; k1++)
			switch (layers[area][layer][k1][0]) {
			case 0:
				drawStatic(layerTiles[area][layer][k1]);
				break;

			case 1:
				drawAnimated(layers[area][layer][k1], layerTiles[area][layer][k1]);
				break;

			case 2:
				drawTiled(layers[area][layer][k1], layerTiles[area][layer][k1]);
				break;

			case 3:
				drawScrolling(layers[area][layer][k1], layerTiles[area][layer][k1]);
				break;
			}

	}

	private void drawStatic(short tiles[][]) {
		for (int k1 = 0; k1 < tiles.length; k1++)
			drawTile(tiles[k1][0], tiles[k1][2], tiles[k1][3], 20, tiles[k1][1]);

	}

	/**
	 * The header array lives in layers, so writing to it keeps the frame and tick across calls.
	 * Example: with a duration of 3, the frame advances on every third call and wraps to 0 after
	 * the last record.
	 */
	private void drawAnimated(byte header[], short tiles[][]) {
		// header[1] is the current frame, header[2] counts ticks shown of that frame
		drawTile(tiles[header[1]][0], tiles[header[1]][2], tiles[header[1]][3], 20, tiles[header[1]][1]);
		if (++header[2] == tiles[header[1]][4]) {
			header[2] = 0;
			if (++header[1] > tiles.length - 1)
				header[1] = 0;
		}

	}

	/**
	 * Scratch values shared by drawTiled and drawScrolling, recomputed for each record from its
	 * transformed tile size.
	 */
	private int tileW;
	private int tileH;
	/**
	 * Repeats each record in a grid of header[1] columns by header[2] rows, stepping by the
	 * transformed size. Example: a 16x8 tile with transform 5 steps 8 across and 16 down.
	 */
	private void drawTiled(byte header[], short tiles[][]) {
		for (int l1 = 0; l1 < tiles.length; l1++) {
			tileW = transformedWidth(tiles[l1][1], tileDefs[area][tiles[l1][0]][3], tileDefs[area][tiles[l1][0]][4]);
			tileH = transformedHeight(tiles[l1][1], tileDefs[area][tiles[l1][0]][3], tileDefs[area][tiles[l1][0]][4]);
			for (int row = 0; row < header[2]; row++)
				for (int column = 0; column < header[1]; column++)
					drawTile(tiles[l1][0], tiles[l1][2] + tileW * column, tiles[l1][3] + tileH * row, 20, tiles[l1][1]);

		}

	}

	private void drawScrolling(byte header[], short tiles[][]) {
		for (int k1 = 0; k1 < tiles.length; k1++) {
			tileW = transformedWidth(tiles[k1][1], tileDefs[area][tiles[k1][0]][3], tileDefs[area][tiles[k1][0]][4]);
			tileH = transformedHeight(tiles[k1][1], tileDefs[area][tiles[k1][0]][3], tileDefs[area][tiles[k1][0]][4]);
			// header[3] is the horizontal speed; wrap after one tile width
			tiles[k1][2] += header[3];
			// The offset is written back into the record, so scrolling persists between frames.
			// Example: with speed -2 and tileW 32, x runs 0, -2, ... -30, then -32 fails the > -32
			// test and resets to 0.
			if (header[3] < 0)
				tiles[k1][2] = tiles[k1][2] > -tileW ? tiles[k1][2] : 0;
			else
				if (header[3] > 0)
					tiles[k1][2] = tiles[k1][2] < tileW ? tiles[k1][2] : 0;
			for (int row = 0; row < header[2]; row++)
				for (int column = 0; column < header[1]; column++)
					drawTile(tiles[k1][0], tiles[k1][2] + tileW * column, tiles[k1][3] + tileH * row, 20, tiles[k1][1]);

		}

	}

	/** Transforms 4 to 7 swap width and height. */
	private static short transformedWidth(int transform, short width, short height) {
		// Among MIDP Sprite transform constants, 4 to 7 are the ones with a 90 or 270 degree
		// rotation, so the drawn footprint turns sideways.
		switch (transform) {
		case 4:
		case 5:
		case 6:
		case 7:
			return height;
		}
		return width;
	}

	private static short transformedHeight(int transform, short width, short height) {
		switch (transform) {
		case 4:
		case 5:
		case 6:
		case 7:
			return width;
		}
		return height;
	}

	private Game world;
	private void drawTile(int tile, int x, int y, int anchor, int transform) {
		// The nudge is looked up by map file id, not by area index, so every area built from the
		// same map file shifts the same way.
		x += offsetX[sceneMaps[scene][area]];
		y += offsetY[sceneMaps[scene][area]];

		world.renderer.graphics.drawRegion(areaImages[tileDefs[area][tile][0]], tileDefs[area][tile][1], tileDefs[area][tile][2], tileDefs[area][tile][3], tileDefs[area][tile][4], transform, x, y, anchor);
	}

	public final void setArea(byte area) {
		// Out-of-range indices and the current area are ignored, so areaImages is rebuilt only on
		// a real change.
		if (area >= 0 && area < areaInfo.length)
			if (area != this.area) {
				this.area = area;
				refreshImages();
			}
	}

	private void refreshImages() {
		areaImages = null;
		// The entries are the same Image objects held in sceneImages, and position k matches
		// imageSets entry k, which is what tile definition field 0 indexes.
		areaImages = new Image[imageSets[sceneMaps[scene][area]].length];
		for (byte k1 = 0; k1 < areaImages.length; k1++)
			areaImages[k1] = sceneImages[imageSets[sceneMaps[scene][area]][k1]];

	}

	public final void release() {
		if (areaImages != null) {
			for (short k1 = 0; k1 < areaImages.length; k1++)
				areaImages[k1] = null;

			areaImages = null;
		}
		if (sceneImages != null) {
			for (byte k1 = 0; k1 < sceneImages.length; k1++)
				sceneImages[k1] = null;

			sceneImages = null;
		}
		areaInfo = null;
		tileDefs = null;
		layers = null;
		layerTiles = null;
		rects = null;
		// After this call drawLayer and setArea fail until load runs again.
		ImageLoader.release();
	}
}
