/*
 * Checks how shots from side 0 units hit side 1 units: the damage per hit, defeat as state 9 with
 * its drop, shots passing units of other rows or the same side, and arc shots. Each test places
 * units on an empty roster and ticks the game until a change happens or a cap is reached.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShotsTest {

    /**
     * Adds items[i][0] over all drop slots, so the sum equals the number of active drops only
     * while that field is 0 or 1.
     */
    private static int activeDrops() {
        int count = 0;
        for (int i = 0; i < MoneyDrops.items.length; i++) {
            count += MoneyDrops.items[i][0];
        }
        return count;
    }

    @Test
    public void shotsStrikeUntilTheUnitIsDefeatedAndSlidesOffWithItsDrop() throws Exception {
        Game game = Emulator.emptyGame();
        Enemy shooter = Roster.players[Roster.spawnEnemy((byte) 0, 368, 130, false)];
        Enemy target = Roster.enemies[Roster.spawnEnemy((byte) 34, 620, 130, false)];
        // Target strength is set to three of the shooter's hits, so the first hit leaves two hits'
        // worth and the third defeats it.
        int strength = target.strength = 3 * shooter.damage;
        for (int i = 0; i < 100 && target.strength == strength; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(strength - shooter.damage, target.strength);
        // Up to 400 ticks are allowed for the last two hits. The defeat must leave state 9 and
        // exactly one active money drop.
        for (int i = 0; i < 400 && target.state != 9; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(9, target.state);
        assertEquals(1, activeDrops());
        int defeatedX = target.posX;
        Emulator.run(game, 3);
        // A defeated unit stays alive and slides right, and after 30 more ticks it is gone.
        assertTrue(target.alive && target.posX > defeatedX);
        Emulator.run(game, 30);
        assertFalse(target.alive);
    }

    @Test
    public void shotsPassUnitsOfOtherRowsAndTheirOwnSide() throws Exception {
        Game game = Emulator.emptyGame();
        Roster.spawnEnemy((byte) 0, 368, 130, false);
        // The friend stands between the shooter and the target in row 130, and the other unit is
        // in row 162. Only the target may lose strength, while 200 and 400 are the untouched
        // strengths of ids 0 and 34.
        Enemy friend = Roster.players[Roster.spawnEnemy((byte) 0, 432, 130, false)];
        Enemy other = Roster.enemies[Roster.spawnEnemy((byte) 34, 560, 162, false)];
        Enemy target = Roster.enemies[Roster.spawnEnemy((byte) 34, 500, 130, false)];
        other.frozen = true;
        target.frozen = true;
        Emulator.run(game, 30);
        assertEquals(200, friend.strength);
        assertEquals(400, other.strength);
        assertTrue(target.strength < 400);
    }

    @Test
    public void anArmedUnitBlastsAtOnce() throws Exception {
        Game game = Emulator.emptyGame();
        Roster.spawnEnemy((byte) 0, 368, 130, false);
        Enemy armed = Roster.enemies[Roster.spawnEnemy((byte) 22, 600, 130, false)];
        // With strength 1 the first hit ends the armed unit, which must be both not alive and in
        // state 9.
        armed.strength = 1;
        for (int i = 0; i < 100 && armed.alive; i++) {
            Emulator.run(game, 1);
        }
        assertFalse(armed.alive);
        assertEquals(9, armed.state);
    }

    @Test
    public void aDefeatedSide0UnitFreesItsGridCell() throws Exception {
        Emulator.canvas();
        new Game();
        // new Game() fills the grid from the stage. State 9 on the first player frees its cell
        // [0][0] to -1, while the second player's cell keeps its trapId.
        Roster.players[0].setState((byte) 9);
        assertEquals(-1, Game.grid[0][0]);
        assertEquals(Roster.players[1].trapId, Game.grid[2][1]);
    }

    @Test
    public void anArcShotLandsOnItsTarget() throws Exception {
        Game game = Emulator.emptyGame();
        // Unit id 1 lobs arc shots. The target is 172 to the right in the same row, and within 20
        // ticks it must lose exactly one hit of damage.
        Enemy lobber = Roster.players[Roster.spawnEnemy((byte) 1, 368, 194, false)];
        Enemy target = Roster.enemies[Roster.spawnEnemy((byte) 34, 540, 194, false)];
        target.frozen = true;
        Emulator.run(game, 20);
        assertEquals(400 - lobber.damage, target.strength);
    }
}
