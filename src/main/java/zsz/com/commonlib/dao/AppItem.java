/*
 * A Serializable description of one app, passed whole as an Intent extra, so every field must stay
 * serializable. Changing serialVersionUID makes earlier serialized forms unreadable.
 */
package zsz.com.commonlib.dao;

import java.io.Serializable;

/**
 * 一个应用的介绍，作为"com.zsz.appitem"在Intent中传递
 */
public class AppItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * appID and appContact have setters but no getters here, so they can be written but not read
	 * through this class.
	 */
	private int appID;
	private int appLogoID; // 图标资源
	private String appApkName; // 下载保存的文件名
	private String appTitle;
	private String appDesc;
	private String appContact;
	private String appBrowseUrl; // 介绍网页
	private String appDownUrl; // APK下载地址
	/**
	 * isPublish is a boxed Boolean that starts as false; setIsPublish(null) stores null.
	 */
	private Boolean isPublish = false;

	public void setAppID(int appID) {
		this.appID = appID;
	}
	public int getAppLogoID() {
		return appLogoID;
	}
	public void setAppLogoID(int appLogoID) {
		this.appLogoID = appLogoID;
	}
	public String getAppApkName() {
		return appApkName;
	}
	public void setAppApkName(String appApkName) {
		this.appApkName = appApkName;
	}
	public String getAppTitle() {
		return appTitle;
	}
	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}
	public String getAppDesc() {
		return appDesc;
	}
	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}
	public void setAppContact(String appContact) {
		this.appContact = appContact;
	}
	public String getAppBrowseUrl() {
		return appBrowseUrl;
	}
	public void setAppBrowseUrl(String appBrowseUrl) {
		this.appBrowseUrl = appBrowseUrl;
	}
	public String getAppDownUrl() {
		return appDownUrl;
	}
	public void setAppDownUrl(String appDownUrl) {
		this.appDownUrl = appDownUrl;
	}
	public void setIsPublish(Boolean isPublish) {
		this.isPublish = isPublish;
	}
}
