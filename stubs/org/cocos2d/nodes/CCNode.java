// Stand-in for cocos2d-android's CCNode: a node of the scene tree with a position, size, scale,
// tagged children, running actions and scheduled methods. CCDirector ticks it; nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CCNode {
    private static class Timer {
        final Method method;
        final float interval;
        float elapsed;

        Timer(Method method, float interval) {
            this.method = method;
            this.interval = interval;
        }
    }

    final List<CCNode> children = new ArrayList<CCNode>();
    CGSize contentSize = new CGSize(0, 0);
    private final CGPoint position = new CGPoint();
    private float scale = 1;
    private boolean visible = true;
    private int tag = -1;
    private final List<CCIntervalAction> actions = new ArrayList<CCIntervalAction>();
    private final Map<String, Timer> timers = new LinkedHashMap<String, Timer>();
    private boolean updateScheduled;

    public void addChild(CCNode child) {
        // Unlike cocos2d-android, where this overload keeps the child's own tag and z, this stub
        // always resets the child's tag to -1.
        addChild(child, 0, -1);
    }

    /** z only orders drawing, and nothing is drawn here. */
    public void addChild(CCNode child, int z, int tag) {
        child.tag = tag;
        children.add(child);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setPosition(CGPoint pos) {
        position.set(pos.x, pos.y);
    }

    public CGPoint getPosition() {
        return new CGPoint(position.x, position.y);
    }

    public CGSize getContentSize() {
        return new CGSize(contentSize.width, contentSize.height);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The scaled content, centred on the position. */
    public CGRect getBoundingBox() {
        // cocos2d-android places the box by the node's anchor point, so a plain node with anchor
        // (0,0) starts at its position. This stub has no anchor and always centres the box.
        float w = contentSize.width * scale;
        float h = contentSize.height * scale;
        return new CGRect(position.x - w / 2, position.y - h / 2, w, h);
    }

    public void runAction(CCIntervalAction action) {
        action.start(this);
        actions.add(action);
    }

    public void stopAllActions() {
        actions.clear();
    }

    /** Calls the public method selector(float dt) of this node every interval seconds. */
    public void schedule(String selector, float interval) {
        try {
            timers.put(selector, new Timer(getClass().getMethod(selector, float.class), interval));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no public method " + selector + "(float)", e);
        }
    }

    public void unschedule(String selector) {
        timers.remove(selector);
    }

    /** Calls update(float) on every tick. */
    public void scheduleUpdate() {
        updateScheduled = true;
    }

    public void update(float dt) {
    }

    /** One tick of dt seconds: the running actions, then update and the scheduled methods. */
    void step(float dt) {
        for (Iterator<CCIntervalAction> it = actions.iterator(); it.hasNext(); ) {
            if (it.next().step(dt)) {
                it.remove();
            }
        }
        if (updateScheduled) {
            update(dt);
        }
        for (Map.Entry<String, Timer> entry : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
            Timer timer = entry.getValue();
            if (timers.get(entry.getKey()) != timer) {
                continue; // unscheduled or replaced by an earlier call in this tick
            }
            timer.elapsed += dt;
            if (timer.elapsed >= timer.interval) {
                timer.elapsed = Math.max(0, timer.elapsed - timer.interval);
                // cocos2d-android's timer passes the time actually elapsed and resets it to 0.
                // This stub passes the interval instead and carries the overshoot into the next
                // call.
                invoke(timer.method, timer.interval);
            }
        }
    }

    private void invoke(Method method, float dt) {
        try {
            method.invoke(this, dt);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
