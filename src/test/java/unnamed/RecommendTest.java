/*
 * Checks the recommend screen on the running MIDlet's canvas. A press of 131072 opens it, 65536
 * then asks the host to open the JAD's Tj0Url, and 131072 again ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RecommendTest {

    @Test
    public void theRightSoftKeyLeavesForTheRecommendScreenWhichOpensTheUrlAndExits() throws Exception {
        MainCanvas canvas = Emulator.canvas();
        // A tick with no key shows the recommend screen is not open at the start.
        Emulator.press(canvas, 0);
        assertNull(canvas.recommend);
        Emulator.press(canvas, 131072);
        assertNotNull(canvas.recommend);
        Image frame = Image.createImage(640, 360);
        // MainCanvas.graphics is pointed at the frame before render is called, as Emulator.paint
        // does.
        MainCanvas.graphics = frame.getGraphics();
        canvas.recommend.render(frame.getGraphics());
        // The emulator's platformRequest only records the URL in Emulator.requestedUrl and returns
        // false.
        Emulator.press(canvas, 65536);
        assertEquals(canvas.midlet.getAppProperty("Tj0Url"), Emulator.requestedUrl);
        assertEquals("http://127.0.0.1/download", Emulator.requestedUrl);
        Emulator.press(canvas, 131072);
        // After the second 131072 press, the current MIDlet is no longer a MainMidlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
    }
}
