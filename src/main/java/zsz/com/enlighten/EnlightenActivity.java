/*
 * Serves as the launcher screen of an arithmetic learning app. On creation it locks portrait mode,
 * checks a stored consent flag and shows a splash screen for approval if the flag is absent,
 * starts analytics, binds toolbar buttons, sizes a paged menu and prepares a share item. Picking a
 * menu entry routes by the item's numeric id to one exercise activity; the video entry first
 * checks for a finished download or a network connection. Toolbar buttons go home, to help, to
 * sharing, to downloads, to a score dialog or to an app list. The update manager checks versions
 * in afterRefreshHandler and installs a pending APK in onResume.
 */
package zsz.com.enlighten;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.ArrayList;

import zsz.com.commonlib.AppListActivity;
import zsz.com.commonlib.MsgBox;
import zsz.com.commonlib.ShareItem;
import zsz.com.commonlib.ShareMenuActivity;
import zsz.com.commonlib.UpdateManager;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Configure;
import zsz.com.commonlib.util.ScrollLayout;
import zsz.com.enlighten.calculate.CalcActivity;
import zsz.com.enlighten.dao.DataItemDAO;
import zsz.com.enlighten.dao.PlayResultDAO;
import zsz.com.enlighten.game24.Game24Activity;
import zsz.com.enlighten.separate.Separate10Activity;
import zsz.com.enlighten.separate.Separate67Activity;
import zsz.com.enlighten.separate.Separate89Activity;
import zsz.com.enlighten.separate.SeparateActivity;

/**
 * Menu, paging and share fields used below (scrollLayouts, lstEveryPageDataItems, mShareItem,
 * tvInfo and others) are not declared here, so they come from ShareMenuActivity.
 */
public class EnlightenActivity extends ShareMenuActivity {

    public static final Boolean SHOW_AD = true;

    public static final String APPID = "YOUR_AD_APP_ID";
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";

    private ImageButton btnDown;
    private TextView tvDown;
    private ImageButton btnMore;
    private TextView tvMore;
    private ImageButton btnScore;
    private TextView tvScore;

    private UpdateManager mUpdateManager; // 检查系统更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait before the layout is inflated.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // 检测主线程中的磁盘读写和网络访问
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

        // Created before checkOpenFirst and init so afterRefreshHandler and onResume, which use it
        // without a null check, always find it set.
        mUpdateManager = new UpdateManager(this);

        // If consent was never stored, this starts the splash for a result, but onCreate keeps
        // going, so the menu below is built behind the splash either way.
        checkOpenFirst();

