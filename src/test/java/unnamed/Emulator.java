package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts MainMidlet once in a headless MicroEmulator with the JAD's properties, the
 * way the host does, and hands out its canvas with the loop stopped so tests tick it themselves.
 */
final class Emulator {
    /** The URL the game last asked the host to open. */
    static String requestedUrl;
    private static MainCanvas canvas;

    static MainCanvas canvas() throws InterruptedException {
        if (canvas == null) {
            EmulatorContext context = new EmulatorContext() {
                private DisplayComponent displayComponent = new NoUiDisplayComponent();
                private InputMethod inputMethod = new J2SEInputMethod();
                private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                public InputStream getResourceAsStream(String name) {
                    return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    requestedUrl = url;
                    return false;
                }
            };
            List params = new ArrayList();
            params.add("--rms");
            params.add("memory");
            params.add("--appclassloader");
            params.add("system");
            params.add("--propertiesjad");
            params.add("game.jad");
            params.add("unnamed.MainMidlet");
            Common common = new Common(context);
            common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            common.initMIDlet(true);
            for (int i = 0; i < 100 && !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MainCanvas); i++) {
                Thread.sleep(50);
            }
            canvas = (MainCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            canvas.running = false;
            Thread.sleep(300);
        }
        return canvas;
    }

    /** A new game whose rosters are empty, for tests that place their own units. */
    static Game emptyGame() throws InterruptedException {
        canvas();
        Game game = new Game();
        Roster.load(game);
        return game;
    }

    /** Runs game ticks with no key pressed. */
    static void run(Game game, int ticks) {
        KeyState.pressed = 0;
        for (int i = 0; i < ticks; i++) {
            game.update();
        }
    }

    /** Paints the game into an off-screen 640 x 360 image, as the canvas does. */
    static Image paint(Game game) {
        Image image = Image.createImage(640, 360);
        Graphics g = image.getGraphics();
        MainCanvas.graphics = g;
        game.paint(g);
        return image;
    }

    /** Presses keys (KeyState bits) for one tick of the canvas. */
    static void press(MainCanvas canvas, int keys) {
        KeyState.pressed = keys;
        canvas.tick();
    }
}
