// Plain stand-in for the KTPlay SDK's sign-in, which no registry serves: showLoginView signs a
// player in, in memory for the life of the process.
package com.ktplay.open;

public class KTAccountManager {
	public interface KTLoginListener {
		void onLoginResult(boolean isSuccess, KTUser user, KTError error);
	}

	private static KTUser currentUser;

	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	public static void showLoginView(boolean closeable, KTLoginListener listener) {
		currentUser = new KTUser();
		listener.onLoginResult(true, currentUser, null);
	}
}
