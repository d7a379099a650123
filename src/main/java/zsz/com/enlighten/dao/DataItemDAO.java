/*
 * Builds a fixed list of sixteen entries, each with a numeric id, an icon resource, a label and a
 * shown flag set to true. The list keeps insertion order, not id order: 130 follows 100, and 900
 * comes before 800 and 700.
 */
package zsz.com.enlighten.dao;

import android.content.Context;

import java.util.ArrayList;

import zsz.com.commonlib.dao.BaseDAO;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.R;

public class DataItemDAO extends BaseDAO {
    public DataItemDAO(Context context) {
        // Assigns a new list in place of whatever the inherited field held, so each construction
        // starts from an empty list.
        this.mList = new ArrayList<>();
        BaseItem item = new BaseItem();
        // Id and icon are set separately, so their numbers need not match: id 130 uses list30, id
        // 750 uses list75 and id 100 uses list01.
        item.setId(100);
        item.setIconId(R.drawable.list01);
        item.setContent("10之内认数");
        item.setIsShow(true);
        this.mList.add(item);
        // Each entry needs its own BaseItem. Reusing the previous one would add the same object
        // twice and overwrite the earlier entry's fields.
        item = new BaseItem();
        item.setId(130);
        item.setIconId(R.drawable.list30);
        item.setContent("打金币游戏");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(200);
        item.setIconId(R.drawable.list02);
        item.setContent("10之内加法");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(300);
        item.setIconId(R.drawable.list03);
        item.setContent("10之内减法");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(400);
        item.setIconId(R.drawable.list04);
        item.setContent("加减法综合");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(500);
        item.setIconId(R.drawable.list05);
        item.setContent("10分解运算");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(600);
        item.setIconId(R.drawable.list06);
        item.setContent("加法凑十法");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        // Ids 1100 to 1130 step by 10 and sit between 600 and 900 in list order.
        item.setId(1100);
        item.setIconId(R.drawable.list20);
        item.setContent("数1~5的分解");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(1110);
        item.setIconId(R.drawable.list21);
        item.setContent("数6~7的分解");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(1120);
        item.setIconId(R.drawable.list22);
        item.setContent("数8~9的分解");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(1130);
        item.setIconId(R.drawable.list23);
        item.setContent("数10的分解");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(900);
        item.setIconId(R.drawable.list09);
        item.setContent("连线速算");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(800);
        item.setIconId(R.drawable.list08);
        item.setContent("趣味算24点");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(700);
        item.setIconId(R.drawable.list07);
        item.setContent("100之内加减");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(750);
        item.setIconId(R.drawable.list75);
        item.setContent("小学聪明题");
        item.setIsShow(true);
        this.mList.add(item);
        item = new BaseItem();
        item.setId(1000);
        item.setIconId(R.drawable.list10);
        item.setContent("乘法口诀儿歌");
        // Only this last entry sets a picture file name and a lock flag; every other entry leaves
        // both at BaseItem's defaults.
        item.setPicFilename("cfkj.pgd");
        item.setIsShow(true);
        item.setIsLock(true);
        this.mList.add(item);
    }
}
