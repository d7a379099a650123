// Stand-in for cocos2d-android's timed actions: runs over a duration, driven by the director's ticks.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction {
    private final float duration;
    private float elapsed;
    protected CCNode target;

    protected CCIntervalAction(float duration) {
        this.duration = duration;
    }

    /** Called by CCNode.runAction. */
    public void start(CCNode target) {
        this.target = target;
        elapsed = 0;
    }

    /** Advances the action by dt seconds; true once it is done. */
    public boolean step(float dt) {
        elapsed += dt;
        float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
        update(t);
        return t >= 1;
    }

    /** Applies the action at t, from 0 (start) to 1 (end). */
    protected abstract void update(float t);
}
