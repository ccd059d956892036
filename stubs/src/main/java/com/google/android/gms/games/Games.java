package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games, which no registry serves: the leaderboards live in memory for
 * as long as the process runs, with no account and no server.
 */
public final class Games {

	public static final class Leaderboards {

		private static final Map<String, Long> bestScores = new HashMap<String, Long>();

		/**
		 * Keeps the best score submitted to each board.
		 */
		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			bestScores.merge(leaderboardId, score, Math::max);
		}

		/**
		 * Names the board and, once a score was submitted to it, its best score.
		 */
		public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
			intent.putExtra("leaderboardId", leaderboardId);
			if (bestScores.containsKey(leaderboardId)) {
				intent.putExtra("score", bestScores.get(leaderboardId).longValue());
			}
			return intent;
		}
	}
}
