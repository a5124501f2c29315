/*
 * Runs one enemy-like sprite on a board of 32-pixel rows that start at y 98. tick is the per-frame
 * entry point. It first runs the death and respawn cycle, then update plays the current frame
 * table and moves, hops or slides the body. Along the way it fires pooled shots or summons units
 * at fixed animation steps, then it counts down delays, cooldowns, shots and status timers.
 * setState, startMove, startHit, setPhase and startSpecial each pick a state code and an
 * animation, and update returns the sprite to state 0 when a non-defeat animation runs out. The
 * class reads and writes static state in Game, Roster, Scene and EnemyAi, including the game mode
 * and phase, the grid and the dialog scroll.
 */
package unnamed;

public final class Enemy extends Sprite {
   /**
    * When set and Game.mode is 1, it is advanced each time an animation runs out; its mode 1 or 3
    * multiplies movement by 5 and clamps the move to its stop or exit point.
    */
   public PathFollower pathFollower;
   /**
    * Side 1 drops money and can open the dialogs; on defeat, side 0 clears its trap cells from
    * Game.grid instead.
    */
   public byte side;
   public byte attackKind;
   public byte subKind;
   public byte attackIndex;
   public boolean armed;
   /**
    * Indexed [animation][step]; entry 0 of a step is its sequence index, and when a step has at
    * least three entries, entries 1 and 2 are x and y nudges applied on that step.
    */
   public byte[][][] frames;
   public byte animState;
   public boolean frozen;
   public boolean attackPending;
   /**
    * Pool built by createShots, 10 slots for kind 17 and 5 otherwise; spawnShot reuses the first
    * idle slot.
    */
   public DropItem[] shots;
   public int behavior;
   public int strength;
   public int maxTimer;
   public int timer;
   public int counter;
   public int reserve;
   /**
    * startMove sets delay to this value plus Utils.randomRange(0, 2).
    */
   public int baseDelay;
   public int deathType;
   /**
    * Copied into cooldowns when a hit or special starts; tick counts cooldowns down only outside
    * states 3 to 6 and 10.
    */
   public int[] baseCooldowns;
   public int[] rollBuffer = new int[3];
   public int animFrame;
   public int animFrames;
   /**
    * Counted down by tick in every state but 2.
    */
   public int delay;
   public int[] cooldowns;
   /**
    * startMove lowers it by one per attack, stopping at zero.
    */
   public int recoil;
   /**
    * Chosen on defeat: 0 and 1 end the sprite when the defeat animation runs out, 2 slides it
    * away, 3 hops it off the board.
    */
   public byte nextPhase;
   public byte hopIndex;
   /**
    * Pixels moved per animation step while hopping away on defeat.
    */
   private byte moveSpeed = 5;
   // height offsets for the hopping exit
   private byte[] hopOffsets = {0, 5, 3, 2, 1, 0, -1, -2, -3, -5};
   public byte swayIndex;
   // height offsets for the swaying walk
   private byte[] swayOffsets = {0, -3, -2, -1, 0, 1, 2, 3};
   public int reach;
   public int waveIndex;
   /**
    * Step sizes restored into stepX and stepY when variant switches to 2.
    */
   public int homeX;
   public int homeY;
   public int damage;
   public int spareO;
   // pairs of item id and percent chance
   public int[] dropChances;
   /**
    * Holds one row, or two rows that are picked by variant / 2.
    */
   public int[][] tileRows;
   /**
    * While positive, update skips animation and movement and only counts this down.
    */
   public int pause;
   /**
    * While positive during state 2, the step is held and this counts down; startMove sets 30 for
    * kind 25.
    */
   public int landDelay;
   /**
    * On defeat of a side 0 unit other than kind 17, every grid cell holding this id is reset to
    * -1.
    */
   public byte trapId;
   public boolean active = true;
   public boolean isWaitingUp;
   /**
    * respawning and dying drive the frame-by-frame cycle in updateSpawn and drawDeath.
    */
   public boolean respawning;
   public boolean dying;
   public int spareR;
   public boolean isWaitingDown;
   /**
    * Guards one-shot firing inside an attack; startMove and startHit clear it.
    */
   public boolean spawned;
   /**
    * These two flags limit the approach and defeat dialogs to one showing each.
    */
   public boolean approachDialogShown;
   public boolean defeatDialogShown;
   /**
    * For side 1 kind 21 beyond x 704, it makes moveStep take tenfold steps.
    */
   public boolean boosted;
   public boolean flashing;
   /**
    * Starts at 20, so the first bubble for kind 17 appears after 20 countdown ticks.
    */
   public int flashTimer = 20;
   /**
    * 0 draws from Scene.strongIcons and 1 from Scene.weakIcons, with drawIndex picking the icon.
    */
   public byte drawKind;
   public byte drawIndex;
   public byte state;
   private byte trailIndex;
   public byte trailKind;
   /**
    * Shared by the dying and respawning cycles; it indexes Roster.deathFrames.
    */
   public byte deathFrame;
   /**
    * While true, slide moves the body each update, and a finished animation replays instead of
    * ending the state.
    */
   public boolean sliding;
   // unit type id: drops, dialogs and summons are keyed by it
   public byte id;
   public byte variant;
   // step of the current animation
   public int step;
   // x of this tick and of the last one, kept by the game
   public int anchorX;
   public int prevX;
   // top and bottom of the body box, kept by the game
   public int bodyTop;
   public int bodyBottom;
   /**
    * Status slots: 0 is a short pause, 3 halves how often moveStep moves, and 4 draws a trail;
    * each flag is cleared when its timer runs out in decayStatus.
    */
   public int[] statusFlags;
   public int[] statusTimers;
   /**
    * updateFlags only clears these two; it does not set them back to true.
    */
   public boolean solid;
   public boolean targetable;
   /**
    * Height the parabolic slide starts from and returns to at the end of its span.
    */
   public int baseHeight;
   /**
    * When true, the slide moves toward the facing side; when false, it moves away from it.
    */
   public boolean reverse;
   /**
    * slide advances slideStep by one per update over slideFrames planned steps.
    */
   public int slideStep;
   public int slideFrames;

