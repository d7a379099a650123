/*
 * Robolectric tests of ConfirmActivity, started from the exact intent that the calc DemoActivity
 * sends when its demo ends. ask builds the demo, advances it with Host.idle(3300) and takes the
 * next intent started for a result. It builds ConfirmActivity from that intent, so the texts
 * checked are the ones the demo really sends. The OK button answers RESULT_OK, while the cancel
 * button and the back key answer RESULT_CANCELED; every answer finishes the screen.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zsz.com.enlighten.Host;
import zsz.com.enlighten.R;
import zsz.com.enlighten.calculate.DemoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The yes/no screen, asked as the calc demo asks it at its end. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTest {
    private static Activity ask() {
        Activity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        Host.idle(3300);
        // The demo is expected to have started the confirm screen for a result within that idle
        // time; otherwise getNextStartedActivityForResult finds nothing.
        Intent ask = shadowOf(demo).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ConfirmActivity.class, ask).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheQuestionAndYesAnswersOk() {
        Activity confirm = ask();
        assertEquals("连线速算演示结束。\n是否需要重新演示？", text(confirm, R.id.edtMsg));
        assertEquals("重演", text(confirm, R.id.btnOk));
        assertEquals("退出", text(confirm, R.id.btnCancel));
        confirm.findViewById(R.id.btnOk).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    @Test
    public void noAndBackAnswerCanceled() {
        Activity no = ask();
        no.findViewById(R.id.btnCancel).performClick();
        Activity back = ask();
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Each screen comes from its own fresh demo, because ask builds a new DemoActivity on
        // every call.
        for (Activity a : new Activity[]{no, back}) {
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }
}
