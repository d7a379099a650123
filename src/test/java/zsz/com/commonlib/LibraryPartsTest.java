/*
 * Robolectric tests with native graphics that drive WebViewAcitivity, PlayerToolView,
 * DownPlayListAdapter, DownLoadManager, MsgBox, a ShareActivity subclass and DrawView inside a
 * plain Activity, as callers use them. They check what the user meets: dialog texts, toasts,
 * started intents, files written under external storage and drawn pixels. The Host.Setup rule and
 * Host's helpers supply the download site and the waiting. VideoDownTest's network switches
 * connectivity, and its texts reads a view's or dialog's strings. JUnit makes a new instance for
 * each test, so events starts empty every time.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import zsz.com.commonlib.dao.AppItem;
import zsz.com.commonlib.dao.AppItemDAO;
import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.DownFiles;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Coordinate;
import zsz.com.enlighten.Host;
import zsz.com.enlighten.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zsz.com.enlighten.VideoDownTest.network;
import static zsz.com.enlighten.VideoDownTest.texts;

/** WebViewAcitivity and the library parts, each in an activity as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {
    Activity activity;
    /**
     * Listener callbacks are recorded in order, so a test can compare the whole sequence at once.
     */
    List<String> events = new ArrayList<>();

    @Rule
    public final Host.Setup host = new Host.Setup();

    @Before
    public void setUp() throws Exception {
        // MediaInfo(125000, 0) gives every data source a 125000 ms duration and no preparation
        // delay, which is why the total shows "02:05" (125 s is 2 min 5 s).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void webViewShowsTheAppRefreshesDownloadsAndGoesBack() throws Exception {
        // Takes the first app from AppItemDAO and passes it under the same extra key that AppItem
        // names.
        AppItem app = new AppItemDAO().getItems().get(0);
        Activity web = Robolectric.buildActivity(WebViewAcitivity.class,
                new Intent(activity, WebViewAcitivity.class).putExtra("com.zsz.appitem", app)).setup().get();
        // The title shows the app name in 《》 brackets.
        assertEquals("《幼儿启蒙算术》", ((TextView) web.findViewById(R.id.txtTitle)).getText().toString());
        ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView1));
        assertEquals(app.getAppBrowseUrl(), page.getLastLoadedUrl());
        web.findViewById(R.id.btnRefresh).performClick();
        // One reload invocation shows that refresh reloads the page rather than loading a new
        // address.
        assertEquals(1, page.getReloadInvocations());

        web.findViewById(R.id.btnDown).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's text must begin with the 《name》下载 title before the download starts.
        assertTrue(texts(ask).startsWith("《幼儿启蒙算术》下载|"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "download/enlighten.apk");
        // The download runs off the main thread, so the test waits until the 4096-byte APK is
        // under download/ and the progress dialog has closed.
        assertTrue(Host.waitFor(() -> apk.length() == 4096 && !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // The next started activity must carry the APK MIME type, the same one installApk uses.
        assertEquals("application/vnd.android.package-archive", shadowOf(web).getNextStartedActivity().getType());
        web.findViewById(R.id.btnBack).performClick();
        assertTrue(web.isFinishing());
    }

    PlayerToolView player() {
        // The view is attached to the activity so the call test can later detach it and show that
        // calls stop reaching it.
        PlayerToolView p = new PlayerToolView(activity);
        activity.setContentView(p);
        p.setPlayFinishListerner(() -> events.add("finish"));
        p.setExitListener(() -> events.add("exit"));
        return p;
    }

    @Test
    public void playerToolViewPlaysAFilePausesResumesSeeksAndFinishes() {
        PlayerToolView p = player();
        p.StartPlay("/sdcard/download/song.mp3");
        MediaPlayer first = p.mediaPlayer;
        p.btnPlay.performClick(); // tapped again before the song is ready: one player plays
        // Runs the queued work so the media preparation completes.
        Host.idle(0);
        // The first player must be released (END), leaving only the second one playing, and play
        // stays disabled while it plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(p.mediaPlayer.isPlaying());
        assertFalse(p.btnPlay.isEnabled());
        assertEquals("02:05", p.txtTotal.getText().toString());
        p.btnPause.performClick();
        // 续播 is the label the pause button shows while paused; a second tap resumes.
        assertEquals("续播", p.btnPause.getText().toString());
        assertFalse(p.mediaPlayer.isPlaying());
        p.btnPause.performClick();
        assertTrue(p.mediaPlayer.isPlaying());
        // Calls the seek bar's listener as if the user had dragged it to 124000, one second before
        // the end.
        shadowOf(p.sb).getOnSeekBarChangeListener().onProgressChanged(p.sb, 124000, true);
        Host.idle(0);
        assertEquals(124000, p.mediaPlayer.getCurrentPosition());
        // Idling past the last second plays the track out: finish is reported once, the player is
        // released and play is enabled again.
        Host.idle(1100);
        assertEquals(Arrays.asList("finish"), events);
        assertNull(p.mediaPlayer);
        assertTrue(p.btnPlay.isEnabled());
    }

    @Test
    public void playerToolViewStopsReplaysExitsAndPausesForACall() {
        PlayerToolView p = player();
        p.StartPlay("/sdcard/download/song.mp3");
        Host.idle(0);
        // Stop releases the player, enables play again and resets the seek bar to 0.
        p.btnStop.performClick();
        assertNull(p.mediaPlayer);
        assertTrue(p.btnPlay.isEnabled());
        assertEquals(0, p.sb.getProgress());
        // Replay starts a new player on the same path.
        p.btnReplay.performClick();
        Host.idle(0);
        assertTrue(p.mediaPlayer.isPlaying());

        // Changing the shadow's call state reaches any listener the view registered with this
        // TelephonyManager.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService("phone"));
        // A ringing call pauses the player and shows 续播.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        assertEquals("续播", p.btnPause.getText().toString());
        assertFalse(p.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "1"); // the call ends: play on
        assertTrue(p.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "1"); // no call paused it: keep playing
        assertTrue(p.mediaPlayer.isPlaying());
        p.btnPause.performClick(); // paused by hand: it stays paused through a call
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        assertFalse(p.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "1");
        assertFalse(p.mediaPlayer.isPlaying());
        p.btnPause.performClick(); // playing when the view leaves the screen: calls no longer reach it
        ((ViewGroup) p.getParent()).removeView(p);
        // Once the view is detached, a ringing call leaves it playing, so call handling lasts only
        // while the view is attached.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        assertTrue(p.mediaPlayer.isPlaying());
        // Exit releases the player and reports exit once.
        p.btnExit.performClick();
        assertNull(p.mediaPlayer);
        assertEquals(Arrays.asList("exit"), events);
    }

    @Test
    public void playerToolViewNeedsTheNetworkForAStream() {
        PlayerToolView p = player();
        // With no network, a stream address is refused with an alert before any player is created.
        network(false);
        p.StartPlay(Host.site.url() + "/find/music/song.mp3");
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog()).contains("请检查上网是否正常？"));
        assertNull(p.mediaPlayer);
        network(true);
        // Once the network is back, play starts the same stream again.
        p.btnPlay.performClick();
        Host.idle(0);
        p.btnPause.performClick();
        network(false);
        // Resuming while offline is refused: the button stays 续播 and nothing plays.
        p.btnPause.performClick();
        assertEquals("续播", p.btnPause.getText().toString());
        assertFalse(p.mediaPlayer.isPlaying());
    }

    BaseItem item(String title, boolean down) {
        BaseItem item = new BaseItem();
        item.setContent(title);
        item.setIconId(R.drawable.list10);
        // isShow marks the row as downloaded, as the row texts below show.
        item.setIsShow(down);
        return item;
    }

    @Test
    public void downPlayRowsShowTheStateAndReportTheirPosition() {
        DownPlayListAdapter adapter = new DownPlayListAdapter(Arrays.asList(item("甲", true), item("乙", false)), activity);
        adapter.setPlayClickListerner(pos -> events.add("play" + pos));
        adapter.setDownClickListerner(pos -> events.add("down" + pos));
        adapter.setDeleteClickListerner(pos -> events.add("delete" + pos));
        ListView list = new ListView(activity);
        View row0 = adapter.getView(0, null, list), row1 = adapter.getView(1, null, list);
        // Each row reads: its 1-based number and title, then a field the pattern skips, the state,
        // 播放, and then 删除 for a downloaded row or 下载 for one that is not.
        assertTrue(texts(row0).matches("1. 甲\\|.*\\|已下载\\|播放\\|删除\\|"));
        assertTrue(texts(row1).matches("2. 乙\\|.*\\|未下载\\|播放\\|下载\\|"));
        // Both the text and the icon of an action report the row's 0-based position.
        row0.findViewById(R.id.txtPlay).performClick();
        row1.findViewById(R.id.imgPlay).performClick();
        row1.findViewById(R.id.txtDown).performClick();
        row0.findViewById(R.id.imgDelete).performClick();
        assertEquals(Arrays.asList("play0", "play1", "down1", "delete0"), events);
    }

    @Test
    public void downLoadManagerFetchesEveryFileThenFinishesAndNeedsTheNetwork() throws Exception {
        // The second file is much larger than the first, so the run covers more than a tiny
        // transfer.
        Host.putFile("find/a.txt", new byte[10]);
        Host.putFile("find/b.txt", new byte[9000]);
        // The list title becomes the title of the first dialog.
        DownFiles files = new DownFiles("资料");
        for (String name : new String[] {"a.txt", "b.txt"}) {
            DownFileItem f = new DownFileItem();
            f.setDownFileName(name);
            // The relative folder ends up under download/ in external storage.
            f.setDownPath("lib/x");
            f.setDownUrl(Host.site.url() + "/find/" + name);
            files.add(f);
        }
        DownLoadManager manager = new DownLoadManager(activity);
        manager.setDownFinishListerner(() -> events.add("finish"));
        manager.startDownLoad(files);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog()).startsWith("资料|"));
        // The downloads run off the main thread; the test waits for the finish callback.
        assertTrue(Host.waitFor(() -> !events.isEmpty()));
        File dir = new File(Environment.getExternalStorageDirectory(), "download/lib/x");
        assertEquals(10, new File(dir, "a.txt").length());
        assertEquals(9000, new File(dir, "b.txt").length());
        // The progress dialog must be closed once every file has arrived.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // cancel stops the list: the half file goes, later files are not fetched, nothing finishes
        CountDownLatch gate = new CountDownLatch(1);
        // slowSite's files are held back until the gate opens, so a.txt is only partly written
        // when cancel is pressed.
        String slow = Host.slowSite(9000, gate);
        for (DownFileItem f : files.getList()) {
            f.setDownPath("lib/y");
            f.setDownUrl(slow + "/" + f.getDownFileName());
        }
        events.clear();
        manager.startDownLoad(files);
        // lib/y sits next to lib/x under download/.
        File a = new File(dir.getParentFile(), "y/a.txt");
        assertTrue(Host.waitFor(() -> a.length() > 0));
        // The negative button is the cancel button of the progress dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        gate.countDown();
        assertTrue(Host.waitFor(() -> !a.exists()));
        assertFalse(new File(a.getParentFile(), "b.txt").exists());
        // a file the site lacks: the dialog closes and the user is told
        files.getList().get(0).setDownUrl(Host.site.url() + "/find/none.txt");
        // Reuses the lib/y list, now with a first address the site does not serve.
        manager.startDownLoad(files);
        AlertDialog failing = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.waitFor(() -> !failing.isShowing()));
        // The failure is reported by a 下载失败 toast.
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed list never reports finish, so events stays empty.
        assertTrue(events.isEmpty());

        // A new manager with no network shows the 下载提示 dialog asking the user to check the
        // connection, instead of downloading.
        network(false);
        new DownLoadManager(activity).startDownLoad(files);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog()).contains("下载提示|请先检查能否上网？"));
    }

    static void assertDialog(AlertDialog d, String title, String text, int icon, int background) {
        d.show();
        assertEquals(title, shadowOf(d).getTitle().toString());
        assertEquals(icon, shadowOf(d).getIconId());
        // The body is the first child of the dialog's view: the TextView that scrollText places
        // inside a ScrollView.
        TextView tv = (TextView) ((android.view.ViewGroup) shadowOf(d).getView()).getChildAt(0);
        assertEquals(text, tv.getText().toString());
        // 0 stands for no background drawable; otherwise the resource id the background was
        // created from is compared.
        assertEquals(background, tv.getBackground() == null ? 0 : shadowOf(tv.getBackground()).getCreatedFromResId());
    }

    @Test
    public void msgBoxBuildsItsDialogs() {
        // The four-argument showAlert leaves the text with no background.
        assertDialog(MsgBox.showAlert(R.string.opinfo, "甲", R.drawable.info, activity).create(),
                "提示信息", "甲", R.drawable.info, 0);
        assertDialog(MsgBox.showAlert(R.string.opinfo, "乙", R.drawable.info, R.drawable.alert, activity).create(),
                "提示信息", "乙", R.drawable.info, R.drawable.alert);
        assertDialog(MsgBox.showAlertNew("标题", "丙", R.drawable.message, R.drawable.alert, activity).create(),
                "标题", "丙", R.drawable.message, R.drawable.alert);
        // The three-argument showMessage defaults to the message icon and the alert background,
        // and shows the dialog at once.
        MsgBox.showMessage("答案", "丁", activity);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertDialog(shown, "答案", "丁", R.drawable.message, R.drawable.alert);
        // The dialog is closed only after the queued work from the click has run.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertFalse(shown.isShowing());
    }

    @Test
    public void msgBoxReadsTextAndItems() throws Exception {
        // GB2312 text with CRLF and UTF-8 text with LF both come back with "\n" endings and a
        // final "\n".
        assertEquals("一二\n三\n", MsgBox.readFile(new ByteArrayInputStream("一二\r\n三".getBytes("GB2312"))));
        assertEquals("一二\n三\n", MsgBox.readFileNew(new ByteArrayInputStream("一二\n三".getBytes("UTF-8"))));
        String rule = MsgBox.readFile(activity.getAssets().open("gamerule"));
        List<BaseItem> items = MsgBox.readItemFromFile(activity, "gamerule");
        // readItemFromFile gives one item per line. split with -1 keeps the empty piece after the
        // last "\n", so the piece count minus 1 is the line count; for example, "a\nb\n" gives 3
        // pieces and 2 lines.
        assertEquals(rule.split("\n", -1).length - 1, items.size());
        assertEquals(rule.substring(0, rule.indexOf('\n')), items.get(0).getContent());
        // A missing asset gives an empty list, not an exception.
        assertTrue(MsgBox.readItemFromFile(activity, "missing").isEmpty());
    }

    /**
     * An empty subclass, built here in place of ShareActivity.
     */
    public static class Sheet extends ShareActivity {
    }

    @Test
    public void shareSheetSendsWeChatSmsAndMail() {
        Sheet sheet = Robolectric.buildActivity(Sheet.class).setup().get();
        sheet.mShareItem = new ShareItem();
        sheet.mShareItem.setTitle("题");
        sheet.mShareItem.setWebpageUrl("http://vendor.example/p.html");
        // The app id is arbitrary; with no WeChat client installed, choosing WeChat only shows a
        // toast.
        sheet.mShareItem.setWxApi(WXAPIFactory.createWXAPI(sheet, "id"));
        sheet.mShareItem.setCurContext(sheet);
        sheet.showShareDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sheet offers exactly four choices, in this order.
        assertEquals("微信好友|朋友圈|短信|邮件|", texts(dialog));

        dialog.findViewById(R.id.view_share_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.view_share_sharemsg).performClick();
        Intent sms = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS goes out as ACTION_VIEW on "smsto:", with the body 《title》很不错！ followed by a
        // newline and the page link.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("《题》很不错！\nhttp://vendor.example/p.html", sms.getStringExtra("sms_body"));
        dialog.findViewById(R.id.view_share_sharemail).performClick();
        // The mail intent is wrapped in a chooser, so the real intent sits in EXTRA_INTENT.
        Intent mail = shadowOf(sheet).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("题", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("《题》很不错！\nhttp://vendor.example/p.html", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A 10×10 ARGB bitmap filled with one color.
     */
    static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void drawViewDrawsCellsAtTheirCoordinatesAndGrays() {
        DrawView view = new DrawView(activity, null);
        // Two 10-pixel cells, one at (0,0) and one at (25,8). resetDraws(3) is called before
        // images 1 and 2 are loaded.
        view.mXDrawSize = view.mYDrawSize = 10;
        view.setmXDrawCount(2);
        view.setmYDrawCount(1);
        view.mDrawGrid = new int[2][1];
        view.mCoordinates = new Coordinate[][] {{new Coordinate(0, 0)}, {new Coordinate(25, 8)}};
        view.mIsUp = true;
        view.resetDraws(3);
        view.loadOriginalDraw(1, solid(Color.RED));
        view.loadOriginalDraw(2, solid(Color.BLUE));
        // Image 2 goes in cell (0,0) and image 1 in cell (1,0).
        view.setDraw(2, 0, 0);
        view.setDraw(1, 1, 0);
        Bitmap out = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // (5,5) lies in the first cell and (30,12) in the second, while (15,5) falls between them
        // and stays transparent.
        assertEquals(Color.BLUE, out.getPixel(5, 5));
        assertEquals(Color.RED, out.getPixel(30, 12));
        assertEquals(0, out.getPixel(15, 5));

        // Graying pure red must give red, green and blue each within 4 of 76, so all three
        // channels end up equal.
        int gray = DrawView.gray(solid(Color.RED)).getPixel(3, 3);
        for (int channel : new int[] {Color.red(gray), Color.green(gray), Color.blue(gray)})
            assertEquals(76, channel, 4);
    }
}
