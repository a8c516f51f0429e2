/*
 * Holds a board cell's pixel position and direction, plus a strict point-in-rectangle test.
 */
package project;

public class Cell {
	/**
	 * Coordinates of top-left corner
	 */
	int x, y;

	int direction;

	public Cell(BeachBall game, int column, int row, int direction) {
		// Column 2, row 1 gives (60, 33).
		x = column*27 + 6;
		y = row*28 +5;
		this.direction = direction;
	}
	
	
	public static boolean isInside(int x, int y, int left, int top, int width, int height) {
		if (x>left && x<(left+width) && y>top && y<(top+height))
				return true;
		return false;
	}
}
