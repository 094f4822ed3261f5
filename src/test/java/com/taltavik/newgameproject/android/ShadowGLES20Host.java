/*
 * Robolectric sends these three static GLES20 calls here. The status queries report success only
 * for the compile or link status name, and 0 for any other name.
 */
package com.taltavik.newgameproject.android;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** Host piece: GL ES 2.0 under Robolectric, where shaders compile and link and GL draws nothing. */
@Implements(GLES20.class)
public class ShadowGLES20Host extends ShadowGLES20 {

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // The write is absolute, at the buffer's current position, which does not move, so the
        // caller reads the result from the same index it passed.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        // Any pname other than the link status, such as the info log length, reads 0.
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }
}
