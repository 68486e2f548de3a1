/*
 * Exercises MainActivity's static bridge calls under Robolectric and judges them only by what they
 * leave behind: toasts, the latest dialog, and log lines under the tags "cocos2dcpp" and "KTPlay".
 * The billing outcome comes from ShadowGameInterface.resultCode, which start() resets to null.
 * Unless a test sets a code, every purchase therefore gets GameInterface.doBilling's own answer,
 * result 2. Tests idle the main looper after each call before reading results, and dialogOf, click
 * and buyRow do that idling for them.
 */
package com.cymeno.qqmxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// resultCode is static, so without this reset a code set by one test would carry into the
		// next.
		ShadowGameInterface.resultCode = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Startup logs are dropped so each test sees only what its own calls log;
		// startsTheGameWithItsSdks relaunches the activity to read them.
		ShadowLog.clear();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a bridge call and returns the dialog it shows. */
	private static AlertDialog dialogOf(Runnable call) {
		call.run();
		idle();
		// The latest dialog may be one shown earlier and still open;
		// oneDialogAtATimeStartingOnRowZero relies on that to prove no second dialog appeared.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Checks one row of the dialog's list, then confirms, so the purchase is made for that row.
	 */
	private static void buyRow(AlertDialog dialog, int row) {
		shadowOf(dialog).clickOnItem(row);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void startsTheGameWithItsSdks() {
		ShadowLog.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(List.of("setBackGroundMusicOn"), logs("cocos2dcpp"));
		assertTrue(logs("KTPlay").contains("startWithAppKey YOUR_KTPLAY_APP_KEY"));

		ShadowLog.clear();
		// The activity must pass pause and then resume on to KTPlay, in that order.
		controller.pause().resume();
		assertEquals(List.of("onPause MainActivity", "onResume MainActivity"), logs("KTPlay"));
	}

	@Test
	public void buyBuddhaBills001() {
		// With no code set, doBilling answers 2, which gives the failure toast, and buyBuddha logs
		// nothing on failure.
		click(dialogOf(MainActivity::buyBuddha), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast("购买失败"));
		assertEquals(List.of(), logs("cocos2dcpp"));

		ShadowGameInterface.resultCode = 1;
		click(dialogOf(MainActivity::buyBuddha), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast("购买成功"));
		assertEquals(List.of("buyBuddhaSuccess"), logs("cocos2dcpp"));
	}

	@Test
	public void buyMeetGrantsTheCheckedPackage() {
		ShadowGameInterface.resultCode = 1;
		// Rows 0 to 3 grant 4, 9, 12 and 18, in row order.
		for (int row = 0; row < 4; row++)
			buyRow(dialogOf(() -> MainActivity.buyMeet(true, true)), row);
		assertEquals(List.of("buyMeetSuccess 4", "buyMeetSuccess 9", "buyMeetSuccess 12", "buyMeetSuccess 18"),
				logs("cocos2dcpp"));
	}

	@Test
	public void buyAcerGrantsTheCheckedPackage() {
		ShadowGameInterface.resultCode = 1;
		for (int row = 0; row < 6; row++)
			buyRow(dialogOf(() -> MainActivity.buyAcer(true, false)), row);
		assertEquals(List.of("buyAcerSuccess 10", "buyAcerSuccess 4160", "buyAcerSuccess 8640",
				"buyAcerSuccess 11000", "buyAcerSuccess 17250", "buyAcerSuccess 24000"), logs("cocos2dcpp"));
	}

	@Test
	public void acerFirstPackageOnlyWhileAcerA() {
		ShadowGameInterface.resultCode = 1;
		// With the first flag false, row 0 is refused with the only-once toast and nothing is
		// logged, although billing is set to pay.
		buyRow(dialogOf(() -> MainActivity.buyAcer(false, false)), 0);
		assertEquals("本商品只能购买一次", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("购买成功"));
		assertEquals(List.of(), logs("cocos2dcpp"));
	}

	@Test
	public void payTimeAgainAndSkillReportEveryResult() {
		// Unlike buyBuddha, these two calls log failures too; the two calls give two toasts, the
		// last being the failure toast.
		MainActivity.buyPayTimeAgain();
		MainActivity.buySkill();
		idle();
		assertEquals(List.of("buyPayTimeAgainFailed", "buySkillFailed"), logs("cocos2dcpp"));
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

		// Code 3 shows the cancel toast but still logs buySkillFailed, the third entry checked
		// below.
		ShadowGameInterface.resultCode = 3;
		MainActivity.buySkill();
		idle();
		assertEquals("购买取消", ShadowToast.getTextOfLatestToast());

		ShadowGameInterface.resultCode = 1;
		MainActivity.buyPayTimeAgain();
		MainActivity.buySkill();
		idle();
		assertEquals(List.of("buyPayTimeAgainFailed", "buySkillFailed", "buySkillFailed",
				"buyPayTimeAgainSuccess", "buySkillSuccess"), logs("cocos2dcpp"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneDialogAtATimeStartingOnRowZero() {
		AlertDialog meet = dialogOf(() -> MainActivity.buyMeet(true, true));
		shadowOf(meet).clickOnItem(3);
		// Not idled here: the idle inside the next dialogOf runs it, and because billing would
		// fail, the empty log proves it logged nothing while the dialog was open.
		MainActivity.buySkill();
		// The same dialog comes back, so buyBuddha showed no new one.
		assertSame(meet, dialogOf(MainActivity::buyBuddha));
		assertEquals(List.of(), logs("cocos2dcpp"));
		click(meet, DialogInterface.BUTTON_NEGATIVE);

		ShadowGameInterface.resultCode = 1;
		// A new dialog confirmed with no row clicked buys row 0, so the row 3 checked in the
		// cancelled dialog does not carry over.
		click(dialogOf(() -> MainActivity.buyMeet(true, true)), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("buyMeetSuccess 4"), logs("cocos2dcpp"));
	}

	@Test
	public void exitGameAsksAndCancelKeepsTheGame() {
		AlertDialog question = dialogOf(MainActivity::exitGame);
		click(question, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(question.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void uploadScoreSignsInThenReports() {
		// The first call signs in and the second finds the player already signed in; each call
		// shows the score, then a sign-in toast, then the upload-success toast, and logs
		// reportScoreSuccess.
		MainActivity.uploadScore(3, 1200);
		idle();
		assertTrue(ShadowToast.showedToast("游戏分数为:1200"));
		assertTrue(ShadowToast.showedToast("登录成功，上传游戏积分。"));
		assertEquals("上传积分成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("reportScoreSuccess"), logs("cocos2dcpp"));

		MainActivity.uploadScore(5, 800);
		idle();
		assertTrue(ShadowToast.showedToast("游戏分数为:800"));
		assertTrue(ShadowToast.showedToast("用户已登录，上传游戏积分。"));
		assertEquals("上传积分成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("reportScoreSuccess", "reportScoreSuccess"), logs("cocos2dcpp"));
	}
}
