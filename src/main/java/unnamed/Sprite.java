/*
 * Holds one animated sprite: its frame images, animation sequences, position, facing and two
 * collision boxes. In a sequence, rows 0 and 1 are rectangles for box 0 and box 1, and each later
 * row is a part made of an image index, transform, x offset and y offset. drawSequence walks the
 * current sequence's parts and hands each to drawFrame, which mirrors it for left-facing sprites
 * and skips hidden or blinking frames. updateBox0 and updateBox1 turn the rectangle rows into
 * world coordinates from posX, posY and facingRight.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Sprite {
    /**
     * Rows as read by SpriteRenderer: entry 0 is a source image index, and entries 1 to 4 are x,
     * y, width and height.
     */
    public short[][] frameTable;
    public short[][][] sequences;
    public Image[] images;
    public int posX;

    public int posY;
    public int offsetY;
    public byte mirrorMode;
    public int phase;
    public int width;
    public int height;
    public int hitBoxX;
    public int hitBoxY;
    public int clipX;
    public boolean visible;
    public int speed;
    public int maxFrame;
    public int frameIndex;
    public int sequenceIndex;
    public byte direction;
    public int spriteIndex;
    public boolean looping;
    public boolean facingRight;
    public byte keyFrame = -1;
    public boolean box0Active;
    public boolean box1Active;
    public boolean box1Visible;
    public int box0Left;
    public int box0Top;
    public int box0Right;
    public int box0Bottom;
    public int box1Left;
    public int box1Top;
    public int box1Right;
    public int box1Bottom;
    public int mode;
    public byte animType;
    public byte[] bytes;
    public int[] frameDurations;
    public byte lastDirection = -1;
    public byte[] hiddenFrames;
    public byte lastFrame = -1;
    public boolean hidden;
    public byte kind;
    public boolean alive;
    // attack distance and arc height
    public int span;
    public int arc;
    // floor row, or a shot's row direction
    public byte lane;
    public int stepX;
    public int stepY;
    public int startX;
    // draw layer of the floor row it stands on
    public int layer;
    // roster array (0 players, 1 enemies) and slot of the unit, copied to its shots
    public int spawnGroup;
    public int spawnIndex;

    public final void drawFrame(Hitbox hitbox, int imageIndex, int transform, int x, int dx, int y, boolean facingRight) {
        Image image = images[imageIndex];
        // In mode 2, any image index listed in hiddenFrames is skipped.
        if (mode == 2 && hiddenFrames != null) {
            for (byte frame = 0; frame < hiddenFrames.length; ++frame) {
                if (hiddenFrames[frame] == imageIndex) {
                    image = null;
                    break;
                }
            }
        }

        // blink while hidden: skip drawing on alternating pairs of ticks
        if (Game.mode == 5 && hidden && Game.tick / 2 % 2 == 0) {
            image = null;
        }

        if (image == null) {
            return;
        }

        // A part is drawn only when hitbox.setShapeAndCheck accepts its rectangle. Facing left
        // places it dx to the left and toggles the horizontal flip: XOR 2 swaps transforms 0↔2 and
        // 1↔3, and XOR 1 swaps 4↔5 and 6↔7, each pair differing only by FLIP_HORIZONTAL in
        // SpriteRenderer.drawTransformed.
        if (facingRight) {
            if (hitbox.setShapeAndCheck(x + dx, y, image.getWidth(), image.getHeight(), transform)) {
                hitbox.parent.drawTransformed(image, 0, 0, image.getWidth(), image.getHeight(), transform, hitbox.toScreenX(x + dx), hitbox.toScreenY(y));
            }
        } else if (transform < 4) {
            if (hitbox.setShapeAndCheck(x - dx, y, image.getWidth(), image.getHeight(), transform ^ 2)) {
                hitbox.parent.drawTransformed(image, 0, 0, image.getWidth(), image.getHeight(), transform ^ 2, hitbox.toScreenX(x - dx), hitbox.toScreenY(y));
            }
        } else {
            if (hitbox.setShapeAndCheck(x - dx, y, image.getWidth(), image.getHeight(), transform ^ 1)) {
                hitbox.parent.drawTransformed(image, 0, 0, image.getWidth(), image.getHeight(), transform ^ 1, hitbox.toScreenX(x - dx), hitbox.toScreenY(y));
            }
        }
    }

    public final void drawSequence(Hitbox hitbox) {
        // Parts start at row 2 because rows 0 and 1 hold the box rectangles; offsetY is
        // subtracted, which raises every part.
        for (int partIndex = 2; partIndex < sequences[sequenceIndex].length; ++partIndex) {
            drawFrame(hitbox, sequences[sequenceIndex][partIndex][0], sequences[sequenceIndex][partIndex][1], posX, sequences[sequenceIndex][partIndex][2], posY + sequences[sequenceIndex][partIndex][3] - offsetY, facingRight);
        }
    }

    public final void updateBox0() {
        // An index of -1 is treated as 1, while any lower index leaves the box inactive; the
        // stored index is overwritten with its absolute value.
        if (sequenceIndex >= -1) {
            sequenceIndex = Math.abs(sequenceIndex);
            // An all-zero rectangle means the sequence has no box 0.
            if (sequences[sequenceIndex][0][0] != 0 || sequences[sequenceIndex][0][1] != 0 || sequences[sequenceIndex][0][2] != 0 || sequences[sequenceIndex][0][3] != 0) {
                if (facingRight) {
                    box0Left = posX + sequences[sequenceIndex][0][0];
                    box0Right = posX + sequences[sequenceIndex][0][2];
                } else {
                    box0Left = posX - sequences[sequenceIndex][0][2];
                    box0Right = posX - sequences[sequenceIndex][0][0];
                }

                box0Top = sequences[sequenceIndex][0][1] + posY;
                box0Bottom = sequences[sequenceIndex][0][3] + posY;
                box0Active = true;
            } else box0Active = false;
        } else box0Active = false;

        // An inactive box is reset to all zeros instead of keeping its previous bounds.
        if (!box0Active) {
            box0Left = 0;
            box0Right = 0;
            box0Bottom = 0;
            box0Top = 0;
        }
    }

    /**
     * Does the same as updateBox0 for row 1, and also sets box1Visible to equal box1Active on
     * every path.
     */
    public final void updateBox1() {
        if (sequenceIndex >= -1) {
            sequenceIndex = Math.abs(sequenceIndex);
            if (sequences[sequenceIndex][1][0] != 0 || sequences[sequenceIndex][1][1] != 0 || sequences[sequenceIndex][1][2] != 0 || sequences[sequenceIndex][1][3] != 0) {
                if (facingRight) {
                    box1Left = posX + sequences[sequenceIndex][1][0];
                    box1Right = posX + sequences[sequenceIndex][1][2];
                } else {
                    box1Left = posX - sequences[sequenceIndex][1][2];
                    box1Right = posX - sequences[sequenceIndex][1][0];
                }

                box1Top = sequences[sequenceIndex][1][1] + posY;
                box1Bottom = sequences[sequenceIndex][1][3] + posY;
                box1Active = true;
                box1Visible = box1Active;
                return;
            }
        }

        box1Active = false;
        box1Left = 0;
        box1Right = 0;
        box1Bottom = 0;
        box1Top = 0;
        box1Visible = box1Active;
    }
}
