// Stand-in for cocos2d-android's CCMoveTo: moves a node in a straight line to a point over a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    protected CGPoint end;
    protected CGPoint from;

    protected CCMoveTo(float duration, CGPoint end) {
        super(duration);
        this.end = new CGPoint(end.x, end.y);
    }

    public static CCMoveTo action(float duration, CGPoint pos) {
        return new CCMoveTo(duration, pos);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        from = target.getPosition();
    }

    @Override
    protected void update(float t) {
        target.setPosition(from.x + (end.x - from.x) * t, from.y + (end.y - from.y) * t);
    }
}
