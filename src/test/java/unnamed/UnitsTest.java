/*
 * Checks how units move and choose targets. Side 1 units enter from the right and walk left, and
 * side 0 units hold grid cells. A side 1 unit stops to attack a side 0 unit in its row, and side 0
 * units target only units facing them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnitsTest {

    /**
     * Returns true while any of the unit's shots is alive, so the loop below can see the shooter
     * attacking during the walker's approach.
     */
    private static boolean anyShotAlive(Enemy unit) {
        for (int i = 0; i < unit.shots.length; i++) {
            if (unit.shots[i].alive) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStageSendsSide1UnitsInFromTheRightAndHoldsSide0OnTheGrid() throws Exception {
        Emulator.canvas();
        Game game = new Game();
        Enemy walker = Roster.enemies[0];
        int startX = walker.posX;
        Emulator.run(game, 10);
        // The stage's first enemy starts past x 704 and, after 10 ticks, has moved left and is in
        // state 1.
        assertTrue(startX > 704 && walker.posX < startX);
        assertEquals(1, walker.state);
        // side 0 units stand on their grid cells, which hold their trapId
        assertEquals(368, Roster.players[0].posX);
        assertEquals(Roster.players[0].trapId, Game.grid[0][0]);
        // Cell [1][0] holds no unit, which is marked -1.
        assertEquals(-1, Game.grid[1][0]);
    }

    @Test
    public void aSide1UnitStopsToAttackASide0UnitInItsWindowAndIsShotAt() throws Exception {
        Game game = Emulator.emptyGame();
        Enemy shooter = Roster.players[Roster.spawnEnemy((byte) 0, 368, 130, false)];
        Enemy walker = Roster.enemies[Roster.spawnEnemy((byte) 34, 560, 130, false)];
        boolean shooterAttacked = false;
        for (int i = 0; i < 80 && walker.state != 2; i++) {
            Emulator.run(game, 1);
            shooterAttacked |= shooter.state == 2 && anyShotAlive(shooter);
        }
        assertTrue(shooterAttacked);
        // it stops once the shooter's right edge, 392, is within its reach of 90 from its left edge
        assertEquals(2, walker.state);
        // The shooter's right edge is 392, so a reach of 90 puts the walker's left edge at 482.
        // Its posX of 506 is therefore 24 to the right of that edge.
        assertEquals(506, walker.posX);
        for (int i = 0; i < 40 && shooter.strength == 200; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(200 - walker.damage, shooter.strength);
        // The walker stays at 506 while it attacks, even after its hit lands.
        assertEquals(506, walker.posX);
    }

    @Test
    public void aSide1UnitWalksByItsStepPastSide0UnitsOfOtherRows() throws Exception {
        Game game = Emulator.emptyGame();
        Roster.spawnEnemy((byte) 0, 368, 130, false);
        // The walker is in row 162 and the shooter in row 130, so the walker never stops and 60
        // ticks take it from 420 to 360.
        Enemy walker = Roster.enemies[Roster.spawnEnemy((byte) 34, 420, 162, false)];
        // a walk of two steps moves it 3 on its second step, and the AI walks it again a tick later
        Emulator.run(game, 60);
        assertEquals(360, walker.posX);
    }

    @Test
    public void side0UnitsTargetOnlyUnitsFacingThem() throws Exception {
        Game game = Emulator.emptyGame();
        Enemy shooter = Roster.players[Roster.spawnEnemy((byte) 0, 368, 130, false)];
        Enemy walker = Roster.enemies[Roster.spawnEnemy((byte) 34, 460, 130, false)];
        walker.frozen = true;
        // While the walker faces right, the shooter stays in state 0. Once the walker faces left,
        // the shooter attacks on the next tick.
        walker.facingRight = true;
        Emulator.run(game, 5);
        assertEquals(0, shooter.state);
        walker.facingRight = false;
        Emulator.run(game, 1);
        assertEquals(2, shooter.state);
    }
}
