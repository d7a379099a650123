/*
 * Plays a short slide show on the main layout's background. restart shows the first frame, and a
 * handler tick every 1000 ms moves it forward. After the last frame, a confirmation activity asks
 * whether to replay or leave. The answer returns through onActivityResult, which either restarts
 * the cycle or finishes the screen.
 */
package zsz.com.enlighten.calculate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import zsz.com.commonlib.ConfirmActivity;
import zsz.com.enlighten.R;

public class DemoActivity extends Activity {
    static final int TOTALCOUNT = 4;
    /**
     * Index of the frame on screen, added to the first frame's resource id; it runs from 0 to 3.
     */
    int count = 0;
    /**
     * Gates run, so a tick that arrives after the prompt has opened does nothing.
     */
    boolean isRun = false;
    LinearLayout linearLayoutMain;
    RefreshHandler refreshHandler;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.calc_demo);
        init();
        restart();
    }

    private void restart() {
        count = 0;
        // demo frames are consecutive drawable resources starting at this id
        linearLayoutMain.setBackgroundResource(R.drawable.u1 + count);
        this.isRun = true;
        this.refreshHandler.Sleep(1000);
    }

    private void init() {
        this.linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
        // The no-argument Handler binds to the looper of the thread running onCreate, so each
        // tick, and run, is handled on the UI thread.
        this.refreshHandler = new RefreshHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("连线速算操作演示");
    }

    private void run() {
        if (this.isRun) {
            this.count++;
            linearLayoutMain.setBackgroundResource(R.drawable.u1 + count);
            // With count starting at 0, the ticks show frames +1, +2 and +3; at 3 the cycle stops,
            // giving four frames over about three seconds.
            if (this.count >= 3) {
                this.isRun = false;
                Bundle bundle = new Bundle();
                bundle.putString("msg", "连线速算演示结束。\n是否需要重新演示？");
                bundle.putString("title", "演示结束");
                bundle.putString("yes", "重演");
                bundle.putString("no", "退出");
                Intent intent = new Intent();
                intent.setClass(this, ConfirmActivity.class);
                intent.putExtras(bundle);
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(intent, 1);
                return;
            }
            this.refreshHandler.Sleep(1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Backing out of the prompt reports cancel, so this screen finishes.
        if (resultCode == RESULT_OK && requestCode == 1) {
            restart();
        } else if (resultCode == RESULT_CANCELED && requestCode == 1) {
            finish();
        }
    }

    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                DemoActivity.this.run();
            }
        }

        public void Sleep(long delayMillis) {
            // Dropping any pending tick first keeps at most one queued, so calling restart again
            // does not double the pace.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
}
