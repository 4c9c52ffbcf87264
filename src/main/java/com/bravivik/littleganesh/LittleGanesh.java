/*
 * The game's entry point. create sets a 480x800 app size and queues the atlas, two fonts that take
 * their glyphs from that atlas, sounds and music. It then shows a Preload screen and tells the
 * host READY. Each render updates media and polls the asset manager. When loading finishes, it
 * stores the atlas and fonts in static fields and calls onAssetsLoaded, which sends ASSETS_LOADED
 * and shows a new Level whose callbacks become host messages. Other classes share the static
 * atlas, fonts, media and data, so createImage and getRegion work only after loading completes.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.GdxGame;
import com.melvevio.games.Media;
import com.melvevio.games.StageGame;

public class LittleGanesh extends GdxGame
{
    /**
     * Message codes sent to the host through Callback.sendMessage.
     */
    public static final int READY = 1;
    public static final int SHOW_ADS = 2;
    public static final int ASSETS_LOADED = 3;
    public static final int SUBMIT_SCORE=4;
    public static final int SHOW_LEADERBOARD=5;

    /**
     * Chooses the web variants of the help images in Instruction.
     */
    public static boolean webVersion = false;
    private static final String TAG = "LittleGanesh";


    private Level level;


    /**
     * Stays null until the asset manager finishes; getRegion and createImage dereference it.
     */
    private static TextureAtlas atlas;
    private AssetManager assetManager;
    /**
     * Cleared on completion so that the loaded-assets branch in render runs only once.
     */
    private boolean loadingAssets = true;

    public static Media media;
    public static Data data;

    public static BitmapFont font32;
    public static BitmapFont font50;


    private FPSLogger fps;
    private Callback callback;

    public static Image createImage(String name)
    {
        return new Image(getRegion(name));
    }

    public static TextureRegion getRegion(String name)
    {
        // findRegion returns null for a name not in the atlas.
        return atlas.findRegion(name);
    }

    public LittleGanesh(Callback callback)
    {
       fps = new FPSLogger();
       this.callback=callback;
    }


    public void create () {
        super.create();
        Gdx.input.setCatchBackKey(true);
        data = new Data();

        StageGame.setAppSize(480, 800); // set app width and height in pixel


        assetManager = new AssetManager();

            assetManager.load("images/pack.atlas", TextureAtlas.class); // load Texture Atlas

            // The fonts get mipmaps and linear magnification, and atlasName makes them load their
            // glyph pages from the packed atlas.
            BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
            param.genMipMaps = true;
            param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
            param.magFilter = Texture.TextureFilter.Linear;

            param.atlasName = "images/pack.atlas";

            assetManager.load("fonts/font50.fnt", BitmapFont.class, param);
            assetManager.load("fonts/font32.fnt", BitmapFont.class, param);

            assetManager.load("sounds/boost.ogg", Sound.class);
            assetManager.load("sounds/cheer.ogg", Sound.class);
            assetManager.load("sounds/die.ogg", Sound.class);
            assetManager.load("sounds/fall.ogg", Sound.class);
            assetManager.load("sounds/jump.ogg", Sound.class);
            assetManager.load("sounds/laddu.ogg", Sound.class);
            assetManager.load("sounds/monkey.ogg", Sound.class);
            assetManager.load("sounds/punch.ogg", Sound.class);
            assetManager.load("sounds/zombie.ogg", Sound.class);
            assetManager.load("sounds/enemy1.mp3", Sound.class);
            assetManager.load("sounds/enemy2.mp3", Sound.class);
            assetManager.load("sounds/enemy3.mp3", Sound.class);
            assetManager.load("sounds/enemy4.mp3", Sound.class);
            assetManager.load("sounds/hit.mp3", Sound.class);

            assetManager.load("musics/music1.ogg",Music.class);

        // Media is created before any asset has loaded; render updates it every frame from then
        // on.
        media = new Media(assetManager,"sounds","musics");

        setScreen(new Preload());
        // READY goes out while assets are still loading; ASSETS_LOADED follows later from render.
        callback.sendMessage(READY);
    }


    private void onAssetsLoaded()
    {
        callback.sendMessage(ASSETS_LOADED);
        showLevel();
    }


    private void showLevel()
    {
        level = new Level();
        setScreen(level);
        level.setCallback(new StageGame.Callback() {
            @Override
            public void call(int code) {
                // ON_FAILED saves the hi-score first, then asks for score submission and ads.
                // ON_EXIT exits. ON_LEADERBOARD opens the leaderboard.
                if (code == Level.ON_FAILED) {
                    data.setHiScore(level.getScore());
                    callback.sendMessage(SUBMIT_SCORE);
                    callback.sendMessage(SHOW_ADS);
                }
                else if(code == Level.ON_EXIT)
                {
                    Gdx.app.exit();
                }
                else if(code == Level.ON_LEADERBOARD)
                {
                    callback.sendMessage(SHOW_LEADERBOARD);
                }
            }
        });
    }


    public void render () {
        super.render();
        media.update(Gdx.graphics.getDeltaTime());
        if(loadingAssets) {
            // update loads part of the queue on each call and returns true only once everything
            // queued is loaded.
            if (assetManager.update()) {
                loadingAssets = false;
                atlas = assetManager.get("images/pack.atlas", TextureAtlas.class);
                font32 = assetManager.get("fonts/font32.fnt", BitmapFont.class);
                font50 = assetManager.get("fonts/font50.fnt", BitmapFont.class);
                 // The atlas and fonts must be assigned before onAssetsLoaded, because the Level
                 // it builds draws on them.
                 onAssetsLoaded();
            }
        }
    }

    public void dispose () {
        super.dispose();
        // Disposing the asset manager frees everything it loaded, including the shared atlas and
        // fonts.
        assetManager.dispose();
    }

    public static TextureAtlas getAtlas()
    {
        return atlas;
    }


    public static void updateTexture(String region,Texture tex)
    {
       // The named region is changed in place to cover the whole of tex.
       TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(tex, 0, 0, tex.getWidth(), tex.getHeight());
       atlas.findRegion(region).setRegion(atlasRegion);
    }

}
