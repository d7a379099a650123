/*
 * Hosts a cocos2d game scene inside a fullscreen portrait layout and passes the number tapped on
 * the answer buttons to the running game layer. onCreate adds a GL surface to the layout, attaches
 * the shared director to it, wires all eleven number buttons to one listener, and then calls
 * restart to build a fresh scene around a new FirstLayer. When that layer reports game over, the
 * director is ended and a confirmation screen is opened with request code 1. onActivityResult then
 * either restarts the game or closes the activity. onPause and onResume forward to the director,
 * so the game loop follows the activity lifecycle.
 */
package zsz.com.enlighten;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

import zsz.com.commonlib.ConfirmActivity;

public class GameActivity extends AdActivity {

    private RelativeLayout gameLayout;
    private CCDirector director;
    private CCScene ccScene;
    /**
     * Replaced with a new instance on every restart; the button listener reads this field at click
     * time, so it always reaches the layer that is currently running.
     */
    private FirstLayer firstLayer;

    /**
     * One listener is shared by all number buttons: it parses the button's label as an integer, so
     * a label of "7" sends 7. A label that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            Button btnInfo = (Button) findViewById(v.getId());
            String strNum = btnInfo.getText().toString();
            firstLayer.setAnwserNum(Integer.valueOf(strNum));
        }

    };
    private Button btnNum00;
    private Button btnNum01;
    private Button btnNum02;
    private Button btnNum03;
    private Button btnNum04;
    private Button btnNum05;
    private Button btnNum06;
    private Button btnNum07;
    private Button btnNum08;
    private Button btnNum09;
    private Button btnNum10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // ahead of the layout call below.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_play);
        // The GL surface is created in code and added to the layout's gameLayout container; the
        // director draws into it once attached.
        CCGLSurfaceView surfaceView = new CCGLSurfaceView(this);
        gameLayout = (RelativeLayout) this.findViewById(R.id.gameLayout);
        gameLayout.addView(surfaceView);
        director = CCDirector.sharedDirector();
        director.attachInView(surfaceView);
        director.setDeviceOrientation(CCDirector.kCCDeviceOrientationPortrait);
        director.setDisplayFPS(false);
        director.setScreenSize(Constant.Width, Constant.Height);

        this.btnNum00 = (Button) findViewById(R.id.btnNum00);
        this.btnNum01 = (Button) findViewById(R.id.btnNum01);
        this.btnNum02 = (Button) findViewById(R.id.btnNum02);
        this.btnNum03 = (Button) findViewById(R.id.btnNum03);
        this.btnNum04 = (Button) findViewById(R.id.btnNum04);
        this.btnNum05 = (Button) findViewById(R.id.btnNum05);
        this.btnNum06 = (Button) findViewById(R.id.btnNum06);
        this.btnNum07 = (Button) findViewById(R.id.btnNum07);
        this.btnNum08 = (Button) findViewById(R.id.btnNum08);
        this.btnNum09 = (Button) findViewById(R.id.btnNum09);
        this.btnNum10 = (Button) findViewById(R.id.btnNum10);

        this.btnNum00.setOnClickListener(listener);
        this.btnNum01.setOnClickListener(listener);
        this.btnNum02.setOnClickListener(listener);
        this.btnNum03.setOnClickListener(listener);
        this.btnNum04.setOnClickListener(listener);
        this.btnNum05.setOnClickListener(listener);
        this.btnNum06.setOnClickListener(listener);
        this.btnNum07.setOnClickListener(listener);
        this.btnNum08.setOnClickListener(listener);
        this.btnNum09.setOnClickListener(listener);
        this.btnNum10.setOnClickListener(listener);
        // The first game starts here; later games are started by onActivityResult calling restart
        // again.
        restart();
        AddAdView(EnlightenActivity.SHOW_AD);
    }

    /**
     * Builds a new scene and layer on each call, registers the game-over callback, and hands the
     * scene to the director, so a replay starts from a fresh layer state.
     */
    private void restart() {
        ccScene = CCScene.node();
        firstLayer = new FirstLayer();
        firstLayer.setmGameOverListener(new FirstLayer.GameOverListener() {

            public void onGameOverListener() {
                // The game loop is stopped before the result screen opens. restart later calls
                // runWithScene again to start a new game.
                director.end();
                // The message reads "Coins earned:" followed by the layer's score, for example
                // "获取金币：12". The title is "Game over", and the two buttons are "Replay" and
                // "Exit".
                String msg = "获取金币：" + String.valueOf(firstLayer.getScore());
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                bundle.putString("title", "游戏结束");
                bundle.putString("yes", "重玩");
                bundle.putString("no", "退出");
                Intent intent = new Intent();
                intent.setClass(GameActivity.this, ConfirmActivity.class);
                intent.putExtras(bundle);
                // Request code 1 is the value onActivityResult checks to tell this confirmation
                // apart from any other result.
                startActivityForResult(intent, 1);
            }
        });
        ccScene.addChild(firstLayer);
        director.runWithScene(ccScene);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (the Replay button) rebuilds the game and RESULT_CANCELED (Exit) closes this
        // screen. Any other result code, or any other request code, does nothing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            restart();
        } else if (resultCode == RESULT_CANCELED && requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复主循环
        director.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停主循环
        director.pause();
    }

    /**
     * Ends the director when the activity is destroyed, so the GL loop does not outlive this
     * screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        director.end();
    }
}
