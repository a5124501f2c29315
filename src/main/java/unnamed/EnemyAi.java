package unnamed;

/**
 * Per-actor AI state machine. Each tick it scans the actor rosters in
 * `Roster`, applies lane and range checks to choose targets, and drives the
 * actor through `Enemy.setState`.
 * Key chunks:
 * - update: dispatcher for active actors in state 0 or 1.
 * - chooseAction: mode-driven logic for team 0 actors; calls `seekTarget`,
 * defers to `handlePhase` for mode 6, or leaves the actor idle.
 * - seekTarget: scans `Roster.enemies` for targets inside the range window
 * and queues an attack on the chosen one.
 * - handlePhase/aimAtTarget: mode 6 logic for team 0 actors; picks the lane of
 * a target and hands the selection to the game.
 * - updateMovement: logic for the other actors, including leaving the screen.
 * - approachTarget: picks a player in the same lane and range and attacks it.
 * - runBehavior: mode 6 phases 0 through 3 (choose an action, walk to the
 * goal, pause, return home).
 * - pickWeightedAction: weighted random choice between walking and skills.
 * - startApproach: stores `homeX`/`homeY` and the goal `goalX`/`goalY`, then
 * switches to phase 1.
 * - moveToGoal: walks towards the goal and attacks on arrival.
 * - hasAttackableTarget: attacks early when a player is already in range.
 * - returnHome: walks back to `homeX`/`homeY` and restarts at phase 0.
 * - useSkillOnce: one-time skill use and weight change for some kinds.
 */
public final class EnemyAi {
    
    public Game game;
    public Enemy actor;
    // Target position stored when pickWeightedAction uses a skill:
    public static int targetX, targetY;
    public byte phase; //current phase of the mode 6 behavior
    // actionDone is set by useSkillOnce() once its skill has been used, so it
    // only happens once; runBehavior() skips the turn when it changes:
    public byte actionDone;
    public int homeX, homeY, goalX, goalY; //positions related to this enemy
    //holds the different enemy weighted randomization scenarios
    public byte weights[][][];
    // variant is the first dimension for the weights array
    public byte variant;
    /**
     * Phase starts at 0, so a new actor begins mode 6 by choosing an action.
     */
    public EnemyAi(Enemy actor, Game game) {
        this.game=game;
        this.actor=actor;
        phase=0;
    }
    
    //This method determines what the enemy's next state will be:
    public final void update() {
        // Inactive actors and actors in state 9 are skipped entirely; states other than 0 and 1
        // are left to run on their own.
        if (!actor.active || actor.state==9) return;
        switch (actor.state) {
        case 0:
        case 1:
            //A nonzero bytes[4] keeps the actor idle:
            if (actor.bytes != null && actor.bytes[4] != 0) {
                actor.setState((byte)0);
                break;
            }
            //Team 0 actors:
            if (actor.side == 0) {
                this.chooseAction();
                break;
            }
            //All other actors:
            updateMovement();
            break;
        }    
    }
    
    private void chooseAction() {
        switch (actor.behavior) {
        case 0:
        case 3:
        case 4:
            //Checks if the enemy can attack:
            if (actor.delay > 0) {
                actor.setState((byte)0);
                return;
            }
            //Enemy looks for a target in its range:
            seekTarget();
            return;
        case 2:
            // Mode 2 and the default group both idle.
            actor.setState((byte)0);
            return;
        case 5:
        case 1:
        default:
            actor.setState((byte)0);
            break;
        // Mode 6 does not check delay here; handlePhase decides on its own.
        case 6:
        this.handlePhase();
        return;
        }
    }
    
