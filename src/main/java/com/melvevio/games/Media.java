/*
 * Plays sounds and music found under directory prefixes in an AssetManager and skips any file that
 * is not already loaded, without loading it. Fades are kept in a map keyed by Music:
 * playMusicFadeIn and stopMusicFadeout register them, and update must run each frame to move the
 * volumes along. A new fade on the same music replaces the old one.
 */
package com.melvevio.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Sounds and music by file name, from their folders in the AssetManager, with music fades run by
 * update(delta).
 */
public class Media {

    private static class Fade {
        float from;
        float to;
        float time;
        float duration;
    }

    private final AssetManager assetManager;
    private final String soundDir;
    private final String musicDir;
    private final ObjectMap<Music, Fade> fades = new ObjectMap<Music, Fade>();

    public Media(AssetManager assetManager, String soundDir, String musicDir) {
        this.assetManager = assetManager;
        this.soundDir = soundDir;
        this.musicDir = musicDir;
    }

    public void playSound(String file) {
        String path = soundDir + "/" + file;
        if (assetManager.isLoaded(path)) assetManager.get(path, Sound.class).play();
    }

    public void playMusicFadeIn(String file, boolean loop, float volume, float seconds) {
        Music music = getMusic(file);
        if (music == null) return;
        music.setLooping(loop);
        // Music that is already playing fades from its current volume, so it does not jump;
        // otherwise it rises from silence.
        fade(music, music.isPlaying() ? music.getVolume() : 0, volume, seconds);
        music.play();
    }

    public void stopMusicFadeout(String file, float seconds) {
        Music music = getMusic(file);
        // Music that is not playing has nothing to fade out, so the call does nothing.
        if (music != null && music.isPlaying()) fade(music, music.getVolume(), 0, seconds);
    }

    /**
     * Moves each fading music's volume on; one that fades to nothing stops.
     */
    public void update(float delta) {
        ObjectMap.Entries<Music, Fade> entries = fades.entries();
        for (ObjectMap.Entry<Music, Fade> entry : entries) {
            Fade fade = entry.value;
            // The clamp makes the last step land exactly on the target. For a fade from 0 to 1
            // over 2 s, the volume is 0.25 after 0.5 s.
            fade.time = Math.min(fade.time + delta, fade.duration);
            entry.key.setVolume(fade.from + (fade.to - fade.from) * fade.time / fade.duration);
            if (fade.time < fade.duration) continue;
            if (fade.to == 0) entry.key.stop();
            // Removing through the entries iterator lets a finished fade leave the map while the
            // map is being walked.
            entries.remove();
        }
    }

    private void fade(Music music, float from, float to, float seconds) {
        Fade fade = new Fade();
        fade.from = from;
        fade.to = to;
        // The floor keeps the division in update away from zero, so zero or negative seconds give
        // a fade that finishes on the next update.
        fade.duration = Math.max(seconds, 0.0001f);
        fades.put(music, fade);
        // The start volume is applied at once, so the music is not heard at its old volume before
        // the first update.
        music.setVolume(from);
    }

    private Music getMusic(String file) {
        String path = musicDir + "/" + file;
        return assetManager.isLoaded(path) ? assetManager.get(path, Music.class) : null;
    }
}
