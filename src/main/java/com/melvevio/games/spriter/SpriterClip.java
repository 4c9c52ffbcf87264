/*
 * Reads SCML data and builds a loader that turns each referenced image into an atlas region, then
 * wraps a Player for one entity and a Drawer that paints its objects. act feeds the Player whole
 * milliseconds from each delta. draw hands over the batch and parent alpha through fields, because
 * the Drawer callback receives only the object. The Drawer's color and shape methods do nothing,
 * so only images are drawn.
 */
package com.melvevio.games.spriter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.Drawer;
import com.brashmonkey.spriter.FileReference;
import com.brashmonkey.spriter.Loader;
import com.brashmonkey.spriter.Player;
import com.brashmonkey.spriter.SCMLReader;
import com.brashmonkey.spriter.Timeline;

/**
 * Plays the first entity of an SCML file in real time, drawing each object with the atlas region
 * named after its image file. The entity's origin is at the actor's position. A non-looping
 * animation holds its last pose once it has ended.
 */
public class SpriterClip extends Actor {

    private final Player player;
    private final Drawer<TextureRegion> drawer;
    /**
     * draw sets the batch and alpha just before drawer.draw reads them. They are empty until the
     * first draw, so the drawer must only run from draw.
     */
    private Batch batch;
    private float alpha;
    /**
     * While set, playback stands still at the end of a one-shot animation, until playAnimation
     * clears it.
     */
    private boolean held;

    public SpriterClip(String scmlPath, final TextureAtlas atlas) {
        Data data = new SCMLReader(Gdx.files.internal(scmlPath).read()).getData();
        Loader<TextureRegion> loader = new Loader<TextureRegion>(data) {
            @Override
            protected TextureRegion loadResource(FileReference ref) {
                // The lookup uses the image file's name without its folder or extension, so
                // "parts/arm.png" needs a region named "arm" in the atlas.
                return atlas.findRegion(new FileHandle(this.data.getFile(ref).name).nameWithoutExtension());
            }
        };
        loader.load(scmlPath);
        player = new Player(data.getEntity(0));
        drawer = new Drawer<TextureRegion>(loader) {
            @Override
            public void draw(Timeline.Key.Object object) {
                TextureRegion region = loader.get(object.ref);
                float w = region.getRegionWidth();
                float h = region.getRegionHeight();
                // The pivot is a fraction of the region's size. For a 40x20 region with pivot
                // (0.5, 0), px is 20 and py is 0, so the key's position marks the bottom centre
                // and the object turns and scales about that point.
                float px = w * object.pivot.x;
                float py = h * object.pivot.y;
                Color c = getColor();
                // The drawn alpha is the actor colour's alpha times the parent alpha times the
                // alpha of the object's key.
                batch.setColor(c.r, c.g, c.b, c.a * alpha * object.alpha);
                batch.draw(region, getX() + object.position.x - px, getY() + object.position.y - py,
                        px, py, w, h, object.scale.x, object.scale.y, object.angle);
            }

            @Override
            public void setColor(float r, float g, float b, float a) {
            }

            @Override
            public void line(float x1, float y1, float x2, float y2) {
            }

            @Override
            public void rectangle(float x, float y, float width, float height) {
            }

            @Override
            public void circle(float x, float y, float radius) {
            }
        };
    }

    public void playAnimation(String name) {
        held = false;
        player.setAnimation(name);
    }

    public Animation getAnimation() {
        return player.getAnimation();
    }

    public void addListener(Player.PlayerListener listener) {
        player.addListener(listener);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Animation animation = player.getAnimation();
        // The time before the update is kept so that a jump backwards can be detected afterwards.
        int time = player.getTime();
        // The speed is whole milliseconds per update, so a 0.016 s delta adds 16 ms and any delta
        // under 0.5 ms adds nothing. While held, the speed is 0, which freezes the time.
        player.speed = held ? 0 : Math.round(delta * 1000);
        player.update();
        // The runtime starts every animation over when it ends, and tells its listeners then.
        if (!animation.looping && player.getAnimation() == animation && player.getTime() < time) {
            // The animation must still be the same one, so that a switch made during update is not
            // taken for a wrap. Pinning the time at the animation's length shows its final pose.
            held = true;
            player.setTime(animation.length);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.batch = batch;
        alpha = parentAlpha;
        drawer.draw(player);
        // Resetting the batch colour keeps the last object's tint and alpha off actors drawn
        // later.
        batch.setColor(Color.WHITE);
    }
}
