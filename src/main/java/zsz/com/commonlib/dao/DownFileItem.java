/*
 * Describes one file to fetch. UpdateManager fills every field except the weight, which stays 1.
 */
package zsz.com.commonlib.dao;

/**
 * 一个要下载的文件
 */
public class DownFileItem {
	private String downTitle; // 下载提示标题
	private String downFileName; // 保存的文件名
	private String downMsg; // 下载提示信息
	/**
	 * The form depends on the caller: UpdateManager passes a full folder ending in "/", while the
	 * library test passes "lib/x" and expects the file under download/lib/x.
	 */
	private String downPath; // 保存的文件夹
	private String downUrl; // 下载地址
	/**
	 * Defaults to 1, so files whose weight is never set weigh the same.
	 */
	private int downWeight = 1; // 在DownFiles中占的进度权重

	public String getDownTitle() {
		return downTitle;
	}
	public void setDownTitle(String downTitle) {
		this.downTitle = downTitle;
	}
	public String getDownFileName() {
		return downFileName;
	}
	public void setDownFileName(String downFileName) {
		this.downFileName = downFileName;
	}
	public String getDownMsg() {
		return downMsg;
	}
	public void setDownMsg(String downMsg) {
		this.downMsg = downMsg;
	}
	public String getDownPath() {
		return downPath;
	}
	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public int getDownWeight() {
		return downWeight;
	}
	public void setDownWeight(int downWeight) {
		this.downWeight = downWeight;
	}
}