    /**
     * Scans Roster.enemies for targets, then applies lane, range and facing
     * rules to decide which targets are worth engaging.
     * `Enemy.queueAttack` is called at the end with the chosen target's
     * offset data.
     */
    private void seekTarget() {
        //Looks for targets that are in range:
        byte[] selectedEnemies=new byte[0];
        for (byte i=0; i<Roster.enemies.length; i++) {
            if (Roster.enemies[i]==null || !Roster.enemies[i].active
            || Roster.enemies[i].state==9 //Skip if enemies state is 9
            || Roster.enemies[i].behavior == 5) //Skip if enemy mode is 5
                continue; //move to next enemy in z-order
            // Mode 4 uses a vertical window plus hitbox overlap instead of the horizontal reserve
            // and reach distance test below.
            if (actor.behavior == 4) {
                //Mode 4 attacks targets whose hitbox overlaps its own:
                if (Roster.enemies[i].behavior == 5
                || !actor.box0Active) {
                    continue; //move to next enemy in z-order
                }
                //The target must be within 32 pixels above this actor:
                if (Roster.enemies[i].targetable
                && actor.posY-Roster.enemies[i].posY>=0
                && actor.posY-Roster.enemies[i].posY<32) {
                    //Hitbox check between the target and this actor:
                    if (Utils.overlaps(
                    Roster.enemies[i].box0Left, Roster.enemies[i].box0Top,
                    Roster.enemies[i].box0Right, Roster.enemies[i].box0Bottom,
                        actor.box0Left, actor.box0Top, actor.box0Right, actor.box0Bottom)) {
                        selectedEnemies=Utils.append(i,selectedEnemies);
                    }
                }
                // Mode 4 never falls through to the right-facing test.
                continue;
            }
            //The target must lie to the right and pass the facing check:
            if (actor.box0Active
            && Roster.enemies[i].targetable
            && actor.posX < Roster.enemies[i].posX && game.canTarget(
            Roster.enemies[i], Roster.enemies[i].facingRight, actor.facingRight)) {
                //The distance from my right edge to the target's left edge
                //must lie between reserve and reach
                int distance=Math.abs(actor.box0Right-Roster.enemies[i].box0Left);
                if (distance >= actor.reserve && distance <= actor.reach
                ) {selectedEnemies=Utils.append(i,selectedEnemies);}
            }  
        }
        // An empty selection falls through to the idle state at the end.
        if (selectedEnemies.length>=1) {
            //One bubble pass moves the target with the smallest left edge to
            //the end of the array
            for(byte a=0;a<selectedEnemies.length-1;a++) {
            if(Roster.enemies[selectedEnemies[a]].box0Left
            < Roster.enemies[selectedEnemies[a+1]].box0Left) {
            byte tmp=selectedEnemies[a];
            selectedEnemies[a]=selectedEnemies[a+1];
            selectedEnemies[a+1]=tmp;
            }}
            //I now have the enemy that I will be targeting
            actor.startMove((byte)0,
            Math.abs(Roster.enemies[selectedEnemies[
                selectedEnemies.length-1]].posX-actor.posX),
            Math.abs(Roster.enemies[selectedEnemies[
                selectedEnemies.length-1]].posY-
            Roster.enemies[selectedEnemies[
                selectedEnemies.length-1]].offsetY-(actor.posY-actor.offsetY)
            ));
            return;
        }
        actor.setState((byte)0);
     }
    
