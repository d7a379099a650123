/*
 * Runs a number-splitting quiz: each question shows a total and one part in SeparateView, and the
 * player picks the missing part. Subclasses override initData for the type id and createListData
 * for the questions. onCreate calls both before super.onCreate and sets TOPICMAX from the list
 * size. goNext walks the list by topicCount, and restart shuffles the list before BaseActivity
 * restarts the round.
 */
package zsz.com.enlighten.separate;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zsz.com.enlighten.BaseActivity;
import zsz.com.enlighten.R;

public class SeparateActivity extends BaseActivity {
	protected List<Num2Part> listSeparate;
	private Num2Part currNum2Part;
	
	private SeparateView separateView1 ;
	
	@Override
	protected void setInfo(int ii) {
		// For example, with 11 questions, the second one shows "本轮11题-第2题".
		String tvTitle = "本轮" + String.valueOf(listSeparate.size())
		+ "题-第" + String.valueOf(ii) + "题";
		tvInfo.setText(tvTitle);
	}
	
	@Override
	protected void setActivityView() {
		setContentView(R.layout.separate_num);
		separateView1 = (SeparateView) findViewById(R.id.separateView1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both hooks run before super.onCreate, so typeid and the question list are in place and
		// TOPICMAX is set before BaseActivity's setup runs.
		initData();    //设置类型ID
		
		createListData(); //初始化所有题目
		TOPICMAX = listSeparate.size();
		
		Log.i("test", "SeparateActivity" );
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth =dm.widthPixels;
        // separateView1 is used here, so it must already have been bound by setActivityView during
        // super.onCreate.
        separateView1.setScreenWidth(screenWidth);
        
	}

	protected void initData() {
		typeid = 100;
	}

	protected void goNext(int tIndex) {
		// The question is read before topicCount is incremented, so the index is 0-based while the
		// number shown by setInfo is 1-based. topicCount must be below the list size here, or get
		// throws.
		currNum2Part = listSeparate.get(topicCount);    //topicCount 从0开始，对应于出了几题
		separateView1.setThreeBitmapIndex(currNum2Part.getNum(),
				currNum2Part.getNum1());
		
		topicCount++;
		setInfo(topicCount);
		
		isAgainAnswer = false;
		isSelected = false;
		numSelected = -100;
		clearBackground();
	}
	
	@Override
	protected Boolean isAnswerRight() {
		// The answer is right only when the chosen number equals num2, e.g. total 5 shown with
		// part 2 needs the choice 3.
		if (currNum2Part.getNum2() == numSelected) {
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	protected void imgButtonSelected() {
		separateView1.setThreeBitmapIndex(numSelected);
	}
	
	@Override
	protected void restart() {
		randomListData(); //随机化一下题目
        super.restart();
	}
	

	/**
	 * Copies the entries to a temporary list, clears the original, then moves a random entry back
	 * one at a time. Removing each picked entry means every question appears exactly once, in a
	 * new order, using the same objects.
	 */
	private void randomListData() {
		List<Num2Part> listSeparateNew = new ArrayList<Num2Part>();
		Random rand = new Random();
		int topicmax = listSeparate.size();
		for (int i = 0; i < topicmax; i++) {
			listSeparateNew.add(listSeparate.get(i));
		}
		listSeparate.clear();
		for (int i = 0; i < topicmax; i++) {
			//随机取数并依次加入到新List，避免重复取
			int index = rand.nextInt(listSeparateNew.size());
			listSeparate.add(listSeparateNew.get(index));
			listSeparateNew.remove(index);
		}
	}

	
	/**
	 * The default set has 11 entries covering totals 1 to 5, with num1 from 1 up to the total
	 * minus 1 and num2 equal to the total minus num1. Only total 1 includes a zero part (1 + 0).
	 */
	protected void createListData() {
		listSeparate = new ArrayList<Num2Part>();

		Num2Part num2p;
		num2p = new Num2Part();
		num2p.setNum(1);
		num2p.setNum1(1);
		num2p.setNum2(0);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(2);
		num2p.setNum1(1);
		num2p.setNum2(1);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(3);
		num2p.setNum1(1);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(3);
		num2p.setNum1(2);
		num2p.setNum2(1);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(4);
		num2p.setNum1(1);
		num2p.setNum2(3);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(4);
		num2p.setNum1(2);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(4);
		num2p.setNum1(3);
		num2p.setNum2(1);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(5);
		num2p.setNum1(1);
		num2p.setNum2(4);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(5);
		num2p.setNum1(2);
		num2p.setNum2(3);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(5);
		num2p.setNum1(3);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(5);
		num2p.setNum1(4);
		num2p.setNum2(1);
		listSeparate.add(num2p);
	}
}
