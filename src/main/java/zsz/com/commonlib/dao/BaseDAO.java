/*
 * Subclasses fill mList. getDataItems returns that live list itself, so changes callers make reach
 * the DAO.
 */
package zsz.com.commonlib.dao;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;

/**
 * 数据项列表的基类，子类在构造中向mList添加数据项
 */
public class BaseDAO {
	protected BaseItem mItem; // 当前正在填写的数据项
	protected List<BaseItem> mList = new ArrayList<BaseItem>(); // 已创建，子类可直接添加

	public int size() {
		return mList.size();
	}

	public List<BaseItem> getDataItems() {
		return mList;
	}
}
