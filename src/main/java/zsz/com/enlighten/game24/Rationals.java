/*
 * Represents exact fractions as an int numerator over a positive denominator, reduced by their
 * greatest common divisor when built from two ints. add, minus, mul and div each return a new
 * reduced instance; negate is the only method that changes an existing one. Because every instance
 * is kept reduced, comparing fields compares values.
 */
package zsz.com.enlighten.game24;

/**
 * 有理数的类定义及相关方法
 */
public class Rationals {

	private int molecules; // 分子
	private int denominators = 1; // 分母

	/**
	 * A zero numerator reduces to 0/1, because the gcd of 0 and n is n. For example, (-6, 4) takes
	 * d = gcd(6, 4) = 2 and becomes -3/2.
	 */
	Rationals(int m, int n){
		if(n<=0) throw new ArithmeticException("denominators不可小于等于零！");
		
		// 求得|m|和n的最大公约数d
		int d = maxCommonDiv((m>0?m:-m), n); 
		
		// 有理数化简
		molecules = m/d;
		denominators=n/d;
	}

	/**
	 * This builds the whole number m/1, which is already reduced.
	 */
	Rationals(int m) {
		molecules = m;
	}

	/**
	 * 求两个非负整数的最大公约数
	 *
	 * @param f : 非负整数
	 * @param n : 非负整数
	 * @return f 和 n 的最大公约数 
	 */
	private int maxCommonDiv(int f, int n) {
		if(f == n){
			if (f==0) throw new ArithmeticException("求最大公约数不可同时为零！");
			return f;
		}
		if (f==0) return n;
		if (n==0) return f;
		// Euclid's method, recursing on the smaller value and the remainder. For example, (6, 4)
		// calls (4, 2), which calls (2, 0), which returns 2.
		return f>n?maxCommonDiv(n, f%n):maxCommonDiv(f, n%f);
	}
	
    public boolean equal(int m){
        return m==molecules && 1==denominators;
    }
    
    public Rationals add(Rationals a){
        // 内部使用，无需检查和处理分母为零的问题
        return new Rationals(molecules*a.denominators+a.molecules*denominators,            
                             denominators*a.denominators);
    }
    
    public Rationals minus(Rationals a){
        // 内部使用，无需检查和处理分母为零的问题
        return new Rationals(molecules*a.denominators-a.molecules*denominators,
                             denominators*a.denominators);
    }
    
    public Rationals mul(Rationals b) {
        // 内部使用，无需检查和处理分母为零的问题
        return new Rationals(this.molecules*b.molecules,                
                             this.denominators*b.denominators);
    }
    
    public Rationals div(Rationals a){
        // A zero divisor is rejected here with its own message, before the product reaches the
        // constructor.
        if (a.molecules==0) 
            throw new ArithmeticException("不可除零！");
        return new Rationals(molecules*a.denominators,denominators*a.molecules);
    }
    
    public boolean lessZero(){
        return (molecules < 0);
    }
    
    public void negate(){
        molecules = -molecules;
    }
    
    @Override
    public String toString(){
        // Whole numbers print without a denominator, e.g. 3; other values print as
        // numerator/denominator, e.g. -3/2.
        if (denominators==1) 
            return Integer.toString(molecules);
        else 
            return molecules+"/"+denominators;
    }
        
    public boolean equals(Object a){
        if (!(a instanceof Rationals)) 
            return false;
        Rationals newRat = (Rationals)a;
        // Equal values have identical fields, since both sides are reduced and have a positive
        // denominator.
        return molecules==newRat.molecules && denominators==newRat.denominators;
    }
}
