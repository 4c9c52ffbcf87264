package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;

/**
 * A StageGame whose content is a world of entities under gravity, standing on lands, seen through
 * camController. Lands are entities too, kept apart: they hold others up and take no part in
 * onCollide.
 */
public abstract class World extends StageGame {

    /**
     * The camera of the content; it scrolls while the background and the overlay stay.
     */
    public class CamController {
        public final OrthographicCamera camera = new OrthographicCamera(getWidth(), getHeight());

        public void lookAt(float x, float y) {
            camera.position.set(x, y, 0);
        }

        public float getBottom() {
            return camera.position.y - getHeight() / 2;
        }

        public void setBottom(float bottom) {
            camera.position.y = bottom + getHeight() / 2;
        }

        public float getTop() {
            return camera.position.y + getHeight() / 2;
        }
    }

    /**
     * Longest time one step moves the world, so a slow frame does not let bodies pass lands.
     */
    private static final float MAX_STEP = 1 / 30f;

    public float gravity = 1200;
    public final CamController camController = new CamController();

    private final Array<Entity> entities = new Array<Entity>();
    private final Array<Entity> lands = new Array<Entity>();
    private final Array<Entity> movingLands = new Array<Entity>();
    private final Array<Entity> stepList = new Array<Entity>();
    private final Array<Entity> entityList = new Array<Entity>();
    private boolean paused;

    public World() {
        camController.lookAt(getWidth() / 2, getHeight() / 2);
    }

    @Override
    protected Camera getContentCamera() {
        return camController.camera;
    }

    /**
     * Adds the entity to the world, or brings it to the front if it is there already.
     */
    public void addEntity(Entity ent) {
        if (ent.world == this) {
            ent.toFront();
            return;
        }
        entities.add(ent);
        addChild(ent);
        ent.setWorld(this);
    }

    public void removeEntity(Entity ent) {
        if (ent.world != this || !entities.removeValue(ent, true)) return;
        ent.remove();
        ent.setWorld(null);
    }

    /**
     * A copy of the entities, safe to walk while removing.
     */
    public Array<Entity> getEntityList() {
        entityList.clear();
        entityList.addAll(entities);
        return entityList;
    }

    /**
     * A static land stays where it is put; the others move by their velocity and update.
     */
    public void addLand(Entity land, boolean isStatic) {
        if (land.world == this) return;
        lands.add(land);
        if (!isStatic) movingLands.add(land);
        addChild(land);
        land.setWorld(this);
    }

    public void removeLand(Entity land) {
        if (land.world != this || !lands.removeValue(land, true)) return;
        movingLands.removeValue(land, true);
        land.remove();
        land.setWorld(null);
    }

    /**
     * The first land that overlaps the entity, or null.
     */
    public Entity getCollidedLand(Entity ent) {
        for (Entity land : lands) {
            if (land != ent && land.hitTestEntity(ent)) return land;
        }
        return null;
    }

    Entity getLandAt(float x, float y) {
        for (Entity land : lands) {
            if (x >= land.getLeft() && x <= land.getRight() && y >= land.getBottom() &&
                    y <= land.getTop()) return land;
        }
        return null;
    }

    public void pauseWorld() {
        paused = true;
    }

    public void resumeWorld() {
        paused = false;
    }

    /**
     * Called once a step for each pair of collidable entities that overlap.
     */
    public void onCollide(Entity entA, Entity entB, float delta) {
    }

    boolean isInView(Entity ent, float tol) {
        return ent.getTop() + tol > camController.getBottom() &&
                ent.getBottom() - tol < camController.getTop();
    }

    /**
     * While the world is paused its time stands still: nothing moves, acts or counts down.
     */
    @Override
    protected void act(float delta) {
        if (paused) delta = 0;
        else step(Math.min(delta, MAX_STEP));
        super.act(delta);
    }

    private void step(float delta) {
        stepList.clear();
        stepList.addAll(movingLands);
        for (Entity land : stepList) {
            if (land.world != this) continue;
            land.update(delta);
            land.move(delta);
        }

        stepList.clear();
        stepList.addAll(entities);
        for (Entity ent : stepList) {
            if (ent.world != this) continue;
            if (!isInView(ent, ent.edgeUpdateLimRatio * getHeight())) {
                ent.onSkipUpdate();
                continue;
            }
            ent.update(delta);
            if (ent.world != this) continue;
            if (!ent.noGravity) ent.v.y -= gravity * delta;
            float lastBottom = ent.getBottom();
            ent.move(delta);
            if (ent.isNoLandCollision()) ent.inAir = true;
            else land(ent, lastBottom);
        }

        for (int i = 0; i < stepList.size; i++) {
            Entity entA = stepList.get(i);
            for (int j = i + 1; j < stepList.size; j++) {
                if (entA.world != this || entA.noCollision) break;
                Entity entB = stepList.get(j);
                if (entB.world == this && !entB.noCollision && entA.hitTestEntity(entB)) {
                    onCollide(entA, entB, delta);
                }
            }
        }
    }

    /**
     * Puts a falling entity on the highest land whose top it crossed this step; it bounces by its
     * restitution, and hitLand tells it when it comes from the air.
     */
    private void land(Entity ent, float lastBottom) {
        Entity landed = null;
        if (ent.v.y <= 0) {
            for (Entity land : lands) {
                if (land != ent && ent.getRight() > land.getLeft() &&
                        ent.getLeft() < land.getRight() && lastBottom >= land.getTop() - 1 &&
                        ent.getBottom() <= land.getTop() &&
                        (landed == null || land.getTop() > landed.getTop())) landed = land;
            }
        }
        if (landed == null) {
            ent.inAir = true;
            return;
        }
        ent.setY(landed.getTop() + ent.getHeight() / 2);
        float bounce = -ent.v.y * ent.restitution;
        ent.v.y = bounce < 50 ? 0 : bounce;
        if (ent.inAir) {
            ent.inAir = false;
            ent.hitLand(landed);
        }
    }
}
