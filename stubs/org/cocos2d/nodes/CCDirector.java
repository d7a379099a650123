// Stand-in for cocos2d-android's CCDirector: runs one scene, ticking it on the main looper about
// 60 times a second (actions, update and scheduled methods of every node), and hands the
// surface view's touches to the touch-enabled layers. No GL, nothing is drawn.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;

import java.util.ArrayList;
import java.util.List;

public class CCDirector {
    public static final int kCCDeviceOrientationPortrait = 1;
    /** Milliseconds between two ticks. */
    public static final long TICK_MS = 16;

    private static CCDirector shared;

    private View view;
    private float width;
    private float height;
    private CCNode runningScene;
    private boolean paused;
    private Handler handler;
    private long lastTick;
    private final Runnable tick = new Runnable() {
        public void run() {
            tick();
        }
    };

    public static CCDirector sharedDirector() {
        if (shared == null) {
            shared = new CCDirector();
        }
        return shared;
    }

    public void attachInView(View view) {
        this.view = view;
    }

    Context context() {
        return view.getContext();
    }

    public void setDeviceOrientation(int orientation) {
    }

    public void setDisplayFPS(boolean show) {
    }

    /** The game's own screen size, which view coordinates are scaled to. */
    public void setScreenSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void runWithScene(CCScene scene) {
        runningScene = scene;
        reschedule();
    }

    public void pause() {
        paused = true;
        reschedule();
    }

    public void resume() {
        paused = false;
        reschedule();
    }

    /** Drops the running scene and stops ticking. */
    public void end() {
        runningScene = null;
        paused = false;
        reschedule();
    }

    /** A point of the view (y down) in the game's screen coordinates (y up). */
    public CGPoint convertToGL(CGPoint p) {
        float sx = view.getWidth() > 0 ? width / view.getWidth() : 1;
        float sy = view.getHeight() > 0 ? height / view.getHeight() : 1;
        return new CGPoint(p.x * sx, height - p.y * sy);
    }

    /** Called by CCGLSurfaceView: a down goes to ccTouchesBegan, a move to ccTouchesMoved. */
    public boolean dispatchTouch(MotionEvent event) {
        for (CCNode node : nodesOf(runningScene)) {
            if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    ((CCLayer) node).ccTouchesBegan(event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ((CCLayer) node).ccTouchesMoved(event);
                }
            }
        }
        return runningScene != null;
    }

    private void reschedule() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        lastTick = SystemClock.uptimeMillis();
        postTick();
    }

    private void postTick() {
        handler.removeCallbacks(tick);
        if (runningScene != null && !paused) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastTick) / 1000f;
        lastTick = now;
        CCNode scene = runningScene;
        for (CCNode node : nodesOf(scene)) {
            if (runningScene != scene || paused) {
                break;
            }
            node.step(dt);
        }
        postTick();
    }

    private static List<CCNode> nodesOf(CCNode root) {
        List<CCNode> nodes = new ArrayList<CCNode>();
        if (root != null) {
            collect(root, nodes);
        }
        return nodes;
    }

    private static void collect(CCNode node, List<CCNode> out) {
        out.add(node);
        for (CCNode child : node.children) {
            collect(child, out);
        }
    }
}
