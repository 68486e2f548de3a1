/*
 * Bridges the native cocos2d-x game to in-app billing, leaderboard score upload and exit
 * confirmation. Native code calls the static request methods, and each one posts a Message with a
 * code in what to a static Handler built in onCreate. That Handler shows one of three purchase
 * dialogs, starts billing directly, uploads a score, or asks to exit. Every billing request shares
 * one pay callback, which maps the pay code back to a native success or failure call and shows a
 * toast. The fields select, acerA and builderIsShowing carry state from the request methods and
 * list taps to the buy buttons and the Handler, so onCreate must run before any request method.
 */
package com.cymeno.qqmxy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.ktplay.open.KTAccountManager;
import com.ktplay.open.KTError;
import com.ktplay.open.KTLeaderboard;
import com.ktplay.open.KTPlay;
import com.ktplay.open.KTUser;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {
	static {
		// Runs once when the class initializes, so the library is loaded before any native method
		// below can be invoked.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Native entry points the Java side calls to report billing, music and score-upload outcomes
	 * back to the game code.
	 */
	public static native void buyBuddhaSuccess();
	public static native void buyMeetSuccess(int num);
	public static native void buyAcerSuccess(int num);
	public static native void buySkillSuccess();
	public static native void buySkillFailed();

	public static native void buyPayTimeAgainSuccess();
	public static native void buyPayTimeAgainFailed();
	
	public static native void setBackGroundMusicOn();
	public static native void setBackGroundMusicOff();

	/**
	 * Called only after the leaderboard confirms a successful upload.
	 */
	public static native void reportScoreSuccess();
	/**
	 * Set just before a purchase dialog is shown and cleared by that dialog's dismiss listener;
	 * while it is true the handler drops every message, including score upload and exit requests.
	 */
	public boolean builderIsShowing = false;
	/**
	 * Written by buyMeet and buyAcer; of the four flags only acerA is read, by the acer buy
	 * button.
	 */
	public static boolean meetA = false;
	public static boolean meetB = false;
	public static boolean acerA = false;
	public static boolean acerB = false;
	/**
	 * Index of the last tapped list item, shared by the meet and acer dialogs; the handler resets
	 * it to 0 before each dialog so it matches the preselected item.
	 */
	static int select = 0;
	/**
	 * Built once in onCreate and reused; each show() creates a new dialog with the same items and
	 * listeners.
	 */
	private static AlertDialog.Builder buddhaBuilder;
	private static AlertDialog.Builder meetBuilder;
	private static AlertDialog.Builder acerBuilder;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Set before any listener can run, because the login, score and toast callbacks all toast
		// through it.
		context = this;
		// 给对应的游戏分配代码
		KTPlay.startWithAppKey(context, "YOUR_KTPLAY_APP_KEY",
				"YOUR_KTPLAY_APP_SECRET");

		GameInterface.initializeApp(this);

		// Single result handler for every billing request: resultCode 1 counts as success, 2 as
		// failure, anything else as cancellation. On success the pay code picks the native grant,
		// e.g. "003" calls buyMeetSuccess(9) and "008" calls buyAcerSuccess(8640); an unmatched
		// code still gets the success toast.
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result = "";
				switch (resultCode) {
				case 1:
					if (billingIndex.equals("001"))
						buyBuddhaSuccess();
					else if (billingIndex.equals("002"))
						buyMeetSuccess(4);
					else if (billingIndex.equals("003"))
						buyMeetSuccess(9);
					else if (billingIndex.equals("004"))
						buyMeetSuccess(12);
					else if (billingIndex.equals("005"))
						buyMeetSuccess(18);
					else if (billingIndex.equals("006"))
						buyAcerSuccess(10);
					else if (billingIndex.equals("007"))
						buyAcerSuccess(4160);
					else if (billingIndex.equals("008"))
						buyAcerSuccess(8640);
					else if (billingIndex.equals("009"))
						buyAcerSuccess(11000);
					else if (billingIndex.equals("010"))
						buyAcerSuccess(17250);
					else if (billingIndex.equals("011"))
						buyAcerSuccess(24000);
					else if (billingIndex.equals("012"))
						buyPayTimeAgainSuccess();
					else if (billingIndex.equals("013"))
						buySkillSuccess();
					result = "购买成功";
					break;
				case 2:

					result = "购买失败";
					// Only pay codes 012 and 013 report failure to native code; other codes end
					// with just the toast.
					if (billingIndex.equals("012"))
						buyPayTimeAgainFailed();
					else if(billingIndex.equals("013"))
						buySkillFailed();
					break;
				default:

					// Cancellation is reported to native code exactly like failure.
					result = "购买取消";
					if (billingIndex.equals("012"))
						buyPayTimeAgainFailed();
					else if(billingIndex.equals("013"))
						buySkillFailed();
					
					break;
				}
				Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT)
						.show();
			}

		};

		// The music setting is read once at startup and pushed to native code; later changes are
		// not tracked here.
		if (GameInterface.isMusicEnabled())
			setBackGroundMusicOn();
		else
			setBackGroundMusicOff();
		buddhaBuilder = new AlertDialog.Builder(this);// 创建AlertDialog.Builder对象
		buddhaBuilder.setMessage("是否支付2元购买道具“佛光普照”?\n（挑战目标降低50%，挑战模式无法使用）");
		buddhaBuilder.setPositiveButton("购  买",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							GameInterface.doBilling(MainActivity.this, true,
									true, "001", null, payCallback);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		buddhaBuilder.setNegativeButton("取  消", null);
		// Runs whether the dialog closes by buy, cancel or back, so the handler can accept the
		// next request.
		buddhaBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builderIsShowing = false;

			}
		});
		// 创建一个AlertDialog.Builder对象
		meetBuilder = new AlertDialog.Builder(this);
		meetBuilder.setTitle("请您选择购买的套餐");
		String[] meetSet = { "4元    增加4个黄金口粮", "8元    增加9个黄金口粮",
				"10元  增加12个黄金口粮", "15元  增加18个黄金口粮" };
		// Item 0 is preselected, matching the reset of select in the handler, so pressing buy
		// without tapping an item bills the first package.
		meetBuilder.setSingleChoiceItems(meetSet, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						select = which;

					}
				});

		meetBuilder.setPositiveButton("购  买",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Maps the list index to a pay code, e.g. select 2 gives "004"; an index
						// outside 0..3 leaves the code empty and no billing starts.
						String payCode = "";
						if (select == 0) {
							payCode = "002";
						} else if (select == 1) {
							payCode = "003";
						} else if (select == 2) {
							payCode = "004";
						} else if (select == 3) {
							payCode = "005";
						}

						if (!payCode.equals("")) {
							try {
								GameInterface.doBilling(MainActivity.this,
										true, true, payCode, null, payCallback);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		meetBuilder.setNegativeButton("取  消", null);
		meetBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builderIsShowing = false;

			}
		});

		// 创建一个AlertDialog.Builder对象
		acerBuilder = new AlertDialog.Builder(this);
		acerBuilder.setTitle("请您选择购买的套餐");
		String[] acerSet = { "0.01元  增加10元宝", "4元       增加4160元宝",
				"8元       增加8640元宝", "10元     增加11000元宝", "15元     增加17250元宝",
				"20元     增加24000元宝" };
		acerBuilder.setSingleChoiceItems(acerSet, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						select = which;
					}
				});
		acerBuilder.setPositiveButton("购  买",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String payCode = "";
						if (select == 0) {
							// Item 0 is billable only when the native caller passed bAcerA true;
							// otherwise a toast is shown and the dialog closes without billing.
							if (!acerA) {
								Toast.makeText(MainActivity.this, "本商品只能购买一次",
										Toast.LENGTH_SHORT).show();
								return;
							}
							payCode = "006";
						} else if (select == 1) {
							payCode = "007";

						} else if (select == 2) {
							payCode = "008";
						} else if (select == 3) {
							payCode = "009";
						} else if (select == 4) {
							payCode = "010";
						} else if (select == 5) {
							payCode = "011";
						}

						if (!payCode.equals("")) {
							try {
								GameInterface.doBilling(MainActivity.this,
										true, true, payCode, null, payCallback);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

		acerBuilder.setNegativeButton("取  消", null);
		acerBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builderIsShowing = false;

			}
		});
		// Created on the main thread in onCreate, so the static request methods may post from any
		// thread while the dialogs and toasts here run on the main thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {

				final int campid;
				final int score;
				// A message that arrives while a dialog is open is discarded, not queued.
				if (builderIsShowing)
					return;
				select = 0;
				switch (msg.what) {
				case 0:
					if (!builderIsShowing) {
						builderIsShowing = true;
						buddhaBuilder.show();

					}
					break;
				case 1:
					if (!builderIsShowing) {
						builderIsShowing = true;
						meetBuilder.show();
					}
					break;
				case 2:
					if (!builderIsShowing) {
						builderIsShowing = true;
						acerBuilder.show();

					}
					break;
				// Codes 3 and 6 bill at once with no confirmation dialog and leave
				// builderIsShowing unchanged.
				case 3:
					GameInterface.doBilling(MainActivity.this, true, true,
							"012", null, payCallback);
					break;
				case 4:
					// score and campid are final so the login listener can capture them; when the
					// user is not logged in, the score is reported only after a successful login
					// from the login view.
					boolean isLoggedIn = KTAccountManager.isLoggedIn();
					// uploadScore stores score in arg1 and campid in arg2; campid becomes the
					// leaderboard id as text, e.g. campid 3 reports to "3".
					score = msg.arg1;
					campid = msg.arg2;
					Toast.makeText(context, "游戏分数为:" + score, Toast.LENGTH_SHORT).show();
					if(isLoggedIn){
						Toast.makeText(context, "用户已登录，上传游戏积分。", Toast.LENGTH_SHORT).show();
						// 上报积分
						KTLeaderboard.reportScore(score, String.valueOf(campid), onReportScoreListener);
					} else{
						Log.i("", "未登录");
						KTAccountManager.showLoginView(true, new KTAccountManager.KTLoginListener(){
							@Override
	                       public void onLoginResult(boolean isSuccess,KTUser user, KTError error){
								//用户登陆后的动作
	                           if(isSuccess){
	                               //用户登陆成功后的逻辑
	                        	   Toast.makeText(context, "登录成功，上传游戏积分。", Toast.LENGTH_SHORT).show();
	                        		// 上报积分
	                        		KTLeaderboard.reportScore(score, String.valueOf(campid), onReportScoreListener);
	                           } else {
	                               //用户登陆失败后的逻辑
	                        	   Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
	                           }
	                       }
						});
						
					}
					break;
				case 5:
					exitApp();
					break;
				case 6:
					GameInterface.doBilling(MainActivity.this, true, true,
							"013", null, payCallback);
				}
			}
		};
	}

	/**
	 * Static so the static request methods can reach it; it stays null until onCreate assigns it,
	 * and posting before then throws a NullPointerException.
	 */
	static private Handler handler;

	private void exitApp() {
		// Confirming finishes the activity and then ends the process with System.exit(0);
		// cancelling leaves the game running.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				MainActivity.this.finish();
				System.exit(0);
			}

			public void onCancelExit() {
			}
		});
	}

	static public void buyBuddha() {
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	/**
	 * Stores the flags first, so they are set before the handler opens the meet dialog.
	 */
	static public void buyMeet(boolean bMeetA, boolean bMeetB) {
		meetA = bMeetA;
		meetB = bMeetB;

		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	static public void buyAcer(boolean bAcerA, boolean bAcerB) {
		acerA = bAcerA;
		acerB = bAcerB;
		Message msg = Message.obtain();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	static public void buyPayTimeAgain() {
		Message msg = Message.obtain();
		msg.what = 3;
		handler.sendMessage(msg);
	}
	/**
	 * Parameter order is campid then score, the reverse of their placement in arg2 and arg1.
	 */
	static public void uploadScore(int campid,int score) {
		Log.i("", "uploadScore");
		Message msg = Message.obtain();
		msg.what = 4;
		msg.arg2=campid;
		msg.arg1=score;
		
		handler.sendMessage(msg);
	}
	
	static public void exitGame() {
		Message msg = Message.obtain();
		msg.what = 5;
		handler.sendMessage(msg);
	}
	
	static public void buySkill(){
		Message msg = Message.obtain();
		msg.what = 6;
		handler.sendMessage(msg);
	}
	
	private Context context;
	/**
	 * Runs after each leaderboard upload attempt; only a successful upload notifies native code,
	 * and a failure only shows a toast.
	 */
	KTLeaderboard.OnReportScoreListener onReportScoreListener = new KTLeaderboard.OnReportScoreListener() {

		@Override
		public void onReportScoreResult(boolean isSuccess, String leaderboardId,
				long score, KTError error) {
			if (isSuccess) {
				Toast.makeText(context, "上传积分成功", Toast.LENGTH_SHORT) .show();
				reportScoreSuccess();
			}else { 
				Toast.makeText(context, "上传积分失败，请到活动页面重试。", Toast.LENGTH_SHORT).show();
			}	
		}
	};
	@Override
	protected void onPause() { 
		super.onPause();
		// Keeps KTPlay in step with the activity lifecycle.
		KTPlay.onPause(this);
	} 

	@Override
	protected void onResume() { 
		super.onResume();
		KTPlay.onResume(this);
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
}
