/*
 * Learn screen: for each hand from the base class it lists every answer Cal24PointGame finds, or
 * "无解" when there is none. clearReferData empties the list view and showReferData fills it, with *
 * and / shown as × and ÷.
 */
package zsz.com.enlighten.game24;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zsz.com.enlighten.R;

/**
 *	学习章节 
 **/
public class Game24pointActivity extends Base24Activity {



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base24);
		cardList = (ListView) findViewById(R.id.lstRefer);
		cardList.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置ListView选中背景透明
		init();
		goNext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setTitle("趣味算24点--学习章节");
	}

	/**
	 * Reused as the adapter data whenever the shown answers are cleared.
	 */
	List<String> emptyList = new ArrayList<String>();

	@Override
	protected void clearReferData() {
		super.clearReferData();
		cardList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.resultdataitem, emptyList));
	}
	@Override
	protected void showReferData() {
		super.showReferData();
		Cal24PointGame.doGameCal(new int[]{cardnum1, cardnum2, cardnum3, cardnum4});
		// Read right after doGameCal, because the next search clears this static list.
		dataLists = Cal24PointGame.getDataLists();
		List<String> stringArray = new ArrayList<String>();  
        for (int i = 0; i < dataLists.size(); i++)  
        {  
        	// replaceAll takes a regex, so * must be escaped; / needs no escape.
        	String str = dataLists.get(i).replaceAll("\\*", "×").replaceAll("/", "÷");
            stringArray.add(str);  
        }
        if(dataLists.size() == 0){
        	stringArray.add("无解");
        }
		cardList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.resultdataitem, stringArray));
	}
}