   /**
    * Scans dropChances two entries at a time, and only the first pair whose id matches decides.
    * For pairs {3, 25} and itemId 3, it returns true when Utils.random(100) is below 25. A null
    * table or an id that is not listed gives false.
    */
   public final boolean rollChance(byte itemId) {
      if (this.dropChances != null) {
         int index = 0;

         while(true) {
            if (index < this.dropChances.length) {
               if (this.dropChances[index] != itemId) {
                  index += 2;
                  continue;
               }

               if (Utils.random(100) < this.dropChances[index + 1]) {
                  return true;
               }

               return false;
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Reports whether tile appears in this unit's tile row. With two rows, variants 0 and 1 read
    * row 0 and variants 2 and 3 read row 1; any other row count uses row 0. A null table gives
    * false.
    */
   public final boolean hasTile(byte tile) {
      if (this.tileRows != null) {
         byte row = 0;
         if (this.tileRows.length == 2) {
            row = (byte)(this.variant / 2);
         }

         int index = 0;

         while(true) {
            if (index < this.tileRows[row].length) {
               if (this.tileRows[row][index] != tile) {
                  ++index;
                  continue;
               }

               return true;
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Stores the new state and sets up its animation and side effects; codes other than 0, 1 and 9
    * only store the state. State 9 chooses how the defeat plays out and may trigger the defeat
    * dialog.
    */
   public final void setState(byte newState) {
      this.state = newState;
      switch (this.state) {
         case 0:
            // Kind 17 swaps its idle frames by strength: 500 or less uses altFrames[1], more uses
            // altFrames[0].
            if (this.kind == 17) {
               if (this.strength <= 500) {
                  this.frames[0] = Roster.altFrames[1];
               } else {
                  this.frames[0] = Roster.altFrames[0];
               }
            }

            this.setAnimation((byte)0);
            return;
         case 1:
            if (this.kind == 25 && this.variant == 2) {
               this.setAnimation((byte)4);
            } else {
               this.setAnimation((byte)1);
            }

            this.attackKind = 0;
            this.attackPending = false;
            // Entering state 1 resets the heading to direction 2 for moveStep.
            this.direction = 2;
            return;
         case 9:
            this.setAnimation((byte)2);
            // Only deathType 0 on side 1 gets the special exits: armed units vanish at once into a
            // blast, behavior 6 hops away and others slide away. Both of the last two drop money
            // now. Side 0 uses nextPhase 0 and other death types use nextPhase 1, and either ends
            // when the defeat animation runs out.
            if (this.deathType == 0) {
               if (this.side == 1) {
                  if (this.armed) {
                     this.alive = false;
                     this.pause = 0;
                     Roster.spawnBlast(this.id, this.trailKind, this.posX, this.posY);
                  } else {
                     if (this.behavior != 6) {
                        this.nextPhase = 2;
                        this.pause = 0;
                        // Slides 704 pixels over 25 planned frames with an arc height of 100 from
                        // ground level. At 28 pixels per step, offsetY reaches zero at step 26 and
                        // the defeated sprite is removed, unless it leaves x 0 to 704 sooner.
                        this.startSlide(704, 100, 25, 0, false);
                     } else {
                        this.nextPhase = 3;
                     }

                     MoneyDrops.spawn(this.id, this.posX, this.posY);
                  }
               } else {
                  this.nextPhase = 0;
               }
            } else {
               this.nextPhase = 1;
            }

            this.showDefeatDialog();
            // A side 0 defeat frees the grid cells marked with this unit's trapId.
            if (this.side == 0 && this.kind != 17) {
               for(byte column = 0; column < Game.grid.length; ++column) {
                  for(int row = 0; row < Game.grid[column].length; ++row) {
                     if (Game.grid[column][row] == this.trapId) {
                        Game.grid[column][row] = -1;
                     }
                  }
               }
            }
         default:
      }
   }

   /**
    * Stores the heading and the per-move step sizes that moveStep uses, without touching posX or
    * posY.
    */
   public final void setPosition(int direction, int stepX, int stepY) {
      this.direction = (byte)direction;
      this.stepX = stepX;
      this.stepY = stepY;
   }

   /**
    * Enters state 2 with animation 3 + attackKind. fireProjectile and spawnEffect key off the step
    * counter of this animation. Clearing spawned lets this attack fire its first shot again.
    */
   public final void startMove(byte attackKind, int span, int arc) {
      this.span = span;
      this.arc = arc;
      this.state = 2;
      this.setAnimation((byte)(3 + attackKind));
      this.attackKind = attackKind;
      this.attackPending = false;
      // Kind 25 holds its first frame for 30 updates before the attack animation advances.
      if (this.kind == 25) {
         this.landDelay = 30;
      } else {
         this.landDelay = 0;
      }

      this.delay = this.baseDelay + Utils.randomRange(0, 2);
      if (this.recoil > 0) {
         --this.recoil;
      }

      this.spawned = false;
   }

   /**
    * State 7 plays animation 5; any other state passed here plays animation 4.
    */
   public final void setPhase(byte newState) {
      this.state = newState;
      if (newState == 7) {
         this.setAnimation((byte)5);
      } else {
         this.setAnimation((byte)4);
      }

   }

   /**
    * Enters state 10 and starts a reverse slide of 8 planned frames, so the unit arcs toward the
    * side it faces. It also restarts cooldown 0; kind 21 additionally switches to variant 2 with
    * its home step sizes.
    */
   public final void startSpecial(int span, int arc) {
      this.span = span;
      this.arc = arc;
      this.state = 10;
      this.setAnimation((byte)4);
      this.startSlide(this.span, this.arc, 8, 0, true);
      this.cooldowns[0] = this.baseCooldowns[0];
      if (this.kind == 21) {
         this.variant = 2;
         this.stepX = this.homeX;
         this.stepY = this.homeY;
      }

   }

   /**
    * attackIndex selects state 3 + attackIndex, so indexes 0 to 3 map to states 3 to 6. It
    * restarts that attack's cooldown, except for kind 17 with index 3, which plays animation 0 and
    * leaves the cooldown alone.
    */
   public final void startHit(byte attackIndex) {
      this.attackKind = 5;
      this.attackIndex = attackIndex;
      this.state = (byte)(3 + this.attackIndex);
      if (this.kind == 17 && this.attackIndex == 3) {
         this.setAnimation((byte)0);
      } else {
         this.setAnimation((byte)(6 + this.attackIndex));
         this.cooldowns[this.attackIndex] = this.baseCooldowns[this.attackIndex];
      }

      this.spawned = false;
   }

   /**
    * Restarts the given animation at step 0 and shows its first sequence. Kind 9 and 10 in variant
    * 2 are pinned to sequence 1. The boxes and flags are then refreshed so they match the new pose
    * at once.
    */
   private void setAnimation(byte animState) {
      this.step = 0;
      this.animState = animState;
      if (this.variant == 2 && (this.kind == 9 || this.kind == 10)) {
         this.sequenceIndex = 1;
      } else {
         this.sequenceIndex = this.frames[Math.abs(this.animState)][this.step][0];
      }

      this.updateBox0();
      this.updateBox1();
      this.updateFlags();
   }

   /**
    * Rebuilds the pool; each shot carries this unit's id and kind and loads the same images,
    * sequences and frame table.
    */
   public final void createShots() {
      this.shots = null;
      if (this.kind == 17) {
         this.shots = new DropItem[10];
      } else {
         this.shots = new DropItem[5];
      }

      for(int index = 0; index < this.shots.length; ++index) {
         this.shots[index] = new DropItem();
         this.shots[index].rewardId = this.id;
         this.shots[index].kind = this.kind;
         this.shots[index].load(this.images, this.sequences, this.frameTable);
      }

   }

   /**
    * Called once per update, after the step counter has moved, so each trigger fires when the
    * animation reaches the named step. In state 2, the shooter kinds fire once on step 1. Kinds 4
    * and 5 fire again on step 3, and kind 7 on steps 3 and 5. Kind 25 defeats itself as it fires.
    */
   private void fireProjectile() {
      if (this.shots != null && this.state == 2) {
         switch (this.kind) {
            case 0:
               if (this.step == 1 && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               }
               break;
            case 1:
               if (this.step == 1 && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               }
               break;
            case 2:
               if (this.step == 1 && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               }
               break;
            case 4:
            case 5:
               if (this.step == 1 && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               } else if (this.step == 3) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
               }
               break;
            case 6:
               if (this.step == 1 && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               }
               break;
            case 7:
               if (this.step == 1 && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               } else if (this.step == 3 || this.step == 5) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
               }
               break;
            case 12:
            case 13:
            case 14:
            case 27:
               if (this.step == 1 && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               }
               break;
            case 25:
               if (this.step == 1 && !this.spawned) {
                  this.alive = false;
                  this.timer = 0;
                  this.strength = 0;
                  this.state = 9;
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  this.spawned = true;
               }
               break;
            default:
               break;
         }
      }

      // States 3 to 6 are hit attacks, where kind 17 runs its patterns and kinds 29 to 33 summon
      // units or drop shots.
      if (this.state == 3 || this.state == 4 || this.state == 5 || this.state == 6) {
         switch (this.kind) {
            case 17:
               // Attack 0 fires once the step equals the frame count; on the next update, the
               // run-out branch removes this sprite.
               if (this.attackIndex == 0 && this.step == this.frames[Math.abs(this.animState)].length && !this.spawned) {
                  this.spawnShot(this.posX, this.posY, this.offsetY, this.facingRight, (byte)0);
                  Roster.onBossAttack();
                  Game.phaseTimer = 0;
                  // Every kind 17 pattern that fires switches the game to phase 3 and restarts the
                  // phase timer and the preview frame.
                  Game.phase = 3;
                  Game.previewFrame = 0;
               } else if (this.attackIndex == 1 && this.step == 7 && !this.spawned) {
                  Game.phaseTimer = 0;
                  Game.phase = 3;
                  Game.previewFrame = 0;
               } else if (this.attackIndex == 2 && this.step == 7 && !this.spawned) {
                  byte laneIndex;
                  if ((laneIndex = this.lane) < 0) {
                     laneIndex = 0;
                  }

                  byte count;
                  // count is 2 * levelData[level][lane][1] - 1, at least 1. For a value of 3,
                  // count is 5 and rows 0, 2 and 4 are tried. Only rows that land inside rowRange
                  // after laneOffsets[1] is added get a shot, starting from x -120.
                  if ((count = (byte)(2 * Game.levelData[Game.level][laneIndex][1] - 1)) <= 0) {
                     count = 1;
                  }

                  byte shotDelay = 0;

                  for(byte row = 0; row < count; ++row) {
                     if (row % 2 == 0 && row + Game.laneOffsets[1] >= Game.rowRange[0] && row + Game.laneOffsets[1] <= Game.rowRange[1]) {
                        this.spawnShot(-120, 98 + (row + Game.laneOffsets[1] + 1) * 32, this.offsetY, this.facingRight, shotDelay);
                        if (shotDelay == 0) {
                           shotDelay = 1;
                        } else {
                           shotDelay = 0;
                        }
                     }
                  }

                  Roster.onBossAttack();
                  Game.phaseTimer = 0;
                  Game.phase = 3;
                  Game.previewFrame = 0;
               } else if (this.attackIndex == 3 && this.step == 4 && !this.spawned) {
                  byte shotDelay = 0;

                  // Attack 3 covers every row from rowRange[0] to rowRange[1] with alternating
                  // launch delays.
                  for(byte row = 0; row < Game.rowRange[1] - Game.rowRange[0] + 1; ++row) {
                     this.spawnShot(-120, 98 + (Game.rowRange[0] + row + 1) * 32, this.offsetY, this.facingRight, shotDelay);
                     if (shotDelay == 0) {
                        shotDelay = 1;
                     } else {
                        shotDelay = 0;
                     }
                  }

                  Roster.onBossAttack();
                  Game.phaseTimer = 0;
                  Game.phase = 3;
                  Game.previewFrame = 0;
               } else {
                  return;
               }

               // Reached only after one of the four patterns fired; the else branch returned
               // before this.
               this.spawned = true;
               return;
            case 29:
               // Summons one kind 24 unit per grid row, one column to the left of this unit.
               if (this.attackIndex == 0 && this.step == 32 && !this.spawned) {
                  for(int row = 0; row < Game.grid[0].length; ++row) {
                     Roster.spawnEnemy((byte)24, this.posX - 32, 98 + (row + 1) * 32, true);
                  }

                  this.spawned = true;
               }
               break;
            case 30:
               if (this.attackIndex == 0 && this.step == 15 && !this.spawned) {
                  for(int row = 0; row < Game.grid[0].length; ++row) {
                     Roster.spawnEnemy((byte)19, this.posX - 32, 98 + (row + 1) * 32, true);
                  }

                  this.spawned = true;
               }
               break;
            case 31:
               if (this.attackIndex == 0 && this.step == 6 && !this.spawned) {
                  for(int row = 0; row < Game.grid[0].length; ++row) {
                     Roster.spawnEnemy((byte)25, this.posX - 32, 98 + (row + 1) * 32, true);
                  }

                  this.spawned = true;
               }
               break;
            case 32:
               if (this.attackIndex == 0 && this.step == 15 && !this.spawned) {
                  byte enemyIndex;
                  // spawnEnemy gives a negative index when nothing spawned. The new kind 21 unit
                  // is launched in an arc 64 to 96 pixels long and 60 high, and starts 80 pixels
                  // up.
                  if ((enemyIndex = Roster.spawnEnemy((byte)21, this.posX, this.posY, false)) >= 0) {
                     Roster.enemies[enemyIndex].startSpecial(Utils.randomRange(64, 96), 60);
                     Roster.enemies[enemyIndex].baseHeight = 80;
                  }

                  this.spawned = true;
               }
               break;
            case 33:
               // Attack 0 fills three columns, one per grid row each, starting 32 pixels to the
               // left.
               if (this.attackIndex == 0 && this.step == 31 && !this.spawned) {
                  for(byte column = 0; column < 3; ++column) {
                     for(byte row = 0; row < Game.grid[0].length; ++row) {
                        Roster.spawnEnemy((byte)24, this.posX - 32 + column * 32, 98 + (row + 1) * 32, true);
                     }
                  }

                  this.spawned = true;
               } else if (this.attackIndex == 1 && this.step == 31 && !this.spawned) {
                  int baseX;
                  // Places a 2 by 2 block at the EnemyAi target, with x raised to at least 400,
                  // and each shot gets a random launch delay. With 5 rows, the bottom line is y
                  // 258, so for targetY 258 only the upper cell of each column is kept.
                  if ((baseX = EnemyAi.targetX) < 400) {
                     baseX = 400;
                  }

                  for(byte column = 0; column < 2; ++column) {
                     for(byte row = 0; row < 2; ++row) {
                        if (EnemyAi.targetY + row * 32 <= 98 + Game.grid[0].length * 32) {
                           this.spawnShot(baseX + column * 32, EnemyAi.targetY + row * 32, 0, this.facingRight, (byte)Utils.random(3));
                        }
                     }
                  }

                  this.spawned = true;
               } else if (this.attackIndex == 2 && this.step == 31 && !this.spawned) {
                  this.spawnShot(this.posX, EnemyAi.targetY, 0, this.facingRight, (byte)0);
                  this.spawned = true;
               }
               break;
            default:
               return;
         }
      }

   }

   /**
    * Takes the first slot that is neither alive nor waiting on a delay, copies the current attack
    * settings into it and starts it. A zero launch delay makes it alive at once. A positive delay
    * leaves it not alive, and the slot is skipped by later calls while that delay stays positive.
    * When no slot is free, nothing is fired.
    */
   public final void spawnShot(int x, int y, int height, boolean facingRight, byte launchDelay) {
      if (this.shots != null) {
         for(int index = 0; index < this.shots.length; ++index) {
            if (!this.shots[index].alive && this.shots[index].delay <= 0) {
               this.shots[index].slot = (byte)index;
               this.shots[index].delay = launchDelay;
               this.shots[index].attackKind = this.attackKind;
               this.shots[index].variant = this.attackIndex;
               this.shots[index].span = this.span;
               this.shots[index].arc = this.arc;
               this.shots[index].lane = this.lane;
               this.shots[index].spawnGroup = this.spawnGroup;
               this.shots[index].spawnIndex = this.spawnIndex;
               this.shots[index].start(x, y, height, facingRight);
               this.shots[index].finished = false;
               if (this.shots[index].delay <= 0) {
                  this.shots[index].alive = true;
                  this.shots[index].finished = true;
               }
               break;
            }
         }

      }
   }

   /**
    * Updates every slot, idle or not.
    */
   private void updateShots() {
      if (this.shots != null) {
         for(int index = 0; index < this.shots.length; ++index) {
            this.shots[index].update();
         }

      }
   }

   /**
    * Draws only live shots on the requested layer.
    */
   public final void renderShots(Hitbox surface, int layer) {
      if (this.shots != null) {
         for(int index = 0; index < this.shots.length; ++index) {
            if (this.shots[index].alive && this.shots[index].layer == layer) {
               this.shots[index].draw(surface);
            }
         }
      }

   }

   /**
    * Advances one frame of the current animation unless the unit is frozen, dead or paused. While
    * steps remain, it applies the frame's nudges and runs walking, hopping or sliding movement
    * before moving the step on. When the animation has run out, it picks the next animation or
    * ends the sprite, then recurses so the new animation's first frame plays in the same tick.
    */
   private void update() {
      if (!this.frozen && this.alive) {
         if (this.pause <= 0) {
            if (this.step < this.frames[this.animState].length) {
               if (this.variant == 2 && (this.kind == 9 || this.kind == 10)) {
                  this.sequenceIndex = 1;
               } else {
                  this.sequenceIndex = this.frames[Math.abs(this.animState)][this.step][0];
               }

               if (this.frames[this.animState][this.step].length >= 3) {
                  if (this.facingRight) {
                     // x nudges follow the facing direction; y nudges do not.
                     this.posX += this.frames[this.animState][this.step][1];
                  } else {
                     this.posX -= this.frames[this.animState][this.step][1];
                  }

                  this.posY += this.frames[this.animState][this.step][2];
               }

               if (this.state == 1) {
                  this.moveStep();
               } else if (this.state == 9 && this.nextPhase == 3) {
                  // The hop exit moves backwards each step and removes the sprite once x leaves 0
                  // to 704.
                  if (this.posX < 0 || this.posX > 704) {
                     this.alive = false;
                     return;
                  }

                  if (this.facingRight) {
                     this.posX -= this.moveSpeed;
                  } else {
                     this.posX += this.moveSpeed;
                  }

                  this.offsetY += this.hopOffsets[this.hopIndex];
                  ++this.hopIndex;
                  // Wraps the index, for example from 9 through 10 back to 0 over the 10 entries.
                  this.hopIndex = (byte)((this.hopIndex + this.hopOffsets.length) % this.hopOffsets.length);
               }

               this.slide();
               if (this.state == 2) {
                  if (this.landDelay <= 0) {
                     ++this.step;
                  } else {
                     --this.landDelay;
                  }

                  this.spawnEffect();
               } else if (this.step != 0 || this.kind != 17 || Game.mode != 6 || Game.phase != 1) {
                  ++this.step;
               }
            } else {
               // A running slide only replays the current animation. Otherwise, a kind 17 attack 0
               // ends the sprite, a defeat with nextPhase 0 or 1 ends it, and a defeat with any
               // other nextPhase loops. Any state other than 9 returns to state 0.
               if (!this.sliding) {
                  if (this.kind == 17 && (this.state == 3 || this.state == 4 || this.state == 5 || this.state == 6) && this.attackIndex == 0) {
                     this.alive = false;
                     return;
                  }

                  if (this.state == 9 && (this.nextPhase == 1 || this.nextPhase == 0)) {
                     this.alive = false;
                     // Money for these endings is dropped here, when the defeat animation
                     // finishes.
                     if (this.side == 1) {
                        MoneyDrops.spawn(this.id, this.posX, this.posY);
                     }

                     return;
                  }

                  if (this.state != 9) {
                     // A state 7 run on variant 1 promotes the unit to variant 2 with its home
                     // step sizes.
                     if (this.state == 7 && this.variant == 1) {
                        this.variant = 2;
                        this.stepX = this.homeX;
                        this.stepY = this.homeY;
                     } else if (this.kind == 3 && this.statusFlags[4] == 0 && this.statusTimers[4] != 0) {
                        this.statusFlags[4] = 1;
                     }

                     this.setState((byte)0);
                  } else {
                     this.setAnimation(this.animState);
                  }
               } else {
                  this.setAnimation(this.animState);
               }

               if (this.pathFollower != null && Game.mode == 1) {
                  this.pathFollower.advance();
               }

               this.update();
            }

            this.fireProjectile();
            // Kinds 8 and 11 cycle animFrame from 0 through animFrames inclusive, except when
            // defeated.
            if (this.kind == 8 || this.kind == 11) {
               if (this.state != 9) {
                  ++this.animFrame;
                  if (this.animFrame > this.animFrames) {
                     this.animFrame = 0;
                  }
               }
            }
         } else {
            --this.pause;
            if (this.pause < 0) {
               this.pause = 0;
            }
         }

         // The trail keeps cycling even during a pause.
         this.advanceTrail();
      }

   }

   /**
    * In state 2, summoner kinds 29 to 33 each emit effect 3 once at their own step, at anchorX and
    * at the body's raised height.
    */
   private void spawnEffect() {
      if (this.state == 2) {
         switch (this.kind) {
            case 29:
               if (this.step == 4) {
                  Scene.addEffect(3, 1, this.anchorX, this.posY - this.offsetY, this.posY);
               }
               break;
            case 30:
               if (this.step == 6) {
                  Scene.addEffect(3, 1, this.anchorX, this.posY - this.offsetY, this.posY);
               }
               break;
            case 31:
               if (this.step == 3) {
                  Scene.addEffect(3, 1, this.anchorX, this.posY - this.offsetY, this.posY);
               }
               break;
            case 32:
               if (this.step == 6) {
                  Scene.addEffect(3, 1, this.anchorX, this.posY - this.offsetY, this.posY);
               }
               break;
            case 33:
               if (this.step == 2) {
                  Scene.addEffect(3, 1, this.anchorX, this.posY - this.offsetY, this.posY);
               }
         }
      }

   }

   /**
    * Moves the unit by its step sizes along direction, which is mirrored when it faces left. By
    * default it moves only on every interval-th step. With interval 2, step 0 stays put and step 1
    * moves, and status 3 doubles the interval to 4. Walkers far right at x over 704 move tenfold,
    * and path-following units move fivefold. It then clamps the result to the path and the row
    * band, and may open the approach dialog.
    */
   private void moveStep() {
      if (this.active) {
         int moveX = this.stepX;
         int moveY = this.stepY;
         byte interval = 2;
         if (this.kind == 19) {
            interval = 1;
         }

         if (this.variant == 2) {
            if (this.kind == 31 || this.kind == 25) {
               interval = 1;
            } else if (this.kind == 21) {
               interval = 2;
            }
         } else if (this.kind == 21) {
            interval = 1;
         }

         if (this.statusFlags != null && this.statusFlags[3] != 0) {
            interval *= 2;
         }

         if (this.side == 1 && this.behavior == 6 && this.anchorX > 704) {
            moveX *= 10;
            moveY *= 10;
         } else if (this.side == 1 && this.kind == 21 && this.boosted && this.anchorX > 704) {
            moveX *= 10;
            moveY *= 10;
         } else if (this.pathFollower != null && (this.pathFollower.mode == 3 || this.pathFollower.mode == 1)) {
            moveX *= 5;
            moveY *= 5;
         } else if ((this.step + 1) % interval != 0) {
            // only move on every interval-th step
            moveX = 0;
            moveY = 0;
         }

         if (this.behavior == 5) {
            this.offsetY += this.swayOffsets[this.swayIndex];
            ++this.swayIndex;
            this.swayIndex = (byte)((this.swayIndex + this.swayOffsets.length) % this.swayOffsets.length);
         }

         if (this.facingRight) {
            // Directions 0 and 1 are vertical, 2 and 3 are forward and back, and 4 to 7 are
            // diagonals. Facing left swaps every x sign.
            if (this.direction == 0) {
               this.posY -= moveY;
            } else if (this.direction == 1) {
               this.posY += moveY;
            } else if (this.direction == 2) {
               this.posX += moveX;
            } else if (this.direction == 3) {
               this.posX -= moveX;
            } else if (this.direction == 4) {
               this.posY -= moveY;
               this.posX += moveX;
            } else if (this.direction == 5) {
               this.posY += moveY;
               this.posX += moveX;
            } else if (this.direction == 6) {
               this.posY -= moveY;
               this.posX -= moveX;
            } else if (this.direction == 7) {
               this.posY += moveY;
               this.posX -= moveX;
            }
         } else if (this.direction == 0) {
            this.posY -= moveY;
         } else if (this.direction == 1) {
            this.posY += moveY;
         } else if (this.direction == 2) {
            this.posX -= moveX;
         } else if (this.direction == 3) {
            this.posX += moveX;
         } else if (this.direction == 4) {
            this.posY -= moveY;
            this.posX -= moveX;
         } else if (this.direction == 5) {
            this.posY += moveY;
            this.posX -= moveX;
         } else if (this.direction == 6) {
            this.posY -= moveY;
            this.posX += moveX;
         } else if (this.direction == 7) {
            this.posY += moveY;
            this.posX += moveX;
         }

         // Only directions 0 to 3 are clamped; diagonal moves are left as they are.
         if (this.pathFollower != null) {
            if (this.pathFollower.mode == 1) {
               switch (this.direction) {
                  case 0:
                     if (this.posY < this.pathFollower.stopY) {
                        this.posY = this.pathFollower.stopY;
                     }
                     break;
                  case 1:
                     if (this.posY > this.pathFollower.stopY) {
                        this.posY = this.pathFollower.stopY;
                     }
                     break;
                  case 2:
                     if (this.posX < this.pathFollower.stopX) {
                        this.posX = this.pathFollower.stopX;
                     }
                     break;
                  case 3:
                     if (this.posX > this.pathFollower.stopX) {
                        this.posX = this.pathFollower.stopX;
                     }
               }
            } else if (this.pathFollower.mode == 3) {
               switch (this.direction) {
                  case 0:
                     if (this.posY < this.pathFollower.exitY) {
                        this.posY = this.pathFollower.exitY;
                     }
                     break;
                  case 1:
                     if (this.posY > this.pathFollower.exitY) {
                        this.posY = this.pathFollower.exitY;
                     }
                     break;
                  case 2:
                     if (this.posX < this.pathFollower.exitX) {
                        this.posX = this.pathFollower.exitX;
                     }
                     break;
                  case 3:
                     if (this.posX > this.pathFollower.exitX) {
                        this.posX = this.pathFollower.exitX;
                     }
               }
            }
         }

         // Keeps y inside the row band. With rowRange {0, 4}, posY stays between 114 and 258.
         if (this.posY > 98 + 32 * (Game.rowRange[1] + 1)) {
            this.posY = 98 + 32 * (Game.rowRange[1] + 1);
         } else if (this.posY < 98 + Game.rowRange[0] * 32 + 16) {
            this.posY = 98 + Game.rowRange[0] * 32 + 16;
         }

         byte dialogIndex;
         // Opens the enemy's dialog only once, when a behavior 6 enemy first reaches x
         // 704 or less while the boss is alive. Mode 10 is entered and the previous mode saved.
         if (this.side == 1 && this.behavior == 6 && !this.approachDialogShown && this.anchorX <= 704 && this.state != 9 && Game.mode != 10 && Roster.boss != null && Roster.boss.state != 9 && (dialogIndex = Scene.findDialog(this.id)) >= 0) {
            this.approachDialogShown = true;
            Scene.previousMode = Game.mode;
            Game.mode = 10;
            // When both the last and the current x are on the 640-wide screen, the camera stays
            // put; otherwise the dialog scrolls to |anchorX - 640|.
            if (Scene.camera.toScreenX(this.prevX) >= 0 && Scene.camera.toScreenX(this.prevX) <= 640 && Scene.camera.toScreenX(this.anchorX) >= 0 && Scene.camera.toScreenX(this.anchorX) <= 640) {
               Scene.scrollX = Scene.camera.offsetX;
            } else {
               Scene.scrollX = Math.abs(this.anchorX - 640);
            }

            // Calling setState(0) here stops the walk while the dialog is open.
            this.setState((byte)0);
            // Dialog tables are indexed from id 29, so this path expects ids of 29 or more.
            Scene.showDialog(Scene.enemyDialogs[this.id - 29][dialogIndex], true);
            if (Game.chapter == 0 && Game.stage == 2 && this.id == 30) {
               Game.eventFlag = true;
            }
         }

      }
   }

   private void showDefeatDialog() {
      // Defeat counterpart of the approach dialog, shown only once per enemy.
      if (this.side == 1 && this.behavior == 6 && !this.defeatDialogShown && this.state == 9 && Game.mode != 10 && Roster.boss != null && Roster.boss.state != 9) {
         // Entered from setState(9), with the same mode save and scroll rules as the approach
         // dialog; the table is indexed by id - 29.
         if (Scene.findDialog(this.id) >= 0) {
            this.defeatDialogShown = true;
            Scene.previousMode = Game.mode;
            Game.mode = 10;
            if (Scene.camera.toScreenX(this.prevX) >= 0 && Scene.camera.toScreenX(this.prevX) <= 640 && Scene.camera.toScreenX(this.anchorX) >= 0 && Scene.camera.toScreenX(this.anchorX) <= 640) {
               Scene.scrollX = Scene.camera.offsetX;
            } else {
               Scene.scrollX = Math.abs(this.anchorX - 640);
            }

            Scene.showDialog(Scene.defeatDialogs[this.id - 29], true);
         }
      }

   }

   /**
    * Runs updateSpawn first so a respawn can bring the unit back before update runs. Shots update
    * and status timers decay even while the unit is not alive.
    */
   public final void tick() {
      if (!this.frozen) {
         this.updateSpawn();
      }

      if (this.alive) {
         this.update();
         this.updateBox0();
         this.updateBox1();
         this.updateFlags();
         if (this.state != 2 && this.delay > 0) {
            --this.delay;
         }

         // Cooldowns pause while a hit attack or a special is running.
         if (this.state != 3 && this.state != 4 && this.state != 5 && this.state != 6 && this.state != 10 && this.cooldowns != null) {
            for(int index = 0; index < this.cooldowns.length; ++index) {
               if (this.cooldowns[index] > 0) {
                  --this.cooldowns[index];
               }
            }
         }

         int screenX;
         // Kind 17 flashes a bubble only while it is in state 0, Game.mode is 1 and it is within
         // 50 pixels of the screen. flashTimer counts down to 0, then flashing starts at -1 and
         // counts up. Once it passes 100, the bubble closes and the countdown restarts from 5.
         if (!this.frozen && this.kind == 17 && this.state == 0 && Game.mode == 1 && (screenX = Scene.camera.toScreenX(this.posX)) + 50 >= 0 && screenX - 50 <= 640) {
            if (this.flashing) {
               ++this.flashTimer;
               if (this.flashTimer > 100) {
                  this.flashing = false;
                  this.flashTimer = 5;
               }
            } else if (this.flashTimer == 0) {
               this.flashing = true;
               this.flashTimer = -1;
               // The icon set follows strength, weak icons at 500 or less and strong icons above,
               // and the icon itself is picked at random.
               if (this.strength <= 500) {
                  this.drawKind = 1;
                  this.drawIndex = (byte)Utils.random(Scene.weakIcons.length);
               } else {
                  this.drawKind = 0;
                  this.drawIndex = (byte)Utils.random(Scene.strongIcons.length);
               }
            } else {
               --this.flashTimer;
               if (this.flashTimer < 0) {
                  this.flashTimer = 0;
               }
            }
         }
      }

      this.updateShots();
      this.decayStatus();
   }

   /**
    * Clears solid and targetable according to the first rule that matches, and behavior 6 units on
    * side 1 beyond x 704 also stop being solid.
    */
   private void updateFlags() {
      if (this.behavior == 4) {
         this.solid = false;
      } else if (this.kind == 17 && Game.mode == 6) {
         this.targetable = false;
         this.solid = false;
      } else if (this.behavior == 6 && this.side == 1 && (this.state == 3 || this.state == 4 || this.state == 5 || this.state == 6)) {
         this.targetable = false;
      } else if (this.state == 9 || this.state == 7) {
         this.targetable = false;
         this.solid = false;
      } else if (this.kind == 21 && this.state == 10) {
         this.targetable = false;
         this.solid = false;
      }

      if (this.behavior == 6 && this.side == 1 && this.anchorX > 704) {
         this.solid = false;
      }

   }

   /**
    * Behavior 4 units with a positive layer draw one pass early. Behavior 6 units draw one pass
    * late, or in their own pass from layer 4 up. The death effect draws on the unit's own layer
    * even when it is not alive.
    */
   public final void render(Hitbox surface, int layer) {
      if (this.alive) {
         if (this.behavior == 4) {
            if (this.layer > 0 && this.layer - 1 == layer || this.layer <= 0 && this.layer == layer) {
               this.renderSprite(surface);
            }
         } else if (this.behavior == 6) {
            if (this.layer + 1 == layer || this.layer >= 4 && this.layer == layer) {
               this.renderSprite(surface);
            }
         } else if (this.layer == layer) {
            this.renderSprite(surface);
         }
      }

      if (this.layer == layer) {
         this.drawDeath();
      }

   }

   /**
    * The trail is drawn last so it sits over the body.
    */
   private void renderSprite(Hitbox surface) {
      this.drawBubble();
      this.drawPreview();
      this.drawSequence(surface);
      this.drawTrail();
   }

   private void drawBubble() {
      if (this.kind == 17 && this.state == 0 && Game.mode == 1 && this.flashing) {
         int screenX = Scene.camera.toScreenX(this.posX);
         // The bubble is raised by offsetY, by the gap between entries 1 and 3 of sequences[0][1],
         // and by 10 more pixels.
         int screenY = Scene.camera.toScreenY(this.posY - this.offsetY - Math.abs(this.sequences[0][1][3] - this.sequences[0][1][1]) - 10);
         if (screenX + 50 >= 0 && screenX - 50 <= 640) {
            // flashTimer -1, the first tick of a flash, and values of 100 or more show bubble 0
            // without an icon; other values show bubble 1 with the chosen icon.
            if (this.flashTimer != -1 && this.flashTimer < 100) {
               MainCanvas.graphics.drawImage(Scene.bubbleImages[1], screenX, screenY, 33);
               if (this.drawKind == 0) {
                  MainCanvas.graphics.drawImage(Scene.strongIcons[this.drawIndex], screenX, screenY - 35, 3);
               } else if (this.drawKind == 1) {
                  MainCanvas.graphics.drawImage(Scene.weakIcons[this.drawIndex], screenX, screenY - 35, 3);
               }
            } else {
               MainCanvas.graphics.drawImage(Scene.bubbleImages[0], screenX, screenY, 33);
            }
         }
      }

   }

   private void drawTrail() {
      if (this.statusFlags != null && this.statusFlags[4] != 0) {
         byte kindIndex;
         // A trailKind past the end of the table falls back to the last row.
         if ((kindIndex = this.trailKind) >= Roster.trailFrames.length) {
            kindIndex = (byte)(Roster.trailFrames.length - 1);
         }

         Scene.drawSprite(Roster.trailImages, Roster.trailRects, Roster.trailOffsets, this.posX, this.bodyTop - this.offsetY, Roster.trailFrames[kindIndex][this.trailIndex], true, false, false);
      }

   }

   private void advanceTrail() {
      if (this.statusFlags != null && this.statusFlags[4] != 0) {
         ++this.trailIndex;
         byte kindIndex;
         if ((kindIndex = this.trailKind) >= Roster.trailFrames.length) {
            kindIndex = (byte)(Roster.trailFrames.length - 1);
         }

         // Wraps trailIndex within the length of the chosen trail row.
         this.trailIndex = (byte)((this.trailIndex + Roster.trailFrames[kindIndex].length) % Roster.trailFrames[kindIndex].length);
      }

   }

   /**
    * Draws the current death frame while the unit dies or respawns, until the frames run out.
    */
   private void drawDeath() {
      if ((this.respawning || this.dying) && this.deathFrame < Roster.deathFrames.length) {
         Scene.drawSprite(Roster.deathImages, Roster.deathRects, Roster.deathOffsets, this.posX, this.posY - this.offsetY, Roster.deathFrames[this.deathFrame], true, false, false);
      }

   }

   /**
    * Dying advances one frame per tick and hides the unit on frame 2. When the frames run out, it
    * moves the unit to a random cell and switches to respawning, which shows the unit again on
    * frame 2 and resets on the last frame. With randomRange results of 3 and 1, the new spot is x
    * 432, y 130.
    */
   private void updateSpawn() {
      if (this.respawning) {
         if (this.deathFrame >= Roster.deathFrames.length) {
            this.deathFrame = 0;
            this.respawning = false;
            return;
         }

         ++this.deathFrame;
         if (this.deathFrame == 2) {
            this.alive = true;
            return;
         }
      } else if (this.dying) {
         ++this.deathFrame;
         if (this.deathFrame < Roster.deathFrames.length) {
            if (this.deathFrame == 2) {
               this.alive = false;
            }

            return;
         }

         this.deathFrame = 0;
         this.respawning = true;
         this.alive = false;
         this.dying = false;
         this.posX = 352 + (Utils.randomRange(3, 6) - 1) * 32 + 16;
         this.posY = 98 + Utils.randomRange(1, 5) * 32;
      }

   }

   /**
    * Shown only for kind 17 in Game.mode 6, phase 1, and any level but 3, at the vertical middle
    * of the body box.
    */
   private void drawPreview() {
      if (this.kind == 17 && Game.mode == 6 && Game.phase == 1 && Game.level != 3 && Game.previewFrame < Roster.previewFrames[0].length) {
         Scene.drawSprite(Roster.previewImages, Roster.previewRects, Roster.previewOffsets, this.posX, this.bodyTop - this.offsetY + (this.bodyBottom - this.bodyTop >> 1), Roster.previewFrames[0][Game.previewFrame], true, false, false);
      }

   }

   /**
    * Records the start point and resets the step; slide computes each position from these values.
    */
   private void startSlide(int span, int arc, int slideFrames, int baseHeight, boolean reverse) {
      this.sliding = true;
      this.reverse = reverse;
      this.startX = this.posX;
      this.slideStep = 0;
      this.slideFrames = slideFrames;
      this.span = span;
      this.arc = arc;
      this.baseHeight = baseHeight;
   }

   /**
    * Each step moves distance = slideStep * (span / slideFrames), with the division rounded down
    * first, so span 100 over 8 frames moves 12 per step. With span 0, offsetY rises and falls in
    * place: for arc 60 over 8 frames, it climbs 17, 16, 15, holds, then drops 15, 16, 17 back to 0
    * at step 7. Reaching zero height ends the slide.
    */
   private void slide() {
      if (this.sliding) {
         ++this.slideStep;
         int distance = this.slideStep * (this.span / this.slideFrames);
         if (this.reverse) {
            if (!this.facingRight) {
               this.posX = this.startX - distance;
            } else {
               this.posX = this.startX + distance;
            }
         } else if (!this.facingRight) {
            this.posX = this.startX + distance;
         } else {
            this.posX = this.startX - distance;
         }

         if (this.span == 0) {
            if (this.slideStep < this.slideFrames >> 1) {
               this.offsetY += this.arc / this.slideFrames * 2 + (this.slideFrames >> 1) - this.slideStep;
            } else if (this.slideStep > this.slideFrames >> 1) {
               this.offsetY -= this.arc / this.slideFrames * 2 + this.slideStep - (this.slideFrames >> 1);
            }
         } else {
            // parabolic arc over the travelled distance
            this.offsetY = this.baseHeight + 4 * this.arc * distance / this.span - 4 * this.arc * distance * distance / (this.span * this.span);
         }

         if (this.offsetY <= 0) {
            this.sliding = false;
            this.offsetY = 0;
            // A defeated unit is removed on landing; a kind 21 special lands on a row line and
            // returns to state 0.
            if (this.state == 9) {
               this.alive = false;
            } else if (this.kind == 21 && this.state == 10) {
               for(int row = 0; row < 5; ++row) {
                  // For posY 180, row 2 covers 162 to 194. The line at 194 is nearer, 14 against
                  // 18, so posY becomes 194. A hit in row 0 always snaps to 130, and a y outside
                  // 98 to 258 is left unsnapped.
                  if (this.posY > 98 + row * 32 && this.posY <= 98 + (row + 1) * 32) {
                     // snap to the nearest row line
                     byte snapRow = 0;
                     if (row > 0) {
                        if (Math.abs(this.posY - (98 + (row + 1) * 32)) > Math.abs(this.posY - (98 + row * 32))) {
                           snapRow = (byte)(row - 1);
                        } else {
                           snapRow = (byte)row;
                        }
                     }

                     this.posY = 98 + (snapRow + 1) * 32;
                     break;
                  }
               }

               this.setState((byte)0);
            }
         }

         // A defeated slide also ends once it crosses x 0 or 704.
         if (this.state == 9 && (this.posX > 704 || this.posX < 0)) {
            this.alive = false;
         }
      }

   }

   /**
    * Expects statusFlags and statusTimers to be allocated. Status 4 starts a trail timer of 300
    * for kind 3 or 80 for others, but only when not already active, so reapplying it does not
    * extend it. Status 0 pauses for 3 updates and status 3 lasts 100. Others get timer 0, which
    * decayStatus clears on its next pass.
    */
   public final void applyStatus(byte status) {
      if (status == 4 && this.statusFlags[4] == 0) {
         this.trailIndex = 0;
         if (this.kind == 3) {
            this.statusTimers[status] = 300;
         } else {
            this.statusTimers[status] = 80;
         }
      }

      if (status != 4 || this.kind != 3) {
         this.statusFlags[status] = 1;
      }

      if (status == 0) {
         this.statusTimers[status] = 3;
         this.pause = 3;
      } else if (status == 3) {
         this.statusTimers[status] = 100;
      } else if (status != 4) {
         this.statusTimers[status] = 0;
      }

      // Side 1 behavior 6 units whose path follower mode is not 0 shed the slow and trail statuses
      // at once.
      if (this.side == 1 && this.behavior == 6 && this.state != 9 && this.pathFollower != null) {
         if (this.pathFollower.mode != 0) {
            this.statusFlags[4] = 0;
            this.statusTimers[4] = 0;
            this.statusFlags[3] = 0;
            this.statusTimers[3] = 0;
         }
      }

   }

   /**
    * Each active slot loses one per tick and clears at zero, so status 3 at 100 clears after 100
    * ticks of a live, unfrozen unit.
    */
   private void decayStatus() {
      if (this.alive && !this.frozen && this.statusFlags != null) {
         for(int index = 0; index < this.statusFlags.length; ++index) {
            if (this.statusFlags[index] > 0) {
               --this.statusTimers[index];
               if (this.statusTimers[index] <= 0) {
                  this.statusTimers[index] = 0;
                  this.statusFlags[index] = 0;
               }
            }
         }

      }
   }
}
