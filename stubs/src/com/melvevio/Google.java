// Stand-in for Google sign-in and leaderboard: signs in at once, keeps the best score uploaded
// and logs the leaderboard instead of showing it.
package com.melvevio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Google {
    private static final String TAG = "Google";

    public interface Callback {
        void onLoggedIn(boolean login);
    }

    private final String leaderboardId;
    private int bestScore;

    public Google(Activity activity, String leaderboardId, Callback callback) {
        this.leaderboardId = leaderboardId;
        Log.d(TAG, "signed in");
        callback.onLoggedIn(true);
    }

    public void uploadScore(int score) {
        bestScore = Math.max(bestScore, score);
        Log.d(TAG, "uploadScore " + score + " to " + leaderboardId + ", best " + bestScore);
    }

    public void showLeaderboard(int score) {
        Log.d(TAG, "showLeaderboard " + leaderboardId + ": best " + bestScore + ", score " + score);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + ": not ours, ignored");
    }
}
