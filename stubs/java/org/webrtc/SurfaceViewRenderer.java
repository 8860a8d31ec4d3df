// Stand-in for WebRTC's SurfaceViewRenderer: a plain SurfaceView that keeps its renderer settings (no frames are drawn).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private EglBase.Context eglContext;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // rendererEvents is always null in this app.
    public void init(EglBase.Context sharedContext, Object rendererEvents) {
        // Only keeps the context; WebRTC's init also starts an EGL renderer, so nothing is ever
        // drawn here.
        eglContext = sharedContext;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release() {
        eglContext = null;
    }
}