    //Runs the state machine for mode 6 team 0 actors
    private void handlePhase() {
        // Phase 2 is reset to 0 here, so the next tick aims again; phases 1 and 3 do nothing for
        // team 0.
        switch (phase) {
        case 0:
            this.aimAtTarget();
            return;
        case 2:
            phase=0;
            break;
        default:
            break;
        }
    }
    //Picks the lane of a target and hands the selection to the game:
    private void aimAtTarget() {
        // Aiming only happens while the first action lock has run out; otherwise the actor idles.
        if (Game.actionLocks[0] <= 0) {
        byte[] selectedEnemies=new byte[0];
        for (byte i=0; i<Roster.enemies.length; i++) {
            if (Roster.enemies[i]==null || Roster.enemies[i].behavior == 5
                || !Roster.enemies[i].active
                || Roster.enemies[i].state==9 //Skip if enemies state is 9
                || actor.posX >= Roster.enemies[i].posX
                //Only targets whose left edge is below 376
                || Roster.enemies[i].box0Left >= 376) {continue;}//move to next
            selectedEnemies=Utils.append(i,selectedEnemies);
        }
        if (selectedEnemies.length > 0) {
            for(byte a=0;a<selectedEnemies.length-1;a++) {
                if(Roster.enemies[selectedEnemies[a]].box0Left <
                Roster.enemies[selectedEnemies[a+1]].box0Left) {
                byte tmp=selectedEnemies[a];
                selectedEnemies[a]=selectedEnemies[a+1];
                selectedEnemies[a+1]=tmp;
            }}//the target is now the last entry
            // Lane stays 0 when the target's posY lies outside every lane band.
            byte lane=0;
            for (byte i=0; i<Game.grid[0].length; i++) {
                // Bands are open at the top and closed at the bottom. Example: posY 150 is in lane
                // 1 because 130 < 150 <= 162.
                if (//Lanes are 32 pixels tall and start at 98
                Roster.enemies[selectedEnemies[
                    selectedEnemies.length-1]].posY >
                 98 + (i*32) && Roster.enemies[selectedEnemies[
                    selectedEnemies.length-1]].posY <=
                    98+((i+1)*32)) {
                    lane=i;
                    break;
                }
            }
            // Either a set first turn flag or a timer above 500 commits the selection; otherwise
            // the turn is started instead.
            if (game.turnFlags[0]!=0 || actor.timer>500) {
                Game.roomCell[0]=0;
                Game.roomCell[1]=lane;
                Game.selectedIndex=0;
                game.selectAction(Game.selectedIndex);
                // Phase 2 makes the next handlePhase call return to phase 0.
                phase=2;
                return;
            }
            game.startTurn();
        }
        // Reaching here with the lock clear never changes the actor's state.
        return;
        }
        actor.setState((byte)0);
    }
    
    /**
     * Handles leaving the screen, then dispatches on the movement mode to
     * `approachTarget`, `runBehavior` or a plain walk.
     */
    private void updateMovement() {
        // Mode 6 exit handling only runs while unpaused in round state 2.
        if (Game.pauseState==0 && Game.roundState == 2) {
        if (actor.behavior == 6) {
            // Exit state 0 means mode 6 actors just keep walking.
            if (Game.exitState == 0) {actor.setState((byte)1); return;}
            actor.setState((byte)1);
            actor.direction=3;
            // Past x 704 the actor is removed: it is deactivated, set to state 9 and exitState
            // becomes 2, which releases the other actors below.
            if (actor.box0Left>704) {
                actor.timer = actor.counter = 0;
                actor.active = false;
                actor.state=9;
                Game.exitState=2;
            }
            return;
        }
        // Until the mode 6 actor has left, every other actor idles.
        if (Game.exitState!=2) {
            actor.setState((byte)0);
            return;
        }
}
        //If the enemy is off screen then change behavior:
        if ((actor.behavior==6 && actor.box0Right > 704)
        || (actor.kind == 21 && actor.boosted && actor.box0Right > 704)
        || actor.box0Left >= 656) {actor.setState((byte)1); return;}
        switch (actor.behavior) {
        case 5:
            actor.setState((byte)1);
            return;
        case 3:
            // Kind 28 in mode 3 breaks out to the plain walk at the end.
            if (actor.kind == 28) {break;}
            if (actor.box0Left > 608) {
               actor.setState((byte)1);
               return;
           }
            // A stunned mode 3 actor still looks for a target; otherwise it walks.
            if (actor.recoil>0) {approachTarget(); return;}
               actor.setState((byte)1);
               return;
        case 1:
        case 0:
            // An enraged kind 21 actor that has walked back on screen resets its wave flags, drops
            // the rage and idles.
            if (actor.kind == 21 && actor.boosted && actor.box0Left <= 655) {
                actor.setState((byte)0);
                actor.active=true;
                actor.isWaitingUp=false;
                actor.isWaitingDown=true;
                actor.waveIndex=0;
                actor.boosted = false;
                return;
            }
            approachTarget();
            return;
        case 6:
        this.runBehavior();
        return;
        }
        actor.setState((byte)1);
    }
    
