/*
 * Stand-in for the phone's com.nokia.mid.ui.DirectGraphics: only drawImage with a flip or rotation,
 * handed on to MIDP 2.0 Graphics.drawRegion with the matching Sprite transform.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
    private Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        int transform;
        switch (manipulation) {
            case 16384: // flip vertical
                transform = Sprite.TRANS_MIRROR_ROT180;
                break;
            case 8192: // flip horizontal
                transform = Sprite.TRANS_MIRROR;
                break;
            case 180:
                transform = Sprite.TRANS_ROT180;
                break;
            case 8462:
                transform = Sprite.TRANS_MIRROR_ROT270;
                break;
            case 270:
                transform = Sprite.TRANS_ROT90;
                break;
            case 90:
                transform = Sprite.TRANS_ROT270;
                break;
            case 8282:
                transform = Sprite.TRANS_MIRROR_ROT90;
                break;
            // Any other manipulation, such as both flips at once, draws the image unchanged here,
            // while Nokia's DirectGraphics applies the combined flips.
            default:
                transform = Sprite.TRANS_NONE;
        }
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }
}
