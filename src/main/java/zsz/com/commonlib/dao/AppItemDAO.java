/*
 * Builds a fixed catalogue of ten AppItem entries in the constructor and answers lookups over it.
 * Each entry goes into mList, which keeps every entry in insertion order. It also goes into
 * exactly one sublist: mList0 takes IDs 10, 20 and 30, and mList1 takes the other seven. The
 * sublists hold the same AppItem instances as mList, not copies. All lookups match entries by
 * title with equals, not by ID.
 */
package zsz.com.commonlib.dao;

import java.util.ArrayList;
import java.util.List;

import zsz.com.enlighten.R;

public class AppItemDAO {
	/**
	 * Master list in the order the constructor adds entries; position() indexes into this order,
	 * and size() reports ten after construction.
	 */
	private List<AppItem> mList = new ArrayList<AppItem>();
	/**
	 * Holds the entries with IDs 10, 20 and 30; getOtherItems(item, i) appends these after the
	 * mList1 entries.
	 */
	private List<AppItem> mList0 = new ArrayList<AppItem>();
	private List<AppItem> mList1 = new ArrayList<AppItem>();// 常识类

	/**
	 * Each entry follows the same steps: a fresh AppItem, its fields, then an add to mList and to
	 * one sublist. The download URL is joined to FileDownLoad.BASEURL when this constructor runs,
	 * so changing that public static field later leaves an existing catalogue's URLs unchanged.
	 */
	public AppItemDAO() {
		AppItem appItem = new AppItem();
		appItem.setAppID(10);
		appItem.setAppLogoID(R.drawable.logo_enlighten);
		appItem.setAppApkName("enlighten.apk");
		appItem.setAppTitle("幼儿启蒙算术");
		appItem.setAppDesc("10之内的加减法以及口算技巧，趣味24点，连线速算等");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/enlighten.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Enlighten.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList0.add(appItem);

		// A new object is required for each entry; setting fields on the previous instance would
		// overwrite the item already stored in the lists.
		appItem = new AppItem();
		appItem.setAppID(20);
		appItem.setAppLogoID(R.drawable.logo_qmyuwen);
		appItem.setAppApkName("qmyuwen.apk");
		appItem.setAppTitle("启蒙语文");
		appItem.setAppDesc("内容含拼音/儿歌/故事/识字/唐诗/三字经/弟子规等");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/qmyuwen.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/QmYuwen.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList0.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(30);
		appItem.setAppLogoID(R.drawable.logo_enbeginer);
		appItem.setAppApkName("enbeginer.apk");
		appItem.setAppTitle("趣味启蒙英语");
		appItem.setAppDesc("字母儿歌，字母拼图，单词、口语等功能，启蒙快乐学习");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/enbeginer.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL
				+ "/find/apk/EnBeginer.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList0.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(35);
		appItem.setAppLogoID(R.drawable.logo_sanzijing);
		appItem.setAppApkName("booksanzijing.apk");
		appItem.setAppTitle("三字经视频版");
		appItem.setAppDesc("传统启蒙文化,核心思想又包括了“仁，义，诚，敬，孝。”");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/sanzijing.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL
				+ "/find/apk/BookSanzijing.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList1.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(36);
		appItem.setAppLogoID(R.drawable.logo_idiomstory);
		appItem.setAppApkName("idiomstory.apk");
		appItem.setAppTitle("幼儿成语视频");
		appItem.setAppDesc("成语是历史的积淀，其背后都有一个含义深远的故事");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/idiomstory.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL
				+ "/find/apk/idiomstory.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList1.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(80);
		appItem.setAppLogoID(R.drawable.logo_riddle);
		appItem.setAppApkName("riddle.apk");
		appItem.setAppTitle("一起猜灯谜");
		appItem.setAppDesc("老少皆宜猜灯谜。灯谜分：人名类，水果类，文字类，成语类等等");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/riddle.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Riddle.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList1.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(90);
		appItem.setAppLogoID(R.drawable.logo_bookdaodejing);
		appItem.setAppApkName("bookdaodejing.apk");
		appItem.setAppTitle("道德经");
		appItem.setAppDesc("是中国历史上首部完整的哲学著作。上篇《德经》、下篇《道经》");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/bookdaodejing.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL
				+ "/find/apk/BookDaodejing.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList1.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(100);
		appItem.setAppLogoID(R.drawable.logo_learnidiom);
		appItem.setAppApkName("learnidiom.apk");
		appItem.setAppTitle("看图学成语");
		appItem.setAppDesc("来自古代经典或著作、历史故事和人们的口头故事，文字游戏佳品");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/learnidiom.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL
				+ "/find/apk/LearnIdiom.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList1.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(120);
		appItem.setAppLogoID(R.drawable.logo_geography);
		appItem.setAppApkName("geography.apk");
		appItem.setAppTitle("中国地理常识-行政区");
		appItem.setAppDesc("内容包括全国各个省份的简称和省会，以及同步小测试");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/geography.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL + "/find/apk/Geography.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList1.add(appItem);

		appItem = new AppItem();
		appItem.setAppID(140);
		appItem.setAppLogoID(R.drawable.logo_smartsnake);
		appItem.setAppApkName("smartsnake.apk");
		appItem.setAppTitle("可爱贪吃蛇");
		appItem.setAppDesc("一款简单与趣味并存的游戏！");
		appItem.setAppContact("");
		appItem.setAppBrowseUrl("http://www.vendor.example/product/smartsnake.html");
		appItem.setAppDownUrl(FileDownLoad.BASEURL
				+ "/find/apk/SmartSnake.apk");
		appItem.setIsPublish(true);
		mList.add(appItem);
		mList1.add(appItem);
	}

	/**
	 * Returns the internal list itself, so a caller's changes to it also change what size(),
	 * position() and getOtherItems see.
	 */
	public List<AppItem> getItems() {

		return mList;
	}

	/**
	 * Copies each mList entry whose title differs from item's title, keeping catalogue order. For
	 * the ID 80 entry the result has nine items, and for a title not in the catalogue it has all
	 * ten.
	 */
	public List<AppItem> getOtherItems(AppItem item) {
		List<AppItem> mlist = new ArrayList<AppItem>();
		for (int i = 0; i < mList.size(); i++) {
			if (!mList.get(i).getAppTitle().equals(item.getAppTitle()))
				mlist.add(mList.get(i));
		}
		return mlist;
	}
	
	/**
	 * 文化常识下相关应用
	 * */
	public List<AppItem> getOtherItems(AppItem item,int i) {
		// Returns the same entries as getOtherItems(item) but in a different order: first the
		// non-matching mList1 entries, then the non-matching mList0 entries. For the ID 20 entry
		// the result is the seven mList1 items, followed by the ID 10 and ID 30 items.
		List<AppItem> mlist = new ArrayList<AppItem>();
		for (int j = 0; j < mList1.size(); j++) {
			if (!mList1.get(j).getAppTitle().equals(item.getAppTitle()))
				mlist.add(mList1.get(j));
		}
		for (int j = 0; j < mList0.size(); j++) {
			if (!mList0.get(j).getAppTitle().equals(item.getAppTitle()))
				mlist.add(mList0.get(j));
		}
		return mlist;
	}

	public int size() {
		return mList.size();
	}

	/**
	 * Linear scan that returns the mList index of the first title match, or -1 when nothing
	 * matches; for example, the ID 35 entry is at index 3.
	 */
	public int position(AppItem item) {
		for (int i = 0; i < size(); i++) {
			if (mList.get(i).getAppTitle().equals(item.getAppTitle())) {
				return i;
			}
		}
		return -1;
	}
}
