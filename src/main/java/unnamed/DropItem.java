/*
 * Drives a thrown or dropped sprite through a per-kind trajectory animation combined with one
 * motion mode: none, straight steps or a parabolic arc. load must run after kind is set and before
 * start, since it picks the trajectory set that start and every later frame read. start then
 * places the drop and picks its first trajectory and motion from kind, hitState and variant. Each
 * update plays one trajectory frame and one motion step. Arcs of kinds 12 to 14 and 27 call start
 * again on landing to play their landing trajectory, and kind 17 drops scroll the camera and spawn
 * their reward.
 */
package unnamed;

/**
 * Dropped or thrown world object.
 * 
 * Handles its trajectory animation, straight, arc and ramp movement, camera scrolling for kind 17, and the reward it spawns.
 */
public final class DropItem extends Sprite {

    /**
     * Trajectory sets for this kind, indexed [trajectory][frame]; each row holds a frame code,
     * optionally followed by x and y deltas.
     */
    public byte[][][] trajectories;
    public byte trajectoryType;
    /**
     * While set, advance does nothing: no animation and no delay countdown.
     */
    public boolean frozen;
    /**
     * 0 before an arc lands. step sets it to 1 on landing so initState plays the landing
     * trajectory, which resets it to 0.
     */
    public byte hitState;
    public byte variant;
    public boolean dirty;
    /**
     * Set when the delay runs out. After that the countdown does not run again, even once the drop
     * stops being active.
     */
    public boolean finished;
    /**
     * Updates to wait before an inactive, unfinished drop becomes active.
     */
    public byte delay;
    /**
     * Passed to Scene.spawnReward whenever a kind 17 drop starts in variant 0, 2 or 3.
     */
    public byte rewardId;
    /**
     * 0 means no movement, so the end of the trajectory ends the drop. 1 is straight steps and 2
     * an arc; any nonzero mode loops its trajectory.
     */
    private byte moveMode;
    /**
     * Arc flight: start height, steps taken and step count.
     */
    private int startZ;
    private int elapsed;
    private int totalSteps;
    /**
     * Pool slot and attack kind, set by the shooter.
     */
    public byte slot;
    public byte attackKind;

    /**
     * Init drop item.
     */
    public final void load(final javax.microedition.lcdui.Image[] images, final short[][][] sequences, final short[][] frameTable) {
        this.frameTable = frameTable;
        this.sequences = sequences;
        this.images = images;
        this.selectTrajectory();
    }

    /**
     * Selects the item trajectory for the dropped item.
     */
    private void selectTrajectory() {
        // Kinds not listed leave trajectories as they were.
        switch (this.kind) {
            case 12:
            case 13:
            case 14: {
                this.trajectories = Animations.loadTrajectories((byte) 0);
                break;
            }
            case 2: {
                this.trajectories = Animations.loadTrajectories((byte) 4);
                break;
            }
            case 6: {
                this.trajectories = Animations.loadTrajectories((byte) 2);
                break;
            }
            case 27: {
                this.trajectories = Animations.loadTrajectories((byte) 8);
                break;
            }
            case 0: {
                this.trajectories = Animations.loadTrajectories((byte) 1);
                break;
            }
            case 4: {
                this.trajectories = Animations.loadTrajectories((byte) 5);
                break;
            }
            case 7: {
                this.trajectories = Animations.loadTrajectories((byte) 7);
                break;
            }
            case 1: {
                this.trajectories = Animations.loadTrajectories((byte) 3);
                break;
            }
            case 5: {
                this.trajectories = Animations.loadTrajectories((byte) 6);
                break;
            }
            case 17: {
                this.trajectories = Animations.loadTrajectories((byte) 10);
                break;
            }
            case 33: {
                this.trajectories = Animations.loadTrajectories((byte) 11);
                break;
            }
            case 25: {
                this.trajectories = Animations.loadTrajectories((byte) 9);
                break;
            }
        }
    }

    /**
     * Places the drop and initializes its state.
     * @param x drop x position
     * @param y drop y position
     * @param z drop z height
     * @param facingRight true when dropped item is facing right
     */
    public final void start(final int x, final int y, final int z, final boolean facingRight) {
        this.posX = x;
        this.posY = y;
        this.offsetY = z;
        this.facingRight = facingRight;
        this.initState();
    }

