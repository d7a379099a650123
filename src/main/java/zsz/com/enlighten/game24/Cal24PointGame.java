/*
 * Searches every way to combine four card values into 24 using +, -, * and /, on Rationals values.
 * doGameCal picks a pair of the four cards, combines it with one of five operations through doCal,
 * then combines two of the three remaining values, and finally combines the result with the last
 * value. Each doCal call rebuilds the shared static expression as a bracketed string of the step.
 * Each hit is printed and passed to doDeal, which strips brackets, drops repeated all-add and
 * all-multiply answers, and appends "24=..." to dataLists. All state is static: each doGameCal
 * clears the list and flags, so callers must read getDataLists before the next call.
 */
package zsz.com.enlighten.game24;

import java.util.ArrayList;

public class Cal24PointGame {
	/**
	 * Groups of four indices: the first two are the pair combined first, and the last two are the
	 * cards left over. The six groups cover every pair of the four.
	 */
	private static int[] fourSelectTwo = {0, 1, 2, 3,
											0, 2, 1, 3,
											0, 3, 1, 2,
											1, 2, 0, 3,
											1, 3, 0, 2,
											2, 3, 0, 1};
	
	/**
	 * Groups of three indices: the pair combined first, then the remaining value.
	 */
	private static int[] threeeSelectTwo = { 0, 1, 2,
												0, 2, 1,
												1, 2, 0};
	/**
	 * Holds the answers of the latest doGameCal call. getDataLists hands out this same list
	 * object, so the next call clears what a caller holds.
	 */
	private static ArrayList<String> dataLists = new ArrayList<String>();
	public static ArrayList<String> getDataLists() {
		return dataLists;
	}
	
	private static boolean hasAllMul = false;
	private static boolean hasAllAdd = false;
	/**
	 * doCal replaces this on every call, so each result must be copied with toString before the
	 * next doCal.
	 */
	private static StringBuilder expression;

	public static boolean doGameCal(int[] four){
		// Only the first four entries are used; any extras are ignored.
		if(four.length<4){
			throw new ArithmeticException("必须为四张牌");
		}
		dataLists.clear();
		hasAllAdd = false;
		hasAllMul = false;
		boolean hasAnswer = false;
		Rationals a1;

		Rationals[] pokes4 = new Rationals[4];
		for(int i=0; i<4; i++)
			pokes4[i] = new Rationals(four[i]);

		Rationals[] pokes3 = new Rationals[4];
		String[] expr3 = new String[4];

		for(int n1=0; n1<fourSelectTwo.length; n1+=4){

			//用于去除重复成绩
			boolean repeatFour = false;
			// Skips a pair that isRepeat matches with an earlier pair, so duplicate cards such as
			// 3,3,8,8 don't search the same split twice.
			for(int n2=0; n2<n1; n2+=4){// four[n2]  * four[n2+1], +- three
				if(isRepeat(pokes4[fourSelectTwo[n1]],pokes4[fourSelectTwo[n1+1]] ,
						pokes4[fourSelectTwo[n2]] , pokes4[fourSelectTwo[n2+1]])){
					repeatFour = true;
					break;
				}
			}
			if(repeatFour){
				continue;
			}
			
			// Operation codes: 0 add, 1 absolute difference, 2 multiply, 3 a1/a2, 4 a2/a1.
			for(int i=0; i<5; i++){
				if(isContinue(pokes4[fourSelectTwo[n1]], pokes4[fourSelectTwo[n1+1]],i)){
					continue;
				}
				pokes3[0] = doCal(pokes4[fourSelectTwo[n1]], pokes4[fourSelectTwo[n1+1]], i,  pokes4[fourSelectTwo[n1]].toString(), pokes4[fourSelectTwo[n1+1]].toString()) ;//先两张牌数字计算
				// Copied at once because the next doCal overwrites expression.
				expr3[0] = expression.toString();
				pokes3[1] = pokes4[fourSelectTwo[n1+2]];
				expr3[1] = pokes3[1].toString();
				pokes3[2] = pokes4[fourSelectTwo[n1+3]];
				expr3[2] = pokes3[2].toString();
				
				for(int n3=0; n3<threeeSelectTwo.length; n3+=3){
					//用于去除重复成绩
					boolean repeatFlag = false;
					for(int n4=0; n4<n3; n4+=3){
						if(isRepeat(pokes3[threeeSelectTwo[n3]],pokes3[threeeSelectTwo[n3+1]] ,pokes3[threeeSelectTwo[n4]], pokes3[threeeSelectTwo[n4+1]])){
							repeatFlag = true;
							break;
						}
					}
					if(repeatFlag){
						continue;
					}
					// The last group (n3 == 6) first combines pokes3[1] and pokes3[2], the two
					// cards untouched by the first pair. If that pair matched a first pair from an
					// earlier outer pass, the same split was already searched from there.
					if(n3>=6){
						for(int n5=0; n5<n1; n5+=4){// four[n5]  * four[n5+1], +- three
							if(isRepeat(pokes3[threeeSelectTwo[n3]],pokes3[threeeSelectTwo[n3+1]] ,pokes4[fourSelectTwo[n5]], pokes4[fourSelectTwo[n5+1]])){
								repeatFlag = true;
								break;
								
							}
						}
					}
					if(repeatFlag){
						// break here acts like continue, because n3 == 6 is the last group.
						break;
					}
					for(int n2=0; n2<5; n2++){
						if(isContinue(pokes3[threeeSelectTwo[n3]], pokes3[threeeSelectTwo[n3+1]], n2)){
							continue;
						}
						
						pokes3[3] = doCal(pokes3[threeeSelectTwo[n3]], pokes3[threeeSelectTwo[n3+1]], n2,  expr3[threeeSelectTwo[n3]], expr3[threeeSelectTwo[n3+1]]) ;//先两张牌数字计算
						expr3[3] = expression.toString();
						for(int n5=0; n5<5; n5++){
							// The final step combines the leftover value with the intermediate
							// result in pokes3[3].
							if(isContinue(pokes3[threeeSelectTwo[n3+2]], pokes3[3], n5)){
								continue;
							}
							a1 = doCal(pokes3[threeeSelectTwo[n3+2]], pokes3[3], n5,  expr3[threeeSelectTwo[n3+2]], expr3[3]);
							if(a1.equal(24)){
								hasAnswer = true;
								// substring drops the outermost brackets that doCal wraps around
								// every step.
								System.out.print(expression.substring(1, expression.length()-1)+"\t");
								doDeal(expression);
								
							}
						}
					}
				}
				
			}
		}
		return hasAnswer;
	}
	
	
	/**
	 * Counts c in str and is true only for exactly three. For a four-card answer, that means all
	 * three operators are c.
	 */
	private static boolean isAllSame(String str,char c){
		int num = 0;
		char[] cs = str.toCharArray();
		for(int i=0;i<cs.length; i++){
			if(c==cs[i]){
				num++;
			}
		}
		return num == 3;
	}
	private static void doDeal(StringBuilder data){
		String result = data.substring(1, expression.length()-1);//掐头去尾
		
		// With only additions the brackets carry no meaning, so "((6+6)+6)+6" becomes "6+6+6+6".
		if(result.indexOf("*")==-1&& result.indexOf("/")==-1 && result.indexOf("-")==-1 ){
			result = result.replace("(", "");//只有加法时，把括号都去掉
			result = result.replace(")", "");
		}
		
		
		// All-multiply answers also lose their brackets, and only the first one per doGameCal call
		// is kept, using hasAllMul.
		if(isAllSame(result, '*')){
			result = result.replace("(", "");//把乘法的括号都去掉
			result = result.replace(")", "");
			if(hasAllMul)
				return;
			else
				hasAllMul = true;
		}
		// Only the first all-addition answer per call is kept, using hasAllAdd.
		if(isAllSame(result, '+'))
			if(hasAllAdd)
				return;
			else 
				hasAllAdd = true;
		result = "24="+result;
		dataLists.add(result);
	}
	
