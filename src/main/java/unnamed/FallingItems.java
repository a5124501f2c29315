/*
 * Keeps a shared static pool of up to 50 pickup records that appear at a map point, bounce in
 * place, and then, once on screen, slide to the grid cursor and fly toward a point fixed to the
 * view before being collected. spawn chooses between an unlock item of kind 0, 1 or 2 and a money
 * item, using spawnRules, the Game progress flags and random rolls, and falls back to spawnTable
 * odds; addItem fills a free row. update advances each row's state machine once per call. On
 * collection it either adds money to the budget or records the unlock and switches Game.gameState
 * to 7. drawShadows and draw render the rows; init must run before spawning, and unload drops the
 * pool and all loaded images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FallingItems
{
    public Game game;
    // Each row: active, kind, style, value, state, life, x, y, bounce height,
    // bounds (left, top, right, bottom), anim sequence, anim frame, bounce step,
    // fly speed x/y, target x/y
    public static int[][] items;
    /**
     * Rebuilt by init with one row per spawn type from 18 upward: percent threshold, money style,
     * and the low and high bounds of the money value. It is read only when no spawnRules row
     * matches.
     */
    private static short[][] spawnTable;
    /**
     * Each row matches Game.costIndex, Game.levelIndex and a spawn type. It then gives the item
     * kind to drop (0, 1 or 2), the Game flag slot it checks, and the money value range used when
     * that unlock is already owned.
     */
    private static int[][] spawnRules = new int[][]
    {
        {0, 4, 34, 0, 0, 150, 150},
        {1, 6, 31, 0, 1, 300, 300},
        {2, 7, 29, 0, 2, 500, 500},
        {3, 2, 32, 0, 3, 100, 100},
        {0, 2, 19, 1, 0, 50, 50},
        {1, 3, 32, 1, 1, 200, 200},
        {2, 4, 37, 1, 2, 100, 300},
        {3, 5, 33, 1, 3, 800, 800},
        {1, 1, 40, 2, 0, 200, 200},
        {2, 2, 38, 2, 1, 300, 300},
        {3, 0, 30, 2, 2, 300, 300},
        {3, 4, 29, 2, 3, 600, 600},
    };
    /**
     * Per-update bounce height deltas: the item peaks at 48 after four steps, and the twelve
     * deltas sum to zero, so the bounce ends back at height 0.
     */
    private byte[] bounceSpeeds = new byte[] {25, 15, 5, 3, 0, -3, -5, -15, -25, 3, 2, -5};

    /**
     * Frame indices into frameData; addItem gives money items row 2, and update cycles through its
     * eight entries.
     */
    public byte[][] animSequences = new byte[][]
    {
        {0, 1, 2, 3, 4, 5, 6, 7}, 
        {8, 9, 10, 11, 12, 5, 6, 7},
        {13, 14, 15, 16, 17, 18, 19, 20},
    };
    public Image[] sprites;
    public short[][] coinData;
    public short[][][] frameData;
    public Image[][] spriteSets;

    public FallingItems(Game _game)
    {
        game = _game;
    }

    /**
     * Must run before spawn or update, since both index the pool and spawnFallback reads
     * spawnTable, which unload clears.
     */
    public final void init()
    {
        items = new int[50][20];
        loadResources();
        initSizeTable();
    }

    /**
     * Also true after unload, when the pool is null.
     */
    public static boolean noActiveItems()
    {
        if (items != null)
        {
            for (int i = 0; i < items.length; i++) if (items[i][0] != 0) return false;
        }

        return true;
    }

    private static void initSizeTable()
    {
        spawnTable = new short[][]
        {
            {10, 2, 1, 1},
            {10, 2, 1, 1},
            {10, 2, 2, 2},
            {10, 2, 5, 5},
            {10, 2, 5, 5},
            {10, 1, 15, 15},
            {10, 1, 20, 20},
            {10, 2, 10, 10},
            {10, 2, 5, 5},
            {0, 2, 1, 1},
            {0, 2, 1, 1},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
            {100, 0, 100, 100},
        };
    }

    /**
     * Scans spawnRules in order; the first row whose cost, level and type all match decides the
     * drop and ends the search. Example: with costIndex 2, levelIndex 4 and type 37, row
     * {2,4,37,1,2,100,300} applies. If Game.maxLevels[2] is already 1, a money item worth
     * Utils.randomBetween(100, 300) drops; otherwise a kind-1 item with style 2 drops.
     */
    private static void trySpawn(byte _type, int _x, int _y)
    {
        for (byte i = 0; i < spawnRules.length; i++)
        {
            if (Game.costIndex == spawnRules[i][0] && Game.levelIndex == spawnRules[i][1] && _type == spawnRules[i][2])
            {
                switch (spawnRules[i][3])
                {
                    case 0:
                        // A set flag means this unlock was already collected, so a style-0 money
                        // item drops instead.
                        if(Game.minLevels[spawnRules[i][4]] == 1)
                        {
                            addItem((byte)3, (byte)0, Utils.randomBetween(spawnRules[i][5], spawnRules[i][6]), _x, _y);
                        }
                        else {
                            // Slot 3 is rare: a Utils.randomBelow(100) roll below 1 drops the
                            // unlock, and any other roll drops money.
                            if (spawnRules[i][4] == 3) {
                                if (Utils.randomBelow(100) < 1) addItem((byte)0, (byte) spawnRules[i][4], 0, _x, _y);
                                else addItem((byte)3, (byte)0, Utils.randomBetween(spawnRules[i][5], spawnRules[i][6]), _x, _y);
                            }
                            else
                            {
                                addItem((byte)0, (byte) spawnRules[i][4], 0, _x, _y);
                            }
                        }
                    break;
                    case 1:
                        if(Game.maxLevels[spawnRules[i][4]] == 1)
                        {
                            // Unlike kinds 0 and 2, the money replacement here is skipped in cost
                            // tier 0 below level 3, the same window in which spawnFallback drops
                            // nothing.
                            if (Game.costIndex != 0 || Game.levelIndex >= 3) addItem((byte)3, (byte)0, Utils.randomBetween(spawnRules[i][5], spawnRules[i][6]), _x, _y);
                        }
                        else {
                            if (spawnRules[i][4] == 3) {
                                if (Utils.randomBelow(100) < 1) addItem((byte)1, (byte) spawnRules[i][4], 0, _x, _y);
                                else addItem((byte)3, (byte)0, Utils.randomBetween(spawnRules[i][5], spawnRules[i][6]), _x, _y);
                            }
                            else
                            {
                                addItem((byte)1, (byte) spawnRules[i][4], 0, _x, _y);
                            }
                        }
                    break;
                        
                    case 2:
                        if(Game.roundCounts[spawnRules[i][4]] == 1)
                        {
                            addItem((byte)3, (byte)0, Utils.randomBetween(spawnRules[i][5], spawnRules[i][6]), _x, _y);
                        }
                        else {
                            if (spawnRules[i][4] == 3) {
                                // Same odds as the other kinds with the comparison reversed: a
                                // roll of 1 or more drops money.
                                if (Utils.randomBelow(100) >= 1) addItem((byte)3, (byte)0, Utils.randomBetween(spawnRules[i][5], spawnRules[i][6]), _x, _y);
                                else addItem((byte)2, (byte) spawnRules[i][4], 0, _x, _y);
                            }
                            else
                            {
                                addItem((byte)2, (byte) spawnRules[i][4], 0, _x, _y);
                            }
                        }
                    break;
                }
                // Returning here keeps spawnFallback from also running for a type that has a rule.
                return;
            }
        }

        spawnFallback(_type, _x, _y);
    }

    public static void spawn(byte _type, int _x, int _y)
    {
        trySpawn(_type, _x, _y);
    }

    private static void spawnFallback(byte _type, int _x, int _y)
    {
        // No fallback drops in cost tier 0 before level 3.
        if ( Game.costIndex == 0 && Game.levelIndex < 3) return;

        int t;
        // The type selects row _type - 18, so only types 18 to 41 index the table. Example: type
        // 23 reads {10, 1, 15, 15}, so a roll below 10 drops a style-1 money item worth
        // Utils.randomBetween(15, 15).
        if ((t = Utils.randomBelow(100)) < spawnTable[_type-18][0]) addItem((byte)3, (byte) spawnTable[_type-18][1], Utils.randomBetween(spawnTable[_type-18][2], spawnTable[_type-18][3]), _x, _y);
    }
    
    /**
     * Takes the first inactive row; when all 50 are in use, the drop is silently discarded.
     */
    public static void addItem(byte _iconId, byte _style, int _valueAmount, int _startX, int _startY)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i][0] == 0)
            {
                items[i][0] = 1;
                items[i][1] = _iconId;
                items[i][2] = _style;
                items[i][3] = _valueAmount;
                items[i][4] = 0; 
                items[i][5] = 100;
                items[i][6] = _startX;
                // X is clamped into 87..383; y is kept as given.
                if (items[i][6] > 383) items[i][6] = 383;
                else if (items[i][6] < 87) items[i][6] = 87;
                items[i][7] = _startY;
                items[i][8] = 0;
                items[i][9] = 0;
                items[i][10] = 0;
                items[i][11] = 0;
                items[i][12] = 0;
                // Only money items animate, so only they are given animation row 2.
                if (items[i][1] == 3) items[i][13] = 2;
                // Frame and bounce step start at -1 because update increments them before use. The
                // first update therefore shows frame 0 and applies bounceSpeeds[0].
                items[i][14] = -1;
                items[i][15] = -1;
                items[i][16] = 0;
                items[i][17] = 0;
                items[i][18] = 0;
                items[i][19] = 0;
                return;
            }
        }
    }

    /**
     * For each active row, the bounds are first refreshed from the current frame. The state then
     * advances: 0 bounce, 1 wait until on screen (money also ages), 2 slide to the grid cursor, 3
     * fly to the view point, 4 collect.
     */
    public final void update()
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i][0] == 0) continue;

            if (items[i][1] == 3)
            {
                items[i][14]++;

                // Wrapping here keeps money items animating even while the rest of the state
                // machine is paused.
                if (items[i][14] >= animSequences[items[i][13]].length) items[i][14] = 0;

                // Bounds are the foot point plus the frame's box offsets (left, top, right,
                // bottom) from frameData[frame][1], without the bounce height.
                items[i][9] = items[i][6] + frameData[animSequences[items[i][13]][items[i][14]]][1][0];
                items[i][11] = items[i][6] + frameData[animSequences[items[i][13]][items[i][14]]][1][2];
                items[i][10] = items[i][7] + frameData[animSequences[items[i][13]][items[i][14]]][1][1];
                items[i][12] = items[i][7] + frameData[animSequences[items[i][13]][items[i][14]]][1][3];
            }
            else {
                // Non-money items use a fixed box 20 wide and 27 tall standing on the foot point,
                // the same spot draw places the icon.
                items[i][9] = items[i][6] - 10;
                items[i][11] = items[i][6] + 10;
                items[i][10] = items[i][7] - 27;
                items[i][12] = items[i][7];
            }

            // Only the bounce keeps running when Game.gameState is not 1.
            if (items[i][4] != 0 && Game.gameState != 1) continue;

            switch (items[i][4])
            {
                case 0:
                    items[i][15]++;
                    // Steps 0..11 apply the deltas, steps 12..16 hold height 0, and step 17 moves
                    // to state 1, so the bounce always takes 18 updates.
                    if (items[i][15] < bounceSpeeds.length) items[i][8] += bounceSpeeds[items[i][15]];
                    else if (items[i][15] == bounceSpeeds.length+5)
                    {
                        items[i][8] = 0;
                        items[i][4] = 1;
                    }
                    else items[i][8] = 0;
                break;
            
                case 1:
                    // Only money ages: starting from life 100, it vanishes after 100 updates in
                    // this state without reaching the screen. Other kinds wait here until seen.
                    if (items[i][1] == 3) items[i][5]--;

                    if (items[i][5] <= 0) items[i][0] = 0;
                    else if (isOnScreen(i)) items[i][4] = 2;
                break;

                case 2:
                    // Y steps by 19 toward 45 + 19 * (gridPos[1] + 1) without overshooting, and x
                    // likewise toward 179 + 19 * gridPos[0] + 9. Example: gridPos {2, 3} gives
                    // target (226, 121), and an item at y 160 moves 141, 122, then 121.
                    if (items[i][7] > 45 + 19 * (Game.gridPos[1] + 1)) {
                        items[i][7] -= 19;
                        if (items[i][7] < 45 + 19 * (Game.gridPos[1] + 1)) {
                            items[i][7] = 45 + 19 * (Game.gridPos[1] + 1);
                        }
                    } else if (items[i][7] < 45 + 19 * (Game.gridPos[1] + 1)) {
                        items[i][7] += 19;
                        if (items[i][7] > 45 + 19 * (Game.gridPos[1] + 1)) {
                            items[i][7] = 45 + 19 * (Game.gridPos[1] + 1);
                        }
                    }
                
                    if (items[i][6] > 179 + 19 * Game.gridPos[0] + 9) {
                        items[i][6] -= 19;
                        if (items[i][6] < 179 + 19 * Game.gridPos[0] + 9) {
                            items[i][6] = 179 + 19 * Game.gridPos[0] + 9;
                        }
                    } else if (items[i][6] < 179 + 19 * Game.gridPos[0] + 9) {
                        items[i][6] += 19;
                        if (items[i][6] > 179 + 19 * Game.gridPos[0] + 9) {
                            items[i][6] = 179 + 19 * Game.gridPos[0] + 9;
                        }
                    }
                
                    // On arrival, the flight target is set relative to the view origin and offset.
                    // Each axis speed is a third of its distance plus 1. Example: 100 px apart
                    // gives 34 per update, reaching the target on the third. Non-money items skip
                    // the flight.
                    if (items[i][7] == 45 + 19 * (Game.gridPos[1] + 1) && items[i][6] == 179 + 19 * Game.gridPos[0] + 9)
                    {
                        items[i][4] = 3;
                        items[i][18] = 269 + DialogHost.dialogData.originX - DialogHost.dialogData.offsetX;
                        items[i][19] = 17 + DialogHost.dialogData.originY - DialogHost.dialogData.offsetY;
                        items[i][16] = (Math.abs(items[i][6] - items[i][18]) / 3) + 1;
                        items[i][17] = (Math.abs(items[i][7] - items[i][19]) / 3) + 1;
                        if (items[i][1] != 3) items[i][4] = 4;
                    }
                break;

                case 3:
                    // Y only moves upward here and clamps at the target.
                    items[i][7] -= items[i][17];

                    if (items[i][7] < items[i][19]) items[i][7] = items[i][19];
                
                    if (items[i][6] < items[i][18])
                    {
                        items[i][6] += items[i][16];
                        if (items[i][6] > items[i][18]) items[i][6] = items[i][18];
                    }
                    else if (items[i][6] > items[i][18])
                    {
                        items[i][6] -= items[i][16];
                        if (items[i][6] < items[i][18]) items[i][6] = items[i][18];
                    }
                
                    // Collection happens on the next update, in state 4.
                    if (items[i][6] == items[i][18] && items[i][7] == items[i][19]) items[i][4] = 4;
                break;
            
                // The row is freed first. Unlock kinds then record the unlock by style, switch
                // Game.gameState to 7 and return, so the remaining rows wait until the next
                // update.
                case 4:
                    items[i][0] = 0;
                    if (items[i][1] == 0)
                    {
                        Game.gameState = 7;
                        Game.minLevels[(items[i][2])] = 1;
                        game.countersA[(items[i][2])] = 1;
                        game.game.buildingStatus = 0;
                        game.game.canMove = (byte)items[i][2];
                        return;
                    }
                
                    if (items[i][1] == 1)
                    {
                        Game.gameState = 7;
                        Game.maxLevels[(items[i][2])] = 1;
                        game.countersB[(items[i][2])] = 1;
                        game.game.buildingStatus = 1;
                        game.game.canMove = (byte)items[i][2];
                        return;
                    }
                
                    if (items[i][1] == 2)
                    {
                        Game.gameState = 7;
                        Game.roundCounts[(items[i][2])] = 1;
                        game.countersC[(items[i][2])] = 1;
                        game.game.buildingStatus = 2;
                        game.game.canMove = (byte)items[i][2];
                        return;
                    }

                    // Money starts the counter and adds its value to the budget; the loop then
                    // continues with the next row.
                    game.startCounting();
                    game.budget += items[i][3];
                break;
            }
        }
    }

    /**
     * Tests the drawn position, including bounce height, against a 320 by 240 area with inclusive
     * edges.
     */
    private static boolean isOnScreen(int i)
    {
        int screenX = DialogHost.dialogData.toScreenX(items[i][6]);
        int screenY = DialogHost.dialogData.toScreenY(items[i][7] - items[i][8]);
        
        if (screenX < 0 || screenX > 320 || screenY < 0 || screenY > 240) return false;
        
        return true;
    }

    public static void drawShadows()
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i][0] == 0) continue;

            // Half-width is half the box width, shrinking by one pixel per 6 pixels of bounce.
            // Example: a 20-wide box at height 30 gives 10 - 5 = 5, a 10 by 6 ellipse centred on
            // the foot point.
            int size = Math.abs(items[i][11] - items[i][9]) / 2 - items[i][8] / 6;
            
            // Skips shadows lying wholly left or right of the 320-pixel screen.
            if (DialogHost.dialogData.toScreenX(items[i][6] - size) + (size * 2) >= 0 && DialogHost.dialogData.toScreenX(items[i][6] - size) <= 320)
            {
                DialogHost.graphics.setColor(3348751);
                DialogHost.graphics.fillArc(DialogHost.dialogData.toScreenX(items[i][6] - size), DialogHost.dialogData.toScreenY(items[i][7] - 3), size * 2, 6, 0, 360);
            }
        }
    }

    public final void draw(byte _layer)
    {
        if (items == null) return;

        for (int i = 0; i < items.length; i++)
        {
            // Only items that Engine.isVisibleAt accepts for this layer at their foot y are drawn.
            if (items[i][0] == 0 || !Engine.isVisibleAt(items[i][7], _layer)) continue;

            if (items[i][1] == 3)
            {
                if (items[i][14] >= 0 && items[i][14] < animSequences[items[i][13]].length)
                {
                    // The style's frames overwrite the tail of the shared sprites array just
                    // before drawing, so all money styles share one frame table and differ only in
                    // those images.
                    for (byte j = 0; j < spriteSets[items[i][2]].length; j++)
                    {
                        sprites[(sprites.length - spriteSets[items[i][2]].length) + j] = spriteSets[items[i][2]][j];	
                    }

                    DialogHost.drawSprites(sprites, coinData, frameData, items[i][6], items[i][7] - items[i][8], animSequences[items[i][13]][items[i][14]], true, true, false);
                }
            }
            else {
                // The icon's top-left is 10 left of and 27 above the bounced foot point, matching
                // the box update computes.
                game.game.drawItemIcon((byte)items[i][1], (byte)items[i][2], DialogHost.dialogData.toScreenX(items[i][6] - 10), DialogHost.dialogData.toScreenY((items[i][7] - items[i][8]) - 27));
            }
        }
    }

    public final void loadResources()
    {
        // Loads only once; unload nulls sprites so a later call loads again.
        if (sprites == null)
        {
            coinData = Utils.loadTable(18, 5, "/fallItem/money/0.mou");
            frameData = Utils.loadFrameData(21, 4, "/fallItem/money/0.fl", "/fallItem/money/0.frm");

            Image[] coinBase = Utils.loadImages("/fallItem/money", 3);

            sprites = game.game.delay.sliceFrames(coinData, coinBase);

            // The base images are not needed after slicing, so their entries are cleared.
            for (byte i = 0; i < coinBase.length; i++) {
                coinBase[i] = null;
            }

            spriteSets = new Image[3][];
            
            // One row per frame; the three style images 2.png to 4.png are cut with this same
            // layout.
            short[][] layout = new short[][]
            {
                {2, 0, 0, 15, 15},
                {2, 15, 0, 13, 15},
                {2, 28, 0, 10, 15},
                {2, 39, 0, 8, 15},
                {2, 48, 0, 5, 14},
            };

            for (byte i = 0; i < spriteSets.length; i++)
            {
                spriteSets[i] = game.game.delay.loadFrames(layout, "/fallItem/money/" + (i+2) + ".png");
            }

            Utils.releaseCache();
        }
    }

    /**
     * Afterwards init must run again before spawning, because the pool and spawnTable are gone
     * while spawnRules stays.
     */
    public final void unload()
    {
        items = null;
        spawnTable = null;
        if (sprites != null)
        {
            for (byte i = 0; i < sprites.length; i++) sprites[i] = null;

            for (byte i = 0; i < spriteSets.length; i++) spriteSets[i] = null;
            
            spriteSets = null;
            sprites = null;
            coinData = null;
            frameData = null;
        }
        Utils.releaseCache();
    }
}
