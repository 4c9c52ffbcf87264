/*
 * Robolectric tests that drive the whole game from the launching activity through a phone helper:
 * taps in screen coordinates, key presses and holds, tilt, timed runs, and lifecycle calls. They
 * check what is on screen with shows, count log lines with logged, and read or write private
 * fields by name with get and set. They also check the stats kept across launches. Several tests
 * reach into the running level to add items, boosts and zombies next to the player, so one frame
 * is enough to make them touch.
 */
package com.bravivik.littleganesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.bravivik.littleganesh.android.Phone;
import com.melvevio.games.platformerLib.Entity;
import com.revmob.ads.interstitial.RevMobFullscreen;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** One test a job, driven from AndroidLauncher by taps, keys, tilt and the lifecycle. */
public class GameTest extends PhoneTest {

    /**
     * These are the codes state() is compared with; 0 is the title state seen after a failed run
     * returns.
     */
    private static final int PLAY = 1;
    private static final int FAILED = 2;

    /** Taps below the menu buttons, so a run starts. */
    private void play() {
        phone.tap(240, 700);
        phone.run(0.2f);
    }

    /** A zombie put on the player while it is not boosted. */
    private void meetZombie() {
        Zombie zombie = new Zombie();
        level.addEntity(zombie);
        // Placing the zombie on the player's centre makes the two overlap, so the world's
        // collision pass meets them on the next frame.
        zombie.setPosition(player().getX(), player().getY());
        phone.frame();
    }

    @Test
    public void startShowsTheTitleScreen() {
        // Entries in quotes are label texts; the rest are matched as they stand.
        for (String part : new String[] {"level_bg0", "cloud1", "Ground", "Player", "\"Hi Score : 0\"",
                "out/tap_to_play", "out/help_btn", "out/leaderboard_btn", "out/fb_btn"}) {
            assertTrue(part, shows(part));
        }
        assertFalse(shows("\"Best\""));
        // Each count of 1 checks that the service started exactly once at launch.
        assertEquals(1, logged("RevmobAds: onRevMobAdReceived"));
        assertEquals(1, logged("GGame: init"));
    }

    @Test
    public void aTapStartsARunAndTiltSteers() {
        start(true);
        AssetManager assets = get(Gdx.app.getApplicationListener(), "assetManager");
        // The title music plays before a run, and a later check finds it stopped once the run is
        // under way.
        assertTrue(assets.get("musics/music1.ogg", Music.class).isPlaying());
        play();
        // A negative tilt must move the player right, past x 260, within 0.4 s.
        phone.tilt(-3);
        phone.run(0.4f);
        assertEquals(PLAY, state());
        assertTrue(player().getX() > 260);
        assertFalse(shows("out/help_btn") || shows("out/tap_to_play") || shows("Title"));
        assertTrue(shows("help_tilt"));
        assertFalse(assets.get("musics/music1.ogg", Music.class).isPlaying());
    }

    @Test
    public void keysSteerAndTheCameraFollowsTheClimb() {
        // Space starts a run just as a tap does.
        phone.key(KeyEvent.KEYCODE_SPACE);
        assertEquals(PLAY, state());
        // Starting near the right edge, holding right for half a second must carry the player
        // across into the left half.
        player().setX(470);
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 0.5f);
        assertTrue("wraps to the left side", player().getX() < 240);

