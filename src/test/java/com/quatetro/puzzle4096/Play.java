/*
 * Plays the app from the command line. Each command in the play property runs against the top of a
 * stack of this app's activities. After each one, settle lets time pass and handles the intents
 * sent, and show prints the screen, any dialog, the board and the counters. The stack stands in
 * for the host: it grows when this app starts one of its own activities and shrinks as they
 * finish, while intents for anything else are only printed. At the end, the top window is drawn to
 * the file named by the screen property, in native graphics mode so the PNG holds real pixels.
 */
package com.quatetro.puzzle4096;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.TreeSet;

/**
 * The start: plays the game from the commands in -Dplay and prints each screen. It does the host's
 * part only: it starts this app's activities from the intents that they send, touches, lets time
 * pass, and draws the last screen to the -Dscreen file.
 *
 * mvn -q test -Dtest=Play -Dplay="tap:classic pick:2 swipe:left tap:undo" -Dscreen=target/screen.png
 *
 * Commands: tap:<view id name>, pick:<n> (item n of the dialog showing, from 0),
 * swipe:left|right|up|down, wait:<seconds>, back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	/**
	 * The top is the activity that commands act on; once the stack is empty the app has closed and
	 * further commands are skipped.
	 */
	private final Deque<Activity> screens = new ArrayDeque<Activity>();
	/**
	 * The last toast reported, compared by identity in show.
	 */
	private Toast message;

	@Test
	public void play() throws Exception {
		System.out.println("> start");
		screens.push(Robolectric.buildActivity(MainMenu.class).setup().get());
		settle();
		show();
		// An empty or blank play property splits to one empty string, which is skipped.
		for (String command : System.getProperty("play", "").trim().split("\\s+")) {
			if (command.isEmpty() || screens.isEmpty()) {
				continue;
			}
			System.out.println("> " + command);
			run(command);
			settle();
			show();
		}
		String screen = System.getProperty("screen");
		if (screen != null && !screens.isEmpty()) {
			View window = screens.peek().getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(screen)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen drawn to " + screen);
		}
	}

	private void run(String command) {
		Activity activity = screens.peek();
		// With no colon, indexOf gives -1 and the argument is the whole command, as with back.
		String argument = command.substring(command.indexOf(':') + 1);
		if (command.startsWith("tap:")) {
			// getIdentifier gives 0 for an unknown name, and findViewById then finds no view.
			View view = activity.findViewById(activity.getResources().getIdentifier(argument, "id", activity.getPackageName()));
			if (view == null) {
				throw new IllegalArgumentException("no view " + argument + " on " + activity.getLocalClassName());
			}
			view.performClick();
		} else if (command.startsWith("pick:")) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog may be one already dismissed, so a pick needs it still showing.
			if (dialog == null || !dialog.isShowing()) {
				System.out.println("  no dialog is showing");
				return;
			}
			shadowOf(dialog).clickOnItem(Integer.parseInt(argument));
		} else if (command.startsWith("swipe:")) {
			// The position in this list picks a 200 pixel slide on one axis: up is 2, so dx is 0
			// and dy is -200; a word not in the list gives -1, and the array lookup throws.
			int direction = Arrays.asList("left", "right", "up", "down").indexOf(argument);
			float dx = new float[] {-200, 200, 0, 0}[direction];
			float dy = new float[] {0, 0, -200, 200}[direction];
			View window = activity.findViewById(R.id.gameWindow);
			long now = SystemClock.uptimeMillis();
			window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 240, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 160 + dx, 240 + dy, 0));
		} else if (command.startsWith("wait:")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(argument)));
		} else if (command.equals("back")) {
			// The dialog showing takes the key first.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.onBackPressed();
			} else {
				activity.onBackPressed();
			}
		} else {
			throw new IllegalArgumentException("unknown command " + command);
		}
	}

	/**
	 * Lets the animations end, starts the activities of this app that were asked for, reports the
	 * intents that leave it, and drops the finished screens.
	 */
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent intent;
		// Each pushed activity becomes the top, so intents it sends during its own setup are
		// drained by this same loop.
		while ((intent = shadowOf(screens.peek()).getNextStartedActivity()) != null) {
			// An intent without a component, such as a share chooser, or one for another package,
			// is printed instead of started.
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(screens.peek().getPackageName())) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				screens.push(Robolectric.buildActivity(type, intent).setup().get());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			} else {
				System.out.println("  leaves the app: " + describe(intent));
			}
		}
		// Popping every finished screen uncovers the one below; for example, Exit on Game Over
		// brings back the menu.
		while (!screens.isEmpty() && screens.peek().isFinishing()) {
			screens.pop();
		}
	}

	private static String describe(Intent intent) {
		StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Keys are sorted so the output is the same on every run; a nested intent, such as a
			// chooser's EXTRA_INTENT, is described in brackets.
			for (String key : new TreeSet<String>(extras.keySet())) {
				Object value = extras.get(key);
				out.append(", ").append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
			}
		}
		return out.toString();
	}

	private void show() {
		if (screens.isEmpty()) {
			System.out.println("  the app has closed");
			return;
		}
		Activity activity = screens.peek();
		System.out.println("  screen: " + activity.getLocalClassName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " " + Arrays.toString(shadowOf(dialog).getItems()));
		}
		TableLayout board = activity.findViewById(R.id.board);
		if (board != null) {
			for (int i = 0; i < board.getChildCount(); i++) {
				TableRow row = (TableRow) board.getChildAt(i);
				StringBuilder line = new StringBuilder("   ");
				for (int j = 0; j < row.getChildCount(); j++) {
					String value = ((TextView) row.getChildAt(j)).getText().toString().trim();
					// Each cell takes six columns, so values of up to five digits keep a space
					// between columns; an empty cell prints as a dot.
					line.append(String.format("%6s", value.isEmpty() ? "." : value));
				}
				System.out.println(line);
			}
			System.out.println("  score: " + text(activity, R.id.score) + "  undos: " + text(activity, R.id.undos) + "  time left: " + text(activity, R.id.time));
		}
		// A message shows once, as a toast does.
		if (ShadowToast.getLatestToast() != message) {
			message = ShadowToast.getLatestToast();
			System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
