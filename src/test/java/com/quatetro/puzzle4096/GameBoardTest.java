/*
 * Tests GameBoard's moves, undo and end-of-moves rules by calling the board directly, not through
 * touches. Each test lays out values with GameTest.place, calls the board, and reads cells back
 * with GameTest.value as row then column. place clears the cells but leaves the score and the undo
 * history, so both carry on through a test.
 */
package com.quatetro.puzzle4096;

import static com.quatetro.puzzle4096.GameTest.board;
import static com.quatetro.puzzle4096.GameTest.place;
import static com.quatetro.puzzle4096.GameTest.start;
import static com.quatetro.puzzle4096.GameTest.tiles;
import static com.quatetro.puzzle4096.GameTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GameBoard's rules, on the 4 x 4 board of a hard classic game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {

	private GameBoard board;

	@Before
	public void hardClassicGame() throws Exception {
		// Difficulty item 2 is difficulty 3, a 4 x 4 board.
		board = board(start(R.id.classic, 2));
	}

	@Test
	public void equalNeighboursMergeOnceAMoveFromTheEdgeTheyMoveTo() throws Exception {
		place(board, new int[] {2, 2, 2});
		// Moving 2, 2, 2 left, the pair nearest the left edge merges to 4 at column 0, the third 2
		// slides to column 1, and the score gains 4.
		board.moveBlocks(GameBoard.MOVE_LEFT);
		assertEquals(4, value(board, 0, 0));
		assertEquals(2, value(board, 0, 1));
		assertEquals(4, board.getScore());

		place(board, new int[] {2, 2, 2});
		board.moveBlocks(GameBoard.MOVE_RIGHT);
		assertEquals(2, value(board, 0, 2));
		assertEquals(4, value(board, 0, 3));

		place(board, new int[] {2}, new int[] {2}, new int[] {2}, new int[] {2});
		// Four 2s in a column give two 4s, not one 8, because a merged tile does not merge again
		// in the same move; the score is 4 + 4 + 8 = 16.
		board.moveBlocks(GameBoard.MOVE_DOWN);
		assertEquals(4, value(board, 2, 0));
		assertEquals(4, value(board, 3, 0));
		assertEquals(16, board.getScore());

		place(board, new int[] {0}, new int[] {4}, new int[] {2}, new int[] {2});
		// Moving 0, 4, 2, 2 up, the lower 2s merge, and that new 4 stays apart from the 4 above
		// it.
		board.moveBlocks(GameBoard.MOVE_UP);
		assertEquals(4, value(board, 0, 0));
		assertEquals(4, value(board, 1, 0));
	}

	@Test
	public void aMoveThatChangesNothingAddsNoTileAndNoHistory() throws Exception {
		place(board, new int[] {2, 4});
		board.moveBlocks(GameBoard.MOVE_LEFT);
		assertEquals(2, tiles(board));
		assertFalse(board.changeToLastBoard());
	}

	@Test
	public void undoTakesBackEachMoveWithItsScoreUntilTheGameEnds() throws Exception {
		assertFalse(board.changeToLastBoard());
		place(board, new int[] {2, 2, 4});
		board.moveBlocks(GameBoard.MOVE_LEFT);
		place(board, new int[] {4, 4});
		board.moveBlocks(GameBoard.MOVE_LEFT);
		assertEquals(12, board.getScore());

		assertTrue(board.changeToLastBoard());
		assertEquals(4, board.getScore());
		assertEquals(4, value(board, 0, 1));
		assertTrue(board.changeToLastBoard());
		assertEquals(0, board.getScore());
		assertEquals(2, value(board, 0, 0));
		assertEquals(4, value(board, 0, 2));

		board.moveBlocks(GameBoard.MOVE_LEFT);
		board.setEndGame();
		assertFalse(board.changeToLastBoard());
	}

	@Test
	public void movesRemainWhileACellIsEmptyOrNeighboursMatch() throws Exception {
		int[][] stuck = {{2, 4, 2, 4}, {8, 16, 8, 16}, {2, 4, 2, 4}, {8, 16, 8, 16}};
		place(board, stuck);
		// No cell is free, and no two neighbours across or down are equal.
		assertFalse(board.haveAvailableMoves());

		stuck[3][3] = 0;
		place(board, stuck);
		assertTrue(board.haveAvailableMoves());

		stuck[3][3] = 16;
		stuck[1][0] = 2;
		place(board, stuck);
		assertTrue(board.haveAvailableMoves());

		stuck[1][0] = 8;
		stuck[1][1] = 8;
		place(board, stuck);
		assertTrue(board.haveAvailableMoves());
	}
}
