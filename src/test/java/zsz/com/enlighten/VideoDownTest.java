/*
 * Tests the video menu item and the download list against the local HTTP sites. The video must
 * stream from the site while the local file is short and play from disk once the file reaches full
 * length, and it needs the network otherwise. The download list must fetch, report and delete the
 * file. FileDownLoad must survive a cancel and report a failure. Host.Setup runs before setUp,
 * which stores the agreement so that home opens straight to the menu. network, texts and sparse
 * set up the connection, read dialogs and make files of a given length.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.FileDownLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video (home item 1000) and DownListActivity, with the stand-in download site. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownTest {
    /**
     * The byte length the local file must have for it to count as downloaded; one byte less falls
     * back to the network.
     */
    static final int FULL = 8009290;
    File local;

    @Rule
    public final Host.Setup host = new Host.Setup();

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("agree", Context.MODE_PRIVATE)
                .edit().putInt("ok", 1).commit();
        local = new File(Environment.getExternalStorageDirectory(), "download/enlighten/cfkj.pgd");
    }

    /** Turns the host's network on or off. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as being offline.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Every visible text of a dialog or view, joined by "|". */
    public static String texts(Object dialogOrView) {
        // A dialog is read through its decor view. Hidden views and their children add nothing,
        // and each text is followed by "|", e.g. a title "A" and a button "B" give "A|B|".
        View v = dialogOrView instanceof Dialog ? ((Dialog) dialogOrView).getWindow().getDecorView() : (View) dialogOrView;
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * setLength gives the file the wanted size without writing any content, so large downloads
     * cost no data.
     */
    static File sparse(File file, long length) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
        return file;
    }

    /** Launches home, waits for the menu and clicks item 1000 (page 2, last cell). */
    static Activity clickVideo() throws Exception {
        Activity home = Host.launch().get();
        // The 400 ms idle lets the delayed menu load before the grid is read.
        Host.idle(400);
        ViewGroup pages = home.findViewById(R.id.scrollLayouts);
        GridView grid = (GridView) ((ViewGroup) pages.getChildAt(1)).getChildAt(0);
        assertEquals("乘法口诀儿歌", ((zsz.com.commonlib.model.BaseItem) grid.getAdapter().getItem(7)).getContent());
        // Item 7 of the second page's grid is the video, checked by its content above before the
        // click.
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        return home;
    }

    static VideoPlayActivity startedVideo(Activity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    static ShadowVideoView video(Activity a) {
        return shadowOf((VideoView) a.findViewById(R.id.videoPlayView1));
    }

    @Test
    public void videoStreamsWhenNotDownloadedAndOffersReplayOrExitAtTheEnd() throws Exception {
        VideoPlayActivity play = startedVideo(clickVideo());
        ShadowVideoView v = video(play);
        // With no local file, the video path is the site's URL for the file, so it streams.
        assertEquals(Host.site.url() + "/find/music/enlighten/cfkj.pgd", v.getVideoPath());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        // The listeners are called by hand, since the shadow never prepares or finishes a video.
        v.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, play.findViewById(R.id.tvWaiting).getVisibility());

        ((VideoView) play.findViewById(R.id.videoPlayView1)).pause(); // the end: no longer playing
        v.getOnCompletionListener().onCompletion(null);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(end).contains("播放结束，请选择重播或退出。"));
        // Replay starts the video again, which puts the shadow back in START.
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        v.getOnCompletionListener().onCompletion(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertTrue(play.isFinishing());
    }

    @Test
    public void videoNeedsTheWholeFileOrTheNetwork() throws Exception {
        network(false);
        // Offline, a file one byte short is refused, and no activity is started.
        sparse(local, FULL - 1);
        Activity home = clickVideo();
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog()).contains("请检查上网是否正常？"));
        assertNull(shadowOf(home).getNextStartedActivity());

        sparse(local, FULL);
        ViewGroup pages = home.findViewById(R.id.scrollLayouts);
        ((GridView) ((ViewGroup) pages.getChildAt(1)).getChildAt(0)).performItemClick(null, 7, 0);
        assertEquals(local.getPath(), video(startedVideo(home)).getVideoPath());
    }

    @Test
    public void pauseThenResumeSeeksBackToThePausedPosition() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("com.zsz.baseitem", new zsz.com.enlighten.dao.DataItemDAO(RuntimeEnvironment.getApplication())
                        .getDataItems().get(15));
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoView view = c.get().findViewById(R.id.videoPlayView1);
        // The position is set to 4200, then reset to 0 while paused; resume must restore 4200 and
        // leave the video paused.
        view.seekTo(4200);
        c.pause();
        view.seekTo(0); // the surface went away while paused
        c.resume();
        assertEquals(4200, view.getCurrentPosition());
        assertEquals(ShadowVideoView.PAUSE, video(c.get()).getCurrentVideoState());
    }

    static ListView downList() {
        return Robolectric.buildActivity(DownListActivity.class).setup().get().findViewById(R.id.appList);
    }

    static String row(ListView list) {
        // The 50 ms idle lets the list redraw before its first row's texts are read.
        Host.idle(50);
        return texts(list.getChildAt(0));
    }

    @Test
    public void downListDownloadsTheWholeVideoAndDeletesIt() throws Exception {
        // A file of full length on the site means the download completes the local copy.
        sparse(new File(Host.siteRoot, "find/music/enlighten/cfkj.pgd"), FULL);
        ListView list = downList();
        // Before any download the first row reads the title, then some text, then "未下载", matched
        // with escaped pipes.
        assertTrue(row(list).matches("1. 乘法口诀儿歌\\|.*\\|未下载\\|.*"));

        list.getChildAt(0).findViewById(R.id.txtDown).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(ask).contains("《乘法口诀儿歌》下载|下载后，播放更流畅。"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // While downloading, the progress dialog shows only its title and the cancel button.
        assertEquals("《乘法口诀儿歌》下载|取消|", texts(progress));
        assertTrue(Host.waitFor(() -> row(list).contains("已下载")));
        assertFalse(progress.isShowing());
        assertEquals(FULL, local.length());

        list.getChildAt(0).findViewById(R.id.txtDelete).performClick();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(delete).contains("删除提示"));
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertFalse(local.exists());
        assertTrue(row(list).contains("未下载"));
    }

    @Test
    public void downListKeepsAShortFileUndownloadedAndNeedsTheNetwork() throws Exception {
        // A 5000-byte file finishes downloading but stays below full length, so the row still
        // reads "未下载".
        Host.putFile("find/music/enlighten/cfkj.pgd", new byte[5000]);
        ListView list = downList();
        list.getChildAt(0).findViewById(R.id.imgDown).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.waitFor(() -> !progress.isShowing()));
        assertEquals(5000, local.length());
        assertTrue(row(list).contains("未下载"));

        network(false);
        // Offline, the download button shows a different message from the video's.
        list.getChildAt(0).findViewById(R.id.txtDown).performClick();
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog()).contains("请先检查能否上网？"));
    }

    /**
     * downLoad first asks for confirmation; clicking yes and running the looper makes the progress
     * dialog the latest one, and it is returned.
     */
    static AlertDialog start(FileDownLoad down, DownFileItem item) {
        down.downLoad(item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aCancelLeavesNoFileTheSameDownloaderFetchesAgainAndAFailureIsTold() throws Exception {
        // The slow site sends 4096 of the 9000 bytes at once and holds the rest until the gate
        // opens.
        CountDownLatch gate = new CountDownLatch(1);
        File file = new File(Environment.getExternalStorageDirectory(), "download/x.apk");
        DownFileItem item = new DownFileItem();
        item.setDownPath(file.getParent());
        item.setDownFileName("x.apk");
        item.setDownUrl(Host.slowSite(9000, gate) + "/x.apk");
        FileDownLoad down = new FileDownLoad(Robolectric.buildActivity(Activity.class).setup().get());
        AlertDialog progress = start(down, item);
        assertTrue(Host.waitFor(() -> file.length() > 0));
        // The download is cancelled while it waits at the gate; once the gate opens, the partial
        // file must be removed.
        progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        gate.countDown();
        assertTrue(Host.waitFor(() -> !file.exists()));
        // The same FileDownLoad then fetches all 9000 bytes, since the gate stays open.
        AlertDialog again = start(down, item);
        assertTrue(Host.waitFor(() -> !again.isShowing()));
        assertEquals(9000, file.length());

        // A path the site does not serve makes the download fail, which the toast reports.
        item.setDownUrl(Host.site.url() + "/find/none.apk");
        AlertDialog failing = start(down, item);
        assertTrue(Host.waitFor(() -> !failing.isShowing()));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
