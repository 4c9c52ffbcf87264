// Stand-in for the phone's owner: starts AndroidLauncher on the Phone and plays the input script in the
// system property "script" (steps split by ';' or newlines: tap X Y, key NAME, hold NAME SECONDS, tilt X,
// wait SECONDS, pause, resume), printing the app's log as it comes and, at the end, the screen.
// mvn -q test -Dtest=Start -Dscript='wait 3; tap 240 600; wait 2'
package com.bravivik.littleganesh.android;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String script = System.getProperty("script", "wait 3");
        ShadowLog.stream = System.out;
        Phone phone = Phone.start(script.contains("tilt"));
        for (String step : script.split("[;\n]")) {
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
                case "tap" -> phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                case "key" -> phone.key(code(w[1]));
                case "hold" -> phone.hold(code(w[1]), Float.parseFloat(w[2]));
                case "tilt" -> phone.tilt(Float.parseFloat(w[1]));
                case "wait" -> phone.run(Float.parseFloat(w[1]));
                case "pause" -> phone.pause();
                case "resume" -> phone.resume();
                case "" -> {}
                default -> throw new IllegalArgumentException("unknown step: " + step);
            }
        }
        System.out.println(phone.activity().isFinishing() ? "--- screen (the app has exited) ---" : "--- screen ---");
        phone.screen().forEach(System.out::println);
    }

    static int code(String name) throws ReflectiveOperationException {
        name = name.toUpperCase().replaceAll("^(LEFT|RIGHT|UP|DOWN|CENTER)$", "DPAD_$1");
        return KeyEvent.class.getField("KEYCODE_" + name).getInt(null);
    }
}
