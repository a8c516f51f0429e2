package project;

public class Cell {
	/**
	 * Coordinates of top-left corner
	 */
	int x, y;

	int kind;

	public Cell(BeachBall game, int column, int row, int kind) {
		x = column*27 + 6;
		y = row*28 +5;
		this.kind = kind;
	}
	
	
	public static boolean isInside(int x, int y, int l, int t, int w, int h) {
		if (x>l && x<(l+w) && y>t && y<(t+h))
				return true;
		return false;
	}
}
