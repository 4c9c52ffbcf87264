// Stand-in for the phone's EGL driver. Android's EGLContext makes com.google.android.gles_jni.EGLImpl,
// whose native code does not exist on the host; this same-named class (ahead of android-all on the test
// class path) hands out an EGL10 that reports one config and answers everything else with 0/false/null.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
        (p, m, a) -> {
            if (m.getName().equals("eglChooseConfig") && a[4] != null) ((int[]) a[4])[0] = 1;
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) m.getName().matches("egl(ChooseConfig|Initialize)") : r == int.class ? 0 : null;
        });

    public static EGL getEGL() { return EGL; }

    public abstract GL getGL();
}