    /**
     * Initializes the selected drop-item state.
     */
    private void initState() {
        // Motion is reset to none first, so a kind or variant with no matching case keeps still
        // and its trajectory is not restarted.
        this.setMotion((byte) 0, 0, 0);
        switch (this.kind) {
            case 0: {
                // Kinds 0, 1, 2, 4, 5 and 7 start 18 higher and move 15 per step in the facing
                // direction.
                this.setTrajectory((byte) 0);
                this.offsetY += 18;
                this.setMotion((byte) 1, 15, 0);
                break;
            }
            case 1: {
                this.setTrajectory((byte) 0);
                this.offsetY += 18;
                this.setMotion((byte) 1, 15, 0);
                break;
            }
            case 2: {
                this.setTrajectory((byte) 0);
                this.offsetY += 18;
                this.setMotion((byte) 1, 15, 0);
                break;
            }
            case 4: {
                this.setTrajectory((byte) 0);
                this.offsetY += 18;
                this.setMotion((byte) 1, 15, 0);
                break;
            }
            case 5: {
                this.setTrajectory((byte) 0);
                this.offsetY += 18;
                this.setMotion((byte) 1, 15, 0);
                break;
            }
            case 7: {
                this.setTrajectory((byte) 0);
                this.offsetY += 18;
                this.setMotion((byte) 1, 15, 0);
                break;
            }
            case 12:
            case 13:
            case 14:
            case 27: {
                // The first start flies an arc based on the previous span. On landing, step
                // sets hitState 1 and restarts; that call arrives here, clears it and plays
                // trajectory 1 in place.
                if (this.hitState == 0) {
                    this.setTrajectory((byte) 0);
                    this.setMotion((byte) 2, 0, 0);
                    // Example: with span 120 before the call, setArc(100, 100, 10, 20, 52)
                    // gives a distance of 120 over 10 steps, a start x shifted 20, and a peak 100
                    // above a start height of 52.
                    this.setArc(this.span - 20, 100, 10, 20, 52);
                    break;
                }
                this.hitState = 0;
                this.setTrajectory((byte) 1);
                this.setMotion((byte) 0, 0, 0);
                break;
            }
            case 6: {
                this.setTrajectory((byte) 0);
                this.setMotion((byte) 2, 0, 0);
                this.setArc(this.span - 10, 80, 10, 20, 50);
                break;
            }
            case 25: {
                this.setTrajectory((byte) 0);
                this.setMotion((byte) 0, 0, 0);
                break;
            }
            case 33: {
                if (this.variant == 1) {
                    this.setTrajectory((byte) 0);
                    this.setMotion((byte) 0, 0, 0);
                    break;
                }
                if (this.variant == 2) {
                    this.setTrajectory((byte) 1);
                    this.setMotion((byte) 1, 10, 0);
                    break;
                }
                break;
            }
            case 17: {
                if (this.variant == 0) {
                    this.setTrajectory((byte) 0);
                    this.setMotion((byte) 1, 40, 0);
                    // The reward is spawned on every start of these variants, so restarting the
                    // drop spawns it again.
                    Scene.spawnReward(this.rewardId);
                    break;
                }
                if (this.variant == 1) {
                    this.setTrajectory((byte) 1);
                    this.setMotion((byte) 0, 0, 0);
                    break;
                }
                if (this.variant == 2 || this.variant == 3) {
                    // A variant 2 drop with negative lane uses trajectory 3 instead of 2.
                    if (this.variant == 2 && this.lane < 0) {
                        this.setTrajectory((byte) 3);
                    } else {
                        this.setTrajectory((byte) 2);
                    }
                    this.setMotion((byte) 1, 50, 0);
                    Scene.spawnReward(this.rewardId);
                    break;
                }
                break;
            }
        }
        this.dirty = false;
    }

    /**
     * Sets current trajectory and initializes its first frame.
     *
     * @param type trajectory type
     */
    private void setTrajectory(final byte type) {
        // Always restarts from frame 0 and shows it at once, so the new pose appears without
        // waiting for the next update.
        this.frameIndex = 0;
        this.trajectoryType = type;
        this.sequenceIndex = this.trajectories[Math.abs(this.trajectoryType)][this.frameIndex][0];
        this.updateBox0();
        this.updateBox1();
    }

    /**
     * Advances drop-item animation, trajectory points, and lifetime.
     */
    private void advance() {
        // Frozen drops, and inactive drops that are already finished, do nothing. Active drops
        // play one frame, and inactive unfinished ones count down delay.
        if (this.frozen || this.alive || this.finished) {
            if (!this.frozen && this.alive) {
                if (this.frameIndex < this.trajectories[this.trajectoryType].length) {
                    this.sequenceIndex = this.trajectories[this.trajectoryType][this.frameIndex][0];
                    // Only frames with at least three entries move the drop. The x delta is added
                    // when facing right and subtracted otherwise.
                    if (this.trajectories[this.trajectoryType][this.frameIndex].length >= 3) {
                        if (this.facingRight) {
                            this.posX += this.trajectories[this.trajectoryType][this.frameIndex][1];
                        } else {
                            this.posX -= this.trajectories[this.trajectoryType][this.frameIndex][1];
                        }
                        this.posY += this.trajectories[this.trajectoryType][this.frameIndex][2];
                    }
                    this.step();
                    ++this.frameIndex;
                } else if (this.moveMode == 0) {
                    this.alive = false;
                } else {
                    this.setTrajectory(this.trajectoryType);
                    this.advance();
                }
            }
        } else if (this.delay > 0) {
            // Example: delay 3 makes the drop active on the third update. With delay 0 the drop is
            // never started here.
            --this.delay;
            if (this.delay <= 0) {
                this.delay = 0;
                this.alive = true;
                this.finished = true;
            }
        }
    }

    /**
     * Sets motion.
     */
    private void setMotion(final byte type, final int vx, final int vy) {
        this.moveMode = type;
        this.stepX = vx;
        this.stepY = vy;
    }

