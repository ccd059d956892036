/*
 * Draws a view into a bitmap and saves it as game.png at the path ShareProvider names. It then
 * sends the picture, with a line naming the GameBoard's score, through a share chooser.
 */
package com.quatetro.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.quatetro.puzzle4096.GameBoard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture of a view, saved as a PNG in the app's storage, with a line naming the score.
 */
public class Share {

	private Activity activity;
	private View view;
	private GameBoard game;

	public Share(Activity activity, View view, GameBoard game) {
		this.activity = activity;
		this.view = view;
		this.game = game;
	}

	public void shareit() {
		// The bitmap takes the view's current size; a view not yet laid out has zero size, and
		// createBitmap then throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = ShareProvider.file(activity, "game.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		// ShareProvider maps the URI's last segment back to a file of that name in the cache
		// directory, where it was just written.
		send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.quatetro.puzzle4096.share/" + file.getName()));
		send.putExtra(Intent.EXTRA_TEXT, "I scored " + game.getScore() + " in Puzzle 4096!");
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(send, "Share"));
	}
}
