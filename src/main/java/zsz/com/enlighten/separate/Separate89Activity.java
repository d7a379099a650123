/*
 * Supplies the ways to split 8 and 9 for the splitting quiz, under type id 102. Both overrides run
 * from SeparateActivity.onCreate before its own super.onCreate, so TOPICMAX becomes this list's
 * size.
 */
package zsz.com.enlighten.separate;

import java.util.ArrayList;

public class Separate89Activity extends SeparateActivity {
	protected void initData() {
		typeid = 102;
	}

	/**
	 * Fifteen entries: seven for 8 with num1 from 1 to 7, then eight for 9 with num1 from 1 to 8.
	 * Neither total includes a zero part, and num2 is always the total minus num1, which is what
	 * isAnswerRight compares with the player's choice.
	 */
	protected void createListData() {
		listSeparate = new ArrayList<Num2Part>();
		Num2Part num2p;

		num2p = new Num2Part();
		num2p.setNum(8);
		num2p.setNum1(1);
		num2p.setNum2(7);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(8);
		num2p.setNum1(2);
		num2p.setNum2(6);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(8);
		num2p.setNum1(3);
		num2p.setNum2(5);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(8);
		num2p.setNum1(4);
		num2p.setNum2(4);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(8);
		num2p.setNum1(5);
		num2p.setNum2(3);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(8);
		num2p.setNum1(6);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(8);
		num2p.setNum1(7);
		num2p.setNum2(1);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(1);
		num2p.setNum2(8);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(2);
		num2p.setNum2(7);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(3);
		num2p.setNum2(6);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(4);
		num2p.setNum2(5);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(5);
		num2p.setNum2(4);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(6);
		num2p.setNum2(3);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(7);
		num2p.setNum2(2);
		listSeparate.add(num2p);

		num2p = new Num2Part();
		num2p.setNum(9);
		num2p.setNum1(8);
		num2p.setNum2(1);
		listSeparate.add(num2p);
	}
}