    /**
     * Scans Roster.players for a candidate that passes lane and range checks,
     * skipping kind 17 players for kind 27 actors. Kind 21 actors leap while
     * their first cooldown is ready.
     */
    private void approachTarget() {
        //Looking for a player to the left of me so I can attack:
        byte[] selectedPlayers=new byte[0];
        int distance;
        for (byte i=0; i<Roster.players.length; i++) {
            // Same-lane test: the player may be 0 to 31 pixels below this actor; players on or to
            // the right of posX are skipped.
            if (Roster.players[i] == null || !Roster.players[i].active
            || Roster.players[i].state == 9 || !actor.box0Active
            || !Roster.players[i].targetable || actor.posX <= Roster.players[i].posX
            || Roster.players[i].posY-actor.posY<0
            || Roster.players[i].posY-actor.posY>=32
            ) {continue;}//Moves through z-order
            //The distance from my left edge to the player's right edge must
            //lie between reserve and reach
            distance=Math.abs(actor.box0Left-Roster.players[i].box0Right);
            //I have a player target:
            if (distance >= actor.reserve && distance <= actor.reach) {
            // Kind 27 never selects kind 17 players.
            if (actor.kind != 27) {
                selectedPlayers=Utils.append(i,selectedPlayers);
            }else if (Roster.players[i].kind != 17) {
                selectedPlayers=Utils.append(i,selectedPlayers);
            }}
            //With no reserve an overlap of the hitboxes also counts:
            else if (actor.reserve == 0 && Utils.overlaps(actor.box0Left, actor.box0Top-actor.offsetY,
            actor.box0Right, actor.box0Bottom-actor.offsetY, Roster.players[i].box0Left,
            Roster.players[i].box0Top-Roster.players[i].offsetY, Roster.players[i].box0Right,
            Roster.players[i].box0Bottom-Roster.players[i].offsetY)
            ) {
                if (actor.kind != 27) {
                selectedPlayers=Utils.append(i,selectedPlayers);
            }else if (Roster.players[i].kind != 17) {
                selectedPlayers=Utils.append(i,selectedPlayers);
            }}
        }
if (selectedPlayers.length>=1) {
        // Kind 27 ends up with the smallest right edge in the last slot; all other kinds end up
        // with the largest, which is the nearest player on the left.
        if (actor.kind == 27) {
        for(byte a=0;a<selectedPlayers.length-1;a++) {
            if(Roster.players[selectedPlayers[a]].box0Right
            < Roster.players[selectedPlayers[a+1]].box0Right) {
            //Moves the smallest right edge to the end
                byte tmp=selectedPlayers[a];
                selectedPlayers[a]=selectedPlayers[a+1];
                selectedPlayers[a+1]=tmp;
        }}}
        else {
        for(byte a=0;a<selectedPlayers.length-1;a++) {
            if(Roster.players[selectedPlayers[a]].box0Right
            > Roster.players[selectedPlayers[a+1]].box0Right) {
            //Moves the largest right edge to the end:
                byte tmp=selectedPlayers[a];
                selectedPlayers[a]=selectedPlayers[a+1];
                selectedPlayers[a+1]=tmp;
        }}}
            if (actor.kind == 21) {
        // A ready first cooldown makes kind 21 leap instead of attacking; recovery is not checked
        // for the leap.
        if (actor.cooldowns[0]<=0) {
            if (Roster.players[selectedPlayers[
                selectedPlayers.length-1]].kind == 10) {
                // A kind 10 target gets a leap distance of 0; others get the horizontal distance
                // plus 16, e.g. 60 apart gives 76.
                actor.startSpecial(0, 90);
            }else {
                actor.startSpecial(Math.abs(Roster.players[selectedPlayers[
                        selectedPlayers.length-1]].posX-actor.posX)+16,90);
            }
            return;
        }
        if (actor.delay>0) {actor.setState((byte)0); return;}
        actor.startMove((byte)0,
        Math.abs(Roster.players[selectedPlayers[
            selectedPlayers.length-1]].posX-actor.posX),
        Math.abs(Roster.players[selectedPlayers[
            selectedPlayers.length-1]].posY-
        Roster.players[selectedPlayers[
            selectedPlayers.length-1]].offsetY-(actor.posY-actor.offsetY)));
        return;
        }
        if (actor.delay>0) {actor.setState((byte)0); return;}
        actor.startMove((byte)0,
        Math.abs(Roster.players[selectedPlayers[
            selectedPlayers.length-1]].posX-actor.posX),
        Math.abs(Roster.players[selectedPlayers[
            selectedPlayers.length-1]].posY-
        Roster.players[selectedPlayers[
            selectedPlayers.length-1]].offsetY-(actor.posY-actor.offsetY)));
        return;
}
// If no player qualifies, the actor keeps walking.
actor.setState((byte)1); //If there is no player to attack keep walking
return;
    }//closes approachTarget

