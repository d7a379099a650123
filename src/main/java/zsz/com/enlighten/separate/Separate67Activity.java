/*
 * Supplies the ways to split 6 and 7 for the splitting quiz, under type id 101.
 * SeparateActivity.onCreate calls both overrides before its own super.onCreate. The size of this
 * list therefore sets how many questions one round has.
 */
package zsz.com.enlighten.separate;

import java.util.ArrayList;

public class Separate67Activity extends SeparateActivity {
	protected void initData() {
		typeid = 101;
	}

	/**
	 * Twelve entries: six for 6 with num1 from 1 to 6, the last being 6 + 0, then six for 7 with
	 * num1 from 1 to 6. The 7 entries have no zero part, and num2 is always the total minus num1.
	 */
	protected void createListData() {
		listSeparate = new ArrayList<Num2Part>();
		Num2Part num2p;

		num2p = new Num2Part();
		num2p.setNum(6);
		num2p.setNum1(1);
		num2p.setNum2(5);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(6);
		num2p.setNum1(2);
		num2p.setNum2(4);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(6);
		num2p.setNum1(3);
		num2p.setNum2(3);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(6);
		num2p.setNum1(4);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(6);
		num2p.setNum1(5);
		num2p.setNum2(1);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(6);
		num2p.setNum1(6);
		num2p.setNum2(0);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(7);
		num2p.setNum1(1);
		num2p.setNum2(6);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(7);
		num2p.setNum1(2);
		num2p.setNum2(5);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(7);
		num2p.setNum1(3);
		num2p.setNum2(4);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(7);
		num2p.setNum1(4);
		num2p.setNum2(3);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(7);
		num2p.setNum1(5);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(7);
		num2p.setNum1(6);
		num2p.setNum2(1);
		listSeparate.add(num2p);
	}
}
