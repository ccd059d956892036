/*
 * Thin wrapper over a GameBoard: play places two new blocks and then redraws, and undoMove passes
 * through the board's changeToLastBoard result.
 */
package com.quatetro.puzzle4096;

import android.widget.TableLayout;

public class Game {

	private GameBoard gameBoard;

	public static final int WINNING_SCORE = 4096;

	public Game(final TableLayout mainBoard , final GameBoard gameBoard) {
		this.gameBoard = gameBoard;
	}

	public boolean undoMove() {
		return gameBoard.changeToLastBoard();
	}

	public void addListener() {

	}

	public void play() {

        gameBoard.addNewBlock();
		gameBoard.addNewBlock();
		gameBoard.updateBoard();
	}
}
