/*
 * Number-recognition screen with ten image buttons. Tapping one highlights it, plays a voice clip
 * and shows a picture; the clip and picture are found by adding the button's value to the first
 * raw and drawable resource ids. init finds the buttons through consecutive ids starting at btn01
 * and gives them the values 0 to 9. The play button replays the clip for the current selection.
 * Only one MediaPlayer is held at a time: it is released before it is replaced and again in
 * onDestroy.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

public class KnowNumActivity extends Activity {
    /**
     * Sets the size of both button arrays. Because init reads ids btn01 to btn01+9, those ten
     * layout ids must be consecutive.
     */
    private static final int MAXCOUNT = 10;

    protected ImageButton[] imgButtons = new ImageButton[MAXCOUNT];
    protected ImageButton btnPic;
    private Button btnExit;
    /**
     * Offsets added to idFirstVoice and idFirstPic. init sets entry i to i, so button i maps to
     * n01+i and num01+i.
     */
    protected int[] imgButtonValues = new int[MAXCOUNT];
    protected int idFirstVoice;
    protected int idFirstPic;
    /**
     * Starts at 0, which matches the first button that init highlights, so pressing play before
     * any tap plays n01.
     */
    protected int numSelected;
    private MediaPlayer voiceButton;
    private int btn01Id;

    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.btnPlay:
                    // The previous player is stopped and released before a new one is created, so
                    // clips never overlap and no player is left unreleased.
                    freeMediaPlayer(voiceButton);
                    voiceButton = MediaPlayer.create(KnowNumActivity.this, idFirstVoice
                            + imgButtonValues[numSelected]);
                    voiceButton.start();
                    break;
                case R.id.btnExit:
                    finish();
                    break;
            }
        }
    };

    private View.OnClickListener imglistener = new View.OnClickListener() {
        public void onClick(View v) {
            clearBackground();
            ImageButton btn = (ImageButton) findViewById(v.getId());
            btn.setBackgroundResource(R.drawable.btn_num_press);

            // The index comes from the id distance to btn01. For example, the third button has id
            // btn01+2, which gives numSelected 2, the voice n01+2 and the picture num01+2.
            numSelected = v.getId() - btn01Id;
            freeMediaPlayer(voiceButton);
            voiceButton = MediaPlayer.create(KnowNumActivity.this, idFirstVoice + imgButtonValues[numSelected]);
            voiceButton.start();
            btnPic.setImageResource(idFirstPic + imgButtonValues[numSelected]);
        }

    };
    private int screenWidth;
    private int iconWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.know_num);
        init();
        final DisplayMetrics dm = new DisplayMetrics();
        // 取得屏幕宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // The width of the d01 drawable's bitmap is used as the width of one icon when computing
        // spacing.
        Bitmap b = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.d01)).getBitmap();
        iconWidth = b.getWidth();
        getButtonMarginRight();
    }

    protected int getButtonMarginRight() {
        // Spreads the width left over after a 30 px allowance and five icons across six gaps,
        // using integer division. For example, a screen 480 wide with icons 80 wide gives
        // (480-30-400)/6 = 8.
        int margin = (screenWidth - 30 - iconWidth * 5) / 6;
        return margin;
    }

    protected void init() {
        btn01Id = R.id.btn01;
        idFirstVoice = R.raw.n01;
        idFirstPic = R.drawable.num01;
        for (int i = 0; i < imgButtons.length; i++) {
            imgButtons[i] = (ImageButton) findViewById(i + R.id.btn01);
            imgButtons[i].setOnClickListener(imglistener);
            imgButtonValues[i] = i;
        }
        imgButtons[0].setBackgroundResource(R.drawable.btn_num_press);
        btnPic = (ImageButton) findViewById(R.id.btnPlay);
        btnPic.setOnClickListener(listener);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(listener);
    }

    private void freeMediaPlayer(MediaPlayer player) {
        if (player != null) {
            // stop is called repeatedly while the player still reports that it is playing, and
            // only then is it released.
            while (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    protected void onDestroy() {
        freeMediaPlayer(voiceButton);
        super.onDestroy();
    }

    private void clearBackground() {
        for (int i = 0; i < imgButtons.length; i++)
            imgButtons[i].setBackgroundResource(R.drawable.btn_num_normal);
    }
}
