/*
 * Checks game rules on a live Level started by PhoneTest. Landing on each platform kind must set
 * the jump speed and may break the platform into pieces, zombies must patrol their platform edge
 * to edge, the type bags must give fixed counts, the score must pick a background, the high score
 * must only rise, and the RevMob ad wrapper must load and show in a set order. Private Level
 * members are reached by name through PhoneTest's reflection helpers, so renaming one breaks these
 * tests at run time, not at compile time.
 */
package com.bravivik.littleganesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.badlogic.gdx.utils.Array;
import com.melvevio.android.ads.FullAds;
import com.melvevio.android.ads.RevmobAds;
import com.melvevio.games.platformerLib.Entity;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;
import org.junit.Test;

/** The rules that the jobs rest on, checked on the running game. */
public class RulesTest extends PhoneTest {

    /**
     * Used to measure how many PBreak pieces a landing adds to the level.
     */
    private int count(Class<?> type) {
        int n = 0;
        for (Entity ent : level.getEntityList()) if (type.isInstance(ent)) n++;
        return n;
    }

    @Test
    public void breakingPlatformsBreakAndGiveAShorterJump() {
        Player player = player();
        PlatformEnemy[] enemies = {new PlatformEnemy(level), new PlatformEnemy(level)};
        Zombie[] zombies = {new Zombie(), new Zombie()};
        for (int i = 0; i < 2; i++) {
            // Only the first enemy platform breaks; each carries its own zombie so the test can
            // see whether breaking kills it.
            enemies[i].breakable = i == 0;
            enemies[i].setZombie(zombies[i]);
        }
        Platform[] platforms = {new PlatformNormal(level), new PlatformBreak(level), enemies[0], enemies[1]};
        // Expected vertical speed after landing on each platform: 700 for a firm one and 525 for a
        // breaking one; any value below 700 is taken to mean a break.
        float[] jumps = {700, 525, 525, 700};
        for (int i = 0; i < platforms.length; i++) {
            level.addLand(platforms[i], false);
            ((Array<Platform>) get(level, "platforms")).add(platforms[i]);
            int pieces = count(PBreak.class);
            // A downward speed, so the player is falling when the landing is applied.
            player.setVY(-300);
            level.landOnPlatform(platforms[i]);
            assertEquals(jumps[i], player.v.y, 0.01f);
            boolean broke = jumps[i] < 700;
            // A break must add one PBreak per 25 units of width, by integer division: a 100-wide
            // platform adds 4, a 110-wide one also 4.
            assertEquals(broke ? (int) platforms[i].getWidth() / 25 : 0, count(PBreak.class) - pieces);
            // A broken platform must be gone from the level's platforms list; a firm one must
            // still be in it.
            assertEquals(broke, !((Array<Platform>) get(level, "platforms")).contains(platforms[i], true));
        }
        // The zombie on the breakable enemy platform dies with it; the one on the firm platform
        // lives.
        assertTrue(get(zombies[0], "hasDied"));
        assertFalse(get(zombies[1], "hasDied"));
    }

    @Test
    public void zombiesWalkTheirPlatformAndTurnAtItsEdges() {
        // Iterates over a copy because removePlatform changes the list being emptied.
        for (Platform other : new Array<Platform>((Array<Platform>) get(level, "platforms"))) {
            level.removePlatform(other);
        }
        PlatformEnemy platform = new PlatformEnemy(level);
        level.addLand(platform, true);
        platform.setPosition(240, 400);
        Zombie zombie = new Zombie();
        level.addEntity(zombie);
        zombie.setPosition(240, platform.getTop() + zombie.getHeight() / 2);
        float left = 240;
        float right = 240;
        // Stops once the zombie's right side is within 10 of the platform's right edge, or after
        // 400 steps of 0.02 s.
        for (int i = 0; i < 400 && right < platform.getRight() - 10; i++) {
            phone.run(0.02f);
            left = Math.min(left, zombie.getLeft());
            right = Math.max(right, zombie.getRight());
        }
        assertEquals(platform.getTop(), zombie.getBottom(), 1);
        // Both tracked extremes must lie within 10 of the edges, so the zombie has to reach one
        // edge and turn back before the loop ends.
        assertEquals(platform.getLeft(), left, 10);
        assertEquals(platform.getRight(), right, 10);
    }

