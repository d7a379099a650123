/*
 * Drives the home screen inside Robolectric as a user would: the agreement screen on first start,
 * turning and tapping the menu pages, the toolbar buttons, the update check against the local
 * site, the older main menu and the device info. launchHome stores the agreement before launching,
 * so the agreement screen is skipped. opened pops the next intent that any activity of the
 * application started and checks its class. tap, tapOn and swipe feed link clicks and touch
 * events, and dialog runs pending looper work before it reads the latest dialog. Results between
 * activities are handed back by hand with receiveResult.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;

import zsz.com.commonlib.AppListActivity;
import zsz.com.commonlib.MsgBox;
import zsz.com.commonlib.dao.AppItem;
import zsz.com.commonlib.util.ScrollLayout;
import zsz.com.enlighten.dao.DataItemDAO;
import zsz.com.enlighten.dao.PlayResultDAO;
import zsz.com.enlighten.game24.Game24Activity;
import zsz.com.enlighten.separate.Separate10Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs, started as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final Host.Setup host = new Host.Setup();

    /** The home screen of a user who agreed before, once the menu has loaded. */
    public static EnlightenActivity home() throws Exception {
        // The cast holds only while the manifest's launcher activity is EnlightenActivity.
        return (EnlightenActivity) launchHome().get();
    }

    static ActivityController<Activity> launchHome() throws Exception {
        // commit writes the preference before launch returns, so home finds "ok" set to 1 and
        // starts no agreement screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("agree", Context.MODE_PRIVATE)
                .edit().putInt("ok", 1).commit();
        ActivityController<Activity> home = Host.launch();
        Host.idle(300); // the menu loads after a delay
        return home;
    }

    /** The next activity that any screen started, checked to be of class cls. */
    static Intent opened(Class<?> cls) {
        // Reads from the application's shadow, so it sees starts from any activity, including
        // starts for a result; each call removes one intent, and an empty list gives null, which
        // then throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String asset(String name) throws Exception {
        return MsgBox.readFile(RuntimeEnvironment.getApplication().getAssets().open(name));
    }

    /** Taps the link on word as LinkMovementMethod does: the first ClickableSpan there. */
    static void tap(TextView view, String word) {
        // indexOf + 1 lands inside the word, so the span covering the word is found; a missing
        // word gives offset 0, and having no span there throws.
        int offset = view.getText().toString().indexOf(word) + 1;
        ((Spanned) view.getText()).getSpans(offset, offset, ClickableSpan.class)[0].onClick(view);
    }

    /** A finger's tap on the middle of view, through the window. */
    static void tapOn(View view) {
        // The view's window location plus half its size gives its centre, and the events go to the
        // root view so that they pass through the whole hierarchy.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP event is stamped 50 ms after DOWN, and the 500 ms idle lets click work that was
        // posted to the looper run.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(500);
    }

    /** Drags a finger across view from one fraction of its width to another in ms milliseconds. */
    static void swipe(View view, float from, float to, int ms) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 3f;
        // Sends six events: i = 0 is DOWN, 5 is UP and 1 to 4 are MOVE, evenly spaced. E.g. 0.9 to
        // 0.1 over 300 ms on a 720-pixel width gives x values of 648, 532.8, 417.6, 302.4, 187.2
        // and 72, 60 ms apart.
        for (int i = 0; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i / 5, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    view.getWidth() * (from + (to - from) * i / 5), y, 0));
        // The 1000 ms idle lets the page finish scrolling before its scroll position is read.
        Host.idle(1000);
    }

    static AlertDialog dialog() {
        // Running the looper first lets a dialog that was posted, rather than shown at once,
        // become the latest one.
        Host.idle(0);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void firstStartAsksForAgreementOnce() throws Exception {
        Activity home = Host.launch().get();
        assertTrue(home instanceof EnlightenActivity);
        // On a first start nothing is stored, so home asks for the agreement with a start for a
        // result.
        Intent splashIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        splash.findViewById(R.id.btnOk).performClick();
        assertTrue(splash.isFinishing());
        // The result is passed back by hand; OK makes home store "ok" as 1.
        shadowOf(home).receiveResult(splashIntent, shadowOf(splash).getResultCode(), null);
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("agree", Context.MODE_PRIVATE).getInt("ok", 0));

        while (shadowOf(home).getNextStartedActivityForResult() != null) ; // the storage permission ask
        Activity second = Host.launch().get();
        // On the second launch the stored agreement means nothing is started for a result.
        assertNull(shadowOf(second).getNextStartedActivityForResult());
    }

    @Test
    public void splashLinksShowTheTextsAndDeclineClosesHome() throws Exception {
        Activity home = Host.launch().get();
        Intent splashIntent = opened(SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // Each pair holds the link word in the agreement text and the asset whose text the opened
        // screen must show.
        String[][] links = {{"用户协议", "yhxy"}, {"隐私政策", "yscl"}};
        for (String[] link : links) {
            tap(splash.findViewById(R.id.txtMsg), link[0]);
            Activity show = Robolectric.buildActivity(ShowActivity.class, opened(ShowActivity.class)).setup().get();
            assertEquals("幼儿启蒙算术" + link[0], text(show, R.id.txtTitle));
            assertEquals(asset(link[1]), text(show, R.id.txtMsg));
        }
        splash.findViewById(R.id.btnCancel).performClick();
        // Declining sends a result that makes home finish without storing the agreement.
        shadowOf(home).receiveResult(splashIntent, shadowOf(splash).getResultCode(), null);
        assertTrue(home.isFinishing());
        assertEquals(0, home.getSharedPreferences("agree", Context.MODE_PRIVATE).getInt("ok", 0));
    }

    @Test
    public void menuPagesTurnAndOpenTheirScreens() throws Exception {
        EnlightenActivity home = home();
        ScrollLayout pages = home.findViewById(R.id.scrollLayouts);
        assertEquals(2, pages.getChildCount());
        assertEquals("1/2", text(home, R.id.tv_page));

        swipe(pages, 0.9f, 0.1f, 300);
        // One page to the left means scrollX is exactly the page width.
        assertEquals(pages.getWidth(), pages.getScrollX());
        assertEquals("2/2", text(home, R.id.tv_page));
        // Each page is a group whose first child is its grid, and cells are numbered from 0 within
        // it.
        GridView page2 = (GridView) ((ViewGroup) pages.getChildAt(1)).getChildAt(0);
        tapOn(page2.getChildAt(2));
        opened(Separate10Activity.class);
        tapOn(page2.getChildAt(4));
        opened(Game24Activity.class);

        home.findViewById(R.id.btnHome).performClick();
        Host.idle(1000);
        assertEquals(0, pages.getScrollX());
        assertEquals("1/2", text(home, R.id.tv_page));
        DataItemDAO dao = new DataItemDAO(home);
        for (int p = 0; p < 2; p++) {
            GridView grid = (GridView) ((ViewGroup) pages.getChildAt(p)).getChildAt(0);
            assertEquals(8, grid.getChildCount());
            for (int i = 0; i < 8; i++)
                assertEquals(dao.getDataItems().get(p * 8 + i).getContent(),
                        ((TextView) grid.getChildAt(i).findViewById(R.id.txtData)).getText().toString());
        }
        GridView page1 = (GridView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        tapOn(page1.getChildAt(0));
        opened(KnowNumActivity.class);

        // a second refresh builds the same pages, and a recycled row shows its new item
        home.initData(0, 2);
        GridView again = (GridView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        assertEquals(8, again.getAdapter().getCount());
        View row = again.getAdapter().getView(0, null, again);
        // Passing the row back as the recycled view checks that a reused row is given the new
        // item's text.
        row = again.getAdapter().getView(1, row, again);
        assertEquals(dao.getDataItems().get(1).getContent(), ((TextView) row.findViewById(R.id.txtData)).getText().toString());
    }

    @Test
    public void pageTurnsOnlyOnALongOrFastSwipeAndStaysWithinThePages() throws Exception {
        EnlightenActivity home = home();
        ScrollLayout pages = home.findViewById(R.id.scrollLayouts);
        // Each entry is {from, to, ms}: a slow 0.3-width drag stays on page 0, a fast 0.15-width
        // drag in 60 ms turns the page, a long drag past the last page stays on it, and a slow
        // 0.3-width drag back stays put.
        float[][] swipes = {{0.6f, 0.3f, 1000}, {0.6f, 0.45f, 60}, {0.6f, 0.1f, 300}, {0.3f, 0.6f, 1000}};
        int[] pageAfter = {0, 1, 1, 1};
        for (int i = 0; i < swipes.length; i++) {
            swipe(pages, swipes[i][0], swipes[i][1], (int) swipes[i][2]);
            assertEquals(pageAfter[i] * pages.getWidth(), pages.getScrollX());
            assertEquals((pageAfter[i] + 1) + "/2", text(home, R.id.tv_page));
        }
        // A long drag to the right brings the pages back to the first page.
        swipe(pages, 0.1f, 0.9f, 300);
        assertEquals(0, pages.getScrollX());
    }

    @Test
    public void toolbarOpensHelpScoreMoreDownloadAndExit() throws Exception {
        EnlightenActivity home = home();
        home.findViewById(R.id.btnHelp).performClick();
        Activity help = Robolectric.buildActivity(ReadmeActivity.class, opened(ReadmeActivity.class)).setup().get();
        assertEquals(asset("gamerule"), text(help, R.id.txtMsg));

        // a perfect round of the addition drill, opened from the menu: 10 smiles and a pentagon
        GridView page1 = (GridView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.scrollLayouts)).getChildAt(0)).getChildAt(0);
        tapOn(page1.getChildAt(2));
        PlusActivity plus = Robolectric.buildActivity(PlusActivity.class, opened(PlusActivity.class)).setup().get();
        for (int i = 0; i < 10; i++) {
            // The id of the correct button is btn00 plus the sum, e.g. 3 + 4 gives btn00 + 7,
            // which relies on the number buttons having consecutive ids.
            plus.findViewById(R.id.btn00 + plus.firstNum + plus.secondNum).performClick();
            plus.findViewById(R.id.btnOK).performClick();
        }
        home.findViewById(R.id.tvScore).performClick();
        AlertDialog score = dialog();
        assertEquals("10个", ((TextView) score.findViewById(R.id.tvSmileCount)).getText().toString());
        assertEquals("1个", ((TextView) score.findViewById(R.id.tvPentagonCount)).getText().toString());

        home.findViewById(R.id.btnMore).performClick();
        Activity more = Robolectric.buildActivity(AppListActivity.class, opened(AppListActivity.class)).setup().get();
        ListView list = more.findViewById(R.id.appList);
        // The list shows 9 apps, and none of them carries this app's own title.
        assertEquals(9, list.getAdapter().getCount());
        for (int i = 0; i < 9; i++)
            assertNotEquals("幼儿启蒙算术", ((AppItem) list.getAdapter().getItem(i)).getAppTitle());
        View row = list.getChildAt(0);
        row.findViewById(R.id.txtBrowse).performClick();
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.vendor.example/product/qmyuwen.html", browse.getDataString());
        row.findViewById(R.id.imgDown).performClick();
        assertEquals("《启蒙语文》下载", shadowOf(dialog()).getTitle().toString());

        home.findViewById(R.id.btnDown).performClick();
        opened(DownListActivity.class);

        home.findViewById(R.id.btnExit).performClick();
        // Exit asks first; only the positive button finishes home.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        Host.tearDown();
        // The site is restarted serving a version code one higher than the build's, so home must
        // offer the update.
        Host.setUp(BuildConfig.VERSION_CODE + 1);
        ActivityController<Activity> controller = launchHome();
        Activity home = controller.get();
        // The version check runs in the background, so the looper is run until a dialog appears,
        // for up to 10 s.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null));
        AlertDialog offer = dialog();
        assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog download = dialog(); // the progress dialog, closed once the file is in
        // The offer and the progress dialog have both been shown.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        ProgressBar bar = (ProgressBar) ((ViewGroup) shadowOf(download).getView()).getChildAt(0);

        // The one-slot array lets the lambda store the intent it found.
        Intent[] install = new Intent[1];
        assertTrue(Host.waitFor(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null));
        File apk = new File(Environment.getExternalStorageDirectory(), "download/enlighten.apk");
        // 4096 bytes is the size of the package file that Host.setUp serves.
        assertEquals(4096, apk.length());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertFalse(download.isShowing());
        assertTrue(bar.getProgress() > 0);
        // not installed yet: coming back to the home screen opens the installer again
        controller.pause().resume();
        assertEquals(install[0].getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void nothingIsOfferedForTheSameVersionOrWithTheSiteDown() throws Exception {
        for (int run = 0; run < 2; run++) {
            // The first run serves the same version; the second stops the site first, so the check
            // fails. In both runs no dialog may appear and home must stay open.
            if (run == 1) Host.tearDown();
            EnlightenActivity home = home();
            long end = System.currentTimeMillis() + 1500;
            // Runs the looper for about 1.5 s of wall time; the result is not checked, because the
            // wait always times out.
            Host.waitFor(() -> System.currentTimeMillis() > end);
            assertNull(ShadowAlertDialog.getLatestDialog());
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void mainMenuOpensEachScreen() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Buttons and screens pair by index; both btnDown and tvDown open DownListActivity.
        int[] buttons = {R.id.btnPlus, R.id.btnMinus, R.id.btnMixMath, R.id.btnTenDispart,
                R.id.btnPlusAdvanced, R.id.btnBigNum, R.id.btnDown, R.id.tvDown};
        Class<?>[] screens = {PlusActivity.class, MinusActivity.class, MixMathActivity.class,
                TenDispartActivity.class, PlusAdvancedActivity.class, BigNumActivity.class,
                DownListActivity.class, DownListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            opened(screens[i]);
        }
        main.findViewById(R.id.btnHelp).performClick();
        ScrollView help = (ScrollView) shadowOf(dialog()).getView();
        assertEquals(asset("gamerule"), ((TextView) help.getChildAt(0)).getText().toString());

        // Two smiles are added, and the score dialog must then show "1个".
        new PlayResultDAO(main).addSmileCount(2);
        main.findViewById(R.id.btnScore).performClick();
        assertEquals("1个", ((TextView) dialog().findViewById(R.id.tvSmileCount)).getText().toString());
        main.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceInfoComesFromTheHost() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The result holds the secure Android id first and the Wi-Fi MAC address second, both read
        // from the host's settings and Wi-Fi state.
        String[] info = EnlightenActivity.getTestDeviceInfo(app);
        assertEquals("5f3a9c01", info[0]);
        assertEquals("02:1a:2b:3c:4d:5e", info[1]);
    }
}
