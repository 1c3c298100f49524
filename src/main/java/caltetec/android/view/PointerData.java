package caltetec.android.view;

/** A rectangle of the screen that answers a touch (a button, a map point), with the id the guide checks. */
public class PointerData {
	public int x;
	public int y;
	public int width;
	public int height;
	public int id;

	public PointerData(int x, int y, int width, int height) {
		this(x, y, width, height, -1);
	}

	public PointerData(int x, int y, int width, int height, int id) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.id = id;
	}

	public boolean isInPointerRegion(float px, float py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
