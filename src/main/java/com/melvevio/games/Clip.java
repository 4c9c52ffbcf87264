/*
 * An actor that cuts a region into equal frames and draws one of them, with its origin at the
 * frame centre so rotation and scale turn about the middle. playFrames starts a sequence that act
 * advances by elapsed time, telling ClipListeners of each frame change and, for a sequence that
 * does not loop, of its end. singleFrame stops any sequence and shows a fixed frame.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Frames of one size cut from a sprite sheet region, numbered row by row, shown one at a time or
 * played as a sequence at fps frames a second.
 */
public class Clip extends Actor {

    public interface ClipListener {
        public void onFrame(int num);

        public void onComplete();
    }

    public float fps = 30;
    private final Array<TextureRegion> frames = new Array<TextureRegion>();
    private final Array<ClipListener> listeners = new Array<ClipListener>();
    private int[] sequence;
    private boolean loop;
    private int index;
    private float time;
    private int frame;

    public Clip(TextureRegion region, int frameWidth, int frameHeight) {
        // split keeps only whole frames, so with a sheet three frames wide, frame 4 is the second
        // row's middle frame.
        for (TextureRegion[] row : region.split(frameWidth, frameHeight)) frames.addAll(row);
        setSize(frameWidth, frameHeight);
        setOrigin(frameWidth / 2f, frameHeight / 2f);
    }

    public void addListener(ClipListener listener) {
        listeners.add(listener);
    }

    public void singleFrame(int num) {
        sequence = null;
        frame = num;
    }

    public void playFrames(int[] frames, boolean loop) {
        sequence = frames;
        this.loop = loop;
        index = 0;
        time = 0;
        // The first frame shows at once without an onFrame call, so frames must hold at least one
        // entry.
        frame = frames[0];
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        // The loop catches up several frames after a long delta and carries the rest of the time
        // over. At fps 30 and a delta of 0.05 s it steps once and keeps about 0.0167 s. With fps 0
        // the step is infinite, so the clip never advances.
        while (sequence != null && time >= 1 / fps) {
            time -= 1 / fps;
            if (++index == sequence.length) {
                // A finished one-shot sequence keeps its last frame on screen, fires no onFrame
                // for the end, and drops the leftover time.
                if (!loop) {
                    sequence = null;
                    for (ClipListener listener : listeners) listener.onComplete();
                    return;
                }
                index = 0;
            }
            frame = sequence[index];
            for (ClipListener listener : listeners) listener.onFrame(frame);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // frame must be a valid index into frames, because get is called with it as it stands.
        batch.draw(frames.get(frame), getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
