/*
 * Implements EGL10 with no native side. Every create and get call hands back one of three objects
 * made once per instance, so handles compare equal across calls. eglGetConfigs goes through
 * eglChooseConfig, so both report the same single config. Attribute queries answer by attribute
 * alone, and the remaining calls report success without touching their arguments.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Host piece for Robolectric, which has no EGL: one RGBA8888 config with a 16-bit depth buffer, and
 * every other call succeeds without a display.
 */
public class EGLImpl implements EGL10 {
    /**
     * eglCreateContext and eglGetCurrentContext return this same object, so a caller that checks
     * whether its context is current finds a match.
     */
    private final EGLDisplay display = new EGLDisplayImpl(1);
    private final EGLSurface surface = new EGLSurfaceImpl(1);
    private final EGLContext context = new EGLContextImpl(1);

    /**
     * The attribute list and size are ignored, so every request matches. Only slot 0 is filled,
     * and only when the array has room. The count is set even when configs is null, which is how
     * EGL callers ask for the number of configs before passing an array.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && configs.length > 0) {
            configs[0] = new EGLConfigImpl(1);
        }
        if (count != null) {
            count[0] = 1;
        }
        return true;
    }

    /**
     * The config argument is never read, so any config gets the same answers. The value array must
     * be non-null with at least one slot. For example, EGL_STENCIL_SIZE falls to the default and
     * reads 0.
     */
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
            case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE:
                value[0] = 8;
                break;
            case EGL_DEPTH_SIZE:
                value[0] = 16;
                break;
            default:
                value[0] = 0;
        }
        return true;
    }

    /**
     * Passing a null attribute list means no filtering, so the result is exactly what
     * eglChooseConfig gives.
     */
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(d, null, configs, size, count);
    }

    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return context; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return surface; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return surface; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return surface; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public EGLContext eglGetCurrentContext() { return context; }
    public EGLDisplay eglGetCurrentDisplay() { return display; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    /**
     * None of the calls here fail, so no error code is ever pending.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    /**
     * The value array is left untouched, so the caller reads back whatever it already held.
     * eglQuerySurface below behaves the same way.
     */
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
