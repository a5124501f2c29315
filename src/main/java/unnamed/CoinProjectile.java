/*
 * A projectile sprite whose motion combines a scripted per-step path with a movement mode layered
 * on top. direction, set before load, chooses the path set through Engine.loadTrajectories; launch
 * places the sprite and configure picks path and mode for that direction and variant. Each update
 * plays one path step, applies straight-line, arc or accelerating motion, and refreshes the boxes
 * while looping; draw renders only while looping. An arc landing for directions 12, 13, 14 and 27
 * relaunches the sprite into a second phase that plays path 1 once without its own motion.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CoinProjectile extends Sprite
{
    /**
     * Indexed by path id, then step; each step holds a sequence index and optionally an x and a y
     * delta.
     */
    public byte[][][] trajectories;
    public byte pathIndex;
    /**
     * While true, advanceTrajectory changes nothing.
     */
    public boolean frozen;
    /**
     * Set to 1 when an arc lands so the relaunch takes the follow-up path; configure resets it to
     * 0.
     */
    public byte phase3;
    public byte variant;
    public boolean dirty;
    public boolean finished;
    /**
     * Countdown for an idle projectile; when it reaches 0 from a positive value, the path starts.
     * finished is also set then, which skips the wait while it stays true.
     */
    public byte delayTimer;
    public byte soundId;
    /**
     * 0 plays the path once and stops, 1 straight line, 2 arc, 3 accelerating drift; any nonzero
     * mode restarts the path when it ends.
     */
    private byte moveMode;

    /**
     * direction must already be set, since it picks the path set here.
     */
    public final void load(Image[] _imgs, short[][][] _seqs, short[][] _meta)
    {
        frameTable = _meta;
        sequences = _seqs;
        images = _imgs;
        selectTrajectories();
    }

    /**
     * Directions not listed, such as 3, leave trajectories unchanged.
     */
    private void selectTrajectories()
    {
        switch (direction)
        {
            case 0:
                trajectories = Engine.loadTrajectories((byte)1);
            break;
            case 1:
                trajectories = Engine.loadTrajectories((byte)3);
            break;
            case 2:
                trajectories = Engine.loadTrajectories((byte)4);
            break;
            case 4:
                trajectories = Engine.loadTrajectories((byte)5);
            break;
            case 5:
                trajectories = Engine.loadTrajectories((byte)6);
            break;
            case 6:
                trajectories = Engine.loadTrajectories((byte)2);
            break;
            case 7:
                trajectories = Engine.loadTrajectories((byte)7);
            break;
            case 17:
                trajectories = Engine.loadTrajectories((byte)10);
            break;
            case 25:
                trajectories = Engine.loadTrajectories((byte)9);
            break;
            case 27:
                trajectories = Engine.loadTrajectories((byte)8);
            break;
            case 33:
                trajectories = Engine.loadTrajectories((byte)11);
            break;
            case 12:
            case 13:
            case 14:
                trajectories = Engine.loadTrajectories((byte)0);
            break;
        }
    }

    /**
     * The fourth argument is stored as facingRight; when true, path deltas and speeds are added to
     * posX.
     */
    public final void launch(int _sx, int _sy, int _oy, boolean _toLeft)
    {
        posX = _sx;
        posY = _sy;
        offsetY = _oy;
        facingRight = _toLeft;
        configure();
    }

    /**
     * Starts from mode 0, so a variant with no branch keeps its current path and has no motion of
     * its own. Directions 0, 1, 2, 4, 5 and 7 fly straight at 15 per step, raised by 10 or 11.
     */
    private void configure()
    {
        setMotion((byte)0, 0, 0);
        
        switch (direction)
        {
            case 0:
                setTrajectory((byte)0);
                offsetY += 10;
                setMotion((byte)1, 15, 0);
            break;
                
            case 1:
                setTrajectory((byte)0);
                offsetY += 11;
                setMotion((byte)1, 15, 0);
            break;

            case 2:
                setTrajectory((byte)0);
                offsetY += 11;
                setMotion((byte)1, 15, 0);
            break;
               
            case 4:
                setTrajectory((byte)0);
                offsetY += 11;
                setMotion((byte)1, 15, 0);
            break;

            case 5:
                setTrajectory((byte)0);
                offsetY += 11;
                setMotion((byte)1, 15, 0);
            break;

            case 6:
                setTrajectory((byte)0);
                setMotion((byte)2, 0, 0);
                // Ground distance becomes hitBoxY + 10 (the 20 offset added back to hitBoxY - 10),
                // with peak 80 over 10 steps and base height 25, starting 20 behind posX.
                initArc(hitBoxY - 10, 80, 10, 20, 25);
            break;

            case 7:
                setTrajectory((byte)0);
                offsetY += 11;
                setMotion((byte)1, 15, 0);
            break;

            case 12:
            case 13:
            case 14:
            case 27:
                // The first launch throws an arc; when it lands, stepMovement sets phase3 and
                // relaunches, which reaches the else branch here.
                if (phase3 == 0)
                {
                    setTrajectory((byte)0);
                    setMotion((byte)2, 0, 0);
                    initArc(hitBoxY - 20, 100, 10, 20, 32);
                }
                else {
                    phase3 = 0;
                    setTrajectory((byte)1);
                    setMotion((byte)0, 0, 0);
                }
            break;

            case 17:
                if (variant == 0)
                {
                    setTrajectory((byte)0);
                    setMotion((byte)1, 40, 0);
                    DialogHost.addDoubleEffect((int)soundId);
                }
                else if (variant == 1)
                {
                    setTrajectory((byte)1);
                    setMotion((byte)0, 0, 0);
                }
                else if (variant == 2 || variant == 3)
                {
                    // Variant 2 with a negative keyFrame uses path 3; otherwise variants 2 and 3
                    // use path 2.
                    if (variant == 2 && keyFrame < 0) setTrajectory((byte)3);
                    else setTrajectory((byte)2);

                    setMotion((byte)1, 50, 0);
                    DialogHost.addDoubleEffect((int)soundId);
                }
            break;

            case 25:
                setTrajectory((byte)0);
                setMotion((byte)0, 0, 0);
            break;

            case 33:
                if (variant == 1)
                {
                    setTrajectory((byte)0);
                    setMotion((byte)0, 0, 0);
                }
                else if (variant == 2)
                {
                    setTrajectory((byte)1);
                    setMotion((byte)1, 10, 0);
                }
            break;
        }

        dirty = false;
    }

    /**
     * Restarts at step 0 and shows the first sequence at once, refreshing both boxes for the new
     * frame.
     */
    private void setTrajectory(byte _id)
    {
        spriteIndex = 0;
        pathIndex = _id;
        sequenceIndex = trajectories[Math.abs(pathIndex)][spriteIndex][0];
        updateBox0();
        updateBox1();
    }

    /**
     * An idle projectile only counts down delayTimer, while a looping one plays one path step per
     * call. Rows shorter than 3 change only the sequence. At the end of the path, mode 0 stops
     * looping; other modes restart the path and play its first step in the same call.
     */
    private void advanceTrajectory()
    {
        if (!frozen && !looping && !finished)
        {
            if (delayTimer > 0)
            {
                delayTimer--;

                if (delayTimer <= 0)
                {
                    delayTimer = 0;
                    looping = true;
                    finished = true;
                }
            }
            return;
        } 
        else if (!frozen && looping)
        {
            if (spriteIndex < trajectories[pathIndex].length)
            {
                sequenceIndex = trajectories[pathIndex][spriteIndex][0];

                if (trajectories[pathIndex][spriteIndex].length >= 3)
                {
                    if (facingRight) posX += trajectories[pathIndex][spriteIndex][1];
                    else posX -= trajectories[pathIndex][spriteIndex][1];      

                    posY += trajectories[pathIndex][spriteIndex][2];
                }

                stepMovement();

                spriteIndex++;
            } 
            else {
                if (moveMode == 0)
                {
                    looping = false;
                    return;
                }

                setTrajectory(pathIndex);
                advanceTrajectory();
            }
        }
    }

    /**
     * Sprite fields are reused: speed is the x step and maxFrame the y step per update in mode 1.
     */
    private void setMotion(byte _type, int _param, int _stat)
    {
        moveMode = _type;
        speed = _param;
        maxFrame = _stat;
    }

    /**
     * Reuses Sprite fields: phase is the start x, width the base height, height the step counter,
     * hitBoxX the step count, hitBoxY the ground distance and clipX the peak height.
     */
    private void initArc(int _h, int _speed, int _life, int _offset, int _num)
    {
        if (facingRight) phase = posX - _offset;
        else phase = posX + _offset;
        width = _num;
        height = 0;
        hitBoxX = _life;
        hitBoxY = _h + _offset;
        clipX = _speed;
    }

    private void stepMovement()
    {
        int movement;
        switch (moveMode)
        {
            case 1:
                // For direction 17 variants 0, 2 and 3, the view scrolls by the same speed once
                // posX (variant 0) or box1Right passes half the view width.
                if (facingRight) posX += speed;
                else posX -= speed;

                posY += maxFrame;

                if (direction == 17 && (variant == 0 || variant == 2 || variant == 3))
                {
                    if (variant == 0) {
                        if (DialogHost.dialogData.toScreenX(posX) >= DialogHost.dialogData.width >> 1) DialogHost.dialogData.move(speed, 0);
                    }
                    else if (DialogHost.dialogData.toScreenX(box1Right) >= DialogHost.dialogData.width >> 1) DialogHost.dialogData.move(speed, 0);
                }

                // That case ends only once box1Left reaches 388; all others end when posX leaves
                // 0..388 or posY leaves 0..240.
                if (direction == 17 && box1Active && (variant == 0 || variant == 2 || variant == 3))
                {
                    if (box1Left < 388) break;
                }
                else {
                    if (posX >= 0 && posX <= 388 && posY >= 0 && posY <= 240) break;
                }
                looping = false;
            break;

            case 2:
                height++;
                // Integer division drops the remainder of the per-step distance. Example: distance
                // 60 over 10 steps moves 6 per step. With peak 80 and base 25, step 5 gives 25 +
                // 160 - 80 = 105 and step 10 gives 25. Step 12 gives 25 + 384 - 460 = -51, which
                // lands.
                movement = (height * (hitBoxY / hitBoxX));

                if (facingRight) posX = phase + movement;
                else posX = phase - movement;

                // parabolic arc over the horizontal distance
                offsetY = width + (4 * clipX * movement / hitBoxY) - (4 * clipX * movement * movement / (hitBoxY * hitBoxY));

                // Landing ends the flight, except for directions 12, 13, 14 and 27, which relaunch
                // from the landing point; spriteIndex -1 lets the caller's increment bring path 1
                // to its step 0, which is then played.
                if (offsetY <= 0)
                {
                    if (direction != 12 && direction != 27 && direction != 13 && direction != 14)looping = false;
                    else {
                        phase3 = 1;
                        launch(posX, posY, offsetY, facingRight);
                        spriteIndex = -1;
                    }

                    offsetY = 0;
                }
            break;

            case 3:
            {
                // Guarded against division by zero. X accelerates by height * speed per step,
                // always to the right, while offsetY rises in proportion.
                if (hitBoxY <= 0) hitBoxY = 1;
                height++;
                movement = height * speed;
                posX += movement;
                offsetY += clipX * movement / hitBoxY;
                if (posX >= 0 && posX <= 388 && posY - offsetY >= 0 && posY <= 240) break;
                looping = false;
            } 
            break;
        }
    }

    /**
     * Boxes are refreshed only while the path is playing.
     */
    public final void update()
    {
        advanceTrajectory();
        if (looping)
        {
            updateBox0();
            updateBox1();
        }
    }

    public final void draw(Hitbox _cam)
    {
        if (looping) drawSequence(_cam);
    }
}
