/*
 * Runs the app as a player would, under Robolectric. start goes through the menu's mode button and
 * difficulty list, then builds GameActivity from the intent the menu started. swipe sends real
 * down and up touches to the game window, and dialogs are answered by item index. The board's
 * private state is reached by reflection, so tests can set exact tiles with place and read them
 * with value and tiles; GameBoardTest shares these helpers. Work posted to the main looper runs
 * only when a test idles it, as swipe and the timer test do.
 */
package com.quatetro.puzzle4096;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.vending.billing.Billing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * The game as a player meets it, played through the activities as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@After
	public void unpaid() {
		// setPaid is called on the class, so its flag outlives a test; putting it back to false
		// keeps one test's purchase from paying for the next test's buys.
		Billing.setPaid(false);
	}

	/**
	 * As a player starts a game: a mode button of the main menu, then a difficulty item.
	 */
	static GameActivity start(int mode, int difficultyItem) {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Robolectric records startActivity instead of launching, so the intent the difficulty
		// item sends is taken from the menu and built into a GameActivity that carries its extras.
		menu.findViewById(mode).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(difficultyItem);
		return Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the name must be declared
		// there, not inherited.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static GameBoard board(GameActivity activity) throws Exception {
		return (GameBoard) field(activity, "gameBoard");
	}

	static Block[][] grid(GameBoard board) throws Exception {
		return (Block[][]) field(board, "tableBlockContent");
	}

	/**
	 * Clears the board, then puts these rows of values from the top left; 0 leaves a cell empty.
	 */
	static void place(GameBoard board, int[]... rows) throws Exception {
		Block[][] grid = grid(board);
		for (Block[] row : grid) {
			Arrays.fill(row, null);
		}
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++) {
				if (rows[i][j] != 0) {
					// The grid is indexed row then column, while Position takes the column first.
					grid[i][j] = new Block(new Position(j, i), rows[i][j]);
					grid[i][j].updateColors();
				}
			}
		}
	}

	/**
	 * The value at this row and column, 0 when empty.
	 */
	static int value(GameBoard board, int row, int column) throws Exception {
		Block block = grid(board)[row][column];
		return block == null ? 0 : block.getValue();
	}

	static int tiles(GameBoard board) throws Exception {
		int side = grid(board).length;
		// Occupied cells are all cells less the free ones; on a 4 x 4 board with 14 free cells
		// this gives 2.
		return side * side - board.getAllFreeCells().size();
	}

	/**
	 * A touch that goes down mid-screen and up dx, dy away, then the time its slide takes.
	 */
	static void swipe(Activity activity, float dx, float dy) {
		View window = activity.findViewById(R.id.gameWindow);
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 200, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 160 + dx, 200 + dy, 0));
		// Idling the main looper for half a second lets whatever the touch posted run before the
		// test reads the board.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	/**
	 * Scores 4, then fills the board so that no move is left, and swipes once more.
	 */
	static AlertDialog gameOver(GameActivity game) throws Exception {
		GameBoard board = board(game);
		place(board, new int[] {2, 2});
		swipe(game, -100, 0);
		Block[][] grid = grid(board);
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid.length; j++) {
				// Where row plus column is even the value is 2, else 4, so every cell is full and
				// no two neighbours match; the score stays at the 4 from the merge above.
				grid[i][j] = new Block(new Position(j, i), (i + j) % 2 == 0 ? 2 : 4);
			}
		}
		swipe(game, -100, 0);
		return dialog();
	}

	@Test
	public void launchShowsTheModes() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals("Classic", text(menu, R.id.classic));
		assertEquals("Timed", text(menu, R.id.timed));
		assertEquals("Leaderboards", text(menu, R.id.leaderboards));
	}

	@Test
	public void aModeAndDifficultyStartTheirBoard() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		assertEquals(1, game.getIntent().getIntExtra("gamemode", 0));
		assertEquals(3, game.getIntent().getIntExtra("difficulty", 0));
		TableLayout table = game.findViewById(R.id.board);
		// Difficulty item 2 gives difficulty 3, so 4 rows of 4 with two tiles to start; item 0 of
		// the timed list gives difficulty 1 and 6 rows.
		assertEquals(4, table.getChildCount());
		assertEquals(4, ((TableRow) table.getChildAt(0)).getChildCount());
		assertEquals(2, tiles(board(game)));

		game = start(R.id.timed, 0);
		assertEquals(2, game.getIntent().getIntExtra("gamemode", 0));
		assertEquals(6, ((TableLayout) game.findViewById(R.id.board)).getChildCount());
	}

	@Test
	public void aSwipeSlidesAndMergesTheLongerWay() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		GameBoard board = board(game);
		place(board, new int[] {2, 2, 4});
		// |-100| beats |30|, so this is a left swipe: 2, 2, 4 becomes 4, 4, and one new tile makes
		// 3.
		swipe(game, -100, 30);
		assertEquals(4, value(board, 0, 0));
		assertEquals(4, value(board, 0, 1));
		assertEquals(3, tiles(board));
		assertEquals("4", text(game, R.id.score));
		TextView cell = (TextView) ((TableRow) ((TableLayout) game.findViewById(R.id.board)).getChildAt(0)).getChildAt(0);
		assertEquals("4", cell.getText().toString());
		assertEquals(Color.rgb(237, 224, 200), ((ColorDrawable) cell.getBackground()).getColor());

		place(board, new int[] {2});
		// |100| beats |30|, so the 2 slides down to row 3.
		swipe(game, 30, 100);
		assertEquals(2, value(board, 3, 0));
	}

	@Test
	public void undoSpendsFreeThenBoughtUndosThenOffersMore() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		GameBoard board = board(game);
		for (int i = 0; i < 3; i++) {
			place(board, new int[] {2});
			swipe(game, 100, 0);
		}
		View undo = game.findViewById(R.id.undo);
		// Three moves were made; the two free undos take back two, and the third click, with no
		// bought undos, offers more.
		undo.performClick();
		undo.performClick();
		assertEquals("0", text(game, R.id.undos));
		undo.performClick();
		assertEquals("Buy Undos", title(dialog()));

		Billing.setPaid(true);
		// Once paid, item 0 buys 20, shown as 0 free plus 20 bought.
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("20", text(game, R.id.undos));
		undo.performClick();
		assertEquals("19", text(game, R.id.undos));
		// No move is left to take back: the refused undo costs nothing.
		undo.performClick();
		assertEquals(19, game.getBoughtUndos());
	}

	@Test
	public void boughtUndosNeedPaymentAndLastAcrossGames() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		game.buyUndos("100_undos_pack");
		assertEquals("Not paid: no undos added", ShadowToast.getTextOfLatestToast());
		// Unpaid, the count stays at the game's two free undos.
		assertEquals("2", text(game, R.id.undos));

		Billing.setPaid(true);
		game.buyUndos("50_undos_pack");
		assertEquals("52", text(game, R.id.undos));
		// getPreferences is keyed by the activity class, so a new GameActivity, even in another
		// mode, reads the same 50 bought undos: 2 + 50 = 52.
		assertEquals("52", text(start(R.id.timed, 1), R.id.undos));
	}

	@Test
	public void the4096TileWinsOnceAGame() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		GameBoard board = board(game);
		place(board, new int[] {2048, 2048});
		swipe(game, -100, 0);
		AlertDialog won = dialog();
		assertEquals("You've won - Score: 4096", title(won));
		assertEquals("[Keep playing, Share, New Game]", Arrays.toString(shadowOf(won).getItems()));

		place(board, new int[] {2048, 2048});
		swipe(game, -100, 0);
		// A second 4096 in the same game shows no new dialog; item 0 dismisses, item 1 opens a
		// chooser, and item 2 starts a new game.
		assertSame(won, dialog());
		shadowOf(won).clickOnItem(0);
		assertFalse(won.isShowing());

		shadowOf(won).clickOnItem(1);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
		shadowOf(won).clickOnItem(2);
		assertEquals("0", text(game, R.id.score));
		place(board, new int[] {2048, 2048});
		swipe(game, -100, 0);
		// After a new game, a 4096 wins again.
		assertNotSame(won, dialog());
	}

	@Test
	public void noMoveLeftEndsTheGameAndExitLeaves() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		AlertDialog over = gameOver(game);
		assertEquals("Game Over - Score: 4", title(over));
		assertEquals("[Share, New Game, Exit]", Arrays.toString(shadowOf(over).getItems()));
		shadowOf(over).clickOnItem(2);
		assertTrue(game.isFinishing());
	}

	@Test
	public void aTimedGameEndsAfterThreeMinutesAndANewGameRestartsTheCount() throws Exception {
		GameActivity game = start(R.id.timed, 2);
		// Ticks round seconds up, so any time from 179001 to 180000 ms left shows 3:00.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3:00", text(game, R.id.time));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals("0:00", text(game, R.id.time));
		// onFinish only marks the board ended, so the Time Ended dialog appears on the next swipe.
		swipe(game, -100, 0);
		AlertDialog ended = dialog();
		assertEquals("Time Ended - Score: 0", title(ended));

		// Item 1 starts a new game, and displayInterstitial restarts the three-minute count, so 60
		// seconds later it shows 2:00.
		shadowOf(ended).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("2:00", text(game, R.id.time));
	}

	@Test
	public void shareSendsAPictureAndTheScore() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		shadowOf(gameOver(game)).clickOnItem(0);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" 4 "));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Opening the stream goes through ShareProvider, so reading a byte shows the PNG was both
		// written and served.
		try (InputStream in = game.getContentResolver().openInputStream(image)) {
			assertTrue(in.read() != -1);
		}
	}

	@Test
	public void aNewGameClearsTheBoardScoreAndUndos() throws Exception {
		GameActivity game = start(R.id.classic, 2);
		GameBoard board = board(game);
		shadowOf(gameOver(game)).clickOnItem(1);
		assertEquals(2, tiles(board));
		assertEquals("0", text(game, R.id.score));
		assertEquals("2", text(game, R.id.undos));
		assertFalse(board.changeToLastBoard());
	}

	@Test
	public void aFinishedGamesScoreShowsInItsLeaderboard() throws Exception {
		// Classic item 1 is difficulty 2; leaderboard item 1, Classic Normal, names the board for
		// that difficulty, with score 4.
		gameOver(start(R.id.classic, 1));
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.leaderboards).performClick();
		AlertDialog boards = dialog();
		assertEquals("[Classic Hard, Classic Normal, Classic Easy, Timed Hard, Timed Normal, Timed Easy]", Arrays.toString(shadowOf(boards).getItems()));
		shadowOf(boards).clickOnItem(1);
		Intent shown = shadowOf(menu).getNextStartedActivity();
		assertEquals("YOUR_LEADERBOARD_ID_2", shown.getStringExtra("leaderboardId"));
		assertEquals(4, shown.getLongExtra("score", 0));
	}
}
