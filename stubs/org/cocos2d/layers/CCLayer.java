// Stand-in for cocos2d-android's CCLayer: a node that, when touch-enabled, gets the touches of
// the surface view (handed on by CCDirector).
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    protected boolean isTouchEnabled_;

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    /** A finger went down; true when the layer used the touch. */
    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    /** A finger moved; true when the layer used the touch. */
    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }
}
