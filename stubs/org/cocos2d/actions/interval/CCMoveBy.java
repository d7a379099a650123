// Stand-in for cocos2d-android's CCMoveBy: moves a node by an offset over a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction {
    private final CGPoint delta;
    private CGPoint from;

    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration);
        this.delta = new CGPoint(delta.x, delta.y);
    }

    public static CCMoveBy action_3(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        from = target.getPosition();
    }

    @Override
    protected void update(float t) {
        target.setPosition(from.x + delta.x * t, from.y + delta.y * t);
    }
}
