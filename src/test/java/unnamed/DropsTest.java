package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DropsTest {

    @Test
    public void aDropBouncesGathersAtTheCursorAndPaysOutUnlockThenAmount() throws Exception {
        Game game = Emulator.emptyGame();
        Game.moneyFlags[0] = 0;
        Game.roomCell[0] = 2;
        Game.roomCell[1] = 1;
        // chapter 0 stage 4 names type 34: first the money unlock
        MoneyDrops.spawn((byte) 34, 600, 226);
        assertEquals(0, MoneyDrops.items[0][1]);
        Emulator.run(game, 3);
        assertEquals(45, MoneyDrops.items[0][8]);
        for (int i = 0; i < 60 && Game.mode == 1; i++) {
            Emulator.run(game, 1);
            if (MoneyDrops.items[0][4] == 2 && MoneyDrops.items[0][0] != 0) {
                assertTrue(MoneyDrops.items[0][6] >= 432 && MoneyDrops.items[0][7] >= 162);
            }
        }
        assertEquals(7, Game.mode);
        assertEquals(1, Game.moneyFlags[0]);
        assertEquals(1, game.moneyCollected[0]);
        assertEquals(0, game.scene.rewardType);
        Emulator.paint(game);
        Emulator.run(game, 3);
        assertEquals(7, Game.mode);
        KeyState.pressed = 1056;
        game.update();
        assertEquals(1, Game.mode);
        // once unlocked the same drop is an amount, which flies to the counter
        MoneyDrops.spawn((byte) 34, 600, 226);
        assertEquals(3, MoneyDrops.items[0][1]);
        boolean flew = false;
        for (int i = 0; i < 80 && game.score == 0; i++) {
            Emulator.run(game, 1);
            flew |= MoneyDrops.items[0][4] == 3;
        }
        assertTrue(flew);
        assertEquals(150, game.score);
    }

    @Test
    public void chanceDropsFollowTheirRow() throws Exception {
        Game game = Emulator.emptyGame();
        // type 30 is not in the stage table: its chance row always drops an amount of 100
        MoneyDrops.spawn((byte) 30, 500, 194);
        assertEquals(3, MoneyDrops.items[0][1]);
        assertEquals(100, MoneyDrops.items[0][3]);
        Emulator.run(game, 80);
        assertEquals(100, game.score);
        // stage 2 of chapter 0 gives no chance drops
        Game.stage = 2;
        MoneyDrops.spawn((byte) 30, 500, 194);
        assertTrue(MoneyDrops.isIdle());
    }
}
