/*
 * Owns one Stage with a StretchViewport sized from the static app size, so setAppSize must run
 * before any StageGame is built. show builds the screen once and routes input to the stage, and
 * render calls act, then clears the screen and draws. Acting runs update and then the content and
 * overlay groups, but never the background or the stage root. Key presses reach keyDown before the
 * stage's own handling, and a subclass reports outcomes to its owner as int codes through the
 * Callback.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A screen over a Stage of the app size, in three layers: the background, which the game acts
 * itself; the content, drawn through getContentCamera(); and the overlay, fixed on the screen and
 * covering it, so it takes every tap.
 */
public abstract class StageGame implements Screen {

    public interface Callback {
        public void call(int code);
    }

    /**
     * These are static, so every StageGame shares them; they stay 0 until setAppSize is called.
     */
    private static float appWidth;
    private static float appHeight;

    public static void setAppSize(float width, float height) {
        appWidth = width;
        appHeight = height;
    }

    private final Stage stage;
    protected final Group background;
    private final Group content;
    protected final Group overlay;
    protected boolean enableBackgroundBlending = false;
    private boolean created;
    private Callback callback;

    public StageGame() {
        stage = new Stage(new StretchViewport(appWidth, appHeight)) {
            @Override
            public boolean keyDown(int keycode) {
                // The subclass sees each key first; returning true keeps the stage from passing it
                // to focused actors.
                return StageGame.this.keyDown(keycode) || super.keyDown(keycode);
            }
        };
        background = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // By default the background is drawn opaque to skip blending. Blending is switched
                // back on afterwards, so the content and overlay still draw with alpha.
                if (!enableBackgroundBlending) batch.disableBlending();
                super.draw(batch, parentAlpha);
                batch.enableBlending();
            }
        };
        content = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                Camera camera = getContentCamera();
                // The camera is updated at draw time, so moves made during act show in the same
                // frame. Afterwards the stage camera's matrix is restored, so the overlay draws
                // fixed on the screen.
                camera.update();
                batch.setProjectionMatrix(camera.combined);
                super.draw(batch, parentAlpha);
                batch.setProjectionMatrix(stage.getCamera().combined);
            }
        };
        overlay = new Group();
        overlay.setSize(appWidth, appHeight);
        // The order of adding sets the draw order: background first, content next, and overlay on
        // top. Hit tests try the overlay first.
        stage.addActor(background);
        stage.addActor(content);
        stage.addActor(overlay);
    }

    /**
     * Builds the screen; runs once, when it is first shown.
     */
    protected abstract void create();

    /**
     * Called each frame before the layers act.
     */
    protected void update(float delta) {
    }

    protected Camera getContentCamera() {
        return stage.getCamera();
    }

    @Override
    public void show() {
        // create runs only once, even when the screen is shown again after hide. Input is reset on
        // every show because another screen may have taken it.
        if (!created) {
            created = true;
            create();
        }
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // Acting before drawing makes each frame show this tick's state. Actions put on the
        // background or directly on the stage do not run, since stage.act is never called.
        act(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    protected void act(float delta) {
        update(delta);
        content.act(delta);
        overlay.act(delta);
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void call(int code) {
        // With no callback set, the code is dropped.
        if (callback != null) callback.call(code);
    }

    public void delayCall(float seconds, Delayer.Listener listener) {
        // The delay lives on the overlay, so it counts down only by the delta that act passes to
        // the overlay.
        overlay.addAction(new Delayer(seconds, listener));
    }

    public void addBackground(Actor actor, boolean centerX, boolean centerY) {
        background.addActor(actor);
        // For an app 480 wide, centring an actor 200 wide gives x = (480 - 200) / 2 = 140.
        actor.setPosition(centerX ? (getWidth() - actor.getWidth()) / 2 : 0,
                centerY ? (getHeight() - actor.getHeight()) / 2 : 0);
    }

    public void addChild(Actor actor) {
        content.addActor(actor);
    }

    public void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    public void removeOverlayChild(Actor actor) {
        overlay.removeActor(actor);
    }

    public void centerActorX(Actor actor) {
        actor.setX((getWidth() - actor.getWidth()) / 2);
    }

    public void centerActorY(Actor actor) {
        actor.setY((getHeight() - actor.getHeight()) / 2);
    }

    public void centerActorXY(Actor actor) {
        centerActorX(actor);
        centerActorY(actor);
    }

    public float getWidth() {
        return appWidth;
    }

    public float getHeight() {
        return appHeight;
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres only the stage camera on the viewport; a separate camera returned
        // by getContentCamera is left where it is.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
