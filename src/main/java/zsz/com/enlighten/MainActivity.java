/*
 * Main menu screen. A single click listener maps each view id to an action: starting one of the
 * exercise activities, opening the download list, showing help text from the assets in a
 * scrollable dialog, showing saved score totals, or finishing. onCreate binds every view and
 * attaches that listener. onStart calls showNotification each time the screen becomes visible, and
 * onDestroy cancels the notification whose id is R.drawable.logo.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;

import zsz.com.commonlib.MsgBox;
import zsz.com.enlighten.dao.PlayResultDAO;

public class MainActivity extends Activity {

    private Button btnPlus;
    private Button btnMinus;
    private Button btnMixMath;
    private Button btnScore;
    private Button btnTenDispart;
    private Button btnPlusAdvanced;
    private Button btnBigNum;
    private Button btnHelp;
    private ImageButton btnDown;
    private TextView tvDown;

    private Button btnExit;

    Boolean mIsDown;
    /**
     * A new Intent is made on every click, but only the navigation cases use it. A view id that
     * matches no case does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btnPlus:
                    intent.setClass(MainActivity.this, PlusActivity.class);
                    startActivity(intent);
                    break;
                // The download icon and its text label fall through to the same case, so both open
                // the download list.
                case R.id.btnDown:
                case R.id.tvDown:
                    intent.setClass(MainActivity.this, DownListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnMinus:
                    intent.setClass(MainActivity.this, MinusActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnMixMath:
                    intent.setClass(MainActivity.this, MixMathActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnTenDispart:
                    intent.setClass(MainActivity.this, TenDispartActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnPlusAdvanced:
                    intent.setClass(MainActivity.this,
                            PlusAdvancedActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnBigNum:
                    intent.setClass(MainActivity.this, BigNumActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnHelp:
                    try {
                        // This listener does nothing, so the OK button only dismisses the dialog.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        };
                        // The text of the assets file "gamerule" is read through MsgBox.readFile
                        // and placed in a scrollable alert, and OK is added before the dialog is
                        // created.
                        AlertDialog dialog = MsgBox.showAlert(R.string.prompt,
                                MsgBox.readFile(getAssets().open("gamerule")),
                                R.drawable.message, MainActivity.this)
                                .setPositiveButton(R.string.ok, listener)
                                .create();
                        dialog.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btnExit:
                    finish();
                    break;
                case R.id.btnScore:
                    // The dialog is built again on each click, so it always shows the current
                    // totals from the database.
                    Dialog dialog = CreateScoreDialog();
                    dialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        btnPlus = (Button) findViewById(R.id.btnPlus);
        btnMinus = (Button) findViewById(R.id.btnMinus);
        btnMixMath = (Button) findViewById(R.id.btnMixMath);
        btnScore = (Button) findViewById(R.id.btnScore);
        btnTenDispart = (Button) findViewById(R.id.btnTenDispart);
        btnPlusAdvanced = (Button) findViewById(R.id.btnPlusAdvanced);
        btnBigNum = (Button) findViewById(R.id.btnBigNum);
        btnHelp = (Button) findViewById(R.id.btnHelp);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnDown = (ImageButton) findViewById(R.id.btnDown);
        tvDown = (TextView) findViewById(R.id.tvDown);
        btnDown.setOnClickListener(listener);
        tvDown.setOnClickListener(listener);
        btnPlus.setOnClickListener(listener);
        btnMinus.setOnClickListener(listener);
        btnMixMath.setOnClickListener(listener);
        btnScore.setOnClickListener(listener);
        btnTenDispart.setOnClickListener(listener);
        btnPlusAdvanced.setOnClickListener(listener);
        btnBigNum.setOnClickListener(listener);
        btnHelp.setOnClickListener(listener);
        btnExit.setOnClickListener(listener);

    }

    /**
     * Reads the smile and pentagon totals from PlayResultDAO and writes each one followed by the
     * unit string into the scoreinfo layout, for example 12 becomes "12" plus the unit. It returns
     * the dialog without showing it.
     */
    private Dialog CreateScoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater flater = LayoutInflater.from(this);
        // The layout is inflated with no parent because the AlertDialog builder attaches it
        // through setView.
        View formview = flater.inflate(R.layout.scoreinfo, null);
        PlayResultDAO dao = new PlayResultDAO(this);
        int smilecount = dao.getAllSmileCount();
        int pentagoncount = dao.getAllPentagonCount();
        // The DAO is closed as soon as both counts are read, so no database connection stays open
        // while the dialog is visible.
        dao.Close();
        String unit = MainActivity.this.getString(R.string.unit);
        TextView tvSmileCount = (TextView) formview.findViewById(R.id.tvSmileCount);
        TextView tvPentagonCount = (TextView) formview.findViewById(R.id.tvPentagonCount);
        tvSmileCount.setText(String.valueOf(smilecount) + unit);
        tvPentagonCount.setText(String.valueOf(pentagoncount) + unit);
        builder.setIcon(R.drawable.info);
        builder.setTitle(R.string.scoretitle);
        builder.setView(formview);
        builder.setPositiveButton(MainActivity.this
                .getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return builder.create();
    }

    protected void onDestroy() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The drawable id R.drawable.logo is used as the notification id, so showing and
        // cancelling must use the same value.
        notificationManager.cancel(R.drawable.logo);
        super.onDestroy();
    }

    protected void onStart() {
        // Called on every start, not only the first one, before the base onStart runs.
        showNotification();
        super.onStart();
    }

    private void showNotification() {
    }
}
