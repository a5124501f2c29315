package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The running battle of one stage, and the game state its parts share. Mode 1 is play, 6 the
 * hero's turn (phase 1 preview, 2 attack, 3 after the strike), 7 the reward display and 10 a boss
 * dialog; modes 7 and 10 hold the battle until the fire key.
 */
public final class Game {
    public static int mode;
    public static int tick;
    public static int chapter;
    public static int stage;
    /** Grid cells by column and row: the trapId of the side 0 unit standing there, or -1. */
    public static byte[][] grid;
    public static int[] rowRange = { 0, 4 };
    /** The grid cursor: column and row. */
    public static int[] roomCell = new int[2];
    public static int[] laneOffsets = new int[2];
    /** The hero's attack and its row count, by level and lane. */
    public static byte[][][] levelData = { { { 2, 3 }, { 3, 1 }, { 2, 2 }, { 3, 1 }, { 3, 1 } } };
    public static int level;
    public static int phase;
    public static int phaseTimer;
    public static int previewFrame;
    public static boolean eventFlag;
    /** Unlocks collected: money, coin and item flags. */
    public static byte[] moneyFlags = new byte[4];
    public static byte[] coinFlags = new byte[4];
    public static byte[] itemFlags = new byte[4];
    /** Ticks before the hero may aim again. */
    public static int[] actionLocks = new int[1];
    public static int selectedIndex;
    public static int pauseState;
    public static int roundState;
    public static int exitState;

    public SpriteRenderer renderer = new SpriteRenderer();
    public Scene scene = new Scene();
    public TileMap map = new TileMap();
    public MoneyDrops drops;
    public byte[] moneyCollected = new byte[4];
    public byte[] coinsCollected = new byte[4];
    public byte[] itemsCollected = new byte[4];
    public int score;
    /** Set when the hero's turn has started: its next aim commits. */
    public int[] turnFlags = new int[1];
    /** The last SMS result: -1 none yet, 1 sent, 0 refused. */
    public int smsResult = -1;
    private int claimFlash;

    /** The stage's side 0 units: id, grid column and row; the hero stands left of the grid. */
    private static short[][] stagePlayers = { { 0, 0, 0 }, { 0, 2, 1 }, { 1, 1, 3 }, { 0, 3, 4 }, { 18, -4, 2 } };
    /**
     * The stage's side 1 units: id, column past the grid's right end it enters from, row, then a
     * path's stop x and exit x, or 0.
     */
    private static short[][] stageEnemies = {
        { 20, 13, 0, 0, 0 }, { 34, 12, 2, 0, 0 }, { 34, 15, 1, 0, 0 }, { 22, 14, 3, 656, 560 }, { 34, 17, 4, 0, 0 },
        { 29, 18, 1, 0, 0 }, { 30, 22, 2, 0, 0 }
    };

    public Game() {
        mode = 1;
        tick = 0;
        chapter = 0;
        stage = 4;
        level = 0;
        phase = 0;
        actionLocks[0] = 0;
        roomCell[0] = 0;
        roomCell[1] = 0;
        Hitbox camera = new Hitbox();
        camera.setSize(640, 360);
        camera.setBounds(0, 0, 704, 360);
        camera.parent = renderer;
        renderer.camera = camera;
        Scene.camera = camera;
        map.load((byte) 0, this);
        scene.load();
        grid = new byte[11][5];
        for (int column = 0; column < grid.length; column++) {
            for (int row = 0; row < grid[column].length; row++) {
                grid[column][row] = -1;
            }
        }
        Roster.load(this);
        for (int i = 0; i < stagePlayers.length; i++) {
            Enemy unit = Roster.players[spawn(stagePlayers[i])];
            if (stagePlayers[i][1] >= 0) {
                grid[stagePlayers[i][1]][stagePlayers[i][2]] = unit.trapId;
            }
        }
        for (int i = 0; i < stageEnemies.length; i++) {
            Enemy unit = Roster.enemies[spawn(stageEnemies[i])];
            if (stageEnemies[i][3] != 0) {
                unit.pathFollower = new PathFollower(unit, stageEnemies[i][3], unit.posY, stageEnemies[i][4], unit.posY, 6);
            }
        }
        drops = new MoneyDrops(this);
        drops.init();
    }

    /**
     * Spawns the unit of a stage row at its column and row.
     */
    private static byte spawn(short[] place) {
        return Roster.spawnEnemy((byte) place[0], 352 + 32 * place[1] + 16, 98 + 32 * (place[2] + 1), false);
    }

    public final void update() {
        ++tick;
        if (mode == 7 || mode == 10) {
            if (KeyState.isPressed(1056)) {
                mode = mode == 7 ? 1 : Scene.previousMode;
                Scene.dialog = null;
            }
        } else {
            moveCursor();
            if (actionLocks[0] > 0) {
                --actionLocks[0];
            }
            if (mode == 6) {
                if (phase == 1 && ++previewFrame >= Roster.previewFrames[0].length) {
                    phase = 2;
                } else if (phase == 3 && ++phaseTimer > 24) {
                    mode = 1;
                    phase = 0;
                }
            }
            updateRoster(Roster.players, Roster.playerAis, Roster.enemies);
            updateRoster(Roster.enemies, Roster.enemyAis, Roster.players);
            Scene.updateEffects();
        }
        // drops fall in any mode; they move on only in play
        drops.update();
        if (claimFlash > 0) {
            --claimFlash;
        }
    }

