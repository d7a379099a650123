/*
 * Downloads a list of files one after another into the download folder on external storage, while
 * a dialog shows overall progress. startDownLoad checks for an active network and then either
 * shows a notice or opens the progress dialog, which starts a worker thread running mDownRunnable.
 * The worker reports to mHandler with DOWN_NEXT after each finished file, DOWN_OVER after the last
 * one and DOWN_FAIL on an I/O error. The handler moves the bar, closes the dialog and calls the
 * finish listener. The cancel button and the worker share interceptFlag.
 */
package zsz.com.commonlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.DownFiles;

/**
 * 文件下载对象
 */
public class DownLoadManager {
	
	/**
	 * Set by the cancel button and cleared when a download starts. It stops the copy loop of the
	 * file being written at that moment, and the files after it.
	 */
	private volatile boolean interceptFlag = false;
	
	private ProgressBar mProgress;
    private static final int DOWN_NEXT = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAIL = 3;
    /**
     * Reassigned by the worker, for each file, to the folder that file goes into.
     */
    private String fileSavePath;
    /**
     * Whole-number percent of the total weight done so far. The worker writes it just before it
     * sends DOWN_NEXT and the handler reads it; the bar's default maximum of 100 matches this
     * range.
     */
    private int progress;
    private Thread downLoadThread;
    private Context mContext;
    private int mFileCount; //下载文件总数
    private int mCurrFileIndex; //当前下载完成的文件索引
    private DownFiles downFiles;
    private DownFinishListerner mDownFinishListerner;
    
    private Dialog noticeDialog; //检测网络对话框
    private Dialog downloadDialog; //下载对话框

	public void setDownFinishListerner(DownFinishListerner mDownFinishListerner) {
		this.mDownFinishListerner = mDownFinishListerner;
	}

	/**
	 * Only the context is kept here; downFiles comes later through startDownLoad, and the context
	 * must be able to show dialogs.
	 */
	public DownLoadManager(Context context){
		this.mContext = context;
		mCurrFileIndex = 0; 
	}
	
    /**
     * 获取当前将要下载的文件对象
     */
    public DownFiles getDownFiles() {
		return downFiles;
	}

