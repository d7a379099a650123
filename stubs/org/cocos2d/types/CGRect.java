// Stand-in for cocos2d-android's CGRect: a rectangle from its lower left corner, with an overlap test.
package org.cocos2d.types;

public class CGRect {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public CGRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** True when the two rectangles overlap (touching edges do not count). */
    public static boolean intersects(CGRect a, CGRect b) {
        return a.x < b.x + b.width && b.x < a.x + a.width
                && a.y < b.y + b.height && b.y < a.y + a.height;
    }
}
