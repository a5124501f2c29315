/*
 * Keeps up to fifty money, coin, item and scored drops in one shared static table, one row of
 * twenty ints per slot. Spawning uses either the first matching stage row of spawnTable or a
 * chance row of itemStats, and both paths end in addItem, which fills the first free slot. Each
 * update moves every slot through a phase column: bounce to the floor, wait until on screen, slide
 * to a room point, fly to a camera corner, then pay out and free the slot. init must run before
 * spawning or updating, because addItem and update read the table with no null check. release
 * empties everything again.
 */
package unnamed;

/**
 * Falling money and item drops.
 * 
 * Spawns drops from the stage table or by random chance, keeps each drop's state in a slot of a shared table, moves drops through their fall, pickup and flight to the counter, collects rewards, draws drops and their shadows, and manages the drop art.
 */
public final class MoneyDrops {

    /**
     * Owner used at payout to reach the collected arrays, the scene reward fields, the score and
     * claimReward.
     */
    public Game game;
    /**
     * Slot table shared by all instances. Column 0 is the active flag and 1 the drop type (0
     * money, 1 coin, 2 item, 3 an amount added to score). Then 2 drop id, 3 amount, 4 phase, 5
     * life, 6 and 7 floor x and y, and 8 height above the floor. Columns 9 to 12 are the box left,
     * top, right and bottom, 13 the frame sequence, 14 the frame index, 15 the bounce step, 16 and
     * 17 the flight steps, and 18 and 19 the flight target.
     */
    public static int[][] items;
    /**
     * Chance rows indexed by spawn type minus 18: percent threshold, drop id, then the min and max
     * amount passed to randomRange.
     */
    private static short[][] itemStats;
    /**
     * Fixed drops per stage: stage, substage, spawn type, category (0 money, 1 coin, 2 item), flag
     * index and drop id, then the min and max amount dropped instead once that flag is set.
     */
    private static int[][] spawnTable = new int[][] { { 0, 4, 34, 0, 0, 150, 150 }, { 1, 6, 31, 0, 1, 300, 300 }, { 2, 7, 29, 0, 2, 500, 500 }, { 3, 2, 32, 0, 3, 100, 100 }, { 0, 2, 19, 1, 0, 50, 50 }, { 1, 3, 32, 1, 1, 200, 200 }, { 2, 4, 37, 1, 2, 100, 300 }, { 3, 5, 33, 1, 3, 800, 800 }, { 1, 1, 40, 2, 0, 200, 200 }, { 2, 2, 38, 2, 1, 300, 300 }, { 3, 0, 30, 2, 2, 300, 300 }, { 3, 4, 29, 2, 3, 600, 600 } };
    /**
     * Per-step height changes for the fall. They sum to zero, so the drop is back on the floor
     * after the twelfth step.
     */
    private byte[] bounceOffsets;
    /**
     * Rows of frame indexes into moneyFrames. addItem only ever assigns row 2, and update wraps
     * the index at the row length.
     */
    public byte[][] frameSequences;
    public javax.microedition.lcdui.Image[] coinImages;
    public javax.microedition.lcdui.Image[] moneyImages;
    public short[][] moneyModels;
    /**
     * Per-frame data for drawSprite. update also reads entry [1] of each frame as the box offsets
     * from the drop position.
     */
    public short[][][] moneyFrames;
    /**
     * Values passed to loadImage with each image, indexed by the same number as the image's file
     * name.
     */
    private int[] imageSizes;

    /**
     * Only sets the fixed tables and the owner; the slot table and the art wait for init.
     */
    public MoneyDrops(Game g) {
        this.bounceOffsets = new byte[] { 25, 15, 5, 3, 0, -3, -5, -15, -25, 3, 2, -5 };
        this.frameSequences = new byte[][] { { 0, 1, 2, 3, 4, 5, 6, 7 }, { 8, 9, 10, 11, 12, 5, 6, 7 }, { 13, 14, 15, 16, 17, 18, 19, 20 } };
        this.imageSizes = new int[] { 1261, 355, 648, 648, 648 };
        this.game = g;
    }

