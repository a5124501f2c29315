package unnamed;

/**
 * Axis-aligned rectangle helper used for collision tests and clamping with
 * integer math. Key chunks:
 * - toScreenX/toScreenY: convert absolute positions into box-local coordinates.
 * - setSize: store width and height.
 * - setPosition: set the origin, then clamp it to the bounds.
 * - setOffset: store the local offset used by toScreenX/toScreenY.
 * - setBounds: store the clamping region.
 * - setShapeAndCheck: write the rect for one of eight orientations and return
 * whether it overlaps this box (Utils.overlaps).
 * - move: translate the origin by the supplied deltas, clamped to the bounds.
 */
public final class Hitbox {
    
    //Rectangle written by setShapeAndCheck:
    public int rectX,rectY;
    /**
     * Edges are exclusive sums: right is left plus width and bottom is top plus height.
     */
    public int rectRight,rectBottom;
    public int originX,originY;
    //Width and height in pixels:
    public int width,height;
    //Local sprite offset:
    public int offsetX,offsetY;
    public SpriteRenderer parent;
    //Region the origin is clamped to:
    public int boundsX,boundsY,boundsWidth,boundsHeight;
    
    //Convert absolute coordinates into local ones:
    public final int toScreenX(int x) {return x - originX + offsetX;}
    /**
     * Example: y 50 with origin 40 and offset 3 gives 13.
     */
    public final int toScreenY(int y) {return y - originY + offsetY;}
    public final void setSize(int width, int height) {
        this.width=width; this.height=height;
    }
    public final void setPosition(int originX, int originY) {
        this.originX=originX; this.originY=originY;
        // A zero move applies the bounds clamp to the new origin.
        move(0,0);
    }
    //Sets the local offset:
    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX=offsetX; this.offsetY=offsetY;
    }
    //Sets the rectangle boundaries:
    public final void setBounds(
        int x, int y, int boundaryWidth, int boundaryHeight) {
        this.boundsX=x; this.boundsY=y;
        this.boundsWidth=boundaryWidth; this.boundsHeight=boundaryHeight;
    }
    //Sets the rectangle from its top left corner and its size:
    private void setRect(int left,int top,int width,int height){
        this.rectX=left; this.rectRight=left + width;
        this.rectY=top; this.rectBottom=top + height;
    }
    //The mode selects the anchor corner and whether width and height swap:
    public final boolean setShapeAndCheck(int x1, int y1, int w, int h, int mode) {
        switch (mode) {
        case 0: this.setRect(x1,y1,w,h); break;
        case 1: this.setRect(x1,y1-h,w,h); break;
        case 2: this.setRect(x1-w,y1,w,h); break;
        case 3: this.setRect(x1-w,y1-h,w,h); break;
        case 4: this.setRect(x1,y1,h,w); break;
        case 5: this.setRect(x1-h,y1,h,w); break;
        case 6: this.setRect(x1,y1-w,h,w); break;
        case 7: this.setRect(x1-h,y1-w,h,w); break;
        }
        // The test is against the clamped origin plus width and height, not the offset.
        return Utils.overlaps(rectX,rectY,rectRight,rectBottom,originX,originY,
            originX+width,originY+height);
    }
    //Moves a hitbox and updates the position using the coordinates:
    public final void move(int x, int y) {
        //Restricting the movement of the hitbox to the boundaries:
        if (this.originX+x <= boundsX) {this.originX=boundsX;}
        else if ((this.originX+x+width) >= (this.boundsX+boundsWidth)) {
            this.originX = boundsX + boundsWidth - width;
        }else {this.originX+=x;}
        if (this.originY+y <= boundsY) {this.originY=boundsY;}
        else if ((this.originY+y+height) >= (this.boundsY+boundsHeight)) {
            this.originY = boundsY + boundsHeight - height;
        }else {this.originY+=y;}}
}
