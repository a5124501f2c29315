package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The units of both sides, their AIs, the unit data they are built from and the effect tables
 * they share. Side 0 units (players) face right and side 1 units (enemies) face left.
 */
public final class Roster {
    public static Game game;
    public static Enemy[] players;
    public static Enemy[] enemies;
    public static EnemyAi[] playerAis;
    public static EnemyAi[] enemyAis;
    /**
     * The side 1 boss of the stage, or null: the last behaviour 6 unit of id 29 and up spawned, so
     * the stage lists it after its herald.
     */
    public static Enemy boss;
    /** The hero's idle animations, strong and weak. */
    public static byte[][][] altFrames = { { { 0 }, { 0 }, { 0 }, { 1 }, { 1 }, { 1 } }, { { 1 }, { 1 }, { 0 }, { 0 } } };
    /**
     * Effect art: one image, rectangles of image, x, y, width, height, and frames whose rows 0
     * and 1 are empty boxes and whose other rows are parts of rectangle, transform, x, y.
     */
    public static Image[] deathImages;
    public static Image[] trailImages;
    public static Image[] previewImages;
    public static short[][] deathRects = { { 0, 0, 0, 16, 16 }, { 0, 0, 0, 24, 24 }, { 0, 0, 0, 32, 32 } };
    public static short[][] trailRects = deathRects;
    public static short[][] previewRects = deathRects;
    public static short[][][] deathOffsets = { { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, -8, -16 } }, { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 1, 0, -12, -24 } }, { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 2, 0, -16, -32 } } };
    public static short[][][] trailOffsets = deathOffsets;
    public static short[][][] previewOffsets = deathOffsets;
    public static byte[] deathFrames = { 0, 1, 2, 1, 0 };
    /** Trail frames by trail kind; Scene's effects use them by effect type too. */
    public static byte[][] trailFrames = { { 0, 1 }, { 1, 2 }, { 2, 1, 0 }, { 0, 1, 2, 2, 1, 0 } };
    public static byte[][] previewFrames = { { 0, 1, 2, 1, 0, 1, 2, 1 } };

    /**
     * Unit data: id, kind, side, behavior, art, strength, stepX, stepY, attack window (reserve to
     * reach), skill cooldown, attack delay, shot damage, armed, maxTimer.
     */
    private static short[][] units = {
        // side 0: a shooter and a lobber that hold grid cells, and the hero
        { 0, 0, 0, 0, 0, 200, 0, 0, 0, 330, 0, 10, 20, 0, 0 },
        { 1, 6, 0, 0, 0, 200, 0, 0, 20, 200, 0, 16, 60, 0, 0 },
        { 18, 17, 0, 6, 1, 800, 0, 0, 0, 0, 0, 10, 100, 0, 0 },
        // side 1: shooters, a lobber and an armed shooter that walk in from the right
        { 19, 1, 1, 0, 2, 120, 3, 0, 0, 90, 0, 14, 20, 0, 0 },
        { 20, 12, 1, 0, 2, 160, 3, 0, 0, 160, 0, 20, 30, 0, 0 },
        { 22, 1, 1, 0, 2, 120, 3, 0, 0, 90, 0, 14, 20, 1, 0 },
        { 34, 1, 1, 0, 2, 400, 3, 0, 0, 90, 0, 14, 20, 0, 0 },
        // the boss's herald, and the boss: it summons id 19 shooters
        { 29, 1, 1, 6, 2, 100, 4, 16, 0, 90, 150, 14, 20, 0, 0 },
        { 30, 30, 1, 6, 3, 800, 4, 16, 0, 40, 150, 20, 0, 0, 600 }
    };
    /** Image, x, y, width, height of the unit parts: body, shot, landing. */
    private static short[][] unitRects = { { 0, 0, 0, 24, 32 }, { 0, 0, 0, 8, 8 }, { 0, 0, 0, 24, 8 } };
    /** Unit sequences: 0 and 1 body, whose box reaches 12 past the front, 2 and 3 shot, 4 landing shot. */
    private static short[][][] unitSequences = {
        { { -12, -12, 24, 0 }, { 0, 0, 0, 0 }, { 0, 0, -12, -32 } },
        { { -12, -12, 24, 0 }, { 0, 0, 0, 0 }, { 0, 0, -12, -30 } },
        { { 0, 0, 0, 0 }, { -4, -8, 4, 0 }, { 1, 0, -4, -8 } },
        { { 0, 0, 0, 0 }, { -4, -8, 4, 0 }, { 1, 0, -4, -10 } },
        { { 0, 0, 0, 0 }, { -12, -8, 12, 0 }, { 2, 0, -12, -8 } }
    };
    private static byte[][] idle = { { 0 }, { 0 }, { 0 }, { 1 }, { 1 }, { 1 } };
    private static byte[][] walk = { { 0 }, { 1 } };
    private static byte[][] death = { { 1 }, { 0 }, { 1 }, { 0 }, { 1 }, { 0 } };
    private static byte[][] attack = { { 1 }, { 1 }, { 1 }, { 0 }, { 0 }, { 0 }, { 0 }, { 0 } };
    private static byte[][] hit = { { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 0 }, { 0 }, { 0 }, { 0 }, { 0 }, { 0 }, { 0 }, { 0 } };
    private static Image[][] unitImages;

    public static void load(Game g) {
        game = g;
        players = new Enemy[12];
        enemies = new Enemy[24];
        playerAis = new EnemyAi[players.length];
        enemyAis = new EnemyAi[enemies.length];
        boss = null;
        deathImages = new Image[] { ImageLoader.loadImage("/effect/0.png") };
        trailImages = deathImages;
        previewImages = deathImages;
        unitImages = new Image[4][];
        for (int art = 0; art < unitImages.length; art++) {
            unitImages[art] = g.renderer.loadFrames(unitRects, "/unit/" + art + ".png");
        }
    }

    /**
     * Builds unit id at x, y in the first free slot of its side's roster, with its AI, and returns
     * the slot, or -1 when the roster is full. Side 1 units start walking. effect shows a puff
     * where it appears.
     */
    public static byte spawnEnemy(byte id, int x, int y, boolean effect) {
        short[] data = units[0];
        for (int i = 0; i < units.length; i++) {
            if (units[i][0] == id) {
                data = units[i];
            }
        }
        Enemy[] roster = data[2] == 0 ? players : enemies;
        for (byte slot = 0; slot < roster.length; slot++) {
            if (roster[slot] == null || !roster[slot].alive && !roster[slot].respawning) {
                Enemy unit = new Enemy();
                unit.id = id;
                unit.kind = (byte) data[1];
                unit.side = (byte) data[2];
                unit.behavior = data[3];
                unit.images = unitImages[data[4]];
                unit.strength = data[5];
                unit.frames = new byte[][][] { idle, walk, death, attack, walk, idle, hit, hit, hit, hit };
                unit.stepX = unit.homeX = data[6];
                unit.stepY = unit.homeY = data[7];
                unit.reserve = data[8];
                unit.reach = data[9];
                unit.baseCooldowns = new int[] { data[10], data[10], data[10], data[10] };
                unit.cooldowns = new int[4];
                unit.baseDelay = data[11];
                unit.damage = data[12];
                unit.armed = data[13] != 0;
                unit.maxTimer = unit.timer = data[14];
                unit.sequences = unitSequences;
                unit.frameTable = unitRects;
                unit.statusFlags = new int[5];
                unit.statusTimers = new int[5];
                unit.alive = true;
                unit.targetable = true;
                unit.solid = true;
                unit.facingRight = unit.side == 0;
                unit.posX = unit.anchorX = unit.prevX = x;
                unit.posY = y;
                unit.trapId = slot;
                unit.spawnGroup = unit.side;
                unit.spawnIndex = slot;
                roster[slot] = unit;
                EnemyAi ai = new EnemyAi(unit, game);
                if (unit.behavior == 6 && unit.side == 1) {
                    // a fresh copy for each boss, since its AI rewrites them
                    ai.weights = new byte[][][] { { { 40, 60 }, { 50, 0, 50, 1 }, { 50, 50 } } };
                    if (id >= 29) {
                        boss = unit;
                    }
                }
                (unit.side == 0 ? playerAis : enemyAis)[slot] = ai;
                unit.createShots();
                unit.setState((byte) (unit.side == 1 ? 1 : 0));
                if (effect) {
                    Scene.addEffect(0, 1, x, y, y);
                }
                return slot;
            }
        }
        return -1;
    }

    /**
     * An armed side 1 unit's defeat: a blast of its trail kind, and its drops.
     */
    public static void spawnBlast(byte id, byte trailKind, int x, int y) {
        Scene.addEffect(trailKind, 2, x, y, y);
        MoneyDrops.spawn(id, x, y);
    }

    /**
     * The hero's strike stuns every side 1 unit still standing for a moment (status 0).
     */
    public static void onBossAttack() {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null && enemies[i].alive && enemies[i].state != 9) {
                enemies[i].applyStatus((byte) 0);
            }
        }
    }
}
