/*
 * Builds a list dialog titled with `message`, where each item opens one leaderboard screen through
 * `startActivityForResult`. Items 0 to 5 map to leaderboards 3, 2, 1, 4, 5, 6. In
 * `GameBoard.moveBlocks` these are gamemode 1 at difficulty 3, 2, 1 followed by gamemode 2 at
 * difficulty 3, 2, 1.
 */
package com.quatetro.puzzle4096;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Menu of leaderboards. setActivity and setApiClient must be called before create,
 * which returns the dialog without showing it.
 */
public class LeaderboardsDialog {

	private String message;
	private Activity activity;
	private GoogleApiClient apiClient;
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setApiClient(GoogleApiClient apiClient){
		this.apiClient = apiClient;
	}
	
	public AlertDialog create(){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		
		alertBuilder.setTitle(message).setItems(R.array.leaderboard_options, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// `which` is the item index in `R.array.leaderboard_options`, so the array order
				// must match these cases. The request code is parsed from a string resource on
				// each click, and parsing throws if that resource is not an integer.
				switch(which){
					case 0:
						activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "YOUR_LEADERBOARD_ID_3"), Integer.parseInt(activity.getResources().getString(R.string.random_request_id)));
						break;
					case 1:
						activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "YOUR_LEADERBOARD_ID_2"), Integer.parseInt(activity.getResources().getString(R.string.random_request_id)));
						break;
					case 2:
						activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "YOUR_LEADERBOARD_ID_1"), Integer.parseInt(activity.getResources().getString(R.string.random_request_id)));
						break;
					case 3:
						activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "YOUR_LEADERBOARD_ID_4"), Integer.parseInt(activity.getResources().getString(R.string.random_request_id)));
						break;
					case 4:
						activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "YOUR_LEADERBOARD_ID_5"), Integer.parseInt(activity.getResources().getString(R.string.random_request_id)));
						break;
					case 5:
						activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "YOUR_LEADERBOARD_ID_6"), Integer.parseInt(activity.getResources().getString(R.string.random_request_id)));
						break;
						default:
							break;
				}
			}
		});
		
		return alertBuilder.create();
	}
}
