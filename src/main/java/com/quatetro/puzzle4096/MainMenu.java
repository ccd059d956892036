/*
 * Shows the launcher. The classic and timed buttons each open a difficulty list, and a pick there
 * starts GameActivity with the gamemode and difficulty as intent extras. The leaderboards button
 * opens a dialog instead. One GoogleApiClient is built and connected in onCreate and kept in a
 * field, so the leaderboards dialog can be handed that same client.
 */
package com.quatetro.puzzle4096;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The launcher: a classic or a timed game, after a difficulty, or the leaderboards.
 */
public class MainMenu extends Activity {

	private GoogleApiClient apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		apiClient = new GoogleApiClient.Builder(this).build();
		apiClient.connect();

		findViewById(R.id.classic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDifficulty(1);
			}
		});
		findViewById(R.id.timed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDifficulty(2);
			}
		});
		findViewById(R.id.leaderboards).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click, and its activity, title and client are set
				// before create().
				LeaderboardsDialog leaderboardsDialog = new LeaderboardsDialog();
				leaderboardsDialog.setActivity(MainMenu.this);
				leaderboardsDialog.setMessage("Leaderboards");
				leaderboardsDialog.setApiClient(apiClient);
				leaderboardsDialog.create().show();
			}
		});
	}

	/**
	 * Items of R.array.difficulty_options are difficulty 1, 2 and 3.
	 */
	private void chooseDifficulty(final int gamemode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Difficulty")
				.setItems(R.array.difficulty_options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MainMenu.this, GameActivity.class);
						intent.putExtra("gamemode", gamemode);
						// which counts items from 0, so the third item becomes difficulty 3, which
						// GameActivity turns into a board of 7 - 3 = 4 cells a side.
						intent.putExtra("difficulty", which + 1);
						startActivity(intent);
					}
				});
		builder.create().show();
	}
}
