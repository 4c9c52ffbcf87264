/*
 * Base for tests that drive the running game: before each test it resets the RevMob shown counter,
 * starts the app through Phone and steps frames until the Game's current screen is a Level, which
 * it keeps for subclasses. The helpers read the Level's player and state, search Phone's screen
 * listing and log, and get, set or call non-public members by name through reflection. Any
 * reflection failure is rethrown unchecked, so a renamed member fails the test at run time.
 */
package com.bravivik.littleganesh;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.bravivik.littleganesh.android.Phone;
import com.revmob.ads.interstitial.RevMobFullscreen;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts AndroidLauncher on the stand-in phone and waits for the Level screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    protected Phone phone;
    protected Level level;

    @Before
    public void startApp() {
        // The counter is static, so it would carry over from an earlier test without this reset.
        RevMobFullscreen.shown = 0;
        start(false);
    }

    protected void start(boolean accelerometer) {
        phone = Phone.start(accelerometer);
        // At most 300 steps of 0.02 s of real time each, about 6 seconds, for the app to reach a
        // Level; the assert below fails the test if it never does.
        for (int i = 0; i < 300 && !(screen() instanceof Level); i++) phone.run(0.02f);
        assertTrue(screen() instanceof Level);
        level = (Level) screen();
    }

    static Object screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    protected Player player() {
        return get(level, "player");
    }

    protected int state() {
        return get(level, "state");
    }

    protected boolean shows(String what) {
        // The appended space stops a shorter name matching a longer one: "Play" does not match
        // "PlayButton 10,20".
        for (String line : phone.screen()) if (line.startsWith(what + " ")) return true;
        return false;
    }

    protected int logged(String text) {
        int n = 0;
        // Counts matching lines, so a message logged twice counts twice; the match is a substring
        // of "tag: message".
        for (String line : phone.log()) if (line.contains(text)) n++;
        return n;
    }

    /**
     * The unchecked cast takes the caller's expected type, so a wrong type surfaces as a
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            return (T) field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T call(Object o, String name) {
        try {
            // Only the object's own class is searched, and only for a no-argument method; unlike
            // field(), superclasses are not tried.
            Method m = o.getClass().getDeclaredMethod(name);
            m.setAccessible(true);
            return (T) m.invoke(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Climbs from the given class toward Object and returns the first declaration found, so a
     * subclass field hides a same-named superclass field.
     */
    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
