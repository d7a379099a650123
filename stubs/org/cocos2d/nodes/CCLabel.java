// Stand-in for cocos2d-android's CCLabel: a text node that keeps its text, sized as the text
// measured in its font size; nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
    private final Paint paint = new Paint();
    private String string;

    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        CCLabel label = new CCLabel();
        label.paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        label.paint.setTextSize(fontSize);
        label.setString(text);
        return label;
    }

    public void setString(String text) {
        string = text;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        contentSize = new CGSize(paint.measureText(text), metrics.descent - metrics.ascent);
    }

    public String getString() {
        return string;
    }

    public void setColor(ccColor3B color) {
        paint.setColor(Color.rgb(color.r, color.g, color.b));
    }
}
