/*
 * Serializable data holder for one content item: numeric ids and file names for its icon and
 * picture, text content, a prompt, a voice id, and show and lock flags, with DATAITEM_KEY as a
 * fixed string key for it.
 */
package zsz.com.commonlib.model;

import java.io.Serializable;

public class BaseItem implements Serializable {

	/**
	 * Fixed explicitly, so serialized instances stay readable after the class changes as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 111122223333L;
	public static final String DATAITEM_KEY = "com.zsz.baseitem";
	
	private int id;
	private int iconId;
	private int picId;
	private String iconFilename;
	private String picFilename;
	private String content;
	private String prompt;
	private int voiceId;
	
	/**
	 * Boxed Boolean that starts false; the setter accepts null, and unboxing a null result would
	 * throw.
	 */
	private Boolean isShow = false;
	public Boolean getIsShow() {
		return isShow;
	}
	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}
	/**
	 * Same rule as isShow: it starts false, but a setter call can make it null.
	 */
	private Boolean isLock = false;
	public int getVoiceId() {
		return voiceId;
	}
	public void setVoiceId(int voiceId) {
		this.voiceId = voiceId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public Boolean getIsLock() {
		return isLock;
	}
	public void setIsLock(Boolean isLock) {
		this.isLock = isLock;
	}
	public int getPicId() {
		return picId;
	}
	public void setPicId(int picId) {
		this.picId = picId;
	}
	public int getIconId() {
		return iconId;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getIconFilename() {
		return iconFilename;
	}
	public void setIconFilename(String iconFilename) {
		this.iconFilename = iconFilename;
	}
	public String getPicFilename() {
		return picFilename;
	}
	public void setPicFilename(String picFilename) {
		this.picFilename = picFilename;
	}
	

}
