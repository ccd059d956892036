/*
 * Runs a square sliding-number board: `tableBlockContent` holds the Block model and `tableContent`
 * holds the TextViews that mirror it cell by cell, both indexed [row][column]. Before each move,
 * `moveBlocks` snapshots the board into `lastBoard` and plays the slide animation from the
 * pre-move layout. It then collapses each row or column through `moveLine` and `sumBlocksInLine`,
 * spawns a block if anything changed, and pushes the pre-move board and score onto parallel undo
 * stacks. After the move it decides win and end of game, shows dialogs and, when signed in,
 * submits the score. `changeToLastBoard` pops those stacks, and `gameReset` clears everything and
 * seeds two blocks.
 */
package com.quatetro.puzzle4096;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameBoard {
	
	/*
	 * 1 right
	 * 2 left
	 * 3 up
	 * 4 down
	 */
	public static final int MOVE_RIGHT = 1;
	public static final int MOVE_LEFT = 2;
	public static final int MOVE_UP = 3;
	public static final int MOVE_DOWN = 4;
	private TextView[][] tableContent;
	/**
	 * Model grid read by every move, render and undo step; a null cell is empty.
	 */
	private Block[][] tableBlockContent;
	/**
	 * Copy of the board taken at the start of the latest `moveBlocks`, used to detect whether the
	 * move changed anything.
	 */
	private Block[][] lastBoard;
	private TextView scoreView;
	private TextView undosView;
	private Activity activ;
	private boolean win;
	/**
	 * Number of undoable moves, kept equal to the sizes of `previousBoards` and `previousScores`
	 * so it can index their last entries.
	 */
	private int moves;
	private int score;
	private int lastScore;
	private Random rand;
	private boolean endGame;
	private boolean isSignedIn;
	/**
	 * Free undos only; the displayed count adds the activity's bought undos on top.
	 */
	private int availableUndos;
	/**
	 * Stack of pre-move boards, paired by index with `previousScores`.
	 */
	private ArrayList<Block[][]> previousBoards;
	private ArrayList<Integer> previousScores;
	private boolean hasBeenShownWinDialog;
	private int difficulty;
	/**
	 * Together with `difficulty`, selects which leaderboard receives the final score.
	 */
	private int gamemode;
	private GoogleApiClient apiClient;
	
	public GameBoard(Activity activ, TextView[][] textViewList, TextView scoreView, TextView undosView, GoogleApiClient apiClient, boolean isSignedIn, int difficulty, int gamemode){
		this.tableContent = textViewList;
		this.apiClient = apiClient;
		// Both model grids take the side length of the TextView grid, so the board is assumed
		// square.
		tableBlockContent = new Block[textViewList.length][textViewList.length];
		lastBoard = new Block[textViewList.length][textViewList.length];
		this.scoreView = scoreView;
		this.undosView = undosView;
		this.activ = activ;
		win = false;
		moves = 0;
		hasBeenShownWinDialog = false;
		score = 0;
		lastScore = score;
		availableUndos = 2;
		this.isSignedIn = isSignedIn;
		previousBoards = new ArrayList<Block[][]>();
		previousScores = new ArrayList<Integer>();
		this.difficulty = difficulty;
		this.gamemode = gamemode;
		endGame = false;
		initBlockBoard(lastBoard);
		initBlockBoard(tableBlockContent);
		rand = new Random();
		// The undo counter shows the 2 free undos plus the activity's bought undos.
		undosView.setText(Integer.toString(availableUndos + ((GameActivity) activ).getBoughtUndos()));
	}
	
	/**
	 * Redraws text from the model and pulses each block merged during the last move. The
	 * `wasMerged` flag is set in `sumBlocksInLine` and cleared at the start of the next
	 * `moveBlocks`, so only the latest move's merges animate.
	 */
	public void updateBoard(){
		for (int i = 0; i < tableBlockContent.length; i++){
			for (int j = 0; j < tableBlockContent.length; j++){
				if (tableBlockContent[i][j] == null){
					tableContent[i][j].setText(" ");	
				} else{
					tableContent[i][j].setText(String.valueOf(tableBlockContent[i][j].getValue()));
					if (tableBlockContent[i][j].wasMerged()){
						ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
						scaleAnim.setDuration(125);
						tableContent[i][j].setText(String.valueOf(tableBlockContent[i][j].getValue()));
						tableContent[i][j].startAnimation(scaleAnim);					
					}
				}
			}
		}
	
		updateColors();
		scoreView.setText(Integer.toString(score));
		undosView.setText(Integer.toString(availableUndos + ((GameActivity) activ).getBoughtUndos()));
	}
	
	private void initBlockBoard(Block[][] blockList){
		for (int i = 0; i < blockList.length; i++){
			for (int j = 0; j < blockList.length; j++){
				blockList[i][j] = null;
			}
		}
	}
	
	/**
	 * Coordinates are (x = column, y = row), so the TextView grid is indexed [y][x].
	 */
	public void changeValue(int positionX, int positionY, int value){
		tableContent[positionY][positionX].setText(Integer.toString(value));
	}
	
	public int getValue(int positionX, int positionY) {
		return Integer.valueOf(tableContent[positionY][positionX].getText().toString());
	}
	
	public int getScore() {
		return score;
	}
	
	public ArrayList<Position> getAllFreeCells(){
		ArrayList<Position> cells = new ArrayList<Position>();
		
		for (int i = 0; i < tableBlockContent.length; i++) {
			for (int j = 0; j < tableBlockContent.length; j++) {
				if (tableBlockContent[i][j] == null) {
					// `Position` takes column then row, the reverse of the array index order.
					cells.add(new Position(j, i));
				}
			}
		}
		
		return cells;
	}
	
	/**
	 * Returns null when the board is full, which `addNewBlock` treats as "spawn nothing".
	 */
	public Position getRandomFreeCell() {
		Position freePosition;
		ArrayList<Position> freeCells = getAllFreeCells();
		
		if (freeCells.size() > 0) {
			freePosition = freeCells.get(rand.nextInt(freeCells.size()));
		} else {
			freePosition = null;
		}
		
		return freePosition;
	}
	
	public void addNewBlock(){
		Position newBlockPosition = getRandomFreeCell();
		Block block;
		
		if (newBlockPosition != null){

			// `nextInt(100) + 1` yields 1..100, and values 1..89 pass, so a new block is 2 with
			// 89% chance and 4 with 11% chance.
			if (rand.nextInt(100) + 1 < 90){
				block = new Block(newBlockPosition, 2);
				block.updateColors();
			} else {
				block = new Block(newBlockPosition, 4);
				block.updateColors();
			}
			
			tableBlockContent[block.getPosition().getY()][block.getPosition().getX()] = block;
			
			ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(250);
			tableContent[block.getPosition().getY()][block.getPosition().getX()].startAnimation(animation);
		}
	}
	
	/**
	 * The list must be ordered from the side blocks slide toward. Equal neighbours merge into the
	 * earlier block, and the merged flag stops a block from merging twice in one move. For
	 * example, [2,2,2,2] merges at index 0 into [4,2,2], then at index 1 into [4,4], adding 4 + 4
	 * to the score.
	 */
	private void sumBlocksInLine(ArrayList<Block> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			Block b1 = list.get(i);
			Block b2 = list.get(i + 1);
			
			if (b1.getValue() == b2.getValue() && !b1.wasMerged() && !b2.wasMerged()) {
				b1.setValue(b1.getValue() * 2);
				list.remove(b2);
				score += b1.getValue();
				b1.setMerged(true);
				
				if (b1.getValue() == Game.WINNING_SCORE) {
					win = true;
				}
				
				// Stepping back re-checks the merged block against its new neighbour; the merged
				// flag then skips it, and the next pair is examined.
				i--;
			}
			
		}
	}
	
	private void getAllColumnTogetherInLine(int columnNumber, int direction) {
		ArrayList<Block> list = new ArrayList<Block>();
		
		for (int i = 0; i < tableBlockContent.length; i++) {
			if (tableBlockContent[i][columnNumber] != null) {
				list.add(tableBlockContent[i][columnNumber]);
			}
		}

		// For a down move, reversing puts the bottom block first so merging starts from the bottom
		// edge; the second reverse restores top-to-bottom order.
		if (direction == MOVE_DOWN){
			Collections.reverse(list);
		}
		
		sumBlocksInLine(list);

		if (direction == MOVE_DOWN){
			Collections.reverse(list);
		}

		
		for (int i = 0; i < tableBlockContent.length; i++) {
			tableBlockContent[i][columnNumber] = null;
		}
		
		// Pads the list with nulls up to the board length so `list.get(i)` is valid for every row.
		for (int i = 0; i < tableBlockContent.length; i++) {
			if (i >= list.size()) {
				list.add(null);
			}
		}
		
		
		if (direction == MOVE_UP) {
			
			for (int i = 0; i < tableBlockContent.length; i++) {
				tableBlockContent[i][columnNumber] = list.get(i);
			}
			
		} else if(direction == MOVE_DOWN){
			
			// `j` becomes the index of the last real block. For a length-4 list [A,B,null,null],
			// `j` = 1, so B lands in row 3 and A in row 2, while rows 1 and 0 stay null from the
			// clearing loop. An all-null list gives `j` = -1 and writes nothing.
			int j = -1;

			
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == null) {
					j = i - 1;
					break;
				}
				if (i == list.size() - 1) {
					j = i;
				}
			}
			
			for (int i = tableBlockContent.length - 1; i >= 0; i--) {
					if (j >= 0){
						tableBlockContent[i][columnNumber] = list.get(j);
					}
					j--;
			}
		}
	}
	
	/**
	 * Mirrors the column version on row `lineNumber`: right moves reverse so merging starts at the
	 * right edge, and blocks are packed right-aligned.
	 */
	private void getAllRowTogetherInLine(int lineNumber, int direction) {
		ArrayList<Block> list = new ArrayList<Block>();
		
		for (int i = 0; i < tableBlockContent.length; i++) {
			if (tableBlockContent[lineNumber][i] != null) {
				list.add(tableBlockContent[lineNumber][i]);
			}
		}
		
		if (direction == MOVE_RIGHT){
			Collections.reverse(list);
		}
		
		sumBlocksInLine(list);

		if (direction == MOVE_RIGHT){
			Collections.reverse(list);
		}
		for (int i = 0; i < tableBlockContent.length; i++) {
			tableBlockContent[lineNumber][i] = null;
		}
		
		for (int i = 0; i < tableBlockContent.length; i++) {
			if (i >= list.size()) {
				list.add(null);
			}
		}
		
		if (direction == MOVE_LEFT) {
			
			for (int i = 0; i < tableBlockContent.length; i++) {
				tableBlockContent[lineNumber][i] = list.get(i);
			}
			
		} else if(direction == MOVE_RIGHT){
			
			int j = -1;

			
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == null) {
					j = i - 1;
					break;
				}
				if (i == (list.size() - 1)) {
					j = i;
				}
			}
			
			for (int i = tableBlockContent.length - 1; i >= 0; i--) {
					if (j >= 0){
						tableBlockContent[lineNumber][i] = list.get(j);
					}
					j--;
			}
		}
	}
	
	
	/**
	 * `lineNumber` is a row index for left and right moves and a column index for up and down
	 * moves.
	 */
	private void moveLine(int lineNumber, int direction) {
		
		if (direction == MOVE_LEFT || direction == MOVE_RIGHT) {
			getAllRowTogetherInLine(lineNumber, direction);
		} else{
			getAllColumnTogetherInLine(lineNumber, direction);
		}
	}

	public void setEndGame() {
		this.endGame = true;
	}
	
	/**
	 * True only when no cell is empty; possible merges are not considered here (see
	 * `haveAvailableMoves`).
	 */
	public boolean endGame() {
		for (int i = 0; i < tableBlockContent.length; i++) {
			for(int j = 0; j < tableBlockContent.length; j++) {
				if (tableBlockContent[i][j] == null) {
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Calls `getValue` on every cell, so each cell must hold a block.
	 */
	public void printArray(Block[][] list) {
		for (int i = 0; i < list.length; i++) {
			for (int j = 0; j < list[i].length; j++) {
				System.out.print(list[i][j].getValue() + " ");
			}
			System.out.print("\n");
		}
	}
	
	/**
	 * Fills destinationList with new Block objects carrying position and value, so later merges on
	 * the source leave the copy unchanged. Both arrays must be the same square size.
	 */
	public void copyBlockList(Block[][] sourceList, Block[][] destinationList){
		for (int i = 0; i < sourceList.length; i++){
			for (int j = 0; j < sourceList.length; j++){
				if (sourceList[i][j] != null){
					destinationList[i][j] = new Block(sourceList[i][j].getPosition(), sourceList[i][j].getValue());
					destinationList[i][j].updateColors();
				}
				else {
					destinationList[i][j] = null;
				}
			}
		}
	}
	
	/**
	 * Equality means the same value or the same emptiness in each cell. Arrays whose outer lengths
	 * differ compare as unequal.
	 */
	public boolean compareBlockList(Block[][] blockList1, Block[][] blockList2){
		boolean result = false;
		
		if (blockList1.length == blockList2.length){
			
			for (int i = 0; i < blockList1.length; i++){
				for (int j = 0; j < blockList1.length; j++){
					
					if (blockList1[i][j] != null && blockList2[i][j] != null){
						if (blockList1[i][j].getValue() != blockList2[i][j].getValue()){
							return result;
						}
					}
					else if (blockList1[i][j] == null && blockList2[i][j] != null){
						return result;
					}
					else if (blockList1[i][j] != null && blockList2[i][j] == null){
						return result;
					}
				}
			}
			result = true;
		}
		
		return result;
	}
	
	
	public void updateColors(){
		for (int i = 0; i < tableContent.length; i++){
			for (int j = 0; j < tableContent.length; j++){
				if (tableBlockContent[i][j] != null){
					tableContent[i][j].setBackgroundColor(tableBlockContent[i][j].getColor());
					tableContent[i][j].setTextColor(tableBlockContent[i][j].getTextColor());
					tableContent[i][j].setTextSize(tableBlockContent[i][j].getTextSize());
				} else {
					// Empty cells only get the grid background; their text colour and size are
					// left as the last block set them.
					tableContent[i][j].setBackgroundColor(activ.getResources().getColor(R.color.gridGameColor));
				}
			}
		}
	}
	
	/**
	 * Checks vertical pairs first, then horizontal pairs. It returns true at the first empty cell
	 * or equal adjacent pair, and false only for a full board with no equal neighbours.
	 */
	public boolean haveAvailableMoves(){
		boolean result = true;
		
		for (int ix = 0; ix < tableBlockContent.length; ix++){
			for (int iy = 0; iy < tableBlockContent.length - 1; iy++){
				Block b1 = tableBlockContent[iy][ix];
				Block b2 = tableBlockContent[iy+1][ix];
				
				if (b1 != null && b2 !=null){
					if (b1.getValue() == b2.getValue()){
						return result;
					}
				} else {
					return result;
				}
			}
		}
		
		for (int iy = 0; iy < tableBlockContent.length; iy++){
			for (int ix = 0; ix < tableBlockContent.length - 1; ix++){
				Block b1 = tableBlockContent[iy][ix];
				Block b2 = tableBlockContent[iy][ix+1];
				
				if (b1 != null && b2 !=null){
					if (b1.getValue() == b2.getValue()){
						return result;
					}
				} else {
					return result;
				}
			}
		}
		
		return false;
	}
	
	public boolean changeToLastBoard(){
		boolean result;
		
		// Refused once the game has ended or when the stack is empty. The top snapshot is copied
		// into the live board, then it and its score are popped.
		if (!endGame && moves > 0){
			copyBlockList(previousBoards.get(--moves), tableBlockContent);
			previousBoards.remove(moves);
			// Each snapshot's score comes back with it.
			score = previousScores.remove(moves);
			scoreView.setText(Integer.toString(score));
			updateBoard();
			// Free undos stop at zero; the bought undos shown alongside are not changed here.
			if (availableUndos > 0){
				availableUndos--;
			}
			undosView.setText(Integer.toString(availableUndos + ((GameActivity) activ).getBoughtUndos()));
			result = true;
		}
		else {
			result = false;
		}
		
		return result;
	}
	
	public int getAvailableUndos(){
	
		return availableUndos;
	}
	
	/**
	 * Compares against the snapshot taken at the start of the most recent `moveBlocks`.
	 */
	public boolean hasMoveBeenDone(){
		return !compareBlockList(lastBoard, tableBlockContent);
	}
	
	/**
	 * Stores each block's current cell before the move, so `animate` can find the TextView where
	 * that block is drawn.
	 */
	private void updateLastPositions(){
		for (int i = 0; i < tableBlockContent.length; i++){
			for (int j = 0; j < tableBlockContent.length; j++){
				if (tableBlockContent[i][j] != null){
					tableBlockContent[i][j].setLastPosition(new Position(j, i));
				}
			}
		}
	}
	
	private void resetMergedBlocks(){
		for (int i = 0; i < tableBlockContent.length; i++){
			for (int j = 0; j < tableBlockContent.length; j++){
				if (tableBlockContent[i][j] != null){
					tableBlockContent[i][j].setMerged(false);
				}
			}
		}
	}
	
	/**
	 * Counts non-empty cells in row `i` to the right of column `j`; the "Before" and column
	 * variants count left, above and below the same way.
	 */
	private int countBlocksAfterInRow(int i, int j){
		int counter = 0;
		
		for (int iter = 0; iter < tableBlockContent[i].length; iter++){
			if (tableBlockContent[i][iter] != null){
				if (iter > j){
					counter++;
				}
			}
		}
		
		return counter;
	}
	
	private int countBlocksBeforeInRow(int i, int j){
		int counter = 0;
		
		for (int iter = tableBlockContent[i].length - 1; iter >= 0; iter--){
			if (tableBlockContent[i][iter] != null){
				if (iter < j){	
					counter++;
				}
			}
		}
		
		return counter;
	}
	
	private int countBlocksAfterInColumn(int i, int j){
		int counter = 0;
		
		for (int iter = 0; iter < tableBlockContent[i].length; iter++){
			if (tableBlockContent[iter][j] != null){
				if (iter > i){
					counter++;
				}
			}
		}
		
		return counter;
	}
	
	private int countBlocksBeforeInColumn(int i, int j){
		int counter = 0;
		
		for (int iter = tableBlockContent.length - 1; iter >= 0; iter--){
			if (tableBlockContent[iter][j] != null){
				if (iter < i){
					counter++;
				}
			}
		}
		
		return counter;
	}
	
	/**
	 * Slides every block from its last position towards the move direction.
	 */
	private void animate(int direction){
		
		// Each step is one cell plus a 2dp border, converted to pixels for the translation
		// distance.
		DisplayMetrics displaymetrics = activ.getResources().getDisplayMetrics();
		int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displaymetrics);
		int stepWidth = tableContent[0][0].getWidth() + border;
		int stepHeight = tableContent[0][0].getHeight() + border;
		
		for (int i = 0; i < tableContent.length; i++){
			for (int j = 0; j < tableContent.length; j++){
				if (tableBlockContent[i][j] != null){
					TranslateAnimation animation;
					if (direction == MOVE_RIGHT){
						// The distance is how far the block would slide with no merges: board
						// length minus (blocks after it + its index + 1). On a 4-wide row, a block
						// at `j` = 1 with one block after it moves 4 - 3 = 1 step right.
						animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, (stepWidth * ((tableContent.length) - (countBlocksAfterInRow(i, j) + j + 1))), TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
					} else if (direction == MOVE_LEFT){
						// Negative cell index plus blocks before it. A block at `j` = 2 with none
						// before it moves 2 steps left.
						animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, (stepWidth * (-(j) + (countBlocksBeforeInRow(i, j)))), TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
					} else if (direction == MOVE_UP){
						animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, (stepHeight * (-(i) + (countBlocksBeforeInColumn(i, j)))));
					} else {
						animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE,(stepHeight * ((tableContent.length) - (countBlocksAfterInColumn(i, j) + i + 1))));
					}
					
					// The animation runs on the view at the block's last position, which matches
					// its current cell because `animate` is called before the lines are moved.
					animation.setAnimationListener(new BoardAnimationListener(tableContent[tableBlockContent[i][j].getLastPosition().getY()][tableBlockContent[i][j].getLastPosition().getX()], this, true));
					animation.setDuration(75);
					tableContent[tableBlockContent[i][j].getLastPosition().getY()][tableBlockContent[i][j].getLastPosition().getX()].startAnimation(animation);
				}
			}
		}
	}
	
	
	public void moveBlocks(int direction) {
		// Clears a shared flag on the activity on every swipe, even after the game ended.
		if (GameActivity.invisible) {
			GameActivity.invisible = false;
		}
		if (!endGame){
			EndGameDialog endGameDialog = new EndGameDialog(this);
			endGameDialog.setActivity(activ);
			WinGameDialog winGameDialog = new WinGameDialog(this);
			winGameDialog.setActivity(activ);

			// Order matters: snapshot and record positions first, animate from the pre-move
			// layout, clear merged flags so blocks can merge again, then move every line.
			copyBlockList(tableBlockContent, lastBoard);
			lastScore = score;
			
			updateLastPositions();
			animate(direction);
			resetMergedBlocks();
			
			for (int i = 0; i < tableBlockContent.length; i++) {
				moveLine(i, direction);
			}
			
			// A new block and an undo entry are added only when the move changed the board. The
			// stored board is the pre-move copy, together with the score from before this move's
			// merges.
			if (!compareBlockList(tableBlockContent, lastBoard)){
				addNewBlock();
				
				Block[][] tempBoard = new Block[tableContent.length][tableContent.length];
				copyBlockList(lastBoard, tempBoard);
				previousBoards.add(tempBoard);
				previousScores.add(lastScore);
				moves++;	
			}

			endGame = !haveAvailableMoves();
			// The win dialog appears once per game, even though play continues past it.
			if (win && !hasBeenShownWinDialog){
				winGameDialog.setMessage("You've won - Score: " + score);
				winGameDialog.create().show();
				hasBeenShownWinDialog = true;
			}
			if (endGame){
				if (isSignedIn){
					// Gamemode 2 with difficulty 3, 2 or 1 maps to leaderboards 4, 5 and 6;
					// gamemode 1 maps to 3, 2 and 1. Other values submit nothing.
					if (gamemode == 2){
						if (difficulty == 3){
							Games.Leaderboards.submitScore(apiClient, "YOUR_LEADERBOARD_ID_4", score);
						} else if (difficulty == 2){
							Games.Leaderboards.submitScore(apiClient, "YOUR_LEADERBOARD_ID_5", score);
						} else if (difficulty == 1){
							Games.Leaderboards.submitScore(apiClient, "YOUR_LEADERBOARD_ID_6", score);
						}
					}
					
					if (gamemode == 1){
						if (difficulty == 3){
							Games.Leaderboards.submitScore(apiClient, "YOUR_LEADERBOARD_ID_3", score);
						} else if (difficulty == 2){
							Games.Leaderboards.submitScore(apiClient, "YOUR_LEADERBOARD_ID_2", score);
						} else if (difficulty == 1){
							Games.Leaderboards.submitScore(apiClient, "YOUR_LEADERBOARD_ID_1", score);
						}
					}
				}
	
				if (win){
					endGameDialog.setMessage("You've won - Score: " + score);
					endGameDialog.create().show();
				}
				else {
					endGameDialog.setMessage("Game Over - Score: " + score);
					endGameDialog.create().show();
				}
			}
		} else {
			// Reached when `endGame` was already set, either by a previous move or by
			// `setEndGame`. The score shown is read from the score view.
			EndGameDialog endGameDialog = new EndGameDialog(this);
			endGameDialog.setMessage("Time Ended - Score: " + scoreView.getText().toString());
			endGameDialog.setActivity(activ);
			endGameDialog.create().show();
		}
		
	}
	
	private void resetBoard(){
		for (int i = 0; i < tableContent.length; i++){
			for (int j = 0; j < tableContent.length; j++){
				// Clears text only; backgrounds are restored by the `updateBoard` call at the end
				// of `gameReset`.
				tableContent[i][j].setText("");
			}
		}
	}
	
	/**
	 * Restores the constructor's starting state, empties both undo stacks, seeds two blocks, then
	 * redraws.
	 */
	public void gameReset(){
		((GameActivity) activ).displayInterstitial();
		resetBoard();
		initBlockBoard(lastBoard);
		initBlockBoard(tableBlockContent);
		previousBoards = new ArrayList<Block[][]>();
		previousScores = new ArrayList<Integer>();
		win = false;
		hasBeenShownWinDialog = false;
		availableUndos = 2;
		score = 0;
		moves = 0;
		endGame = false;
		scoreView.setText(Integer.toString(score));
		undosView.setText(Integer.toString(availableUndos + ((GameActivity) activ).getBoughtUndos()));
		
		addNewBlock();
		addNewBlock();
		
		updateBoard();
	}
}