        // Analytics is initialised here so the MobclickAgent calls in onResume and onPause have a
        // configured SDK.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        init();
        new RefreshHandler().Sleep(300);
        // The share API object is created and registered under the same app id, then attached to
        // mShareItem together with this context, so the inherited share dialog can send through
        // it.
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        mWXApi.registerApp("YOUR_WX_APP_ID");
        mShareItem = new ShareItem();
        mShareItem.setWebpageUrl("http://vendor.example/product/enlighten.html");
        mShareItem.setTitle("幼儿启蒙算术");
        mShareItem.setContent("启蒙算术");
        mShareItem.setWxApi(mWXApi);
        mShareItem.setCurContext(this);
        // The app logo is decoded once and used as the share thumbnail.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        mShareItem.setShareBitmap(bm);
    }

    private void checkOpenFirst() {
        //获取保存的文件
        SharedPreferences sharedPreferences = getSharedPreferences("agree", Context.MODE_PRIVATE);
        // The value defaults to 0 when the key was never written, so a fresh install always sees
        // the splash; only the value 1 counts as consent.
        int isAgree = sharedPreferences.getInt("ok", 0);
        if (isAgree != 1) {
            // 第一次运行，显示启动界面
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            // Request code 1 is the only code that onActivityResult acts on.
            startActivityForResult(intent, 1);
        }
    }

    private void saveAgree() {
        //检查是否获取了读外部存储的权限
        LogUtil.checkPermissionREAD_EXTERNAL_STORAGE(this);
        SharedPreferences sharedPreferences = getSharedPreferences("agree", Context.MODE_PRIVATE);
        // 将同意标志写入sharedPreferences中
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putInt("ok", 1);
        // commit writes synchronously on the main thread; the StrictMode policy set in onCreate
        // only logs such disk writes and does not block them.
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 is handled. OK stores consent so the splash is skipped on the next
        // launch. Cancel closes the launcher, and because nothing was saved the splash appears
        // again on the next start. Other result codes do nothing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            saveAgree();
        } else if (resultCode == RESULT_CANCELED && requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void afterRefreshHandler() {
        // Points the update manager at this package and at the version XML under the download base
        // URL before it compares versions.
        mUpdateManager.setPackageName("zsz.com.enlighten");
        mUpdateManager.setVersionXml(FileDownLoad.BASEURL+"/find/apk/enlighten_version.xml");
        mUpdateManager.checkUpdateInfo();
    }

    void init() {
        // This must run first, because the margin branch below reads Configure.screenWidth. The
        // page count written at the end is ceil(size / 8): 13 items give 2 pages, and an empty DAO
        // gives 0.
        Configure.init(EnlightenActivity.this);

        tvInfo = (TextView) this.findViewById(R.id.tvInfo); // 信息标志
        progressBarWait = (ProgressBar) this.findViewById(R.id.progressBarWait);
        relateRight = (RelativeLayout) this.findViewById(R.id.relateRight);
        btnHome = (ImageButton) this.findViewById(R.id.btnHome);
        btnHelp = (ImageButton) this.findViewById(R.id.btnHelp);
        btnExit = (ImageButton) this.findViewById(R.id.btnExit);
        btnShare = (ImageButton) this.findViewById(R.id.btnShare);
        tvHome = (TextView) this.findViewById(R.id.tvHome);
        tvHelp = (TextView) this.findViewById(R.id.tvHelp);
        tvExit = (TextView) this.findViewById(R.id.tvExit);
        tvShare = (TextView) this.findViewById(R.id.tvShare);
        btnScore = (ImageButton) this.findViewById(R.id.btnScore);
        tvScore = (TextView) this.findViewById(R.id.tvScore);
        btnMore = (ImageButton) this.findViewById(R.id.btnMore);
        tvMore = (TextView) this.findViewById(R.id.tvMore);
        btnDown = (ImageButton) this.findViewById(R.id.btnDown);
        tvDown = (TextView) this.findViewById(R.id.tvDown);
        // Each icon and its caption share the one listener, which switches on the view id.
        btnDown.setOnClickListener(listener); // 下载
        tvDown.setOnClickListener(listener);
        btnHome.setOnClickListener(listener);
        btnHelp.setOnClickListener(listener);
        btnExit.setOnClickListener(listener);
        btnShare.setOnClickListener(listener);
        btnScore.setOnClickListener(listener);
        tvHome.setOnClickListener(listener);
        tvShare.setOnClickListener(listener);
        tvExit.setOnClickListener(listener);
        tvHelp.setOnClickListener(listener);
        tvScore.setOnClickListener(listener);
        btnMore.setOnClickListener(listener);
        tvMore.setOnClickListener(listener);
        dataItemDAO = new DataItemDAO(this);

        // These lists start empty; clickMenuItem indexes lstEveryPageDataItems by page and
        // position, so the list must be filled before any menu click.
        dragGridViews = new ArrayList<>();
        lstEveryPageDataItems = new ArrayList<>();

        scrollLayouts = (ScrollLayout) this.findViewById(R.id.scrollLayouts);
        tv_page = (TextView) this.findViewById(R.id.tv_page);
        tv_page.setText("1");
        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        //实现图标的自动适应，而不需要根据屏幕分辨率去设置背景图标的位置
        if (Configure.screenWidth > 490) {
            // Margins scale from a 320-wide reference. At width 480 the middle branch applies:
            // right = 480*75/320 = 112 (integer division drops the .5) and left = 480*20/320 = 30.
            // Wider screens get smaller ratios.
            param.rightMargin = Configure.screenWidth * 65 / 320;
            param.leftMargin = Configure.screenWidth * 15 / 320;
        } else if (Configure.screenWidth > 330) {
            param.rightMargin = Configure.screenWidth * 75 / 320;
            param.leftMargin = Configure.screenWidth * 20 / 320;
        } else {
            param.rightMargin = Configure.screenWidth * 80 / 320;
            param.leftMargin = Configure.screenWidth * 25 / 320;
        }
        //计算一共有多少页
        Configure.countPages = (int) Math.ceil((float) dataItemDAO.size() / 8);
    }

    @Override
    protected void clickMenuItem(int page, int position) {
        // The chosen item is passed to the target activity as a Serializable under the key
        // com.zsz.baseitem.
        final BaseItem item = lstEveryPageDataItems.get(page).get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.zsz.baseitem", item);
        Intent intent = new Intent();
        // Dispatch goes by the item's numeric id, not by its slot, so moving an item to another
        // page does not change which screen it opens.
        switch (item.getId()) {
            case 100:
                intent.setClass(EnlightenActivity.this, KnowNumActivity.class);
                break;
            case 130:
                intent.setClass(EnlightenActivity.this, GameActivity.class);
                break;
            case 500:
                intent.setClass(EnlightenActivity.this, TenDispartActivity.class);
                break;
            case 200:
                intent.setClass(EnlightenActivity.this, PlusActivity.class);
                break;
            case 300:
                intent.setClass(EnlightenActivity.this, MinusActivity.class);
                break;
            case 400:
                intent.setClass(EnlightenActivity.this, MixMathActivity.class);
                break;
            case 600:
                intent.setClass(EnlightenActivity.this,
                        PlusAdvancedActivity.class);
                break;
            case 1000:
                // mIsDown records whether this item's video is already in the external download
                // folder; when it is, no network check is done.
                mIsDown = DownListActivity.isDownReady(
                        Environment.getExternalStorageDirectory() + "/download/", item);
                if (!mIsDown) { // 检查是否有网络，也就是说没有下载
                    // With no download and no network, the user sees an alert whose OK only closes
                    // it, and the method returns before startActivity.
                    if (!UpdateManager.CheckNetWork(EnlightenActivity.this)) {
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        };
                        MsgBox.showAlert(R.string.opinfo, "请检查上网是否正常？", R.drawable.info, EnlightenActivity.this)
                                .setPositiveButton(R.string.ok, listener)
                                .create().show();
                        return; // 直接返回
                    }
                }
                intent.setClass(EnlightenActivity.this, VideoPlayActivity.class);
                // The player receives the result of the download check above as the boolean extra
                // isdown.
                intent.putExtra("isdown", mIsDown);
                break;
            case 700:
                intent.setClass(EnlightenActivity.this, BigNumActivity.class);
                break;
            case 750:
                intent.setClass(EnlightenActivity.this, CleverListActivity.class);
                break;
            case 800:
                intent.setClass(EnlightenActivity.this, Game24Activity.class);
                break;
            case 900:
                intent.setClass(EnlightenActivity.this, CalcActivity.class);
                break;
            case 1100: // 分合练习
                intent.setClass(EnlightenActivity.this, SeparateActivity.class);
                break;
            case 1110:
                intent.setClass(EnlightenActivity.this, Separate67Activity.class);
                break;
            case 1120:
                intent.setClass(EnlightenActivity.this, Separate89Activity.class);
                break;
            case 1130:
                intent.setClass(EnlightenActivity.this, Separate10Activity.class);
                break;
        }
        // The item bundle is attached on every branch that reaches this point.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Written only by the video branch of clickMenuItem and null until that entry is first picked.
     */
    Boolean mIsDown;

    // 监听事件
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btnHome:
                case R.id.tvHome:
                    // Home jumps the scroll layout back to the first page.
                    scrollLayouts.setToScreen(0);
                    break;
                case R.id.btnExit:
                case R.id.tvExit:
                    doExit();
                    break;
                case R.id.btnHelp:
                case R.id.tvHelp:
                    intent.setClass(EnlightenActivity.this, ReadmeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnShare:
                case R.id.tvShare:
                    //分享
                    showShareDialog();
                    break;
                case R.id.btnDown:
                case R.id.tvDown:
                    intent.setClass(EnlightenActivity.this, DownListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnScore:
                case R.id.tvScore:
                    // The dialog is rebuilt on each click, so the totals are read fresh every
                    // time.
                    CreateScoreDialog().show();
                    break;
                case R.id.btnMore:
                case R.id.tvMore:
                    intent.setClass(EnlightenActivity.this, AppListActivity.class);
                    intent.putExtra("selfTitle", "幼儿启蒙算术");
                    startActivity(intent);
                    break;
            }
        }
    };

    private Dialog CreateScoreDialog() {
        int allSmileCount, allPentagonCount;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(EnlightenActivity.this).inflate(R.layout.scoreinfo, null);
        // The DAO is opened only to read the two totals and is closed before the view is filled,
        // so the dialog keeps no database handle.
        PlayResultDAO playResultDAO = new PlayResultDAO(this);
        allSmileCount = playResultDAO.getAllSmileCount();
        allPentagonCount = playResultDAO.getAllPentagonCount();
        playResultDAO.Close();

        String unit = getString(R.string.unit);
        TextView tvSmileCount = (TextView) view.findViewById(R.id.tvSmileCount);
        TextView tvPentagonCount = (TextView) view
                .findViewById(R.id.tvPentagonCount);
        // Each count is followed by the localized unit string.
        tvSmileCount.setText(String.valueOf(allSmileCount) + unit);
        tvPentagonCount.setText(String.valueOf(allPentagonCount) + unit);

        // 设置Dialog提示框图标和标题
        builder.setIcon(R.drawable.info);
        builder.setTitle(R.string.scoretitle);
        // 设置Dialog提示框内容
        builder.setView(view);
        // 设置确定按钮
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    // The empty handler is enough: an AlertDialog button press dismisses the
                    // dialog by itself.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    public static String[] getTestDeviceInfo(Context context) {
        // Both slots start null and stay null when context is null. Exceptions are swallowed, so a
        // failure in the MAC lookup leaves [0] filled and [1] null.
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return deviceInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An APK that the update manager marked for install while the activity was in the
        // background is installed when the user returns.
        if (mUpdateManager.getmNeedInstallApk())
            mUpdateManager.installApk();
        // Paired with onPause so analytics can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
