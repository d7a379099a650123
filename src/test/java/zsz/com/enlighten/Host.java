package zsz.com.enlighten;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import vendorsite.VendorSite;
import zsz.com.commonlib.dao.FileDownLoad;

/** The host's part for tests and the start example: media, storage and the vendor site stand-in. */
public final class Host {
    public static VendorSite site;
    public static File siteRoot;
    static HttpServer slow;

    private Host() {}

    /** Media plays, storage is mounted, BASEURL points at a fresh stand-in site serving versionCode. */
    public static void setUp(int versionCode) throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        siteRoot = Files.createTempDirectory("site").toFile();
        putFile("find/apk/enlighten_version.xml", ("<update><version>" + versionCode
                + "</version><name>enlighten.apk</name><url>/find/apk/Enlighten.apk</url></update>")
                .getBytes(StandardCharsets.UTF_8));
        putFile("find/apk/Enlighten.apk", new byte[4096]);
        site = VendorSite.start(siteRoot);
        FileDownLoad.BASEURL = site.url();
    }

    /** Host.setUp before each test of a class, Host.tearDown after it: {@code @Rule public final Host.Setup host = new Host.Setup();} */
    public static class Setup extends org.junit.rules.ExternalResource {
        @Override
        protected void before() throws Throwable {
            setUp(BuildConfig.VERSION_CODE);
        }

        @Override
        protected void after() {
            tearDown();
        }
    }

    public static void tearDown() {
        if (site != null) site.stop();
        site = null;
        if (slow != null) slow.stop(0);
        slow = null;
    }

    /** A second site: each file has length bytes, the first 4096 sent at once and the rest once gate opens. */
    public static String slowSite(int length, CountDownLatch gate) throws IOException {
        slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[4096]);
                out.flush();
                gate.await();
                out.write(new byte[length - 4096]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        return "http://127.0.0.1:" + slow.getAddress().getPort();
    }

    public static File putFile(String path, byte[] data) throws IOException {
        File file = new File(siteRoot, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /** Starts the activity that the manifest's launcher intent names. */
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("zsz.com.enlighten");
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(name);
        return Robolectric.buildActivity(cls, main).setup();
    }

    /** Lets the main looper run for the given milliseconds, while background threads work. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (a background download or read) or 10 s pass. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + Duration.ofSeconds(10).toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return true;
    }
}