        // A boost under the player drives a climb. After 2 s the camera bottom must be above 500
        // and the score above 100.
        level.addBoost(player().getX(), player().getY());
        phone.run(2);
        float bottom = level.camController.getBottom();
        assertTrue(bottom > 500 && level.getScore() > 100);
        float failLevel = get(level, "failLevel");
        // The fail level must stay within 300 of a point 150 below the camera bottom, and no
        // platform kept in the list may lie below it.
        assertEquals(bottom - 150, failLevel, 300);
        Array<Platform> platforms = get(level, "platforms");
        Entity lastItem = get(level, "lastItem");
        // The next item has already been placed above the top of the view.
        assertTrue(lastItem.getY() > level.camController.getTop());
        for (Platform platform : platforms) assertTrue(platform.getTop() >= failLevel);
    }

    @Test
    public void laddusAndMarkersArePickedUp() {
        play();
        int score = level.getScore();
        // A laddu on the player is taken in one frame: the count becomes 1 and the score rises by
        // at least 10.
        level.addLaddu(player().getX(), player().getY());
        phone.frame();
        assertEquals(1, (int) get(level, "ladduCount"));
        assertTrue(level.getScore() >= score + 10);

        Marker marker = new Marker("Best", level.getWidth());
        level.addEntity(marker);
        marker.setPosition(player().getX(), player().getY());
        // Falling onto the marker removes it and sends the player upward.
        player().setVY(-100);
        phone.frame();
        assertFalse(level.getEntityList().contains(marker, true));
        assertTrue(player().v.y > 0);
    }

    @Test
    public void zombiesFallToAnAttackOrABoostedPlayer() {
        play();
        Entity weapon = get(level, "playerWeapon");
        Zombie zombie = new Zombie();
        level.addEntity(zombie);
        // The zombie is placed on the weapon, so the tap's attack hits it: it dies and the zombie
        // count becomes 1.
        zombie.setPosition(weapon.getX(), weapon.getY());
        phone.tap(240, 700);
        assertTrue(get(zombie, "hasDied"));
        assertEquals(1, (int) get(level, "zombieCount"));

        // Once boosted, the player kills the zombie it meets, bringing the count to 2, and the run
        // goes on.
        level.addBoost(player().getX(), player().getY());
        phone.frame();
        meetZombie();
        assertEquals(2, (int) get(level, "zombieCount"));
        assertEquals(PLAY, state());
    }

    @Test
    public void failingShowsTheScoreSavesItAndStartsAgain() {
        play();
        level.addLaddu(player().getX(), player().getY());
        phone.frame();
        // An unboosted meeting ends the run.
        meetZombie();
        assertEquals(FAILED, state());
        int score = level.getScore();
        // After 1.2 s the score box shows the score, it is saved as the hi score, uploaded once,
        // and one ad is shown. Half a second later the game is back at the title with a Best
        // label.
        phone.run(1.2f);
        assertTrue(shows("out/scorebox") && shows("\"" + score + "\""));
        assertEquals(score, LittleGanesh.data.getHiScore());
        assertEquals(1, logged("Google: uploadScore " + score));
        assertEquals(1, RevMobFullscreen.shown);
        phone.run(0.5f);
        assertEquals(0, state());
        assertTrue(shows("out/tap_to_play") && shows("\"Best\""));

        // a lower score: the hi score stays, nothing is uploaded, and no ad within 30 s of the last
        play();
        meetZombie();
        phone.run(1.6f);
        assertEquals(score, LittleGanesh.data.getHiScore());
        // The bare prefix matches any upload line, so a count still at 1 means no second upload
        // happened.
        assertEquals(1, logged("Google: uploadScore"));
        assertEquals(1, RevMobFullscreen.shown);

        set(phone.activity(), "lastInterstitialShowed", System.currentTimeMillis() - 31000);
        play();
        meetZombie();
        phone.run(1.6f);
        assertEquals(2, RevMobFullscreen.shown);
    }

    @Test
    public void helpShowsTheInstructionsUntilATap() {
        // The help button shows both help images, and a tap elsewhere hides them.
        phone.tap(435, 430);
        assertTrue(shows("out/help1") && shows("out/help2"));
        phone.tap(240, 200);
        assertFalse(shows("out/help1"));
    }

    @Test
    public void leaderboardButtonOpensTheLeaderboard() {
        // The leaderboard button is logged once and leaves the game at the title.
        phone.tap(60, 430);
        assertEquals(1, logged("Google: showLeaderboard"));
        assertEquals(0, state());
    }

    @Test
    public void fbButtonOpensTheUrl() {
        phone.tap(240, 430);
        // The button must start a view intent for the page address.
        Intent intent = shadowOf(phone.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://social.example/gamestudio", intent.getDataString());
    }

    @Test
    public void backPausesARunAndExitsOnYes() {
        play();
        // Back during a run opens the exit dialog and freezes the world: the player's height is
        // unchanged after 0.3 s.
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(shows("out/exit_dialog"));
        float y = player().getY();
        phone.run(0.3f);
        assertEquals(y, player().getY(), 0);
        // This tap declines the dialog: it closes, play resumes, and the activity keeps running.
        phone.tap(325, 254);
        phone.run(0.1f);
        assertFalse(shows("out/exit_dialog"));
        assertTrue(player().getY() != y);
        assertFalse(phone.activity().isFinishing());

        // Escape opens the same dialog, and the tap at 155, 254 confirms, so the activity
        // finishes.
        phone.key(KeyEvent.KEYCODE_ESCAPE);
        phone.tap(155, 254);
        phone.frame();
        assertTrue(phone.activity().isFinishing());
    }

    @Test
    public void backBeforePlayExits() {
        // At the title, back finishes the activity without asking.
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.frame();
        assertTrue(phone.activity().isFinishing());
    }

    @Test
    public void statsOutliveTheApp() {
        play();
        level.addLaddu(player().getX(), player().getY());
        phone.frame();
        meetZombie();
        phone.run(1.6f);
        int hiScore = LittleGanesh.data.getHiScore();
        int dist = LittleGanesh.data.getTotalDist();
        // The app is destroyed and started again; the hi score, Best label, play count and total
        // distance must come back from storage.
        phone.destroy();

        start(false);
        assertTrue(hiScore >= 10 && shows("\"Hi Score : " + hiScore + "\""));
        assertTrue(shows("\"Best\""));
        assertEquals(3, LittleGanesh.data.getNumPlays());
        assertEquals(dist, LittleGanesh.data.getTotalDist());
    }

    @Test
    public void sponsoredArtReachesItsRegion() throws Exception {
        phone.destroy();
        File campaign = Files.createTempDirectory("campaign").toFile();
        Files.copy(new File("src/main/assets/logo.png").toPath(), new File(campaign, "banana.png").toPath());
        // The property points the start at a folder holding one copied image named banana. It is
        // cleared in finally so later tests start without it.
        System.setProperty("ggame.campaign", campaign.getPath());
        try {
            start(false);
            phone.run(0.2f);
        } finally {
            System.clearProperty("ggame.campaign");
        }
        // The image must end up both as a texture and as a region 256 pixels wide.
        assertEquals(256, LittleGanesh.getRegion("banana").getTexture().getWidth());
        assertEquals(256, LittleGanesh.getRegion("banana").getRegionWidth());
    }

    @Test
    public void lifecycleReachesTheServices() {
        // Pause, resume, an activity result and destroy must each reach the services, as their log
        // lines show.
        phone.pause();
        assertEquals(1, logged("GGame: onPause"));
        phone.resume();
        assertEquals(2, logged("GGame: onResume"));
        shadowOf(phone.activity()).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals(1, logged("Google: onActivityResult"));
        phone.destroy();
        assertEquals(1, logged("GGame: onDestroy"));
    }
}
