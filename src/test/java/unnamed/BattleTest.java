/*
 * Checks through the headless emulator that a new Game paints its battle field and that held
 * cursor keys pan the camera. Each test builds a Game, drives it with update ticks or KeyState
 * values and samples pixels of an off-screen 640 x 360 frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BattleTest {

    /**
     * Reads one pixel through getRGB with a scan length of 1 and drops the alpha byte, so expected
     * colours are written as 0xRRGGBB.
     */
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void theMidletShowsTheBattleDrawnFromTheMapThroughTheCamera() throws Exception {
        // The MIDlet's own canvas must already hold a game before this test builds a second one to
        // paint.
        assertTrue(Emulator.canvas().game != null);
        Game game = new Game();
        Image frame = Emulator.paint(game);
        // background colour, ground grid, grid cells, and a side 0 unit at (368, 130)
        assertEquals(0x6090D0, pixel(frame, 5, 5));
        assertEquals(0x468C3C, pixel(frame, 5, 300));
        assertEquals(0x966E46, pixel(frame, 600, 200));
        assertEquals(0x28A028, pixel(frame, 362, 110));
    }

    @Test
    public void aOneMapSceneLoadsAfterASceneLeftInItsSecondArea() throws Exception {
        Game game = Emulator.emptyGame();
        game.map.load((byte) 2, game);
        // Map 2 is left in area 1 before map 0 loads, and the one-area map 0 must still paint its
        // background.
        game.map.setArea((byte) 1);
        game.map.load((byte) 0, game);
        assertEquals(0x6090D0, pixel(Emulator.paint(game), 5, 5));
    }

    @Test
    public void theCursorMovesTheCameraOnlyWithinTheField() throws Exception {
        Game game = Emulator.emptyGame();
        // The keys 8200 are held for twelve ticks, and the cursor is expected to stop at column 10
        // with the camera origin at 64.
        for (int i = 0; i < 12; i++) {
            KeyState.pressed = 8200;
            game.update();
        }
        assertEquals(10, Game.roomCell[0]);
        assertEquals(64, Scene.camera.originX);
        Image frame = Emulator.paint(game);
        // the field's right edge, x 703, is the screen's last column
        assertEquals(0x966E46, pixel(frame, 639, 200));
        for (int i = 0; i < 12; i++) {
            KeyState.pressed = 4100;
            game.update();
        }
        // column 0 is centred: x 368 is the screen's middle
        assertEquals(0, Game.roomCell[0]);
        // Column 10 gave 64 and column 0 gives 48, so the camera origin only spans 48 to 64 across
        // the field.
        assertEquals(48, Scene.camera.originX);
        // KeyState.pressed is static, so clearing it keeps these keys from reaching later tests
        // that call update directly.
        KeyState.pressed = 0;
    }
}
