package zsz.com.enlighten.separate;

/**
 * One split-number topic: num = num1 + num2, where num2 is the answer to find.
 */
public class Num2Part {

	private int num;
	private int num1;
	private int num2;

	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getNum1() {
		return num1;
	}
	public void setNum1(int num1) {
		this.num1 = num1;
	}
	public int getNum2() {
		return num2;
	}
	public void setNum2(int num2) {
		this.num2 = num2;
	}
}
