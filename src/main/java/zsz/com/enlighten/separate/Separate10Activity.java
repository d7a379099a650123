/*
 * Supplies the ways to split 10 for the splitting quiz in SeparateActivity. initData sets type id
 * 103, and createListData builds the list of questions. SeparateActivity.onCreate calls both
 * before its own super.onCreate, so the question count comes from this list.
 */
package zsz.com.enlighten.separate;

import java.util.ArrayList;

public class Separate10Activity extends SeparateActivity {
	protected void initData() {
		typeid = 103;
	}

	/**
	 * Ten entries, each with total 10 and num1 running from 1 to 10; num2 is 10 minus num1 and is
	 * the answer the player must pick. The last entry is 10 + 0.
	 */
	protected void createListData() {
		listSeparate = new ArrayList<Num2Part>();
		Num2Part num2p;

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(1);
		num2p.setNum2(9);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(2);
		num2p.setNum2(8);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(3);
		num2p.setNum2(7);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(4);
		num2p.setNum2(6);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(5);
		num2p.setNum2(5);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(6);
		num2p.setNum2(4);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(7);
		num2p.setNum2(3);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(8);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(9);
		num2p.setNum2(1);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(10);
		num2p.setNum1(10);
		num2p.setNum2(0);
		listSeparate.add(num2p);
	}
}
