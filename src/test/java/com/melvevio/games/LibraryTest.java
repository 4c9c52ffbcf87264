/*
 * Checks the platformer library and helper classes on a started app. Before each test it waits
 * until LittleGanesh's asset manager has finished loading, then builds an empty World whose
 * onCollide appends the two entities' names to a log. Ent counts the world, update, skip and
 * landing callbacks it receives, so tests can check how often the World drives each. Tests step
 * the world at 1/60 s a frame and check landing, collision, removal, off-view skipping, delayed
 * calls, pause, music fades, saved data and clip and Spriter animation callbacks.
 */
package com.melvevio.games;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.bravivik.littleganesh.LittleGanesh;
import com.bravivik.littleganesh.android.Phone;
import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Mainline;
import com.brashmonkey.spriter.Player;
import com.melvevio.DataManager;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.games.spriter.SpriterClip;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * A 20 by 20 entity whose counters record the callbacks the World makes on it.
     */
    static class Ent extends Entity {
        int nulls, updates, skips, lands;
        Runnable onUpdate;

        Ent(String name, float x, float y) {
            setName(name);
            setSize(20, 20);
            setPosition(x, y);
        }

        /**
         * Counts only detachments, so nulls tells how many times the entity was taken out of a
         * world.
         */
        @Override public void setWorld(World w) { super.setWorld(w); if (w == null) nulls++; }
        /**
         * onUpdate runs inside the world's update step, so a test can change the world mid-step.
         */
        @Override public void update(float d) { updates++; if (onUpdate != null) onUpdate.run(); }
        @Override public void onSkipUpdate() { skips++; }
        @Override protected void hitLand(Entity land) { lands++; }
    }

    final StringBuilder log = new StringBuilder();
    World world;
    AssetManager assets;

    @Before
    public void start() throws Exception {
        Phone phone = Phone.start();
        // The asset manager is private to LittleGanesh and is read by reflection.
        Field f = LittleGanesh.class.getDeclaredField("assetManager");
        f.setAccessible(true);
        assets = (AssetManager) f.get(Gdx.app.getApplicationListener());
        // Waits at most 100 steps of 0.1 s of real time for loading to finish.
        for (int i = 0; i < 100 && !assets.isFinished(); i++) phone.run(0.1f);
        phone.run(0.1f);
        // create is empty so the world starts with no entities; onCollide logs "ab " for entities
        // a and b.
        world = new World() {
            protected void create() {}
            @Override public void onCollide(Entity a, Entity b, float d) { log.append(a.getName()).append(b.getName()).append(' '); }
        };
    }

    /**
     * A fixed step of 1/60 s, so 60 frames stand for one second of world time.
     */
    void frames(int n) {
        while (n-- > 0) world.render(1 / 60f);
    }

    Ent add(String name, float x, float y) {
        Ent e = new Ent(name, x, y);
        world.addEntity(e);
        return e;
    }

    // landing: rest, bounce, no land collision, one-way from above
    @Test
    public void landing() {
        Entity land = new Entity();
        land.setSize(400, 20);
        land.setPosition(240, 100);
        world.addLand(land, true);
        // The 400-wide land is centred at 240,100, and "u" starts level with it rather than above
        // it.
        Ent rest = add("r", 100, 400), bounce = add("b", 160, 400), through = add("t", 220, 400), below = add("u", 280, 100);
        // With no restitution "r" stays down; "b" keeps its restitution and bounces.
        rest.restitution = 0;
        through.setNoLandCollision(true);
        // Steps until "b" first touches down; a positive speed then shows it bounced up.
        for (int i = 0; i < 120 && bounce.isInAir(); i++) frames(1);
        assertTrue(bounce.v.y > 0);
        assertEquals(0, rest.v.y, 0);
        frames(60);
        // The land's top is 100 + 20 / 2 = 110, since positions are centres.
        assertEquals(110, rest.getBottom(), 0.001f);
        // A single hitLand, though "r" rests on the land for 60 more frames.
        assertEquals(1, rest.lands);
        assertFalse(rest.isInAir());
        // "t" ignores land and falls through; "u", starting level with the land, is not lifted,
        // since landing works only from above.
        assertTrue(through.getTop() < land.getBottom());
        assertTrue(below.getTop() < land.getBottom());
    }

    // onCollide once per step per overlapping collidable pair; circle hit test
    @Test
    public void collide() {
        // Without gravity the entities stay where they were placed.
        world.gravity = 0;
        add("a", 240, 400);
        add("b", 250, 405);
        add("c", 245, 400).setNoCollision(true);
        add("d", 240, 600);
        frames(2);
        // "a" and "b" are 10 and 5 apart and overlap; "c" overlaps but has collision off and "d"
        // is far away, so two frames log the one pair twice.
        assertEquals("ab ab ", log.toString());
        Ent circle = new Ent("o", 0, 0), corner = new Ent("k", 14, 14), side = new Ent("s", 12, 0), other = new Ent("p", 15, 15);
        circle.setRadius(10);
        other.setRadius(10);
        corner.setSize(10, 10);
        side.setSize(10, 10);
        // The 10 by 10 box at 14,14 spans 9 to 19, and its nearest corner is about 12.7 from the
        // circle's centre, over the radius of 10, so the test misses though the bounding boxes
        // overlap.
        assertFalse(circle.hitTestEntity(corner));
        assertFalse(corner.hitTestEntity(circle));
        // The box at 12,0 spans 7 to 17, and its nearest point 7,0 lies inside the radius.
        assertTrue(circle.hitTestEntity(side));
        // The two centres are about 21.2 apart, more than the sum of the radii, 20.
        assertFalse(circle.hitTestEntity(other));
    }

    // removal during update; skip update beyond the view
    @Test
    public void removeAndSkip() {
        Ent x = add("x", 240, 400), y = add("y", 240, 300), z = add("z", 240, 200);
        // Removal is triggered from inside an update, removing both the updating entity and
        // another one.
        x.onUpdate = () -> { world.removeEntity(x); world.removeEntity(y); };
        frames(1);
        assertArrayEquals(new Entity[] {z}, world.getEntityList().toArray(Entity.class));
        assertEquals(1, x.nulls);
        assertEquals(1, y.nulls);
        // Removing again must not detach again, and adding an entity already present must not
        // duplicate it.
        world.removeEntity(x);
        world.addEntity(z);
        assertEquals(1, x.nulls);
        assertEquals(1, world.getEntityList().size);
        Ent far = add("f", 240, 1300), near = add("n", 240, 1100);
        frames(3);
        // The far entity is skipped on each of the 3 frames, never updated and not moved by
        // gravity, while the nearer one falls.
        assertEquals(3, far.skips);
        assertEquals(0, far.updates);
        assertEquals(1300, far.getY(), 0);
        assertTrue(near.getY() < 1100);
    }

    // delayCall fires once after 0.5 s; pause stops time
    @Test
    public void delayAndPause() {
        Ent e = add("e", 240, 400);
        int[] fired = {0};
        // 0.5 s is 30 frames at 1/60 s, so 29 frames are one short.
        world.delayCall(0.5f, () -> fired[0]++);
        frames(29);
        assertEquals(0, fired[0]);
        world.pauseWorld();
        float y = e.getY();
        // While paused, 60 frames neither fire the call nor move the entity.
        frames(60);
        assertEquals(0, fired[0]);
        assertEquals(y, e.getY(), 0);
        world.resumeWorld();
        // Two more frames bring 31 counted frames, past 0.5 s, so paused frames did not count.
        frames(2);
        assertEquals(1, fired[0]);
        assertTrue(e.getY() < y);
        frames(30);
        assertEquals(1, fired[0]);
    }

    // music fades in from 0 and fades out to a stop
    @Test
    public void musicFades() {
        Music music = assets.get("musics/music1.ogg", Music.class);
        music.stop();
        Media media = new Media(assets, "sounds", "musics");
        // A fade over 0.3 s up to volume 1 rises linearly: 0.5 after 0.15 s and 1 after 0.3 s.
        media.playMusicFadeIn("music1.ogg", true, 1, 0.3f);
        assertTrue(music.isPlaying());
        assertEquals(0, music.getVolume(), 0);
        media.update(0.15f);
        assertEquals(0.5f, music.getVolume(), 0.01f);
        media.update(0.15f);
        assertEquals(1, music.getVolume(), 0);
        // Halfway through the fade-out the music still plays; at the end its volume is 0 and it
        // has stopped.
        media.stopMusicFadeout("music1.ogg", 0.3f);
        media.update(0.15f);
        assertTrue(music.isPlaying());
        media.update(0.15f);
        assertEquals(0, music.getVolume(), 0);
        assertFalse(music.isPlaying());
    }

    // saved values outlive the DataManager; clear brings back the default
    @Test
    public void dataManager() {
        // Each new DataManager with the same name sees what another saved; 1 is the default
        // returned once cleared.
        new DataManager("libtest").saveInt("k", 7);
        assertEquals(7, new DataManager("libtest").getInt("k", 1));
        new DataManager("libtest").clear();
        assertEquals(1, new DataManager("libtest").getInt("k", 1));
    }

    // Clip sequences, once and looping; SpriterClip holds a finished non-looping animation
    @Test
    public void clips() {
        Clip clip = new Clip(LittleGanesh.getRegion("player"), 105, 105);
        clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) { log.append(num).append(' '); }
            public void onComplete() { log.append("done "); }
        });
        clip.playFrames(new int[] {6, 7, 8}, false);
        // One frame per 1/30 s act: the play starts on frame 6 without reporting it, reports 7 and
        // 8, then completes, and the last three acts add nothing.
        for (int i = 0; i < 6; i++) clip.act(1 / 30f);
        assertEquals("7 8 done ", log.toString());
        log.setLength(0);
        clip.playFrames(new int[] {6, 7, 8}, true);
        for (int i = 0; i < 7; i++) clip.act(1 / 30f);
        // Looping wraps from 8 back to 6, reports it, and never completes.
        assertEquals("7 8 6 7 8 6 7 ", log.toString());

        SpriterClip spriter = new SpriterClip("scml/z1.scml", LittleGanesh.getAtlas());
        int[] finished = {0};
        spriter.addListener(new Player.PlayerListener() {
            public void animationFinished(Animation a) { finished[0]++; }
            public void animationChanged(Animation a, Animation b) {}
            public void preProcess(Player p) {}
            public void postProcess(Player p) {}
            public void mainlineKeyChanged(Mainline.Key a, Mainline.Key b) {}
        });
        spriter.playAnimation("attack");
        // 20 steps, about 0.33 s, are not enough to finish "attack"; 90 steps, 1.5 s, finish it
        // exactly once.
        for (int i = 0; i < 20; i++) spriter.act(1 / 60f);
        assertEquals(0, finished[0]);
        for (int i = 0; i < 70; i++) spriter.act(1 / 60f);
        assertEquals(1, finished[0]);
        assertEquals("attack", spriter.getAnimation().name);
    }
}
