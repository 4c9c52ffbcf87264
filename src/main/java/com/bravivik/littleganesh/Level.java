/*
 * Runs one level of a vertical climbing game on top of World. create() builds the backgrounds,
 * clouds, ground, overlay widgets, weapon hit boxes and object pools once, then reset() clears and
 * regenerates platforms, markers, player and menu buttons for every attempt. A tap or SPACE moves
 * state from BEFORE_PLAY to PLAY, and BACK/ESCAPE moves it to PAUSED. A zombie or falling below
 * failLevel moves it to FAILED, which shows results after 1 s and calls reset() after 1.5 s.
 * During PLAY, update() steers the player, follows it with the camera, removes what falls below
 * failLevel and generates more platforms above the camera.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageListener;
import com.melvevio.games.Delayer;
import com.melvevio.games.Util;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.ui.NButton;

public class Level extends World {

    private static final String TAG = "Level";

    /**
     * Margin below the camera bottom: failLevel is raised to camera bottom minus 150, anything
     * whose top is under it is removed, and a player under it fails.
     */
    private static final float BOTTOM_EDGE = 150;
    /**
     * World height units per score point: a scoreHeight of 1500 gives score 150, and the best
     * marker is placed at hiScore times 10.
     */
    private static final float SCORE_SCALE = 10;

    /**
     * Message codes passed to call(): 2 for leaving from BACK/ESCAPE or the pause dialog's YES, 1
     * when a run fails, 3 from the leaderboard button.
     */
    public static final int ON_EXIT = 2;
    public static final int ON_FAILED = 1;
    public static final int ON_LEADERBOARD = 3;

    /**
     * Values held by state; they are compared with == throughout update, input and collision
     * handling.
     */
    private static int BEFORE_PLAY = 0;
    private static int PLAY = 1;
    private static int FAILED = 2;
    private static int PAUSED = 3;

    private int state = BEFORE_PLAY;

    private Player player;
    /**
     * Invisible hit boxes that follow the player each frame. The first is 35x50 beside the player
     * on the side it faces, the second is 50x35 above or below it. Neither has gravity or land
     * collision, and onCollide only uses them against zombies.
     */
    private Entity playerWeapon;
    private Entity playerWeapon2;
    private Image tapImg;
    private Array<Platform> platforms = new Array<Platform>();
    /**
     * Scratch list, so platforms can be removed without changing the platforms array while
     * iterating over it.
     */
    private Array<Platform> tmp = new Array<Platform>();
    private int difficulty = 0;
    private int score;
    private Label scoreLabel;
    /**
     * Highest player Y minus 100 reached in the current run. It only grows during play, and reset
     * reads it before zeroing it to place the "Last Go" marker.
     */
    private float scoreHeight;
    /**
     * Laddus currently in the world, tested against the player every frame; removeEntity keeps
     * this list in step when a laddu leaves.
     */
    private Array<Laddu> laddus = new Array<Laddu>();
    private boolean haveAccelerometer;
    private Image help1;
    private Image help2;
    /**
     * Whether the tilt and tap hints are shown during this run; decided in reset and cleared once
     * the player passes height 1500.
     */
    private boolean useHelp = true;
    private Marker markHiScore;
    private Marker markLast;
    private Marker markAverage;
    private Image blackRect;
    private Title title;
    private NButton helpBtn;
    /**
     * Countdown to the next bounce of the menu buttons before play starts.
     */
    private float btnAnimTime;
    private NButton leaderboardBtn;
    private NButton fbBtn;

    /**
     * Each pool builds its type on demand. The platform pools hand the new object this level, so
     * it can report back through landOnPlatform and onPlatformRemoved.
     */
    private Pool<PlatformNormal> poolNplatform = new Pool<PlatformNormal>() {
        protected PlatformNormal newObject() {
            return new PlatformNormal(Level.this);
        }
    };
    private Pool<PlatformBreak> poolBplatform = new Pool<PlatformBreak>() {
        protected PlatformBreak newObject() {
            return new PlatformBreak(Level.this);
        }
    };

    private Pool<PlatformEnemy> poolPlatformEnemy = new Pool<PlatformEnemy>() {
        protected PlatformEnemy newObject() {
            return new PlatformEnemy(Level.this);
        }
    };

    private Pool<PlatformMove> poolPlatformMove = new Pool<PlatformMove>() {
        protected PlatformMove newObject() {
            return new PlatformMove(Level.this);
        }
    };

    private Pool<PBreak> poolPBreak = new Pool<PBreak>() {
        protected PBreak newObject() {
            return new PBreak(Level.this);
        }
    };

    private Pool<Laddu> poolLaddu = new Pool<Laddu>() {
        protected Laddu newObject() {
            return new Laddu();
        }
    };
    private Pool<Zombie> poolZombie = new Pool<Zombie>() {
        protected Zombie newObject() {
            return new Zombie();
        }
    };

    private Pool<Boost> poolBoost = new Pool<Boost>() {
        protected Boost newObject() {
            return new Boost();
        }
    };

    /**
     * Inside these anonymous classes a bare this is the pool itself, so each Hit, Dust and Dust2
     * receives the pool it came from, and the dust types also receive the level.
     */
    private Pool<Hit> poolHit = new Pool<Hit>() {
        protected Hit newObject() {
            return new Hit(this);
        }
    };

    private Pool<Dust> poolDust = new Pool<Dust>() {
        protected Dust newObject() {
            return new Dust(Level.this, this);
        }
    };

    private Pool<Dust2> poolDust2 = new Pool<Dust2>() {
        protected Dust2 newObject() {
            return new Dust2(Level.this, this);
        }
    };

    /**
     * Camera bottom from the previous frame; update moves clouds by half of the change for a
     * parallax effect.
     */
    private float lastCamY;
    private float trailTime;

    /**
     * Countdown between clean-up passes, restarted at 0.25 s.
     */
    private float cleanUpTime;

    private int ladduCount;

    private int zombieCount;

    private ScoreBox scoreBox;

    /**
     * failLevel only rises during a run and is reset to 0; gndLevel caches the ground top for
     * playerMoveDown.
     */
    private float failLevel;
    private float gndLevel;

    private Ground gnd;

    private Image bg0;
    private Image bg1;
    private Image bg2;
    private Image bg3;
    private Image curBg;

    /**
     * Score points per background change: a score of 2400 gives index 2 and bg2, and indices of 4
     * or more are ignored, so bg3 is the last one.
     */
    private int changeBgStep = 1200;
    private int bgId = 0;
    private int currBgId;

    /**
     * The first generation check runs 0.125 s into play, and later checks run every 0.25 s.
     */
    private float generateTime = 0.125f;

    private Cloud[] clouds;

    /**
     * Counts per 100 draws in the shuffled type and item bags, set by updateDifficulty.
     */
    private int breakPlatformRate;
    private int enemyPlatformRate;
    private int movingPlatformRate;
    private int coconutRate;
    private int ladduRate;

    /**
     * Ranges for the random vertical gap and horizontal offset between consecutive platforms.
     */
    private float maxPlatformVSpace;
    private float maxPlatformHSpace;
    private float minPlatformVSpace;
    private float minPlatformHSpace;

    /**
     * reset() runs last because it needs the ground, overlay label, buttons, weapon entities and
     * filled pools created above.
     */
    protected void create() {
        enableBackgroundBlending = true;

        bg0 = LittleGanesh.createImage("level_bg0");
        bg1 = LittleGanesh.createImage("level_bg1");
        bg2 = LittleGanesh.createImage("level_bg2");
        bg3 = LittleGanesh.createImage("level_bg3");

        curBg = bg0;
        addBackground(bg0, true, false);

        // Nine laddu patterns with ids 1 to 9; createLaddus picks one at random after every batch
        // of platforms.
        patterns = new Pattern[9];
        for (int i=0;i<patterns.length;i++) {
            patterns[i] = new Pattern(i + 1);
        }

        createClouds();

        // The ground is 8 units wider than the world. gndLevel keeps its top, which is where the
        // player starts and below which playerMoveDown always restores land collision.
        gnd = new Ground(getWidth() + 8, 60);
        addLand(gnd, true);
        gnd.setPosition(getWidth() / 2, gnd.getHeight() / 2);
        gndLevel = gnd.getTop();

        // The pools are filled in advance so the first frames of play do not create these objects;
        // the platform, boost and hit-free pools are left to grow on demand.
        Util.initPool(20, poolPBreak);
        Util.initPool(30, poolLaddu);
        Util.initPool(10, poolZombie);
        Util.initPool(2, poolHit);
        Util.initPool(60, poolDust);
        Util.initPool(200, poolDust2);

        // Full-screen cover stretched from a nine-patch. levelFailed fades it in, and reset fades
        // it out and hides it.
        NinePatch patch = new NinePatch(LittleGanesh.getRegion("black_rect"), 2, 2, 2, 2);
        blackRect = new Image(patch);
        blackRect.setSize(getWidth(), getHeight());
        addOverlayChild(blackRect);
        blackRect.setVisible(false);

        // When an accelerometer exists, tilt replaces the keyboard steering in update.
        haveAccelerometer = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);

        // The label is built with a nine-digit placeholder, then updateScore writes the real score
        // before it is centred and pinned 5 units below the top.
        scoreLabel = Util.createLabel("000000000", LittleGanesh.font50, new Color(0xffb319ff));
        scoreLabel.setAlignment(Align.center);
        addOverlayChild(scoreLabel);
        updateScore();
        centerActorX(scoreLabel);
        scoreLabel.setY(getHeight() - scoreLabel.getHeight() - 5);
        scoreLabel.setVisible(false);

        title = new Title(getWidth());
        addOverlayChild(title);
        title.setY(getHeight() - title.getHeight());

        // The web build prompts for a key press instead of a tap.
        if (LittleGanesh.webVersion) {
            tapImg = LittleGanesh.createImage("out/press_any_key");
        }
        else {
            tapImg = LittleGanesh.createImage("out/tap_to_play");
        }
        addOverlayChild(tapImg);
        centerActorX(tapImg);
        tapImg.setY(120);

        scoreBox = new ScoreBox(getWidth());

        // The listener sits on the overlay, so taps anywhere on screen start the run or attack.
        overlay.addListener(onScreenTap);

        playerWeapon = new Entity();
        playerWeapon.setSize(35, 50);
        addEntity(playerWeapon);

        playerWeapon.setNoLandCollision(true);
        playerWeapon.noGravity = true;

        playerWeapon2 = new Entity();
        playerWeapon2.setSize(50, 35);
        addEntity(playerWeapon2);

        playerWeapon2.setNoLandCollision(true);
        playerWeapon2.noGravity = true;

        reset();

   }

    /**
     * Spawns 6 to 8 pooled dust particles, since (int)(random*3) is 0 to 2, scattered in a 70x20
     * box centred on (x, y). Each one spreads out from that centre.
     */
    protected void createDust(float x, float y) {

        float w = 70;
        float h = 20;

        int num = (int)(Math.random() * 3) + 6;

        while (num-- > 0) {
            Dust dust = poolDust.obtain();
            dust.setX((float) (x + w * Math.random() - w / 2));
            dust.setY((float) (y + h * Math.random() - h / 2));
            dust.spread(x, y);
            addEntity(dust);
        }
    }

    /**
     * Smaller burst: 2 or 3 pooled Dust2 particles in a 20x20 box around (x, y). Used for trails,
     * pickups and marker rows.
     */
    protected void createDust2(float x, float y) {

        float w = 20;
        float h = 20;

        int num = (int)(Math.random() * 2) + 2;

        while (num-- > 0) {
            Dust2 dust = poolDust2.obtain();
            dust.setX((float) (x + w * Math.random() - w / 2));
            dust.setY((float) (y + h * Math.random() - h / 2));
            dust.spread(x, y);
            addEntity(dust);
        }
    }

    /**
     * Prepares a fresh attempt: removes every platform and entity, regenerates two screens of
     * platforms, places markers, player and menu buttons, and returns to BEFORE_PLAY.
     */
    private void reset() {

        // Hints appear while fewer than five plays are recorded, counted before the addNumPlays
        // call at the end of this method, and never in the web build.
        if (LittleGanesh.data.getNumPlays() < 5) useHelp = true;
        else useHelp = false;

        if (LittleGanesh.webVersion) {
            useHelp = false;
        }

        LittleGanesh.media.playMusicFadeIn("music1.ogg", true, 1, 0.3f);

        // Kept before zeroing so the previous run's height can become the "Last Go" marker.
        float lastHeight = scoreHeight;

        difficulty = 0;

        score = 0;
        scoreHeight = 0;
        ladduCount = 0;
        zombieCount = 0;

        failLevel = 0;

        vx = 0;

        // removePlatform edits platforms, so the loop runs over a copy.
        tmp.clear();
        tmp.addAll(platforms);
        for (Platform p : tmp) removePlatform(p);
        tmp.clear();

        // The entity list is copied for the same reason. The overridden removeEntity also returns
        // zombies, boosts and laddus to their pools here.
        Array<Entity> entities = new Array<Entity>();
        entities.addAll(getEntityList());
        for (Entity ent : entities) {
            removeEntity(ent);
        }

        camController.lookAt(getWidth() / 2, getHeight() / 2);
        updateDifficulty();

        // Clearing lastItem makes the first generated platform take a free random x. Generation
        // then fills from y 100 up to twice the screen height.
        lastItem = null;
        createRandomPlatforms(100, getHeight() * 2);

        if (lastHeight > 0) {
            markLast = new Marker("Last Go", getWidth());
            addEntity(markLast);
            markLast.setX(getWidth() / 2);
            markLast.setY(lastHeight);
        }

        int hiScore = LittleGanesh.data.getHiScore();
        if (hiScore > 0) {
            markHiScore = new Marker("Best", getWidth());
            addEntity(markHiScore);
            markHiScore.setX(getWidth() / 2);
            // The stored hi score is in points, so multiplying by SCORE_SCALE turns it back into a
            // height.
            markHiScore.setY(hiScore * SCORE_SCALE);
        }

        // Markers closer than 100 units to the best marker are dropped so their labels do not
        // overlap.
        if (markHiScore != null && markLast != null) {
            if (Math.abs(markHiScore.getY() - markLast.getY()) < 100) {
                removeEntity(markLast);
            }
        }

        if (LittleGanesh.data.getNumPlays() > 0) {

            // The average is in height units because showResult adds scoreHeight to the total:
            // 6000 over 4 plays puts the marker at y 1500.
            float average = (float) LittleGanesh.data.getTotalDist()
                    / LittleGanesh.data.getNumPlays();

            markAverage = new Marker("Average", getWidth());
            addEntity(markAverage);
            markAverage.setX(getWidth() / 2);
            markAverage.setY(average);

            if (markHiScore != null) {
                if (Math.abs(markHiScore.getY() - markAverage.getY()) < 100) {
                    removeEntity(markAverage);
                }
            }
        }

        // Each attempt gets a new Player standing on the ground. The weapon boxes are added again
        // because the entity list was emptied above.
        player = new Player(this);
        player.setY(gnd.getTop() + player.getHeight() / 2);
        player.setX(getWidth() / 2);
        addEntity(player);

        addEntity(playerWeapon);
        addEntity(playerWeapon2);

        gnd.setVisible(true);
        // After a failure the cover is still visible. It fades out over 0.2 s and is hidden at 0.4
        // s, once the fade has finished.
        if (blackRect.isVisible()) {
            blackRect.addAction(Actions.alpha(0, 0.2f));
            delayCall(0.4f, new Delayer.Listener() {
                public void onDelay() {
                    blackRect.setVisible(false);
                }
            });
        }

        // The buttons are rebuilt on every reset because startLevel removes them and sets them to
        // null. All three sit 30 units below the vertical centre.
        helpBtn = new NButton(LittleGanesh.getRegion("out/help_btn"));
        addOverlayChild(helpBtn);
        helpBtn.setX(getWidth() - helpBtn.getWidth());
        centerActorY(helpBtn);
        helpBtn.moveBy(0, -30);
        helpBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showInstruction();
            }
        });

        leaderboardBtn = new NButton(LittleGanesh.getRegion("out/leaderboard_btn"));
        addOverlayChild(leaderboardBtn);
        leaderboardBtn.setX(0);
        centerActorY(leaderboardBtn);
        leaderboardBtn.moveBy(0, -30);
        leaderboardBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                call(ON_LEADERBOARD);
            }
        });

        fbBtn = new NButton(LittleGanesh.getRegion("out/fb_btn"));
        addOverlayChild(fbBtn);
        fbBtn.setX((getWidth() - fbBtn.getWidth()) / 2);
        centerActorY(fbBtn);
        fbBtn.moveBy(0, -30);
        fbBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Opens an external page in the system browser.
                Gdx.net.openURI("http://social.example/gamestudio");
            }
        });

        if (LittleGanesh.webVersion) {
            leaderboardBtn.setVisible(false);
        }

        // Each prepared attempt counts as a play, which feeds the hint rule and the average
        // marker.
        LittleGanesh.data.addNumPlays();

        state = BEFORE_PLAY;

        // Resetting currBgId and calling changeBg fades bg0 back in when a later background was
        // showing.
        currBgId = 0;
        changeBg();

    }

    /**
     * The instruction panel stays on the overlay until it sends message 0.
     */
    private void showInstruction() {

        final Instruction ins = new Instruction(getWidth(), getHeight());
        addOverlayChild(ins);

        ins.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                if (message == 0) {
                    removeOverlayChild(ins);
                }
            }
        });
    }

    /**
     * BACK/ESCAPE opens the pause dialog during play, since pauseLevel ignores other states, and
     * leaves directly from the menu or the failed state. That key is consumed. SPACE starts a run
     * or attacks, and every other key falls through to World.
     */
    public boolean keyDown(int keycode) {

        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            pauseLevel();
            if (state == BEFORE_PLAY || state == FAILED) {
                call(ON_EXIT);
            }
            return true;
        }

        if (keycode == Input.Keys.SPACE) {
            if (state == BEFORE_PLAY) {
                player.activate();
                startLevel();
            }
            else if (state == PLAY) {
                player.attack();
            }

        }
        return super.keyDown(keycode);
    }

    /**
     * The coordinates are overlay-local and the bounds checks are strict, so a tap exactly on a
     * button edge still counts as a screen tap.
     */
    private ClickListener onScreenTap = new ClickListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // taps on the menu buttons are left to the buttons themselves
            if (helpBtn != null && x > helpBtn.getX() && x < helpBtn.getRight() &&
                    y > helpBtn.getY() && y < helpBtn.getTop()) {
                return true;
            }
            else if (leaderboardBtn != null && x > leaderboardBtn.getX() &&
                    x < leaderboardBtn.getRight() &&
                    y > leaderboardBtn.getY() && y < leaderboardBtn.getTop()) {
                return true;
            }
            else if (fbBtn != null && x > fbBtn.getX() &&
                    x < fbBtn.getRight() &&
                    y > fbBtn.getY() && y < fbBtn.getTop()) {
                return true;
            }
            else {

                if (state == BEFORE_PLAY) {
                    player.activate();
                    startLevel();
                }
                else if (state == PLAY) {
                    player.attack();
                }
            }

            // Forwarding to ClickListener keeps its press tracking intact for this touch.
            return super.touchDown(event, x, y, pointer, button);
        }
    };

    /**
     * Only acts during play. Dialog message YES exits; NO closes the dialog and resumes.
     */
    private void pauseLevel() {
        if (state != PLAY) return;
        state = PAUSED;
        // The world is frozen before the dialog appears. On YES the state stays PAUSED and the
        // dialog remains while the owner handles ON_EXIT.
        pauseWorld();

        final PauseDialog dialog = new PauseDialog();
        addOverlayChild(dialog);
        centerActorX(dialog);
        // The dialog's top edge sits 100 units below the screen top.
        dialog.setY(getHeight() - dialog.getHeight() - 100);

        dialog.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                if (message == PauseDialog.YES) {

                    call(ON_EXIT);
                }
                if (message == PauseDialog.NO) {
                    removeOverlayChild(dialog);
                    resumeLevel();
                }
            }
        });

    }

    /**
     * Called only from the pause dialog's NO branch, after the dialog is removed.
     */
    private void resumeLevel() {
        resumeWorld();
        state = PLAY;
    }

    /**
     * Switches to play and clears the menu. The buttons are set to null because onScreenTap,
     * update and the bounce callback check for null before using them.
     */
    private void startLevel() {
        state = PLAY;
        LittleGanesh.media.stopMusicFadeout("music1.ogg", 0.3f);

        scoreLabel.setVisible(true);

        removeOverlayChild(helpBtn);
        helpBtn = null;
        removeOverlayChild(leaderboardBtn);
        leaderboardBtn = null;
        removeOverlayChild(fbBtn);
        fbBtn = null;

        // The score box animates out first and is removed once the 0.5 s delay ends.
        scoreBox.hide();
        delayCall(0.5f, new Delayer.Listener() {
            public void onDelay() {
                removeOverlayChild(scoreBox);
            }
        });

        tapImg.setVisible(false);

        // The title slides above the screen in 0.5 s and is then hidden.
        title.addAction(Actions.moveTo(title.getX(), getHeight() + title.getHeight(),
                0.5f, Interpolation.fade));
        delayCall(0.5f, new Delayer.Listener() {
            public void onDelay() {
                title.setVisible(false);
            }
        });

        if (useHelp) showHelp(1);
    }

    /**
     * Hit effects are added as plain children, not entities, so they never take part in
     * collisions.
     */
    private void addHit(float x, float y) {
        Hit hit = poolHit.obtain();
        hit.setPosition(x, y);
        addChild(hit);
    }

    private void updateScore() {
        // For example, scoreHeight 25000 gives score 2500, whose index is 2500 / 1200 = 2, so bg2
        // fades in. The index only moves up during a run.
        score = (int) (scoreHeight / SCORE_SCALE);
        scoreLabel.setText("" + score);

        int bgIndex = score / changeBgStep;
        if (bgIndex < 4 && bgIndex > currBgId) {
            currBgId = bgIndex;
            changeBg();
        }
    }

    /**
     * Maps currBgId 0 to 2 onto bg0 to bg2 and anything higher onto bg3. A new background is added
     * fully transparent and fades in over 1 s.
     */
    private void changeBg() {

        Image bg;

        if (currBgId == 0) {
            bg = bg0;
        }
        else if (currBgId == 1) {
            bg = bg1;
        }
        else if (currBgId == 2) {
            bg = bg2;
        }
        else bg = bg3;

        if (curBg != bg) {
            curBg = bg;
            bg.setColor(1,1,1,0);
            addBackground(bg, true, false);
            bg.addAction(Actions.alpha(1, 1));
        }

    }

    /**
     * Five clouds using regions cloud1 to cloud5, each placed at a random x and at a y between 100
     * and the screen height.
     */
    private void createClouds() {
        int num = 5;
        clouds = new Cloud[num];
        for (int i=0;i<num;i++) {

            Cloud cloud = new Cloud(LittleGanesh.getRegion("cloud"+(i+1)));
            clouds[i] = cloud;
            cloud.setY((float)(100 + (getHeight() - 100) * Math.random()));
            cloud.setX((float)(getWidth() * Math.random()));
            addChild(cloud);
        }
    }

    /**
     * Only level 0 is defined, and reset always sets difficulty to 0, so these values stay fixed.
     */
    private void updateDifficulty() {

        if (difficulty == 0) {

            maxPlatformVSpace = 150;
            minPlatformVSpace = 40;

            maxPlatformHSpace = 150;
            minPlatformHSpace = 0;

            breakPlatformRate = 15;
            enemyPlatformRate = 8;
            movingPlatformRate = 10;
            coconutRate = 5;
            ladduRate = 20;
        }
    }

    private Array<Integer> typeArr = new Array<Integer>();
    private Array<Integer> itemArr = new Array<Integer>();

    /**
     * Builds a bag of 100 platform types. With the rates above it holds fifteen 1s (breaking),
     * eight 2s (enemy), ten 3s (moving) and 67 zeros (normal).
     */
    private void fillTypeArray() {
        typeArr.clear();
        int i = 100;
        int type1 = breakPlatformRate;
        int type2 = enemyPlatformRate;
        int type3 = movingPlatformRate;
        while (i-- > 0) {

            if (type1 > 0) {
                type1--;
                typeArr.add(1);
            }
            else if (type2 > 0) {
                type2--;
                typeArr.add(2);
            }
            else if (type3 > 0) {
                type3--;
                typeArr.add(3);
            }
            else {
                typeArr.add(0);
            }
        }
    }

    /**
     * Draws without replacement and refills only when empty, so every 100 draws give exactly the
     * proportions above.
     */
    private int getType() {
        if (typeArr.size == 0) fillTypeArray();
        return typeArr.removeIndex((int) (Math.random() * typeArr.size));
    }

    /**
     * Item bag: coconutRate 1s, which createRandomPlatforms turns into a Boost, ladduRate 2s for a
     * laddu, and the rest 0 for nothing. That is 5, 20 and 75 out of 100.
     */
    private void fillItemArr() {
        itemArr.clear();
        int i = 100;
        int coco = coconutRate;
        int laddu = ladduRate;
        while (i-- > 0) {

            if (coco > 0) {
                coco --;
                itemArr.add(1);
            }
            else if (laddu > 0) {
                laddu--;
                itemArr.add(2);
            }
            else {
                itemArr.add(0);
            }
        }
    }

    /**
     * Same drawing scheme as getType.
     */
    private int getItemType() {
        if (itemArr.size == 0) fillItemArr();
        return itemArr.removeIndex((int) (Math.random() * itemArr.size));
    }

    @Override
    public void onCollide(Entity entA, Entity entB, float delta) {
        // Contacts are ignored while paused, before play and after failing. Player contacts take
        // priority, and zombie contacts only matter against the weapon boxes.
        if (state != PLAY) return;

        if (entA == player) playerHit(entB);
        else if (entB == player) playerHit(entA);

        else if (entA instanceof Zombie) zombieHit((Zombie)entA, entB);
        else if (entB instanceof Zombie) zombieHit((Zombie)entB, entA);
    }

    private void zombieHit(Zombie zombie, Entity ent) {

        // The side box reports (false, true) and the vertical box (true, false). The zombie is
        // knocked out only while the player is attacking.
        if (ent == playerWeapon) {
            player.zombieHit(false, true);
            if (player.isAttacking()) zombieAttacked(zombie);
        }
        else if (ent == playerWeapon2) {
            player.zombieHit(true, false);
            if (player.isAttacking()) zombieAttacked(zombie);
        }
    }

    private void zombieAttacked(Zombie zombie) {
        // The zombie is sent falling with an upward kick of 100, and a hit effect appears halfway
        // between it and the player. Each one adds 100 to getScore.
        zombie.fall();
        zombie.setVY(100);
        float dx = player.getX() - zombie.getX();
        float dy = player.getY() - zombie.getY();
        addHit(zombie.getX() + dx / 2, zombie.getY() + dy / 2);

        zombieCount ++;
        LittleGanesh.media.playSound("hit.mp3");
    }

    private void playerHit(final Entity ent) {

        // A boosted player knocks zombies down. Otherwise the player stops, dies and the level
        // fails; both cases show a hit effect and play a sound.
        if (ent instanceof Zombie) {

            Zombie zombie = (Zombie)ent;

            if (player.isBoost()) {
                zombie.fall();
                zombie.setVY(100);
                zombieCount++;
            }
            else {
                player.setV(0,0);
                player.die();

                zombie.hitPlayer(player);
                levelFailed();
            }

            float hx = player.getX() + (zombie.getX() - player.getX())/2;
            float hy = player.getY() + (zombie.getY() - player.getY())/2;
            addHit(hx, hy);

            LittleGanesh.media.playSound("hit.mp3");
        }
        else if (ent instanceof Boost) {
            removeEntity(ent);
            // Boost type 1 calls player.boost(2) and any other type calls player.boost(3).
            if (((Boost)ent).type == 1) player.boost(2);
            else player.boost(3);

            createDust2(ent.getX(), ent.getY());
            createDust2(ent.getX(), ent.getY());

            LittleGanesh.media.playSound("monkey.ogg");
        }
        else if (ent instanceof Marker) {
            removeEntity(ent);
            player.jump(1);
            // Touching a marker removes it and gives a full jump, then spawns a row of bursts. x
            // is raised before each spawn, so for a width of 480 the bursts are at 60, 100, ...,
            // 460, eleven in all.
            int x = 20;
            while (x < getWidth() - 20) {
                x += 40;
                createDust2(x, player.getY());
            }
            LittleGanesh.media.playSound("cheer.ogg");
        }
    }

    /**
     * Laddus are pooled, tracked for the coin check and, when higher than lastItem, become
     * lastItem so generation continues above them. lastItem must be non-null here.
     */
    public void addLaddu(float x, float y) {
        Laddu laddu = poolLaddu.obtain();
        addEntity(laddu);
        laddu.setPosition(x, y);
        laddus.add(laddu);

        if (lastItem.getY() < y) lastItem = laddu;
    }

    private void addZombie(PlatformEnemy platform) {
        Zombie zombie = poolZombie.obtain();
        // The zombie stands on the platform's top, and the platform keeps a reference to it.
        zombie.setPosition(platform.getX(), platform.getTop() + zombie.getHeight() / 2 );
        addEntity(zombie);

        platform.setZombie(zombie);
    }

    /**
     * Highest item placed so far. generate compares its Y with the camera top, and placement of
     * the next platform depends on it.
     */
    private Entity lastItem;

    /**
     * Stacks platforms from startY until y reaches endY. Each gets a gap dy from the spacing
     * ranges, a type from the bag (normal only below 400), and an x offset from the previous
     * platform. Gaps are then adjusted so the sequence stays climbable.
     */
    private void createRandomPlatforms(float startY, float endY) {

        float y = startY;
        while (y < endY) {

            int type = 0;

            if (y < 400) type = 0;
            else type = getType();

            float dy = (float)(Math.random() * (maxPlatformVSpace - minPlatformVSpace) +
                    minPlatformVSpace);

            Platform platform;
            if (type == 1) {
                platform = poolBplatform.obtain();
            }
            else if (type == 2) {
                platform = poolPlatformEnemy.obtain();
            }
            else if (type == 3) {
                platform = poolPlatformMove.obtain();
                // Moving platforms always get at least 120 units of gap.
                if (dy < 120) dy = 120;
            }
            else platform = poolNplatform.obtain();

            addPlatform(platform);

            if (lastItem == null) {
                platform.setX((float)(getWidth() * Math.random()));
                if (platform.getLeft() < 0) platform.setX(platform.getWidth() / 2);
                else if (platform.getRight() > getWidth())
                    platform.setX(getWidth() - platform.getWidth() / 2);
            }
            else {

                float x = minPlatformHSpace + (float)(Math.random() *
                        (maxPlatformHSpace - minPlatformHSpace));
                // The horizontal offset is drawn between min and max, then given a random sign.
                if (Math.random() < 0.5) x = -x;

                if (lastItem instanceof Platform) {
                    platform.setX(lastItem.getX() + x);

                    Platform lastPlatform = (Platform)lastItem;

                    // After a breakable platform the gap is capped at 50, or set to 100 when the
                    // new platform moves. After a solid enemy platform or a moving one it is at
                    // least 120.
                    if (lastPlatform.breakable && dy > 50) {
                        dy = 50;

                        if (platform.type == 3) dy = 100;
                    }
                    else if (lastPlatform.type == 2 &&
                            !lastPlatform.breakable) {
                        if (dy < 120) dy = 120;
                    }
                    else if (lastPlatform.type == 3) {
                        if (dy < 120) dy = 120;
                    }
                }
                else {
                    platform.setX((float)(getWidth() * Math.random()));
                    if (platform.getLeft() < 0) platform.setX(platform.getWidth() / 2);
                    else if (platform.getRight() > getWidth())
                        platform.setX(getWidth() - platform.getWidth() / 2);
                }

                float dx = 0;
                // A platform sticking out of the screen is moved by twice its overhang, bouncing
                // off the wall. A left edge at -20 gives dx 20, a move of 40, and a left edge at
                // 20.
                if (platform.getLeft() < 0) dx = -platform.getLeft();
                else if (platform.getRight() > getWidth()) dx = getWidth() - platform.getRight();
                platform.moveBy(dx * 2, 0);

                if (lastItem instanceof Platform) {

                    Platform lastPlatform = (Platform)lastItem;

                    // For gaps under 100, the platform is placed beside the previous one, on the
                    // side away from the nearer wall, so the two do not overlap vertically. It is
                    // then pushed a random fraction of the remaining room outward.
                    if (dy < 100) {

                        if (platform.getX() < lastItem.getX()) {
                            if (lastItem.getX() < getWidth() / 2)
                                platform.setX(lastItem.getRight() + platform.getWidth() / 2);
                            else platform.setX(lastItem.getLeft() - platform.getWidth() / 2);
                        }
                        else {
                            if (lastItem.getX() > getWidth() / 2)
                                platform.setX(lastItem.getLeft() - platform.getWidth() / 2);
                            else platform.setX(lastItem.getRight() + platform.getWidth() / 2);
                        }

                        float ox;
                        if (platform.getX() < lastItem.getX()) {
                            ox = -(float) (Math.random() * platform.getX());
                        }
                        else {
                            ox = (float) (Math.random() * (getWidth() - platform.getX()));
                        }

                        platform.moveBy(ox, 0);
                    }

                    // Any enemy platform forces a gap of at least 120 here, even after the 50 cap
                    // set above for a breakable one.
                    if (lastPlatform.type == 2 && dy < 120) dy = 120;
                }
            }

            y += dy;
            platform.setY(y);

            // Enemy platforms carry a zombie instead of an item. Moving platforms and those below
            // 400 get nothing. A boost is kept 30 units in from each end of its platform.
            if (type == 2) {
                addZombie((PlatformEnemy)platform);
            }
            else {
                if (y > 400 && type != 3) {
                    int itemType = getItemType();
                    if (itemType == 1) {
                        float bx = (float)(platform.getLeft() + 30 +
                                (platform.getWidth() - 60) * Math.random());
                        addBoost(bx, platform.getTop() + 24);
                    }
                    else if (itemType == 2) {
                        addLaddu(platform.getX(), platform.getTop() + 10);
                    }
                }
            }

            lastItem = platform;
        }

        // After each batch, a random laddu pattern is placed from the top platform's height.
        createLaddus();
    }

    private void addPlatform(Platform platform) {
        if (platform instanceof PlatformMove) {
            addLand(platform, false);
        }
        else addLand(platform, false);
        platforms.add(platform);
    }

    /**
     * Detaches a platform from both the level list and the world's land set.
     */
    public void removePlatform(Platform platform) {
        platforms.removeValue(platform, true);
        removeLand(platform);
    }

    /**
     * Returns a platform to the pool matching its type code: 0 normal, 1 breaking, 2 enemy.
     */
    public void onPlatformRemoved(Platform platform) {

        if (platform.type == 0) {
            poolNplatform.free((PlatformNormal)platform);
        }
        else if (platform.type == 1) {
            poolBplatform.free((PlatformBreak)platform);
        }
        else if (platform.type == 2) {
            poolPlatformEnemy.free((PlatformEnemy)platform);
        }
    }

    /**
     * Covers the platform with 25-unit fragments. A 100-wide platform gives four, centred at left
     * plus 12.5, 37.5, 62.5 and 87.5.
     */
    private void addBreak(Platform platform) {
        float pw = 25;
        int i = 0;
        for (float ox = 0;ox < platform.getWidth();ox += pw) {
            PBreak pBreak = poolPBreak.obtain();
            pBreak.setPosition(platform.getLeft() + i * pw + pw / 2, platform.getY());
            addEntity(pBreak);
            i++;
        }
    }

    /**
     * Fragments go back to their pool as they leave the world.
     */
    public void removeBreak(PBreak pBreak) {
        removeEntity(pBreak);
        poolPBreak.free(pBreak);
    }

    /**
     * Breaking platforms (type 1) always break on landing, and enemy platforms only when flagged
     * breakable. A break gives a weaker 0.75 jump, and any other landing gives a full one.
     */
    public void landOnPlatform(Platform platform) {

        float jumpScale = 1;
        if (platform.type == 1) {
            removePlatform(platform);
            platform.onBreak();

            addBreak(platform);
            jumpScale = 0.75f;
        }
        else if (platform.type == 2 && ((PlatformEnemy)platform).breakable) {
            // Broken before removal: removal returns it to the pool, whose reset drops its zombie.
            platform.onBreak();
            removePlatform(platform);

            addBreak(platform);
            jumpScale = 0.75f;
        }
        player.jump(jumpScale);
    }

    private float vx;

    private Pattern[] patterns;

    protected void update(float delta) {

        // The background keeps animating in every state, so fades continue during menus and
        // failure.
        background.act(delta);

        if (state == BEFORE_PLAY) {
            // Before play the help button bounces 10 units every 1.5 s. The return move is delayed
            // 0.35 s and rechecks helpBtn, because a run may start in between. The other buttons
            // copy its Y.
            if (helpBtn != null) {
                btnAnimTime -= delta;
                if (btnAnimTime < 0) {
                    btnAnimTime = 1.5f;

                    helpBtn.addAction(Actions.moveBy(0, 10, 0.3f, Interpolation.swing));
                    delayCall(0.35f, new Delayer.Listener() {
                        public void onDelay() {
                            if (helpBtn != null) helpBtn.addAction(Actions.moveBy(0, -10, 0.3f,
                                    Interpolation.swing));
                        }
                    });
                }

                leaderboardBtn.setY(helpBtn.getY());
                fbBtn.setY(helpBtn.getY());
            }
        }
        else if (state == PLAY) {

            boolean leftKey = Gdx.input.isKeyPressed(Input.Keys.LEFT);
            boolean rightKey = Gdx.input.isKeyPressed(Input.Keys.RIGHT);

            // Held keys change vx by 3 per second. Released, it decays by 1.5 x vx per second: at
            // 60 fps a vx of 1 becomes 0.975 after one frame.
            float sc = 3;
            if (leftKey) vx -= sc * delta;
            if (rightKey) vx += sc * delta;

            if (!leftKey && !rightKey) {
                vx -= vx / 2 * sc * 1 * delta;
            }

            // Tilt replaces the keyboard value outright: an x reading of -3 gives vx 1. After
            // clamping to -1 to 1, speed is up to 300 either way.
            if (haveAccelerometer) {
                float x = Gdx.input.getAccelerometerX();
                vx = -x / 3;
            }

            if (vx > 1) vx = 1;
            if (vx < -1) vx = -1;
            player.setVX(vx * 300);

            // Once the player leaves one side completely while moving that way, it reappears just
            // beyond the other side.
            if (vx < 0 && player.getRight() < 0) player.setX(getWidth() + player.getWidth() / 2);
            else if (vx > 0 && player.getLeft() > getWidth()) player.setX(-player.getWidth() / 2);

            playerWeapon.setY(player.getY());
            // A scaleX of 1 means the player faces right, so the side box goes to its right. The
            // vertical box leads in the direction of vertical motion.
            if (player.getScaleX() == 1) {
                playerWeapon.setX(player.getRight() + playerWeapon.getWidth() / 2);
            } else {
                playerWeapon.setX(player.getLeft() - playerWeapon.getWidth() / 2);
            }

            playerWeapon2.setX(player.getX());
            if (player.v.y > 0) {
                playerWeapon2.setY(player.getTop() + playerWeapon2.getHeight() / 2);
            } else {
                playerWeapon2.setY(player.getBottom() - playerWeapon2.getHeight() / 2);
            }

            checkCoinsCollision();

            // The camera centres on the player's height but never shows below y 0.
            camController.camera.position.y = player.getY();

            if (camController.getBottom() < 0) camController.setBottom(0);

            if (player.getY() < failLevel) {
                levelFailed();
            }

            if (player.isBoost()) {
                trailTime -= delta;
                if (trailTime < 0) {
                    trailTime = 0.1f;
                    createDust2(player.getX(), player.getBottom());
                }
            }

            cleanUpTime -= delta;
            if (cleanUpTime < 0) {
                cleanUpTime = 0.25f;
                // For example, a camera bottom of 1000 raises failLevel to 850 and removes
                // everything whose top is below it. The check runs every 0.25 s, not every frame.
                if (camController.getBottom() - BOTTOM_EDGE > failLevel) {
                    failLevel = camController.getBottom() - BOTTOM_EDGE;
                    cleanUp(failLevel);
                }
            }

            generateTime -= delta;
            if (generateTime < 0) {
                generateTime = 0.25f;
                generate();
            }

            // Score only rises with new height records. With hints on, the tap hint replaces the
            // tilt hint above 800, and all hints end above 1500.
            if (player.getY() - 100 > scoreHeight) {
                scoreHeight = player.getY() - 100;
                updateScore();

                if (useHelp) {
                    if (scoreHeight > 800) {
                        hideHelp(1);
                        showHelp(2);
                    }
                    if (scoreHeight > 1500) {
                        hideHelp(2);
                        useHelp = false;
                    }
                }
            }
        }

        // Clouds drift left at 35 x (i+1)/3 units per second, about 11.7 for the first and 58.3
        // for the fifth. They follow half the camera's vertical motion and wrap to stay near the
        // view.
        float camDy = camController.getBottom() - lastCamY;

        for (int i=0;i<clouds.length;i++) {
            Cloud cloud = clouds[i];
            float cloudVx = -35 * ((i + 1) / 3.0f);
            cloud.moveBy(cloudVx * delta, camDy / 2);
            if (cloud.getRight() < 0) {
                cloud.setX((float)(getWidth() + Math.random() * 50 + 4));
                cloud.setY((float)(100 + (getHeight() - 100) * Math.random()));
            }
            if (player.v.y > 0) {
                if (cloud.getTop() < camController.getBottom())
                    cloud.setY(camController.getTop() + cloud.getHeight());
            }
            else if (player.v.y < 0) {
                if (cloud.getY() > camController.getTop() &&
                        camController.getBottom() - cloud.getHeight() > 100)
                    cloud.setY(camController.getBottom() - cloud.getHeight());
            }
        }

        lastCamY = camController.getBottom();
    }

    /**
     * Hint images are created on first use and reused afterwards.
     */
    private void showHelp(int id) {

        if (id == 1) {
            if (help1 == null) {
                help1 = LittleGanesh.createImage("help_tilt");
            }
            addOverlayChild(help1);
            centerActorX(help1);
            help1.setY(getHeight() - help1.getHeight() - 100);
        }
        else if (id == 2) {
            if (help2 == null) {
                help2 = LittleGanesh.createImage("help_tap");
            }
            addOverlayChild(help2);
            centerActorX(help2);
            help2.setY(getHeight() - help2.getHeight() - 100);
        }
    }

    private void hideHelp(int id) {

        if (id == 1) {
            if (help1 != null) removeOverlayChild(help1);
        }
        else if (id == 2) {
            if (help2 != null) removeOverlayChild(help2);
        }

    }

    /**
     * Overlap with each tracked laddu is checked by hit test every frame, not through onCollide.
     */
    private void checkCoinsCollision() {
        for (int i=0;i<laddus.size;i++) {
            Laddu laddu = laddus.get(i);
            if (player.hitTestEntity(laddu)) playerHitCoin(laddu);
        }
    }

    /**
     * Collecting a laddu removes it, gives a full jump and adds 10 to getScore.
     */
    private void playerHitCoin(Laddu laddu) {
        removeEntity(laddu);
        player.jump(1);
        player.getCoin();
        createDust2(laddu.getX(), laddu.getY());
        LittleGanesh.media.playSound("laddu.ogg");
        ladduCount++;
    }

    private void generate() {
        // When the top item is less than 100 above the camera top, two more screens are generated
        // above it, and the player is added again afterwards.
        if (lastItem.getY() - camController.getTop() < 100) {
            createRandomPlatforms(lastItem.getY(), lastItem.getY() + getHeight() * 2);
            addEntity(player);
        }
    }

    private void createLaddus() {
        // Picks one of the nine patterns uniformly.
        int id = (int)(Math.random() * patterns.length);

        Pattern pattern = patterns[id];

        pattern.putLaddus(this, lastItem.getY());
    }

    public int getScore() {
        // For example, score 150 with 12 laddus and 2 zombies gives 150 + 120 + 200 = 470.
        return score + ladduCount * 10 + zombieCount * 100;
    }

    private void levelFailed() {
        // Runs once per attempt. The player is switched to failed and stops colliding. ON_FAILED,
        // the results and the cover come at 1 s, and reset follows at 1.5 s.
        if (state != FAILED) {
            state = FAILED;
            player.setFailed();
            player.setNoLandCollision(true);
            player.setNoCollision(true);

            if (useHelp) {
                hideHelp(1);
                hideHelp(2);
            }

            delayCall(1.5f, new Delayer.Listener() {
                public void onDelay() {
                    reset();
                }
            });

            delayCall(1, new Delayer.Listener() {
                public void onDelay() {
                    call(ON_FAILED);

                    showResult();
                    addCover();
                }
            });
        }
    }

    private void addCover() {
        // The cover starts transparent and reaches full opacity in 0.2 s, well before reset begins
        // fading it out.
        blackRect.setColor(1, 1, 1, 0);
        blackRect.setVisible(true);

        blackRect.addAction(Actions.alpha(1, 0.2f));
    }

    private void showResult() {

        // The score box gets the height score, laddu and zombie counts, and the combined total.
        scoreBox.setScore(score, ladduCount, zombieCount, getScore());
        scoreBox.show();
        addOverlayChild(scoreBox);
        centerActorX(scoreBox);
        scoreBox.setY(getHeight() - scoreBox.getHeight());

        scoreLabel.setVisible(false);

        tapImg.setVisible(true);

        LittleGanesh.media.playSound("cheer.ogg");

        // Adds this run's height in world units to the total used by the average marker.
        LittleGanesh.data.addTotalDist((int) scoreHeight);
    }

    /**
     * Removes platforms and entities whose top is below failLevel. Platforms are collected in tmp
     * first, so the platforms array is not changed while it is scanned.
     */
    private void cleanUp(float failLevel) {

        for (int i=0;i<platforms.size;i++) {
            Platform platform = platforms.get(i);
            if (platform.getTop() < failLevel) tmp.add(platform);
        }
        if (tmp.size > 0) {
            for (int i=0;i<tmp.size;i++) {
                Platform platform = tmp.get(i);
                removePlatform(platform);
            }
            tmp.clear();
        }

        for (Entity ent:getEntityList()) {
            if(ent.getTop() < failLevel) {
                removeEntity(ent);
            }
        }

    }

    /**
     * Pooled zombies, boosts and laddus go back to their pools, and laddus leave the coin list,
     * before World removes the entity.
     */
    public void removeEntity(Entity ent) {
        if (ent instanceof Zombie) {
            poolZombie.free((Zombie)ent);
        }
        else if (ent instanceof Boost) {
            poolBoost.free((Boost)ent);
        }
        else if (ent instanceof Laddu) {
            laddus.removeValue((Laddu) ent, true);
            poolLaddu.free((Laddu)ent);
        }
        super.removeEntity(ent);
    }

    public void playerMoveDown() {
        // Land collision comes back near the ground, or elsewhere only when the player overlaps no
        // land.
        if (player.getBottom() < gndLevel + 10) player.setNoLandCollision(false);
        else {
            Entity land = getCollidedLand(player);
            if (land == null) {
                player.setNoLandCollision(false);
            }
        }
    }

    /**
     * Boosts come from their pool and are freed again by removeEntity.
     */
    public void addBoost(float x, float y) {
        Boost boost = poolBoost.obtain();
        boost.setPosition(x, y);
        boost.setX(x);
        addEntity(boost);
    }

}