    /**
     * Configures the arc flight.
     */
    private void setArc(final int dist, final int peakHeight, final int steps, final int backShift, final int startHeight) {
        if (this.facingRight) {
            this.startX = this.posX - backShift;
        } else {
            this.startX = this.posX + backShift;
        }
        this.startZ = startHeight;
        this.elapsed = 0;
        this.totalSteps = steps;
        this.span = dist + backShift;
        this.arc = peakHeight;
    }

    /**
     * Step.
     */
    private void step() {
        switch (this.moveMode) {
            case 1: {
                if (this.facingRight) {
                    this.posX += this.stepX;
                } else {
                    this.posX -= this.stepX;
                }
                this.posY += this.stepY;
                if (this.kind == 17 && this.variant == 0) {
                    // Kind 17 variant 0 scrolls the camera by the step once its screen x reaches
                    // half the camera width. Variants 2 and 3 test box1Right instead of x.
                    if (Scene.camera.toScreenX(this.posX) >= Scene.camera.width >> 1) {
                        Scene.camera.move(this.stepX, 0);
                    }
                } else if (this.kind == 17 && (this.variant == 2 || this.variant == 3) && Scene.camera.toScreenX(this.box1Right) >= Scene.camera.width >> 1) {
                    Scene.camera.move(this.stepX, 0);
                }
                // Bounds are 0..704 by 0..360, except for kind 17 variants 0, 2 and 3 after
                // bouncing, which end only once box1Left reaches 704.
                if (this.kind != 17 || !this.box1Active || (this.variant != 0 && this.variant != 2 && this.variant != 3)) {
                    if (this.posX < 0 || this.posX > 704 || this.posY < 0 || this.posY > 360) {
                        this.alive = false;
                    }
                } else if (this.box1Left >= 704) {
                    this.alive = false;
                }
                break;
            }
            case 2: {
                ++this.elapsed;
                // The step length uses integer division: span 120 over 10 steps moves 12 per
                // update, and 125 would also move 12.
                int t = this.elapsed * (this.span / this.totalSteps);
                if (this.facingRight) {
                    this.posX = this.startX + t;
                } else {
                    this.posX = this.startX - t;
                }
                // A parabola on top of startZ, peaking at startZ plus arc at half the
                // distance and back at startZ at the full distance. Example: startZ 50, arc
                // 80, span 120 and t 60 give 50 + 160 - 80 = 130. With a positive startZ the
                // drop keeps moving past the distance until z reaches 0.
                this.offsetY = this.startZ + 4 * this.arc * t / this.span - 4 * this.arc * t * t / (this.span * this.span);
                if (this.offsetY <= 0) {
                    // Landing restarts these kinds with hitState 1. z is forced to 0 afterwards,
                    // because start keeps the height it was passed. frameIndex -1 lets advance's
                    // increment bring the landing to its step 0, which is then played.
                    if (this.kind == 12 || this.kind == 27 || this.kind == 13 || this.kind == 14) {
                        this.hitState = 1;
                        this.start(this.posX, this.posY, this.offsetY, this.facingRight);
                        this.frameIndex = -1;
                    } else {
                        this.alive = false;
                    }
                    this.offsetY = 0;
                    break;
                }
                break;
            }
            case 3: {
                if (this.span <= 0) {
                    this.span = 1;
                }
                ++this.elapsed;
                int dx = this.elapsed * this.stepX;
                this.posX += dx;
                this.offsetY += this.arc * dx / this.span;
                if (this.posX < 0 || this.posX > 704 || this.posY - this.offsetY < 0 || this.posY > 360) {
                    this.alive = false;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Advances the drop and refreshes its frame while active.
     */
    public final void update() {
        this.advance();
        // The frame refresh is skipped once advance has deactivated the drop.
        if (this.alive) {
            this.updateBox0();
            this.updateBox1();
        }
    }

    /**
     * Runs the hit test against the given unit while active.
     */
    public final void collide(final Enemy target) {
        // Inactive drops, including those still waiting on delay, are not hit-tested.
        if (this.alive) {
            this.hitTest(target);
        }
    }

    /**
     * A shot whose box 1 overlaps the target's box 0 stops, and takes its shooter's damage off
     * the target's strength; at 0 or less the target is defeated.
     */
    private void hitTest(final Enemy target) {
        if (this.box1Active && target.box0Active && Utils.overlaps(this.box1Left, this.box1Top, this.box1Right, this.box1Bottom, target.box0Left, target.box0Top, target.box0Right, target.box0Bottom)) {
            this.alive = false;
            if (this.spawnGroup == 0) {
                target.strength -= Roster.players[this.spawnIndex].damage;
            } else {
                target.strength -= Roster.enemies[this.spawnIndex].damage;
            }
            if (target.strength <= 0) {
                target.setState((byte) 9);
            }
        }
    }

    /**
     * Draws the current sequence while alive.
     */
    public final void draw(final Hitbox hitbox) {
        if (this.alive) {
            this.drawSequence(hitbox);
        }
    }
}
