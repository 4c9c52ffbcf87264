// Stand-in for the phone's EGL driver (see javax.microedition.khronos.egl.EGLContext here): EGL10 makes
// EGL_NO_CONTEXT from this class, whose Android original loads native GL code that the host lacks.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {}

    @Override
    public GL getGL() { return null; }
}