    /**
     * Phase 0 first gives useSkillOnce a chance to act; if it used its skill
     * the turn ends there. Then the current phase is dispatched.
     */
    private void runBehavior() {
        if (phase == 0) {//Find the players I could attack
        // With no player to the left the phase is not advanced; the actor walks and tries again
        // next tick.
        if (this.findCandidates().length<=0) {
            actor.setState((byte)1); //Walking if there isn't a player to attack
            return;
        }
        // Comparing before and after detects useSkillOnce using its one-time skill; that skill
        // replaces this tick's action.
        byte act=actionDone;
        this.useSkillOnce();
        if (act != actionDone) {return;}
        }
        //State machine for the mode 6 enemy:
        switch (phase) {
        case 0:
        this.pickWeightedAction();
        return;
        case 1:
        this.moveToGoal();
        return;
        case 2: //Idle after attack
        // Phase 2 lasts one tick before the actor returns home.
        phase++;
        return;
        case 3: //Move back home
        this.returnHome();
        return;
        }
}
    
    /**
     * Rolls against the weights array (through `Utils.random`), then either
     * walks (`Enemy.setState`) or uses a skill based on the chosen bucket.
     */
    private void pickWeightedAction() {
        // Each row is read as cumulative weights: the first bucket whose running total exceeds the
        // roll wins. Example: row 30, 70 makes rolls under 30 pick act 1 and rolls from 30 to 99
        // pick act 2.
        int rnd = Utils.random(100);
            byte act=0;
            // sum is a byte, so the running totals of a row must stay within 127.
            byte sum=0;
            //The next action this pattern method is going to choose:
            for (byte i=0; i<weights[variant][0].length; i++) {
                if(rnd<(sum+=weights[variant][0][i])) {
                    act+=i+1;
                    break;
                }
            }
            //The action is to walk in a specified direction
            if (act == 1) {
                rnd=Utils.random(100);
                sum=0;
                //Entries come in pairs of weight and animation:
                for (byte i=0; i<weights[variant][1].length; i+=2) {
                    if(rnd<(sum+=weights[variant][1][i])) {
                        actor.setState((byte)1);
                        actor.direction=weights[variant][1][i+1];
                        return;
                    }
                }
                // A roll past every walk weight leaves the actor idle.
                actor.setState((byte)0);
                return;
            }
            //Otherwise the action is selected from the third array:
            rnd=Utils.random(100);
            sum=0;
            for (byte i=0; i<weights[variant][2].length; i++) {
                if(rnd<(sum+=weights[variant][2][i])) {
                    //0=Search and attack, otherwise skill i-1:
                    if (i==0) {
                        //search and attack
                        if (actor.delay>0) {actor.setState((byte)0); return;}
                        this.startApproach();
                        return;
                    }
                    // Bucket 1 uses skill 0 without a target position.
                    if (i==1) {
                        if (actor.cooldowns[i-1]<=0) {
                            if (actor.kind == 32) {
                                //Kind 32 only uses this skill when its x
                                //position is greater than 544
                                if (actor.posX > 544) actor.startHit((byte)(i-1));
                                else actor.setState((byte)0);
                                return;
                            }
                            actor.startHit((byte)(i-1));
                            return;
                        }
                        actor.setState((byte)0);
                        return;
                    }
                    //Skills that need a target position:
                    if (actor.cooldowns[i-1]<=0) {
                        byte candidates[] = new byte[0];
                        for (byte z=0; z < Roster.players.length; z++) {
                            //Players to the left of this actor, skipping kind
                            //17 players in state 1:
                    if (Roster.players[z] == null || !Roster.players[z].active
                    || Roster.players[z].state==9 /*Skip if players state is 9*/
                    || Roster.players[z].posX >= actor.posX
                    || (Roster.players[z].kind == 17 && Roster.players[z].state==1)
                    ) {continue;} //Moves through z-order
                candidates = Utils.append(z,candidates);
                    } //End of for loop that finds the players
                    //Without a candidate the skill is not used
                        if (candidates.length <= 0) {
                            actor.setState((byte)0);
                            return;
                        }
                    // One candidate is picked at random; the shared static targetX and targetY
                    // hold its position for useSkill.
                    byte s=(byte) Utils.random(candidates.length);
                    targetX = Roster.players[candidates[s]].posX;
                            targetY = Roster.players[candidates[s]].posY;
                            actor.startHit((byte)(i-1));
                                    return;
                                }//The skill is on cooldown
                                actor.setState((byte)0);
                                    return;
                }}
            //No bucket was chosen
            actor.setState((byte)0);
    }//End of action selection method
    //Returns the players that lie to the left of this actor and can be
    //targeted
    private byte[] findCandidates() {
        byte[] selectedPlayers= new byte[0];
        byte i;
        // Unlike approachTarget there is no lane check here, so any player to the left counts.
        for (i = 0; i < Roster.players.length; i++) {
            if (Roster.players[i] == null || !Roster.players[i].active
            || Roster.players[i].state == 9 || !actor.box0Active
            || !Roster.players[i].targetable
            || actor.posX <= Roster.players[i].posX
            ) {continue;}
            selectedPlayers=Utils.append(i,selectedPlayers);
        }
        return selectedPlayers;
    }
    //the enemy can now move across the screen to find and attack a player
    private void startApproach() {
        byte[] selectedPlayers;
        if ((selectedPlayers=this.findCandidates()).length<1) {
            actor.setState((byte)1); //Walking if there isn't a player to attack
            return;
        }
        // After one pass the largest right edge, the player nearest on the left, is last.
        for(byte a=0;a<selectedPlayers.length-1;a++) {
            if(Roster.players[selectedPlayers[a]].box0Right
            > Roster.players[selectedPlayers[a+1]].box0Right) {
            //Moves the largest right edge to the end:
                byte tmp=selectedPlayers[a];
                selectedPlayers[a]=selectedPlayers[a+1];
                selectedPlayers[a+1]=tmp;
        }}
        this.homeX=actor.posX;
        this.homeY=actor.posY;
        // Adding the actor's posX minus its left edge places the actor's left edge on the player's
        // right edge. Example: player right 100, posX 150, left 140 give goalX 110.
        this.goalX=Roster.players[selectedPlayers[
            selectedPlayers.length-1]].box0Right+actor.posX-actor.box0Left;
        this.goalY=Roster.players[selectedPlayers[
            selectedPlayers.length-1]].posY;
        // The actor idles on this tick; walking starts in phase 1 on the next tick.
        actor.setState((byte)0);
        phase++;
    }
    
