// Plain stand-in for the KTPlay SDK's leaderboards, which no registry serves: a report succeeds
// while a player is signed in, and fails otherwise.
package com.ktplay.open;

public class KTLeaderboard {
	public interface OnReportScoreListener {
		void onReportScoreResult(boolean isSuccess, String leaderboardId, long score, KTError error);
	}

	public static void reportScore(long score, String leaderboardId, OnReportScoreListener listener) {
		if (KTAccountManager.isLoggedIn())
			listener.onReportScoreResult(true, leaderboardId, score, null);
		else
			listener.onReportScoreResult(false, leaderboardId, score, new KTError());
	}
}
