/*
 * Holds a download title, a target folder path and an ordered list of DownFileItem entries, whose
 * helpers pass straight through to an ArrayList. It also offers two static helpers that remove a
 * file or a whole folder tree from disk.
 */
package zsz.com.commonlib.dao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownFiles {
	private String downTitle; // 下载提示标题
	private String downPath; // 下载到的文件夹位置

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	private List<DownFileItem> mlist;

	public DownFiles() {
		mlist = new ArrayList<DownFileItem>();
	}

	public DownFiles(String title) {
		this.downTitle = title;
		mlist = new ArrayList<DownFileItem>();
	}

	public String getDownTitle() {
		return downTitle;
	}

	public void setDownTitle(String title) {
		this.downTitle = title;
	}

	public List<DownFileItem> getList() {
		return mlist;
	}

	public void add(DownFileItem mFileItem) {
		mlist.add(mFileItem);
	}

	public void clear() {
		mlist.clear();
	}

	public int size() {
		return mlist.size();
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 * @return 单个文件删除成功返回true,否则返回false
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// A missing path returns false instead of counting as already deleted.
		if (!file.exists()) {
			return false;
		}
		return file.delete();
	}

	/**
	 * 删除目录及目录下的文件
	 * 
	 * @param filePath
	 *            要删除的目录的文件路径
	 * @return 目录删除成功返回true,否则返回false
	 */
	public static boolean deleteDirectory(String filePath) {
		// Deletes depth-first, because File.delete fails on a non-empty folder: files and
		// subfolders go before the folder itself. The first failure stops the walk and returns
		// false, and anything already deleted stays deleted. A path that is a plain file also
		// returns false.
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		Boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				flag = files[i].delete();
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		return dirFile.delete();
	}

}
