/*
 * A mutable integer pair with value equality; equals and hashCode both use x and y.
 */
package zsz.com.commonlib.util;

/**
 * 坐标（或网格中的单元格），x、y相同即相等
 */
public class Coordinate {
	public int x;
	public int y;

	public Coordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Coordinate))
			return false;
		Coordinate c = (Coordinate) o;
		return x == c.x && y == c.y;
	}

	@Override
	public int hashCode() {
		// Equal coordinates get equal hashes; for example, (1,2) gives 33. The fields are public,
		// so a Coordinate changed while in a hash set or map is no longer found.
		return 31 * x + y;
	}
}
