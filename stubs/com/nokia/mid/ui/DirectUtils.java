/*
 * Stand-in for the phone's com.nokia.mid.ui.DirectUtils: only the call SpriteRenderer makes. The
 * DirectGraphics it hands back draws through the MIDP 2.0 Graphics it wraps.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics graphics) {
        return new DirectGraphics(graphics);
    }
}
