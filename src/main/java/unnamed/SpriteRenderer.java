/*
 * Draws images through a MIDP Graphics and the Nokia DirectGraphics built from it, and cuts frame
 * images out of larger images. setGraphics must run before any drawing so that both contexts
 * exist. Transform codes 0-7 mean no change, vertical flip, horizontal flip, 180°, horizontal flip
 * with 270°, 270°, 90°, and horizontal flip with 90°. drawIfVisible culls against the camera
 * before calling drawWithTransform, while loadFrames and sliceFrames build frame arrays through
 * cropImage.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteRenderer {
    public Graphics graphics;
    public Hitbox camera;
    private DirectGraphics directGraphics;

    public final void setGraphics(Graphics graphics) {
        this.graphics = graphics;
        this.directGraphics = DirectUtils.getDirectGraphics(this.graphics);
    }

    /**
     * Always uses the top-left anchor (20), shifting x and y by the source width or height in a
     * different way for each flip or rotation. Codes outside 0-7 draw nothing. Mode 0 offsets by
     * srcX and srcY, which Sprite.drawFrame always passes as 0.
     */
    public final void drawTransformed(Image image, int srcX, int srcY, int srcW, int srcH, int mode, int x, int y) {
        switch (mode) {
            default:
                return;
            case 0:
                this.graphics.drawImage(image, x - srcX, y - srcY, 20);
                return;
            case 1:
                this.directGraphics.drawImage(image, x, y - srcH, 20, 16384);
                return;
            case 2:
                this.directGraphics.drawImage(image, x - srcW, y, 20, 8192);
                return;
            case 3:
                this.directGraphics.drawImage(image, x - srcW, y - srcH, 20, 180);
                return;
            case 4:
                this.directGraphics.drawImage(image, x, y, 20, 8462);
                return;
            case 5:
                this.directGraphics.drawImage(image, x - srcH, y, 20, 270);
                return;
            case 6:
                this.directGraphics.drawImage(image, x, y - srcW, 20, 90);
                return;
            case 7:
                this.directGraphics.drawImage(image, x - srcH, y - srcW, 20, 8282);
        }
    }

    /**
     * Unlike drawTransformed, the caller's anchor is passed through and the position is not
     * shifted.
     */
    public final void drawWithTransform(Image image, int x, int y, int mode, int anchor) {
        switch (mode) {
            default:
                return;
            case 0:
                this.graphics.drawImage(image, x, y, anchor);
                return;
            case 1:
                this.directGraphics.drawImage(image, x, y, anchor, 16384);
                return;
            case 2:
                this.directGraphics.drawImage(image, x, y, anchor, 8192);
                return;
            case 3:
                this.directGraphics.drawImage(image, x, y, anchor, 180);
                return;
            case 4:
                this.directGraphics.drawImage(image, x, y, anchor, 8462);
                return;
            case 5:
                this.directGraphics.drawImage(image, x, y, anchor, 270);
                return;
            case 6:
                this.directGraphics.drawImage(image, x, y, anchor, 90);
                return;
            case 7:
                this.directGraphics.drawImage(image, x, y, anchor, 8282);
        }
    }

    public final void drawIfVisible(Image image, int x, int y, int mode, int anchor) {
        boolean visible;
        // Modes below 4 keep the image's width and height, and the rotated modes swap them. Mode 5
        // with anchor 10 (RIGHT | VCENTER) spans leftward from x and is centred on y; the other
        // cases treat x, y as the top-left corner.
        if (mode < 4) {
            visible = Utils.overlaps(x, y, x + image.getWidth(), y + image.getHeight(), this.camera.originX, this.camera.originY, this.camera.originX + this.camera.width, this.camera.originY + this.camera.height);
        } else if (mode == 5 && anchor == 10) {
            visible = Utils.overlaps(x - image.getWidth(), y - (image.getHeight() >> 1), x, y + (image.getHeight() >> 1), this.camera.originX, this.camera.originY, this.camera.originX + this.camera.width, this.camera.originY + this.camera.height);
        } else {
            visible = Utils.overlaps(x, y, x + image.getHeight(), y + image.getWidth(), this.camera.originX, this.camera.originY, this.camera.originX + this.camera.width, this.camera.originY + this.camera.height);
        }

        // Visibility is tested in world coordinates, and the image is drawn at the camera's screen
        // coordinates.
        if (visible) {
            this.drawWithTransform(image, this.camera.toScreenX(x), this.camera.toScreenY(y), mode, anchor);
        }
    }

    private static Image cropImage(Image image, int x, int y, int width, int height) {
        if (image == null) {
            return null;
        } else {
            // Width and height are clamped to the image's right and bottom edges: x 60 with width
            // 10 on a 64-pixel-wide image becomes width 4. A null image or an empty result gives
            // null.
            if (x + width > image.getWidth()) {
                width = image.getWidth() - x;
            }

            if (y + height > image.getHeight()) {
                height = image.getHeight() - y;
            }

            if (width > 0 && height > 0) {
                return Image.createImage(image, x, y, width, height, 0);
            } else {
                return null;
            }
        }
    }

    /**
     * Every frame is cut from the single image at path using entries 1-4, and entry 0 is not read.
     * If the loaded image is null, every frame is null.
     */
    public final Image[] loadFrames(short[][] frameTable, String path) {
        Image atlas = ImageLoader.loadImage(path);
        Image[] out = new Image[frameTable.length];

        for (int i = 0; i < frameTable.length; i++) {
            out[i] = cropImage(atlas, frameTable[i][1], frameTable[i][2], frameTable[i][3], frameTable[i][4]);
        }

        ImageLoader.release();
        return out;
    }

    public final Image[] sliceFrames(short[][] frameTable, Image[] images) {
        if (images == null) {
            return null;
        } else {
            Image[] out = new Image[frameTable.length];

            for (int i = 0; i < frameTable.length; i++) {
                out[i] = cropImage(images[frameTable[i][0]], frameTable[i][1], frameTable[i][2], frameTable[i][3], frameTable[i][4]);
            }

            // The caller's images array is cleared after slicing, so only the returned crops keep
            // references.
            for (int i = 0; i < images.length; i++) {
                images[i] = null;
            }

            ImageLoader.release();
            return out;
        }
    }
}
