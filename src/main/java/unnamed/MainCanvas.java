/*
 * Runs the game loop on its own thread: each pass ticks the recommend screen or the battle, then
 * paints and sleeps out the rest of an 80 ms frame. Key events only OR bits into KeyState.pressed,
 * which tick clears, so each press is seen by exactly one tick. Pressing the right soft key during
 * battle builds the recommend screen, releases the battle's resources, and from then on routes
 * ticks and paints to that screen. paint stores its Graphics in the static field that drawText and
 * drawButton draw with.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen 640 x 360 canvas. Its loop ticks and repaints about twelve times a second; key
 * events become KeyState bits. It shows the battle until the right soft key leaves it for the
 * recommend screen.
 */
public final class MainCanvas extends Canvas implements Runnable {
    /** The graphics of the paint under way. */
    public static Graphics graphics;
    public MIDlet midlet;
    public boolean running = true;
    public Game game;
    public RecommendScreen recommend;

    public MainCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        game = new Game();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            repaint();
            // serviceRepaints returns only after the pending paint has run, so the next tick never
            // changes state while a frame is still being drawn.
            serviceRepaints();
            // A 30 ms tick and paint sleeps 50 ms; a 75 ms one still sleeps the 10 ms minimum, so
            // the loop always yields.
            long wait = 80 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 10 ? wait : 10);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void tick() {
        if (recommend != null) {
            recommend.handleKeys();
            recommend.advanceAnimation();
        } else if (KeyState.isPressed(131072)) {
            // The screen's images and selection are set up before it becomes recommend, and the
            // battle is released only after that. From here on, tick takes the first branch and no
            // longer calls game.update.
            RecommendScreen screen = new RecommendScreen(this);
            screen.loadImages();
            screen.resetSelection();
            recommend = screen;
            game.release();
        } else {
            game.update();
        }
        // Presses arriving between ticks accumulate by OR in keyPressed; clearing them here keeps
        // a press from repeating on later ticks.
        KeyState.pressed = 0;
    }

    protected void paint(Graphics g) {
        // drawText and drawButton read this field, so they must only be called during a paint.
        graphics = g;
        if (recommend != null) {
            recommend.render(g);
        } else {
            game.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        int keys = 0;
        if (keyCode == -6) {
            keys = 65536;
        } else if (keyCode == -7) {
            keys = 131072;
        } else {
            // A key with no game action leaves keys at 0, so the OR below changes nothing.
            switch (getGameAction(keyCode)) {
                case UP:
                    keys = 16400;
                    break;
                case DOWN:
                    keys = 32832;
                    break;
                case LEFT:
                    keys = 4100;
                    break;
                case RIGHT:
                    keys = 8200;
                    break;
                case FIRE:
                    keys = 1056;
                    break;
            }
        }
        KeyState.pressed |= keys;
    }

    public final void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void exitGame() {
        running = false;
        if (recommend != null) {
            recommend.releaseImages();
        }
        midlet.notifyDestroyed();
    }

    /**
     * Draws text from x, y, wrapped to lines no wider than width, lineGap pixels between lines.
     */
    public final void drawText(String text, int x, int y, int width, int lineGap, int color) {
        Font font = graphics.getFont();
        graphics.setColor(color);
        int lineStart = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            int charWidth = font.charWidth(text.charAt(i));
            // Lines break before the character that would overflow. With width 100 and 10-pixel
            // characters, character 10 gives 110, so characters 0 to 9 are drawn and the next line
            // starts at character 10. A character wider than width first draws an empty line.
            if (lineWidth + charWidth > width) {
                graphics.drawString(text.substring(lineStart, i), x, y, Graphics.TOP | Graphics.LEFT);
                y += font.getHeight() + lineGap;
                lineStart = i;
                lineWidth = 0;
            }
            lineWidth += charWidth;
        }
        graphics.drawString(text.substring(lineStart), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a label on a filled, bordered box placed at x, y by the anchor.
     */
    public static void drawButton(String label, int x, int y, int anchor, int fillColor, int textColor) {
        Font font = graphics.getFont();
        // The box is the text plus 4 pixels on each side and 2 above and below. A 40-wide label in
        // a 16-high font gives 48 by 20, and with HCENTER at x 320 its left edge is 296.
        int width = font.stringWidth(label) + 8;
        int height = font.getHeight() + 4;
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        }
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(textColor);
        // width - 1 and height - 1 keep the border on the filled area's edge pixels.
        graphics.drawRect(x, y, width - 1, height - 1);
        graphics.drawString(label, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
