/*
 * Takes over GameInterface.doBilling in Robolectric tests so a test can pick the billing outcome.
 * When resultCode is set, the callback is answered at once with that code and the given billing
 * index. When it is null, the call goes on to the class's own doBilling.
 */
package com.cymeno.qqmxy;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Test-only: lets a test set the billing result code; while it is null the stand-in answers. */
@Implements(GameInterface.class)
public class ShadowGameInterface {
	/**
	 * Static and shared by every test in the process, so tests must reset it.
	 */
	static Integer resultCode;

	@Implementation
	protected static void doBilling(Context context, boolean isRepeated, boolean useSms,
			String billingIndex, String cpParam, GameInterface.IPayCallback callback) {
		if (resultCode == null)
			reflector(Billing.class).doBilling(context, isRepeated, useSms, billingIndex, cpParam, callback);
		else
			callback.onResult(resultCode, billingIndex, null);
	}

	@ForType(GameInterface.class)
	interface Billing {
		@Static
		@Direct
		void doBilling(Context context, boolean isRepeated, boolean useSms, String billingIndex,
				String cpParam, GameInterface.IPayCallback callback);
	}
}
