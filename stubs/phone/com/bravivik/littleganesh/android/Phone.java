// Stand-in for the phone: a 480x800 mdpi screen, a GPU that draws nothing (GL20/GL10 proxies), the GL
// thread's part (frames drawn from the caller's thread), touch, keys, accelerometer, lifecycle and speaker.
package com.bravivik.littleganesh.android;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.*;
import android.opengl.GLSurfaceView;
import android.os.*;
import android.view.*;
import com.badlogic.gdx.*;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.scenes.scene2d.utils.*;
import java.lang.reflect.*;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class Phone {
    static int ids = 1;
    final GL10 gl = gpu(GL10.class);
    ActivityController<AndroidLauncher> controller;
    AndroidGraphics graphics;
    boolean paused;
    long last = System.nanoTime();

    /** A GPU that compiles and links every shader, names every object and draws nothing. */
    static <T> T gpu(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(Phone.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            String n = m.getName();
            Class<?> r = m.getReturnType();
            if (n.equals("glGetString")) return "OpenGL ES 2.0";
            if (n.matches("glCreate(Shader|Program)|glGen(Texture|Buffer|Framebuffer|Renderbuffer)")) return ids++;
            if (n.matches("glGen\\w+s")) for (int i = 0; i < (int) a[0]; i++) ((IntBuffer) a[1]).put(i, ids++);
            if (n.matches("glGet(Shader|Program)iv") && ((int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS))
                ((IntBuffer) a[2]).put(0, 1);
            if (n.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            return r == int.class ? 0 : r == boolean.class ? false : r == float.class ? 0f : r == String.class ? "" : null;
        }));
    }

    public static Phone start() { return start(false); }

    /** Starts AndroidLauncher and draws its first frame; with an accelerometer if asked. */
    public static Phone start(boolean accelerometer) {
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Phone p = new Phone();
        p.controller = Robolectric.buildActivity(AndroidLauncher.class).create();
        p.graphics = (AndroidGraphics) p.activity().getGraphics();
        try { // Android's GL thread never gets a surface here: stop it, the caller's thread draws instead
            Object t = field(GLSurfaceView.class, "mGLThread").get(p.graphics.getView());
            Method exit = t.getClass().getDeclaredMethod("requestExitAndWait");
            exit.setAccessible(true);
            exit.invoke(t);
        } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
        if (accelerometer) shadowOf(p.activity().getSystemService(SensorManager.class))
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        p.controller.start().resume().visible();
        p.graphics.setGL20(gpu(GL20.class));
        p.graphics.onSurfaceCreated(p.gl, null);
        p.graphics.onSurfaceChanged(p.gl, 480, 800);
        p.frame();
        return p;
    }

    public AndroidLauncher activity() { return controller.get(); }

    /** One frame: the main looper runs what is due (its clock follows real time), then the renderer draws. */
    public void frame() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
        last = now;
        graphics.onDrawFrame(gl);
    }

    /** Frames for that many seconds of real time. */
    public void run(float seconds) {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end; frame())
            try { Thread.sleep(16); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** A finger down and up at view pixels x, y (y down); a frame after each. */
    public void tap(float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
            frame();
        }
    }

    public void key(int code) { hold(code, 0); }

    /** Key down, frames for that many seconds, key up: through the activity, as Android delivers keys. */
    public void hold(int code, float seconds) {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frame();
        run(seconds);
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame();
    }

    /** Accelerometer x reading; a phone started without accelerometer ignores it. */
    public void tilt(float x) {
        SensorManager sm = activity().getSystemService(SensorManager.class);
        Sensor a = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (a != null) shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(a, new float[] {x, 0, 9.8f}).build());
    }

    public void pause() {
        if (!paused) whileWaiting(controller::pause);
        paused = true;
    }

    public void resume() {
        if (paused) controller.resume();
        paused = false;
        frame();
    }

    /** Finishes the activity: pause (libGDX disposes the game when finishing), stop, destroy. */
    public void destroy() {
        activity().finish();
        pause();
        controller.stop().destroy();
    }

    /** Runs a lifecycle step that waits for the GL thread, drawing frames from another thread meanwhile. */
    void whileWaiting(Runnable step) {
        AtomicBoolean done = new AtomicBoolean(); // a frame in progress (dispose, say) ends as on a GL thread, not interrupted
        Thread t = new Thread(() -> {
            try {
                Field pause = field(AndroidGraphics.class, "pause"), destroy = field(AndroidGraphics.class, "destroy");
                while (!done.get())
                    if (pause.getBoolean(graphics) || destroy.getBoolean(graphics)) graphics.onDrawFrame(gl);
                    else Thread.sleep(1);
            } catch (InterruptedException e) {
            } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
        });
        t.start();
        step.run();
        done.set(true);
        try { t.join(); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** What the app logged, one "tag: message" a line. */
    public List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) lines.add(i.tag + ": " + i.msg);
        return lines;
    }

    /** The screen's class, then per visible actor: label text, image region or class; x,y in stage coordinates. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        Object s = ((Game) Gdx.app.getApplicationListener()).getScreen();
        lines.add(s == null ? "no screen" : s.getClass().getSimpleName());
        try {
            if (s != null) walk(((Stage) field(s.getClass(), "stage").get(s)).getRoot(), lines);
        } catch (NoSuchFieldException e) { // not a StageGame
        } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
        return lines;
    }

    static void walk(Actor a, List<String> lines) {
        if (!a.isVisible()) return;
        String what = a.getClass().getSimpleName();
        boolean line = !(a instanceof Group) || !what.isEmpty() && !a.getClass().getName().startsWith("com.badlogic");
        if (what.isEmpty()) what = a.getClass().getSuperclass().getSimpleName();
        if (a instanceof Label) what = "\"" + ((Label) a).getText() + "\"";
        Drawable d = a instanceof Image ? ((Image) a).getDrawable() : null;
        if (d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() instanceof AtlasRegion)
            what = ((AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name;
        else if (d != null) what += " " + d.getClass().getSimpleName();
        Vector2 v = a.localToStageCoordinates(new Vector2());
        if (line) lines.add(what + " " + Math.round(v.x) + "," + Math.round(v.y));
        if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) walk(c, lines);
    }

    static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {}
        throw new NoSuchFieldException(name);
    }
}
