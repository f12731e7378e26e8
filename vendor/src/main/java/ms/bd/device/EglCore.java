/*
 * Sets up an EGL display and an OpenGL ES rendering context when constructed, trying for an ES 3
 * context first and falling back to ES 2. The constructor fills eglDisplay and eglContext, and
 * makeCurrent then uses both to bind a surface the caller passes in. So an instance must be fully
 * constructed before makeCurrent, and release (or finalize as a backstop) frees what it holds.
 * After release, both fields go back to the EGL14 "no display" and "no context" sentinels, which
 * later calls test to see whether anything is still held.
 */
package ms.bd.device;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class EglCore {
    /**
     * Stays EGL_NO_DISPLAY until eglGetDisplay succeeds and again after release; finalize and
     * release test against this sentinel to decide whether there is anything to free.
     */
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    /**
     * Stays EGL_NO_CONTEXT if the ES 3 attempt fails, which is the condition that triggers the ES
     * 2 fallback below.
     */
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;

    public EglCore() {

        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }

        // Passed as the share context, so the new context shares no objects with any other
        // context.
        EGLContext context = EGL14.EGL_NO_CONTEXT;
        // Display 0 is the default display.
        this.eglDisplay = EGL14.eglGetDisplay(0);
        if (this.eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        } else {
            // eglInitialize writes the major version into version[0] and the minor version into
            // version[1].
            int[] version = new int[2];
            if (!EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1)) {
                this.eglDisplay = null;
                throw new RuntimeException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            } else {
                EGLConfig config = this.chooseConfig(3);

                // 12440 = EGL_CONTEXT_CLIENT_VERSION, 12344 = EGL_NONE, 12288 = EGL_SUCCESS
                if (config != null) {
                    int[] attrib_list = new int[]{12440, 3, 12344};
                    EGLContext eglctx = EGL14.eglCreateContext(this.eglDisplay, config, context, attrib_list, 0);
                    // The ES 3 context is kept only if eglGetError reports success straight after
                    // creation; otherwise eglContext stays EGL_NO_CONTEXT and the ES 2 path runs
                    // instead of throwing.
                    int err = EGL14.eglGetError();
                    if (err == 12288) {
                        this.eglContext = eglctx;
                    }
                }

                // Reached when chooseConfig(3) gave null or the ES 3 creation failed; unlike the
                // first attempt, a failure here throws, with the EGL error in hex appended, e.g.
                // 12291 is appended as "3003".
                if (this.eglContext == EGL14.EGL_NO_CONTEXT) {
                    config = this.chooseConfig(2);
                    if (config == null) {
                        throw new RuntimeException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    }

                    int[] attrib_list = new int[]{12440, 2, 12344};
                    EGLContext eglctx = EGL14.eglCreateContext(this.eglDisplay, config, context, attrib_list, 0);
                    String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    int err = EGL14.eglGetError();
                    if (err != 12288) {
                        throw new RuntimeException(message + (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                                + Integer.toHexString(err));
                    }

                    this.eglContext = eglctx;
                }

                int[] values = new int[1];
                EGL14.eglQueryContext(this.eglDisplay, this.eglContext, 12440, values, 0);


            }
        }
    }

    /**
     * Asks eglChooseConfig for at most one match and returns it, or null when the call fails; if
     * the call succeeds but nothing matches, configs[0] is never filled and null comes back as
     * well. A glESVersion of 3 or more selects the ES3|ES2 renderable mask, and anything lower
     * selects the ES2 mask.
     */
    public final EGLConfig chooseConfig(int glESVersion) {
        // RGBA8888; 12352 = EGL_RENDERABLE_TYPE (68 = ES3 | ES2, 4 = ES2)
        int[] attrib_list = new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, glESVersion >= 3 ? 68 : 4, 12344, 0, 12344};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        if (!EGL14.eglChooseConfig(this.eglDisplay, attrib_list, 0, configs, 0, configs.length, num_config, 0)) {
            return null;
        } else {
            return configs[0];
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            // Frees EGL resources only if release has not already run.
            if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
                this.release();
            }
        } finally {
            super.finalize();
        }

    }

    public final void makeCurrent(EGLSurface surface) {
        // Binds the same surface for both drawing and reading with this context on the calling
        // thread; a failed bind throws rather than returning.
        if (!EGL14.eglMakeCurrent(this.eglDisplay, surface, surface, this.eglContext)) {
            throw new RuntimeException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
    }

    /**
     * Destroys the context first, then releases the calling thread's EGL binding, then terminates
     * the display. Resetting the fields afterwards turns a second call, or a later finalize, into
     * a no-op.
     */
    public final void release() {
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }

        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
    }


}
