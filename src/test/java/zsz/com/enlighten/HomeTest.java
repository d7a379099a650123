package zsz.com.enlighten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs (J1 to J7), started as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp(BuildConfig.VERSION_CODE);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void firstStartAsksForAgreementOnce() throws Exception {
        Activity home = Host.launch().get();
        assertTrue(home instanceof EnlightenActivity);
        Intent splashIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        splash.findViewById(R.id.btnOk).performClick();
        assertTrue(splash.isFinishing());
        shadowOf(home).receiveResult(splashIntent, shadowOf(splash).getResultCode(), null);
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("agree", Context.MODE_PRIVATE).getInt("ok", 0));

        while (shadowOf(home).getNextStartedActivityForResult() != null) ; // the storage permission ask
        Activity second = Host.launch().get();
        assertNull(shadowOf(second).getNextStartedActivityForResult());
    }
}