	/**
     * 执行下载的入口方法
     */
	public void startDownLoad(DownFiles downFiles) {
		// Stored before the network check, so getDownFiles returns this list even when no download
		// starts.
		this.downFiles = downFiles;
		// Without a network only the notice appears; nothing is downloaded until startDownLoad is
		// called again.
		if(!CheckNetWork(mContext)){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("下载提示");
			builder.setMessage("请先检查能否上网？");
			//确定对话框
			builder.setPositiveButton("确认",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
					}
				});
			noticeDialog = builder.create();
			noticeDialog.show();
		}else{
			showDownloadDialog();
		}
	}
    
	
	
    /**
     * 显示下载对话框
     * 通过一个水平的进度条显示下载进度
     */
    private void showDownloadDialog(){
        // The dialog holds only a horizontal progress bar, and it is built before the thread
        // starts, so DOWN_NEXT and DOWN_OVER find mProgress and downloadDialog already set.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(downFiles.getDownTitle());
        LinearLayout v = new LinearLayout(mContext);
        v.setOrientation(LinearLayout.VERTICAL);
    	v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    	mProgress = new  ProgressBar(mContext,null, android.R.attr.progressBarStyleHorizontal);
    	v.addView(mProgress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismissing alone would not stop the thread; the flag makes the worker leave its
                // copy loop after the next chunk.
                interceptFlag = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadFiles();
    }
    
    /**
     * 下载文件线程
     */
    private void downloadFiles(){
        // Cleared before the thread starts, so a cancel from an earlier download does not stop
        // this one at its first chunk.
        interceptFlag = false;
        downLoadThread = new Thread(mDownRunnable);
        downLoadThread.start();
    }

    /**
     * 下载线程执行的操作
     * 执行下载
     */
    private Runnable mDownRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                // The finish listener fires only if storage is mounted here, no step below
                // throws and the user does not cancel.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    fileSavePath = sdpath + "download/";
                    // With an empty list both loops are skipped and DOWN_OVER is sent at once.
                    mFileCount = downFiles.size();
                    // Weights set each file's share of the bar: with weights 2, 3 and 5 the total
                    // is 10, and the bar reads 20, 50 and 100 after each file.
                    int allDownWeight = 0; //下载总权数
                    for(int i = 0;i < mFileCount;i++){
                    	allDownWeight += downFiles.getList().get(i).getDownWeight();
                    }
                    int currDownWeight = 0; //当前已经完成的权重之和
                    for(int i = 0;i < mFileCount;i++){
                    	DownFileItem currDownFile = downFiles.getList().get(i);
                    	//获取下载资源并转化为流
                        URL url = new URL(currDownFile.getDownUrl()); //通过url协议和网络建立连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //获得HttpURLConnection的实例
                        conn.setReadTimeout(5 * 1000); // 设置读取超时时间，单位是毫秒
                        conn.setRequestMethod("GET"); //设置将要使用的请求方法
                        conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
                        conn.getContentLength(); 
                        InputStream is = conn.getInputStream();//获取输入流
                        // Each file goes under download/ plus its own sub path; mkdirs creates any
                        // missing folders in that chain.
                        fileSavePath = sdpath + "download/" + currDownFile.getDownPath();
                        File file = new File(fileSavePath);
                        if(!file.exists()){
                            file.mkdirs();
                        }
                        File downFile = new File(fileSavePath, currDownFile.getDownFileName());
                        // An existing file of the same name is overwritten.
                        FileOutputStream fos = new FileOutputStream(downFile);
                        byte[] buf = new byte[1024*4];
                        while(true){
                            // read returns -1 at end of stream and, with this non-empty buffer,
                            // never 0, so this branch is reached only once the whole file has
                            // arrived.
                            int numRead = is.read(buf);
                            if(numRead <= 0){
                            	currDownWeight += currDownFile.getDownWeight();
                                // Multiplying by 100f first keeps the division in floating point;
                                // the cast then drops the fraction.
                                progress = (int)(currDownWeight * 100f / allDownWeight);
                                mHandler.sendEmptyMessage(DOWN_NEXT);
                                //记录已完成下载的文件数
                                mCurrFileIndex = i + 1;
                                break;
                            }
                            // The chunk just read is written before the flag is tested, so a
                            // cancel writes at most one more chunk, and the file is removed below.
                            fos.write(buf,0,numRead);
                            //判断下载是否取消
                            if(interceptFlag){
                            	break;
                            }
                        }
                        fos.close();
                        is.close();
                        // On cancel this file's weight is never added and no message follows, so
                        // the handler neither closes the dialog nor calls the listener; the cancel
                        // button has already closed the dialog.
                        if(interceptFlag){
                        	downFile.delete(); //取消后删掉不完整的文件，其余文件不再下载
                        	return;
                        }
                    }
                    // Reached only after every file in the list has been copied to its end.
                    mHandler.sendEmptyMessage(DOWN_OVER);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A bad URL and any other I/O error both end the whole run, and later files are
                // not tried.
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };
    
    /**
     * 下载进度条展示Handler
     */
    private Handler mHandler = new Handler(){
        // The no-argument Handler runs this on the looper of the thread that built the manager, so
        // these view calls happen there rather than on the worker.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_NEXT:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                	downloadDialog.dismiss();
                	if(mDownFinishListerner !=null)
                		mDownFinishListerner.onDownFinishListerner();
                    break;
                case DOWN_FAIL:
                	downloadDialog.dismiss(); //下载失败，关闭下载对话框并提示
                	Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };
    
    /** 
     * 检测网络情况 
     * @param mContext Context
     * @return 是否能上网 
     */ 
    public static boolean CheckNetWork(Context mContext) { 
        // Returns true only when there is an active network that reports itself available; it does
        // not test that any server can be reached.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo(); 
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) { 
            return true; 
        } else { 
            return false; 
        } 
    } 
    
    /**
     * Implemented by the caller to learn that every file has been saved; it is not called after a
     * cancel or a failure.
     */
    public interface DownFinishListerner{
    	public void onDownFinishListerner();
    }
}
