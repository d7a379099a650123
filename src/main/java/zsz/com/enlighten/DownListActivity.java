/*
 * Lists the locked items from DataItemDAO as downloadable videos. Each item's isShow flag records
 * whether its file is ready under the external download/enlighten/ folder. A download builds a
 * DownFileItem and passes it to FileDownLoad, while a delete first asks for confirmation. After a
 * delete or a finished download, isDownReady re-checks the file on disk, updates that item's flag
 * and refreshes the adapter. downFilePath is set in onCreate before any of these paths use it.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.DownListAdapter;
import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.DownFiles;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.dao.DataItemDAO;

public class DownListActivity extends Activity {
	DownListAdapter adapter;
	List<BaseItem> mDownlist;
	private ListView appList;
	private ImageButton btnBack;
	private TextView txtTitle;
	DataItemDAO dataItemDAO;
	String downFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.down_list);
		// The base path ends in a slash, so appending "enlighten/" below gives a folder such as
		// <external storage>/download/enlighten/.
		downFilePath = Environment.getExternalStorageDirectory() + "/download/";
		appList = (ListView) findViewById(R.id.appList);
		txtTitle = (TextView) findViewById(R.id.txtTitle);

		dataItemDAO = new DataItemDAO(this);
		mDownlist = new ArrayList<BaseItem>();
		// Only items whose getIsLock returns true are kept for this screen.
		for (int i = 0; i < dataItemDAO.getDataItems().size(); i++) {
			if (dataItemDAO.getDataItems().get(i).getIsLock()) {
				mDownlist.add(dataItemDAO.getDataItems().get(i));
			}
		}

		txtTitle.setText("下载管理:" + String.valueOf(mDownlist.size()) + "个视频");
		// Each row's starting isShow flag comes from the current state of its file on disk.
		for (int i = 0; i < mDownlist.size(); i++) {
			Boolean isFile = isDownReady(downFilePath, mDownlist.get(i));
			mDownlist.get(i).setIsShow(isFile);
		}

		adapter = new DownListAdapter(mDownlist, this);
		adapter.setDeleteClickListerner(new DownListAdapter.DeleteClickListerner() {

            // position indexes mDownlist, the same list given to the adapter.
            public void onDeleteClickListerner(final int position) {

                AlertDialog.Builder downBuiler = new AlertDialog.Builder(DownListActivity.this);
                downBuiler.setTitle("删除提示");
                downBuiler.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseItem clickItem =  mDownlist.get(position);
                        // Deletes from the same folder that isDownReady checks, so the re-check on
                        // the next line sees the result.
                        DownFiles.deleteFile(downFilePath + "enlighten/" + clickItem.getPicFilename());
                        // The flag is recomputed from disk rather than forced to false, so it
                        // matches whatever file remains.
                        clickItem.setIsShow(isDownReady(downFilePath,clickItem));
                        adapter.notifyDataSetChanged();
                    }
                });
                downBuiler.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog mDownDialog = downBuiler.create();
                mDownDialog.show();

            }
        });

		adapter.setDownClickListerner(new  DownListAdapter.DownClickListerner() {
			
			@Override
			public void onDownClickListerner(final int position) {
				BaseItem clickItem = mDownlist.get(position);
				
				DownFileItem downLoadItem = new DownFileItem();
				downLoadItem.setDownTitle("《" + clickItem.getContent() + "》下载");
				downLoadItem.setDownFileName(clickItem.getPicFilename());
				downLoadItem.setDownMsg("下载后，播放更流畅。");
				downLoadItem.setDownPath(downFilePath + "enlighten/");
				
				// The URL joins FileDownLoad.BASEURL, "/find/music/enlighten/" and the item's file
				// name.
				downLoadItem.setDownUrl(FileDownLoad.BASEURL  + "/find/music/enlighten/" +  clickItem.getPicFilename());
				FileDownLoad downLoad = new FileDownLoad(DownListActivity.this);
				downLoad.downLoad(downLoadItem);
				downLoad.setDownFinishListerner(new FileDownLoad.OnDownFinishListerner() {

					@Override
					public void onDownFinish() {
						// When the download finishes, the file check is repeated for that position
						// and the list is redrawn.
						Boolean isFile = isDownReady(downFilePath, mDownlist.get(position));
						mDownlist.get(position).setIsShow(isFile);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		appList.setAdapter(adapter);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	// The item with id 1000 only counts as downloaded once it reaches its full size
	public static Boolean isDownReady(String path, BaseItem mItem) {
		// Starts from true and clears the flag when the file is missing. For id 1000 it also
		// clears it when the file is shorter than 8009290 bytes, so a 5,000,000-byte file gives
		// false. For any other id, an existing file of any length gives true.
		Boolean isFile = true;
		// The file is looked up as the item's file name inside path plus "enlighten/".
		File mFile = new File(path + "enlighten/", mItem.getPicFilename());
		if (!mFile.exists()) {
			isFile = false;
		}else{
			if (mItem.getId()==1000&&mFile.length()<8009290){
				isFile = false;
			}
		}
		return isFile;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