	/**
	 * Treats the pairs as unordered: (a,b) matches both (a,b) and (b,a).
	 */
	private static boolean isRepeat(Rationals a1, Rationals a2,
									Rationals b1, Rationals b2){
		if((a1.equals(b1) && a2.equals(b2)) 
			||(a1.equals(b2) && a2.equals(b1)))
			return true;
		return false;
	}
	
	/**
	 * Prunes steps whose result another operation already gives. Code 4 with a1 of 1 equals a2*1,
	 * and with a1 equal to a2 it equals code 3. Code 1 on equal values gives zero. 2*2 equals 2+2.
	 * Division by 1 equals multiplying by 1. Code 0 is never pruned.
	 */
	private static boolean isContinue(Rationals a1, Rationals a2, int type){
		switch(type){
		case 4:
			if(a1.equal(1)|| a1.equals(a2))
				return true;
			break;
		case 1:
			if(a1.equals(a2))
				return true;
			break;
		case 2:
			if(a1.equal(2) && a2.equal(2))
				return true;
			break;
		case 3:
			if(a2.equal(1))
				return true;
			break;
		default:
			return false;
		}
		return false;
	}
	
	/**
	 * For code 1 the result is kept non-negative: 3 and 8 give 3-8 < 0, so it becomes 5 and is
	 * written as "(8-3)". Code 4 writes the operands reversed, for example "(a2/a1)".
	 */
	private static Rationals doCal(Rationals a1, Rationals a2, int type, 
									String strA1, String strA2){
		Rationals result = null;
		expression = new StringBuilder("(");
		switch(type){
		case 0:
			expression.append(strA1).append("+").append(strA2).append(")");
			result = a1.add(a2);
			break;
		case 1:
			result = a1.minus(a2);
			if(result.lessZero()){
				result.negate();
				expression.append(strA2).append("-").append(strA1).append(")");
			}
			else
				expression.append(strA1).append("-").append(strA2).append(")");
			break;
		case 2:
			expression.append(strA1).append("*").append(strA2).append(")");
			result = a1.mul(a2);
			break;
		case 3:
			expression.append(strA1).append("/").append(strA2).append(")");
			result = a1.div(a2);
			break;
		default:
			expression.append(strA2).append("/").append(strA1).append(")");
			result = a2.div(a1);
			break;
		}
		return result;
	}
	/**
	 * Runs the search on every non-decreasing set of four values from 1 to 13, ends each solved
	 * set's printed line, and prints how many sets have a solution.
	 */
	public static void main(String[] args){
		
		boolean ret; 
		int cnt = 0;
		for(int n1=1; n1<14; n1++){
			for(int n2=n1;n2<14; n2++){
				for(int n3=n2; n3<14; n3++){
					for(int n4=n3; n4<14; n4++){
						ret = Cal24PointGame.doGameCal(new int[]{n1,n2,n3,n4});
						if(ret){
							System.out.println();
							cnt++;
						}
					}
				}
			}
		}
		System.out.println(cnt);
		
	}
}