    @Test
    public void bagsHoldTheRatedCounts() {
        // Exact counts, not rates: after clearing, 100 draws must give 67, 15, 8 and 10 of types 0
        // to 3 from typeArr, and 75, 5, 20 and 0 from itemArr.
        int[][] expected = {{67, 15, 8, 10}, {75, 5, 20, 0}};
        String[][] names = {{"typeArr", "getType"}, {"itemArr", "getItemType"}};
        for (int bag = 0; bag < 2; bag++) {
            ((Array<?>) get(level, names[bag][0])).clear();
            int[] counts = new int[4];
            // A returned type outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
            for (int i = 0; i < 100; i++) counts[(int) call(level, names[bag][1])]++;
            for (int type = 0; type < 4; type++) assertEquals(expected[bag][type], counts[type]);
        }
    }

    @Test
    public void scoreSetsTheBackgroundEvery1200Points() {
        set(level, "scoreHeight", 12000f);
        call(level, "updateScore");
        // The score is scoreHeight divided by 10: 12000 gives 1200.
        assertEquals(1200, level.getScore());
        assertSame(get(level, "bg1"), get(level, "curBg"));
        set(level, "scoreHeight", 36500f);
        set(level, "ladduCount", 4);
        set(level, "zombieCount", 2);
        call(level, "updateScore");
        // Worked sum: 36500 / 10 = 3650, plus 10 for each of 4 laddus and 100 for each of 2
        // zombies, giving 3890.
        assertEquals(3650 + 40 + 200, level.getScore());
        // Consistent with background number score / 1200: 1200 gives bg1 and 3890 gives bg3.
        assertSame(get(level, "bg3"), get(level, "curBg"));
    }

    @Test
    public void hiScoreNeverGoesDown() {
        LittleGanesh.data.setHiScore(50);
        LittleGanesh.data.setHiScore(20);
        assertEquals(50, LittleGanesh.data.getHiScore());
    }

    @Test
    public void adsLoadOnceAfterTheSessionAndShowOnlyWhenLoaded() {
        RevmobAds ads = new RevmobAds(phone.activity());
        // A one-element array, so the anonymous listener can change the count.
        final int[] closed = {0};
        ads.setListener(new FullAds.Listener() {
            public void onClosed() {
                closed[0]++;
            }
        });
        // Counts are taken relative to this baseline because the running app may already have
        // logged fullscreens.
        int made = logged("RevMob: createFullscreen");
        // A load before the pending main-looper task has run must create nothing; after that
        // single task, the next load creates one fullscreen.
        ads.load();
        assertEquals(made, logged("RevMob: createFullscreen"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        ads.load();
        assertEquals(made + 1, logged("RevMob: createFullscreen"));
        // Showing before the load has arrived shows nothing; after idling, two shows display the
        // single loaded ad once.
        ads.show();
        assertEquals(0, RevMobFullscreen.shown);
        shadowOf(Looper.getMainLooper()).idle();
        ads.show();
        ads.show();
        assertEquals(1, RevMobFullscreen.shown);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
        // With auto-load off, closing the ad must not create another fullscreen.
        assertEquals(made + 1, logged("RevMob: createFullscreen"));

        ads.setAutoLoad(true);
        shadowOf(Looper.getMainLooper()).idle();
        ads.show();
        shadowOf(Looper.getMainLooper()).idle();
        // With auto-load on, idling and then one show must create two more fullscreens, close a
        // second time and end with nothing loaded.
        assertEquals(made + 3, logged("RevMob: createFullscreen"));
        assertFalse(ads.isLoaded());
        assertTrue(closed[0] == 2);

        // a load that fails: with auto-load, the next show() loads again and the one after shows
        ((RevMobAdsListener) get(ads, "revMobAdsListener")).onRevMobAdNotReceived("no fill");
        ads.show();
        shadowOf(Looper.getMainLooper()).idle();
        ads.show();
        // Shows so far: one before auto-load, one with it, and this one after the failed load was
        // retried.
        assertEquals(3, RevMobFullscreen.shown);
    }
}