    /**
     * Walks towards the goal one axis at a time and attacks on arrival,
     * unless a player is already in range on the way.
     */
    private void moveToGoal() {
        if (!this.hasAttackableTarget()) {
            // Arrival needs an exact match on both axes; the actor attacks at zero distance once
            // recovery is over.
            if (actor.posX==goalX
                && actor.posY==goalY) {
                if (actor.delay<=0) {
                    actor.startMove((byte)0, 0, 0);
                    phase=2;
                    return;
                }
                actor.setState((byte)0);
                return;
            }
            // Vertical alignment comes first; horizontal movement starts only once posY equals
            // goalY.
            if (actor.posY > goalY) {
                actor.setState((byte)1);
                actor.direction=0;
                return;
            }
            if (actor.posY < goalY) {
                actor.setState((byte)1);
                actor.direction=1;
                return;
            }
            if (actor.posX > goalX) {
                actor.setState((byte)1);
                actor.direction=2;
                return;
            }
            // Reached only when posX is below goalX.
            actor.setState((byte)1);
            actor.direction=3;
        }
    }
    
    //Attacks and switches to phase 2 when a player is in range while moving:
    private boolean hasAttackableTarget() {
        int distance;
        for (byte i=0; i<Roster.players.length; i++) {
            if (Roster.players[i] == null || !Roster.players[i].active
            || Roster.players[i].state == 9 || !actor.box0Active
            || !Roster.players[i].targetable || actor.posX <= Roster.players[i].posX
            || Roster.players[i].posY-actor.posY<0
            || Roster.players[i].posY-actor.posY>=32
            ) {continue;}
            distance=Math.abs(actor.box0Left-Roster.players[i].box0Right);
            // The in-range test is the same as in approachTarget; a player in range during
            // recovery does not stop the walk.
            if (distance >= actor.reserve && distance <= actor.reach) {
                if (actor.delay<=0) {
                    actor.startMove((byte)0, 0, 0);
                    phase=2;
                    return true;
                }
            }
            else if (actor.reserve == 0 && Utils.overlaps(actor.box0Left, actor.box0Top-actor.offsetY,
            actor.box0Right, actor.box0Bottom-actor.offsetY, Roster.players[i].box0Left,
            Roster.players[i].box0Top-Roster.players[i].offsetY, Roster.players[i].box0Right,
            Roster.players[i].box0Bottom-Roster.players[i].offsetY)
            && actor.delay<=0) {
                actor.startMove((byte)0, 0, 0);
                phase=2;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Walks back to the home position and resets the pattern to phase 0 when
     * home is reached.
     */
    private void returnHome() {
        // At home the actor idles facing anim 2 and goes back to phase 0.
        if (actor.posX==homeX
            && actor.posY==homeY) {
            actor.setState((byte)0);
            actor.direction=2;
            phase=0;
            return;
        }
        if (actor.posY > homeY) {
            actor.setState((byte)1);
            actor.direction=0;
        }else if (actor.posY < homeY) {
            actor.setState((byte)1);
            actor.direction=1;
        }else if (actor.posX > homeX) {
            actor.setState((byte)0);
            actor.direction=2;
            phase=0;
        }else {
            actor.setState((byte)1);
            actor.direction=3;
        }
    }
    
    /**
     * Uses skill 0 once for kinds 29 to 33 when its condition holds and
     * changes the first weight row of the current variant.
     */
    private void useSkillOnce() {
        //changes the randomized attack patterns for some enemies during
        //certain phases of battle
        if (actionDone==0) {
        switch (actor.kind) {
        case 29:
        // Kinds 29, 30 and 33 trigger when timer drops to a third of maxTimer. Example: maxTimer
        // 300 triggers at timer 100 or below.
        if (actor.cooldowns[0] <= 0 && actor.timer <= (actor.maxTimer/3)) {
            actor.startHit((byte)0);
            actionDone=1;
            if (variant==1) {
            // Variant 1 rebalances to 30 walk and 70 action, which still totals 100.
            weights[variant][0][0]=30;
            weights[variant][0][1]=100-30;
            }
        }
        break;
        case 30:
        if (actor.cooldowns[0] <= 0 && actor.timer <= (actor.maxTimer/3)) {
            actor.startHit((byte)0);
            actionDone=1;
            if (variant==1) {
            weights[variant][0][0]=30;
            weights[variant][0][1]=100-30;
            }
        }
        break;
        case 31:
        // Kind 31 waits for counter to reach 0 or below instead of a timer threshold.
        if (actor.cooldowns[0] <= 0 && actor.counter <= 0) {
            actor.startHit((byte)0);
            actionDone=1;
            if (variant==1) {
            weights[variant][0][0]=30;
            weights[variant][0][1]=100-30;
            }
        }
        break;
        case 32:
        // Kind 32 uses half of maxTimer and also needs posX above 544.
        if (actor.cooldowns[0] <= 0 && actor.timer <= (actor.maxTimer/2)
        && actor.posX > 544
        ) {
            actor.startHit((byte)0);
            actionDone=1;
            if (variant==1) {
                weights[variant][0][0]=30;
            weights[variant][0][1]=100-30;
            }
        }
        break;
        case 33:
        if (actor.cooldowns[0] <= 0 && actor.timer <= (actor.maxTimer/3)) {
            actor.startHit((byte)0);
            if (variant==0) {
                // Variant 0 of kind 33 becomes a 40 and 60 split.
                weights[variant][0][0]=40;
            weights[variant][0][1]=60;
            }else if (variant==1) {
                weights[variant][0][0]=30;
            weights[variant][0][1]=100-30;
            }
            actionDone=1;
        }
        break;
        }}}
}