    /**
     * Initializes item data.
     */
    public final void init() {
        // A fresh 50 by 20 table, so every slot starts free and any earlier drops are discarded.
        items = new int[50][20];
        loadImages();
        // The chance rows are rebuilt here because release nulls them.
        initItemStats();
    }

    /**
     * Returns whether the item list has no active items.
     * @return true when no active item entries exist
     */
    public static boolean isIdle() {
        // A released (null) table counts as idle, as does one whose slots all have column 0
        // cleared.
        if (MoneyDrops.items != null) {
            for (int i = 0; i < MoneyDrops.items.length; ++i) {
                if (MoneyDrops.items[i][0] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Initializes drop item chances.
     */
    private static void initItemStats() {
        MoneyDrops.itemStats = new short[][] { { 10, 2, 1, 1 }, { 10, 2, 1, 1 }, { 10, 2, 2, 2 }, { 10, 2, 5, 5 }, { 10, 2, 5, 5 }, { 10, 1, 15, 15 }, { 10, 1, 20, 20 }, { 10, 2, 10, 10 }, { 10, 2, 5, 5 }, { 0, 2, 1, 1 }, { 0, 2, 1, 1 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 }, { 100, 0, 100, 100 } };
    }

    /**
     * Try to spawn using table-based logic (stage + substage + type).
     */
    private static void trySpawn(final byte type, final int x, final int y) {
        // Rows are scanned in order, and the first row matching stage, substage and spawn type
        // decides the drop. spawnRandom runs only when no row matches.
        for (byte i = 0; i < MoneyDrops.spawnTable.length; ++i) {

            // Match stage, substage, AND type
            if (Game.chapter == MoneyDrops.spawnTable[i][0] && Game.stage == MoneyDrops.spawnTable[i][1] && type == MoneyDrops.spawnTable[i][2]) {
                // Example: stage 0, substage 4, type 34 matches the first row, category 0. If
                // moneyFlags[0] is already 1, it drops an amount from randomRange(150, 150);
                // otherwise it drops money id 0.
                switch (MoneyDrops.spawnTable[i][3]) {
                    case 0: {
                        // Money logic
                        if (Game.moneyFlags[MoneyDrops.spawnTable[i][4]] == 1) {
                            // Already collected
                            addItem((byte) 3, (byte) 0, Utils.randomRange(MoneyDrops.spawnTable[i][5], MoneyDrops.spawnTable[i][6]), x, y);
                            return;
                        }
                        // Flag id 3 is a rare drop. Only a Utils.random(100) result under 1 gives
                        // the real money drop; any other roll gives the amount.
                        if (MoneyDrops.spawnTable[i][4] == 3) {
                            // Determine if it should drop the actual money item or random cash
                            if (Utils.random(100) < 1) {
                                addItem((byte) 0, (byte) MoneyDrops.spawnTable[i][4], 0, x, y);
                            } else {
                                addItem((byte) 3, (byte) 0, Utils.randomRange(MoneyDrops.spawnTable[i][5], MoneyDrops.spawnTable[i][6]), x, y);
                            }
                            return;
                        }
                        addItem((byte) 0, (byte) MoneyDrops.spawnTable[i][4], 0, x, y);
                        return;
                    }
                    case 1: {
                        // Coin logic
                        if (Game.coinFlags[MoneyDrops.spawnTable[i][4]] == 1) {
                            // Already collected
                            if (Game.chapter == 0 && Game.stage < 3) {
                                return;
                            }
                            addItem((byte) 3, (byte) 0, Utils.randomRange(MoneyDrops.spawnTable[i][5], MoneyDrops.spawnTable[i][6]), x, y);
                            return;
                        }
                        if (MoneyDrops.spawnTable[i][4] == 3) {
                            // Determine if it should drop the actual coin item or random cash
                            if (Utils.random(100) < 1) {
                                addItem((byte) 1, (byte) MoneyDrops.spawnTable[i][4], 0, x, y);
                            } else {
                                addItem((byte) 3, (byte) 0, Utils.randomRange(MoneyDrops.spawnTable[i][5], MoneyDrops.spawnTable[i][6]), x, y);
                            }
                            return;
                        }
                        addItem((byte) 1, (byte) MoneyDrops.spawnTable[i][4], 0, x, y);
                        return;
                    }
                    case 2: {
                        // Item logic
                        if (Game.itemFlags[MoneyDrops.spawnTable[i][4]] == 1) {
                            // Already collected
                            addItem((byte) 3, (byte) 0, Utils.randomRange(MoneyDrops.spawnTable[i][5], MoneyDrops.spawnTable[i][6]), x, y);
                            return;
                        }
                        // The same rare roll as above, folded into one test. With id 3, any roll
                        // of 1 or more gives the amount, and the real item needs a roll under 1.
                        if (MoneyDrops.spawnTable[i][4] == 3 && Utils.random(100) >= 1) {
                            // Determine if it should drop the actual item or random cash
                            addItem((byte) 3, (byte) 0, Utils.randomRange(MoneyDrops.spawnTable[i][5], MoneyDrops.spawnTable[i][6]), x, y);
                            return;
                        }
                        addItem((byte) 2, (byte) MoneyDrops.spawnTable[i][4], 0, x, y);
                        return;
                    }
                }
                // Reached only for a category outside 0 to 2. The matched row still ends the scan,
                // so no random drop follows.
                return;
            }
        }

        // If no table match, try random spawn
        spawnRandom(type, x, y);
    }

    /**
     * Public entry point for spawning using table-based system.
     */
    public static void spawn(final byte type, final int x, final int y) {
        trySpawn(type, x, y);
    }

    /**
     * Try to spawn using random chance system (chance rows start at type 18).
     */
    private static void spawnRandom(final byte type, final int x, final int y) {
        // Stage 0 substages below 3 produce no chance drops.
        if (Game.chapter == 0 && Game.stage < 3) {
            return;
        }
        // type must be from 18 to 41 to index the 24 rows. Example: type 18 uses row {10, 2, 1,
        // 1}, so a roll below 10 adds a type 3 drop with id 2 and an amount of randomRange(1, 1).
        if (Utils.random(100) < MoneyDrops.itemStats[type - 18][0]) {
            addItem((byte) 3, (byte) MoneyDrops.itemStats[type - 18][1], Utils.randomRange(MoneyDrops.itemStats[type - 18][2], MoneyDrops.itemStats[type - 18][3]), x, y);
        }
    }

    /**
     * Adds an item to the first free slot.
     */
    public static void addItem(final byte drop_type, final byte drop_id, final int drop_amount, final int drop_x, final int drop_y) {
        // Takes the first slot with column 0 clear. When all 50 are in use, the drop is lost
        // without notice.
        for (int i = 0; i < MoneyDrops.items.length; ++i) {
            if (MoneyDrops.items[i][0] == 0) {
                MoneyDrops.items[i][0] = 1;
                MoneyDrops.items[i][1] = drop_type;
                MoneyDrops.items[i][2] = drop_id;
                MoneyDrops.items[i][3] = drop_amount;
                // Phase 0 starts the bounce. Life 100 is counted down only for type 3 drops.
                MoneyDrops.items[i][4] = 0;
                MoneyDrops.items[i][5] = 100;
                MoneyDrops.items[i][6] = drop_x;
                // x is clamped to 96..699, so a drop spawned at x 50 lands at 96.
                if (MoneyDrops.items[i][6] > 699) {
                    MoneyDrops.items[i][6] = 699;
                } else if (MoneyDrops.items[i][6] < 96) {
                    MoneyDrops.items[i][6] = 96;
                }
                MoneyDrops.items[i][7] = drop_y;
                MoneyDrops.items[i][8] = 0;
                MoneyDrops.items[i][9] = 0;
                MoneyDrops.items[i][10] = 0;
                MoneyDrops.items[i][11] = 0;
                MoneyDrops.items[i][12] = 0;
                // Only type 3 drops read a frame sequence, in update and render, so only they are
                // given one.
                if (MoneyDrops.items[i][1] == 3) {
                    MoneyDrops.items[i][13] = 2;
                }
                // Frame index and bounce step start at -1 so the first update raises them to 0
                // before use. render skips a frame index of -1.
                MoneyDrops.items[i][14] = -1;
                MoneyDrops.items[i][15] = -1;
                MoneyDrops.items[i][16] = 0;
                MoneyDrops.items[i][17] = 0;
                MoneyDrops.items[i][18] = 0;
                MoneyDrops.items[i][19] = 0;
                return;
            }
        }
    }

    /**
     * Updates item logic.
     */
    public final void update() {
        // Each slot first refreshes its box, then runs one phase step. A payout of type 0 to 2
        // returns at once and leaves later slots for the next call.
        for (int i = 0; i < MoneyDrops.items.length; ++i) {
            if (MoneyDrops.items[i][0] != 0) {
                // Type 3 boxes follow the animation. The index advances and wraps, then entries 0
                // to 3 of the frame's data [1] offset left, top, right and bottom from the drop's
                // x and y.
                if (MoneyDrops.items[i][1] == 3) {
                    ++MoneyDrops.items[i][14];
                    if (MoneyDrops.items[i][14] >= this.frameSequences[MoneyDrops.items[i][13]].length) {
                        MoneyDrops.items[i][14] = 0;
                    }
                    MoneyDrops.items[i][9] = MoneyDrops.items[i][6] + this.moneyFrames[this.frameSequences[MoneyDrops.items[i][13]][MoneyDrops.items[i][14]]][1][0];
                    MoneyDrops.items[i][11] = MoneyDrops.items[i][6] + this.moneyFrames[this.frameSequences[MoneyDrops.items[i][13]][MoneyDrops.items[i][14]]][1][2];
                    MoneyDrops.items[i][10] = MoneyDrops.items[i][7] + this.moneyFrames[this.frameSequences[MoneyDrops.items[i][13]][MoneyDrops.items[i][14]]][1][1];
                    MoneyDrops.items[i][12] = MoneyDrops.items[i][7] + this.moneyFrames[this.frameSequences[MoneyDrops.items[i][13]][MoneyDrops.items[i][14]]][1][3];
                } else {
                    // Other drops use a fixed box 32 wide and 41 tall standing on the floor point,
                    // the same rectangle render draws at.
                    MoneyDrops.items[i][9] = MoneyDrops.items[i][6] - 16;
                    MoneyDrops.items[i][11] = MoneyDrops.items[i][6] + 16;
                    MoneyDrops.items[i][10] = MoneyDrops.items[i][7] - 41;
                    MoneyDrops.items[i][12] = MoneyDrops.items[i][7];
                }
                // The fall runs in any game state; later phases advance only while Game.mode
                // is 1.
                if (MoneyDrops.items[i][4] == 0 || Game.mode == 1) {
                    switch (MoneyDrops.items[i][4]) {
                        case 0: {
                            // Fall to floor
                            ++MoneyDrops.items[i][15];
                            if (MoneyDrops.items[i][15] < this.bounceOffsets.length) {
                                MoneyDrops.items[i][8] += this.bounceOffsets[MoneyDrops.items[i][15]];
                                break;
                            }
                            if (MoneyDrops.items[i][15] == this.bounceOffsets.length + 5) {
                                MoneyDrops.items[i][8] = 0;
                                MoneyDrops.items[i][4] = 1;
                                break;
                            }
                            MoneyDrops.items[i][8] = 0;
                            break;
                        }
                        case 1: {
                            // Only type 3 drops age. The others keep life 100 and wait here until
                            // they are on screen.
                            if (MoneyDrops.items[i][1] == 3) {
                                --MoneyDrops.items[i][5];
                            }
                            // Life is checked before visibility, so a type 3 drop is removed only
                            // after 100 phase-1 updates spent off screen.
                            if (MoneyDrops.items[i][5] <= 0) {
                                MoneyDrops.items[i][0] = 0;
                                break;
                            }
                            if (isOnScreen(i)) {
                                MoneyDrops.items[i][4] = 2;
                                break;
                            }
                            break;
                        }
                        case 2: {
                            // Slides y by up to 32 per update toward 98 + 32 * (roomCell[1] + 1),
                            // clamping so it cannot pass the target. Example: roomCell[1] of 2
                            // gives 194. From y 250 the drop goes to 218, then 186 is clamped to
                            // 194.
                            if (MoneyDrops.items[i][7] > 98 + 32 * (Game.roomCell[1] + 1)) {
                                MoneyDrops.items[i][7] -= 32;
                                if (MoneyDrops.items[i][7] < 98 + 32 * (Game.roomCell[1] + 1)) {
                                    MoneyDrops.items[i][7] = 98 + 32 * (Game.roomCell[1] + 1);
                                }
                            } else if (MoneyDrops.items[i][7] < 98 + 32 * (Game.roomCell[1] + 1)) {
                                MoneyDrops.items[i][7] += 32;
                                if (MoneyDrops.items[i][7] > 98 + 32 * (Game.roomCell[1] + 1)) {
                                    MoneyDrops.items[i][7] = 98 + 32 * (Game.roomCell[1] + 1);
                                }
                            }
                            // The same 32-step slide moves x toward 352 + 32 * roomCell[0] + 16;
                            // roomCell[0] of 1 gives 400.
                            if (MoneyDrops.items[i][6] > 352 + 32 * Game.roomCell[0] + 16) {
                                MoneyDrops.items[i][6] -= 32;
                                if (MoneyDrops.items[i][6] < 352 + 32 * Game.roomCell[0] + 16) {
                                    MoneyDrops.items[i][6] = 352 + 32 * Game.roomCell[0] + 16;
                                }
                            } else if (MoneyDrops.items[i][6] < 352 + 32 * Game.roomCell[0] + 16) {
                                MoneyDrops.items[i][6] += 32;
                                if (MoneyDrops.items[i][6] > 352 + 32 * Game.roomCell[0] + 16) {
                                    MoneyDrops.items[i][6] = 352 + 32 * Game.roomCell[0] + 16;
                                }
                            }
                            // Once both coordinates are reached, the flight target comes from the
                            // camera extents. Each axis gets a speed of a third of its distance
                            // plus 1; a distance of 100 gives 34, arriving on the third update
                            // after a clamp. Types 0 to 2 skip the flight and pay out on the next
                            // update.
                            if (MoneyDrops.items[i][7] == 98 + 32 * (Game.roomCell[1] + 1) && MoneyDrops.items[i][6] == 352 + 32 * Game.roomCell[0] + 16) {
                                MoneyDrops.items[i][4] = 3;
                                MoneyDrops.items[i][18] = 570 + Scene.camera.originX - Scene.camera.offsetX;
                                MoneyDrops.items[i][19] = 22 + Scene.camera.originY - Scene.camera.offsetY;
                                MoneyDrops.items[i][16] = Math.abs(MoneyDrops.items[i][6] - MoneyDrops.items[i][18]) / 3 + 1;
                                MoneyDrops.items[i][17] = Math.abs(MoneyDrops.items[i][7] - MoneyDrops.items[i][19]) / 3 + 1;
                                if (MoneyDrops.items[i][1] != 3) {
                                    MoneyDrops.items[i][4] = 4;
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                        case 3: {
                            // y only decreases here, so a drop already above the target is snapped
                            // to it on the first update.
                            MoneyDrops.items[i][7] -= MoneyDrops.items[i][17];
                            if (MoneyDrops.items[i][7] < MoneyDrops.items[i][19]) {
                                MoneyDrops.items[i][7] = MoneyDrops.items[i][19];
                            }
                            // x moves toward the target from either side and is clamped on
                            // arrival. The phase ends only when both axes match.
                            if (MoneyDrops.items[i][6] < MoneyDrops.items[i][18]) {
                                MoneyDrops.items[i][6] += MoneyDrops.items[i][16];
                                if (MoneyDrops.items[i][6] > MoneyDrops.items[i][18]) {
                                    MoneyDrops.items[i][6] = MoneyDrops.items[i][18];
                                }
                            } else if (MoneyDrops.items[i][6] > MoneyDrops.items[i][18]) {
                                MoneyDrops.items[i][6] -= MoneyDrops.items[i][16];
                                if (MoneyDrops.items[i][6] < MoneyDrops.items[i][18]) {
                                    MoneyDrops.items[i][6] = MoneyDrops.items[i][18];
                                }
                            }
                            if (MoneyDrops.items[i][6] == MoneyDrops.items[i][18] && MoneyDrops.items[i][7] == MoneyDrops.items[i][19]) {
                                MoneyDrops.items[i][4] = 4;
                                break;
                            }
                            break;
                        }
                        case 4: {
                            // The slot is freed first, so it is reusable even when the method
                            // returns below.
                            MoneyDrops.items[i][0] = 0;
                            // Types 0 to 2 switch the game to state 7 and mark the id in both
                            // Game's and the owner's collected arrays. They then hand the
                            // scene the reward type and index and end this update.
                            if (MoneyDrops.items[i][1] == 0) {
                                Game.mode = 7;
                                Game.moneyFlags[MoneyDrops.items[i][2]] = 1;
                                this.game.moneyCollected[MoneyDrops.items[i][2]] = 1;
                                this.game.scene.rewardType = 0;
                                this.game.scene.rewardIndex = (byte) MoneyDrops.items[i][2];
                                return;
                            }
                            if (MoneyDrops.items[i][1] == 1) {
                                Game.mode = 7;
                                Game.coinFlags[MoneyDrops.items[i][2]] = 1;
                                this.game.coinsCollected[MoneyDrops.items[i][2]] = 1;
                                this.game.scene.rewardType = 1;
                                this.game.scene.rewardIndex = (byte) MoneyDrops.items[i][2];
                                return;
                            }
                            if (MoneyDrops.items[i][1] == 2) {
                                Game.mode = 7;
                                Game.itemFlags[MoneyDrops.items[i][2]] = 1;
                                this.game.itemsCollected[MoneyDrops.items[i][2]] = 1;
                                this.game.scene.rewardType = 2;
                                this.game.scene.rewardIndex = (byte) MoneyDrops.items[i][2];
                                return;
                            }
                            // Type 3 pays its stored amount into score and the loop continues with
                            // the remaining slots.
                            this.game.claimReward();
                            this.game.score += MoneyDrops.items[i][3];
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the drop is on screen.
     * @param id active item slot index
     * @return true when the drop is inside the visible screen bounds
     */
    private static boolean isOnScreen(final int id) {
        // Tests the drawn position (y minus height) against inclusive bounds of 0..640 by 0..360.
        final int cx = Scene.camera.toScreenX(MoneyDrops.items[id][6]);
        final int cy = Scene.camera.toScreenY(MoneyDrops.items[id][7] - MoneyDrops.items[id][8]);
        return cx >= 0 && cx <= 640 && cy >= 0 && cy <= 360;
    }

    /**
     * Draws Shadows.
     */
    public static void drawShadows() {
        for (int i = 0; i < MoneyDrops.items.length; ++i) {
            if (MoneyDrops.items[i][0] != 0) {
                // Shadow shrinks as the drop rises
                final int radius = Math.abs(MoneyDrops.items[i][11] - MoneyDrops.items[i][9]) / 2 - MoneyDrops.items[i][8] / 6;
                // Skips shadows lying wholly left of 0 or whose left edge is past 640.
                if (Scene.camera.toScreenX(MoneyDrops.items[i][6] - radius) + radius * 2 >= 0 && Scene.camera.toScreenX(MoneyDrops.items[i][6] - radius) <= 640) {
                    MainCanvas.graphics.setColor(3348751);
                    MainCanvas.graphics.fillArc(Scene.camera.toScreenX(MoneyDrops.items[i][6] - radius), Scene.camera.toScreenY(MoneyDrops.items[i][7] - 3), radius << 1, 6, 0, 360);
                }
            }
        }
    }

    /**
     * Draws the active drops that belong to the given layer.
     */
    public final void render(final byte layer) {
        // items is null after release, and then nothing is drawn.
        if (MoneyDrops.items != null) {
            for (int i = 0; i < MoneyDrops.items.length; ++i) {
                // A drop is drawn only when Animations.inLayer accepts its floor y for the
                // requested layer.
                if (MoneyDrops.items[i][0] != 0 && Animations.inLayer(MoneyDrops.items[i][7], layer)) {
                    if (MoneyDrops.items[i][1] == 3) {
                        // Skips a type 3 drop until its first update has set a valid frame index.
                        if (MoneyDrops.items[i][14] < 0 || MoneyDrops.items[i][14] >= this.frameSequences[MoneyDrops.items[i][13]].length) {
                            continue;
                        }
                        // The last sheet slot is swapped for the coin image chosen by the drop id
                        // before each draw, so type 3 ids must stay within 0..2.
                        this.moneyImages[this.moneyImages.length - 1] = this.coinImages[MoneyDrops.items[i][2]];
                        Scene.drawSprite(this.moneyImages, this.moneyModels, this.moneyFrames, MoneyDrops.items[i][6], MoneyDrops.items[i][7] - MoneyDrops.items[i][8], this.frameSequences[MoneyDrops.items[i][13]][MoneyDrops.items[i][14]], true, true, false);
                    } else {
                        // Other drops are drawn from their top-left corner, 16 left of and 41
                        // above the raised position, matching the box set in update.
                        this.game.scene.drawItem((byte) MoneyDrops.items[i][1], (byte) MoneyDrops.items[i][2], Scene.camera.toScreenX(MoneyDrops.items[i][6] - 16), Scene.camera.toScreenY(MoneyDrops.items[i][7] - MoneyDrops.items[i][8] - 41));
                    }
                }
            }
        }
    }

    /**
     * Loads images.
     */
    public final void loadImages() {
        // Loads only once. moneyImages stays set until release, so repeated init calls reuse the
        // loaded art.
        if (this.moneyImages == null) {
            this.moneyModels = ImageLoader.loadShortTable(18, 5, "/fallItem/money/0.mou");
            this.moneyFrames = ImageLoader.loadAnimTable(21, 4, "/fallItem/money/0.fl", "/fallItem/money/0.frm");
            this.moneyImages = new javax.microedition.lcdui.Image[3];
            for (byte i = 0; i < this.moneyImages.length; ++i) {
                // The last money slot is left empty because render fills it with a coin image on
                // every draw.
                if (i == this.moneyImages.length - 1) {
                    this.moneyImages[i] = null;
                } else {
                    this.moneyImages[i] = ImageLoader.loadImage("/fallItem/money/" + i + ".png", this.imageSizes[i]);
                }
            }
            this.coinImages = new javax.microedition.lcdui.Image[3];
            for (byte j = 0; j < this.coinImages.length; ++j) {
                // Coin images come from files 2 to 4 and use the imageSizes entries of the same
                // number.
                this.coinImages[j] = ImageLoader.loadImage("/fallItem/money/" + (j + 2) + ".png", this.imageSizes[j + 2]);
            }
        }
    }

    /**
     * Releases item art.
     */
    public final void release() {
        // Nulling the table makes isIdle return true and render draw nothing. init must run again
        // before spawning or updating.
        MoneyDrops.items = null;
        MoneyDrops.itemStats = null;
        if (this.moneyImages != null) {
            for (byte i = 0; i < this.moneyImages.length; ++i) {
                this.moneyImages[i] = null;
            }
            for (byte j = 0; j < this.coinImages.length; ++j) {
                this.coinImages[j] = null;
            }
            this.coinImages = null;
            this.moneyImages = null;
            this.moneyModels = null;
            this.moneyFrames = null;
        }
        // Called even when no art was loaded.
        ImageLoader.release();
    }
}
