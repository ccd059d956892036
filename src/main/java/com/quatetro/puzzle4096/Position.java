package com.quatetro.puzzle4096;

/**
 * A cell of the board: x is the column and y the row.
 */
public class Position {

	private int x;
	private int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
