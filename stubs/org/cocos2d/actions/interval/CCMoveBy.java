// Stand-in for cocos2d-android's CCMoveBy: moves a node by an offset over a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint delta;

    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration, delta);
        this.delta = new CGPoint(delta.x, delta.y);
    }

    public static CCMoveBy action(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        end = new CGPoint(from.x + delta.x, from.y + delta.y);
    }
}