    private void moveCursor() {
        if (KeyState.isPressed(16400) && roomCell[1] > 0) {
            --roomCell[1];
        } else if (KeyState.isPressed(32832) && roomCell[1] < grid[0].length - 1) {
            ++roomCell[1];
        } else if (KeyState.isPressed(4100) && roomCell[0] > 0) {
            --roomCell[0];
        } else if (KeyState.isPressed(8200) && roomCell[0] < grid.length - 1) {
            ++roomCell[0];
        } else {
            return;
        }
        // keeps the cursor in view: the camera centres it as far as the field allows
        Scene.camera.setPosition(352 + 32 * roomCell[0] + 16 - 320, Scene.camera.originY);
    }

    /**
     * Each unit: AI, then its tick; then each of its alive shots is tested against the other
     * side's units that can be hit.
     */
    private void updateRoster(Enemy[] units, EnemyAi[] ais, Enemy[] targets) {
        for (int i = 0; i < units.length; i++) {
            Enemy unit = units[i];
            if (unit == null) {
                continue;
            }
            unit.prevX = unit.anchorX;
            unit.anchorX = unit.posX;
            unit.bodyTop = unit.box0Top;
            unit.bodyBottom = unit.box0Bottom;
            // set again each tick; the unit's own tick clears them while it may not be hit
            unit.targetable = true;
            unit.solid = true;
            if (unit.timer > 0) {
                --unit.timer;
            }
            // the AI decides while the unit is idle (a walk plays out and its end lets it decide
            // again), and not once a dialog has opened on this tick
            if (unit.state != 1 && mode != 10) {
                ais[i].update();
            }
            unit.tick();
            unit.layer = layerOf(unit.posY);
            for (int s = 0; s < unit.shots.length; s++) {
                DropItem shot = unit.shots[s];
                shot.layer = layerOf(shot.posY);
                for (int t = 0; t < targets.length && shot.alive; t++) {
                    if (targets[t] != null && targets[t].alive && targets[t].targetable && targets[t].state != 9) {
                        shot.collide(targets[t]);
                    }
                }
            }
        }
    }

    private static int layerOf(int y) {
        for (int layer = 0; layer < Animations.LAYERS; layer++) {
            if (Animations.inLayer(y, layer)) {
                return layer;
            }
        }
        return 0;
    }

    public final void paint(Graphics g) {
        Hitbox camera = Scene.camera;
        renderer.setGraphics(g);
        g.setColor(map.bgColors[map.area]);
        g.fillRect(0, 0, 640, 360);
        g.translate(camera.offsetX - camera.originX, camera.offsetY - camera.originY);
        map.drawLayer((byte) 0, false);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(0xFFFF00);
        g.drawRect(camera.toScreenX(352 + 32 * roomCell[0]), camera.toScreenY(98 + 32 * roomCell[1]), 31, 31);
        MoneyDrops.drawShadows();
        for (byte layer = 0; layer < Animations.LAYERS; layer++) {
            paintRoster(Roster.players, layer);
            paintRoster(Roster.enemies, layer);
            drops.render(layer);
            Scene.drawEffects(layer);
        }
        g.setColor(claimFlash > 0 ? 0xFFFF00 : 0xFFFFFF);
        g.drawString(String.valueOf(score), 570, 22, Graphics.TOP | Graphics.LEFT);
        if (mode == 7) {
            scene.drawReward();
        } else if (mode == 10) {
            Scene.drawDialog();
        }
    }

    private static void paintRoster(Enemy[] units, int layer) {
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
                units[i].render(Scene.camera, layer);
                units[i].renderShots(Scene.camera, layer);
            }
        }
    }

    public final void release() {
        map.release();
        drops.release();
    }

    /**
     * The hero's next aim commits its selection.
     */
    public final void startTurn() {
        turnFlags[0] = 1;
    }

    /**
     * The index-th hero (kind 17 of side 0) aims at the cursor's row: it takes the attack that
     * levelData gives its level and lane, and the turn opens with its preview.
     */
    public final void selectAction(int index) {
        Enemy hero = null;
        for (int i = 0; i < Roster.players.length && hero == null; i++) {
            if (Roster.players[i] != null && Roster.players[i].kind == 17 && index-- == 0) {
                hero = Roster.players[i];
            }
        }
        hero.lane = (byte) roomCell[1];
        laneOffsets[1] = roomCell[1];
        turnFlags[0] = 0;
        // no aiming again until this turn is well over
        actionLocks[0] = 120;
        mode = 6;
        phase = 1;
        phaseTimer = 0;
        previewFrame = 0;
        hero.startHit(levelData[level][hero.lane][0]);
    }

    /**
     * A unit may attack a target that faces it.
     */
    public final boolean canTarget(Enemy target, boolean targetFacing, boolean actorFacing) {
        return targetFacing != actorFacing;
    }

    /**
     * A drop's amount is paid in: the score counter flashes.
     */
    public final void claimReward() {
        claimFlash = 6;
    }

    public final void onSmsResult(boolean sent) {
        smsResult = sent ? 1 : 0;
    }
}
