// Stand-in for cocos2d-android's CCSprite: a node the size of an image from the app's assets
// (read through the context of the view the director is attached to); nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import org.cocos2d.types.CGSize;

import java.io.IOException;
import java.io.InputStream;

public class CCSprite extends CCNode {
    public static CCSprite sprite(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try {
            InputStream in = CCDirector.sharedDirector().context().getAssets().open(path);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read the image asset " + path, e);
        }
        CCSprite sprite = new CCSprite();
        sprite.contentSize = new CGSize(Math.max(0, bounds.outWidth), Math.max(0, bounds.outHeight));
        return sprite;
    }
}
