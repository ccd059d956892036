package com.quatetro.puzzle4096;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.Billing;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The game screen. The extras gamemode (1 classic, 2 timed) and difficulty (1 to 3) pick the mode
 * and the board, which is 7 - difficulty cells a side.
 */
public class GameActivity extends Activity {

	public static boolean invisible;

	private GameBoard gameBoard;
	private Game game;
	private BuyUndosDialog buyUndosDialog;
	private InterstitialAd interstitial;
	private CountDownTimer timer;
	private float downX, downY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		int gamemode = getIntent().getIntExtra("gamemode", 1);
		int difficulty = getIntent().getIntExtra("difficulty", 2);

		TableLayout table = findViewById(R.id.board);
		int size = 7 - difficulty;
		int side = getResources().getDisplayMetrics().widthPixels / size;
		// The same border as GameBoard's slides step over between neighbouring cells.
		int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		TextView[][] cells = new TextView[size][size];
		for (int i = 0; i < size; i++) {
			TableRow row = new TableRow(this);
			for (int j = 0; j < size; j++) {
				cells[i][j] = new TextView(this);
				cells[i][j].setGravity(Gravity.CENTER);
				TableRow.LayoutParams params = new TableRow.LayoutParams(side - border, side - border);
				params.setMargins(0, 0, border, border);
				row.addView(cells[i][j], params);
			}
			table.addView(row);
		}

		GoogleApiClient apiClient = new GoogleApiClient.Builder(this).build();
		apiClient.connect();
		interstitial = new InterstitialAd(this);
		buyUndosDialog = new BuyUndosDialog();
		buyUndosDialog.setActivity(this);
		gameBoard = new GameBoard(this, cells, findViewById(R.id.score), findViewById(R.id.undos), apiClient, apiClient.isConnected(), difficulty, gamemode);
		game = new Game(table, gameBoard);
		game.play();

		findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				undo();
			}
		});

		// A swipe is a touch let go away from where it went down; the longer way decides.
		findViewById(R.id.gameWindow).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					float dx = event.getX() - downX;
					float dy = event.getY() - downY;
					if (Math.abs(dx) > Math.abs(dy)) {
						gameBoard.moveBlocks(dx > 0 ? GameBoard.MOVE_RIGHT : GameBoard.MOVE_LEFT);
					} else if (dy != 0) {
						gameBoard.moveBlocks(dy > 0 ? GameBoard.MOVE_DOWN : GameBoard.MOVE_UP);
					}
				}
				return true;
			}
		});

		// A timed game lasts three minutes; then the next swipe ends it.
		if (gamemode == 2) {
			final TextView timeView = findViewById(R.id.time);
			timer = new CountDownTimer(180000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long seconds = (millisUntilFinished + 999) / 1000;
					timeView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
				}

				@Override
				public void onFinish() {
					timeView.setText("0:00");
					gameBoard.setEndGame();
				}
			};
			timer.start();
		}
	}

	/**
	 * The two free undos of a game go first, then bought ones, one for each undo that the board
	 * takes. With none left the player is offered more.
	 */
	private void undo() {
		if (gameBoard.getAvailableUndos() > 0) {
			game.undoMove();
		} else if (getBoughtUndos() > 0) {
			if (game.undoMove()) {
				saveBoughtUndos(getBoughtUndos() - 1);
			}
		} else {
			buyUndosDialog.create().show();
		}
	}

	public int getBoughtUndos() {
		return getPreferences(MODE_PRIVATE).getInt("boughtUndos", 0);
	}

	private void saveBoughtUndos(int undos) {
		getPreferences(MODE_PRIVATE).edit().putInt("boughtUndos", undos).apply();
		((TextView) findViewById(R.id.undos)).setText(Integer.toString(gameBoard.getAvailableUndos() + undos));
	}

	/**
	 * The sku starts with the number of undos it holds, as in "20_undos_pack".
	 */
	public void buyUndos(String sku) {
		if (Billing.purchase(sku)) {
			saveBoughtUndos(getBoughtUndos() + Integer.parseInt(sku.split("_")[0]));
		} else {
			Toast.makeText(this, "Not paid: no undos added", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * GameBoard calls this as each new game begins, which also starts a timed game's count again.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		if (timer != null) {
			timer.cancel();
			timer.start();
		}
	}
}
