package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A body of the World. Its position is its centre, and its children are placed around that
 * centre. With a radius it hits as a circle, else as its box.
 */
public class Entity extends Group {

    public final Vector2 v = new Vector2();
    public boolean noGravity = false;
    /**
     * Share of the landing speed kept as a bounce.
     */
    public float restitution = 0.3f;
    /**
     * How far beyond the view, in view heights, the entity still updates.
     */
    public float edgeUpdateLimRatio = 0.5f;
    /**
     * How far beyond the view, in pixels, the entity is still drawn.
     */
    public float drawEdgeTol = 0;
    public float contentOffsetX = 0;
    public float contentOffsetY = 0;

    protected World world;
    private float aSpeed;
    private float radius;
    boolean noCollision;
    private boolean noLandCollision;
    boolean inAir = true;

    public void setWorld(World world) {
        this.world = world;
    }

    /**
     * Called each frame that the world updates this entity, before it moves.
     */
    public void update(float delta) {
    }

    /**
     * Called instead of update while the entity is too far beyond the view.
     */
    public void onSkipUpdate() {
    }

    /**
     * Called when the entity comes down on a land.
     */
    protected void hitLand(Entity land) {
    }

    public void setV(float vx, float vy) {
        v.set(vx, vy);
    }

    public void setVX(float vx) {
        v.x = vx;
    }

    public void setVY(float vy) {
        v.y = vy;
    }

    public void setASpeed(float aSpeed) {
        this.aSpeed = aSpeed;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setNoCollision(boolean noCollision) {
        this.noCollision = noCollision;
    }

    public void setNoLandCollision(boolean noLandCollision) {
        this.noLandCollision = noLandCollision;
    }

    public boolean isNoLandCollision() {
        return noLandCollision;
    }

    public boolean isInAir() {
        return inAir;
    }

    /**
     * True when no land of the world holds the point.
     */
    public boolean isHole(float x, float y) {
        return world == null || world.getLandAt(x, y) == null;
    }

    public float getLeft() {
        return getX() - getWidth() / 2;
    }

    @Override
    public float getRight() {
        return getX() + getWidth() / 2;
    }

    @Override
    public float getTop() {
        return getY() + getHeight() / 2;
    }

    public float getBottom() {
        return getY() - getHeight() / 2;
    }

    public boolean hitTestEntity(Entity ent) {
        if (radius > 0 && ent.radius > 0) {
            return Vector2.dst2(getX(), getY(), ent.getX(), ent.getY()) <
                    (radius + ent.radius) * (radius + ent.radius);
        }
        if (radius > 0) return ent.hitCircle(getX(), getY(), radius);
        if (ent.radius > 0) return hitCircle(ent.getX(), ent.getY(), ent.radius);
        return getLeft() < ent.getRight() && getRight() > ent.getLeft() &&
                getBottom() < ent.getTop() && getTop() > ent.getBottom();
    }

    private boolean hitCircle(float x, float y, float r) {
        float dx = x - MathUtils.clamp(x, getLeft(), getRight());
        float dy = y - MathUtils.clamp(y, getBottom(), getTop());
        return dx * dx + dy * dy < r * r;
    }

    /**
     * Moves by the velocity and spins by the angular speed.
     */
    void move(float delta) {
        moveBy(v.x * delta, v.y * delta);
        rotateBy(aSpeed * delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (world != null && !world.isInView(this, drawEdgeTol)) return;
        super.draw(batch, parentAlpha);
    }
}
