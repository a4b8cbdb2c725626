/*
 * Stand-in for the Umeng share SDK's WeChat callback activity, which no registry serves here: a
 * plain Activity that closes at once, as there is no WeChat client to answer.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Umeng's own activity first passes WeChat's reply on before closing.
		finish();
	}
}
