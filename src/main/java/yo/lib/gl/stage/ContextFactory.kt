/*
 * Creates EGL contexts for GLSurfaceView by asking for client version 3 and retrying with version
 * 2 if EGL reports an error. It destroys contexts on request.
 */
package yo.lib.gl.stage

import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

internal class ContextFactory : GLSurfaceView.EGLContextFactory {
    override fun createContext(egl: EGL10, display: EGLDisplay, eglConfig: EGLConfig): EGLContext {
        val eglContextClientVersion = 0x3098
        val attributes12RgbModeArray = intArrayOf(eglContextClientVersion, 3, EGL10.EGL_NONE)
        val attributes20RgbModeArray = intArrayOf(eglContextClientVersion, 2, EGL10.EGL_NONE)
        val attributes = attributes12RgbModeArray
        // Try an OpenGL ES 3 context first
        var context1 = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes)
        // eglGetError reports the status of the latest EGL call, so it has to be read straight
        // after the creation attempt.
        if (egl.eglGetError() != EGL10.EGL_SUCCESS) {
            // Fall back to an OpenGL ES 2 context
            context1 = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes20RgbModeArray)
        }
        return context1
    }

    override fun destroyContext(egl: EGL10, display: EGLDisplay?, context: EGLContext?) {
        egl.eglDestroyContext(display, context)
    }

}
