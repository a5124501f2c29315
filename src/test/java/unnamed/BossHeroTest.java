/*
 * Drives a boss, a hero and a path-following unit through emulator ticks, then checks the game
 * mode, positions, shots and cooldowns they leave in static state. Roster.spawnEnemy returns an
 * index into Roster.players or Roster.enemies depending on the unit's side. Emulator.emptyGame
 * runs first so both rosters start empty. The loops tick one step at a time up to a cap, so a
 * wrong result fails an assertion instead of hanging.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossHeroTest {

    /**
     * Counts living enemies of one id. Slots may be null or hold defeated units, and both kinds
     * are skipped.
     */
    private static int count(byte id) {
        int count = 0;
        for (int i = 0; i < Roster.enemies.length; i++) {
            if (Roster.enemies[i] != null && Roster.enemies[i].alive && Roster.enemies[i].id == id) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theBossOpensItsDialogOnTheFieldAndAKeyClosesIt() throws Exception {
        Game game = Emulator.emptyGame();
        // The boss starts off the field at x 1000, and the unit at 368 is what it heads for.
        Roster.spawnEnemy((byte) 0, 368, 194, false);
        Enemy boss = Roster.enemies[Roster.spawnEnemy((byte) 30, 1000, 194, false)];
        assertTrue(Roster.boss == boss);
        // The loop ticks until the game leaves mode 1, at most 30 times. Then mode 10 must hold
        // the boss's first dialog line, with mode 1 saved to return to.
        for (int i = 0; i < 30 && Game.mode == 1; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(10, Game.mode);
        assertEquals(1, Scene.previousMode);
        assertEquals(Scene.enemyDialogs[1][0], Scene.dialog);
        assertTrue(boss.posX <= 704);
        Emulator.paint(game);
        // While the dialog is open the boss stands still, so five ticks leave posX unchanged.
        int x = boss.posX;
        Emulator.run(game, 5);
        assertEquals(x, boss.posX);
        // The key value 1056 closes the dialog, which restores mode 1 and clears Scene.dialog.
        KeyState.pressed = 1056;
        game.update();
        assertEquals(1, Game.mode);
        assertNull(Scene.dialog);
    }

    @Test
    public void theBossSummonsARowOfUnits() throws Exception {
        Game game = Emulator.emptyGame();
        Enemy boss = Roster.enemies[Roster.spawnEnemy((byte) 30, 376, 194, false)];
        // Marking the approach dialog as shown keeps the boss from opening mode 10, so the summon
        // runs without a pause.
        boss.approachDialogShown = true;
        // startHit(0) begins skill 0. After 16 ticks, five units of id 19 are alive and skill 0's
        // cooldown is back at its base value.
        boss.startHit((byte) 0);
        Emulator.run(game, 16);
        assertEquals(5, count((byte) 19));
        assertEquals(boss.baseCooldowns[0], boss.cooldowns[0]);
    }

    @Test
    public void theHeroAimsAtTheRowOfAUnitPastColumn0AndFiresItsRowSkill() throws Exception {
        Game game = Emulator.emptyGame();
        Enemy hero = Roster.players[Roster.spawnEnemy((byte) 18, 112, 194, false)];
        Enemy walker = Roster.enemies[Roster.spawnEnemy((byte) 34, 200, 194, false)];
        walker.frozen = true;
        Emulator.run(game, 2);
        // the walker's row is the lane; lane 2 of level 0 is attack 2: shots along rows 2 and 4
        assertEquals(6, Game.mode);
        assertEquals(2, hero.lane);
        assertEquals(1, Game.phase);
        assertEquals(5, hero.state);
        // Painting once mid-skill draws phase 1 before the shots go out.
        Emulator.paint(game);
        for (int i = 0; i < 30 && Game.phase != 3; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(3, Game.phase);
        int rows = 0;
        for (int i = 0; i < hero.shots.length; i++) {
            if (hero.shots[i].posY > 0) {
                // A shot's row is (posY - 130) / 32, so y 194 is row 2 and y 258 is row 4. Setting
                // bit 1 << row then gives 4 | 16. The posY > 0 check skips unused shots.
                rows |= 1 << (hero.shots[i].posY - 130) / 32;
            }
        }
        assertEquals(4 | 16, rows);
        // The loop waits for the first change to the walker's strength, which must equal exactly
        // one hero.damage.
        for (int i = 0; i < 40 && walker.strength == 400; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(400 - hero.damage, walker.strength);
        // After 30 more ticks the skill has ended, the mode is back at 1 and action lock 0 is
        // above zero.
        Emulator.run(game, 30);
        assertEquals(1, Game.mode);
        assertTrue(Game.actionLocks[0] > 0);
    }

    @Test
    public void theBossWalksToItsGoalAcrossRowsAttacksAndWalksBackHome() throws Exception {
        Game game = Emulator.emptyGame();
        Roster.players[Roster.spawnEnemy((byte) 0, 368, 130, false)].frozen = true;
        // its first walk takes it to 672, where it chooses to approach
        Enemy boss = Roster.enemies[Roster.spawnEnemy((byte) 30, 676, 194, false)];
        boss.approachDialogShown = true;
        // The boss's AI sits at its spawn index, and replacing its weights fixes the action it
        // picks.
        EnemyAi ai = Roster.enemyAis[boss.spawnIndex];
        // its action is always the search and attack
        ai.weights = new byte[][][] { { { 0, 100 }, { 100, 0 }, { 100, 0 } } };
        // The loop runs until ai.phase reaches 2, when the boss must be in state 2 in the
        // shooter's row.
        for (int i = 0; i < 300 && ai.phase != 2; i++) {
            Emulator.run(game, 1);
        }
        // up to the shooter's row first, then along it until the shooter is within its reach
        assertEquals(2, boss.state);
        assertEquals(130, boss.posY);
        assertEquals(456, boss.posX);
        for (int i = 0; i < 300 && ai.phase != 0; i++) {
            Emulator.run(game, 1);
        }
        // The boss's home is 672, where its first walk ended, in its starting row of y 194, not
        // its spawn x of 676.
        assertEquals(672, boss.posX);
        assertEquals(194, boss.posY);
    }

    @Test
    public void aUnitOnAPathRunsToItsStopPointWaitsAndLeavesByItsExit() throws Exception {
        Game game = Emulator.emptyGame();
        Enemy runner = Roster.enemies[Roster.spawnEnemy((byte) 22, 720, 226, false)];
        runner.pathFollower = new PathFollower(runner, 656, 226, 560, 226, 2);
        // The path follower stays in mode 1 until the runner reaches 656, mode 2 takes it to 650,
        // and mode 3 ends at 560 with mode 0.
        for (int i = 0; i < 30 && runner.pathFollower.mode == 1; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(656, runner.posX);
        // two walks at its own pace, then a run to the exit point
        for (int i = 0; i < 30 && runner.pathFollower.mode == 2; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(650, runner.posX);
        for (int i = 0; i < 30 && runner.pathFollower.mode == 3; i++) {
            Emulator.run(game, 1);
        }
        assertEquals(0, runner.pathFollower.mode);
        assertEquals(560, runner.posX);
    }
}
