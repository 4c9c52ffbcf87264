/*
 * Launches the libGDX game on Android and connects the integer codes it sends to ads, score
 * upload, the leaderboard and GGame. onCreate builds the game around the callback, then creates
 * google and greedy. The game then drives the rest through codes: READY must come before SHOW_ADS,
 * because ads is assigned only in initAds, and ASSETS_LOADED hands the unit image list to greedy.
 * The lifecycle and activity-result methods pass events on to greedy and google, and the ad close
 * listener and isIntervalOK share lastInterstitialShowed.
 */
package com.bravivik.littleganesh.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.melvevio.GGame;
import com.melvevio.Google;
import com.melvevio.android.ads.FullAds;
import com.melvevio.android.ads.RevmobAds;
import com.bravivik.littleganesh.Callback;
import com.bravivik.littleganesh.LittleGanesh;

public class AndroidLauncher extends AndroidApplication {

	private static final String TAG = "AndroidLauncher";
	/**
	 * Stays null until the game sends READY and initAds runs.
	 */
	private FullAds ads;
	private LittleGanesh game;

	private GGame greedy;
	private Google google;


	/**
	 * Codes sent by the game: READY creates the ad object, SHOW_ADS shows an ad if the interval
	 * allows, ASSETS_LOADED starts GGame, SUBMIT_SCORE uploads the high score if it is above
	 * lastSubmittedScore, and SHOW_LEADERBOARD opens the leaderboard.
	 */
	private Callback callback = new Callback() {
		@Override
		public void sendMessage(int code) {
			if (code == LittleGanesh.READY) initAds();
			else if (code == LittleGanesh.SHOW_ADS) {
                if (isIntervalOK())
                    ads.show();
            }
			else if (code == LittleGanesh.ASSETS_LOADED) {
				// runOnUiThread runs initGG on the Android UI thread, whichever thread sends
				// ASSETS_LOADED.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initGG();
					}
				});
			}
			else if (code == LittleGanesh.SUBMIT_SCORE) {
				// The score comes from the game's stored high score, not from any value carried by
				// the message.
				int score =LittleGanesh.data.getHiScore();
				// lastSubmittedScore starts at 0, so the first positive high score is uploaded.
				// For example, after 120 is uploaded, another SUBMIT_SCORE with 120 is skipped and
				// 150 is uploaded.
				if (score > lastSubmittedScore) {
					google.uploadScore(score);
					lastSubmittedScore = score;
				}
			}
			else if (code == LittleGanesh.SHOW_LEADERBOARD) {
                int score=LittleGanesh.data.getHiScore();
                google.showLeaderboard(score);
            }
		}
	};
	/**
	 * Milliseconds since the epoch when an ad was last closed; 0 means none has closed yet.
	 */
	private long lastInterstitialShowed = 0;
	/**
	 * Kept only in memory, so a new activity instance starts again from 0.
	 */
	private int lastSubmittedScore;


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this activity's window is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useCompass = false;
		// The callback is given before initialize, so the game can send codes from its first
		// frame.
		game = new LittleGanesh(callback);
		initialize(game, config);

		// The login result passed to onLoggedIn is ignored.
		google = new Google(this, "YOUR_LEADERBOARD_ID", new Google.Callback() {
            @Override
            public void onLoggedIn(boolean login) {

            }
        });
		// Each texture greedy delivers is passed to the game under its file name without the
		// extension.
		greedy = new GGame(this, "YOUR_GGAME_APP_ID", new GGame.Listener() {
			@Override
			public void updateTexture(String fileName, Texture texture) {
				// Atlas regions are named after the unit files without their extension.
				LittleGanesh.updateTexture(fileName.substring(0, fileName.lastIndexOf('.')), texture);
			}

			@Override
			public void onUnitClicked(boolean b) {
			}
		});

		greedy.setDebug(true);

	}

	/**
	 * Forwards resume to greedy before the base class; the null check covers the time before
	 * onCreate assigns greedy.
	 */
	protected void onResume() {
		if(greedy!=null)
			greedy.onResume();
		super.onResume();
	};
	protected void onPause() {
		if(greedy!=null)
			greedy.onPause();
		super.onPause();
	};

	protected void onDestroy() {
		if(greedy!=null)
			greedy.onDestroy();
		super.onDestroy();
	}

    /**
     * Every activity result goes to google first, then to the base class.
     */
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        if(google!=null)
            google.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

	private void initAds() {

        ads = new RevmobAds(this);
        ads.setAutoLoad(true);
        ads.setListener(new FullAds.Listener() {
            @Override
            public void onClosed() {
                // Recording the close time, rather than the show time, makes the 30 second wait
                // start when the player dismisses the ad.
                lastInterstitialShowed = System.currentTimeMillis();
            }
        });
    }

	private boolean isIntervalOK() {

		int seconds = 30;
		Gdx.app.log(TAG, "interval = " + seconds);
		// lastInterstitialShowed stays 0 until the first ad is closed, so the first request always
		// passes. After that, seconds*1000 is 30 000 ms, so another ad shows only when more than 30
		// seconds have passed since the last one closed.
		return lastInterstitialShowed == 0 || System.currentTimeMillis() - lastInterstitialShowed > seconds*1000;
	}

	protected void initGG() {
		// Names must match the textures the game can replace. For example, "out/scorebox.png"
		// reaches LittleGanesh.updateTexture as "out/scorebox".
		String[] units = new String[] {
                "banana.png",
                "cloud1.png",
                "cloud2.png",
                "cloud3.png",
                "cloud4.png",
                "cloud5.png",
                "coconut.png",
                "laddu_small.png",
                "laddu.png",
                "land.png",
                "level_bg0.png",
                "level_bg1.png",
                "level_bg2.png",
                "level_bg3.png",
                "pb1.png",
                "pb2.png",
                "pb3.png",
                "pb4.png",
                "platform_break_wide.png",
                "platform_break.png",
                "platform_wide.png",
                "platform.png",
                "player.png",
                "z1_arm_left.png",
                "z1_arm_right.png",
                "z1_body.png",
                "z1_head.png",
                "z1_leg_left.png",
                "z1_leg_right.png",
                "out/scorebox.png"
		};

		greedy.init(units);
	}
}
