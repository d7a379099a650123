/*
 * Runs the app as a user starts it and saves two PNG screenshots: the agreement screen built from
 * the intent home starts for a result, then home after the agreement is accepted and the menu has
 * had a second to load. Native graphics mode makes drawing produce real pixels. The 360×640 dp
 * screen at xhdpi is 720×1280 pixels, the size that save lays out and draws at.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: runs the app on its host (Robolectric) as a user starts it and saves what the
 * screen shows under target/screens/: the agreement on the first start, then the home menu.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public final Host.Setup host = new Host.Setup();

    @Test
    public void start() throws Exception {
        Activity home = Host.launch().get();
        Intent splashIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class, splashIntent)
                .setup().get();
        save(splash, "1-agreement.png");

        splash.findViewById(R.id.btnOk).performClick();
        // The OK result is handed back by hand so that home stores the agreement and loads its
        // menu.
        shadowOf(home).receiveResult(splashIntent, shadowOf(splash).getResultCode(), null);
        Host.idle(1000);
        save(home, "2-home.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        // The decor view is measured and laid out at exactly 720×1280 before it is drawn, so each
        // image has the screen's size whatever the window reported. The file goes under
        // target/screens, relative to the working directory.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name).getAbsolutePath());
    }
}
