package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Battle presentation: the camera, sprite drawing from image, rectangle and frame tables, short
 * effects, the boss dialogs and the reward display.
 */
public final class Scene {
    /** The camera: screen-sized, bounded by the 704-wide field. */
    public static Hitbox camera;
    /** Mode to return to when the dialog closes, and the camera x the dialog is shown at. */
    public static int previousMode;
    public static int scrollX;
    /** Approach dialogs of the bosses, ids 29 to 33, with the stage each one belongs to. */
    public static String[][] enemyDialogs = { { "大王的军队就在后面！" }, { "你们挡不住我的大军！" }, {}, {}, {} };
    private static byte[][] dialogStages = { { 4 }, { 4 }, {}, {}, {} };
    public static String[] defeatDialogs = { "我还会回来的……", "", "", "", "" };
    /** The dialog shown in mode 10. */
    public static String dialog;
    public static Image[] bubbleImages;
    public static Image[] strongIcons;
    public static Image[] weakIcons;
    /** Effect slots: type, plays left, frame, x, y, floor y; null when free. */
    private static int[][] effects = new int[16][];
    /** The reward shown in mode 7: type 0 money, 1 coin, 2 item, and its index. */
    public byte rewardType;
    public byte rewardIndex;
    private Image[] itemImages;

    public final void load() {
        bubbleImages = ImageLoader.loadArray("/scene/0", 2);
        strongIcons = ImageLoader.loadArray("/scene/1", 2);
        weakIcons = ImageLoader.loadArray("/scene/2", 2);
        itemImages = ImageLoader.loadArray("/scene/3", 3);
        effects = new int[16][];
        dialog = null;
    }

    /**
     * Returns the index of the approach dialog boss id has in this stage, or -1.
     */
    public static byte findDialog(byte id) {
        for (byte i = 0; i < dialogStages[id - 29].length; i++) {
            if (dialogStages[id - 29][i] == Game.stage) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows text until a key closes it; placeCamera puts the camera at scrollX first.
     */
    public static void showDialog(String text, boolean placeCamera) {
        dialog = text;
        if (placeCamera) {
            camera.setPosition(scrollX, camera.originY);
        }
    }

    /**
     * Plays effect type (a row of Roster.trailFrames) plays times at x, y, drawn in the layer of
     * floorY.
     */
    public static void addEffect(int type, int plays, int x, int y, int floorY) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] == null) {
                effects[i] = new int[] { type, plays, 0, x, y, floorY };
                return;
            }
        }
    }

    public static void updateEffects() {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] != null && ++effects[i][2] >= Roster.trailFrames[effects[i][0]].length) {
                effects[i][2] = 0;
                if (--effects[i][1] <= 0) {
                    effects[i] = null;
                }
            }
        }
    }

    public static void drawEffects(int layer) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] != null && Animations.inLayer(effects[i][5], layer)) {
                drawSprite(Roster.trailImages, Roster.trailRects, Roster.trailOffsets, effects[i][3], effects[i][4], Roster.trailFrames[effects[i][0]][effects[i][2]], true, true, false);
            }
        }
    }

    /**
     * Draws frame of a frame table: rows 0 and 1 are boxes, the others parts of rectangle index,
     * transform, x and y offset. A rectangle is image index, x, y, width, height. Facing left
     * mirrors the x offsets and the transform (transforms 0 to 3); cull skips parts off camera;
     * onScreen takes x and y as screen coordinates instead of field ones.
     */
    public static void drawSprite(Image[] images, short[][] rects, short[][][] frames, int x, int y, int frame, boolean facingRight, boolean cull, boolean onScreen) {
        for (int i = 2; i < frames[frame].length; i++) {
            short[] part = frames[frame][i];
            short[] rect = rects[part[0]];
            int partX = facingRight ? x + part[2] : x - part[2] - rect[3];
            int partY = y + part[3];
            if (cull && !camera.setShapeAndCheck(partX, partY, rect[3], rect[4], 0)) {
                continue;
            }
            if (!onScreen) {
                partX = camera.toScreenX(partX);
                partY = camera.toScreenY(partY);
            }
            MainCanvas.graphics.drawRegion(images[rect[0]], rect[1], rect[2], rect[3], rect[4], facingRight ? part[1] : part[1] ^ 2, partX, partY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The reward a kind 17 shot brings: the drop of drop type id, at the grid cursor.
     */
    public static void spawnReward(int id) {
        MoneyDrops.spawn((byte) id, 352 + 32 * Game.roomCell[0] + 16, 98 + 32 * (Game.roomCell[1] + 1));
    }

    /**
     * Draws the icon of a money (0), coin (1) or item (2) with its number, top left at x, y.
     */
    public final void drawItem(byte type, byte index, int x, int y) {
        MainCanvas.graphics.drawImage(itemImages[type], x, y, Graphics.TOP | Graphics.LEFT);
        MainCanvas.graphics.setColor(0);
        MainCanvas.graphics.drawString(String.valueOf(index + 1), x + 16, y + 12, Graphics.TOP | Graphics.HCENTER);
    }

    public final void drawReward() {
        drawBox(220, 110, 200, 120);
        drawItem(rewardType, rewardIndex, 304, 150);
    }

    public static void drawDialog() {
        drawBox(20, 270, 600, 80);
        MainCanvas.graphics.drawString(dialog, 36, 286, Graphics.TOP | Graphics.LEFT);
    }

    private static void drawBox(int x, int y, int width, int height) {
        MainCanvas.graphics.setColor(0x202040);
        MainCanvas.graphics.fillRect(x, y, width, height);
        MainCanvas.graphics.setColor(0xFFFFFF);
        MainCanvas.graphics.drawRect(x, y, width - 1, height - 1);
    }
}
