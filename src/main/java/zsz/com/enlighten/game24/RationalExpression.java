package zsz.com.enlighten.game24;

/**
 * Evaluates an expression of whole numbers, + - * / and brackets exactly, as a Rationals.
 * The expression ends with the end mark "#", e.g. "8/(3-8/3)#" gives 24.
 */
public class RationalExpression {

	private final String expression;
	private int pos = 0;	// 下一个要读的字符

	private RationalExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * Returns -1 for a malformed expression (including one without the end mark or with text
	 * after it) and for a division by zero; callers test the result with equal(-1).
	 */
	public static Rationals calc(String expression) {
		try {
			RationalExpression parser = new RationalExpression(expression);
			Rationals result = parser.parseSum();
			if (parser.peek() != '#' || parser.pos != expression.length() - 1) {
				return new Rationals(-1);
			}
			return result;
		} catch (ArithmeticException e) {	// 除零
			return new Rationals(-1);
		} catch (IllegalArgumentException e) {	// 表达式错误
			return new Rationals(-1);
		}
	}

	/**
	 * The next character, or 0 past the end.
	 */
	private char peek() {
		return pos < expression.length() ? expression.charAt(pos) : 0;
	}

	// 加减法：term (('+'|'-') term)*
	private Rationals parseSum() {
		Rationals value = parseProduct();
		while (peek() == '+' || peek() == '-') {
			char op = expression.charAt(pos++);
			Rationals right = parseProduct();
			value = (op == '+') ? value.add(right) : value.minus(right);
		}
		return value;
	}

	// 乘除法：factor (('*'|'/') factor)*
	private Rationals parseProduct() {
		Rationals value = parseFactor();
		while (peek() == '*' || peek() == '/') {
			char op = expression.charAt(pos++);
			Rationals right = parseFactor();
			if (op == '*') {
				value = value.mul(right);
			} else {
				// Rationals.div rejects a negative divisor, so both signs are flipped first:
				// a/b = (-a)/(-b).
				if (right.lessZero()) {
					Rationals zero = new Rationals(0);
					value = zero.minus(value);
					right = zero.minus(right);
				}
				value = value.div(right);
			}
		}
		return value;
	}

	// 数字或括号中的表达式
	private Rationals parseFactor() {
		if (peek() == '(') {
			pos++;
			Rationals value = parseSum();
			if (peek() != ')') {
				throw new IllegalArgumentException("缺少右括号");
			}
			pos++;
			return value;
		}
		int start = pos;
		while (peek() >= '0' && peek() <= '9') {
			pos++;
		}
		if (start == pos) {
			throw new IllegalArgumentException("缺少数字");
		}
		// A number too long for an int throws NumberFormatException, an IllegalArgumentException.
		return new Rationals(Integer.parseInt(expression.substring(start, pos)));
	}
}
