/*
 * Helpers for help-style dialogs. showAlert wraps long text in a ScrollView styled as 18 sp black
 * text on the alert background, and returns the builder so the caller can add buttons and create
 * the dialog. readFile reads a whole stream as GB2312 text, line by line, into one string.
 */
package zsz.com.enlighten;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MsgBox {


    /**
     * Only the icon, title and scrolling view are set here; callers add buttons and call create
     * themselves.
     */
    public static AlertDialog.Builder showAlert(int msg, String longtext,
                                                int icon, Context context) {

        ScrollView scroll = new ScrollView(context);
        scroll.setScrollContainer(true);
        TextView tview = new TextView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(
                icon).setTitle(msg);
        tview.setBackgroundResource(R.drawable.alert);
        tview.setTextSize(18);
        tview.setTextColor(Color.BLACK);
        tview.setScroller(new Scroller(tview.getContext()));
        tview.setText(longtext);
        scroll.addView(tview);
        builder.setView(scroll);
        return builder;
    }

    public static String readFile(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {

            // The bytes are decoded as GB2312, so assets read this way must be saved in that
            // encoding.
            br = new BufferedReader(new InputStreamReader(is, "GB2312"));
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine strips line endings, so a "\n" is added after every line, including the
                // last one.
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
